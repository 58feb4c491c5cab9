// Stand-in for the maker's AR resource SDK (not in the tree): fetches the device's AR support and the
// list of 3D/gesture models from the AR resource server at the given base url, and downloads model
// files into the app's model folder, all through the app's AmInterface.startRequest (GET), one request
// at a time on a worker thread, which also runs the callbacks. The server's protocol:
//   GET <url>/deviceSupport(.do)?model=<Build.MODEL>&version=1.0 -> {"faceNum":n,"propSt":0|1,"gestureSt":0|1}
//   GET <url>/models?version=1.0 -> [{"name":..,"logo":<url>,"content":<model file url>,"type":0|1}, ...]
//   GET <model file url> -> the model package (a zip), kept as <get3DModelDirectory()>/arModels/<last path segment>;
//   what does not open as a zip (a refusal's error page) is not kept and is reported to onError
package com.jd.arbusiness;

import android.net.Uri;

import com.jd.arbusiness.bean.DeviceSupportInfo;
import com.jd.arbusiness.bean.ModelsInfo;
import com.jd.arbusiness.interfaces.DeviceSupportInfoCb;
import com.jd.arbusiness.interfaces.ThreeDModelDownloadCb;
import com.jd.arbusiness.interfaces.ThreeDModelsInfoCb;
import com.jd.arbusiness.jack.AmApp;
import com.jd.arbusiness.jack.http.AmHttp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class ArSdkManager {
    private interface Answer {
        void handle(AmHttp.AmHttpResponse response) throws Exception;
    }

    private final String url;
    private final AmApp.AmInterface app;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** Requests queued or running, with their callbacks, across managers. */
    private static final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();

    /** Whether a request or its callback is still under way (the start waits for it, as for the app's other calls). */
    public static boolean busy() {
        return pending.get() > 0;
    }

    public ArSdkManager(String url, AmApp.AmInterface app) {
        this.url = url;
        this.app = app;
    }

    public void getDeviceSupportInfo(String model, DeviceSupportInfoCb cb) {
        HashMap<String, String> param = versionParam();
        param.put("model", model);
        get(url + "/" + Constants.DEVICE_SUPPORT_SUFFIX, param, false, response -> {
            JSONObject json = new JSONObject(response.content);
            DeviceSupportInfo info = new DeviceSupportInfo();
            info.faceNum = json.optInt("faceNum");
            info.propSt = json.optInt("propSt");
            info.gestureSt = json.optInt("gestureSt");
            cb.onEnd(info);
        }, cb::onError);
    }

    /** Models already downloaded come with their local path. */
    public void get3DModelsInfo(ThreeDModelsInfoCb cb) {
        get(url + "/models", versionParam(), false, response -> {
            JSONArray array = new JSONArray(response.content);
            ArrayList<ModelsInfo> models = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ModelsInfo info = new ModelsInfo();
                info.name = json.optString("name");
                info.logo = json.optString("logo");
                info.content = json.optString("content");
                info.type = json.optInt("type");
                File file = localFile(info.content);
                info.localPath = file.exists() ? file.getPath() : null;
                models.add(info);
            }
            cb.onEnd(models);
        }, cb::onError);
    }

    public void download3DModelFile(String modelUrl, ThreeDModelDownloadCb cb) {
        get(modelUrl, null, true, response -> {
            File file = localFile(modelUrl);
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = response.inputStream; OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(part)) {
                zip.size();
            } catch (java.io.IOException e) {
                part.delete();
                throw new java.io.IOException("not a model package: " + modelUrl, e);
            }
            if (!part.renameTo(file)) {
                throw new java.io.IOException("cannot save " + file);
            }
            cb.onEnd(file.getPath());
        }, cb::onError);
    }

    public void cleanAllModelsFile() {
        File[] files = modelsDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void destroy() {
        worker.shutdownNow();
    }

    private HashMap<String, String> versionParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("version", "1.0");
        return param;
    }

    private File modelsDir() {
        return new File(app.get3DModelDirectory(), "arModels");
    }

    private File localFile(String modelUrl) {
        return new File(modelsDir(), String.valueOf(Uri.parse(modelUrl).getLastPathSegment()));
    }

    private void get(String requestUrl, HashMap<String, String> param, boolean isFile, Answer answer, Consumer<Exception> onError) {
        if (worker.isShutdown()) {
            return;
        }
        pending.incrementAndGet();
        try {
            worker.execute(() -> {
                try {
                    request(requestUrl, param, isFile, answer, onError);
                } finally {
                    pending.decrementAndGet();
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException e) {
            pending.decrementAndGet();
        }
    }

    private void request(String requestUrl, HashMap<String, String> param, boolean isFile, Answer answer, Consumer<Exception> onError) {
        app.startRequest(requestUrl, false, isFile, param, new AmHttp.AmOnHttpListener() {
            @Override
            public void onEnd(AmHttp.AmHttpResponse response) {
                try {
                    answer.handle(response);
                } catch (Exception e) {
                    onError.accept(e);
                }
            }

            @Override
            public void onError(AmHttp.AmHttpError error) {
                onError.accept(new Exception(error.throwable));
            }
        });
    }
}
