/*
 * Robolectric tests that drive JDShare.shareToPlatform and RCTShareManager.rct_shareToPlatform on
 * a built Activity. They check the Intent each call starts, the clipboard, or the failure code.
 * Every outcome lands in results through one Callback, as true for success or the error code for
 * failure, so a single assertion on results checks the order of all outcomes in a test. Target
 * apps are made present with install(), which registers a package with the shadow PackageManager.
 */
package com.ixvivex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixvivex.share.base.Callback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JDShareTest {
    /**
     * Platform and content-type numbers passed through to JDShare; share() reuses SYSTEM as the
     * argument after the platform.
     */
    private static final int WHATSAPP = 104, SYSTEM = 1, TEXT = 0, URL = 1, IMAGE = 2, IMAGE_TEXT = 3;
    private final List<Object> results = new ArrayList<>();
    private final Callback callback = new Callback() {
        @Override
        public void onSuccess(int platform) {
            results.add(true);
        }

        @Override
        public void onFail(int platform, int errorCode, String errorMsg) {
            results.add(errorCode);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // The authority given here is the host of every content URI that the image tests expect.
        JDShare.init(RuntimeEnvironment.getApplication(), "id.vellatec.fileprovider");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[]{new Signature(new byte[]{1})};
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private void share(int platform, int type, String text, String url, String image) {
        // Title and description are fixed at "t" and "d", and an empty string means no url or no
        // image.
        JDShare.shareToPlatform(activity, platform, SYSTEM, type, text, "t", "d", url, image, callback);
    }

    @Test
    public void shareManagerSendsTextToTheTargetApp() {
        install("com.whatsapp");
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.onHostResume(activity);
        // The promise's resolve and reject both append their first argument, so List.of(true)
        // below means the share resolved with true.
        new RCTShareManager(context).rct_shareToPlatform(WHATSAPP, 0, TEXT, "hello", "t", "d", "", "",
                new PromiseImpl(args -> results.add(args[0]), args -> results.add(args[0])));
        // getNextStartedActivity takes the queued Intent off the queue, so a later call in the
        // same test sees the next Intent or null.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(List.of(true), results);
    }

    @Test
    public void localImageGoesOutThroughTheFileProvider() throws Exception {
        install("com.whatsapp");
        File image = new File(activity.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        share(WHATSAPP, IMAGE, "", "", "file://" + image.getPath());
        // The image share is read through awaitStarted, which waits and idles the main looper,
        // rather than by one immediate read as in the text tests.
        Intent sent = awaitStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The .png from the cache is expected as pic.jpg under the pictures path: a copy of its 3
        // bytes in the app's external Pictures folder.
        assertEquals("content://id.vellatec.fileprovider/pictures/pic.jpg", uri.toString());
        assertEquals(3, new File(activity.getExternalFilesDir("Pictures"), "pic.jpg").length());
        // a name without an extension, in a folder whose path has a dot (the package name)
        File plain = new File(activity.getCacheDir(), "photo");
        // An empty file is enough, since only its name and path matter here; the expected name
        // below gains .jpg.
        new FileOutputStream(plain).close();
        share(WHATSAPP, IMAGE, "", "", "file://" + plain.getPath());
        assertEquals("content://id.vellatec.fileprovider/pictures/photo.jpg",
                awaitStarted().getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(List.of(true, true), results);
    }

    private Intent awaitStarted() throws InterruptedException {
        Intent sent = null;
        // Runs up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each time;
        // returns null if nothing started in that time.
        for (int i = 0; i < 1000 && sent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(activity).getNextStartedActivity();
        }
        return sent;
    }

    @Test
    public void facebookWithoutItsAppOpensTheWebSharerAndWechatOnlyOpensWechat() {
        share(100, URL, "", "https://x.test/p", "");
        // With no app installed for platform 100, the link goes out URL-encoded in the u
        // parameter, with ':' as %3A and '/' as %2F.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fx.test%2Fp",
                shadowOf(activity).getNextStartedActivity().getDataString());
        install("com.tencent.mm");
        share(2, TEXT, "hi", "", "");
        assertEquals("com.tencent.mm.ui.LauncherUI",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only one success is recorded for the two shares in this test.
        assertEquals(List.of(true), results);
    }

    @Test
    public void copyPutsTheTextOnTheClipboardOnly() {
        share(201, TEXT, "copied", "", "");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of(true), results);
    }

    @Test
    public void badCallsFailWithTheirCodes() {
        share(999, TEXT, "x", "", "");
        share(WHATSAPP, TEXT, "x", "", "");
        install("com.whatsapp");
        share(WHATSAPP, TEXT, "", "", "");
        share(WHATSAPP, URL, "x", "", "");
        share(WHATSAPP, IMAGE, "x", "", "");
        share(WHATSAPP, IMAGE_TEXT, "", "", "file:///a.png");
        share(WHATSAPP, IMAGE, "x", "", "/no/scheme.png");
        JDShare.shareToPlatform(activity, 2, 2, IMAGE, "x", "t", "d", "", "file:///not/cached.png", callback);
        // The codes pair with the calls in order. Platform 999 gives 1000, an app not installed
        // gives 1001, a text share with empty text gives 1002, and a URL share with an empty url
        // gives 1003. An image share with no image gives 1004, image-and-text with no text gives
        // 1002 again, a path with no scheme gives 1006, and the uncached file on platform 2 gives
        // 1005.
        assertEquals(List.of(1000, 1001, 1002, 1003, 1004, 1002, 1006, 1005), results);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
