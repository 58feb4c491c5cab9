/*
 * Wraps a native face-tracking library behind one object. initialize loads the shared library
 * once, checks the frame size and runs native initialization with the stored width and height.
 * Until that succeeds, every detection method returns null. Face landmarks come either from a GL
 * texture, which a lazily created GlRender reads back and crops around the native detect and
 * landmark calls, or from a raw byte frame whose native result bytes ResultParser turns into
 * objects. Green-screen segmentation and hand detection use the raw-byte path, and hand detection
 * is further gated by setDetectHandFlag. release tears down native state and the renderer so
 * initialize can run again.
 */
package com.jd.arvrlib.facetracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jd.aibdp.jface.JFace;
import com.jd.arvrlib.facetracker.bean.FaceBox;
import com.jd.arvrlib.facetracker.bean.FaceRect;
import com.jd.arvrlib.facetracker.bean.FaceResult;
import com.jd.arvrlib.facetracker.bean.GreenSegmentInfo;
import com.jd.arvrlib.facetracker.bean.HandResult;
import com.jd.arvrlib.facetracker.utils.LoadSoUtils;
import com.jd.arvrlib.facetracker.utils.Logger;
import com.jd.arvrlib.facetracker.utils.ResultParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 人脸关键点
 */
public class FaceDetect {
    private final static String TAG = FaceDetect.class.getSimpleName();
    private static final String SO_JFACE = "JFace";
    private static final String ASSET_MODEL_PATH = "facetrace";
    /**
     * Written only by loadLibrary and never reset, so the shared library is loaded at most once
     * per instance, even across release and re-initialize.
     */
    private boolean mSoLoaded;
    /**
     * Gates every detection method and release. It is set only after native initialization returns
     * 1 and cleared by release; the listener variant writes it from a background thread.
     */
    private boolean mInitialized;
    /**
     * Frame size from initialize: passed to native initialization and GlRender.init, and halved
     * for green-segment parsing.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Created by the first texture-based detectFace after initialization and destroyed in release.
     */
    private GlRender mGlRender;
    private Context mContext;
    /**
     * When non-empty, loadModelFile reads from this folder instead of assets. It is joined to the
     * relative path by plain concatenation, so it needs a trailing separator.
     */
    private String mModelPath;

    public static final int RESULT_FAILED = -1;
    public static final int RESULT_SUCCEED = 1;
    /**
     * Passed as the model type argument of native initialization.
     */
    private static final int FACE_TRACKER_MODEL_TYPE_FULL = 0;

    /**
     * When non-empty, loadLibrary loads the library from this file instead of by name. It must be
     * set before the first initialize, because loading happens only once.
     */
    private String mStorageSoPath;
    /**
     * Mirrors the last setDetectHandFlag call; while false, detectHand returns null without
     * calling native code.
     */
    private boolean mHandDetectSwitch = false;

    // 初始化结果回调接口
    public interface InitializeListener {
        void onInitializeSuccess();
        void onInitializeFailure(int code, String msg);
    }
    /**
     *
     * @param context 上下文
     * @param width 图像宽度
     * @param height 图像高度
     */
    public final int initialize(Context context, int width, int height) {
        return initialize(context, width, height, null);
    }

    public final int initialize(Context context, int width, int height, final InitializeListener listener) {
        // A Context with no model path makes loadModelFile read models from assets.
        return initialize(context, null, width, height, listener);
    }

    /**
     *
     * @param modelPath 模型文件夹路径
     * @param width 图像宽度，单位：像素
     * @param height 图像高度，单位：像素
     */
    public final int initialize(String modelPath, int width, int height) {
        return initialize(modelPath, width, height, null);
    }

    public final int initialize(String modelPath, int width, int height, final InitializeListener listener) {
        // With no Context, model files can come only from modelPath.
        return initialize(null, modelPath, width, height, listener);
    }

    /**
     * Arguments are stored first so that a retry with a new size uses it. Without a listener this
     * runs synchronously and returns the native code or RESULT_FAILED. With a listener it returns
     * RESULT_SUCCEED at once and reports the real outcome through the callback. A call after
     * success reports success without initializing again.
     */
    private final int initialize(Context context, String modelPath, final int width, final int height, final InitializeListener listener) {
        this.mWidth = width;
        this.mHeight = height;
        this.mContext = context;
        this.mModelPath = modelPath;
        Log.d("ARJFace", "initialize()width=" + width + ";height=" + height + ";arversion:2021-10-28 14:40:09;buildName:3.2");
        // Library loading happens on the caller's thread in both modes; only native initialization
        // moves to the background thread.
        loadLibrary();
        if (listener == null) {
            if (mInitialized) {
                return RESULT_SUCCEED;
            }
            if (!mSoLoaded) {
                return RESULT_FAILED;
            }
            if (this.mWidth <= 0 || this.mHeight <= 0) {
                Logger.e("JFace init failed , width or height is <=0");
                return RESULT_FAILED;
            }
            // The native code is returned unchanged, so a failure may be any value other than 1.
            int ret = initialization();
            if (ret == 1) {
                mInitialized = true;
                Logger.d("JFace init succeed.");
            } else {
                Logger.e("JFace init failed , code：" + ret);
            }
            return ret;
        } else {
            // These checks repeat the synchronous ones but report through the listener. Every
            // failure sends RESULT_FAILED, dropping the native code.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mInitialized) {
                        listener.onInitializeSuccess();
                        return;
                    }

                    if (!mSoLoaded) {
                        listener.onInitializeFailure(RESULT_FAILED, "人脸关键点so加载失败~");
                        return;
                    }
                    if (mWidth <= 0 || mHeight <= 0) {
                        listener.onInitializeFailure(RESULT_FAILED,
                                "width or height is <=0");
                        return;
                    }
                    int ret = initialization();
                    if (ret == 1) {
                        mInitialized = true;
                        Logger.d("JFace init succeed.");
                        listener.onInitializeSuccess();
                    } else {
                        Logger.d("JFace init failed , code："+ret);
                        listener.onInitializeFailure(RESULT_FAILED, "人脸关键点模型加载失败~");
                    }
                }
            }).start();
            return RESULT_SUCCEED;
        }
    }

    /**
     * A non-empty storage path selects loading from a file; otherwise the library is loaded by
     * name. The result is kept in mSoLoaded.
     */
    private final void loadLibrary() {
        if (mSoLoaded) {
            return;
        }
        //加载人脸关键点算法代码，动态库
        if (mStorageSoPath != null && !"".equals(mStorageSoPath)) {
            mSoLoaded = LoadSoUtils.loadExternalStorageSo(mStorageSoPath);
        } else {
            mSoLoaded = LoadSoUtils.loadLibrarySo(SO_JFACE);
        }
    }

    /**
     * Passes this object and the stored size to native code; it is reached only after the size
     * check, so both dimensions are positive.
     */
    private final int initialization() {
        /*
         * 传入人脸关键点模型数据
         * 参数三：输入图像显示宽度
         * 参数四：输入图像显示高度
         * 返回结果说明：1 成功
         */
        return JFace.initializationNative(this, FACE_TRACKER_MODEL_TYPE_FULL, mWidth, mHeight);
    }

    /**
     * 释放资源
     */
    public final void release() {
        // Nothing happens unless initialization succeeded. The renderer is destroyed and its
        // reference cleared, so a later detectFace after re-initializing creates a new one.
        if (mInitialized) {
            JFace.destroyFace();
            mInitialized = false;
            if (mGlRender != null) {
                mGlRender.destroy();
                mGlRender = null;
            }
        }
    }

    public final String getStorageSoPath() {
        return mStorageSoPath;
    }

    /**
     * Has an effect only before the library has been loaded.
     */
    public final void setStorageSoPath(String storageSoPath) {
        mStorageSoPath = storageSoPath;
    }

    /**
     * 检测人脸关键点,返回人脸特征信息
     *
     * @param textureId GPU端纹理信息,Texture
     * @param angle     当前图像方向角度，用于横屏，竖屏适配
     * @return 人脸特征信息
     */
    public FaceResult detectFace(int textureId, int angle) {
        if (!mInitialized) {
            return null;
        }
        // The renderer is sized with the initialize dimensions, not anything read from the
        // texture.
        if (mGlRender == null) {
            mGlRender = new GlRender();
            mGlRender.init(mWidth, mHeight);
        }
        Logger.d("FaceDetect:-------------------------");

        // count1 counts every call that reaches the read-back, while count counts only successful
        // native detects, so the logged averages divide by different totals.
        count1++;
        long startTime1 = System.currentTimeMillis();
        // Reads the texture back through the renderer as the buffer for native detection; a null
        // buffer ends the frame with no result.
        ByteBuffer byteBuffer = mGlRender.getResizeOutputTextureBuffer(textureId,angle);
        long getResizeOutputTextureBufferTime = System.currentTimeMillis() - startTime1;
        countTime1 += getResizeOutputTextureBufferTime;
        Logger.d("FaceDetect: getResizeOutputTextureBuffer time:" + getResizeOutputTextureBufferTime + " avg:" + countTime1/count1);

        if (byteBuffer == null) {
            return null;
        }
        //人脸检测
        FaceBox faceBox = new FaceBox();

        long startTime = System.currentTimeMillis();
        // Fills faceBox.faceRects. Any code other than 1 returns null before the detect timing
        // counters change.
        int detectCode = JFace.detect(byteBuffer, faceBox, angle);
        if (detectCode != RESULT_SUCCEED) {
            return null;
        }
        // count is also incremented by the byte-array detectFace, so when both paths are used
        // these averages mix their calls.
        count++;
        long detectTime = System.currentTimeMillis() - startTime;
        countTime2 += detectTime;
        Logger.d("FaceDetect: detect time:" + detectTime + " avg:" + countTime2/count);

        if (faceBox.faceRects == null || faceBox.faceRects.length == 0) {
            return null;
        }

        //人脸矩形框内数据的纹理buffer
        startTime = System.currentTimeMillis();
        // One cropped buffer per detected rectangle, in the same order as faceRects.
        byte[][] rectFaceBytes = new byte[faceBox.faceRects.length][];
        for (int i = 0; i < faceBox.faceRects.length; i++) {
            FaceRect faceRect = faceBox.faceRects[i];
            rectFaceBytes[i] = mGlRender.getRectOutputTextureBuffer(textureId,faceRect.toRect(), angle);
        }
        long getRectOutputTextureBufferTime = System.currentTimeMillis() - startTime;
        countTime3 += getRectOutputTextureBufferTime;
        Logger.d("FaceDetect: getRectOutputTextureBuffer time:" + getRectOutputTextureBufferTime + " avg:" + countTime3/count);

        //获取人脸特征
        startTime = System.currentTimeMillis();
        FaceResult faceResult = new FaceResult();
        // Landmarks are computed from the per-face crops, not from the full frame.
        int landmarkCode = JFace.landmark(rectFaceBytes, faceResult, angle);
        long landmarkTime = System.currentTimeMillis() - startTime;
        countTime4 += landmarkTime;
        Logger.d("FaceDetect: landmark time:" + landmarkTime + " avg:" + countTime4/count);

        return landmarkCode == RESULT_SUCCEED ? faceResult : null;

    }
    /**
     * 检测人脸关键点,返回人脸特征信息
     *
     * @param data 图像数据
     * @param width 图像宽度，单位是像素
     * @param height 图像高度，单位是像素
     * @param rotation 当前图像方向角度，用于横屏，竖屏适配
     * @param flip 是否需要镜像处理
     * @return 人脸关键点信息
     */
    public FaceResult detectFace(byte[] data, int width, int height, int rotation, int flip) {
        if (!mInitialized) {
            return null;
        }
        if (data == null) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        // The same counter the texture path uses for its averages.
        ++count;
        // 返回的人脸特征信息是一个byte数组，使用解析器，解析出对应的Java对象，便于使用
        byte[] faceInfo = JFace.detectBuffer(data, width, height, rotation, flip);
        FaceResult faceResult = ResultParser.getFaceTrace(faceInfo);
        // 原始字节数组copy到FaceResult 对象中，便于其他接口使用
        faceResult.byteFaceInfo = new byte[faceInfo.length];
        System.arraycopy(faceInfo, 0, faceResult.byteFaceInfo, 0, faceInfo.length);

        long runTime = System.currentTimeMillis() - startTime;
        countTime += runTime;
        // Logs only every 200th call. For example, call 400 logs the time of that call and
        // countTime/400.
        if (count % 200 == 0) {
            Logger.d("RunTime: detectFace----> count:" + count + " time:" + runTime + " avg:" + countTime/count);
        }
        return faceResult;
    }


    /**
     * 进行绿幕抠图
     *
     * @param scale  图像缩放因子
     * @param data   图像数据
     * @param width  图像宽度，单位是像素
     * @param height 图像高度，单位是像素
     * @param flip   是否需要镜像处理
     * @return 抠图信息
     */
    public GreenSegmentInfo greenSegment(float scale, byte[] data, int width, int height, int flip) {
        if (!mInitialized) {
            return null;
        }
        if (data == null) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        ++countGreen;
        GreenSegmentInfo greenSegmentInfo;
        // 返回的抠图信息是一个byte数组，使用解析器，解析出对应的Java对象，便于使用
        byte[] segmentInfo = JFace.greenSegment(scale, data, width, height, flip);
        // Parsed against half the initialize size, not the width and height passed here. A
        // 720x1280 session parses at 360x640.
        greenSegmentInfo = ResultParser.getGreenSegInfo(segmentInfo, mWidth / 2, mHeight / 2);
        long runTime = System.currentTimeMillis() - startTime;
        countGreenTime += runTime;
        if (countGreen % 200 == 0) {
            Logger.d("RunTime: greenSegment----> count:" + countGreen + " time:" + runTime + " avg:" + countGreenTime/countGreen);
        }

        return greenSegmentInfo;
    }

    /**
     * 检测手势
     *
     * @param data     图像数据
     * @param width    图像宽度，单位是像素
     * @param height   图像高度，单位是像素
     * @param rotation 当前图像方向角度，用于横屏，竖屏适配
     * @param flip     是否需要镜像处理
     * @return HandResult 手势检测信息
     */
    public HandResult detectHand(byte[] data, int width, int height, int rotation, int flip) {
        if (!mInitialized) {
            return null;
        }
        // With hand detection switched off, this returns null without a native call, even for
        // valid data.
        if (data == null || !mHandDetectSwitch) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        ++countHand;
        HandResult handResult = null;
        // 返回的手势信息是一个byte数组，使用解析器，解析出对应的Java对象，便于使用
        byte[] handInfo = JFace.detectHand(data, width, height, rotation, flip);
        handResult = ResultParser.getHandResult(handInfo);
        long runTime = System.currentTimeMillis() - startTime;
        countHandTime += runTime;
        if (countHand % 200 == 0) {
            Logger.d("RunTime: detectHand----> count:" + countHand + " time:" + runTime + " avg:" + countHandTime/countHand);
        }

        return handResult;
    }

    /**
     * 设置人脸识别数目
     *
     * @param number 人脸数目
     */
    public void setMaxFaceNumber(int number) {
        Logger.d("setDetectHandFlag()number=" + number);
        // Forwarded directly to native code without a range check.
        JFace.setMaxFaceNum(number);
    }

    /**
     * 设置手势检测间隔
     *
     * @param interval 检测间隔
     */
    public int setDetectHandInterval(int interval) {
        Logger.d("setDetectHandInterval()interval=" + interval);
        // Returns the native result code.
        return JFace.setDetectHandInterval(interval);

    }

    /**
     * 设置手势检测标志位
     *
     * @param flag 0:不检测手势， 非0:开启手势检测
     */
    public int setDetectHandFlag(int flag) {
        Logger.d("setDetectHandFlag()flag=" + flag);
        // The Java flag is updated before, and regardless of, the native result. Any non-zero flag
        // is sent as 1; for example, 5 sends 1.
        mHandDetectSwitch = flag != 0;
        return JFace.setDetectHandFlag(flag != 0 ? 1 : 0);
    }

    /**
     * 获取手势检测标志位
     *
     * @return 是否开启手势检测
     */
    public boolean getDetectHandFlag() {

        return mHandDetectSwitch;
    }

    /**
     * 从assets或模型文件夹读取文件
     */
    public byte[] loadModelFile(String filename) {
        // Returns null when neither a Context nor a model path is set, when the file cannot be
        // opened, or when reading throws. Failures are logged, not thrown.
        byte[] buffer = null;
        try {
            InputStream is = null;
            String filePath = ASSET_MODEL_PATH + File.separator + filename;
            // Assets are used only with a Context and no model path; a non-empty model path takes
            // precedence. For example, "/data/m/" and "a.bin" open /data/m/facetrace/a.bin.
            if (mContext != null && TextUtils.isEmpty(mModelPath)) {
                is = mContext.getAssets().open(filePath);
            } else if(!TextUtils.isEmpty(mModelPath)){
                filePath = mModelPath + filePath;
                is = new FileInputStream(filePath);
            }

            if (is != null) {
                // The buffer is sized from available() and filled with a single read call.
                buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
            }
        } catch (Exception e) {
            Logger.e(e);
        } catch (Error e) {
            Logger.e(TAG+"()Error=" + e.toString());
        }
        // Logged at error level even on success; a length of 0 means no buffer was produced.
        Logger.e("loadModelFile() "+ filename + " length is " + (buffer == null ? 0 : buffer.length));
        return buffer;
    }

    /**
     * Timing counters used only for log output. count and countTime serve the byte-array
     * detectFace, and count also divides the texture path's detect, crop and landmark averages.
     */
    private long countTime = 0;
    private long count = 0;
    private long countTime1 = 0;
    private long countTime2 = 0;
    private long countTime3 = 0;
    private long countTime4 = 0;
    private long countHand = 0;
    private long countHandTime = 0;
    private long countGreen = 0;
    private long countGreenTime = 0;
    /**
     * Divides only the texture path's read-back average.
     */
    private long count1 = 0;
}
