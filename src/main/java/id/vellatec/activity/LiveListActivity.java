/*
 * Hosts the Flutter live-room list: it starts the "live" Dart entrypoint at route "live/list" and
 * answers Flutter messages that arrive in onMessage. It serves three method names: queryLiveList,
 * liveListItemClick and removeLiveList. Each uses the data behavior registered on LiveBase when
 * there is one, and ApiRepository otherwise, and replies with JSON encoded as bytes. An item click
 * checks the room's audit status and opens LiveActivity or CreateLiveActivity with request code
 * 2001. When that screen returns RESULT_OK with REFRESH_LIST set, "refreshLiveList" is pushed to
 * Flutter on the "liveData" channel.
 */
package id.vellatec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.error.NetworkError;

import id.jd.seller.base.view.BaseSingleToast;
import id.vellatec.R;
import id.vellatec.activity.create.CreateLiveActivity;
import id.vellatec.activity.live.LiveActivity;
import id.vellatec.base.LiveBase;
import id.vellatec.base.impl.LiveRoomAuditStatusCallBack;
import id.vellatec.base.impl.LiveRoomDeleteCallBack;
import id.vellatec.base.impl.LiveRoomListCallBack;
import id.vellatec.constant.AuditCheckType;
import id.vellatec.flutter.LiveFlutterPlugin;
import id.vellatec.model.Audit;
import id.vellatec.net.ApiRepository;
import id.vellatec.net.http.BaseResp;
import id.vellatec.net.http.ColorConstants;
import id.vellatec.net.http.HttpCallBack;
import id.vellatec.utils.GsonUtils;
import id.vellatec.utils.LanguageUtils;
import id.vellatec.utils.ProgressDialog;
import id.vellatec.utils.StringUtils;
import id.sellerbaseflutter.BaseFlutterActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveListActivity extends BaseFlutterActivity {

    /**
     * Name of the boolean extra read from a child screen's result intent; a true value triggers
     * the list refresh message in onActivityResult.
     */
    public static String REFRESH_LIST = "refresh_list";
    /**
     * Created lazily by showProgress and set back to null by dismissProgress, so each show that
     * follows a dismiss builds a new dialog.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected FlutterPlugin getPlugin() {
        return new LiveFlutterPlugin(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getEntrypointName() {
        return "live";
    }

    @Override
    protected String initRoute() {
        return "live/list";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language is sent on every resume, so a language change made on another screen
        // reaches Flutter when the user comes back.
        sendMessageLanguage(LanguageUtils.getLanguage());
    }

    @Override
    public void onMessage(Object o, BasicMessageChannel.Reply reply) {
        super.onMessage(o, reply);
        HashMap params;
        // Dispatches on the "method" entry, and status, page, pageSize and liveId are read as
        // Strings. This override sends no reply for any other method name.
        Map map = (Map) o;
        if ("queryLiveList".equals(map.get("method"))) {
            if (LiveBase.getDataBehavior() != null) {
                // Paging values come straight from the Flutter message, and the sort direction is
                // fixed at DESC.
                LiveBase.getDataBehavior().liveRoomList(ColorConstants.getPin(), (String) map.get("status"), (String) map.get("page"), (String) map.get("pageSize"), "DESC", new LiveRoomListCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("log_vellatec", result);
                        // On success the raw response string is passed back unchanged. An empty
                        // string or a response that is not a success goes through onFail, so
                        // Flutter gets an empty list instead of an error.
                        if (!TextUtils.isEmpty(result)) {
                            BaseResp baseResp = GsonUtils.fromJson(result, BaseResp.class);
                            if (baseResp.isSuccess()) {
                                byte[] bytes = StringUtils.string2Bytes(result);
                                reply.reply(bytes);
                            } else {
                                onFail();
                            }
                        } else {
                            onFail();
                        }
                    }

                    @Override
                    public void onFail() {
                        // Fallback body with code 0 and an empty data list; the repository branch
                        // below builds the same body in onError.
                        BaseResp resp = new BaseResp();
                        resp.setCode(0);
                        resp.setData(new ArrayList<>());
                        String string = GsonUtils.toJson(resp);
                        Log.d("log_vellatec", string);
                        byte[] bytes = StringUtils.string2Bytes(string);
                        reply.reply(bytes);
                    }
                });
            } else {
                // Builds the same request as the behavior branch, as a parameter map keyed by the
                // names the liveRoomList function expects.
                params = new HashMap<>();
                params.put("pin", ColorConstants.getPin());
                params.put("status", map.get("status"));
                params.put("page", map.get("page"));
                params.put("pageSize", map.get("pageSize"));
                params.put("sortDir", "DESC");
                ApiRepository.INSTANCE.post(ColorConstants.FunctionId.liveRoomList, params, new IHttpCallBack() {
                    @Override
                    public <T> void onSuccessCallBack(T result, String jsonObject) {
                        // result is used only through toString, both to check success and as the
                        // reply bytes.
                        Log.d("log_vellatec", String.valueOf(result));
                        if (result != null) {
                            BaseResp baseResp = GsonUtils.fromJson(result.toString(), BaseResp.class);
                            if (baseResp.isSuccess()) {
                                byte[] bytes = StringUtils.string2Bytes(result.toString());
                                reply.reply(bytes);
                            } else {
                                // Reuses onError with a null NetworkError just to send the
                                // empty-list fallback reply.
                                onError(null, jsonObject, "");
                            }
                        } else {
                            onError(null, jsonObject, "");
                        }
                    }

                    @Override
                    public void onFailureCallBack(String s, String s1) {
                        Log.d("log_vellatec", "s: " + s + " s1: " + s1);
                        // Sends the failure through onError so every failure produces the same
                        // fallback reply.
                        onError(null, s, s1);
                    }

                    @Override
                    public void onError(NetworkError networkError, String s, String s1) {
                        BaseResp resp = new BaseResp();
                        resp.setCode(0);
                        resp.setData(new ArrayList<>());
                        String string = GsonUtils.toJson(resp);
                        Log.d("log_vellatec", string);
                        byte[] bytes = StringUtils.string2Bytes(string);
                        reply.reply(bytes);
                    }

                    // Neither a cancel nor a start sends a reply to Flutter.
                    @Override
                    public void onCancelCallBack(String s) {

                    }

                    @Override
                    public void onStartCallBack(String s) {

                    }
                });
            }

        } else if ("liveListItemClick".equals(map.get("method"))) {
            // This branch never replies to Flutter. Its outcome is a screen launch or a failure
            // toast.
            String liveId = (String) map.get("liveId");

            // An empty or missing liveId does nothing: no progress dialog and no request.
            if (!TextUtils.isEmpty(liveId)) {
                showProgress(true);
                if (LiveBase.getDataBehavior() != null) {
                    LiveBase.getDataBehavior().liveRoomAuditStatus(liveId, new LiveRoomAuditStatusCallBack() {
                        @Override
                        public void onSuccess(Audit audit) {
                            // responseRoomAudit dismisses the progress dialog before it decides
                            // which screen to open.
                            responseRoomAudit(liveId, audit);
                        }

                        @Override
                        public void onFail() {
                            // On failure the user sees a localized toast and the dialog closes; no
                            // screen opens.
                            BaseSingleToast.getInst().showToast(getApplicationContext(), LanguageUtils.getStringByLocale(getContext(), R.string.base_oper_fail));
                            dismissProgress();
                        }
                    });
                } else {
                    ApiRepository.INSTANCE.liveRoomAuditStatus(liveId, new HttpCallBack<Audit>() {
                        @Override
                        public void onSuccess(Audit audit) {
                            super.onSuccess(audit);
                            responseRoomAudit(liveId, audit);
                        }

                        @Override
                        public void onFail() {
                            super.onFail();
                            BaseSingleToast.getInst().showToast(getApplicationContext(), LanguageUtils.getStringByLocale(getContext(), R.string.base_oper_fail));
                            dismissProgress();
                        }
                    });
                }
            }
        } else if ("removeLiveList".equals(map.get("method"))) {
            // Unlike the click branch, liveId is not checked for emptiness before the delete
            // request.
            String liveId = (String) map.get("liveId");
            showProgress(true);
            if (LiveBase.getDataBehavior() != null) {
                LiveBase.getDataBehavior().liveRoomDelete(liveId, new LiveRoomDeleteCallBack() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // The dialog closes first. A true result replies with code 200 and data
                        // true, then shows the success toast.
                        dismissProgress();
                        if (result != null) {
                            // A null or false result is handled as a failure, and onFail calls
                            // dismissProgress a second time.
                            if (result) {
                                BaseResp resp = new BaseResp();
                                resp.setCode(200);
                                resp.setData(true);
                                String string = GsonUtils.toJson(resp);
                                Log.d("log_vellatec", string);
                                byte[] bytes = StringUtils.string2Bytes(string);
                                reply.reply(bytes);
                                BaseSingleToast.getInst().showToast(getApplicationContext(), LanguageUtils.getStringByLocale(getContext(), R.string.del_success), true);
                            } else {
                                onFail();
                            }
                        } else {
                            onFail();
                        }
                    }

                    @Override
                    public void onFail() {
                        // Replies with code 0 and data false so the Flutter side can keep the
                        // item, then shows the failure toast.
                        BaseResp resp = new BaseResp();
                        resp.setCode(0);
                        resp.setData(false);
                        String string = GsonUtils.toJson(resp);
                        Log.d("log_vellatec", string);
                        byte[] bytes = StringUtils.string2Bytes(string);
                        reply.reply(bytes);
                        BaseSingleToast.getInst().showToast(getApplicationContext(), LanguageUtils.getStringByLocale(getContext(), R.string.del_fail));
                        dismissProgress();
                    }
                });
            } else {
                ApiRepository.INSTANCE.delLiveRoom(liveId, new HttpCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // Same handling as the behavior branch, after running the base
                        // HttpCallBack handling first.
                        super.onSuccess(result);
                        dismissProgress();
                        if (result != null) {
                            if (result) {
                                BaseResp resp = new BaseResp();
                                resp.setCode(200);
                                resp.setData(true);
                                String string = GsonUtils.toJson(resp);
                                Log.d("log_vellatec", string);
                                byte[] bytes = StringUtils.string2Bytes(string);
                                reply.reply(bytes);
                                BaseSingleToast.getInst().showToast(getApplicationContext(), LanguageUtils.getStringByLocale(getContext(), R.string.del_success), true);
                            } else {
                                onFail();
                            }
                        } else {
                            onFail();
                        }
                    }

                    @Override
                    public void onFail() {
                        // The base failure handling runs before the false reply and the toast.
                        super.onFail();
                        BaseResp resp = new BaseResp();
                        resp.setCode(0);
                        resp.setData(false);
                        String string = GsonUtils.toJson(resp);
                        Log.d("log_vellatec", string);
                        byte[] bytes = StringUtils.string2Bytes(string);
                        reply.reply(bytes);
                        BaseSingleToast.getInst().showToast(getApplicationContext(), LanguageUtils.getStringByLocale(getContext(), R.string.del_fail));
                        dismissProgress();
                    }
                });
            }
        }
    }

    /**
     * The dialog always closes. A null audit opens nothing, and only an audit whose check type
     * passes AuditCheckType.success opens the live screen.
     */
    private void responseRoomAudit(String liveId, Audit audit) {
        dismissProgress();
        if (audit != null) {
            if (AuditCheckType.INSTANCE.success(audit.getCheckType())) {
                Intent intent = new Intent(this, LiveActivity.class);
                intent.putExtra("live_id", liveId);
                // The audit status is passed so LiveActivity knows the room's current state.
                intent.putExtra("extra_live_status", audit.getStatus());
                startActivityForResult(intent, 2001);
            } else {
                // A room whose check type does not pass reopens the creation screen with the same
                // id.
                Intent intent = new Intent(this, CreateLiveActivity.class);
                intent.putExtra("live_id", liveId);
                startActivityForResult(intent, 2001);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child result with RESULT_OK and the flag triggers the
        // refresh.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (data.getBooleanExtra(REFRESH_LIST, false)) {
                    Log.d("log_vellatec", "通知刷新列表");
                    // A new channel is built on the engine's messenger for each refresh. Its name
                    // "liveData" and the standard codec must match the Dart side for the message
                    // to arrive.
                    BasicMessageChannel<Object> basicMessageChannel = new BasicMessageChannel<>(getFlutterEngine().getDartExecutor().getBinaryMessenger(), "liveData", StandardMessageCodec.INSTANCE);
                    basicMessageChannel.send("refreshLiveList");
                }
            }
        }
    }

    /**
     * 等待对话框
     */
    public void showProgress(Boolean cancelable) {
        // Created on first use with this activity as its context.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }

        // The isShowing check stops a second show while one request is running; cancelable is only
        // applied when the dialog is about to appear.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        // The try absorbs the NullPointerException when no dialog exists. That happens when a
        // delete success handler dismisses and then falls through to onFail, which dismisses
        // again.
        try {
            mProgressDialog.dismiss();
            // Clearing the field makes the next showProgress build a fresh dialog instead of
            // reusing a dismissed one.
            mProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
