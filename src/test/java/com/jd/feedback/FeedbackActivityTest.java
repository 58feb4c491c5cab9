package com.jd.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theScreenSendsFeedbackAndTheHistoryShowsIt() throws Exception {
        FeedbackSDK.setUserId("pin1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackSDK.launch(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals("Feedback", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());

        ((EditText) screen.findViewById(R.id.feedback_edit_content)).setText("Gifts do not show in the live room");
        screen.findViewById(R.id.feedback_submit_button).performClick();
        waitFor(screen::isFinishing);

        FeedbackHistoryActivity history = Robolectric.buildActivity(FeedbackHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Gifts do not show in the live room",
                ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
    }
}
