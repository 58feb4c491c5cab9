/*
 * Covers push messages, notification taps, the pin bound at sign-up, and the Facebook and
 * Messenger shares, all through a StartApp booted for each test instance. Pushes and taps use the
 * start's "push" and "tap" steps, and React calls use "Module.method(args)". Assertions read the
 * app's receiver log and the push server's lines, prefixed by HOST, from each step's output. The
 * device token is the first key in StandIns.push.tokens, so the tests expect one registered token.
 */
package com.ixvivex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Push messages and notification taps, the pin bound on sign-in, and the Facebook and Messenger shares, through the start. */
@RunWith(RobolectricTestRunner.class)
public class PushShareJobsTest {

    /**
     * The prefix StartApp.run puts before each line the push server heard.
     */
    private static final String HOST = "server: push-server.example ";
    private final StartApp start = new StartApp();

    {
        start.boot(null);
    }

    private String token() {
        // The first registered device token; the server lines and pin bindings are keyed by it.
        return StandIns.push.tokens.keySet().iterator().next();
    }

    @Test
    public void eachPushedMessageReachesTheAppsReceiverAndTheServerHearsItArrived() {
        String first = start.run("push {\"msgId\":\"m1\",\"title\":\"Sale\",\"landPageUrl\":\"https://m.example/sale\"}");
        // The receiver logs the message with escaped slashes (\/), while the server lines show
        // plain ones.
        assertTrue(first, first.contains("JDPushReceiver: onPushMessage: s:{\"landPageUrl\":\"https:\\/\\/m.example\\/sale\",\"msgId\":\"m1\",\"title\":\"Sale\"}"));
        // A message with no flowId or msgType is reported with an empty flowId and msgType 0.
        assertTrue(first, first.contains(HOST + "message arrived: {\"deviceToken\":\"" + token() + "\",\"msgId\":\"m1\",\"flowId\":\"\",\"msgType\":0} -> status 0"));
        String second = start.run("push {\"msgId\":\"m2\",\"flowId\":\"f2\",\"msgType\":\"1\"}");
        assertTrue(second, second.contains("JDPushReceiver: onPushMessage: s:{\"flowId\":\"f2\",\"msgId\":\"m2\",\"msgType\":\"1\"}"));
        // The string "1" given as msgType reaches the server as the number 1.
        assertTrue(second, second.contains(HOST + "message arrived: {\"deviceToken\":\"" + token() + "\",\"msgId\":\"m2\",\"flowId\":\"f2\",\"msgType\":1} -> status 0"));
    }

    @Test
    public void aTapOnTheOpenAppBringsTheHostToFrontAndEmitsOnlyToAJsListener() {
        // Removes any JS listener first, so the first tap finds none to emit to.
        start.run("PushManager.eventsRemoveListener(\"notificationReceived\",true)");
        // Opens another screen over the React host, so the tap must bring the host back to the
        // front as a new intent.
        start.run("open ActivityAlbumGallery.getIntent(3)");
        String unheard = start.run("tap {\"msgId\":\"m1\",\"landPageUrl\":\"https://m.example/sale\"}");
        assertTrue(unheard, unheard.contains("new intent to com.ixvivex.ReactHostActivity: id.vellatec_FCM_OPEN_MSG_ACTIVITY"));
        assertTrue(unheard, unheard.contains(HOST + "opened: {\"deviceToken\":\"" + token() + "\",\"msgId\":\"m1\",\"flowId\":\"\",\"msgType\":0} -> status 0"));
        assertFalse(unheard, unheard.contains("emitted to JS"));
        assertTrue(start.screen().startsWith("screen: com.ixvivex.ReactHostActivity"));

        start.run("PushManager.eventsAddListener(\"notificationReceived\")");
        String heard = start.run("tap {\"msgId\":\"m2\",\"landPageUrl\":\"https://m.example/news\"}");
        assertTrue(heard, heard.contains("emitted to JS: notificationReceived {\"landPageUrl\":\"https://m.example/news\"}"));
        // A tap with no msgId emits nothing to JS.
        assertFalse(start.run("tap {\"landPageUrl\":\"https://m.example/none\"}").contains("emitted to JS")); // no msgId: not a push
        // Removes the listener again, so the test leaves no listener behind.
        start.run("PushManager.eventsRemoveListener(\"notificationReceived\",true)");
    }

    @Test
    public void aTapThatLaunchesTheAppIsItsInitialNotificationAPlainLaunchHasNone() {
        // A plain launch resolves the initial notification to null.
        assertEquals("PushManager.getInitialNotification resolved: null", start.run("PushManager.getInitialNotification()"));
        // Back closes the host, so the next tap launches the app anew: it is "opened", not given
        // as a new intent.
        start.run("back");
        String launched = start.run("tap {\"msgId\":\"m3\",\"landPageUrl\":\"https://m.example/x\"}");
        assertTrue(launched, launched.contains("opened id.vellatec_FCM_OPEN_MSG_ACTIVITY com.ixvivex.ReactHostActivity"));
        assertEquals("PushManager.getInitialNotification resolved: {\"landPageUrl\":\"https://m.example/x\"}",
                start.run("PushManager.getInitialNotification()"));
    }

    @Test
    public void signingUpBindsThePinToTheDeviceAndLogoutUnbindsIt() {
        // The number is given formatted as (+62)81234567, while the SMS StandIns keys the code by
        // the digits 6281234567.
        start.run("LoginManager.rct_getMessageCodeWithPhoneNumber(\"(+62)81234567\")");
        start.run("idle");
        String code = StandIns.login.smsSent.get("6281234567");
        // The output of idle is appended, so the bind that follows sign-up is included in
        // signedUp.
        String signedUp = start.run("LoginManager.rct_registerWithPhoneNumber(\"(+62)81234567\",\"" + code + "\",\"s3cret\")") + start.run("idle");
        assertTrue(signedUp, signedUp.contains(HOST + "bind: {\"pin\":\"jd_6281234567\",\"deviceToken\":\"" + token() + "\"} -> status 0"));
        assertEquals("jd_6281234567", StandIns.push.pins.get(token()));
        String loggedOut = start.run("LoginManager.rct_logout()");
        assertTrue(loggedOut, loggedOut.contains(HOST + "unbind: {\"pin\":\"jd_6281234567\",\"deviceToken\":\"" + token() + "\"} -> status 0"));
        assertTrue(StandIns.push.pins.isEmpty());
    }

    @Test
    public void facebookAndMessengerSharesReachTheSdksDialogsAndLeaveThePromiseOpen() {
        // The arguments are passed as they stand. The share only opens the SDK's dialog, so the
        // promise is neither resolved nor rejected.
        String facebook = start.run("ShareManager.rct_shareToPlatform(100,2,1,\"hi\",\"t\",\"d\",\"https://example.com/p\",\"\")");
        assertTrue(facebook, facebook.contains("com.facebook.FacebookActivity") && facebook.contains("action=feed")
                && facebook.contains("link=https://example.com/p"));
        assertFalse(facebook, facebook.contains("resolved") || facebook.contains("rejected"));
        assertTrue(start.screen().startsWith("screen: dialog com.facebook.internal.WebDialog over com.facebook.FacebookActivity"));
        start.run("back");
        String messenger = start.run("ShareManager.rct_shareToPlatform(105,2,2,\"hi\",\"t\",\"d\",\"https://example.com/p\",\"file:///tmp/x.png\")");
        assertTrue(messenger, messenger.contains("opened PassThrough com.facebook.FacebookActivity")
                && messenger.contains("Unable to show the provided content"));
        assertFalse(messenger, messenger.contains("resolved") || messenger.contains("rejected"));
        // An empty url is the one case here that settles the promise, with a rejection carrying
        // code 1003.
        assertEquals("ShareManager.rct_shareToPlatform rejected: [\"1003\",\"url is empty\"]",
                start.run("ShareManager.rct_shareToPlatform(100,2,1,\"hi\",\"t\",\"d\",\"\",\"\")"));
    }
}
