/*
 * Drives three base views in a Robolectric activity: the single-choice dialog, the date-time
 * picker made by JdidDateTimePickerBuilder, and the long-press copy text view. Each test builds
 * the view, forces layout or idles the main looper where the view would otherwise wait for a
 * frame, taps through it, and checks what the view reports back.
 */
package id.jd.seller.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.jd.seller.base.R;
import id.jd.seller.base.view.jdidDateTimePicker.JdidDateTimePicker;
import id.jd.seller.base.view.jdidDateTimePicker.JdidDateTimePickerBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SellerBaseViewsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own set-up activity and
     * the tests share no views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void singleChoiceMarksSelectionAndReportsTappedRow() {
        GeneralSingleChoiceDialog dialog = new GeneralSingleChoiceDialog(activity);
        List<Integer> picked = new ArrayList<>();
        dialog.setData(new String[]{"Sales", "Enter"});
        dialog.setSelected("Enter");
        dialog.setOnSelectedListener(picked::add);
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Under Robolectric the dialog's list has not been laid out yet; measuring and laying it
        // out creates the row views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);

        // Row 0 (Sales) hides its check mark and row 1 (Enter) shows it, because setSelected
        // matched the text Enter.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.select).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.select).getVisibility());
        list.getChildAt(0).performClick();
        // The listener receives the tapped row's index, 0, and the tap also dismisses the dialog.
        assertEquals(List.of(0), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void datePickerKeepsTheDateInRangeAndReportsButtons() {
        Calendar start = Calendar.getInstance();
        Calendar end = (Calendar) start.clone();
        // The range runs from now to 14 days on, and the requested date one year on lies past it,
        // so the picker must clamp it to the range end.
        end.add(Calendar.DAY_OF_MONTH, 14);
        Calendar later = (Calendar) start.clone();
        later.add(Calendar.YEAR, 1);
        JdidDateTimePicker picker = new JdidDateTimePickerBuilder(activity).setRangDate(start, end).setDate(later)
                .setType(new boolean[]{true, true, true, true, true, false}).isDialog(true).build();
        List<String> calls = new ArrayList<>();
        picker.setCallbackListener(new JdidDateTimePicker.OnCallbackListener() {
            public void onRemove() { calls.add("remove"); }
            // Reports whole minutes since the epoch, because seconds are not on the wheels; the
            // expected value cuts the range end to the minute in the same way.
            public void onComfrim(Date date, Dialog dialog) { calls.add("confirm " + date.getTime() / 60000); }
            public void onCancel() { calls.add("cancel"); }
        });
        picker.show();
        Dialog dialog = picker.getDialog();
        NumberPicker month = dialog.findViewById(R.id.picker_month);

        assertEquals(activity.getString(R.string.short_month_january), month.getDisplayedValues()[0]);
        // Month values are 1-based here, so Calendar.MONTH of the clamped end date is shifted by
        // one.
        assertEquals(end.get(Calendar.MONTH) + 1, month.getValue());
        dialog.findViewById(R.id.picker_submit).performClick();
        dialog.findViewById(R.id.picker_remove).performClick();
        // Confirm carries the clamped end date, remove is reported after it, and the dialog ends
        // up closed.
        assertEquals(List.of("confirm " + end.getTimeInMillis() / 60000, "remove"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPressCopiesTrimmedTextAndToasts() {
        LongTouchCopyTextView text = new LongTouchCopyTextView(activity);
        text.setText(" ORDER-1 ");
        activity.setContentView(text);
        // A long press shows a popup with a copy button; the popup is taken from the application's
        // shadow as the latest one shown.
        text.performLongClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_copy).performClick();
        // Runs the work the click posted to the main looper, so the clipboard and the toast are in
        // place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The spaces around " ORDER-1 " are trimmed before the text is copied.
        assertEquals("ORDER-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast uses a custom view, so its message is read from tvToastMsg.
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastMsg);
        assertEquals(activity.getString(R.string.order_copy_success), toastText.getText().toString());
    }
}
