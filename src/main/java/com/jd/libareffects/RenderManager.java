/*
 * Wraps a face-tracking and makeup rendering pipeline behind one entry point that a camera app
 * drives frame by frame. init must run first, on the GL thread. It loads the native library, then
 * builds either a LuaController or a native makeup handle depending on useLua, then the face
 * detector, an fps counter, and the action and green-screen helpers, which share the detector and
 * one thread pool. Each camera buffer goes through detectFace, and its FaceResult is handed to
 * processTexture, which renders into the output texture through drawFrame. Most setters forward to
 * MakeupHelper and return early until mInited is true. release tears the pieces down and lets init
 * run again.
 */
package com.jd.libareffects;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.AssetManager;
import android.opengl.Matrix;

import com.jd.arvrlib.facetracker.FaceDetect;
import com.jd.arvrlib.facetracker.bean.FaceResult;
import com.jd.jdfacetracker.JdArMakeup;
import com.jd.libareffects.Utils.FpsHelper;
import com.jd.libareffects.Utils.GLTools;
import com.jd.libareffects.Utils.Logger;
import com.jd.libareffects.lua.LuaController;
import com.jd.libareffects.profile.BaseMakeupProfile;

public class RenderManager {
    public static String TAG = "JDRenderManager";
    /**
     * Handle from arAnimationCreate; it is only set on the non-Lua path, and stays -1 when no
     * AssetManager is available.
     */
    private int mAnimationHandle = -1;
    /**
     * jdarmakeup库上下文句柄
     */
    private int mMakeupLibHandle = -1;

    /**
     * Built in init on either path, wrapping the LuaController or the native handle, so the effect
     * setters work the same way whichever path is used.
     */
    private MakeupHelper mMakeupHelper;
    private ActionHelper mActionHelper;
    /**
     * One pool shared by ActionHelper and GreenSegHelper; release shuts it down after the face
     * detector.
     */
    private ThreadPoolObject mThreadPoolObject;

    /**
     * 3D模型旋转矩阵
     */
    private float[] mRotateMat = new float[16];
    /**
     * 上下文环境
     */
    private Context mContext;

    /**
     * 是否已初始化
     */
    private boolean mInited = false;

    /**
     * 3D模型网格数据路径
     */
    private String m3DModelPath = null;
    /**
     * Defaults apply until init stores the caller's size; the Lua render commands in drawFrame use
     * these fields, not the per-call surface size.
     */
    private int mWidth = 1280;
    private int mHeight = 720;
    private LuaController mLuaController;
    /**
     * Text form of mRotateMat, built once in init so that each Lua call_draw command can embed it
     * without formatting it again.
     */
    private String mRotateMatArr;
    /**
     * Chooses the rendering path in init and drawFrame; changing it after init would send
     * drawFrame down a path whose objects were never built.
     */
    private boolean useLua = true;

    private FaceDetect mFaceDetect; //人脸关键点检测辅助类
    private FpsHelper mFpsHelper;
    private GreenSegHelper mGreenSegHelper;
    private IStateListener mStateListener;

    /**
     * Routes Lua-side events: close results go to ActionHelper, apply results go to the registered
     * IStateListener, and detected expressions go to ActionHelper.
     */
    private LuaController.ILuaCallback mLuaCallback = new LuaController.ILuaCallback() {
        @Override
        public void onCloseMakeup(int type, int result, String msg) {
            onCloseMakeupCallback(type, result, msg);
        }

        @Override
        public void onApplyMakeup(int type, int result, String msg) {
            onApplyMakeupCallback(type, result, msg);
        }

        @Override
        public void onLuaCallback(String str) {

        }

        @Override
        public void onExpressionDetected(String expression) {
            if (mActionHelper != null) {
                mActionHelper.onExpressionDetected(expression);
            }
        }
    };

    /**
     * reqGlEsVersion packs the major version in the upper 16 bits and the minor version in the
     * lower 16 bits. The check accepts anything above 2.0, for example 0x30000 for 3.0 or 0x20001
     * for 2.1. A null context, service or configuration counts as unsupported.
     */
    private static boolean supportsEs3(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        if (configurationInfo == null) {
            return false;
        }
        return configurationInfo.reqGlEsVersion > 0x20000;
    }

    /**
     * 初始化
     * 注意：opengl资源需在opengl线程调用
     */
    public int init(Context context, int width, int height) {
        // The size and context fields are written before any check, so a call that returns -4 or
        // -7, or one made when already initialised, still overwrites mWidth, mHeight and mContext.
        Logger.dd(":init()" + "width=" + width + ";height=" + height + ";arversion:2021-11-16 18:49:19;buildName:3.2");

        try {
            mWidth = width;
            mHeight = height;
            mContext = context;

            if ((null == context) || (width < 1) || (height < 1)) {
                return -4;
            }

            //检测机型版本不支持
            if(!supportsEs3(context)) {
                return -7;
            }

            // A second init after success returns 0 without rebuilding anything; only release
            // clears mInited.
            if (mInited) {
                //已经初始化成功
                return 0;
            }

            if (!JdArMakeup.loadLibrary()) {
                Logger.e("JdArMakeup.loadLibrary()error!");
                return -5;
            }
            // Identity matrix with Y scaled by -1, which flips the model vertically. Its diagonal
            // is 1, -1, 1, 1.
            Matrix.setIdentityM(mRotateMat, 0);
            Matrix.scaleM(mRotateMat, 0, 1.0f, -1.0f, 1.0f);
            mRotateMatArr= changeRotateMat(mRotateMat);

            if (useLua) {
                mLuaController = new LuaController();
                boolean success = mLuaController.init(mContext, mLuaCallback, width, height);
                if (!success) {
                    Logger.e("lua init error!");
                }
                // The image loader is bound by the method name "loadTexture". Nothing else in this
                // class calls that private method, so renaming it breaks this link without any
                // compile error.
                JdArMakeup.registerImageLoader(this, "loadTexture", width, height);
                mMakeupHelper = new MakeupHelper(mLuaController);
            } else {
                //加载动画资源
                AssetManager assetMgr = context.getAssets();
                if (null != assetMgr) {
                    //创建动画实例
                    mAnimationHandle = JdArMakeup.arAnimationCreate(assetMgr);
                }
                //初始化 美型美颜与3D动画
                mMakeupLibHandle = JdArMakeup.init(this, "loadTexture", width, height);
                // A negative handle means the native context failed; the animation handle, if one
                // was created, is not attached in that case.
                if (mMakeupLibHandle < 0) {
                    return -5;
                }
                //调用applyExtendRender把animation扩展到jdarmakeup上下文中
                if (mAnimationHandle > 0) {
                    JdArMakeup.applyExtendRender(mMakeupLibHandle, mAnimationHandle, 0x29);
                    JdArMakeup.setCallback(mMakeupLibHandle,this);
                }
                mMakeupHelper = new MakeupHelper(mMakeupLibHandle);
            }
            // The pool and the face detector are created before ActionHelper and GreenSegHelper,
            // because both are passed into their constructors.
            mThreadPoolObject = new ThreadPoolObject();

            mFaceDetect = new FaceDetect();
            int re = mFaceDetect.initialize(context, width, height);
            // FaceDetect reports success as 1; any other code aborts init with -6 and leaves
            // mInited false, although the Lua or native objects created above remain.
            if (re != 1) {
                Logger.d(TAG + ":人脸关键点初始化失败~ 返回码：" + re);
                return -6;
            }

            //视频帧率检测
            mFpsHelper = new FpsHelper(200);
            mFpsHelper.setListener(new FpsHelper.FpsFreshedListener() {
                @Override
                public void onFpsFreshed(float fps, String project) {
                    Logger.dd(TAG + ":detect project:" + project + ";fps:" + fps);
                }
            });

            mActionHelper = new ActionHelper(mMakeupHelper, mFaceDetect, mThreadPoolObject);

            mGreenSegHelper = new GreenSegHelper(mContext, mFaceDetect, mThreadPoolObject);
            // Set only after every helper exists, so the mInited guards elsewhere imply that
            // mFaceDetect, mFpsHelper and the helpers are non-null.
            mInited = true;
            Logger.d("RenderManager init successed!");

            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.e("RenderManager::init()error:" + e.toString());

            return -1;
        }
    }

    /**
     * Joins the values with commas inside brackets, as a JSON array. The flipped identity gives
     * "[1.0,0.0,0.0,0.0,0.0,-1.0,0.0,...,1.0]" with 16 entries. A null or empty array yields an
     * empty string.
     */
    private String changeRotateMat(float[] arr) {
        String mat="";
        if (arr!=null&&arr.length>0){
            for (int i = 0; i < arr.length - 1; i++) {
                mat = mat  + arr[i] + ",";
            }
            mat = mat+arr[arr.length - 1];
            mat = "[" + mat + "]";
        }
        return mat;
    }
    /**
     * Called back by the native side through the name registered in init, to upload an image file
     * into the given GL texture handle.
     */
    private void loadTexture(String path,int handle,boolean flip){
        Logger.d(TAG+":loadTexture(): "+path);

        GLTools.drawFile2Texture(mContext,path,handle,flip);
    }

    /**
     * The first argument carries the callback's type, despite its parameter name; it is passed on
     * unchanged to the listener.
     */
    private void onApplyMakeupCallback(int result, int errorCode, String errorMsg) {
        Logger.d("onApplyMakeupCallback:type=" + result + ";result=" + errorCode + ";param=" + errorMsg);
        if (mStateListener != null) {
            mStateListener.onApplyMakeupCallback(result, errorCode, errorMsg);
        }
    }

    private void onCloseMakeupCallback(int result, int errorCode, String errorMsg) {
        Logger.d("onCloseMakeupCallback:type=" + result + ";result=" + errorCode + ";param=" + errorMsg);
        if (mActionHelper != null) {
            mActionHelper.onCloseModel(result, errorCode, errorMsg);
        }
    }

    /**
     * Camera-texture variant: it runs face detection on the input texture itself, then renders. It
     * returns false only when init has not completed; exceptions are logged and swallowed.
     */
    public boolean processTexture(int inputTextureId, int outTextureId, int surfanceWid, int surfaceHeight, int direction, boolean isfromBackCamera) {
        try {
            if (!mInited || mFaceDetect == null) {
                return false;
            }

            FaceResult faceInfos = mFaceDetect.detectFace(inputTextureId, direction);
            drawFrame(inputTextureId, outTextureId, surfanceWid, surfaceHeight, direction, isfromBackCamera, faceInfos);

            mFpsHelper.mark("texture");
        } catch (Throwable e) {
            Logger.e(TAG + ":processTexture(T)" + "exception=" + e.toString());
        }
        return true;
    }

    /**
     * Buffer variant: it takes a FaceResult already produced by detectFace, so no detection runs
     * here, and faceInfos may be null.
     */
    public boolean processTexture(int inputTextureId, int outTextureId, int surfanceWid, int surfaceHeight, FaceResult faceInfos, int direction, boolean isfromBackCamera) {
        try {
            if (!mInited) {
                return false;
            }

            drawFrame(inputTextureId, outTextureId, surfanceWid, surfaceHeight, direction, isfromBackCamera, faceInfos);

            mFpsHelper.mark("buffer");
        } catch (Throwable e) {
            Logger.e(TAG + ":processTexture(B)" + "exception=" + e.toString());
        }
        return true;
    }

    private void drawFrame(int inputTextureId, int outTextureId, int surfanceWid, int surfaceHeight, int direction, boolean isfromBackCamera, FaceResult faceInfos) {

        // ActionHelper's per-frame work runs before any rendering command for this frame.
        if (mActionHelper != null) {
            mActionHelper.drawFrame();
        }
        if (useLua) {
            // Pending Lua callback messages are processed before this frame's commands are queued.
            mLuaController.processCbMsg();
            //设置人脸信息
            if (faceInfos!=null&&faceInfos.byteFaceInfo!=null){
                String faces = JdArMakeup.encode(faceInfos.byteFaceInfo, faceInfos.byteFaceInfo.length);
                String face = "{\"funcName\":\"updateFaceTrace\", \"params\":{\"buffer\": \"" + faces + "\",\"len\": " + faceInfos.byteFaceInfo.length + "}}";
                mLuaController.callFunc(face);
            }
            // The order of the commands matters: input, render target, orientation and camera are
            // all set before green screen, and call_draw is always sent last.
            String inputTexture = "{\"funcName\":\"setInputTexture\", \"params\":{\"textureId\": " + inputTextureId + "}}";
            mLuaController.callFunc(inputTexture);

            String renderTarget = "{\"funcName\":\"setRenderTarget\", \"params\":{\"textureId\": " + outTextureId + ",\"imgWidth\": " + mWidth + ",\"imgHeight\": " + mHeight + "}}";
            mLuaController.callFunc(renderTarget);

            String screenDirection = "{\"funcName\":\"setScreenDirection\", \"params\":{\"direction\": " +direction + "}}";
            mLuaController.callFunc(screenDirection);

            // Back camera is sent as 1 and front camera as 0, the same convention as the native
            // switchCamera call.
            String switchCamera = "{\"funcName\":\"switchCamera\", \"params\":{\"cameraType\": " + (isfromBackCamera ? 1 : 0) + "}}";
            mLuaController.callFunc(switchCamera);

            //使用绿幕信息
            mGreenSegHelper.drawFrame(mLuaController,mWidth,mHeight);

            String call_draw = "{\"funcName\":\"call_draw\", \"params\":{\"surfaceWidth\": " + mWidth + ",\"surfaceHeight\": " + mHeight + ",\"rotateMat\": " + mRotateMatArr + "}}";
            mLuaController.callFunc(call_draw);
        } else {
            //设置输入纹理ID
            JdArMakeup.setInputTexture(mMakeupLibHandle, inputTextureId);
            //设置输出纹理ID
            JdArMakeup.setRenderTarget(mMakeupLibHandle, outTextureId, surfanceWid, surfaceHeight);
            //设置手机屏幕方向
            JdArMakeup.setScreenDirection(mMakeupLibHandle, direction);
            //指示当前是前置还是后置摄像头
            JdArMakeup.switchCamera(mMakeupLibHandle, isfromBackCamera ? 1 : 0);
            //设置人脸信息
            JdArMakeup.updateMultiFaceFeaturePoints(mMakeupLibHandle, faceInfos != null ? faceInfos.faceInfos : null);
            //使用绿幕信息
            mGreenSegHelper.drawFrame(mMakeupLibHandle,mWidth,mHeight);
            //开始美妆渲染
            JdArMakeup.onDraw(mMakeupLibHandle, surfanceWid, surfaceHeight, mRotateMat);
        }
    }


    /**
     * 人脸检测
     */
    public FaceResult detectFace(byte[] yuvData, int nWidth, int nHeight, int nBitCountPerPixel, int orient) {
        // Returns null when not initialised, when the buffer is null, or when any step throws.
        try {
            if (!mInited || mFaceDetect == null || yuvData == null) {
                return null;
            }
            if (mActionHelper != null) {
                // Gesture processing sees the raw frame before face detection, and green-screen
                // processing runs after it, on the same buffer.
                mActionHelper.processFrame(yuvData, nWidth, nHeight, nBitCountPerPixel, orient);
            }
            FaceResult infos = mFaceDetect.detectFace(yuvData, nWidth, nHeight, nBitCountPerPixel, orient);

            if(mGreenSegHelper!=null)   mGreenSegHelper.processFrame(yuvData, nWidth, nHeight, nBitCountPerPixel, orient);
            return infos;
        } catch (Throwable e) {
            Logger.e(e.toString());
            return null;
        }
    }

    //美型（参数值【0，1】）
    @Deprecated
    public void updateReshape(float strength, float faceLift) {
        // Values outside [0,1] are logged and ignored; for example, strength 1.2 leaves the
        // current reshape unchanged.
        try {
            if (!mInited || mMakeupHelper == null) {
                return;
            }
            if ((strength < 0 || strength > 1)
                    || (faceLift < 0 || faceLift > 1)) {
                Logger.e("updateReshape() params error:strength=" + strength + ";faceLift=" + faceLift);
            } else {
                mMakeupHelper.applyFaceLift(strength, faceLift);
            }
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    //美颜（参数值【0，1】）
    @Deprecated
    public void updateIntensity(float smooth, float white) {
        // Same [0,1] rule as updateReshape, applied to smoothing and whitening.
        try {
            if (!mInited || mMakeupHelper == null) {
                return;
            }
            if ((smooth < 0 || smooth > 1)
                    || (white < 0 || white > 1)) {
                Logger.e("updateIntensity() params error:smooth=" + smooth + ";white=" + white);
            } else {
                mMakeupHelper.applyBeauty(smooth, white);
            }
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    //滤镜
    public void applyFilter(Constants.FilterType filterType) {
        try {
            if (!mInited || mMakeupHelper == null || filterType == null) {
                return;
            }
            mMakeupHelper.applyFilter(filterType.value());
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    public void applyFilter(Constants.FilterType filterType, float intensity) {
        try {
            if (!mInited || mMakeupHelper == null || filterType == null) {
                return;
            }
            mMakeupHelper.applyFilter(filterType.value(), intensity);
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    //更新美型美颜
    //美型也用，美颜也用：type小于100为美型，其余为美颜
    public void updateBeautyValue(int type, float value) {
        // The type picks the target: 5 goes to applyReshape and 100 goes to applyBeauty. The true
        // flag marks the effect as enabled.
        if (!mInited || mMakeupHelper == null) {
            return;
        }
        try {
            if (type < 100) {
                //美型
                mMakeupHelper.applyReshape(type, value, true);
            } else {
                mMakeupHelper.applyBeauty(type, value, true);
            }
        } catch (Throwable e) {
            Logger.e(e.toString());

        }
    }

    /**
     * Uses the same type split as updateBeautyValue, but sends strength 0 with the enabled flag
     * false.
     */
    public void closeBeauty(int type) {
        if (!mInited || mMakeupHelper == null) {
            return;
        }
        try {
            if (type < 100) {
                //美型
                mMakeupHelper.applyReshape(type, 0.0f, false);
            } else {
                mMakeupHelper.applyBeauty(type, 0.0f, false);
            }
        } catch (Throwable e) {
            Logger.e(e.toString());

        }
    }

    //显示人脸点位
    public void applyFeaturePoint(boolean isDraw) {
        Logger.d("applyFeaturePoint()" + "display=" + isDraw);
        try {
            if (!mInited || mMakeupHelper == null) {
                return;
            }
            mMakeupHelper.applyFeaturePoint(isDraw);
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    //设置最大人脸检测数 【1， 5】
    public void setMaxFaceNumber(int maxFaceCnt) {
        Logger.d("setMaxFaceNumber()number=" + maxFaceCnt);
        try {
            if (!mInited || mFaceDetect == null) {
                return;
            }
            if (maxFaceCnt < 1 || maxFaceCnt > 5) {
                Logger.e("setMaxFaceNumber()number must from 1 to 5, param is " + maxFaceCnt);
            }
            mFaceDetect.setMaxFaceNumber(maxFaceCnt);
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    /**
     * 应用美妆效果
     */
    public void applyMakeup(BaseMakeupProfile makeupProfile) {
        // toString is called before the try block, so a null profile throws NullPointerException
        // to the caller instead of being logged.
        Logger.d("applyMakeup()profile=" + makeupProfile.toString());
        try {
            if (!mInited || mMakeupHelper == null) {
                return;
            }
            mMakeupHelper.applyMakeup(makeupProfile);
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    /**
     * 加载3D模型
     */
    public void load3DModel(String localPath) {
        Logger.d("load3DModel()localPath=" + localPath);
        //加载3D模型网格数据成功
        if (loadModel(localPath)) {
            this.m3DModelPath = localPath;
        }
    }


    /**
     * 卸载3D模型
     */
    public void unload3DModel() {
        Logger.d("unload3DModel()");
        try {
            // It unloads the last successfully loaded path. m3DModelPath is not cleared
            // afterwards, so a repeated call sends the same path again.
            if (!mInited || mMakeupHelper == null || m3DModelPath == null) {
                return;
            }
            mMakeupHelper.unloadDynamicResource(this.m3DModelPath);
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    /**
     * 加载3D模型
     */
    private boolean loadModel(String localPath) {
        try {
            if (!mInited || mMakeupHelper == null) {
                return false;
            }
            mMakeupHelper.loadDynamicResource(localPath);
            return true;
        } catch (Throwable e) {
            Logger.e(e.toString());
            return false;
        }
    }

    public void setDetectInterval(int interval) {
        try {
            // A negative interval is ignored and 0 is accepted; mActionHelper is not null-checked
            // because mInited already implies it exists.
            if (!mInited || interval < 0) {
                return;
            }
            mActionHelper.setDetectHandInterval(interval);
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    /**
     * 启动检测动态手势
     */
    public void selectGestureModel(int triggerStatus, int dynamicCount, String filePath) {
        Logger.d("selectGestureModel()" + "gestureType=" + triggerStatus + ";gestureCnt=" + dynamicCount + ";modelPath=" + filePath);
        try {
            // These gesture calls check only that the helper exists, which also holds only between
            // a successful init and release.
            if (mActionHelper != null) {
                mActionHelper.selectGestureModel(triggerStatus, dynamicCount, filePath);
            }
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    /**
     * 关闭手势动态模型
     */
    public void closeGestureModel() {
        Logger.d("closeGestureModel()");
        try {
            if (mActionHelper != null) {
                mActionHelper.closeGestureModel();
            }
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    public void setGreenSegmentVideo(String videoPath) {
    }

    public void greenSegmentOn(boolean on) {
        Logger.d("greenSegmentOn()flag=" + on);
        if (mGreenSegHelper != null) {
            mGreenSegHelper.greenSegmentOn(on);
        }
    }

    /**
     * Returns false before init and after release, since the helper is null then.
     */
    public boolean getGreenSegmentStatus() {
        if (mGreenSegHelper != null) {
            return mGreenSegHelper.getGreenSegmentStatus();
        }
        return false;
    }


    public void setGreenSegSimilarity(float factor) {
        if (mGreenSegHelper != null) {
            mGreenSegHelper.setGreenSegSimilarity(factor);
        }
    }

    public void setGreenSegmentBg(String path) {
        if (mGreenSegHelper != null) {
            mGreenSegHelper.setGreenSegmentBg(path);
        }
    }

    /**
     * The listener receives apply results from the Lua callback; it can be set before init and is
     * kept across release.
     */
    public void setStateListener(IStateListener listener) {
        this.mStateListener = listener;
    }

    public void release() {
        try {
            // Parts are freed in a fixed order: native context, face detector, thread pool, Lua,
            // action helper, then green screen. Each is nulled, so a second release skips it.
            if (mMakeupLibHandle != -1) {
                JdArMakeup.uninit(mMakeupLibHandle);
                mMakeupLibHandle = -1;
            }
            //人脸关键点辅助类释放
            if (mFaceDetect != null) {
                mFaceDetect.release();
                mFaceDetect = null;
            }
            //线程池释放
            if (mThreadPoolObject != null) {
                mThreadPoolObject.release();
                mThreadPoolObject = null;
            }
            if (mLuaController != null) {
                mLuaController.release();
                mLuaController = null;
            }
            if (mActionHelper != null) {
                mActionHelper.release();
                mActionHelper = null;
            }
            if (mGreenSegHelper != null) {
                mGreenSegHelper.release();
                mGreenSegHelper = null;
            }
            // Clearing the flag lets init build everything again; if any release step throws, the
            // later steps are skipped and the flag stays true.
            mInited = false;
            Logger.d(TAG + ":release()");
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }
}
