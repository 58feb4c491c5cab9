/*
 * Runs a phone sign-up and sign-in through StartApp as text commands and compares what it prints.
 * The steps depend on one another: the first asks for a texted code, registration uses it, and
 * after logout a wrong and then a right password are tried, followed by the open-URL call while
 * signed in.
 */
package com.ixvivex.react.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvivex.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up and sign-in through the start, as JS calls LoginManager and the user reads the texted code. */
@RunWith(RobolectricTestRunner.class)
public class RCTLoginManagerTest {
    private final StartApp start = new StartApp();

    {
        // Boots once per test instance; JUnit makes a new instance for every test method.
        start.boot(null);
    }

    /** A LoginManager call, and what came back (the server's lines left out) once the sign-in server answered. */
    private String call(String call) {
        String out = "";
        for (int i = 0; i < 20 && out.isEmpty(); i++) {
            // Only the first round sends the call; later ones send idle, up to 20 rounds, until
            // anything is left once server lines and the no-reply text are stripped.
            out = start.run(i == 0 ? "LoginManager." + call : "idle")
                    .replaceAll("(?m)^server: .*\n?", "").replace("came back: nothing", "").trim();
        }
        return out;
    }

    @Test
    public void registersWithTheTextedCodeThenSignsInWithThePassword() {
        String texted = call("rct_getMessageCodeWithPhoneNumber(\"(+62)81234567\")");
        assertTrue(texted, texted.matches("LoginManager.rct_getMessageCodeWithPhoneNumber resolved: true\nsms to 6281234567: \\d{6}"));
        assertEquals("LoginManager.rct_registerWithPhoneNumber rejected: [\"8\",\"wrong code\"]",
                call("rct_registerWithPhoneNumber(\"(+62)81234567\",\"x\",\"s3cret\")"));
        // Unlike "x", which was rejected with code 8, {sms:6281234567} is expected to be accepted
        // as the texted code.
        String registered = call("rct_registerWithPhoneNumber(\"(+62)81234567\",\"{sms:6281234567}\",\"s3cret\")");
        assertTrue(registered, registered.matches("(?s)LoginManager.rct_registerWithPhoneNumber resolved: \\{\"pin\":\"jd_6281234567\",\"a2\":\"[\\w-]+\"}.*"));

        start.run("LoginManager.rct_logout()");
        assertEquals("LoginManager.rct_didLogin resolved: false", call("rct_didLogin()"));
        assertEquals("LoginManager.rct_loginWithUserName rejected: [\"6\",\"wrong account or password\"]",
                call("rct_loginWithUserName(\"81234567\",\"wrong\")"));
        // A leading space and the number without 62 still reach the pin jd_6281234567.
        assertTrue(call("rct_loginWithUserName(\" 81234567\",\"s3cret\")").contains("\"pin\":\"jd_6281234567\""));
        assertEquals("LoginManager.rct_didLogin resolved: true", call("rct_didLogin()"));
        String url = call("rct_openUrlWithLoginToken(\"https://m.jd.id/order?id=1\")");
        assertTrue(url, url.matches("LoginManager.rct_openUrlWithLoginToken resolved: "
                + "\"https://wlogin\\.jd\\.id/jump\\?wjmpkey=[\\w-]+&to=https%3A%2F%2Fm\\.jd\\.id%2Forder%3Fid%3D1\""));
    }
}
