/*
 * Arms one gesture, mouth or blink trigger at a time and loads its material once the trigger is
 * seen. selectGestureModel and closeGestureModel set the target and switch the matching detector
 * through enableDetect. processFrame samples hand detection on the thread pool no more often than
 * the interval. processGestureResult and onExpressionDetected only raise mNeedLoadGestureModel,
 * and the next drawFrame does the actual load. After a match the detector is switched off, and
 * onCloseModel re-arms it when that material is closed.
 */
package com.jd.libareffects;

import com.jd.arvrlib.facetracker.FaceDetect;
import com.jd.arvrlib.facetracker.bean.HandResult;
import com.jd.libareffects.Utils.Logger;

import org.json.JSONObject;

/**
 * 手势控制类
 */
public class ActionHelper {
    private MakeupHelper mMakeupHelper;     //道具加载控制
    private FaceDetect mFaceDetect;         //检测类
    private ThreadPoolObject mThreadPoolObject; //线程池
    /**
     * -1 means nothing is armed: closeGestureModel resets it, and onCloseModel re-enables
     * detection only while it is above -1.
     */
    private int mGestureType = -1;          //检测的手势、表情类型
    /**
     * Required matches: the number of hands showing the gesture in one frame, or 1 for a single
     * blink and 2 for a double blink in isMatchedBlink.
     */
    private int mGestureCount = 1;          //需要检测到的次数
    /**
     * Raised by the detection paths, which may run on a pool thread, and cleared by drawFrame
     * after loading; while it is true, further matches are ignored, so each trigger loads the
     * material only once.
     */
    private boolean mNeedLoadGestureModel = false; //是否加载
    private long mHandDetectLastTime = 0;          //上次检测的时间
    private int mHandDetectIntervel = 500;         //两次检测的间隔
    /**
     * Static, so the armed material path is shared by every ActionHelper instance rather than held
     * per object.
     */
    private static String mGestureModelPath; //素材路径

    public ActionHelper(MakeupHelper mMakeupHelper, FaceDetect mFaceDetect, ThreadPoolObject mThreadPoolObject) {
        this.mMakeupHelper = mMakeupHelper;
        this.mFaceDetect = mFaceDetect;
        this.mThreadPoolObject = mThreadPoolObject;
    }

    /**
     * 释放资源
     */
    public void release(){

    }

    /**
     * 绘制前执行手势检测
     * @param data
     * @param fmt
     * @param photoWidth
     * @param photoHeight
     * @param isFrontCamera
     */
    public void processFrame(byte[] data, int fmt, int photoWidth, int photoHeight, int isFrontCamera) {
        // processGestureResult clears this flag after a match, so hand sampling stops until
        // enableDetect sets it again.
        if (mFaceDetect.getDetectHandFlag()) {
            detectHand(data, fmt, photoWidth, photoHeight, isFrontCamera);
        }
    }

    /**
     * 绘制前，
     * 如果需要加载素材，就加载
     */
    public void drawFrame() {
        // The load is deferred to here so that it runs on the caller of drawFrame, not on the
        // detection thread that found the match.
        if (mNeedLoadGestureModel && mGestureModelPath != null) {
            loadGesutreModel(mGestureModelPath);
            mNeedLoadGestureModel = false;
        }
    }

    /**
     * 支持多素材识别
     * 会调用unloadDynamicResource()卸载上次的素材
     * @param gestureType
     * @param gestureCount
     * @param modelPath
     */
    public void selectGestureModel(int gestureType, int gestureCount, String modelPath) {
        Logger.d("selectGestureModel()gestureType=" + gestureType + ";gestureCnt=" + gestureCount + ";modelPath=" + modelPath);
        // The previous material is unloaded before its path is overwritten; once the path is
        // replaced it could no longer be named for unloading.
        if (mGestureModelPath != null) {
            //卸载上一个
            mMakeupHelper.unloadDynamicResource(mGestureModelPath);
        }

        //关闭上一次检测
        enableDetect(false, mGestureType);

        mGestureModelPath = modelPath;

        //开启当前检测
        mGestureType = gestureType;
        mGestureCount = gestureCount;
        // The old type was disabled just above with the old mGestureType, so switching from a
        // mouth type to a gesture type turns mouth detection off and hand detection on.
        enableDetect(true, gestureType);
    }

    /**
     * 关闭手势识别
     */
    public void closeGestureModel() {
        Logger.d("closeGestureModel()");
        //关闭检测
        enableDetect(false, mGestureType);
        if (mGestureModelPath != null) {
            //关闭模型
            mMakeupHelper.unloadDynamicResource(mGestureModelPath);
            mGestureModelPath = null;
        }
        // Resetting to -1 stops onCloseModel from re-arming anything.
        mGestureType = -1;
    }

    /**
     * 表情检测回调
     * @param result
     */
    public void onExpressionDetected(String result) {
        if (result == null)
            return;

        try {
            JSONObject resultData = new JSONObject(result);
            // If the key is missing, opt yields null and toString throws; the catch below logs it
            // and the callback is dropped.
            String func = resultData.opt("func").toString();    //方法名
            JSONObject params = new JSONObject(resultData.opt("params").toString());  //结果
            if (func != null && "onMouthDetected".equals(func)) {

                //检测张嘴
                if (params.optInt("mouthType") == GestureExpressionType.getMouthType(mGestureType)) {
                    //当前模型不为null并且没在加载模型时候设置
                    if (mGestureModelPath != null && !mNeedLoadGestureModel) {
                        mNeedLoadGestureModel = true;
                        // Mouth detection is switched off after the first match; onCloseModel
                        // turns it back on when this material is closed.
                        mMakeupHelper.applyMouthDetect(false);
                    }
                }
            } else if (func != null && "onEyeDetected".equals(func)) {

                //检测眨眼
                if (isMatchedBlink(params.optInt("eyeType"))) {
                    //当前模型不为null并且没在加载模型时候设置
                    if (mGestureModelPath != null && !mNeedLoadGestureModel) {
                        mNeedLoadGestureModel = true;
                        mMakeupHelper.applyBlinkDetect(false);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }

    }

    /**
     * 关闭素材回调
     *
     * @param material_type
     * @param material_id
     * @param localPath
     */
    public void onCloseModel(int material_type, int material_id, String localPath) {
        // Only closing the material this helper armed re-enables its detector; closing any other
        // path leaves detection as it is.
        if (localPath != null && localPath.equals(mGestureModelPath) && mGestureType > -1) {
            //打开上次关闭的
            enableDetect(true, mGestureType);
        }
    }

    /**
     * 设置手势识别间隔
     *
     * @param interval
     */
    public void setDetectHandInterval(int interval) {
        mHandDetectIntervel = interval;
        // The value is kept here for the throttle in detectHand and also passed to the detector.
        mFaceDetect.setDetectHandInterval(mHandDetectIntervel);
    }

    // 内部方法

    /**
     * 控制手势检测调用频率
     *
     * @param imageData
     * @param fmt
     * @param textureWidth
     * @param textureHeight
     * @param isFrontCamera
     */
    private void detectHand(final byte[] imageData, final int fmt, final int textureWidth,
                            final int textureHeight, final int isFrontCamera) {

        long current = System.currentTimeMillis();
        //时间间隔太近，暂不检测手势
        if (current - mHandDetectLastTime < mHandDetectIntervel) {
            return;
        }
        mHandDetectLastTime = System.currentTimeMillis();
        // Detection runs on the pool so processFrame returns at once; processGestureResult then
        // also runs on that pool thread.
        mThreadPoolObject.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HandResult detectHandObject = mFaceDetect.detectHand(imageData, fmt, textureWidth, textureHeight, isFrontCamera);
                    processGestureResult(detectHandObject);
                } catch (Throwable throwable) {
                    // Any Throwable from detection or result handling is logged and that sample is
                    // dropped, leaving the pool thread alive.
                    Logger.e(throwable.toString());
                }
            }
        });


    }

    /**
     * 处理手势识别结果
     *
     * @param detectHandObject
     */
    private void processGestureResult(HandResult detectHandObject) {
        if (detectHandObject != null && detectHandObject.handInfos != null && detectHandObject.handInfos.length > 0) {
            //手势同时可能会检测出多只
            int matchCount  = 0;
            for (int i = 0; i < detectHandObject.handInfos.length; i++) {
                Logger.d("processGestureResult(" + detectHandObject.handInfos.length + ")gesture type:"
                        + detectHandObject.handInfos[i].handType);
                if (detectHandObject.handInfos[i].handType == GestureExpressionType.getGestureType(mGestureType)) {
                    matchCount++;
                }
            }
            // For example, with mGestureCount 2, two hands showing the armed gesture trigger the
            // load, while a single hand does not.
            if (matchCount >= mGestureCount) {
                //当前模型不为null并且没在加载模型时候设置
                if (mGestureModelPath != null && !mNeedLoadGestureModel) {
                    mNeedLoadGestureModel = true;
                    //关闭手势检测
                    mFaceDetect.setDetectHandFlag(0);
                }
            }

        }
    }

    /**
     * 加载素材
     *
     * @param localPath
     */
    private void loadGesutreModel(String localPath) {
        Logger.d("loadGesutreModel()" + "localPath=" + localPath);
        // A null helper or path makes this a no-op, and mNeedLoadGestureModel is still cleared by
        // drawFrame.
        if (mMakeupHelper != null && localPath != null) {
            mMakeupHelper.loadDynamicResource(localPath);
        }
    }

    /**
     * 重新设置检测
     * @param enable
     * @param type
     */
    private void enableDetect(boolean enable, int type) {
        // The categories are checked in order; a type that falls in none of them changes nothing.
        if (GestureExpressionType.isGesture(type)) {
            mFaceDetect.setDetectHandFlag(enable ? 1 : 0);
        } else if (GestureExpressionType.isMouth(type)) {
            mMakeupHelper.applyMouthDetect(enable);
        } else if (GestureExpressionType.isBlink(type)) {
            mMakeupHelper.applyBlinkDetect(enable);
        }
    }

    /**
     * 眨眼匹配判断
     *
     * @param eyeType
     * @return
     */
    private boolean isMatchedBlink(int eyeType) {
        // Only counts 1 and 2 can match: count 1 needs a single-blink eyeType and count 2 needs a
        // double-blink one, so any other count never triggers.
        if (GestureExpressionType.isBlink(mGestureType) && mGestureCount == 1
                && GestureExpressionType.isSingleBlinkType(eyeType)) {
            return true;
        }
        if (GestureExpressionType.isBlink(mGestureType) && mGestureCount == 2
                && GestureExpressionType.isDoubleBlinkType(eyeType)) {
            return true;
        }
        return false;
    }
}
