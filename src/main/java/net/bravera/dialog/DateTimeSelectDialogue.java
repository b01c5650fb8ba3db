/*
 * Lets the user pick a date, starting from currentDate, and reports the choice through
 * DialogListener twice: first as a "yyyy-MM-dd HH:mm:ss" string, then as the Calendar itself.
 * onCreate sizes the window to wrap its content, then runs findView before setListener, because
 * setListener uses the buttons that findView looks up. Only the year, month and day come from the
 * picker, so the time part of the result is the time of the confirm click.
 */
package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import base.timepicker.DatePicker;
import base.timepicker.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.bravera.card.R;

public class DateTimeSelectDialogue extends Dialog implements View.OnClickListener {
	private static final String TAG = "DateTimeSelectDialogue";
	private DatePicker datePicker;
	private TimePicker timePicker;
	/**
	 * The pattern gives a 24-hour hour and includes seconds in the string passed to callBackTime.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Context context;
	private Button get_time_btn, cancle_btn;
	private DialogListener dialogListener;
	/**
	 * Seeds the date picker. A null value fails in findView, where Calendar.setTime is called on
	 * it.
	 */
	private Date currentDate;
	WindowManager.LayoutParams p ;
	public DateTimeSelectDialogue(Context context, Date currentDate,
			 DialogListener dialogListener) {
		super(context, R.style.mydialog2);
		this.context = context;
		this.dialogListener = dialogListener;
		this.currentDate = currentDate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A touch outside closes the dialog without any listener call.
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.datetime_select);
		DisplayMetrics dm = new DisplayMetrics();  
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);  
   
        int width = dm.widthPixels;  
        int height = dm.heightPixels;  
          
        p = getWindow().getAttributes();     
        // Both dimensions wrap the picker layout instead of following the display size read above.
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;     
        getWindow().setAttributes(p);     
		findView();
		setListener();
	}

	private void setListener() {
		get_time_btn.setOnClickListener(this);
		cancle_btn.setOnClickListener(this);
	}

	private void findView() {
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		get_time_btn = (Button) findViewById(R.id.get_time_btn);
		cancle_btn = (Button) findViewById(R.id.cancle_btn);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		datePicker.setCalendar(calendar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_time_btn:
			// getInstance starts at the current moment, and only the date fields are overwritten
			// below, so the hour, minute and second stay those of the click.
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.set(Calendar.YEAR, datePicker.getYear());
			mCalendar.set(Calendar.MONTH, datePicker.getMonth());
			mCalendar.set(Calendar.DAY_OF_MONTH, datePicker.getDay());

			if (dialogListener != null) {
				// Both overloads are called on every confirm, string first, so a listener gets two
				// calls for one choice.
				dialogListener.callBackTime(sdf.format(mCalendar.getTime()));
				dialogListener.callBackTime(mCalendar);
			}
			// Dismiss comes after the callbacks, so the listener has the value before the dialog
			// closes.
			dismiss();

			break;
		case R.id.cancle_btn:
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface DialogListener {
		public void callBackTime(String time);
		public void callBackTime(Calendar cal);
	}
}
