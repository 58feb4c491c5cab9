/*
 * Drives a LivePublisherView through init, preview and publish with capture to buffer, recording
 * every observer callback as a string so the whole sequence can be compared. Callbacks are posted
 * to the main looper, which Robolectric keeps paused, so awaitEvents idles it in a loop until
 * enough events have arrived. A pause is reported as a publish end carrying PUBLISH_PAUSE, and a
 * resume as a second success. With degrade on, the statistics report "CDN" where a room id would
 * otherwise be.
 */
package com.jd.livecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jd.jdrtc.livesdk.LivePublisherObserver;
import com.jd.jdrtc.livesdk.LivePublisherSdk;
import com.jd.jdrtc.livesdk.LivePublisherStatistics;
import com.jd.jdrtc.livesdk.RtcStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LivePublisherViewTest {
    /**
     * Copy-on-write, so the size checks in awaitEvents and the final list comparison stay
     * consistent even if an add happens on another thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final LivePublisherView view = new LivePublisherView(RuntimeEnvironment.getApplication());

    private final LivePublisherObserver observer = new LivePublisherObserver() {
        public void onPublishSuccess() { events.add("success"); }
        public void onPublishEnd(LivePublisherSdk.Error error) { events.add("end " + error); }
        public void onBitrateLevel(int level) { }
        public void onMediaEvent(LivePublisherSdk.MediaEvent type) { }
        public void onStreamAdd(RtcStream rtcStream) { }
        public void onStreamRemove(RtcStream rtcStream) { }
        public void onStatistics(LivePublisherStatistics statistics) { }
    };

    /** Runs the main looper until the observer has seen the given number of events. */
    private void awaitEvents(int count) throws InterruptedException {
        // Up to 500 rounds of 10 ms each, about five seconds in all; on timeout it returns quietly
        // and the following assertions then fail.
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The degrade flag is passed as the sixth startPublish argument; it is the only thing that
     * differs between the two tests.
     */
    private void startPublish(boolean degrade) {
        view.init(observer);
        view.setEnvironment(LivePublisherView.Environment.INDONESIA);
        view.setCaptureToBuffer(true);
        view.startPreview(LivePublisherSdk.Profile.AUTO, true);
        view.startPublish("Pin 1", "user1", standin.StandIns.rtc.pushAddress("room42"),
                LivePublisherSdk.Profile.AUTO, true, degrade, "live");
    }

    @After
    public void release() {
        // Runs after every test, including failed ones, so a publisher left running does not carry
        // into the next test.
        view.release();
    }

    @Test
    public void publishesPausesResumesAndStops() throws Exception {
        startPublish(false);
        awaitEvents(1);
        // The room id is taken from the push address built for "room42".
        assertEquals("room42", view.getStatistics().getRoomId());

        view.pausePublish();
        awaitEvents(2);
        assertTrue(view.isPaused());
        view.resumePublish();
        awaitEvents(3);

        view.stopPublish();
        awaitEvents(4);
        // Only stopPublish ends with SUCCESS; the pause shows up as an end event and the resume as
        // a fresh success.
        assertEquals(List.of("success", "end PUBLISH_PAUSE", "success", "end SUCCESS"), events);
        assertTrue(view.isPublishEnd);
    }

    @Test
    public void degradedPublishGoesOverRtmp() throws Exception {
        startPublish(true);
        awaitEvents(1);
        // A degraded publish reports "CDN" instead of the room id from the push address.
        assertEquals("CDN", view.getStatistics().getRoomId());
        view.stopPublish();
        awaitEvents(2);
        assertEquals(List.of("success", "end SUCCESS"), events);
    }
}
