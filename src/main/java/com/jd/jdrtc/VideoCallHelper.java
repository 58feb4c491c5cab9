/*
 * Opens a device camera, or a texture source, and feeds its frames into a native video source for
 * a call. The constructor picks a camera API and records the first front and first back device.
 * CreateSource then builds the native source once, on one of two paths: a camera path with fresh
 * EGL contexts, one capturer and a VideoTrackSourceObserver, or a texture path fed by a
 * TextureFactory. StartSourceSend and StopSourceSend drive whichever producer exists, with the
 * camera taking priority. dispose tears everything down so that CreateSource can build again.
 * Camera events and frames pass through an optional Observer, which must hand frames back through
 * the sink methods for them to reach the source.
 */
package com.jd.jdrtc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.AndroidVideoTrackSourceObserver;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.NV21Buffer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;

public class VideoCallHelper {

  private static final String TAG = "VideoCallJavaHelper";

  /**
   * Defaults used by the no-argument StartSourceSend: 640x480 at 15 frames per second.
   */
  private static final int DEFAULT_VIDEO_WIDTH = 640;
  private static final int DEFAULT_VIDEO_HEIGHT = 480;
  private static final int DEFAULT_FPS = 15;

  /**
   * Both are created by setVideoHwAccelerationOptions on the camera path; localEglbase's context
   * is the one handed to the native source there.
   */
  private EglBase localEglbase;
  private EglBase remoteEglbase;
  /**
   * At most one capturer exists. It stays null on the texture path, or when opening the camera
   * failed.
   */
  private CameraVideoCapturer cameraVideoCapturer;

  private TextureFactory textureFactory;

  private Context cameraContext;
  private CameraEnumerator cameraEnumerator;
  /**
   * Names are set by EnumerateCamera. frontCamera or backCamera may be null when the device lacks
   * that facing, and currentCamera falls back from front to back.
   */
  private String currentCamera;
  private String frontCamera;
  private String backCamera;

  /**
   * Holds the front name then the back name, only for those found, so it has zero to two entries.
   */
  private String [] cameraArrays;

  private CameraHandler cameraHandler;

  /**
   * Native handle of the source; 0 means not yet built, and CreateSource keys its build-once check
   * on it.
   */
  private long nativeVideoSource;
  private VideoSource videoSource;

  /**
   * Receives camera lifecycle and frame callbacks. The two frame callbacks take over delivery: a
   * frame reaches the native source only if the implementation passes it to sinkByteBuffer or
   * sinkTexture on the VideoTrackSourceObserver it is given.
   */
  public interface Observer
  {
    void onCapturerStarted(boolean success);
    void onCapturerStopped();
    void onByteBufferFrameCaptured(byte[] data, int width, int height, int rotation,long timeStamp, VideoTrackSourceObserver videoTrackSourceObserver, NV21Buffer nv21buff);
    void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix, int rotation, long timestamp,  VideoTrackSourceObserver videoTrackSourceObserver);
    void onFirstFrameAvailable();
    void onCameraError(String error);
    void onCameraDisconnected();
    void onCameraFreezed(String error);
    void onCameraOpening(String cameraName);
    void onCameraClosed();
  }

  /**
   * While null, camera events are only logged and frames go straight to the source.
   */
  private Observer observer = null;

  public void SetObserver(Observer observer) {
    this.observer = observer;
  }

  /**
   * Texture capture is used only when enableHW is set: Camera2 if the platform supports it,
   * otherwise Camera1 in texture mode. Without enableHW, Camera1 delivers byte buffers. Cameras
   * are enumerated here, so the name list is ready once construction ends.
   */
  public VideoCallHelper(Context context, boolean enableHW) {
    this.cameraHandler = new CameraHandler();
    this.nativeVideoSource = 0;
    this.videoSource = null;
    this.textureFactory = null;
    this.cameraContext = context;
    if (enableHW) {
      if (Camera2Enumerator.isSupported(cameraContext)) {
        this.cameraEnumerator = new Camera2Enumerator(cameraContext);
        Logging.d(TAG, "using camera2 API.");
      } else {
        this.cameraEnumerator = new Camera1Enumerator(true);
        Logging.d(TAG, "using camera1 API.(texture=" + enableHW + ")");
      }
    } else {
      this.cameraEnumerator = new Camera1Enumerator(false);
      Logging.d(TAG, "using camera1 API.(texture=" + enableHW + ")");
    }
    EnumerateCamera();
  }

  /**
   * Returns the field itself, so callers share this array.
   */
  public String[] GetCameraNameList() {
    return cameraArrays;
  }

  /**
   * Does nothing unless both a front and a back camera exist. A non-empty name must be one of the
   * two and must differ from the current one. The target is always the other camera: with front
   * current, passing the back name or an empty string both switch to back.
   */
  public void SwitchCamera(String cameraDeviceName) {
    if (isStringEmpty(frontCamera) || isStringEmpty(backCamera)){
      return;
    }
    // An empty name toggles between front and back.
    if (!isStringEmpty(cameraDeviceName) && ((!frontCamera.equals(cameraDeviceName) && !backCamera.equals(cameraDeviceName)) || currentCamera.equals(cameraDeviceName))){
      return;
    }

    // With a capturer the switch is asynchronous. The Handler callback sets currentCamera, and
    // this thread waits in waitDone until a done or error callback arrives.
    if (cameraVideoCapturer != null) {
      Handler handler = new Handler();
      if (currentCamera.equals(frontCamera)) {
        cameraVideoCapturer.switchCamera(handler, backCamera);
      } else {
        cameraVideoCapturer.switchCamera(handler, frontCamera);
      }

      handler.waitDone();
    } else {
      // No capturer yet, so only the name flips, and InitCapture later opens the other camera.
      if (currentCamera.equals(frontCamera)) {
        currentCamera = backCamera;
      } else {
        currentCamera = frontCamera;
      }
    }
  }

  public String getCurrentCameraDevice() { return this.currentCamera; }

  /**
   * Creates the capturer once, for currentCamera, with camera events routed through cameraHandler.
   * On failure it stays null, and StartSourceSend then uses the texture branch or does nothing.
   */
  private void InitCapture() {
    if (cameraVideoCapturer == null) {
      Logging.d(TAG, "Creating capturer");
      cameraVideoCapturer = cameraEnumerator.createCapturer(currentCamera, cameraHandler);
      if (cameraVideoCapturer == null) {
        Logging.e(TAG, "Failed to open camera: " + currentCamera);
      }
    }
  }

  private void InitTextureFactory() {
    if(textureFactory == null) {
      Logging.d(TAG, "Creating texture factory");
      textureFactory = TextureFactory.create("TextureFactory", localEglbase.getEglBaseContext());
      if (textureFactory == null) {
        Logging.e(TAG, "Failed to create texture factory");
      }
    }
  }

  /**
   * Keeps the first front-facing and the first back-facing name the enumerator reports; names
   * facing neither way are ignored. It starts on the front camera when one exists, and
   * currentCamera stays null if neither was found.
   */
  private String[] EnumerateCamera() {
    for (String deviceName : cameraEnumerator.getDeviceNames()) {
      if (cameraEnumerator.isFrontFacing(deviceName) && isStringEmpty(frontCamera)) {
        frontCamera = deviceName;
      } else if (cameraEnumerator.isBackFacing(deviceName) && isStringEmpty(backCamera)) {
        backCamera = deviceName;
      }
    }
    if (!isStringEmpty(frontCamera)) {
      this.currentCamera = frontCamera;
    } else {
      this.currentCamera = backCamera;
    }

    List<String> names = new ArrayList<>();
    if (!isStringEmpty(frontCamera)) {
      names.add(frontCamera);
    }

    if (!isStringEmpty(backCamera)) {
      names.add(backCamera);
    }

    // 转换为 String数组
    cameraArrays = names.toArray(new String[names.size()]);
    return cameraArrays;
  }

  public boolean IsCurrentCameraFront() {
    return cameraEnumerator.isFrontFacing(currentCamera);
  }

  public boolean isFrontCamera(String cameraDeviceName) {
    return cameraEnumerator.isFrontFacing(cameraDeviceName);
  }

  /**
   * Camera path with no EglBase; android_context is shared by both the local and remote EGL
   * contexts.
   */
  public VideoSource CreateSource(VideoMediaInterface videoMedia, EglBase.Context android_context){
    return this.CreateSource(videoMedia, android_context, null, false);
  }

  /**
   * Builds the native source on the first successful call and returns the cached VideoSource after
   * that, even if later arguments differ. forceTexture selects a TextureFactory-fed source and
   * passes android_context straight to native as both EGL contexts. Otherwise new EglBases sharing
   * android_context are created and a camera capturer is wired to the source. On failure it
   * returns null and nativeVideoSource stays 0, so a later call tries again.
   */
  public VideoSource CreateSource(VideoMediaInterface videoMedia, EglBase.Context android_context, EglBase eglBase, boolean forceTexture) {
    // The native source is created only once.
    if (nativeVideoSource == 0) {
      if (forceTexture) {
        nativeSetVideoHwAccelerationOptions(VideoMediaInterface.getCPtr(videoMedia), android_context, android_context);

        if (textureFactory == null) {
          Logging.d(TAG, "Creating texture factory");
          textureFactory = TextureFactory.create("TextureFactory", android_context, eglBase);
          if (textureFactory == null) {
            Logging.e(TAG, "Failed to create texture factory");
          }
        }

        // On the texture path no capturer is attached; frames arrive later through the
        // TextureObserver made in StartSourceSend.
        nativeVideoSource = nativeCreateVideoSource(VideoMediaInterface.getCPtr(videoMedia), android_context, false);
        if (nativeVideoSource == 0) {
          Logging.e(TAG, "nativeCreateVideoSource failed!");
          return null;
        }

        if (videoSource == null) {
          videoSource = new VideoSource(nativeVideoSource);
        }
      } else {
        setVideoHwAccelerationOptions(videoMedia, android_context, android_context);

        // Only create one camera capturer.
        InitCapture();

        // The native source renders with the context of the localEglbase just created by
        // setVideoHwAccelerationOptions.
        EglBase.Context renderContext = (localEglbase == null) ? null : localEglbase.getEglBaseContext();
        nativeVideoSource = nativeCreateVideoSource(VideoMediaInterface.getCPtr(videoMedia), renderContext, false);
        if (nativeVideoSource == 0) {
          Logging.e(TAG, "nativeCreateVideoSource failed!");
          return null;
        }

        if (videoSource == null) {
          // Camera frames go from the capturer to this observer and then to the native source;
          // this observer is where the Observer can intercept them.
          VideoTrackSourceObserver videoSourceObserver = new VideoTrackSourceObserver(nativeVideoSource);
          nativeInitializeVideoCapturer(cameraVideoCapturer, nativeVideoSource, VideoMediaInterface.getCPtr(videoMedia), videoSourceObserver);
          videoSource = new VideoSource(nativeVideoSource);
        }
      }
    }

    return videoSource;
  }

  public void StartSourceSend() {
    StartSourceSend(DEFAULT_VIDEO_WIDTH, DEFAULT_VIDEO_HEIGHT, DEFAULT_FPS);
  }

  /**
   * The camera wins when both producers exist. On the texture path each call registers a new
   * TextureObserver with the factory. Without a VideoSource, meaning CreateSource has not
   * succeeded, nothing starts.
   */
  public void StartSourceSend(int width, int height, int fps) {
    if (videoSource != null && cameraVideoCapturer != null) {
      cameraVideoCapturer.startCapture(width, height, fps);
    } else if (videoSource != null && textureFactory != null) {
      TextureObserver textureObserver = new TextureObserver(nativeVideoSource);
      textureFactory.startListening(textureObserver);
    }
  }

  /**
   * Makes the same choice as StartSourceSend; an interrupted camera stop is logged and not
   * rethrown.
   */
  public void StopSourceSend() {
    if (videoSource != null && cameraVideoCapturer != null) {
      try {
        cameraVideoCapturer.stopCapture();
      } catch (InterruptedException e) {
        Logging.e(TAG, "StopSourceSend");
        e.printStackTrace();
      }
    } else if (videoSource != null && textureFactory != null) {
      textureFactory.stopListening();
    }
  }

  /**
   * Does nothing until a capturer exists.
   */
  public void controlLight(boolean enable) {
    if (cameraVideoCapturer != null) {
      cameraVideoCapturer.controlLight(enable);
    }
  }

  public static boolean isStringEmpty(String str) {
    return str == null || str.isEmpty();
  }

  /**
   * One-shot completion flag for a single switch. SwitchCamera makes a fresh instance for each
   * switch, so no flag carries over between switches.
   */
  private class Handler implements CameraVideoCapturer.CameraSwitchHandler {

    private AtomicBoolean isDone = new AtomicBoolean(false);

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
      Logging.d(TAG, String.format("switch camera done. now is: %s", isFrontCamera ? "front" : "back"));

      // currentCamera follows the facing the capturer reports, not the name that was requested.
      if (isFrontCamera) {
        currentCamera = frontCamera;
      } else {
        currentCamera = backCamera;
      }

      isDone.set(true);
    }

    @Override
    public void onCameraSwitchError(String error) {
      Logging.d(TAG, String.format("switch camera failed: %s", error));
      // Errors also release the waiter and leave currentCamera unchanged.
      isDone.set(true);
    }

    /**
     * Spins with yields until either callback fires. Those callbacks must therefore arrive on a
     * different thread from the one calling SwitchCamera.
     */
    void waitDone() {
      while (!isDone.get()) {
        Thread.yield();
      }
    }
  }


  /**
   * Releases any EglBases from an earlier call, creates new ones sharing the given contexts, and
   * passes both to the native media object.
   */
  private void setVideoHwAccelerationOptions(VideoMediaInterface videoMedia, EglBase.Context android_context, EglBase.Context android_context2) {
    if (localEglbase != null) {
      Logging.w(TAG, "Egl context already set.");
      localEglbase.release();
    }

    if (remoteEglbase != null) {
      Logging.w(TAG, "Egl context already set.");
      remoteEglbase.release();
    }

    localEglbase = EglBase.create(android_context);
    remoteEglbase = EglBase.create(android_context2);

    nativeSetVideoHwAccelerationOptions(VideoMediaInterface.getCPtr(videoMedia),
            localEglbase.getEglBaseContext(),
            remoteEglbase.getEglBaseContext());
  }

  // camera event callbacks
  private class CameraHandler implements CameraVideoCapturer.CameraEventsHandler {

    /**
     * Every callback in this handler logs, then forwards to the Observer when one is set.
     */
    @Override
    public void onCameraError(String s) {
      Logging.e(TAG, "onCameraError:" + s);
      if (observer != null)
        observer.onCameraError(s);
    }

    @Override
    public void onCameraDisconnected() {
      Logging.w(TAG, "onCameraDisconnected");
      if (observer != null)
        observer.onCameraDisconnected();
    }

    @Override
    public void onCameraFreezed(String s) {
      Logging.d(TAG, "onCameraFreezed:" + s);
      if (observer != null)
        observer.onCameraFreezed(s);
    }

    @Override
    public void onCameraOpening(String s) {
      Logging.d(TAG, "onCameraOpening:" + s);
      if (observer != null)
        observer.onCameraOpening(s);
    }

    @Override
    public void onFirstFrameAvailable() {
      Logging.d(TAG, "onFirstFrameAvailable");
      if (observer != null)
        observer.onFirstFrameAvailable();
    }

    @Override
    public void onCameraClosed() {
      Logging.d(TAG, "onCameraClosed");
      if (observer != null)
        observer.onCameraClosed();
    }
  }

  /**
   * Sits between a producer and the native source. Lifecycle events notify the Observer before the
   * base class. Frames go to the Observer or, when none is set, straight to the base class through
   * the sink methods.
   */
  public class VideoTrackSourceObserver extends AndroidVideoTrackSourceObserver {
    public VideoTrackSourceObserver(long nativeSource) {
      super(nativeSource);
    }

    @Override
    public void onCapturerStarted(boolean b) {
      Logging.d(TAG, "onCapturerStarted():" + b);

      if(observer != null)
        observer.onCapturerStarted(b);

      super.onCapturerStarted(b);
    }

    @Override
    public void onCapturerStopped() {
      Logging.d(TAG, "onCapturerStopped()");

      if(observer != null)
        observer.onCapturerStopped();

      super.onCapturerStopped();
    }

    @Override
    public void onByteBufferFrameCaptured(byte[] data, int width, int height, int rotation,long timeStamp, NV21Buffer nv21Buffer) {
      if(observer != null)
        observer.onByteBufferFrameCaptured(data, width, height, rotation,timeStamp, this, nv21Buffer);
      else
        this.sinkByteBuffer(data, width, height, rotation, timeStamp, nv21Buffer);
    }

    @Override
    public void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix, int rotation, long timestamp) {

      if(observer != null)
        observer.onTextureFrameCaptured(width, height, oesTextureId, transformMatrix, rotation, timestamp,  this);
      else
        this.sinkTexture(width, height, oesTextureId, transformMatrix, rotation, timestamp);
    }

    /**
     * Entry points an Observer uses to pass a frame on to the native source through the base
     * class.
     */
    public void sinkByteBuffer(byte[] data, int width, int height, int rotation,long timeStamp, NV21Buffer nv21Buffer) {
      super.onByteBufferFrameCaptured(data, width, height, rotation,timeStamp, nv21Buffer);
    }

    public void sinkTexture(int width, int height, int oesTextureId, float[] transformMatrix, int rotation, long timestamp) {
      super.onTextureFrameCaptured(width, height, oesTextureId, transformMatrix, rotation, timestamp);
    }

    /**
     * Like sinkTexture, but also hands an NV21 buffer to the base class.
     */
    public void sinkTextureEx(int width, int height, int oesTextureId, float[] transformMatrix, int rotation, long timestamp, NV21Buffer nv21Buffer) { super.onTextureFrameCapturedEx(width, height, oesTextureId, transformMatrix, rotation, timestamp, nv21Buffer); }
  }


  /**
   * Adapts TextureFactory callbacks to the capture observer. Its super calls land in the
   * VideoTrackSourceObserver overrides, so start, stop and frame events still reach the Observer.
   * A stop reports onCameraClosed, then onCapturerStopped.
   */
  public class TextureObserver extends VideoTrackSourceObserver implements TextureFactory.OnTextureFrameAvailableListener {

    public TextureObserver(long nativeSource) {
      super(nativeSource);
    }

    @Override
    public void onFirstTextureFrameAvailable() {
      if(observer != null)
        observer.onFirstFrameAvailable();
    }

    @Override
    public void onTextureFactoryStarted(boolean successful) {
      super.onCapturerStarted(successful);
    }

    @Override
    public void onTextureFactoryStopped() {
      if(observer != null)
        observer.onCameraClosed();

      super.onCapturerStopped();
    }

    @Override
    public void onTextureFrameAvailable(int width, int height, int oesTextureId, float[] transformMatrix, int rotation, long timeStamp) {
      // Goes through the parent override, so with an Observer set the frame reaches the source
      // only through sinkTexture.
      super.onTextureFrameCaptured(width, height, oesTextureId, transformMatrix, rotation, timeStamp);
    }
  }

  /**
   * Stops and frees the producers first, then the source, then the EGL contexts they render with.
   * Resetting nativeVideoSource to 0 lets CreateSource build a new source. A second call does
   * nothing, since each field is nulled.
   */
  public void dispose() {
    if (cameraVideoCapturer != null) {
      try {
        cameraVideoCapturer.stopCapture();
      } catch (InterruptedException exception) {
        exception.printStackTrace();
      }

      cameraVideoCapturer.dispose();
      cameraVideoCapturer = null;
    }

    if(textureFactory != null) {
      textureFactory.dispose();
      textureFactory = null;
    }

    if (videoSource != null) {
      videoSource.dispose();
      videoSource = null;
    }
    nativeVideoSource = 0;

    if (localEglbase != null) {
      localEglbase.release();
      localEglbase = null;
    }

    if (remoteEglbase != null) {
      remoteEglbase.release();
      remoteEglbase = null;
    }
  }

  // Internal native functions are static methods.
  public static native VideoRenderer.I420Frame nativeFrameToJava(long videoFrame);

  private static native long nativeCreateVideoTrack(long nativeVideoMedia, String id, long nativeSource);

  private static native long nativeCreateVideoSource(long nativeVideoMedia, EglBase.Context renderEGLContext, boolean useHwSurface);

  private static native void nativeInitializeVideoCapturer(VideoCapturer videoCapturer, long nativeVideoSource, long nativeMedia, VideoCapturer.CapturerObserver capturerObserver);

  private static native void nativeSetVideoHwAccelerationOptions(long nativeVideoMedia, EglBase.Context localEGLContext, EglBase.Context remoteEGLContext);

}
