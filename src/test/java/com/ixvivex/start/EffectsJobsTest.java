/*
 * Checks that each choice in the live room's effects dialog sends the right settings to the
 * beauty, filter, face-tracking and sticker engines, through StartApp. Boot writes each step's
 * screen under target/effects-screens, and the SDK level is fixed at 29 so the sticker and gesture
 * tabs are offered. open goes from the list into room 1001 and opens the dialog, keeping the
 * room-opening output in opened for the face-tracker checks. run follows every step with the
 * current screen, so has can check engine lines and shown text in one string.
 */
package com.ixvivex.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import standin.StandIns;

/** The live room's effects, through the start: what each choice of the effects dialog sends to the engines. */
@RunWith(RobolectricTestRunner.class)
public class EffectsJobsTest {

    private final StartApp start = new StartApp();
    private String opened;

    {
        start.boot(new File("target/effects-screens")); // each step's screen drawn as the start does: a pager scrolls as it draws
        // the device of --device-sdk 29: the sticker and gesture tabs are offered below Android 11
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
    }

    private String open() {
        start.run("JFILiveBroadManager.show(\"pin1\",\"token1\",\"union1\",\"en\")");
        opened = start.run("flutter liveListItemClick {\"liveId\":\"1001\"}");
        // Returns only the permission answer and the dialog's opening output; the room's opening
        // output is kept in opened.
        return start.run("allow") + start.run("click iv_effects");
    }

    private String run(String... steps) {
        StringBuilder out = new StringBuilder();
        for (String step : steps) out.append(start.run(step)).append('\n').append(start.screen()).append('\n');
        return out.toString();
    }

    private static void has(String out, String... texts) {
        // The failure message carries the missing text and the whole output.
        for (String text : texts) assertTrue(text + " in " + out, out.contains(text));
    }

    @Test
    public void beautySlidersReachTheProfilesAndSwitchingOffClearsThem() {
        open();
        // Slider 70 gives strength 0.7 for key 100, and key 101 keeps 0.4.
        has(run("slide seekBar 70"), "\"type\":1,\"enable\":true,\"style\":{\"strength\":{\"100\":0.7,\"101\":0.4}");
        has(run("click itemEye", "slide seekBar 60", "click itemFace", "slide seekBar 30"), "\"type\":2,\"enable\":true,\"style\":{\"strength\":{\"0\":0.6,\"1\":0.3}}");
        // Switching beauty off sends zero strengths to both profiles; switching it back on
        // restores 0.6/0.3 and 0.7/0.4.
        has(run("click switchBeauty"), "{\"strength\":{\"0\":0,\"1\":0}}", "{\"strength\":{\"100\":0,\"101\":0}");
        has(run("click switchBeauty"), "{\"strength\":{\"0\":0.6,\"1\":0.3}}", "{\"strength\":{\"100\":0.7,\"101\":0.4}");
    }

    @Test
    public void filtersAndTheirIntensityReachTheEngineAndOriginalClearsThem() {
        open();
        // Choosing Soft yields output with both intensity 0.6 and 0.5 for its path.
        has(run("click \"Soft\""), "\"filterPath\":\"FilterResource.bundle/1/soft\",\"filterIntensity\":0.6", "soft\",\"filterIntensity\":0.5");
        has(run("slide filterSeekBar 80"), "soft\",\"filterIntensity\":0.8");
        has(run("click \"Cool\""), "\"filterPath\":\"FilterResource.bundle/1/lengyang\",\"filterIntensity\":0.5");
        // Original sends an empty filter path and keeps the intensity.
        has(run("click \"Original\""), "\"filterPath\":\"\",\"filterIntensity\":0.5");
    }

    @Test
    public void theFaceInTheFrameFacePointsAndMaxFacesReachTheTracker() {
        open();
        // The room's opening output already shows the tracker set up at 720x1280, three faces at
        // most, and one face found in a 1280x720 frame with rotation 1.
        has(opened, "face initialization: 720x1280 -> 1", "face setMaxFaceNum: 3",
                "face detectBuffer: 1280x720 rotation 1 -> 1 face(s)", "lua updateFaceTrace: 1 face(s)");
        has(run("click cb_face_points"), "{\"type\":16,\"enable\":true");
        // Slider position 1 sets a maximum of 2 faces.
        has(run("slide sb_max_faces 1"), "face setMaxFaceNum: 2");
        has(run("click cb_face_points"), "{\"type\":16,\"enable\":false");
    }

    @Test
    public void stickersDownloadLoadUnloadAndARefusedFileStaysNotDownloaded() {
        open();
        File models = new File(start.top().getExternalFilesDir(null), "arModels");
        run("click \"Sticker\"", "idle");
        // The first sticker downloads with 200, is stored under arModels and is loaded; tapping it
        // again unloads it.
        has(run("click item_view 1"), "file: cat_ears.zip -> 200", "-> loaded Cat ears", "\"path\":\"cat_ears.zip\"");
        assertTrue(new File(models, "cat_ears.zip").isFile());
        has(run("click item_view 1"), "-> unloaded", "\"enable\":false,\"style\":{\"path\":\"cat_ears.zip\"");
        // A 404 shows the failure toast and leaves no file behind.
        has(run("click item_view 2"), "file: crown.zip -> 404", "toast: \"下载失败\"");
        assertFalse(new File(models, "crown.zip").exists());
        run("click tv_clean_all");
        // Clean all empties the models directory.
        assertTrue(models.list().length == 0);
    }

    @Test
    public void aGestureModelIsPickedWithItsIntervalAndClosed() {
        open();
        run("click \"Gesture\"", "idle");
        // Choosing a gesture model turns hand detection on and prompts the user; choosing it again
        // turns detection off and disables the model.
        has(run("click item_view 1"), "file: heart_hands.zip -> 200", "face setDetectHandFlag: 1", "toast: \"Show your hand to the camera\"");
        has(run("slide sb_detect_interval 5"), "face setDetectHandInterval: 5");
        has(run("click item_view 1"), "face setDetectHandFlag: 0", "\"enable\":false,\"style\":{\"path\":\"heart_hands.zip\"");
    }

    @Test
    public void aDeviceWithoutPropsOrGesturesGetsNeitherTab() {
        // The only device entry, under "*", has propSt and gestureSt at 0, so the dialog offers
        // neither tab nor Clean all.
        StandIns.ar.devices = JSON.parseObject("{\"*\":{\"faceNum\":1,\"propSt\":0,\"gestureSt\":0}}");
        String out = open();
        has(start.screen(), "\"Beauty\", \"Filter\", \"Close\", \"Beauty\"");
        assertFalse(out, start.screen().contains("Sticker") || start.screen().contains("Gesture") || start.screen().contains("Clean all"));
    }
}
