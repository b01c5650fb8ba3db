/*
 * A dialog anchored to the bottom of the screen, with the window behind it dimmed, for picking a
 * stay's start and end dates on a MultiDaySelectView. The view reports the first tap through
 * callBackBegin, which stores begin and clears end. It reports the second tap through callBackEnd,
 * which stores end, counts the nights and shows the count, or clears the selection when the count
 * is above 30. Dates passed to the constructor fill in the view when both are set. Tapping
 * head_operate gives both dates to OnDateSelectSuccess and closes the dialog, but only once both
 * are set and a listener exists.
 */
package net.bravera.gartaro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import core.activity.BaseActivity;
import core.util.MyLogger;

import java.util.Calendar;
import java.util.Date;

import net.bravera.card.R;
import net.bravera.view.MultiDaySelectView;

public  class DateSelctDialog extends Dialog implements android.view.View.OnClickListener{

	Context context;
	private OnDateSelectSuccess listener;
	private BaseActivity base;
	private TextView head_title;
	private TextView head_operate;
	private View content;
	private MultiDaySelectView multiDaySelectView;
	private Date begin,end;


	WindowManager.LayoutParams layoutParams;

	public DateSelctDialog(Context context,
			OnDateSelectSuccess listener,Date begin,Date end) {
		super(context, R.style.mydialog);
		this.context=context;
		this.listener = listener;
		// The context is cast to BaseActivity, so building this dialog from any other kind of
		// Context throws ClassCastException.
		this.base=(BaseActivity)context;
		this.begin=begin;
		this.end=end;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

	 // Inflated with no parent, so content has no layout params until setContentView adds it to
	 // the window.
	 content= LayoutInflater.from(context).inflate(R.layout.date_select_dialog, null);
		
		this.setContentView(content);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		layoutParams = this.getWindow().getAttributes();
		// The window spans the full screen width and sits at the bottom; the 0.5 dim amount takes
		// effect with the FLAG_DIM_BEHIND added below.
		layoutParams.width = screenWidth;
		layoutParams.gravity=Gravity.BOTTOM;
		layoutParams.dimAmount=0.5f;

		layoutParams.height = LayoutParams.WRAP_CONTENT;

		this.getWindow().setAttributes(layoutParams);
		
		// Read only after setContentView has given content its params; the height is set to 65% of
		// the screen, so a 1920 px screen gives 1248.
		LayoutParams contentParams=content.getLayoutParams();
		contentParams.height=(int) (screenHeight * 0.65);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗
		
		initView();
	}
	private void initView() {
		head_title=(TextView) findViewById(R.id.head_title);
		head_operate=(TextView) findViewById(R.id.head_operate);
		
		head_title.setText("日期选择");
		head_operate.setOnClickListener(this);
		multiDaySelectView=(MultiDaySelectView) findViewById(R.id.multiDaySelectView);
		multiDaySelectView.setCallBackListener(new MultiDaySelectView.CallBackListener() {
			
			@Override
			public void callBackBegin(Date begin) {
				// The first date picked becomes begin, the old end is dropped, and the title then
				// asks for the second date.
				head_title.setText("请选择离店日期");
				DateSelctDialog.this.begin=begin;
				DateSelctDialog.this.end=null;
				MyLogger.d("initView",begin.toLocaleString());
			}
			
			@Override
			public void callBackEnd(Date end) {
				// An end that arrives with no begin, for example right after the over-30 reset, is
				// ignored and end stays null.
				if(DateSelctDialog.this.begin!=null){
					DateSelctDialog.this.end=end;	
					
					Calendar startCalendar = Calendar.getInstance();  
					startCalendar.setTime(DateSelctDialog.this.begin); 
					Calendar endCalendar = Calendar.getInstance();  
					endCalendar.setTime(end);
				
					// Within one year the count is a plain difference of day numbers: day 60 to
					// day 63 gives 3 nights. Across a year, day 364 of a 365-day year to day 2 of
					// the next gives 2 - 364 = -362, and the loop adds 365 to reach 3.
					int nights = endCalendar.get(Calendar.DAY_OF_YEAR) - startCalendar.get(Calendar.DAY_OF_YEAR);
					// 跨年时加上之前各年的天数
					Calendar yearCalendar = (Calendar) startCalendar.clone();
					while (yearCalendar.get(Calendar.YEAR) < endCalendar.get(Calendar.YEAR)) {
						nights += yearCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
						yearCalendar.add(Calendar.YEAR, 1);
					}
					// 30 nights is accepted; 31 or more clears the view and both dates, so
					// confirming is blocked until a new range is picked.
					if(nights>30){
						multiDaySelectView.clearData();
						DateSelctDialog.this.begin=null;
						DateSelctDialog.this.end=null;
						head_title.setText("最多预定30天，请重新选择");
					}else{
					
					head_title.setText(nights+"晚");
					}
				}
			}
		});
		// The view is filled in only when both constructor dates are present; a lone begin or end
		// is kept but not shown.
		if(begin!=null&&end!=null)
		multiDaySelectView.setData(begin,end);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_operate:
			// Without both dates or a listener, the tap does nothing and the dialog stays open.
			if(begin!=null&&end!=null&&listener!=null){
				listener.success(begin,end);//选择时间成功
				dismiss();
			}
			break;

		}
		
	}
	/**
	 * Called once, with the confirmed begin and end, just before the dialog closes.
	 */
	public interface OnDateSelectSuccess {
		/** 选择时间成功 **/
		void success(Date begin,Date end);

	}

}
