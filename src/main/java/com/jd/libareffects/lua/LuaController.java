/*
 * Owns at most one LuaCpp app, named by appId, which is -1 when none exists. init creates and
 * starts the app, and callFunc forwards JSON while it exists. onLuaMessage only queues what the
 * app sends; processCbMsg drains that queue and picks a callback for each message. release
 * destroys the app and drops undelivered messages, after which init may run again.
 */
package com.jd.libareffects.lua;

import android.content.Context;

import com.jd.jdirr.LuaCpp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Drives the effects' Lua app through LuaCpp. Calls go in as JSON ({"funcName", "params"}); the app's messages come
 * back ({"func", "params"}) on its own thread, are queued, and are handed to the callback by processCbMsg on the
 * render thread.
 */
public class LuaController {
    public interface ILuaCallback {
        void onCloseMakeup(int type, int result, String msg);

        void onApplyMakeup(int type, int result, String msg);

        void onLuaCallback(String msg);

        void onExpressionDetected(String expression);
    }

    private static final String START_SCRIPT = "main.lua";

    /**
     * A concurrent queue, because messages are added on the app's thread and polled on the render
     * thread.
     */
    private final ConcurrentLinkedQueue<String> messages = new ConcurrentLinkedQueue<>();
    private ILuaCallback callback;
    private int appId = -1;

    public boolean init(Context context, ILuaCallback callback, int width, int height) {
        // Already initialised returns true without creating a second app. A failed library load
        // returns false.
        if (appId != -1 || !LuaCpp.loadLuaLibrary()) {
            return appId != -1;
        }
        this.callback = callback;
        // The app works in the context's files directory.
        appId = LuaCpp.CreateApp(context.getFilesDir().getAbsolutePath(), "libareffects");
        LuaCpp.RegisterCallback(appId, this, "onLuaMessage");
        LuaCpp.InitApp(appId, context.getAssets(), START_SCRIPT);
        // The first call gives the script the frame size, e.g. {"funcName":"init",
        // "params":{"width": 720,"height": 1280}}.
        callFunc("{\"funcName\":\"init\", \"params\":{\"width\": " + width + ",\"height\": " + height + "}}");
        return true;
    }

    public void callFunc(String json) {
        // Calls made before init or after release are dropped.
        if (appId != -1) {
            LuaCpp.CallFunc(appId, json);
        }
    }

    /**
     * Called by the Lua app, by the name registered in init.
     */
    private void onLuaMessage(String msg) {
        messages.add(msg);
    }

    public void processCbMsg() {
        String msg;
        // Drains everything queued so far, so one call dispatches all messages that arrived since
        // the previous call.
        while ((msg = messages.poll()) != null) {
            try {
                JSONObject json = new JSONObject(msg);
                String func = json.optString("func");
                JSONObject params = json.optJSONObject("params");
                // A message without a params object is read as empty params, so type and result
                // come out as 0 and msg as an empty string.
                if (params == null) {
                    params = new JSONObject();
                }
                if ("onApplyMakeup".equals(func)) {
                    callback.onApplyMakeup(params.optInt("type"), params.optInt("result"), params.optString("msg"));
                } else if ("onCloseMakeup".equals(func)) {
                    callback.onCloseMakeup(params.optInt("type"), params.optInt("result"), params.optString("msg"));
                } else if ("onMouthDetected".equals(func) || "onEyeDetected".equals(func)) {
                    // Expression messages are passed on whole, as the raw JSON text.
                    callback.onExpressionDetected(msg);
                } else {
                    callback.onLuaCallback(msg);
                }
            } catch (JSONException e) {
                // Text that isn't valid JSON is still delivered, through the generic callback.
                callback.onLuaCallback(msg);
            }
        }
    }

    public void release() {
        if (appId != -1) {
            LuaCpp.ReleaseApp(appId);
            appId = -1;
        }
        // Drops messages from the released app so a later init doesn't deliver them.
        messages.clear();
    }
}
