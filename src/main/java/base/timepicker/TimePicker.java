package base.timepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Time picker of DateTimeSelectDialogue (only held there as a field).
 */
public class TimePicker extends android.widget.TimePicker {
	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
