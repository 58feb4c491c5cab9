/*
 * Gson bean: state and message report the outcome, and data holds the page, whose list is never
 * handed out as null.
 */
package com.jd.feedback.network.result;

import com.jd.feedback.network.beans.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of openFeedbackList: one page of feedback messages, or of the replies to one feedback.
 */
public class MessageRequestResult {
    private String state;
    private String message;
    private FeedbackMessages data;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the response has no data object, so check it before calling getList.
     */
    public FeedbackMessages getData() {
        return data;
    }

    public static class FeedbackMessages {
        private List<MessageBean> list;

        public List<MessageBean> getList() {
            // An absent list yields a new empty list on each call, so anything added to it is not
            // kept.
            return list == null ? new ArrayList<MessageBean>() : list;
        }
    }
}
