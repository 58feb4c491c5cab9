/*
 * Holds one feedback message as plain strings, with getters that replace null with fixed defaults.
 * Messages order by creation time parsed as yyyy-MM-dd HH:mm:ss. Images are a comma-separated
 * string that is split on demand. The reply fields tell whether a message came from the user and
 * whether it has been answered.
 */
package com.jd.feedback.network.beans;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 消息
 */
public class MessageBean implements Comparable {

    /**
     * 本条消息的id
     */
    String id;
    /**
     * 本条消息的内容
     */
    String content;
    /**
     * 逗号分隔的图片 url list
     */
    String images;
    /**
     * 创建时间
     */
    String createTime;
    /**
     * 消息的类型
     */
    String type;
    String userid;

    /**
     * 未读数量
     */
    String unreadReplyCount;

    /**
     * 回复状态，"1" 表示尚未回复
     */
    String replyState;

    /**
     * 如果是回复，那么就是谁回复的？
     * 1用户
     */
    String replier;

    /**
     * Copies through the setters rather than Object.clone, so null fields stay null instead of
     * taking getter defaults. Sharing the immutable String references leaves the two objects
     * independent.
     */
    @Override
    public MessageBean clone() {
        MessageBean bean = new MessageBean();
        bean.setId(id);
        bean.setUserid(userid);
        bean.setContent(content);
        bean.setImages(images);
        bean.setCreateTime(createTime);
        bean.setType(type);
        bean.setUnreadReplyCount(unreadReplyCount);
        bean.setReplyState(replyState);
        bean.setReplier(replier);
        return bean;
    }

    /**
     * Orders earliest first, and any non-MessageBean argument ranks below this one. A null time
     * reaches the catch branch, because getCreateTime turns null into "" and parsing "" throws
     * ParseException.
     */
    @Override
    public int compareTo(Object o) {
        if (o == this) return 0;
        if (!(o instanceof MessageBean)) return 1;
        MessageBean other = (MessageBean) o;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(getCreateTime());
            Date dOther = sdf.parse(other.getCreateTime());
            // A later time gives 1, an earlier one -1 and the same second 0. The format has no
            // milliseconds, so two messages in one second tie.
            return d.getTime() >= dOther.getTime() ? (d.getTime() == dOther.getTime() ? 0 : 1) : -1;
        } catch (ParseException e) {
            // Unparseable times sort after parseable ones and tie with each other.
            return Boolean.compare(isParseable(other.getCreateTime()), isParseable(getCreateTime()));
        }
    }

    private static boolean isParseable(String time) {
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public String getContent() {
        if (content == null) {
            return "";
        }
        return content;
    }

    public String getCreateTime() {
        if (createTime == null) {
            return "";
        }
        return createTime;
    }

    public String getId() {
        return id;
    }

    /**
     * 返回图片urls
     */
    public List<String> getImageUrls() {
        // A null or blank value gives a new modifiable list. Otherwise the Arrays.asList result is
        // fixed-size, so add or remove on it throws UnsupportedOperationException.
        if (images == null || images.trim().length() == 0) {
            return new ArrayList<>();
        }
        // Entries are not trimmed, and empty middle entries stay while trailing ones are dropped:
        // "a, b,,c," gives "a", " b", "", "c".
        return Arrays.asList(images.split(","));
    }

    public String getImages() {
        if (images == null) {
            return "";
        }
        return images;
    }

    public String getReplier() {
        if (replier == null) {
            return "1";
        }
        return replier;
    }

    public String getReplyState() {
        if (replyState == null) {
            return "1";
        }
        return replyState;
    }

    public String getType() {
        if (type == null) {
            return "";
        }
        return type;
    }

    /**
     * Gives "0" whenever replyState is null, even if a count was set.
     */
    public String getUnreadReplyCount() {
        if (replyState == null || unreadReplyCount == null) {
            return "0";
        }
        return unreadReplyCount;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * 是否来自用户？
     */
    public boolean isFromUser() {
        // With no replier set, the default "1" makes the message count as from the user.
        return getReplier().equals("1");
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setReplier(String replier) {
        this.replier = replier;
    }

    public void setReplyState(String replyState) {
        this.replyState = replyState;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnreadReplyCount(String unreadReplyCount) {
        this.unreadReplyCount = unreadReplyCount;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean hasReplied() {
        // With no reply state set, the default "1" makes the message read as unanswered.
        return !getReplyState().equals("1");
    }
}
