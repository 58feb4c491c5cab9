/*
 * Runs the host side of a live broadcast: it requests camera and microphone permissions, opens a
 * chat WebSocket for the room, and keeps the server's room status, the socket's room-status
 * messages and the on-screen dialogs in step. LiveModel LiveData results drive the flow. A token
 * result leads to getTokenSuccess, which connects the socket. A status-change result leads to
 * startBroadcast, and a close result opens the end-of-live dialog. Packets from the socket are
 * parsed in onPacketReceived and handed to the BroadcastMsgCallback methods. Subclasses fill in
 * the publishing hooks (restartPush, resumePublish, startPreview, startBroadcast) and update
 * mCurLiveStatus, which this class only reads.
 */
package id.vellatec.activity.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jd.jdrtc.livesdk.LivePublisherObserver;
import com.jd.jdrtc.livesdk.LivePublisherSdk;
import com.jd.jdrtc.livesdk.LivePublisherStatistics;
import com.jd.jdrtc.livesdk.LogUtils;
import com.jd.jdrtc.livesdk.RtcStream;

import id.vellatec.R;
import id.vellatec.activity.LiveListActivity;
import id.vellatec.activity.live.impl.BroadcastMsgCallback;
import id.vellatec.base.BaseActivity;
import id.vellatec.constant.DIVIDE;
import id.vellatec.constant.MessageType;
import id.vellatec.dialog.ErrorMsgDialog;
import id.vellatec.dialog.LinkMsgDialog;
import id.vellatec.dialog.LiveCloseDialog;
import id.vellatec.dialog.LiveEndDialog;
import id.vellatec.dialog.LivePauseDialog;
import id.vellatec.extension.FormatExtensionsKt;
import id.vellatec.model.LiveGoodsItem;
import id.vellatec.model.Resp;
import id.vellatec.model.RespCode;
import id.vellatec.model.ViewerCommentItem;
import id.vellatec.net.http.ColorConstants;
import id.vellatec.utils.HintSingleDialog;
import id.vellatec.utils.NetUtils;
import id.vellatec.utils.WrapperMessage;
import id.vellatec.viewmodel.LiveModel;

import java.util.List;

import jd.web.imlib.WebSocketManager;
import jd.web.imlib.configure.IMConfig;
import jd.web.imlib.listener.EventListener;
import jd.web.imlib.listener.NetworkListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity基类
 */
public abstract class LiveBaseActivity extends BaseActivity implements LivePublisherObserver,
        BroadcastMsgCallback {

    /**
     * The same constants are used for the LiveModel status request and as the input to
     * postMsgRoomStatus, which turns them into different socket strings.
     */
    protected static final int STATUS_STOP = -1;
    protected static final int STATUS_PAUSE = 0;
    protected static final int STATUS_START = 1;

    /*
     * 一分钟内推流停止次数，超过5次提示错误
     */
    protected static int mStopCountsInOneMinute = 0;
    protected boolean isPortrait = true;
    protected boolean isPause = false;
    /**
     * Only read in this class: pausePublish, onKeyDown, countPushViewStopAndStart and the
     * status-change observer branch on it, so subclasses must keep it current.
     */
    protected int mCurLiveStatus = STATUS_PAUSE;
    /**
     * Shared singleton, so init, listeners and close act on the one manager the whole process
     * uses.
     */
    protected WebSocketManager webSocketManager = WebSocketManager.getInstance();
    protected LiveModel liveModel;
    /**
     * Id used to request the chat token; liveId is the id placed in outgoing messages and
     * LiveModel calls.
     */
    protected String messageLiveId = "";
    protected String publishUri = "";
    /**
     * Last count from a system_recent_join packet, reused by later enter_life messages.
     */
    protected int num = 0;
    protected String talentName = "";
    protected long startMillis;
    protected String liveId;
    /**
     * Start of the current one-minute window in countPushViewStopAndStart; it starts at 0, so the
     * first call always opens a new window.
     */
    protected long preTimeInMs;
    protected long curTimeInMs;
    /**
     * Previous and current arrival times of host comments, used to drop an identical comment that
     * repeats within one second.
     */
    protected long preAnchorCommentTime;
    protected long curAnchorCommentTime;
    protected long preViewerCommentTime;
    protected long curViewerCommentTime;
    /**
     * True while the close dialog is open, so an incoming close config from the server does not
     * show a second warning over the host's own close flow.
     */
    private boolean isClickClose = false;
    /**
     * Guards initWebSocketListener, so repeated token successes do not add the same listeners to
     * the singleton again.
     */
    private boolean isListening = false;
    private EventListener webSocketEventListener;
    private NetworkListener webSocketNetworkListener;
    private String anchorComment;
    private String viewerCommentPin;
    private String viewerComment;
    private LiveEndDialog liveEndDialog;
    private LiveCloseDialog liveCloseDialog;
    private LivePauseDialog livePauseDialog;
    private LinkMsgDialog linkMsgDialog;
    private ErrorMsgDialog msgDialog;
    /**
     * Last values from a system_room_broadcast packet; endLiveDialog shows them as the final
     * stats.
     */
    private long thumbsNum;
    private int viewers;
    private long comments;
    /**
     * 网络状态监听
     */
    private final NetworkUtils.OnNetworkStatusChangedListener mOnNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onDisconnected() {

        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            // A restored network connection asks for a new token, which then reconnects the socket
            // through getTokenSuccess.
            initLiveRoomWebSocket();
        }
    };

    /**
     * Result of the camera and microphone request made in requestPermissions; it only logs or
     * prompts and does not start preview itself.
     */
    private final OnPermissionCallback permissionCallback = new OnPermissionCallback() {
        @Override
        public void onGranted(@NonNull List<String> permissions, boolean all) {
            if (all) {
                Log.d("log_vellatec", "获取权限成功");
            } else {
                Log.d("log_vellatec", "获取部分权限成功，但部分权限未正常授予");
            }
        }

        @Override
        public void onDenied(@NonNull List<String> permissions, boolean never) {
            // Permanently denied: the toast names the camera first, and names audio only when the
            // camera is not among the permanently denied ones.
            if (never) {
                if (permissions.contains(Manifest.permission.CAMERA) && XXPermissions.isPermanentDenied(mContext, Manifest.permission.CAMERA)) {
                    showToast(R.string.permission_never_camera);
                }else if (permissions.contains(Manifest.permission.RECORD_AUDIO) && XXPermissions.isPermanentDenied(mContext, Manifest.permission.RECORD_AUDIO)) {
                    showToast(R.string.permission_never_audio);
                }
                // Opens the app's permission settings page; onActivityResult rechecks both
                // permissions when that page returns.
                XXPermissions.startPermissionActivity(mContext, permissions);
            } else {
                Log.d("log_vellatec", "获取权限失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole broadcast without needing a wake lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Permissions are requested before the observers are set up; the observers do not wait for
        // the result.
        requestPermissions();
        liveModel = new ViewModelProvider(this).get(LiveModel.class);
        // Fires for every status-change reply, including pause requests. With code 0, it starts
        // broadcasting only if mCurLiveStatus is still STATUS_PAUSE, so a reply arriving while
        // already started does nothing.
        liveModel.getChangeStatusLiveData().observe(this, new Observer<RespCode>() {
            @Override
            public void onChanged(RespCode respCode) {
                if (respCode.getCode() == 0) {
                    if (mCurLiveStatus == STATUS_PAUSE) {
                        startBroadcast();
                        postMsgRoomStatus(STATUS_START);
                    }
                } else {
                    dismissProgress();
                    showToast(R.string.request_failed_tip);
                }
            }
        });
        // An empty token counts as failure, and the server message is passed on; a non-empty token
        // goes on with its live URL.
        liveModel.getTokenLiveData().observe(this, token -> {
            if (!TextUtils.isEmpty(token.getToken())) {
                getTokenSuccess(token.getToken(), token.getLiveUrl());
            } else {
                getTokenFail(token.getMsg());
            }
        });
        // A failed close keeps the activity open and shows the server message, or a default text
        // when that message is empty.
        liveModel.getCloseLiveLiveData().observe(this, new Observer<Resp>() {
            @Override
            public void onChanged(Resp response) {
                dismissProgress();
                if (response.getSuccess()) {
                    endLiveDialog();
                } else {
                    showToast(TextUtils.isEmpty(response.getMessage()) ? getString(R.string.live_end_fail) : response.getMessage());
                }
            }
        });
        // Registered here and unregistered in onDestroy, so the reconnect-on-connect behaviour
        // spans the activity's life.
        NetworkUtils.registerNetworkStatusChangedListener(mOnNetworkStatusChangedListener);
    }

    public void setMessageLiveId(String messageLiveId) {
        this.messageLiveId = messageLiveId;
    }

    /**
     * Sends the status to the server through LiveModel and also posts it on the socket at once,
     * without waiting for the server reply.
     */
    protected void postChangeStatus(int status) {
        liveModel.changeLiveStatus(liveId, status);
        postMsgRoomStatus(status);
    }

    /**
     * 重新开始推流
     */
    protected void restartPush() {

    }

    //初始化websocket
    protected void initLiveRoomWebSocket() {
        // Needs a non-empty messageLiveId. It requests a token whenever the manager's status is
        // not 1, or when there is no manager; with status 1 it does nothing.
        if (messageLiveId != null && !messageLiveId.isEmpty()) {
            if (webSocketManager != null && webSocketManager.getStatus() != 1) {
                liveModel.getToken(messageLiveId);
            } else if (webSocketManager == null) {
                liveModel.getToken(messageLiveId);
            }
        }
    }

    /**
     * 重新连接
     */
    public void reConnectPush() {
        // Order matters: the error dialog is closed before the progress dialog opens, the push
        // restarts, and then a new token is requested. The progress dialog is closed later by the
        // token, stream-error or publish callbacks.
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast(R.string.live_hint_network_no);
            return;
        }
        dismissMsgDialog();
        showLinkMsgDialog();
        restartPush();
        restartWebSocket();
    }

    protected void restartWebSocket() {
        initLiveRoomWebSocket();
        Log.d("log_vellatec", "restartWebSocket");
    }

    public void getTokenSuccess(String token, String url) {
        if (token != null && url != null) {
            // Keeps the part of the URL before the first "token": a URL shaped "A?token=B" splits
            // into "A?" and "=B", and "A?" becomes the HTTP address.
            String[] tokenUrl = url.split("token");
            String httpUrl = tokenUrl[0].substring(0, tokenUrl[0].length());
            if (webSocketManager != null && webSocketManager.getStatus() != 1) {
                // Connects only when the status is not 1; otherwise the token is unused and only
                // the dialog and status steps below run.
                webSocketManager.init(this);
                // Listeners are added once; a reconnect reuses them.
                if (!isListening) initWebSocketListener();//初始化监听
                IMConfig config = webSocketManager.getConfig();
                // Parameter 1 of the config receives the token and parameter 2 the trimmed address
                // before connect(true) is called.
                config.setParam(1, token);
                config.setParam(2, httpUrl);
                webSocketManager.connect(true);
            }
            dismissLinkMsgDialog();
            // Unless the host has paused, the room is marked started right after the token arrives,
            // without waiting for the socket to connect. onConnected posts STATUS_START again once
            // it does, unless paused too.
            if (!isPause) {
                postChangeStatus(STATUS_START);//修改房间状态
            }
        }
    }

    public void getTokenFail(String msg) {
        showToast(R.string.live_token_fail);
        dismissLinkMsgDialog();
    }

    //websocket初始化消息监听
    private void initWebSocketListener() {
        // Set before the listeners are added, so this method runs once per activity; onDestroy
        // removes both listeners.
        isListening = true;
        webSocketManager.addEventListener(webSocketEventListener = new EventListener() {

            @Override
            public void onConnected() {
                // Socket callbacks are moved to the UI thread because they show toasts and send
                // messages that touch the views.
                runOnUiThread(() -> {
                    sendCreateChatGroup();//发起连接
                    showToast(R.string.live_connect_msg_success, true);
                    if (!isPause) postMsgRoomStatus(STATUS_START);
                });
            }

            @Override
            public void onClosed(int code, String message) {
                runOnUiThread(() -> showToast(R.string.live_connect_msg_fail));
            }

            @Override
            public void onPacketReceived(String message) {
                Log.d("log_vellatec", "消息回调：" + message);
                // Any exception while handling a packet, including malformed JSON, is caught and
                // printed, so one bad packet does not stop later ones.
                runOnUiThread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        JSONObject object = new JSONObject();
                        String type = jsonObject.optString("type");
                        JSONObject body = jsonObject.optJSONObject("body");
                        JSONObject from = jsonObject.optJSONObject("from");
                        String content = "", nickName = "", pin = "";
                        if (body != null) {
                            content = body.optString("content");
                            nickName = body.optString("nickName");
                        }
                        if (from != null) {
                            pin = from.optString("pin");
                        }
                        // A type not listed here is ignored. A return inside a case leaves only
                        // this runnable and drops that packet.
                        switch (type) {
                            case "anchor_enter":
                            case "anchor_enter_res":
                            case "create_chat_group_result":
                                createChat();
                                break;
                            case "anchor_comment":
                                if (!TextUtils.isEmpty(content)) {
                                    curAnchorCommentTime = System.currentTimeMillis();
                                    // Example: the same host text arriving 400 ms after the last
                                    // one is dropped; the same text after 1200 ms, or a different
                                    // text, is shown and becomes the new reference.
                                    if (curAnchorCommentTime - preAnchorCommentTime < 1000 && anchorComment.equals(content)) {
                                        return;
                                    }
                                    preAnchorCommentTime = curAnchorCommentTime;
                                    anchorComment = content;
                                    String roleName = MessageType.INSTANCE.getANCHOR() + DIVIDE.INSTANCE.getRRN() + getString(R.string.live_host);
                                    String replyMsg = roleName + " " + content;
                                    ViewerCommentItem viewerCommentItem = new ViewerCommentItem(roleName, content, pin, new SpannableString(replyMsg));
                                    authorSendMsg(viewerCommentItem);
                                }
                                break;
                            case "viewer_comment":
                                if (!TextUtils.isEmpty(content)) {
                                    curViewerCommentTime = System.currentTimeMillis();
                                    // A viewer comment is dropped only if sender pin, text and a
                                    // gap under 1000 ms all match the previous one; the same text
                                    // from a different pin is still shown.
                                    if (curViewerCommentTime - preViewerCommentTime < 1000 && viewerCommentPin.equals(pin) && viewerComment.equals(content)) {
                                        return;
                                    }
                                    preViewerCommentTime = curViewerCommentTime;
                                    viewerCommentPin = pin;
                                    viewerComment = content;
                                    String roleName = MessageType.INSTANCE.getVIEWER() + DIVIDE.INSTANCE.getRRN() + formatNickname(nickName);
                                    String replyMsg = roleName + " " + content;
                                    ViewerCommentItem viewerCommentItem = new ViewerCommentItem(roleName, content, pin, new SpannableString(replyMsg));
                                    viewerSendMsg(viewerCommentItem);
                                }
                                break;
                            case "enter_life":
                                // Uses the num stored by the most recent system_recent_join, or 0
                                // if none has arrived yet.
                                joinLive(getString(R.string.live_join_other, formatNickname(nickName), num + ""));
                                break;
                            case "system_room_broadcast"://房间广播
                                // The three counts are stored before the UI updates, so
                                // endLiveDialog later shows the latest broadcast values.
                                thumbsNum = body.optLong("thNum");
                                viewers = body.optInt("maxOl");
                                comments = body.optLong("msgNum");
                                thumbsUp(thumbsNum);//点赞数
                                updateStatistics(viewers);//在线人数
                                showBroadcastMsg(body.optString("notice"));
                                break;
                            case "system_recent_join":
                                // num is kept even when the user array is missing, so later
                                // enter_life messages show the new count.
                                num = body.optInt("num");
                                JSONArray jsonArray = body.optJSONArray("users");
                                if (jsonArray != null) {
                                    // Only the first user is named. With several users the message
                                    // adds num, and with one it uses the single-name text.
                                    String name = jsonArray.optJSONObject(0).optString("nickName");
                                    if (jsonArray.length() > 1) {
                                        joinLive(getString(R.string.live_join_other, formatNickname(name), num + ""));
                                    } else {
                                        joinLive(getString(R.string.live_join, formatNickname(name)));
                                    }
                                }
                                break;
                            case "anchor_room_config"://房间状态改变
                                // An incoming 0 equals STATUS_PAUSE here; it is also the string
                                // postMsgRoomStatus sends for STATUS_STOP. Other values are
                                // ignored.
                                int ownerStatus = body.optInt("live_status");
                                if (ownerStatus == STATUS_PAUSE) {//关闭直播间
                                    if (isClickClose) {
                                        return;
                                    }
                                    // The dialog cannot be cancelled, and its confirm button only
                                    // closes it; the close below goes ahead either way.
                                    HintSingleDialog singleDialog = new HintSingleDialog(mContext, getString(R.string.live_warning_close), getString(R.string.base_confirm), v -> null);
                                    singleDialog.setCancelable(false);
                                    singleDialog.setCanceledOnTouchOutside(false);
                                    singleDialog.show();
                                    // After 3000 ms the warning is removed and the room is closed
                                    // through LiveModel; the close observer then opens the end
                                    // dialog.
                                    getUIHandler().postDelayed(() -> {
                                        singleDialog.dismiss();
                                        showProgress();
                                        liveModel.liveClose(liveId);
                                    }, 3000);
                                }
                                break;
                            case "system_warn":
                                HintSingleDialog confirmDialog = new HintSingleDialog(mContext, getString(R.string.live_warning), getString(R.string.base_confirm), v -> null);
                                confirmDialog.show();
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }

            @Override
            public void onStreamError(int code, String message) {
                runOnUiThread(() -> {
                    // Only 1001 triggers a new token request; 1002, 1003 and any other code are
                    // logged only.
                    switch (code) {
                        case 1002:
                            Log.d("log_vellatec", "连接创建错误----" + message);
                            break;
                        case 1003:
                            Log.d("log_vellatec", "连接关闭错误----" + message);
                            break;
                        case 1001:
                            Log.d("log_vellatec", "长连接内数据流报错----" + message + "---" + webSocketManager.getStatus());
                            initLiveRoomWebSocket();
                            break;
                        default:
                            Log.d("log_vellatec", "00000" + message);
                    }
                    // Runs for every stream error, so a reconnect dialog never stays open after an
                    // error.
                    dismissLinkMsgDialog();
                });
            }
        });
        webSocketManager.addNetworkListener(webSocketNetworkListener = new NetworkListener() {

            @Override
            public void onNetworkChange(boolean connected) {
                try {
                    // Losing the network closes the socket and shows the error dialog that cannot
                    // be dismissed; its button leads to reConnectPush.
                    if (!connected) {
                        if (webSocketManager != null) {
                            webSocketManager.close();
                        }
                        showErrorMsgView(getString(R.string.live_hint_network_error), getString(R.string.live_hint2), false);
                    } else {
                        // On reconnection only the progress dialog is removed here; the new token
                        // comes from the NetworkUtils listener registered in onCreate.
                        if (webSocketManager != null && webSocketManager.getStatus() != 1) {
                            dismissLinkMsgDialog();
                        }
                    }
                    Log.d("log_vellatec", connected + "------网络情况变化");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //创建聊天群组
    protected void sendCreateChatGroup() {
        // The group-creation packet is sent only with status 1; otherwise it is skipped, and
        // onConnected calls this again on the next connection.
        if (webSocketManager == null || webSocketManager.getStatus() != 1) {
            return;
        }
        String message = WrapperMessage.sendLiveRoomInfo("哈哈", "roomdesc", ColorConstants.getPin(), "live_broadcast", "live_broadcast", liveId);
        webSocketManager.sendMessage(message);
    }

    //如果用户昵称为空，则显示 jdid_guest
    private String formatNickname(String nickname) {
        // Null, empty, or the literal text "null" all become the fixed guest name, so every chat
        // line shows a name.
        return (nickname == null || nickname.equals("") || nickname.isEmpty() || nickname.equals("null")) ? "jdid_guest" : nickname;
    }

    /**
     * 发送主播消息或设置房间公告
     *
     * @param isOwnerMsg true 发送主播消息，false 设置房间公告
     * @param content 消息内容
     */
    public void postAnchorPushMsg(Boolean isOwnerMsg, String content) {
        if (webSocketManager != null) {
            Log.d("log_vellatec", webSocketManager.getStatus() + "--" + content);
            // Either way the text goes out with liveId and talentName. With no manager nothing is
            // sent, and only a token request starts.
            if (isOwnerMsg) {
                webSocketManager.sendMessage(WrapperMessage.ownerSendMsg(content, liveId, talentName));
            } else {
                webSocketManager.sendMessage(WrapperMessage.ownerSetRoomNotice(content, liveId, talentName));
            }
        } else {
            initLiveRoomWebSocket();
        }
    }

    /**
     * websocket 房间状态改变
     * live_status：暂停为"1"，结束为"0"，其余为"2"
     *
     * @param status 直播状态 STATUS_PAUSE、STATUS_START、STATUS_STOP
     */
    public void postMsgRoomStatus(int status) {
        if (webSocketManager != null) {
            //直播状态
            String YWStatus = (status == STATUS_PAUSE ? "1" : (status == STATUS_STOP ? "0" : "2"));
            // The socket expects string codes: STATUS_PAUSE (0) sends "1", STATUS_STOP (-1) sends
            // "0", and STATUS_START or any other value sends "2".
            webSocketManager.sendMessage(WrapperMessage.anchorRoomConfig(YWStatus, liveId));
        }
    }

    public void postMsgCloseRoomNotice() {
        if (webSocketManager != null) {
            webSocketManager.sendMessage(WrapperMessage.closeRoomNotice(liveId, talentName));
            // Two messages go out back to back: a closing notice first and then the room-notice
            // update.
            webSocketManager.sendMessage(WrapperMessage.ownerSetRoomCloseNotice(liveId, talentName));
        }
    }

    //商品讲解
    public void postMsgExplainProduct(LiveGoodsItem item, int status) {
        if (webSocketManager != null) {
            webSocketManager.sendMessage(WrapperMessage.explainProduct(item, status, liveId));
        }
    }

    public void postMsgProductNumber(int number) {
        if (webSocketManager != null) {
            webSocketManager.sendMessage(WrapperMessage.addProductNumber(number, talentName, liveId));
        }
    }

    /**
     * Returns true only for status 1. Otherwise it shows the progress dialog and requests a token,
     * so callers can stop and retry later.
     */
    protected boolean isMsgConnection() {
        if (webSocketManager != null) {
            if (webSocketManager.getStatus() == 1) {
                return true;
            } else {
                showLinkMsgDialog();
                initLiveRoomWebSocket();
                return false;
            }
        }
        return false;
    }

    /**
     * 暂停直播
     */
    protected void pauseLiveDialog(ImageView btnPause) {
        // isPause is set first so that getTokenSuccess and onConnected do not post STATUS_START
        // while the pause dialog is up.
        isPause = true;
        pausePublish();
        btnPause.setImageResource(R.mipmap.ic_live_pause_start);
        if (livePauseDialog == null) {
            // The dialog and its resume action are built once; the action captures the first
            // btnPause passed in.
            livePauseDialog = new LivePauseDialog(mContext, () -> {
                btnPause.setImageResource(R.mipmap.ic_live_pause);
                isPause = false;
                resumePublish();
            });
        }
        if (!livePauseDialog.isShowing()) {
            livePauseDialog.show();
        }
    }

    protected void closeLiveDialog() {
        if (liveCloseDialog == null) {
            liveCloseDialog = new LiveCloseDialog(mContext, new LiveCloseDialog.DialogCallback() {

                @Override
                public void continueLive() {
                    isClickClose = false;
                }

                @Override
                public void endLive(@NonNull Dialog dialog) {
                    showProgress();
                    postMsgRoomStatus(STATUS_STOP);
                    liveModel.liveClose(liveId);
                }
            });
        }
        if (!liveCloseDialog.isShowing()) {
            // isClickClose is set only when the dialog is actually shown; continueLive clears it,
            // and endLive leaves it set so the server's close echo is ignored.
            isClickClose = true;
            liveCloseDialog.show();
        }
    }

    protected void endLiveDialog() {

        // Built fresh on each call from startMillis and the last broadcast counts; it is shown as
        // a fragment, which isShowEndDialog checks through isAdded.
        liveEndDialog = new LiveEndDialog(mContext, liveId, startMillis, FormatExtensionsKt.toSafeString(viewers), FormatExtensionsKt.toSafeString(comments), FormatExtensionsKt.toSafeString(thumbsNum), new LiveEndDialog.DialogCallback() {

            @Override
            public void endLive(@NonNull Dialog dialog) {
                // Reports RESULT_OK with the refresh flag so the list screen that started this one
                // can reload.
                Intent intent = new Intent();
                intent.putExtra(LiveListActivity.REFRESH_LIST, true);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void continueLive() {
                resumePublish();
            }
        });
        liveEndDialog.show(getSupportFragmentManager(), "liveEndDialog");
    }

    public void showTokenFailDialog(String title, String content) {
        if (isFinishing()) {
            return;
        }
        // Only closes both dialogs; title and content are not shown.
        dismissLinkMsgDialog();
        dismissMsgDialog();
    }

    public void showErrorMsgView(String title, String content, Boolean isClose) {
        if (isFinishing()) {
            return;
        }
        dismissLinkMsgDialog();
        dismissMsgDialog();
        // dismissMsgDialog has just cleared a showing dialog, so a new one is built then. A hidden
        // one is reused with new text below.
        if (msgDialog == null) {
            msgDialog = new ErrorMsgDialog(this, title, content, getString(R.string.live_hint_reconnect), getString(R.string.live_hint_hide_problem), false, isPortrait);
            // The dialog's button runs reConnectPush, closing the loop from network error to
            // reconnect.
            msgDialog.setButtonClickListener(this::reConnectPush);
        }
        msgDialog.setTitleContent(title, content);
        msgDialog.setIsCancelable(isClose);
        msgDialog.show();
    }

    protected boolean isShowMsgDialog() {
        return msgDialog != null && msgDialog.isShowing();
    }

    public void showLinkMsgDialog() {
        if (isFinishing()) {
            return;
        }
        // A new progress dialog is created on every call and replaces the stored reference.
        linkMsgDialog = new LinkMsgDialog(this, R.mipmap.loading_icon, getString(R.string.live_hint_reconnect), getString(R.string.live_hint3), isPortrait);
        linkMsgDialog.show();
    }

    public void dismissLinkMsgDialog() {
        if (linkMsgDialog != null && linkMsgDialog.isShowing()) {
            linkMsgDialog.dismissDialog();
        }
    }

    public void dismissMsgDialog() {
        if (msgDialog != null && msgDialog.isShowing()) {
            // Cleared after dismissal so showErrorMsgView builds a fresh dialog next time.
            msgDialog.dismissDialog();
            msgDialog = null;
        }
    }

    protected boolean isShowEndDialog() {
        return liveEndDialog != null && liveEndDialog.isAdded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so subclasses' resumePublish must handle
        // being called before publishing has started.
        resumePublish();
    }

    //暂停采集数据
    protected void pausePublish() {
        // Sends a pause only from STATUS_START; onPause calls this, so leaving the screen while
        // live marks the room paused.
        if (mCurLiveStatus == STATUS_START) {
            postChangeStatus(STATUS_PAUSE);
        }
    }

    //恢复采集数据
    protected void resumePublish() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePublish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While live, the back key opens the close dialog and skips super, so the activity does
        // not finish from a single press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mCurLiveStatus == STATUS_START)) {
            closeLiveDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and cleared first so none remain attached to the window being
        // destroyed.
        if (liveCloseDialog != null) {
            liveCloseDialog.dismissDialog();
            liveCloseDialog = null;
        }
        if (livePauseDialog != null) {
            livePauseDialog.dismiss();
            livePauseDialog = null;
        }
        if (liveEndDialog != null) {
            liveEndDialog = null;
        }
        if (msgDialog != null) {
            msgDialog.dismissDialog();
            msgDialog = null;
        }
        if (linkMsgDialog != null) {
            linkMsgDialog.dismissDialog();
            linkMsgDialog = null;
        }
        // The socket is closed and the listeners unregistered before super.onDestroy, so no
        // callbacks reach a destroyed activity.
        if (webSocketManager != null) {
            webSocketManager.close();
            webSocketManager.removeEventListener(webSocketEventListener);
            webSocketManager.removeNetworkListener(webSocketNetworkListener);
        }
        NetworkUtils.unregisterNetworkStatusChangedListener(mOnNetworkStatusChangedListener);
        super.onDestroy();
    }

    /**
     * 统计一分钟内推流停止次数，超过5次弹出错误提示
     *
     * @return 是否已弹出错误提示
     */
    protected boolean countPushViewStopAndStart() {
        // Stops while paused are not counted, so a deliberate pause never raises the error.
        if (mCurLiveStatus == STATUS_PAUSE) {
            return false;
        }
        curTimeInMs = System.currentTimeMillis();
        // The window is fixed, not sliding. Example: calls at 0, 10, 20, 30, 40 and 50 s give
        // counts 1 to 6, and the sixth shows the error. A call at 60 s or later resets the count
        // to 1.
        if (curTimeInMs - preTimeInMs >= 60000) {
            preTimeInMs = curTimeInMs;
            mStopCountsInOneMinute = 1;
        } else {
            mStopCountsInOneMinute++;
        }
        // The counter is static, so the count carries across every instance of the subclasses in
        // the process.
        if (mStopCountsInOneMinute > 5) {
            showErrorMsgView(getString(R.string.live_hint), getString(R.string.live_hint2), false);
            return true;
        }
        return false;
    }

    /**
     * 是否使用透明导航栏
     */
    @Override
    public boolean transparentNavigationBar() {
        return true;
    }

    /**
     * 是否需要 fitsSystemWindows
     */
    @Override
    public boolean needfitsSystemWindows() {
        return false;
    }

    /**
     * 上下文活动页面是否需要深色字体，用于手机状态栏
     */
    @Override
    public boolean isNeedDarkFont() {
        return false;
    }

    /**
     * 数据返回统计信息
     */
    @Override
    public void onStatistics(LivePublisherStatistics statistics) {
    }

    @Override
    public void onMediaEvent(LivePublisherSdk.MediaEvent event) {
    }

    /**
     * 推流成功通知
     */
    @Override
    public void onPublishSuccess() {
        dismissLinkMsgDialog();
    }

    /**
     * 推流结束通知
     */
    @Override
    public void onPublishEnd(LivePublisherSdk.Error error) {
    }

    /**
     * 拉流新建通知
     */
    @Override
    public void onStreamAdd(RtcStream stream) {
    }

    /**
     * 拉流删除通知
     */
    @Override
    public void onStreamRemove(RtcStream stream) {
    }

    //=======================================各种权限============================================//

    private void requestPermissions() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(permissionCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result for request code 1025. Preview starts only when both camera and audio are
        // granted; otherwise permission is asked for again.
        if (requestCode == 1025) {
            //判断用户是否已经在权限设置页授予了录音和相机权限
            if (XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)
                    && XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                //已经允许该权限
                LogUtils.d("用户已经在权限设置页授予了录音和相机权限");
                // Permission was granted outside the normal callback, so preview has to be started
                // here.
                startPreview();
            } else {
                // 重新申请权限
                requestPermissions();
                LogUtils.d("用户没有在权限设置页授予权限");
            }
        }
    }

    /**
     * 开始预览
     */
    protected void startPreview() {
    }

    /**
     * 开始直播
     */
    protected void startBroadcast() {
        // Base version only closes the progress dialog shown while the status change was pending;
        // subclasses add the actual start.
        dismissProgress();
    }

    @Override
    public void onBitrateLevel(int currentBitLevel) {
    }
}
