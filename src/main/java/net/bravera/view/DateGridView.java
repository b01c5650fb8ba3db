/*
 * Builds a seven-column month grid. loadData fills a list of dates, puts null blanks in front so
 * the columns start on Monday, and gives the list to a DateSelectAdapter. Taps on non-null items
 * go to the OnselectSuccess callback. getDateStartPos and getDateEndPos look a date up in the same
 * list, so loadData must run before either of them.
 */
package net.bravera.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import core.util.MyLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.bravera.adapter.DateSelectAdapter;

public class DateGridView extends GridView {
	private Context context;
	private String tag = "DateGridView";
	private ArrayList<Date> lsvo;
	private Calendar c;
	private int days;
	private int currentDayOfWeek;
	private OnselectSuccess onselectSuccess;
	private Boolean firstLoad = true;
	private int currentYear = Calendar.getInstance().get(Calendar.YEAR);
	private int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public interface OnselectSuccess {
		void success(AdapterView parent, int position, Date vo);
	}

	public DateGridView(Context context, OnselectSuccess onselectSuccess) {
		super(context);
		this.context = context;
		this.onselectSuccess = onselectSuccess;
		this.setNumColumns(7);
		this.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Date vo = (Date) parent.getAdapter().getItem(position);
				if (vo != null && onselectSuccess != null) {
					onselectSuccess.success(parent, position, vo);
				}
			}
		});
	}

	public void loadData(int year, int month) {
		lsvo = new ArrayList<Date>();
		c = Calendar.getInstance();
		// For the current month only today onward is listed: on the 20th of a 31-day month, days
		// is 31 - 20 + 1 = 12, covering the 20th to the 31st. Any other month lists every day from
		// the 1st.
		if (this.currentYear == year && month == currentMonth) {
			c.set(Calendar.YEAR, currentYear);
			c.set(Calendar.MONTH, currentMonth);
			days = c.getActualMaximum(Calendar.DATE) - c.get(Calendar.DATE) + 1;
			c.set(year, month, c.get(Calendar.DATE), 0,0,0);
		} else {
			c.set(year, month, 1, 0,0,0);
			days = c.getActualMaximum(Calendar.DATE);
		}
		// Sunday maps to 8 so the week runs from Monday (2) to Sunday (8). The loop below then
		// adds currentDayOfWeek - 2 blanks, for example none when the month starts on a Monday and
		// six when it starts on a Sunday.
		currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 8 : c.get(Calendar.DAY_OF_WEEK);
		// 用空项填充第一天之前的格子
		for (int i = 1; i < currentDayOfWeek - 1; i++) {
			lsvo.add(null);
		}
		for (int i = 0; i < days; i++) {
			// The first pass keeps the start date and each later pass moves one day ahead, so c
			// ends on the month's last day, which getC returns.
			c.add(Calendar.DATE, i > 0 ? 1 : 0);
			Date d = c.getTime();
			lsvo.add(d);
		}
		// Uses the context this DateGridView was built with.
		adapter = new DateSelectAdapter(context, lsvo);
		this.setAdapter(adapter);
	}

	private DateSelectAdapter adapter;

	/**
	 * 获取开始的下标
	 * 
	 * @param d
	 * @return
	 */
	public int getDateStartPos(Date d) {
		int res = -1;
		for (int i = 0; i < lsvo.size(); i++) {
			Date tmpd = lsvo.get(i);
			// Dates are compared as yyyy-MM-dd strings, so the time of day is ignored. The last
			// match wins, and -1 means the date is not in the grid.
			if (tmpd != null && format.format(tmpd).equals(format.format(d))) {
				res = i;
				MyLogger.d(tag,format.format(tmpd) +";"+format.format(d));
			}
		}
		return res;
	}

	/**
	 * 获取结束的下标
	 * 
	 * @param d
	 * @return
	 */
	public int getDateEndPos(Date d) {
		int res = -1;
		for (int i = 0; i < lsvo.size(); i++) {
			Date tmpd = lsvo.get(i);
			if (tmpd != null && format.format(tmpd).equals(format.format(d))) {
				res = i;
			}
		}
		return res;
	}

	public Boolean getFirstLoad() {
		return firstLoad;
	}

	public void setFirstLoad(Boolean firstLoad) {
		this.firstLoad = firstLoad;
	}

	public Calendar getC() {
		return c;
	}
}
