/*
 * Drives the feedback screens through StartApp's text commands, reading back both the command
 * output and the screen text. JUnit builds a fresh instance for each test, so the constructor
 * gives every test a new booted app with the feedback config loaded, user id "pin1" set and the
 * feedback screen already open. The helpers join the output of several commands, step idle until
 * some text appears, and submit a text, waiting for the confirmation and then for the screen it
 * closes onto. The tests then check the server lines and the screen text.
 */
package com.jd.feedback;

import static org.junit.Assert.assertTrue;

import com.ixvivex.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import standin.StandIns;

/** The feedback screens as a host app opens them (its user id, then launch), through the start. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Sending from the feedback form closes onto HOST, and sending from a reply closes onto
     * THREAD.
     */
    private static final String HOST = "com.ixvivex.ReactHostActivity", THREAD = "com.jd.feedback.FeedbackReplyActivity";
    private final StartApp start = new StartApp();

    public FeedbackActivityTest() throws Exception {
        start.boot(null);
        StandIns.feedback.config(Paths.get("stubs/standin/feedback-config.json"));
        run("open FeedbackSDK.setUserId(\"pin1\")");
        launch();
    }

    /** Opens the feedback screen and waits for its config. */
    private String launch() {
        return run("open FeedbackSDK.launch(null)") + until("screen: com.jd.feedback.FeedbackActivity");
    }

    /** Runs the steps; gives what came back from each. */
    private String run(String... steps) {
        StringBuilder out = new StringBuilder();
        for (String step : steps) out.append(start.run(step)).append("\n");
        return out.toString();
    }

    /** Waits (idle) until the screen shows the text; gives what came back meanwhile. */
    private String until(String text) {
        StringBuilder out = new StringBuilder();
        // The wait is capped at 20 idle steps; if the text never appears, the assert fails and
        // shows the screen, instead of the test hanging.
        for (int i = 0; i < 20 && !start.screen().contains(text); i++) out.append(start.run("idle")).append('\n');
        assertTrue(start.screen(), start.screen().contains(text));
        return out.toString();
    }

    /** Types the text and submits it: "sent", then the screen closes onto the given one. */
    private String send(String text, String closesOnto) {
        return run("type feedback_edit_content " + text, "click feedback_submit_button")
                + until("Thank you! Your feedback was sent") + until(closesOnto);
    }

    @Test
    public void aFeedbackGoesWithItsTypeTextAndPhoneButNotWithoutText() {
        // Nothing has been typed yet, so the submit button is disabled and the click throws.
        String refused = run("click feedback_submit_button");
        assertTrue(refused, refused.contains("threw: java.lang.IllegalStateException: feedback_submit_button is disabled"));
        String asked = run("click \"Orders\"", "type feedback_personal_phone 0812345678", "click \"+ Image\"");
        assertTrue(asked, asked.contains("opened outside the app: android.content.pm.action.REQUEST_PERMISSIONS"));
        // Answering the permission request opens the album gallery, and completing an image pick
        // there gives back result -1 (RESULT_OK), so the form sends one image.
        assertTrue(run("allow").contains("opened id.solderio.activity.ActivityAlbumGallery"));
        String picked = run("allow", "idle", "click image", "click gallery_complete_tv", "idle");
        assertTrue(picked, picked.contains("ActivityAlbumGallery gave back: result -1"));
        String sent = send("The order list is empty", HOST);
        assertTrue(sent, sent.contains("server: service.example openFeedback: pin1 feedback 1: type Orders, phone 0812345678, "
                + "1 image(s), \"The order list is empty\""));
    }

    @Test
    public void theHistoryListsTheUsersFeedbacksNewestFirstAndOpensOnesThread() {
        // Sending closes the form onto HOST, so it is launched again before the second feedback
        // and before the history is opened.
        send("First", HOST);
        launch();
        send("Second", HOST);
        launch();
        run("click feedback_history");
        until("\"Second\"");
        // Second is listed above First, and each has a date, a time and "Awaiting reply".
        assertTrue(start.screen(), start.screen().matches("(?s).*\"History\", \"[\\d-]+ [\\d:]+\", \"Awaiting reply\", \"Second\", "
                + "\"[\\d-]+ [\\d:]+\", \"Awaiting reply\", \"First\".*"));
        String opened = run("click \"First\"") + until("\"First\", \"Reply\"");
        assertTrue(opened, opened.contains("opened " + THREAD + " feedback_id=1"));
    }

    @Test
    public void repliesShowInTheThreadAndTheServicesReplyIsUnreadUntilItIsOpened() {
        send("The order list is empty", HOST);
        // The service's reply to feedback 1 is added before launch, so the relaunched screen shows
        // a 1 beside "Feedback" and the history marks the feedback Replied.
        run("reply 1 We are looking into it");
        launch();
        until("\"Feedback\", \"1\", \"What is it about?\"");
        run("click feedback_history");
        until("\"1\", \"Replied\", \"The order list is empty\"");
        run("click \"The order list is empty\"");
        until("\"We are looking into it\"");
        assertTrue(start.screen(), start.screen().contains("\"Customer service\""));
        run("click reply");
        String replied = send("It is still empty", THREAD);
        assertTrue(replied, replied.contains("server: service.example openFeedback: pin1 reply 3 to 1, 0 image(s), \"It is still empty\""));
        until("\"It is still empty\"");
        run("back", "back");
        // The 1 is gone from between "Feedback" and "What is it about?" because opening the thread
        // marked the reply as read.
        until("\"Feedback\", \"What is it about?\"");
    }
}
