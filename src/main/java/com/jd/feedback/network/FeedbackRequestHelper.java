/*
 * Builds, signs and sends the SDK's feedback requests: config fetch, image upload, feedback and
 * reply submission, message list and statistics. Each public method first checks the required
 * FeedbackSDK settings. A private builder then fills an ordered map of common parameters, builds a
 * JSON body from a key list, adds a body signature and request fields, and stores the JSON text
 * under "body". A post method signs the whole map, sends it through the cached IFeedbackApiService
 * proxy and turns any state other than "200" into an error. Values are read from FeedbackSDK when
 * a method is called; the HTTP call runs on subscribe.
 */
package com.jd.feedback.network;

import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.jd.feedback.FeedbackSDK;
import com.jd.feedback.util.AesEncryptor;
import com.jd.feedback.util.SignUtils;
import com.jd.feedback.network.result.FeedbackRequestResult;
import com.jd.feedback.network.result.MessageRequestResult;
import com.jd.feedback.network.result.StatisticsRequestResult;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequestHelper {

    // 通用参数
    private static final String APP_ID = "appid";
    /**
     * Keys of the outer form parameters; buildCommonParams inserts them in this order, and BODY
     * holds the serialized JSON body.
     */
    private static final String FUNCTION_ID = "functionId";
    private static final String T = "t";
    private static final String CLIENT = "client";
    private static final String CLIENT_VERSION = "clientVersion";
    private static final String BUILD = "build";
    private static final String UUID = "uuid";
    private static final String OS_VERSION = "osVersion";
    private static final String NETWORK_TYPE = "networkType";
    private static final String PARTNER = "partner";
    private static final String SCREEN = "screen";
    private static final String D_BRAND = "d_brand";
    private static final String D_MODEL = "d_model";
    private static final String SECRET_KEY = "secretKey";
    private static final String BODY = "body";

    // body参数
    private static final String SDK_VERSION = "sdkVersion";
    /**
     * Keys accepted by buildBody and checkRequiredParams; SIGN names both the body signature and
     * the outer map's signature.
     */
    private static final String APP_KEY = "appKey";
    private static final String PACKAGE_NAME = "packageName";
    private static final String SIGN = "sign";
    private static final String IS_JAILBROKEN = "isJailbroken";
    private static final String RESOLUTION = "resolution";
    private static final String NETWORK_NAME = "networkName";
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    private static final String PAGE_NUMBER = "pageNumber";
    private static final String MODULE = "module";
    private static final String REPLY = "reply";
    private static final String FEEDBACK_ID = "feedbackId";
    private static final String IMAGE = "image";
    private static final String IMAGES = "images";
    private static final String CONTENT = "content";
    private static final String TYPE = "type";
    private static final String PHONE = "phone";
    private static final String SOURCE = "source";
    private static final String EXT = "ext";

    /**
     * The only request whose key list includes SIGN, so buildBody computes the body signature
     * itself from clientVersion, build, uuid, sdkVersion and appKey; nothing is added to the body
     * afterwards.
     */
    public static Observable<FeedbackRequestResult> fetchFeedbackConfig() {
        Log.i("FeedbackRequestHelper", ">>>>>>>>>>>> Request openFeedbackConfig >>>>>>>>>>>>");
        String functionId = "openFeedbackConfig";
        // 确保检查SDK必须配置的参数
        checkRequiredParams(CLIENT_VERSION, BUILD, PARTNER, APP_KEY, SECRET_KEY);
        // 构建通用参数
        LinkedHashMap<String, String> commonParamMap = buildCommonParams(functionId);

        // 构建body
        List<String> bodyKeyList = new ArrayList<>();
        bodyKeyList.add(SDK_VERSION);
        bodyKeyList.add(APP_KEY);
        bodyKeyList.add(PACKAGE_NAME);
        bodyKeyList.add(SIGN);
        bodyKeyList.add(IS_JAILBROKEN);
        bodyKeyList.add(RESOLUTION);
        bodyKeyList.add(NETWORK_NAME);
        bodyKeyList.add(USER_ID);
        bodyKeyList.add(USER_NAME);
        // NETWORK_NAME is skipped on Wi-Fi or when null, so the body has at most nine keys.
        JSONObject body = buildBody(bodyKeyList, commonParamMap);

        // The body must be in the map before postFeedbackRequest, because signAndLog signs the map
        // including this entry.
        commonParamMap.put(BODY, body.toString());

        return postFeedbackRequest(commonParamMap, functionId);
    }

    /**
     * Unlike the reply variant this does not require a user ID; imageData is sent unchanged in the
     * image field.
     */
    public static Observable<FeedbackRequestResult> uploadImage(String imageData) {
        // 确保检查SDK必须配置的参数
        checkRequiredParams(CLIENT_VERSION, BUILD, PARTNER, APP_KEY, SECRET_KEY);
        return requestImageUpload(false, imageData, null);
    }

    /**
     * userIdPar becomes both the first part of the body signature input and the feedbackId field.
     */
    public static Observable<FeedbackRequestResult> uploadReplyImage(String imageData, String userIdPar) {
        // 确保检查SDK必须配置的参数
        checkRequiredParams(CLIENT_VERSION, BUILD, PARTNER, APP_KEY, SECRET_KEY, USER_ID);
        return requestImageUpload(true, imageData, userIdPar);
    }

    /**
     * imageUrls must not be null, because requestFeedback iterates over it.
     */
    public static Observable<FeedbackRequestResult> submitFeedback(String typePar, String contentPar, String phonePar, List<String> imageUrls) {
        // 确保检查SDK必须配置的参数
        checkRequiredParams(CLIENT_VERSION, BUILD, PARTNER, APP_KEY, SECRET_KEY);
        return requestFeedback(false, typePar, contentPar, imageUrls, phonePar, null);
    }

    /**
     * Reply mode sends no type or phone; the body carries module=reply and feedbackId from
     * userIdPar.
     */
    public static Observable<FeedbackRequestResult> submitReply(String contentPar, List<String> imageUrls, String userIdPar) {
        // 确保检查SDK必须配置的参数
        checkRequiredParams(CLIENT_VERSION, BUILD, PARTNER, APP_KEY, SECRET_KEY, USER_ID);
        return requestFeedback(true, null, contentPar, imageUrls, null, userIdPar);
    }

    /**
     * Posts to openFeedbackList; isReply switches the signature input and adds module and
     * feedbackId. Non-reply example: clientVersion "1.0", build "10", uuid "u", sdkVersion "2",
     * appKey "k" join into "1.010u2k" before encryption.
     */
    private static Observable<MessageRequestResult> requestMessageList(String pageNumberPar, boolean isReply, String userIdPar) {
        String functionId = "openFeedbackList";
        Log.i("FeedbackRequestHelper", ">>>>>>>>>>>> Request " + functionId + ", isReply: " + isReply + " >>>>>>>>>>>>");
        // 构建通用参数
        LinkedHashMap<String, String> commonParamMap = buildCommonParams(functionId);

        // 构建body
        List<String> bodyKeyList = new ArrayList<>();
        bodyKeyList.add(SDK_VERSION);
        bodyKeyList.add(APP_KEY);
        bodyKeyList.add(IS_JAILBROKEN);
        bodyKeyList.add(RESOLUTION);
        bodyKeyList.add(USER_ID);

        JSONObject body = buildBody(bodyKeyList, commonParamMap);

        try {
            String sign;
            if (isReply) {
                // buildBody always adds userId, sdkVersion and appKey here, so get finds each key;
                // parts are joined with no separator.
                sign = userIdPar + body.get(USER_ID)
                        + body.get(SDK_VERSION)
                        + body.get(APP_KEY);
            } else {
                sign = commonParamMap.get(CLIENT_VERSION) + commonParamMap.get(BUILD)
                        + commonParamMap.get(UUID)
                        + body.get(SDK_VERSION)
                        + body.get(APP_KEY);
            }

            // The signature is added before pageNumber, module and feedbackId, which are not part
            // of its input.
            body.put(SIGN, sign(sign));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A null page number is sent as an empty string.
            body.put(PAGE_NUMBER, nonNull(pageNumberPar));
            if (isReply) {
                body.put(MODULE, REPLY);
                body.put(FEEDBACK_ID, nonNull(userIdPar));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        commonParamMap.put(BODY, body.toString());

        return postMessageRequest(commonParamMap, functionId);
    }

    /**
     * Same sign, post and state check as postFeedbackRequest, with a fixed function ID and a
     * StatisticsRequestResult.
     */
    private static Observable<StatisticsRequestResult> sendStatistics(LinkedHashMap<String, String> commonParamMap) {
        // 执行签名
        signAndLog(commonParamMap);

        Observable<StatisticsRequestResult> observable = ApiServiceFactory.create2(IFeedbackApiService.class)
                .fetchStatistics("openFeedbackStatistics", commonParamMap)
                .doOnNext(new Consumer<StatisticsRequestResult>() {
                    @Override
                    public void accept(StatisticsRequestResult feedbackRequestResult) throws Exception {
                        Log.i("FeedbackRequestHelper", "Response openFeedbackStatistics: " + new Gson().toJson(feedbackRequestResult));
                        String state = feedbackRequestResult.getState();
                        // Throwing inside doOnNext makes RxJava emit onError carrying the server
                        // message instead of the value; a null state also counts as failure.
                        if (state == null || !state.equals("200")) {
                            throw new Exception(feedbackRequestResult.getMessage());
                        } else {
                            Log.i("FeedbackRequestHelper", "<<<<<<<<<<<< Request openFeedbackStatistics End, state: " + state + " <<<<<<<<<<<<");
                        }
                    }
                });

        return observable;
    }

    /**
     * Shared sender for config, image and feedback requests; functionId is both the URL path and
     * the log label.
     */
    private static Observable<FeedbackRequestResult> postFeedbackRequest(LinkedHashMap<String, String> commonParamMap, final String functionId) {
        // 执行签名
        signAndLog(commonParamMap);

        // create2 returns the proxy cached by the first call.
        Observable<FeedbackRequestResult> observable = ApiServiceFactory.create2(IFeedbackApiService.class)
                .fetchFeedback(functionId, commonParamMap)
                .doOnNext(new Consumer<FeedbackRequestResult>() {
                    @Override
                    public void accept(FeedbackRequestResult feedbackRequestResult) throws Exception {
                        // For image uploads, also logs the ID of the thread that delivers the
                        // response.
                        if (functionId.equals("openFeedbackImage")) {
                            Log.i("FeedbackRequestHelper", "图片上传结束 at thread " + Process.myTid());
                        }
                        Log.i("FeedbackRequestHelper", "Response " + functionId + ": " + new Gson().toJson(feedbackRequestResult));
                        String state = feedbackRequestResult.getState();
                        if (state == null || !state.equals("200")) {
                            throw new Exception(feedbackRequestResult.getMessage());
                        } else {
                            Log.i("FeedbackRequestHelper", "<<<<<<<<<<<< Request " + functionId + " End, state: " + state + " <<<<<<<<<<<<");
                        }
                    }
                });

        return observable;
    }

    /**
     * A reply body carries five base keys; a new upload also adds package name, network name and
     * user name.
     */
    private static Observable<FeedbackRequestResult> requestImageUpload(boolean isReply, String imageData, String userIdPar) {
        String functionId = "openFeedbackImage";
        Log.i("FeedbackRequestHelper", ">>>>>>>>>>>> Request " + functionId + ", isReply: " + isReply + " >>>>>>>>>>>>");
        // 构建通用参数
        LinkedHashMap<String, String> commonParamMap = buildCommonParams(functionId);

        // 构建body
        List<String> bodyKeyList = new ArrayList<>();
        bodyKeyList.add(SDK_VERSION);
        bodyKeyList.add(APP_KEY);
        bodyKeyList.add(IS_JAILBROKEN);
        bodyKeyList.add(RESOLUTION);
        bodyKeyList.add(USER_ID);

        // 非回复时，不加到签名字符串里的参数
        if (!isReply) {
            bodyKeyList.add(PACKAGE_NAME);
            bodyKeyList.add(NETWORK_NAME);
            bodyKeyList.add(USER_NAME);
        }

        JSONObject body = buildBody(bodyKeyList, commonParamMap);

        try {
            String sign;
            if (isReply) {
                // Reply signature input is userIdPar, the configured user ID, sdkVersion and
                // appKey, e.g. "f1"+"u9"+"2"+"k" gives "f1u92k".
                sign = userIdPar + body.get(USER_ID)
                        + body.get(SDK_VERSION)
                        + body.get(APP_KEY);
            } else {
                sign = commonParamMap.get(CLIENT_VERSION) + commonParamMap.get(BUILD)
                        + commonParamMap.get(UUID)
                        + body.get(SDK_VERSION)
                        + body.get(APP_KEY);
            }

            body.put(SIGN, sign(sign));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (isReply) {
                // feedbackId and module are set only for replies; the image goes in for both
                // modes.
                body.put(FEEDBACK_ID, nonNull(userIdPar));
                body.put(MODULE, REPLY);
            }
            // A null imageData leaves the key out, because org.json's put removes a key whose
            // value is null.
            body.put(IMAGE, imageData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        commonParamMap.put(BODY, body.toString());

        return postFeedbackRequest(commonParamMap, functionId);
    }

    /**
     * Posts to openFeedback. A reply takes only sdkVersion, appKey and userId from the SDK; a new
     * submission adds device and user details plus type, phone, source and an optional ext.
     */
    private static Observable<FeedbackRequestResult> requestFeedback(boolean isReply,
                                                                     String typePar, String contentPar,
                                                                     List<String> imageUrls, String phonePar, String userIdPar) {
        String functionId = "openFeedback";
        Log.i("FeedbackRequestHelper", ">>>>>>>>>>>> Request " + functionId + ", isReply: " + isReply + " >>>>>>>>>>>>");
        // 构建通用参数
        LinkedHashMap<String, String> commonParamMap = buildCommonParams(functionId);

        // 构建body
        List<String> bodyKeyList = new ArrayList<>();
        bodyKeyList.add(SDK_VERSION);
        bodyKeyList.add(APP_KEY);
        bodyKeyList.add(USER_ID);

        // 对于反馈提交接口，不加到签名字符串里的参数
        if (!isReply) {
            bodyKeyList.add(PACKAGE_NAME);
            bodyKeyList.add(IS_JAILBROKEN);
            bodyKeyList.add(RESOLUTION);
            bodyKeyList.add(NETWORK_NAME);
            bodyKeyList.add(USER_NAME);
        }

        JSONObject body = buildBody(bodyKeyList, commonParamMap);

        try {
            String sign;
            if (isReply) {
                sign = userIdPar + body.get(USER_ID)
                        + body.get(SDK_VERSION)
                        + body.get(APP_KEY);
            } else {
                sign = commonParamMap.get(CLIENT_VERSION) + commonParamMap.get(BUILD)
                        + commonParamMap.get(UUID)
                        + body.get(SDK_VERSION)
                        + body.get(APP_KEY);
            }
            body.put(SIGN, sign(sign));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the URLs with commas and then drops the trailing one: ["a.png", "b.png"] gives
            // "a.png,b.png", and an empty list gives "".
            for (String url : imageUrls) {
                stringBuilder.append(url).append(',');
            }
            if (stringBuilder.toString().endsWith(",")) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            body.put(IMAGES, stringBuilder.toString());
            body.put(CONTENT, contentPar);
            if (isReply) {
                body.put(MODULE, REPLY);
                body.put(FEEDBACK_ID, nonNull(userIdPar));
            } else {
                // Type, phone and source are sent as empty strings when null; ext is sent only
                // when FeedbackSDK holds a non-empty value.
                body.put(TYPE, nonNull(typePar));
                body.put(PHONE, nonNull(phonePar));
                body.put(SOURCE, nonNull(FeedbackSDK.getSource()));
                if (!TextUtils.isEmpty(FeedbackSDK.getExt())) {
                    body.put(EXT, FeedbackSDK.getExt());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        commonParamMap.put(BODY, body.toString());

        return postFeedbackRequest(commonParamMap, functionId);
    }

    /**
     * Maps each key in bodyKeyList to its FeedbackSDK value, in list order; a null or empty list
     * yields an empty object. An unsupported key throws InvalidParameterException, which the
     * JSONException catch does not handle, so the request build aborts.
     */
    private static JSONObject buildBody(List<String> bodyKeyList, Map<String, String> commonParamMap) {
        if (commonParamMap == null) {
            throw new NullPointerException("Parameter 'commonParamMap' can not null !!!");
        }
        JSONObject jsonBody = new JSONObject();
        if (bodyKeyList != null && bodyKeyList.size() > 0) {

            for (String param : bodyKeyList) {
                // A JSONException skips only the current key; the loop goes on with the next one.
                try {
                    String value;
                    switch (param) {
                        case SDK_VERSION:
                            value = nonNull(FeedbackSDK.getSdkVersion());
                            jsonBody.put(SDK_VERSION, value);
                            break;
                        case APP_KEY:
                            value = nonNull(FeedbackSDK.getAppKey());
                            jsonBody.put(APP_KEY, value);
                            break;
                        case USER_ID:
                            value = nonNull(FeedbackSDK.getUserId());
                            jsonBody.put(USER_ID, value);
                            break;
                        case USER_NAME:
                            value = nonNull(FeedbackSDK.getUserName());
                            jsonBody.put(USER_NAME, value);
                            break;
                        case NETWORK_NAME:
                            // 当前连接网络为Wi-Fi时，后续不带该参数。
                            if (!nonNull(commonParamMap.get(NETWORK_TYPE)).equals("WIFI")) {
                                value = FeedbackSDK.getNetworkName();
                                jsonBody.put(NETWORK_NAME, value);
                            }
                            break;
                        case RESOLUTION:
                            value = nonNull(FeedbackSDK.getResolution());
                            jsonBody.put(RESOLUTION, value);
                            break;
                        case IS_JAILBROKEN:
                            jsonBody.put(IS_JAILBROKEN, FeedbackSDK.getIsJailbroken());
                            break;
                        case PACKAGE_NAME:
                            value = nonNull(FeedbackSDK.getPackageName());
                            jsonBody.put(PACKAGE_NAME, value);
                            break;
                        case SIGN:
                            // Same input as the non-reply signatures in the other builders, but
                            // here every part goes through nonNull.
                            value = nonNull(commonParamMap.get(CLIENT_VERSION))
                                    + nonNull(commonParamMap.get(BUILD))
                                    + nonNull(commonParamMap.get(UUID))
                                    + nonNull(FeedbackSDK.getSdkVersion())
                                    + nonNull(FeedbackSDK.getAppKey());
                            value = sign(value);
                            jsonBody.put(SIGN, value);
                            break;
                        default:
                            throw new InvalidParameterException("Not support body param '" + param + "'");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonBody;
    }

    /**
     * Checks keys in argument order and throws IllegalStateException naming the first one whose
     * value is null or only whitespace; keys outside the switch always pass.
     */
    private static void checkRequiredParams(String... requiredParams) {
        for (String requiredParam : requiredParams) {
            boolean flag = true;
            switch (requiredParam) {
                case CLIENT_VERSION:
                    if (FeedbackSDK.getClientVersion() == null || FeedbackSDK.getClientVersion().trim().length() == 0) {
                        flag = false;
                    }
                    break;
                case BUILD:
                    if (FeedbackSDK.getBuild() == null || FeedbackSDK.getBuild().trim().length() == 0) {
                        flag = false;
                    }
                    break;
                case SECRET_KEY:
                    if (FeedbackSDK.getSecretKey() == null || FeedbackSDK.getSecretKey().trim().length() == 0) {
                        flag = false;
                    }
                    break;
                case PARTNER:
                    if (FeedbackSDK.getPartner() == null || FeedbackSDK.getPartner().trim().length() == 0) {
                        flag = false;
                    }
                    break;
                case APP_KEY:
                    if (FeedbackSDK.getAppKey() == null || FeedbackSDK.getAppKey().trim().length() == 0) {
                        flag = false;
                    }
                    break;
                case PACKAGE_NAME:
                    if (FeedbackSDK.getPackageName() == null || FeedbackSDK.getPackageName().trim().length() == 0) {
                        flag = false;
                    }
                    break;
                case USER_ID:
                    if (FeedbackSDK.getUserId() == null || FeedbackSDK.getUserId().trim().length() == 0) {
                        flag = false;
                    }
                    break;
            }
            if (!flag) {
                throw new IllegalStateException("Param '" + requiredParam + "' is necessary.");
            }
        }
    }

    /**
     * Validation runs before any logging or building. Body signature input is appKey, client,
     * userId, sdkVersion; e.g. "k"+"c"+"u9"+"2" gives "kcu92".
     */
    public static Observable<StatisticsRequestResult> reportStatistics() {
        // 确保检查SDK必须配置的参数
        checkRequiredParams(CLIENT_VERSION, BUILD, PARTNER, APP_KEY, SECRET_KEY, USER_ID);
        Log.i("FeedbackRequestHelper", ">>>>>>>>>>>> Request openFeedbackStatistics >>>>>>>>>>>>");
        String functionId = "openFeedbackStatistics";
        // 构建通用参数
        LinkedHashMap<String, String> commonParamMap = buildCommonParams(functionId);
        // 构建body
        List<String> bodyKeyList = new ArrayList<>();
        bodyKeyList.add(APP_KEY);
        bodyKeyList.add(USER_ID);
        bodyKeyList.add(SDK_VERSION);
        JSONObject body = buildBody(bodyKeyList, commonParamMap);

        // 计算body签名
        try {
            String bodySign = body.get(APP_KEY)
                    + commonParamMap.get(CLIENT)
                    + body.get(USER_ID)
                    + body.get(SDK_VERSION);
            body.put(SIGN, sign(bodySign));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParamMap.put(BODY, body.toString());
        return sendStatistics(commonParamMap);
    }

    /**
     * Requests a page of the message list with the non-reply signature.
     */
    public static Observable<MessageRequestResult> fetchMessages(String pageNumberPar) {
        // 确保检查SDK必须配置的参数
        checkRequiredParams(CLIENT_VERSION, BUILD, PARTNER, APP_KEY, SECRET_KEY, USER_ID);
        return requestMessageList(pageNumberPar, false, null);
    }

    /**
     * Fetches an openFeedbackList page in reply mode, with userIdPar as feedbackId and as the
     * first signature part.
     */
    public static Observable<MessageRequestResult> sendReply(String pageNumberPar, String userIdPar) {
        // 确保检查SDK必须配置的参数
        checkRequiredParams(CLIENT_VERSION, BUILD, PARTNER, APP_KEY, SECRET_KEY, USER_ID);
        return requestMessageList(pageNumberPar, true, userIdPar);
    }

    /**
     * Same sign, post and state check as postFeedbackRequest, parsing a MessageRequestResult.
     */
    private static Observable<MessageRequestResult> postMessageRequest(LinkedHashMap<String, String> commonParamMap, final String functionId) {
        // 执行签名
        signAndLog(commonParamMap);

        Observable<MessageRequestResult> observable = ApiServiceFactory.create2(IFeedbackApiService.class)
                .fetchMessages(functionId, commonParamMap)
                .doOnNext(new Consumer<MessageRequestResult>() {
                    @Override
                    public void accept(MessageRequestResult messageRequestResult) throws Exception {
                        Log.i("FeedbackRequestHelper", "Response " + functionId + ": " + new Gson().toJson(messageRequestResult));
                        String state = messageRequestResult.getState();
                        if (state == null || !state.equals("200")) {
                            throw new Exception(messageRequestResult.getMessage());
                        } else {
                            Log.i("FeedbackRequestHelper", "<<<<<<<<<<<< Request " + functionId + " End, state: " + state + " <<<<<<<<<<<<");
                        }
                    }
                });

        return observable;
    }

    /**
     * The outer signature is computed with the host secret key over the map as it stands, body
     * included; sign is added afterwards, so it is not part of its own input. Every parameter,
     * body JSON included, is then logged at info level.
     */
    private static void signAndLog(LinkedHashMap<String, String> commonParamMap) {
        String sign = SignUtils.signParams(commonParamMap, FeedbackSDK.getHostSecretKey());
        commonParamMap.put(SIGN, sign);

        Log.i("FeedbackRequestHelper", "params: -----------------------");
        for (Map.Entry<String, String> pair : commonParamMap.entrySet()) {
            Log.i("FeedbackRequestHelper", "   " + pair.getKey() + ": " + pair.getValue());
        }
        Log.i("FeedbackRequestHelper", "-------------------- params end");
    }

    private static LinkedHashMap<String, String> buildCommonParams(String functionId) {
        // LinkedHashMap keeps insertion order, so these parameters are iterated for signing and
        // form encoding in this order.
        LinkedHashMap<String, String> commonParamMap = new LinkedHashMap<>();
        // Null SDK values become empty strings, so later get calls on these keys never return
        // null.
        commonParamMap.put(APP_ID, nonNull(FeedbackSDK.getAppId()));
        commonParamMap.put(FUNCTION_ID, functionId);
        // The timestamp is read once, when the request is built.
        commonParamMap.put(T, nonNull(FeedbackSDK.getTime()));
        commonParamMap.put(CLIENT, nonNull(FeedbackSDK.getClient()));
        commonParamMap.put(CLIENT_VERSION, nonNull(FeedbackSDK.getClientVersion()));
        commonParamMap.put(BUILD, nonNull(FeedbackSDK.getBuild()));
        commonParamMap.put(UUID, nonNull(FeedbackSDK.getUuid()));
        commonParamMap.put(OS_VERSION, nonNull(FeedbackSDK.getOsVersion()));
        commonParamMap.put(NETWORK_TYPE, nonNull(FeedbackSDK.getNetworkType()));
        commonParamMap.put(PARTNER, nonNull(FeedbackSDK.getPartner()));
        commonParamMap.put(SCREEN, nonNull(FeedbackSDK.getScreen()));
        commonParamMap.put(D_BRAND, nonNull(FeedbackSDK.getBrand()));
        commonParamMap.put(D_MODEL, nonNull(FeedbackSDK.getModel()));

        return commonParamMap;
    }

    /**
     * Maps null to "" and returns any other string, blank ones included, unchanged.
     */
    private static String nonNull(String src) {
        return src == null ? "" : src;
    }

    /**
     * Encrypts the input's default-charset bytes with AesEncryptor using the configured secret key
     * bytes and IV, then Base64-encodes with NO_WRAP so no line breaks end up in the JSON field. A
     * null secret key throws here, so checkRequiredParams must run first.
     */
    private static String sign(String src) {
        return new String(Base64.encode(AesEncryptor.encrypt(src.getBytes(), FeedbackSDK.getSecretKey().getBytes(), FeedbackSDK.getAesIV()), Base64.NO_WRAP));
    }
}
