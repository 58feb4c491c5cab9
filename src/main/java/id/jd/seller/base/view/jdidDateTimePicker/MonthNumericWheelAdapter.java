/*
 * Serves wheel items as localized short month names. A wheel index is added to minValue to get a
 * month number, and getMonthStr turns that number into a string resource.
 */
package id.jd.seller.base.view.jdidDateTimePicker;

import android.content.Context;

import com.contrarywind.adapter.WheelAdapter;

import id.jd.seller.base.R;

public class MonthNumericWheelAdapter implements WheelAdapter {

	private Context context;

	private int minValue;
	private int maxValue;

	public MonthNumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public Object getItem(int index) {
		// Only indexes inside the range are turned into names; for example, with minValue 1, index
		// 4 gives month 5.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return getMonthStr(value);
		}
		// An out-of-range index returns the Integer 0 instead of a month string.
		return 0;
	}

	@Override
	public int getItemsCount() {
		// The count includes both ends: minValue 1 and maxValue 12 give 12 items. If maxValue is
		// below minValue, the count is zero or negative.
		return maxValue - minValue + 1;
	}

	@Override
	public int indexOf(Object o) {
		try {
			// Expects an Integer month number, so 5 with minValue 1 gives index 4. A null or a
			// non-Integer argument fails the unboxing cast and falls through to -1.
			return (int)o - minValue;
		} catch (Exception exception) {
			return -1;
		}
	}

	private String getMonthStr(int value) {
		String tmp = "";
		// Any value outside 1 to 12 matches no case and returns the empty string set above.
		switch (value) {
		case 1:
			tmp = context.getString(R.string.short_month_january);
			break;
		case 2:
			tmp = context.getString(R.string.short_month_february);
			break;
		case 3:
			tmp = context.getString(R.string.short_month_march);
			break;
		case 4:
			tmp = context.getString(R.string.short_month_april);
			break;
		case 5:
			tmp = context.getString(R.string.short_month_may);
			break;
		case 6:
			tmp = context.getString(R.string.short_month_june);
			break;
		case 7:
			tmp = context.getString(R.string.short_month_july);
			break;
		case 8:
			tmp = context.getString(R.string.short_month_august);
			break;
		case 9:
			tmp = context.getString(R.string.short_month_septemper);
			break;
		case 10:
			tmp = context.getString(R.string.short_month_october);
			break;
		case 11:
			tmp = context.getString(R.string.short_month_november);
			break;
		case 12:
			tmp = context.getString(R.string.short_month_december);
			break;
		}
		return tmp;
	} 
	
}
