/*
 * Provides a static entry point to a feedback service: the host app calls init once, sets identity
 * and app fields, then calls api_* methods that fetch histories, statistics, replies and config or
 * upload feedback and replies. Every api_* method runs an RxJava chain from FeedbackRequestHelper,
 * FeedbackConfig or ImageUploader on the I/O scheduler and delivers the result on the Android main
 * thread. Successful results reach the caller's listener as Gson JSON text, and failures are
 * passed on as the Throwable. All methods share the static context and Config2 held here, so any
 * call made before init throws IllegalStateException. Each api_* method comes in two forms: one
 * bound to a LifecycleOwner through AutoDispose, and one without a lifecycle scope.
 */
package com.jd.feedback;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.jd.feedback.uuid.UuidGenerator;
import com.jd.feedback.util.DeviceUtils2;
import com.jd.feedback.network.FeedbackRequestHelper;
import com.jd.feedback.network.result.FeedbackRequestResult;
import com.jd.feedback.network.result.MessageRequestResult;
import com.jd.feedback.network.result.StatisticsRequestResult;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yu.bundles.album.MaeAlbum;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Static-only facade whose state lives in the static fields below, so one configuration is shared
 * by the whole process.
 */
public class FeedbackSDK {
    /**
     * Extra key under which launch stores the list of image paths in the Intent it starts.
     */
    public static final String INTENT_KEY_IMAGES2ADD = "imagesToAdd";
    public static final String TAG = "FeedbackSDK";
    /**
     * Value reported by getSdkVersion; it does not depend on init.
     */
    private static final String SDK_VERSION = "1.3.0";
    /**
     * Replaced with a fresh Config2 on every init, so values set before a later init are
     * discarded; every getter and setter reaches it through getConfig.
     */
    private static Config2 sConfig;
    /**
     * Null until init runs, and also serves as the initialized flag checked by
     * checkFeedbackSDKState.
     */
    private static Context sContext;
    /**
     * Starts as Glide, and changing it through setImageModule also swaps the MaeAlbum image
     * engine; this initial value is assigned without touching MaeAlbum.
     */
    private static ImageModule sImageModule = ImageModule.Glide;

    /**
     * Guard called first by every public api_* method and by getConfig, getContext and
     * getImageModule, so using the SDK before init fails with an exception instead of a null
     * dereference later.
     */
    private static void checkFeedbackSDKState() {
        if (sContext == null) {
            throw new IllegalStateException("FeedbackSDK is uninitialized");
        }
    }

    /**
     * Lifecycle-bound history fetch: the request runs on an I/O thread, and the callback gets the
     * MessageRequestResult serialized to JSON on the main thread.
     */
    public static void api_getFeedbackHistories(LifecycleOwner owner, String transaction_id, final FeedbackRequestListener callback) {
        checkFeedbackSDKState();
        // Only an all-digit id or null goes on to the request; for example "123" is fetched, while
        // "12a" or "" returns at once with no request and no callback. A null id is passed to
        // fetchMessages as is.
        if (transaction_id != null && !Pattern.compile("^\\d+$").matcher(transaction_id).matches()) {
            return;
        }
        // subscribeOn moves the network call to the I/O pool, and observeOn delivers results on
        // the main thread. The AutoDispose step then disposes the subscription at the lifecycle
        // event matching the one current when subscribing, for example onStop for a call made in
        // onStart, and no callback is invoked after that.
        FeedbackRequestHelper.fetchMessages(transaction_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<MessageRequestResult>autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new Observer<MessageRequestResult>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The callback may be null, in which case errors are only logged.
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                        Log.e(TAG, "获取历史反馈失败: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(MessageRequestResult result) {
                        if (callback != null) {
                            // A new Gson is built per result, so the listener always receives JSON
                            // text and never the result object itself.
                            String historyFeedback = new Gson().toJson(result);
                            callback.onSuccess(historyFeedback);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Same history fetch with no lifecycle scope, so the subscription stays alive until the
     * request completes or fails, regardless of any screen state.
     */
    public static void api_getFeedbackHistories(String transaction_id, final FeedbackRequestListener callback) {
        checkFeedbackSDKState();
        // Same digit-only rule as the lifecycle variant: a non-numeric or empty id ends the call
        // silently, and null is passed through.
        if (transaction_id != null && !Pattern.compile("^\\d+$").matcher(transaction_id).matches()) {
            return;
        }
        FeedbackRequestHelper.fetchMessages(transaction_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageRequestResult>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                        Log.e(TAG, "获取历史反馈失败: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(MessageRequestResult result) {
                        if (callback != null) {
                            String historyFeedback = new Gson().toJson(result);
                            callback.onSuccess(historyFeedback);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Lifecycle-bound fetch of the StatisticsRequestResult from
     * FeedbackRequestHelper.reportStatistics; it takes no input to check and reports the result as
     * JSON through the callback.
     */
    public static void api_getFeedbackStatistics(LifecycleOwner owner, final FeedbackRequestListener callback) {
        checkFeedbackSDKState();
        FeedbackRequestHelper.reportStatistics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<StatisticsRequestResult>autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new Observer<StatisticsRequestResult>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures go to the listener first and are then logged under TAG with the
                        // throwable attached.
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                        Log.e(TAG, "获取未读消息失败: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(StatisticsRequestResult result) {
                        if (callback != null) {
                            String statistics = new Gson().toJson(result);
                            callback.onSuccess(statistics);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Statistics fetch without a lifecycle scope; it runs until the stream ends.
     */
    public static void api_getFeedbackStatistics(final FeedbackRequestListener callback) {
        checkFeedbackSDKState();
        FeedbackRequestHelper.reportStatistics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsRequestResult>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                        Log.e(TAG, "获取未读消息失败: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(StatisticsRequestResult result) {
                        if (callback != null) {
                            String statistics = new Gson().toJson(result);
                            callback.onSuccess(statistics);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Lifecycle-bound request for a page of reply messages through sendReply; replyId is not
     * validated, and only lastPageNum is checked.
     */
    public static void api_getReplyInformation(LifecycleOwner owner, String lastPageNum, String replyId, final FeedbackRequestListener callback) {
        checkFeedbackSDKState();
        // lastPageNum must be all digits or null; for example "2" proceeds, while "two" or ""
        // returns with no request and no callback.
        if (lastPageNum != null && !Pattern.compile("^\\d+$").matcher(lastPageNum).matches()) {
            return;
        }
        FeedbackRequestHelper.sendReply(lastPageNum, replyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<MessageRequestResult>autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new Observer<MessageRequestResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                        Log.e(TAG, "获取回复列表失败: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(MessageRequestResult result) {
                        if (callback != null) {
                            String replyMessages = new Gson().toJson(result);
                            callback.onSuccess(replyMessages);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Reply-page request without a lifecycle scope, using the same lastPageNum check and JSON
     * delivery.
     */
    public static void api_getReplyInformation(String lastPageNum, String replyId, final FeedbackRequestListener callback) {
        checkFeedbackSDKState();
        if (lastPageNum != null && !Pattern.compile("^\\d+$").matcher(lastPageNum).matches()) {
            return;
        }
        FeedbackRequestHelper.sendReply(lastPageNum, replyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageRequestResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                        Log.e(TAG, "获取回复列表失败: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(MessageRequestResult result) {
                        if (callback != null) {
                            String replyMessages = new Gson().toJson(result);
                            callback.onSuccess(replyMessages);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Lifecycle-bound config pull; FeedbackConfig.fetchConfig already emits a String, so it is
     * handed to the listener without Gson.
     */
    public static void api_pullconfig(LifecycleOwner owner, final PullConfigListener callback) {
        checkFeedbackSDKState();
        FeedbackConfig.fetchConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<String>autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                        Log.e(TAG, "拉取配置失败: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(String config) {
                        if (callback != null) {
                            callback.onSuccess(config);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Config pull without a lifecycle scope; it depends on FeedbackConfig having been initialised
     * by init.
     */
    public static void api_pullconfig(final PullConfigListener callback) {
        checkFeedbackSDKState();
        FeedbackConfig.fetchConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                        Log.e(TAG, "拉取配置失败: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(String config) {
                        if (callback != null) {
                            callback.onSuccess(config);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Uploads the images first, then submits the feedback with the returned image URLs, all on the
     * I/O scheduler, and reports the FeedbackRequestResult as JSON on the main thread. Any failure
     * in either stage goes to listener.onFailure.
     */
    public static void api_uploadFeedback(LifecycleOwner owner, final String type,
                                          final String content, final String contactInfo,
                                          final List<String> images, final UploadFeedbackListener listener) {
        checkFeedbackSDKState();
        // toList waits for every upload to finish and gathers the emitted URLs into one list, so
        // submission starts only after all uploads end. Because subscribeOn sits upstream of the
        // whole chain, the uploads start on the I/O pool.
        ImageUploader.uploadImages(images)
                .subscribeOn(Schedulers.io())
                .toList()
                .doOnSuccess(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // 有图片上传失败时中止提交
                        if (strings.size() < images.size()) {
                            // Throwing inside doOnSuccess turns the success into an error. For
                            // example, with 3 images and only 2 URLs back, flatMapObservable is
                            // skipped and onError receives this exception. If images is empty and
                            // nothing is emitted, 0 is not less than 0, so submission goes ahead
                            // with an empty list.
                            throw new Exception("部分图片上传失败");
                        }
                    }
                })
                .flatMapObservable(new Function<List<String>, ObservableSource<FeedbackRequestResult>>() {
                    @Override
                    public ObservableSource<FeedbackRequestResult> apply(List<String> stringList) {
                        // The submit observable is subscribed on the thread that delivered the URL
                        // list, so the request stays off the main thread. The URL list order
                        // follows the upload stream's emission order.
                        return FeedbackRequestHelper.submitFeedback(type, content, contactInfo, stringList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<FeedbackRequestResult>autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new Observer<FeedbackRequestResult>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FeedbackRequestResult uploadFeedbackResult) {
                        // One onNext per emitted FeedbackRequestResult; each one is serialized
                        // separately and passed to the listener.
                        if (listener != null) listener.onSuccess(new Gson().toJson(uploadFeedbackResult));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the uploads, from the count check or from the submit request
                        // all arrive here.
                        if (listener != null) listener.onFailure(e);
                        Log.e(TAG, "上传反馈失败： " + e.getMessage(), e);
                    }
                });
    }

    /**
     * Same two-stage upload and submit as the lifecycle variant but without a lifecycle scope, so
     * a running upload is not cancelled when a screen closes.
     */
    public static void api_uploadFeedback(final String type, final String content,
                                          final String contactInfo, final List<String> images,
                                          final UploadFeedbackListener listener) {
        checkFeedbackSDKState();
        ImageUploader.uploadImages(images)
                .subscribeOn(Schedulers.io())
                .toList()
                .doOnSuccess(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // 有图片上传失败时中止提交
                        if (strings.size() < images.size()) {
                            throw new Exception("部分图片上传失败");
                        }
                    }
                })
                .flatMapObservable(new Function<List<String>, ObservableSource<FeedbackRequestResult>>() {
                    @Override
                    public ObservableSource<FeedbackRequestResult> apply(List<String> stringList) {
                        return FeedbackRequestHelper.submitFeedback(type, content, contactInfo, stringList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedbackRequestResult>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FeedbackRequestResult uploadFeedbackResult) {
                        if (listener != null) listener.onSuccess(new Gson().toJson(uploadFeedbackResult));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) listener.onFailure(e);
                        Log.e(TAG, "上传反馈失败: " + e.getMessage(), e);
                    }
                });
    }

    /**
     * 传参回复上报接口
     */
    public static void api_uploadReply(LifecycleOwner owner, final String paramJson, final List<String> images, final String reportToken, final FeedbackRequestListener listener) {
        // Lifecycle-bound reply report: it uploads the images with reportToken, then submits
        // paramJson, the URL list and the same token through submitReply. The result reaches the
        // listener as JSON on the main thread.
        checkFeedbackSDKState();
        // The same reportToken is used for both the image uploads and the submitReply call, so it
        // must stay valid for the whole chain.
        ImageUploader.uploadImagesWithToken(images, reportToken).subscribeOn(Schedulers.io())
                .toList()
                .doOnSuccess(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // 有图片上传失败时中止提交
                        if (strings.size() < images.size()) {
                            // Aborts the reply before submitReply when fewer URLs come back than
                            // images were given, for example 1 URL for 2 images.
                            throw new Exception("部分图片上传失败");
                        }
                    }
                })
                .flatMapObservable(new Function<List<String>, ObservableSource<FeedbackRequestResult>>() {
                    @Override
                    public ObservableSource<FeedbackRequestResult> apply(List<String> stringList) {
                        // paramJson is forwarded unchanged; nothing here parses or checks it.
                        return FeedbackRequestHelper.submitReply(paramJson, stringList, reportToken);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<FeedbackRequestResult>autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new Observer<FeedbackRequestResult>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FeedbackRequestResult uploadFeedbackResult) {
                        if (listener != null) listener.onSuccess(new Gson().toJson(uploadFeedbackResult));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) listener.onFailure(e);
                        Log.e(TAG, "回复上报失败： " + e.getMessage(), e);
                    }
                });
    }

    /**
     * 回复上报
     */
    public static void api_uploadReply(final String paramJson, final List<String> images, final String reportToken, final FeedbackRequestListener listener) {
        // Reply report without a lifecycle scope; it behaves like the lifecycle variant, including
        // the abort when an image upload is missing.
        checkFeedbackSDKState();
        ImageUploader.uploadImagesWithToken(images, reportToken).subscribeOn(Schedulers.io())
                .toList()
                .doOnSuccess(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // 有图片上传失败时中止提交
                        if (strings.size() < images.size()) {
                            throw new Exception("部分图片上传失败");
                        }
                    }
                })
                .flatMapObservable(new Function<List<String>, ObservableSource<FeedbackRequestResult>>() {
                    @Override
                    public ObservableSource<FeedbackRequestResult> apply(List<String> stringList) {
                        return FeedbackRequestHelper.submitReply(paramJson, stringList, reportToken);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedbackRequestResult>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FeedbackRequestResult uploadFeedbackResult) {
                        if (listener != null) listener.onSuccess(new Gson().toJson(uploadFeedbackResult));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) listener.onFailure(e);
                        Log.e(TAG, "回复上报失败： " + e.getMessage(), e);
                    }
                });
    }

    /**
     * Returns the array held in Config2 itself, so changes made by the caller to its elements
     * affect later reads.
     */
    public static byte[] getAesIV() {
        return getConfig().aesIV;
    }

    public static String getAppId() {
        return getConfig().appId;
    }

    public static String getAppKey() {
        return getConfig().appKey;
    }

    /**
     * Device fields such as brand, model and OS version come from android.os.Build and do not need
     * init.
     */
    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getBuild() {
        return getConfig().build;
    }

    public static String getClient() {
        return "android";
    }

    public static String getClientVersion() {
        return getConfig().clientVersion;
    }

    /**
     * Single access point to sConfig; its state check is what makes every Config2 getter and
     * setter throw before init.
     */
    private static Config2 getConfig() {
        checkFeedbackSDKState();
        return sConfig;
    }

    /**
     * Returns the stored context, which is the application context whenever the context passed to
     * init provided one.
     */
    public static Context getContext() {
        checkFeedbackSDKState();
        return sContext;
    }

    public static String getExt() {
        return getConfig().ext;
    }

    public static String getHostSecretKey() {
        return getConfig().hostSecretKey;
    }

    public static ImageModule getImageModule() {
        checkFeedbackSDKState();
        return sImageModule;
    }

    /**
     * Delegates to DeviceUtils2.isRooted with the stored context, so it requires init.
     */
    public static boolean getIsJailbroken() {
        return DeviceUtils2.isRooted(getContext());
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getNetworkCode() {
        return DeviceUtils2.getSubscriberId(getContext());
    }

    public static String getNetworkName() {
        return DeviceUtils2.getOperatorName(getContext());
    }

    public static String getNetworkType() {
        return DeviceUtils2.getNetworkType(getContext());
    }

    public static String getOsVersion() {
        return String.valueOf(android.os.Build.VERSION.RELEASE);
    }

    public static String getPackageName() {
        return getConfig().packageName;
    }

    public static String getPartner() {
        return getConfig().partner;
    }

    public static String getResolution() {
        return DeviceUtils2.getResolution(getContext());
    }

    public static String getScreen() {
        return DeviceUtils2.getScreenInches(getContext());
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getSecretKey() {
        return getConfig().secretKey;
    }

    public static String getSource() {
        return getConfig().source;
    }

    /**
     * Milliseconds since the epoch as a decimal string, read on each call.
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Asks UuidGenerator directly on every call, whereas getUuid returns the value stored in
     * Config2, which setUuid can override.
     */
    public static String getUUID() {
        return UuidGenerator.getUuid();
    }

    public static String getUserId() {
        return getConfig().userId;
    }

    public static String getUserName() {
        return getConfig().userName;
    }

    public static String getUserPhoneNumber() {
        return getConfig().userPhoneNumber;
    }

    /**
     * Returns the uuid captured when Config2 was created during init, unless setUuid replaced it
     * afterwards.
     */
    public static String getUuid() {
        return getConfig().uuid;
    }

    /**
     * Must run before any other call that checks state. Calling it again replaces both the context
     * and the whole Config2, which resets every value set before.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalStateException("Failed to initial FeedbaseSDK as context is null");
        }
        // Keeps the application context when there is one, so the long-lived static field does not
        // hold the passed Activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The new Config2 gets its field defaults here, including a uuid taken from UuidGenerator
        // at this moment.
        sConfig = new Config2();
        // FeedbackConfig is initialised with the same stored context, which api_pullconfig relies
        // on later.
        FeedbackConfig.init(sContext);
    }


    /**
     * Opens FeedbackActivity with the given context; a null path list simply omits the extra.
     */
    public static void launch(Context context, ArrayList<String> paths) {
        checkFeedbackSDKState();
        final Intent intent = new Intent(context, FeedbackActivity.class);
        if (paths != null) {
            intent.putStringArrayListExtra(INTENT_KEY_IMAGES2ADD, paths);
        }
        // No Intent flags are added, so the call uses context exactly as passed, normally an
        // Activity.
        context.startActivity(intent);
    }

    /**
     * All setters write into the current Config2 through getConfig, so they throw before init, and
     * their values are lost if init runs again.
     */
    public static void setAppKey(String appKey) {
        getConfig().appKey = appKey;
    }

    public static void setBuild(String build) {
        getConfig().build = build;
    }

    public static void setClientVersion(String version) {
        getConfig().clientVersion = version;
    }

    public static void setExt(String ext) {
        getConfig().ext = ext;
    }

    /**
     * Stores the choice and installs the matching MaeAlbum engine: Fresco maps to
     * FrescoImageEngine, and any other value, Glide included, maps to DefaultImageEngine.
     */
    public static void setImageModule(ImageModule module) {
        checkFeedbackSDKState();
        sImageModule = module;
        MaeAlbum.setImageEngine(sImageModule == ImageModule.Fresco ? new FrescoImageEngine() : new DefaultImageEngine());

    }

    public static void setPackageName(String packageName) {
        getConfig().packageName = packageName;
    }

    public static void setPartner(String partner) {
        getConfig().partner = partner;
    }

    public static void setSecret(String secretKey) {
        getConfig().secretKey = secretKey;
    }

    public static void setUserId(String userId) {
        getConfig().userId = userId;
    }

    public static void setUserName(String userName) {
        getConfig().userName = userName;
    }

    public static void setUserPhoneNumber(String phoneNumber) {
        getConfig().userPhoneNumber = phoneNumber;
    }

    public static void setUuid(String uuid) {
        getConfig().uuid = uuid;
    }


    /**
     * Mutable holder for the per-init identity and app values, read and written only through
     * FeedbackSDK's static accessors.
     */
    static class Config2 {
        private String build, appKey, secretKey;
        private String userId, userName, userPhoneNumber;
        private String partner, ext;
        private String packageName;

        private String hostSecretKey = "YOUR_HOST_SECRET_KEY";
        private byte[] aesIV = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        /**
         * Read by getAppId; no setter in this class changes it.
         */
        private String appId = "YOUR_APP_ID"; // 标识业务
        private String clientVersion = ""; // 版本号
        private String source = "Android"; // 标明来源是哪个移动端，如Android，iOS等
        /**
         * Evaluated once per Config2 instance, that is, once per init call.
         */
        private String uuid = UuidGenerator.getUuid();

        /**
         * Private, so only the enclosing FeedbackSDK can create it, which happens in init.
         */
        private Config2() {
        }
    }

    /**
     * Selects which image engine setImageModule installs into MaeAlbum.
     */
    public enum ImageModule {
        Fresco, Glide
    }

    /**
     * Receives the result of an api_* call on the main thread: onSuccess with JSON or config text,
     * or onFailure with the error. The api_* methods skip both calls when the listener is null.
     */
    public interface FeedbackRequestListener {
        void onSuccess(String result);

        void onFailure(Throwable e);
    }

    /**
     * Adds no methods; it only names the listener type used by api_pullconfig.
     */
    public interface PullConfigListener extends FeedbackRequestListener {

    }

    /**
     * Adds no methods; it only names the listener type used by api_uploadFeedback.
     */
    public interface UploadFeedbackListener extends FeedbackRequestListener {

    }

}
