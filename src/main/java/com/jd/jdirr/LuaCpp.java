/*
 * Loads the native frostfire library and declares native entry points that create, initialize,
 * send events to, register callbacks on, call into and release an app identified by an int app_id.
 * These native methods only link after loadLuaLibrary has loaded the library.
 */
package com.jd.jdirr;

import android.content.res.AssetManager;
import android.util.Log;

public class LuaCpp {
    public  static boolean loadLuaLibrary()
    {
        try
        {
            Log. d("LuaNative", "frostfire::LuaNative:loadLuaLibrary(1811)");
            System. loadLibrary("frostfire");
            return true;
        } catch (Error e) {
            e. printStackTrace();
        } catch (Exception e) {
            e. printStackTrace();
        }
        return  false;
    }


    public static native int  CreateApp(String path, String name);
    public static native void InitApp(int app_id,AssetManager assetManager, String start_script);
    public static native void SendEvent(int app_id,String event);
    public static native void RegisterCallback(int app_id,Object cb,String funcname);
    public static native void ReleaseApp(int app_id);
    public static native void CallFunc(int app_id,String funcname);


}
