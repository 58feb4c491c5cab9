// Stand-in, under Robolectric, for the native Lua engine behind com.jd.jdirr.LuaCpp (library frostfire) that runs
// the effects' script: a plain engine that takes the JSON commands the effects send ({"funcName", "params"}) and
// keeps what they set per app: the frame size, the makeup styles by type (1 beauty and colour filter, 2 reshape,
// 3 a 3D/gesture prop, 16 face points, 15/20 mouth/blink detection), the props loaded, the faces of the last frame
// and the frames drawn. A prop loads when its path is a model package (a zip holding model.json). Each applyMakeup
// is answered on the registered callback as the script does ({"func":"onApplyMakeup","params":{type,result,msg}},
// result 0 accepted, -1 refused). A line per command goes to StandIns.heard("engine", ...); the per-frame commands
// only when what they set changes.
package shadows.jdirr;

import android.content.res.AssetManager;
import android.util.Base64;

import com.jd.jdirr.LuaCpp;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipFile;

import standin.StandIns;

@Implements(LuaCpp.class)
public class ShadowLuaCpp {
    private static final List<String> PER_FRAME = Arrays.asList("updateFaceTrace", "setInputTexture", "setRenderTarget",
            "setScreenDirection", "switchCamera", "updateMaskID", "updateBackground", "call_draw");

    /** One running script. */
    public static class App {
        public String script;
        public int width;
        public int height;
        /** Style per makeup type while enabled. */
        public final Map<Integer, JSONObject> makeup = new LinkedHashMap<>();
        /** Props loaded: path -> model name. */
        public final Map<String, String> props = new LinkedHashMap<>();
        public int faces;
        public int framesDrawn;
        final Map<String, String> lastParams = new HashMap<>();
        Object callback;
        Method callbackMethod;
    }

    public static final Map<Integer, App> apps = new ConcurrentHashMap<>();
    private static int nextId = 1;

    @Implementation
    protected static synchronized int CreateApp(String path, String name) {
        int id = nextId++;
        apps.put(id, new App());
        StandIns.heard("engine", "lua CreateApp", name + " -> app " + id);
        return id;
    }

    @Implementation
    protected static void InitApp(int appId, AssetManager assetManager, String startScript) {
        App app = apps.get(appId);
        if (app != null) {
            // The start script is only kept and never runs, unlike the native engine, which runs
            // it.
            app.script = startScript;
            StandIns.heard("engine", "lua InitApp", startScript);
        }
    }

    @Implementation
    protected static void SendEvent(int appId, String event) {
        // The event is only logged, so no script receives it.
        StandIns.heard("engine", "lua SendEvent", event);
    }

    @Implementation
    protected static void RegisterCallback(int appId, Object cb, String funcName) {
        App app = apps.get(appId);
        if (app == null) return;
        for (Class<?> type = cb.getClass(); type != null && app.callbackMethod == null; type = type.getSuperclass()) {
            try {
                app.callbackMethod = type.getDeclaredMethod(funcName, String.class);
                app.callbackMethod.setAccessible(true);
                app.callback = cb;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
    }

    @Implementation
    protected static void ReleaseApp(int appId) {
        if (apps.remove(appId) != null) StandIns.heard("engine", "lua ReleaseApp", "app " + appId);
    }

    @Implementation
    protected static void CallFunc(int appId, String json) {
        App app = apps.get(appId);
        if (app == null) return;
        try {
            JSONObject call = new JSONObject(json);
            String func = call.optString("funcName");
            JSONObject params = call.optJSONObject("params");
            if (params == null) params = new JSONObject();
            String told = told(func, params);
            if (PER_FRAME.contains(func) && told.equals(app.lastParams.put(func, told))) {
                run(app, func, params);
                return;
            }
            String answer = run(app, func, params);
            StandIns.heard("engine", "lua " + func, answer == null ? told : told + " -> " + answer);
        } catch (Exception e) {
            StandIns.heard("engine", "lua refused", json + ": " + e);
        }
    }

    /** Runs a command; gives the answer of one that is answered. */
    private static String run(App app, String func, JSONObject params) throws Exception {
        switch (func) {
            case "init":
                app.width = params.getInt("width");
                app.height = params.getInt("height");
                break;
            case "updateFaceTrace":
                app.faces = faceCount(params.getString("buffer"));
                break;
            case "call_draw":
                app.framesDrawn++;
                break;
            case "applyMakeup":
                return applyMakeup(app, params.getInt("type"), params.getBoolean("enable"), params.optJSONObject("style"));
            default:
                break;
        }
        return null;
    }

    private static String applyMakeup(App app, int type, boolean enable, JSONObject style) throws Exception {
        int result = 0;
        String msg = "";
        if (type == 3 && style != null) {
            String path = style.optString("path");
            msg = path;
            if (!enable) {
                app.props.remove(path);
            } else {
                String name = modelName(path);
                if (name == null) {
                    result = -1;
                } else {
                    app.props.put(path, name);
                }
            }
        } else if (enable) {
            app.makeup.put(type, style);
        } else {
            app.makeup.remove(type);
        }
        if (app.callback != null) {
            JSONObject params = new JSONObject().put("type", type).put("result", result).put("msg", msg);
            app.callbackMethod.invoke(app.callback, new JSONObject().put("func", "onApplyMakeup").put("params", params).toString());
        }
        return type == 3 && enable ? (result == 0 ? "loaded " + app.props.get(msg) : "refused") : type == 3 ? "unloaded" : "applied";
    }

    /** The name in a model package, or null when the path is not one. */
    private static String modelName(String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        try (ZipFile zip = new ZipFile(file)) {
            java.util.zip.ZipEntry entry = zip.getEntry("model.json");
            if (entry == null) return null;
            return new JSONObject(new String(zip.getInputStream(entry).readAllBytes(), "UTF-8")).optString("name");
        } catch (Exception e) {
            return null;
        }
    }

    /** The face count at the head of the tracker's result (little-endian int). */
    private static int faceCount(String base64) {
        byte[] data = Base64.decode(base64, Base64.NO_WRAP);
        return data.length < 4 ? 0 : ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /** The object with its numbers to two decimals, for a short line. */
    private static JSONObject rounded(JSONObject json) throws Exception {
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) rounded((JSONObject) value);
            else if (value instanceof Double || value instanceof Float) json.put(key, Math.round(((Number) value).doubleValue() * 100) / 100.0);
        }
        return json;
    }

    /** What a command told, for the line: the face buffer as its face count. */
    private static String told(String func, JSONObject params) throws Exception {
        if (func.equals("updateFaceTrace")) {
            return faceCount(params.getString("buffer")) + " face(s), " + params.optInt("len") + " bytes";
        }
        params = new JSONObject(params.toString());
        JSONObject style = params.optJSONObject("style");
        if (style != null && style.has("path")) {
            style.put("path", new File(style.getString("path")).getName()); // the model's file, its folder left out
        }
        return rounded(params).toString().replace("\\/", "/");
    }
}
