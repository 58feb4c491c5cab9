/*
 * Collects date and time picker settings into one PickerOptions object through chained setters,
 * each writing fields and returning the same builder, and build() passes that object to a new
 * JdidDateTimePicker. Setters can be called in any order, and a later call to the same setter
 * overwrites the earlier values. Each build() call passes the same options reference, so pickers
 * built from one builder all receive that single object.
 */
package id.jd.seller.base.view.jdidDateTimePicker;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * common picker builder
 */
public class JdidDateTimePickerBuilder {

    /**
     * The one options object that every setter writes into and that build() passes on.
     */
    private PickerOptions mPickerOptions;

    public JdidDateTimePickerBuilder(Context context) {
        // The argument to the PickerOptions constructor is fixed here; the context is stored right
        // after so build() can pass it along.
        mPickerOptions = new PickerOptions(2);

        mPickerOptions.context = context;
    }

    /**
     * @param type set date type
     */
    public JdidDateTimePickerBuilder setType(boolean[] type) {
        // The array is stored by reference, so later changes the caller makes to it are still seen
        // through the options.
        mPickerOptions.type = type;
        return this;
    }

    /**
     * @param isDial set Dialog Visibility
     */
    public JdidDateTimePickerBuilder isDialog(boolean isDial) {
        mPickerOptions.isDialog = isDial;
        return this;
    }


    /**
     * set date from where
     */
    public JdidDateTimePickerBuilder setDate(Calendar date) {
        mPickerOptions.date = date;
        return this;
    }

    /**
     * set date range
     *
     * @param startDate min.
     * @param endDate   max.
     */
    public JdidDateTimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Both bounds are stored exactly as given, with no null check and no check that startDate
        // comes before endDate.
        mPickerOptions.startDate = startDate;
        mPickerOptions.endDate = endDate;
        return this;
    }

    /**
     * set Loop Visibility
     */
    public JdidDateTimePickerBuilder isCyclic(boolean cyclic) {
        mPickerOptions.cyclic = cyclic;
        return this;
    }

    /**
     * set whether CANCELABLE when click outside.
     */
    public JdidDateTimePickerBuilder setOutSideCancelable(boolean cancelable) {
        mPickerOptions.cancelable = cancelable;
        return this;
    }

    /**
     * set Label text respectively.
     */
    public JdidDateTimePickerBuilder setLabel(String label_year, String label_month, String label_day, String
            label_hours, String label_minutes, String label_seconds) {
        // Each of the six labels goes to its own wheel field, in year, month, day, hours, minutes,
        // seconds order.
        mPickerOptions.label_year = label_year;
        mPickerOptions.label_month = label_month;
        mPickerOptions.label_day = label_day;
        mPickerOptions.label_hours = label_hours;
        mPickerOptions.label_minutes = label_minutes;
        mPickerOptions.label_seconds = label_seconds;
        return this;
    }

    /**
     * set text x offset respectively.
     */
    public JdidDateTimePickerBuilder setTextXOffset(int x_offset_year, int x_offset_month, int x_offset_day, int
            x_offset_hours, int x_offset_minutes, int x_offset_seconds) {
        // Offsets map to the wheels in the same year-to-seconds order as the labels.
        mPickerOptions.x_offset_year = x_offset_year;
        mPickerOptions.x_offset_month = x_offset_month;
        mPickerOptions.x_offset_day = x_offset_day;
        mPickerOptions.x_offset_hours = x_offset_hours;
        mPickerOptions.x_offset_minutes = x_offset_minutes;
        mPickerOptions.x_offset_seconds = x_offset_seconds;
        return this;
    }

    /**
     * set whether to center the labels
     */
    public JdidDateTimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        mPickerOptions.isCenterLabel = isCenterLabel;
        return this;
    }

    /**
     * builder
     */
    public JdidDateTimePicker build() {
        // Every call creates a new picker but passes the same options object, so later setter
        // calls also reach pickers that were already built.
        return new JdidDateTimePicker(mPickerOptions);
    }
}
