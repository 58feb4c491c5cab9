/*
 * Robolectric tests that open the room form's label, product and coupon pickers through StartApp
 * and check the form's text after each confirm.
 */
package com.ixvivex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import id.vellatec.R;
import java.util.Locale;

/** The room form's label, product and coupon pickers, through the start. */
@RunWith(RobolectricTestRunner.class)
public class PickerJobsTest {

    private final StartApp start = new StartApp();

    {
        start.boot(null);
        start.run("JFILiveBroadManager.show(\"pin1\",\"token1\",\"union1\",\"en\")");
        // Each test starts on the page pushed through the plugin, where the form's items are
        // clicked.
        start.run("flutter plugin pushPage");
    }

    /**
     * Runs the steps in order and returns only the last step's output, or an empty string when
     * given no steps.
     */
    private String run(String... steps) {
        String out = "";
        for (String step : steps) out = start.run(step);
        return out;
    }

    /**
     * Fails on the first text missing from the screen, with the whole screen as the message.
     */
    private void has(String... texts) {
        for (String text : texts) assertTrue(start.screen(), start.screen().contains(text));
    }

    @Test
    public void labelsPickedStayTickedWhenThePickerReopens() {
        run("click item_label", "click cb_label", "click tvConfirm", "click item_label");
        has("\"Promo\", \"Gadgets\", \"Selected(1/20)\"");
        ((ViewGroup) start.top().findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        run("click tvConfirm");
        // Picked labels are joined with 、 in the form.
        has("\"Labels\", \"Promo、Gadgets\"");
    }

    @Test
    public void aProductFoundBySearchIsTickedWithItsClickUrl() {
        Locale device = new Locale("in", "ID"); // prices keep US separators, and the device its locale
        Locale.setDefault(device);
        run("click layout_product", "click title_search", "type search_edit pow");
        ((TextView) start.top().findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // idle lets the search results arrive before the checkbox is clicked.
        run("idle", "click checkbox_mask");
        has("\"Power bank\"", "\"Rp 189,000\"", "\"Rp 9,000\"");
        // The picker must leave the default locale as it found it.
        assertEquals(device, Locale.getDefault());
        assertTrue(start.screen(), !start.screen().contains("Earbuds"));
        String back = run("click tvConfirm");
        // The confirmed product carries skuId 5003 and a clickUrl ending with the pin and that id.
        assertTrue(back, back.contains("skuId=5003, spuId=0, skuName=Power bank") && back.contains("clickUrl=https://union.example/c/pin1/5003"));
        has("\"Products\", \"1\"");
    }

    @Test
    public void couponsAreAddedByBatchIdAndUnknownIdsRefused() {
        // 9999 is refused and the count stays 0; 7001 then adds one coupon.
        run("click layout_coupon", "type et_search 9999", "click tv_add");
        has("\"Selected\", \"0\"");
        run("type et_search 7001", "click tv_add");
        has("\"Spend Rp 100RB, get Rp 10RB off\"", "\"Selected\", \"1\"");
        run("click tvConfirm");
        has("\"Coupons\", \"1\"");
    }
}
