/*
 * Supplies the host callbacks that the AmApp library calls through AmApp.AmInterface, using one
 * process-wide instance built from the Application. Most callbacks return fixed values (false or
 * null) or do nothing. The two that do work are get3DModelDirectory, which returns the
 * application's external files directory, and startRequest, which runs GET requests on the calling
 * thread through the shared OkHttp client and reports the outcome to the listener. getInstance
 * must be called with a real Application before a directory path can be returned.
 */
package id.vellatec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.jd.arbusiness.Constants;
import com.jd.arbusiness.jack.AmApp;
import com.jd.arbusiness.jack.http.AmHttp;
import com.jd.arbusiness.jack.permission.AmPermissionHelper;
import com.jd.arbusiness.jack.ui.AmDialogFactory;
import com.jd.sentry.performance.network.instrumentation.okhttp3.ShooterOkhttp3Instrumentation;

import id.vellatec.net.HttpClient;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Request;
import okhttp3.Response;

public class LiveAmApp implements AmApp.AmInterface {
    private Application application;

    /**
     * Set once by getInstance and then reused, so the Application passed on any later call is
     * ignored.
     */
    private static volatile AmApp.AmInterface mApp;

    /**
     * Synchronized so two threads calling at the same time cannot create two instances; the first
     * caller's Application is kept for good.
     */
    public static synchronized AmApp.AmInterface getInstance(Application application) {
        if (mApp == null) {
            mApp = new LiveAmApp(application);
        }
        return mApp;
    }

    private LiveAmApp() {
    }

    private LiveAmApp(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return this.application;
    }

    @Override
    public boolean hasGrantedPermissions(Activity activity, Bundle savedInstanceState, String[] permissions, boolean randomCodeUsed, AmPermissionHelper.AbstractPermissionResultCallBack callBack) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return null;
    }

    @Override
    public String get3DModelDirectory() {
        // Returns the root of the app-specific external files area; it is null only when the
        // instance was built without an Application.
        return application != null ? application.getExternalFilesDir(null).toString() : null;
    }

    @Override
    public AmDialogFactory.AmDialog createDialogWithStyle1(Context context, CharSequence title, String message) throws IllegalArgumentException {
        return null;
    }

    @Override
    public AmDialogFactory.AmDialog createDialogWithStyle2(Context context, CharSequence title, String message, String extraMessage) throws IllegalArgumentException {
        return null;
    }

    @Override
    public void startRequest(String url, boolean isPost, boolean isGetFile, HashMap<String, String> param, AmHttp.AmOnHttpListener listener) {
        // only GET requests are handled
        if (!isPost) {
            // For POST the listener is never called, neither onEnd nor onError. A GET blocks the
            // calling thread until the response arrives.
            requestGetBySyn(url, isGetFile, param, listener);
        }
    }

    private void requestGetBySyn(String url, boolean isGetFile, HashMap<String, String> param, AmHttp.AmOnHttpListener listener) {
        try {
            StringBuilder sb = new StringBuilder();
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // The suffix goes onto the end of the whole url string, so the query built below is
            // placed after ".do".
            if (path.contains(Constants.DEVICE_SUPPORT_SUFFIX)) url += ".do";
            if (param != null) {
                // The caller's map is changed in place: an existing "version" value is replaced
                // with "1.0", and a missing one is not added.
                if (param.containsKey("version")) {
                    param.put("version", "1.0");
                }
                // HashMap iteration order is unspecified, so parameter order in the query can
                // vary. Values are URL-encoded as UTF-8 and keys are not, so {q:"a b"} becomes
                // "q=a+b". A null value makes encode throw, which ends up in onError.
                Iterator<String> params = param.keySet().iterator();
                int i = 0;
                while (params.hasNext()) {
                    String key = params.next();
                    if (i > 0) sb.append("&");
                    sb.append(String.format("%s=%s", key, URLEncoder.encode(param.get(key), "utf-8")));
                    i++;
                }
                url = String.format("%s?%s", url, sb.toString());
            }

            Log.d("log_vellatec", url);
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();

            Response response = ShooterOkhttp3Instrumentation.newCall(HttpClient.getOkHttpClient(), request).execute();
            if (listener != null) {
                // In file mode the body stream is handed over without checking the status code.
                // The stream stays open after this method returns, so reading and closing it is
                // left to the listener.
                if (isGetFile) {
                    AmHttp.AmHttpResponse httpResponse = new AmHttp.AmHttpResponse("file");
                    httpResponse.inputStream = response.body().byteStream();
                    response.body().contentLength();
                    listener.onEnd(httpResponse);
                } else {
                    // isSuccessful means a 2xx status. The body is then read fully into a string;
                    // any other status is reported with the response's description as the error
                    // message.
                    if (response.isSuccessful()) {
                        listener.onEnd(new AmHttp.AmHttpResponse(response.body().string()));
                    } else {
                        listener.onError(new AmHttp.AmHttpError(new Throwable(response.toString())));
                    }
                }
            }
        } catch (Exception e) {
            // This also catches exceptions thrown from inside the listener's own onEnd, so a
            // listener can get onError right after onEnd.
            if (listener != null) listener.onError(new AmHttp.AmHttpError(e));
        }
    }
}
