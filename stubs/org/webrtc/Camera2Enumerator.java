// Stand-in for the WebRTC fork's org.webrtc.Camera2Enumerator: the stand-in device offers no Camera2 API.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(Context context) {
        super(true);
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
