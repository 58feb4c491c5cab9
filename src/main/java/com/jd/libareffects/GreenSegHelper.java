/*
 * Green-screen keying. When enabled, processFrame asks the detector for a mask of the green region
 * in each camera frame. drawFrame uploads that mask into an alpha texture at half the frame size
 * and passes it, together with a background texture, to the renderer, either as JSON calls through
 * a LuaController or as direct JdArMakeup calls on a handle. Both textures are created lazily and
 * deleted in release; the GLES20 calls need a current GL context on the calling thread.
 */
package com.jd.libareffects;

import android.content.Context;
import android.opengl.GLES20;

import com.jd.arvrlib.facetracker.FaceDetect;
import com.jd.arvrlib.facetracker.bean.GreenSegmentInfo;
import com.jd.jdfacetracker.JdArMakeup;
import com.jd.libareffects.Utils.GLTools;
import com.jd.libareffects.Utils.Logger;
import com.jd.libareffects.lua.LuaController;

import java.nio.ByteBuffer;

/**
 * 绿幕抠图的帮助类
 */
public class GreenSegHelper {
    private Context mContext;                   //上下文
    private FaceDetect mFaceDetect;             //检测句柄
    private ThreadPoolObject mThreadPoolObject; //线程池
    private boolean mGreenSegEnable = false;    //是否开启绿幕抠图
    /**
     * Static, so the last chosen background is shared across instances and redrawn whenever keying
     * is switched on.
     */
    private static String mGreenSegBgFile = "default_bg.png"; //当前选择的背景地址
    /**
     * Static; setGreenSegSimilarity keeps it within 0 to 1, and it is passed to each greenSegment
     * call.
     */
    private static float mGreenSegSimilarity = 0.5f;          //相似度
    /**
     * Replaced on every processed frame; it stays null until the first frame, and drawFrame does
     * nothing until then.
     */
    private GreenSegmentInfo mGreenSegmentInfo;               //绿色区域的掩模信息
    /**
     * -1 means not yet created; setGreenSegmentBg creates it on first use and release resets it.
     */
    private int mGsTextureId = -1;          //绿幕背景图像纹理
    /**
     * -1 until drawGreenSegmentMusk creates it; reset by release.
     */
    private int mGreenMuskTextureId = -1;          //绿幕背景掩码图像纹理
    private boolean mGreenSegFinished = false;          //绿幕掩码路线是否为处理中
    private Object mGreenSync = new Object();           //绿幕掩码的读取同步锁

    public GreenSegHelper(Context mContext, FaceDetect mFaceDetect, ThreadPoolObject mThreadPoolObject) {
        this.mContext = mContext;
        this.mFaceDetect = mFaceDetect;
        this.mThreadPoolObject = mThreadPoolObject;
    }

    /**
     * 绘制前调用
     * 调用绿幕抠图JNI
     * @param nextData
     * @param fmt
     * @param nextWidth
     * @param nextHeight
     * @param isFrontCamera
     */
    public void processFrame(byte[] nextData, int fmt, int nextWidth, int nextHeight, int isFrontCamera) {
        if (mGreenSegEnable) {
            greenSegProcess(nextData, fmt, nextWidth, nextHeight, isFrontCamera);
        }
    }

    /**
     * 绿幕抠图绘制
     * 将抠图掩码蒙层和  绿幕背景 输入到lua
     * 绿幕抠图绘制
     * @param luaController
     * @param width
     * @param height
     */
    public void drawFrame(LuaController luaController, int width, int height) {
        if (mGreenSegEnable && mGreenSegmentInfo != null && luaController != null) {
            //绘制绿色区域的掩模优化(对摄像头输入到图片进行处理)，得到的是掩模图，width/2 height/2
            byte[] data = mGreenSegmentInfo.data;
            // The mask is half the frame on each side: a 720×1280 frame gives a 360×640 mask
            // texture.
            drawGreenSegmentMusk(data, width / 2, height / 2);
            //更新掩码，width,height 按照掩码的比例来
            String maskMsg = "{\"funcName\":\"updateMaskID\", \"params\":{\"textureID\": " + mGreenMuskTextureId
                    + ",\"width\": " + width / 2 + ",\"height\": " + height / 2 + "}}";
            // For a mask texture 5 and a 720×1280 frame, the call is {"funcName":"updateMaskID",
            // "params":{"textureID": 5,"width": 360,"height": 640}}.
            luaController.callFunc(maskMsg);

            //更新背景图片
            String backgdMsg = "{\"funcName\":\"updateBackground\", \"params\":{\"textureID\": " + mGsTextureId
                    + ",\"width\": " + width + ",\"height\": " + height + "}}";
            // The background is reported at the full frame size, unlike the half-size mask.
            luaController.callFunc(backgdMsg);
        }
    }

    /**
     * 绿幕抠图绘制
     * 将抠图掩码蒙层和  绿幕背景 输入到faceDetect
     * 绿幕抠图绘制
     * @param faceDetectHandle  faceReader handle
     * @param width   视频的宽
     * @param height 视频的高
     */
    public void drawFrame(int faceDetectHandle, int width, int height) {
        // A handle of -1 or below is treated as invalid and nothing is drawn.
        if (mGreenSegEnable && mGreenSegmentInfo != null && faceDetectHandle > -1) {
            //绘制绿色区域的掩模优化(对摄像头输入到图片进行处理)，得到的是掩模图，width/2 height/2
            byte[] data = mGreenSegmentInfo.data;
            drawGreenSegmentMusk(data, width / 2, height / 2);
            //更新掩码，width,height 按照掩码的比例来
            JdArMakeup.updateMaskID(faceDetectHandle, mGreenMuskTextureId, width / 2, height / 2);

            //更新背景图片
            JdArMakeup.updateBackground(faceDetectHandle, mGsTextureId, width, height);
        }
    }


    /**
     * 绿幕抠图开关
     *
     * @param enable
     */
    public void greenSegmentOn(boolean enable) {
        Logger.d("greenSegmentOn()flag=" + enable);
        mGreenSegEnable = enable;

        if (mGreenSegEnable) {
            // Redraws the remembered background into its texture so the first keyed frames have a
            // background.
            setGreenSegmentBg(mGreenSegBgFile);
        }
    }

    /**
     * 设置绿幕抠图背景
     */
    public void setGreenSegmentBg(String filename) {
        try {
            Logger.d("setGreenSegmentBg()filename=" + filename);
            if (filename == null) {
                return;
            }
            // A single texture is reused, and each new background file is redrawn into it.
            if (mGsTextureId == -1) {
                mGsTextureId = GLTools.generateTexture();
            }
            GLTools.drawFile2Texture(mContext, filename, mGsTextureId, true);
            // The name is recorded only after drawing succeeds, so a throw leaves the previous
            // background name in place.
            mGreenSegBgFile = filename;
        } catch (Throwable e) {
            Logger.e(e.toString());
        }
    }

    /**
     * 设置绿幕相似度
     * @param similarity
     */
    public void setGreenSegSimilarity(float similarity) {
        // Out-of-range values are ignored; for example, 1.5 keeps the previous similarity.
        if (similarity >= 0 && similarity <= 1.0f) {
            mGreenSegSimilarity = similarity;
        }
    }

    /**
     * 获取绿幕抠图开关状态
     */
    public boolean getGreenSegmentStatus() {
        return mGreenSegEnable;
    }

    /**
     * 释放资源
     */
    public void release() {
        //删除纹理内存
        //删除绿幕纹理
        GLES20.glDeleteTextures(1, new int[]{mGsTextureId}, 0);
        // Reset to -1 so the next use generates a fresh texture instead of binding the deleted
        // name.
        mGsTextureId = -1;

        //删除绿幕蒙层   mGreenMuskTextureId
        GLES20.glDeleteTextures(1, new int[]{mGreenMuskTextureId}, 0);
        mGreenMuskTextureId = -1;

        mGreenSegFinished = false;
    }

    /**
     * 绿幕抠图掩码图像绘制到texture上
     * 注意绿幕抠图的返回图像和摄像头的数据的尺寸不一样，是其1/2
     */
    private void drawGreenSegmentMusk(byte[] data, int width, int height) {
        try {
            if (mGreenMuskTextureId == -1) {
                mGreenMuskTextureId = GLTools.generateTexture();
            }
            // GL_ALPHA with GL_UNSIGNED_BYTE reads one byte per pixel, so data must hold at least
            // width×height bytes, for example 230400 for 360×640.
            ByteBuffer buffer = ByteBuffer.wrap(data);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mGreenMuskTextureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_ALPHA,
                    width, height,
                    0, GLES20.GL_ALPHA, GLES20.GL_UNSIGNED_BYTE, buffer);
            // Unbinding leaves texture unit 0 free for the renderer's own bindings.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        } catch (Throwable e) {
            Logger.e("drawGreenSegmentMusk()e=" + e.toString());
        }
    }

    /**
     * 通过阿凡达实现绿幕抠图
     *
     * @param data
     * @param fmt
     * @param photoWidth
     * @param photoHeight
     * @param isFrontCamera
     */
    private void greenSegProcess(byte[] data, int fmt, int photoWidth, int photoHeight, int isFrontCamera) {
        // Each call replaces the previous mask, so drawFrame always uses the latest result.
        mGreenSegmentInfo = mFaceDetect.greenSegment(mGreenSegSimilarity, data, fmt, photoWidth, isFrontCamera);
    }
}
