// Stand-in for the WebRTC fork's org.webrtc.Camera1Enumerator on a stand-in device with one back and one front
// camera. Its capturers report opening, start, switch, each camera session's first frame and stop to their handlers;
// a capturing camera delivers an NV21 frame of the size asked (a face-coloured oval on a plain background, landscape
// sensor turned 90 degrees for the back camera and 270 for the front one) each time captureFrames() is called (no
// camera clock on the JVM).
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    private static final String[] DEVICES = {"Camera 0, Facing back", "Camera 1, Facing front"};
    private static final java.util.List<Capturer> capturing = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** One frame from every capturing camera to its observer; false when no camera captures. */
    public static boolean captureFrames() {
        for (Capturer capturer : capturing) {
            capturer.frame();
        }
        return !capturing.isEmpty();
    }

    /** Forgets the cameras of an app before this one (a test before). */
    public static void closeAll() {
        capturing.clear();
    }

    /**
     * captureToTexture is ignored, so frames always come as NV21 byte buffers, while WebRTC
     * delivers them as textures when it is true.
     */
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return DEVICES.clone();
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        // A name not in the list gives false here, while WebRTC's Camera1Enumerator throws
        // IllegalArgumentException for an unknown camera.
        return DEVICES[1].equals(deviceName);
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return DEVICES[0].equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName, eventsHandler);
    }

    private class Capturer implements CameraVideoCapturer {
        private final CameraEventsHandler events;
        private String cameraName;
        private CapturerObserver observer;
        private boolean capturing;
        private boolean firstFrame;
        private byte[] picture;
        private int width;
        private int height;

        Capturer(String cameraName, CameraEventsHandler events) {
            this.cameraName = cameraName;
            this.events = events;
        }

        @Override
        public void initialize(CapturerObserver capturerObserver) {
            observer = capturerObserver;
        }

        @Override
        public synchronized void startCapture(int width, int height, int framerate) {
            if (capturing) {
                return;
            }
            capturing = true;
            firstFrame = true;
            this.width = width;
            this.height = height;
            picture = picture(width, height);
            Camera1Enumerator.capturing.add(this);
            events.onCameraOpening(cameraName);
            if (observer != null) {
                observer.onCapturerStarted(true);
            }
        }

        @Override
        public synchronized void stopCapture() {
            if (!capturing) {
                return;
            }
            capturing = false;
            Camera1Enumerator.capturing.remove(this);
            if (observer != null) {
                observer.onCapturerStopped();
            }
            events.onCameraClosed();
        }

        @Override
        public synchronized void switchCamera(CameraSwitchHandler handler, String name) {
            if (!isFrontFacing(name) && !isBackFacing(name)) {
                handler.onCameraSwitchError("No camera " + name);
                return;
            }
            // This switches even when the camera is not capturing, while WebRTC's CameraCapturer
            // reports a switch error when the camera is not running.
            cameraName = name;
            firstFrame = true;
            if (capturing) {
                events.onCameraOpening(name);
            }
            handler.onCameraSwitchDone(isFrontFacing(name));
        }

        private void frame() {
            if (firstFrame) {
                firstFrame = false;
                events.onFirstFrameAvailable();
            }
            // Frames reach only an AndroidVideoTrackSourceObserver, so any other observer gets
            // none, while WebRTC hands frames to whatever capturer observer it was given.
            if (observer instanceof AndroidVideoTrackSourceObserver) {
                ((AndroidVideoTrackSourceObserver) observer).onByteBufferFrameCaptured(picture.clone(), width, height,
                        isFrontFacing(cameraName) ? 270 : 90, System.nanoTime(), new NV21Buffer());
            }
        }

        /** NV21: a grey-blue background with a skin-toned oval (half the height tall) in the middle. */
        private byte[] picture(int width, int height) {
            byte[] nv21 = new byte[width * height * 3 / 2];
            double rx = height * 0.3, ry = height * 0.25;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    double dx = (x - width / 2.0) / rx, dy = (y - height / 2.0) / ry;
                    boolean face = dx * dx + dy * dy <= 1;
                    nv21[y * width + x] = (byte) (face ? 170 : 90);
                    if (y % 2 == 0 && x % 2 == 0) {
                        int uv = width * height + (y / 2) * width + x;
                        nv21[uv] = (byte) (face ? 150 : 110); // V (Cr)
                        nv21[uv + 1] = (byte) (face ? 110 : 150); // U (Cb)
                    }
                }
            }
            return nv21;
        }

        @Override
        public void controlLight(boolean on) {
        }

        @Override
        public void dispose() {
            stopCapture();
        }
    }
}
