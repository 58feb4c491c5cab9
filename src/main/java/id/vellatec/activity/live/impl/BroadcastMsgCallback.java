/*
 * Receiver of live-room updates. Counts arrive as numbers, and chat arrives as ViewerCommentItem
 * or as plain text through the two authorSendMsg overloads.
 */
package id.vellatec.activity.live.impl;

import id.vellatec.model.ViewerCommentItem;

/**
 * What the live room's IM messages show on the live screen.
 */
public interface BroadcastMsgCallback {
    void createChat();

    void thumbsUp(long number);

    void updateStatistics(int number);

    void joinLive(String content);

    void viewerSendMsg(ViewerCommentItem msg);

    void authorSendMsg(String msg);

    void authorSendMsg(ViewerCommentItem msg);

    void showBroadcastMsg(String content);

    void showNotifyAnchorMsg(String content);
}
