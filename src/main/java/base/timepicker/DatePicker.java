package base.timepicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * android.widget.DatePicker set from a Calendar; getMonth() is 0-based like Calendar.MONTH.
 */
public class DatePicker extends android.widget.DatePicker {
	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCalendar(Calendar calendar) {
		updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	public int getDay() {
		return getDayOfMonth();
	}
}
