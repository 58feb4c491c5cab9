/*
 * Declares three form-encoded POST calls that differ only in the result type they parse; each
 * sends a map as URL-encoded fields to a path chosen by functionId. The baseUrl constant is the
 * field ApiServiceFactory reads by reflection.
 */
package com.jd.feedback.network;

import com.jd.feedback.network.result.FeedbackRequestResult;
import com.jd.feedback.network.result.MessageRequestResult;
import com.jd.feedback.network.result.StatisticsRequestResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IFeedbackApiService {
    public static final String baseUrl = "https://service.example";

    /**
     * The leading slash resolves the path from the host root, so functionId "openFeedback" posts
     * to /openFeedback.
     */
    @POST("/{functionId}")
    @FormUrlEncoded
    Observable<FeedbackRequestResult> fetchFeedback(@Path("functionId") String functionId, @FieldMap(encoded = false) Map<String, String> params);

    @POST("/{functionId}")
    @FormUrlEncoded
    Observable<MessageRequestResult> fetchMessages(@Path("functionId") String functionId, @FieldMap(encoded = false) Map<String, String> params);

    @POST("/{functionId}")
    @FormUrlEncoded
    Observable<StatisticsRequestResult> fetchStatistics(@Path("functionId") String functionId, @FieldMap(encoded = false) Map<String, String> params);
}
