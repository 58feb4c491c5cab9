/*
 * Turns a list of local image paths into a stream of uploaded image URLs. Each path is read and
 * Base64-encoded by DeviceUtils2, then sent through FeedbackRequestHelper to either the plain or
 * the token-based upload call. Each path runs as its own task on the computation scheduler, and
 * flatMap merges the results, so URLs arrive in completion order rather than list order. An upload
 * whose result has no image URL yields nothing.
 */
package com.jd.feedback;

import android.util.Log;
import android.util.LruCache;

import com.jd.feedback.network.FeedbackRequestHelper;
import com.jd.feedback.network.result.FeedbackRequestResult;
import com.jd.feedback.util.DeviceUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ImageUploader {

    private static LruCache<String, String> imageCache = new LruCache<>(5);

    /**
     * Sends each image through FeedbackRequestHelper.uploadImage. The stream is cold, so nothing
     * is read or uploaded until a caller subscribes.
     */
    public static Observable<String> uploadImages(List<String> pathList) {
        return doUpload(false, pathList, null);
    }

    /**
     * Runs the same pipeline, but each image goes through uploadReplyImage with the given token.
     */
    public static Observable<String> uploadImagesWithToken(List<String> pathList, String token) {
        return doUpload(true, pathList, token);
    }

    private static Observable<String> doUpload(final boolean withToken, List<String> pathList, final String token) {
        return Observable.fromIterable(pathList) // 按路径创建多张图片列表流
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String path) {
                        // 将单张图片流处理流向映射为独立任务，以控制任务并行程度
                        return compressAndUpload(withToken, path, token)
                                .subscribeOn(Schedulers.computation());
                    }
                });
    }

    private static Observable<String> compressAndUpload(final boolean withToken, String path, final String token) {
        return Observable.just(path).subscribeOn(Schedulers.computation())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) {
                        Log.i("ImageProccessor", "图片压缩编码 at thread " + android.os.Process.myTid());
                        // Any read or encode failure becomes an IllegalStateException. That error
                        // ends the merged stream from doUpload, so images still in flight are not
                        // reported.
                        try {
                            return DeviceUtils2.encodeImageToBase64(path);
                        } catch (Exception ex) {
                            throw new IllegalStateException("读取图片失败：" + ex.getMessage());
                        }
                    }
                })
                .flatMap(new Function<String, ObservableSource<FeedbackRequestResult>>() {
                    @Override
                    public ObservableSource<FeedbackRequestResult> apply(String base64) {
                        if (withToken)
                            return FeedbackRequestHelper.uploadReplyImage(base64, token);
                        else return FeedbackRequestHelper.uploadImage(base64);
                    }
                })
                .filter(new Predicate<FeedbackRequestResult>() {
                    @Override
                    public boolean test(FeedbackRequestResult result) {
                        // Dropping results without a URL means the output can hold fewer URLs than
                        // there were input paths, and the caller gets no signal for the missing
                        // ones beyond this log line.
                        if (result.getImageUrl() == null) {
                            Log.w("TAG", "image upload fail :" + result.getMessage());
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Function<FeedbackRequestResult, String>() {
                    @Override
                    public String apply(FeedbackRequestResult result) {
                        // A non-200 state is only logged. The image URL is still returned, and it
                        // may be empty. Results without an image URL are skipped above.
                        if ("200".equals(result.getState())) {
                            Log.i("TAG", "image upload success :" + result.getMessage());
                        } else {
                            Log.w("TAG", "image upload fail :" + result.getMessage());
                        }
                        return result.getImageUrl();
                    }
                });

    }

}
