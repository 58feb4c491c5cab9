/*
 * Gson bean whose data object carries a single count.
 */
package com.jd.feedback.network.result;

/**
 * Answer of openFeedbackStatistics: how many replies the user has not read yet.
 */
public class StatisticsRequestResult {
    private String state;
    private String message;
    private Statistics data;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the response carries no data object.
     */
    public Statistics getData() {
        return data;
    }

    public static class Statistics {
        /**
         * Stays 0 when the field is absent, so a missing count reads as no unread replies.
         */
        private int unreadReplyCount;

        public int getUnreadReplyCount() {
            return unreadReplyCount;
        }
    }
}
