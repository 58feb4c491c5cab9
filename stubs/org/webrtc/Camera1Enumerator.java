// Stand-in for the WebRTC fork's org.webrtc.Camera1Enumerator on a stand-in device with one back and one front
// camera. Its capturers report opening, start, switch and stop to their handlers but deliver no frames (no
// camera, no GL loop on the JVM).
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    private static final String[] DEVICES = {"Camera 0, Facing back", "Camera 1, Facing front"};

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return DEVICES.clone();
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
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
            cameraName = name;
            if (capturing) {
                events.onCameraOpening(name);
            }
            handler.onCameraSwitchDone(isFrontFacing(name));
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
