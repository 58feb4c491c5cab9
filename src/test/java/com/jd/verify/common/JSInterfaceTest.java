/*
 * Feeds the JSON strings a verification page would pass into JSInterface and checks what reaches
 * the CallBack and whether the dialog is showing. show and the later answers are handled through
 * the main looper, so it is idled before each check.
 */
package com.jd.verify.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jd.verify.CallBack;
import com.jd.verify.View.LoadingDialog;
import com.jd.verify.View.VerifyDialog;
import com.jd.verify.model.IninVerifyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSInterfaceTest {
    @Test
    public void thePagesAnswersReachTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        CallBack caller = new CallBack() {
            @Override public void showButton(int type) { heard.add("button " + type); }
            @Override public void onSuccess(IninVerifyInfo info) { heard.add("vt " + info.getVt()); }
            @Override public void invalidSessiongId() { heard.add("invalid sid"); }
            @Override public void onFail(String error) { heard.add("fail " + error); }
        };
        // The web view gets a LoadingDialog and null, and JSInterface gets two nulls; only the
        // activity, the dialog and the callback are used by this test.
        VerifyDialog dialog = new VerifyDialog(activity, new VerifyWebView(activity, new LoadingDialog(activity), null));
        JSInterface page = new JSInterface(activity, dialog, caller, null, null);

        page.show();
        // show posts its work, so the dialog is open only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // Worked: "tp" 6 reaches the callback as showButton(1).
        page.buttonType("{\"tp\":6}");
        // An error with this code is reported through invalidSessiongId, not onFail.
        page.verifyError("{\"code\":16808,\"msg\":\"session expired\"}");
        // The "vt" value is handed to onSuccess, and after that the dialog is no longer showing.
        page.verifyResult("{\"vt\":\"token9\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("button 1", "invalid sid", "vt token9"), heard);
        assertFalse(dialog.isShowing());
    }
}
