/*
 * Builds effect profiles and sends each one to the renderer through applyMakeup. Depending on the
 * constructor used, applyMakeup either sends a JSON applyMakeup call through a LuaController or
 * calls JdArMakeup directly with a native handle. Beauty and reshape settings build up in two
 * long-lived profiles, and each change resends the whole profile. Props, feature points, blink
 * detection and mouth detection are sent as fresh one-off profiles.
 */
package com.jd.libareffects;

import com.jd.jdfacetracker.JdArMakeup;
import com.jd.libareffects.Utils.Logger;
import com.jd.libareffects.lua.LuaController;
import com.jd.libareffects.profile.ArAnimationProfile;
import com.jd.libareffects.profile.BaseMakeupProfile;
import com.jd.libareffects.profile.FaceBeautyProfile;
import com.jd.libareffects.profile.FaceReshapeProfile;

import org.json.JSONException;

/**
 * 视觉效果帮助类
 */
public class MakeupHelper {
    public static String TAG = "MakeupHelper";
    /**
     * Null when the handle constructor is used; when set, it takes priority in applyMakeup.
     */
    private LuaController mLuaController; //通过lua 参数参数
    /**
     * Stays -1 with the Lua constructor; only values above 0 reach JdArMakeup.
     */
    private int mMakeupLibHandle = -1;    //阿凡达句柄
    /**
     * Set only by applyFilter and the two-float applyBeauty; until one of them runs, an enabling
     * reshape first resends the beauty profile.
     */
    private boolean mHadBeauty = false;   //是否已美颜
    private FaceReshapeProfile mFaceReshapeProfile; //形变
    private FaceBeautyProfile mFaceBeautyProfile;   //美颜滤镜


    /************************************   美颜特效控制 *****************************************************************/

    /**
     * 构造函数
     */
    MakeupHelper(LuaController luaController) {
        mFaceReshapeProfile = new FaceReshapeProfile();
        mFaceBeautyProfile = new FaceBeautyProfile();
        mLuaController = luaController;
    }

    MakeupHelper(int makeupLibHandle) {
        mFaceReshapeProfile = new FaceReshapeProfile();
        mFaceBeautyProfile = new FaceBeautyProfile();
        mMakeupLibHandle = makeupLibHandle;
    }
    /**
     *
     * 美颜特效调节
     * @param makeupType  TODO 输入参数为组件，这里先使用常量，这里后期通过MakeupConst管理，统一
     * @param strength
     * @param enable
     */
    public void applyBeauty(int makeupType, float strength, boolean enable) {
        Logger.d(TAG + ":applyBeauty()  type=" + makeupType + " strength:" + strength);
        mFaceBeautyProfile.setEnable(enable);
        // The profile keeps strengths set earlier for other types, so the full accumulated beauty
        // state is sent, not just this change.
        mFaceBeautyProfile.setStrength(makeupType, strength);
        applyMakeup(mFaceBeautyProfile);
    }

    /**
     * 形变特效调节
     * @param makeupType
     * @param strength
     * @param enable
     */
    public void applyReshape(int makeupType, float strength, boolean enable) {
        Logger.d(TAG + ":applyReshape()  type=" + makeupType + " strength:" + strength);
        //TODO 美颜录制问题
        //TODO 形变会影响美颜的参数与图像原始尺寸  这块逻辑需要放到JNI，否则判断不了分辨率信息和系统方向
        if (!mHadBeauty && enable) {
            // 未进行过美颜的变型操作，默认先加一个美颜的滤镜
            applyMakeup(mFaceBeautyProfile);
        }
        mFaceReshapeProfile.setEnable(enable);
        mFaceReshapeProfile.setStrength(makeupType, strength);
        applyMakeup(mFaceReshapeProfile);
    }

    /**
     * 瘦脸处理
     *
     * @param strength: 0.0~1.0
     * @param faceLift: 0.0~1.0
     */
    @Deprecated
    public void applyFaceLift(float strength, float faceLift) {
        Logger.d(TAG + ":applyFaceLift()  strength=" + strength + " faceLift:" + faceLift);
        //TODO 美颜录制问题
        //TODO 形变会影响美颜的参数与图像原始尺寸  这块逻辑需要放到JNI，否则判断不了分辨率信息和系统方向
        if (!mHadBeauty) {
            // 未进行过美颜的变型操作，默认先加一个美颜的滤镜
            applyMakeup(mFaceBeautyProfile);
        }
        mFaceReshapeProfile.setStrength(0, strength);
        mFaceReshapeProfile.setStrength(1, faceLift);
        applyMakeup(mFaceReshapeProfile);
    }

    /**
     * 美颜，调节光滑度和雪白度
     *
     * @param smoothStrength
     * @param whiteStrength
     */
    @Deprecated
    public void applyBeauty(float smoothStrength, float whiteStrength) {
        Logger.d(TAG + ":applyBeauty()  smoothStrength=" + smoothStrength + " whiteStrength:" + whiteStrength);
        mFaceBeautyProfile.setStrength(100, smoothStrength);
        mFaceBeautyProfile.setStrength(101, whiteStrength);
        applyMakeup(mFaceBeautyProfile);
        // Marked only after the profile has been sent.
        mHadBeauty = true;
    }

    /**
     * 美颜滤镜设置
     *
     * @param filterPath
     */
    public void applyFilter(String filterPath) {
        Logger.d(TAG + ":applyFilter()  path=" + filterPath);
        mFaceBeautyProfile.setFilterPath(filterPath);
        applyMakeup(mFaceBeautyProfile);
        mHadBeauty = true;
    }

    /**
     * 美颜滤镜设置
     *
     * @param filterPath  滤镜素材路径
     * @param intensity   强度
     */
    public void applyFilter(String filterPath,float intensity) {
        Logger.d(TAG + ":applyFilter()  path=" + filterPath);
        mFaceBeautyProfile.setFilterPath(filterPath,intensity);
        applyMakeup(mFaceBeautyProfile);
        mHadBeauty = true;
    }

    /************************************  道具控制 *****************************************************************/
    /**
     * 阿凡达加载素材
     *
     * @param localPath
     */
    public void loadDynamicResource(String localPath) {
        Logger.d(TAG + ":loadDynamicResource() localPath=" + localPath);
        // A fresh profile carries only this path and the fixed face mask; no earlier prop settings
        // are sent with it.
        ArAnimationProfile animationProfile = new ArAnimationProfile();
        animationProfile.setPath(localPath);
        //TODO 应该每个素材自带
        animationProfile.setFaceMaskPath("MakeupResource/FaceMask/Head_KeyPoint_OBJ_V3.1.zip");
        applyMakeup(animationProfile);
    }

    /**
     * 卸载素材
     *
     * @param localPath
     */
    public void unloadDynamicResource(String localPath) {
        Logger.d(TAG + ":unloadDynamicResource() "); //TODO 这里添加localPath到日志
        ArAnimationProfile animationProfile = new ArAnimationProfile();
        // A disabled profile carrying the same path and face mask lets the renderer identify which
        // material to remove.
        animationProfile.setEnable(false);
        animationProfile.setPath(localPath);
        //TODO 应该每个素材自带
        animationProfile.setFaceMaskPath("MakeupResource/FaceMask/Head_KeyPoint_OBJ_V3.1.zip");
        applyMakeup(animationProfile);
    }

    /**
     * 关键点位置是否显示
     *
     * @param enable
     */
    public void applyFeaturePoint(boolean enable) {
        Logger.d(TAG + ":applyFeaturePoint()" + "display=" + enable);
        // 16：关键点显示
        BaseMakeupProfile baseMakeupProfile = new BaseMakeupProfile(16);
        // Only the disabled case is set here; the enabled case relies on the profile's own
        // default.
        if (!enable) {
            baseMakeupProfile.setEnable(false);
        }
        applyMakeup(baseMakeupProfile);
    }

    /**
     * 眨眼检测开关
     * TODO 待移除到doDetectExpress
     *
     * @param enable
     */
    public void applyBlinkDetect(boolean enable) {
        Logger.d(TAG + ":applyBlinkDetect()" + "display=" + enable);
        // 20：眨眼检测
        BaseMakeupProfile baseMakeupProfile = new BaseMakeupProfile(20);
        // Called with false by ActionHelper after a blink match, and with true by its
        // enableDetect.
        if (!enable) {
            baseMakeupProfile.setEnable(false);
        }
        applyMakeup(baseMakeupProfile);
    }

    /**
     * 嘴巴检测开关
     *
     * @param enable
     */
    public void applyMouthDetect(boolean enable) {
        Logger.d(TAG + ":applyMouthDetect()" + "display=" + enable);
        // 15：嘴巴检测
        BaseMakeupProfile baseMakeupProfile = new BaseMakeupProfile(15);
        // The same pattern as blink detection: only a disable is written explicitly.
        if (!enable) {
            baseMakeupProfile.setEnable(false);
        }

        applyMakeup(baseMakeupProfile);
    }

    /************************************  公共方法 *****************************************************************/
    /**
     * 向JNI发送数据
     *
     * @param baseMakeupProfile
     */
    public void applyMakeup(BaseMakeupProfile baseMakeupProfile) {
        // A null profile is logged and dropped, and nothing reaches either backend.
        if (baseMakeupProfile == null) {
            Logger.d(TAG + ":applyMakeup()  profile = null" );
            return;
        }
        int type = baseMakeupProfile.getType();
        boolean enable = baseMakeupProfile.isEnable();
        String json = null;
        try {
            // If serialization throws, json stays null and is sent as the text null (Lua path) or
            // as null (handle path).
            json = baseMakeupProfile.asJson().toString();
        } catch (JSONException e) {
            Logger.e(e);
        }

        // The Lua controller wins when present; otherwise the handle must be above 0, and with
        // neither nothing is sent.
        if (mLuaController != null) {
            // For a mouth-detection disable this gives {"funcName":"applyMakeup",
            // "params":{"type": 15,"enable": false,"style":{...}}}, with the profile JSON embedded
            // unquoted.
            String msg = "{\"funcName\":\"applyMakeup\", \"params\":{\"type\": " + type + ",\"enable\": " + enable
                    + ",\"style\":" + json + "}}";
            Logger.d("applyMakeupProfile msg: " + msg);
            mLuaController.callFunc(msg);
        } else if (mMakeupLibHandle > 0) {
            //句柄有效时才调用
            JdArMakeup.applyMakeup(mMakeupLibHandle, type, enable, json);
        }
    }
}
