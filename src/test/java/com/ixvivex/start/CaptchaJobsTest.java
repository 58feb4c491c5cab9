/*
 * Drives sign-in and SMS-code requests through StartApp while StandIns.login demands a captcha.
 * The checks cover the captcha dialog, what the calls resolve or reject, the toasts, and the
 * captcha server lines logged on the way. Each test gets its own StartApp, booted in the instance
 * initializer with the environment initialised and the captcha flag already set before the test
 * body runs. The steps helper joins the text of every run call, so a single check can span a whole
 * exchange. "idle" steps let queued work finish before the next step reads the result.
 */
package com.ixvivex.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Sign-in and the SMS code when the sign-in stand-in asks for a captcha, through the start. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaJobsTest {

    /**
     * Prefix of the screen description while the captcha dialog is up over the React host
     * activity; tests use startsWith because the rest of the description varies.
     */
    private static final String CAPTCHA = "screen: dialog com.jd.verify.View.VerifyDialog over com.ixvivex.ReactHostActivity";
    private final StartApp start = new StartApp();

    {
        // Boot must come before any run call; rct_initEnv follows so the login calls below have an
        // environment.
        start.boot(null);
        start.run("LoginManager.rct_initEnv()");
        // Set last so every test starts with a captcha required; the first test lowers it only to
        // register its account.
        StandIns.login.captcha = true;
    }

    /** Runs the steps; gives what came back from all of them. */
    private String steps(String... steps) {
        StringBuilder said = new StringBuilder();
        // Each reply ends with a newline, so contains and matches checks can look across several
        // steps at once.
        for (String step : steps) said.append(start.run(step)).append('\n');
        return said.toString();
    }

    @Test
    public void signInGoesOnWithTheCaptchasVt() {
        StandIns.login.captcha = false; // the user signs up first
        steps("LoginManager.rct_getMessageCodeWithPhoneNumber(\"(+62)81234567\")", "idle");
        // The code is read from smsSent under 6281234567, the number with the brackets and plus
        // dropped and the country code joined. Logging out afterwards makes the later sign-in
        // start signed out.
        steps("LoginManager.rct_registerWithPhoneNumber(\"(+62)81234567\",\"" + StandIns.login.smsSent.get("6281234567")
                + "\",\"s3cret\")", "idle", "LoginManager.rct_logout()");
        StandIns.login.captcha = true;

        steps("LoginManager.rct_loginWithUserName(\"81234567\",\"s3cret\")", "idle");
        assertTrue(start.screen(), start.screen().startsWith(CAPTCHA));
        String signedIn = steps("captcha ok", "idle");
        // The resolved object must be exactly three alternatives long, such as a2 entry, comma,
        // pin entry in either order, so no extra field may appear.
        assertTrue(signedIn, signedIn.matches("(?s).*rct_loginWithUserName resolved: \\{(\"a2\":\"[\\w-]+\"|,|\"pin\":\"jd_6281234567\"){3}}.*"));
        assertFalse(start.screen().startsWith(CAPTCHA));

        // A wrong password still goes through the captcha first; only after "captcha ok" does the
        // server refuse it with code "6".
        String refused = steps("LoginManager.rct_loginWithUserName(\"81234567\",\"wrong\")", "idle", "captcha ok", "idle");
        assertTrue(refused, refused.contains("rct_loginWithUserName rejected: [\"6\",\"wrong account or password\"]"));
    }

    @Test
    public void theSmsCodeIsSentAfterTheCaptchaAndTheNumberCheck() {
        String asked = steps("LoginManager.rct_getMessageCodeWithPhoneNumber(\"(+62)81234567\")", "idle");
        // Before the captcha is answered, the captcha page is requested but the promise stays
        // pending, so no "resolved" appears yet.
        assertTrue(asked, asked.contains("server: jcap.jd.id /jcap/html/app-captcha.html: sid=") && !asked.contains("resolved"));
        String sent = steps("captcha ok", "idle");
        assertTrue(sent, sent.contains("server: jcap.jd.id /jcap/verify: sid=") && sent.contains("rct_getMessageCodeWithPhoneNumber resolved: true\n"));
        // Only after the captcha and the number check has a code been recorded for the number.
        assertNotNull(StandIns.login.smsSent.get("6281234567"));
    }

    @Test
    public void aFailedCaptchaToastsAndSignsNobodyInAndAPageThatNeverAnswersTimesOut() {
        String failed = steps("LoginManager.rct_loginWithUserName(\"81234567\",\"s3cret\")", "idle", "captcha fail", "idle");
        // "re" matches both "resolved" and "rejected", so the failed answer settles nothing and
        // the dialog stays for another try.
        assertTrue(failed, failed.contains("toast: \"Wrong answer, please try again\"") && !failed.contains("rct_loginWithUserName re"));
        assertTrue(start.screen(), start.screen().startsWith(CAPTCHA));

        // back closes the dialog; with page.down the captcha page never answers, so the next
        // sign-in times out into a toast and leaves no dialog.
        start.run("back");
        StandIns.login.page.down = true;
        String timedOut = steps("LoginManager.rct_loginWithUserName(\"81234567\",\"s3cret\")", "idle");
        assertTrue(timedOut, timedOut.contains("toast: \"Verification failed, please try again\"")
                && !timedOut.contains("rct_loginWithUserName re"));
        assertFalse(start.screen().startsWith("screen: dialog"));
    }
}
