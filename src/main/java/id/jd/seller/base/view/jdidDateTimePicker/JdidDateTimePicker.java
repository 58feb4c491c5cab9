/*
 * A single Calendar, selected, holds all of the picker's state. The constructor seeds it from the
 * options' date or start date. Every wheel change builds a candidate from all six wheels in
 * onPicked, clamps it into range and copies it back. refresh then resets each wheel's range and
 * value from selected, so the wheels show the clamped result rather than where the user scrolled.
 * Months are 0-based in Calendar and 1-based on the wheel, hence the offset of one in both
 * directions.
 */
package id.jd.seller.base.view.jdidDateTimePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import id.jd.seller.base.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker shown in a dialog: one column per field that the options' type enables
 * (year, month, day, hours, minutes, seconds), kept inside the options' start and end dates, with
 * cancel, remove and confirm buttons reported to the callback listener.
 */
public class JdidDateTimePicker {
    /**
     * These arrays are indexed in step with pickers and options.type: 0 is year, 1 month, 2 day
     * and 3 to 5 the time fields. The code below relies on these positions by number.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] IDS = {R.id.picker_year, R.id.picker_month, R.id.picker_day,
            R.id.picker_hours, R.id.picker_minutes, R.id.picker_seconds};

    private final PickerOptions options;
    private final Dialog dialog;
    private final ViewGroup contentContainer;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar selected;
    private OnCallbackListener callbackListener;

    public JdidDateTimePicker(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        Calendar initial = options.date != null ? options.date : options.startDate;
        // Falls back to the current time when neither date is set; cloning leaves the options' own
        // Calendar untouched.
        selected = initial != null ? (Calendar) initial.clone() : Calendar.getInstance();

        View root = LayoutInflater.from(context).inflate(R.layout.jdid_date_time_picker, null);
        contentContainer = root.findViewById(R.id.picker_content);
        for (int i = 0; i < FIELDS.length; i++) {
            pickers[i] = root.findViewById(IDS[i]);
            // A null type shows all six columns; otherwise type needs at least six entries.
            boolean shown = options.type == null || options.type[i];
            pickers[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            // A hidden time column counts as zero, so the picked date has no stray minutes or seconds.
            if (!shown && i >= 3) {
                selected.set(FIELDS[i], 0);
            }
            // A change in any column goes through onPicked, which reads every column at once.
            pickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> onPicked());
        }
        // The month wheel's labels come from the adapter's twelve items. The 1 to 12 range is set
        // before setDisplayedValues because the label array must cover max minus min plus one
        // values.
        MonthNumericWheelAdapter months = new MonthNumericWheelAdapter(context, 1, 12);
        String[] monthNames = new String[months.getItemsCount()];
        for (int i = 0; i < monthNames.length; i++) {
            monthNames[i] = String.valueOf(months.getItem(i));
        }
        pickers[1].setMinValue(1);
        pickers[1].setMaxValue(12);
        pickers[1].setDisplayedValues(monthNames);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // cancelable controls both the back button and touches outside the dialog.
        dialog.setCancelable(options.cancelable);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        root.findViewById(R.id.picker_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (callbackListener != null) {
                callbackListener.onCancel();
            }
        });
        root.findViewById(R.id.picker_remove).setOnClickListener(v -> {
            dialog.dismiss();
            if (callbackListener != null) {
                callbackListener.onRemove();
            }
        });
        // The listener decides whether the dialog closes on confirm; without one it just closes.
        root.findViewById(R.id.picker_submit).setOnClickListener(v -> {
            if (callbackListener != null) {
                callbackListener.onComfrim(selected.getTime(), dialog);
            } else {
                dialog.dismiss();
            }
        });
        // Clamping before the first refresh makes the initial display already lie between start
        // and end.
        clamp(selected);
        refresh();
    }

    public void setCallbackListener(OnCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** The picker's panel; its parent is a FrameLayout spanning the dialog. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show() {
        dialog.show();
    }

    private void onPicked() {
        // The candidate is built on a copy, so selected changes only after clamping.
        Calendar c = (Calendar) selected.clone();
        // The day is set to 1 first so that changing the year or month cannot roll over: 31
        // January moved to February would otherwise become early March.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, pickers[0].getValue());
        c.set(Calendar.MONTH, pickers[1].getValue() - 1);
        // The day is cut to the new month's length, so day 31 with wheel month 4, April, becomes
        // 30.
        c.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Time columns are read whether shown or hidden; a hidden column holds the value refresh
        // last gave it.
        for (int i = 3; i < FIELDS.length; i++) {
            c.set(FIELDS[i], pickers[i].getValue());
        }
        clamp(c);
        selected.setTimeInMillis(c.getTimeInMillis());
        refresh();
    }

    /**
     * Only one bound is applied per call; if start lies after end, a date before start is set to
     * start even though that is past end.
     */
    private void clamp(Calendar c) {
        if (options.startDate != null && c.before(options.startDate)) {
            c.setTimeInMillis(options.startDate.getTimeInMillis());
        } else if (options.endDate != null && c.after(options.endDate)) {
            c.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private void refresh() {
        // The year range comes from the bounds' years, or 1900 to 2100 when a bound is unset. The
        // day maximum follows selected's current month: 28 or 29 for February, 30 for April.
        int[][] ranges = {
                {options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900,
                        options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100},
                {1, 12},
                {1, selected.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            pickers[i].setMinValue(ranges[i][0]);
            pickers[i].setMaxValue(ranges[i][1]);
            // cyclic lets each wheel wrap around from its maximum to its minimum.
            pickers[i].setWrapSelectorWheel(options.cyclic);
            // The month is shifted up by one from Calendar's 0-based value; setValue comes after
            // the range is set so the value is not clipped by the old range.
            pickers[i].setValue(selected.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    /**
     * onComfrim receives the picked time and the dialog and leaves dismissal to the listener;
     * onRemove and onCancel fire after the dialog has already been dismissed.
     */
    public interface OnCallbackListener {
        void onRemove();

        void onComfrim(Date date, Dialog dialog);

        void onCancel();
    }
}
