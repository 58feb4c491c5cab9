/*
 * Checks that JDFadeInBitmapDisplayer always puts the bitmap into the ImageView as a
 * BitmapDrawable, and starts an AlphaAnimation only for the load sources its constructor flags
 * allow. With the flags used here, source 0 fades in and source 2 is shown without animation.
 */
package com.weltetia.app.util.image.display;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JDFadeInBitmapDisplayerTest {
    @Test
    public void showsTheBitmapAndFadesInOnlyForTheChosenSources() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // 300 is the fade duration; the three flags decide which load sources get the fade.
        JDFadeInBitmapDisplayer displayer = new JDFadeInBitmapDisplayer(300, true, true, false);
        ImageView fromNetwork = new ImageView(RuntimeEnvironment.getApplication());
        displayer.display(bitmap, fromNetwork, 0);
        // The drawable wraps the same Bitmap instance, not a copy.
        assertSame(bitmap, ((BitmapDrawable) fromNetwork.getDrawable()).getBitmap());
        assertTrue(fromNetwork.getAnimation() instanceof AlphaAnimation);

        ImageView fromMemory = new ImageView(RuntimeEnvironment.getApplication());
        displayer.display(bitmap, fromMemory, 2);
        assertSame(bitmap, ((BitmapDrawable) fromMemory.getDrawable()).getBitmap());
        // Source 2 gets the bitmap with no animation set on the view.
        assertNull(fromMemory.getAnimation());
    }
}
