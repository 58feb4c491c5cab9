package id.vellatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import id.vellatec.activity.LiveListActivity;
import id.vellatec.activity.create.CreateLiveActivity;
import id.vellatec.activity.live.LiveActivity;
import id.vellatec.base.LiveBase;
import id.vellatec.fragment.CreateLiveFragment;
import id.vellatec.model.Talent;
import id.vellatec.view.CreateSelectItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Smoke test: the three live screens inflate their layouts and bind their views.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication(); // MainApplication has run LiveBase.init
        LiveBase.setUserIds("pin1", "token1", "union1");
        LiveBase.setLanguage("en");
    }

    @Test
    public void theLiveScreensOpen() {
        Robolectric.buildActivity(LiveListActivity.class).setup();

        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        CreateLiveFragment form = (CreateLiveFragment) create.getFragment();
        assertTrue(form.isFormEmpty());
        assertTrue(create.findViewById(R.id.item_category) instanceof CreateSelectItem);

        Intent edit = new Intent(app, CreateLiveActivity.class).putExtra("live_id", "7");
        Robolectric.buildActivity(CreateLiveActivity.class, edit).setup();

        Talent.set(new Talent());
        Intent live = new Intent(app, LiveActivity.class).putExtra("live_id", "7");
        LiveActivity liveActivity = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
        // A room opens in audition: the start button shows, the live controls wait.
        assertEquals(View.VISIBLE, liveActivity.findViewById(R.id.btLive).getVisibility());
        assertEquals(View.GONE, liveActivity.findViewById(R.id.viewRoomBottom).getVisibility());
    }
}
