// Stand-in for the options holder of the Android-PickerView library (com.contrarywind:Android-PickerView,
// not served by Maven Central): the fields JdidDateTimePickerBuilder fills and JdidDateTimePicker reads.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    /** Which of year, month, day, hours, minutes, seconds are shown. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public boolean isDialog;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cyclic;
    public boolean cancelable = true;
    public String label_year, label_month, label_day, label_hours, label_minutes, label_seconds;
    public int x_offset_year, x_offset_month, x_offset_day, x_offset_hours, x_offset_minutes, x_offset_seconds;
    public boolean isCenterLabel = true;

    /**
     * The build type is ignored here; in the library it selects the options or the time picker
     * layout.
     */
    public PickerOptions(int buildType) {
    }
}
