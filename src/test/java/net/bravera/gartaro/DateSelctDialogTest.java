/*
 * Robolectric tests of DateSelctDialog, a stay-date picker. They open it in a CardTypeListActivity
 * and find a month page in its ViewPager by the month of the grid's last adapter item. They then
 * tap day cells and read the head title, each cell's comment text and what the success listener
 * receives when head_operate is clicked. Cell positions come from DateGridView.getDateStartPos,
 * and the looper is given two seconds so the pager's pages exist before they are searched.
 */
package net.bravera.gartaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import net.bravera.activity.CardTypeListActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.view.DateGridView;
import net.bravera.view.MultiDaySelectView;

public class DateSelctDialogTest extends AppTest {

	/** Weekdays run from Monday; on next month's page, day 1 then day 5 make a 4-night range that 确定 hands to the listener (not before both are picked). */
	@Test
	public void beginAndEndDayReachListener() {
		CardTypeListActivity activity = Robolectric.buildActivity(CardTypeListActivity.class).setup().get();
		final List<Date> got = new ArrayList<Date>();
		DateSelctDialog dialog = new DateSelctDialog(activity, new DateSelctDialog.OnDateSelectSuccess() {
			@Override
			public void success(Date begin, Date end) {
				got.add(begin);
				got.add(end);
			}
		}, null, null);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		// R.id.next turns to next month; the idle that follows lets the page change finish before
		// the pager's children are read.
		dialog.findViewById(R.id.next).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewpage);
		GridView month = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			Calendar last = Calendar.getInstance();
			// The last item is used because the leading cells before day 1 have null items, as the
			// loop below shows, so the first item cannot give the month.
			last.setTime((Date) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1));
			if (last.get(Calendar.MONTH) == next.get(Calendar.MONTH))
				month = grid;
		}
		int day1 = 0;
		// Skips the blank leading cells; day1 ends at the adapter position of the 1st.
		while (month.getAdapter().getItem(day1) == null)
			day1++;
		// the header runs 一 … 日 and day 1 stands under its weekday; a month that starts on a Sunday starts under 日
		ViewGroup page = (ViewGroup) pager.getParent();
		ViewGroup header = (ViewGroup) page.getChildAt(page.indexOfChild(pager) - 1);
		assertEquals("一", ((TextView) header.getChildAt(0)).getText().toString());
		assertEquals("日", ((TextView) header.getChildAt(6)).getText().toString());
		Calendar first = (Calendar) next.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Adding 5 mod 7 turns Monday
		// (2) into column 0 and Sunday (1) into column 6, matching the header.
		assertEquals((first.get(Calendar.DAY_OF_WEEK) + 5) % 7, day1);
		DateGridView march = new DateGridView(activity, null);
		march.loadData(2026, Calendar.MARCH);
		// 1 March 2026 falls on a Sunday, so with Monday-first columns it sits at position 6, the
		// last cell of the first row. This checks the Sunday case whatever today's date is.
		assertEquals(6, march.getDateStartPos(new GregorianCalendar(2026, Calendar.MARCH, 1).getTime()));
		TextView title = (TextView) dialog.findViewById(R.id.head_title);
		// Tapping day 1 sets the begin date; the title then asks for the departure date.
		month.performItemClick(month.getChildAt(day1), day1, day1);
		assertEquals("请选择离店日期", title.getText().toString());
		dialog.findViewById(R.id.head_operate).performClick();
		// Confirming with only a begin date must neither call the listener nor, as the end of the
		// test shows, be required to close the dialog.
		assertTrue(got.isEmpty());
		month.performItemClick(month.getChildAt(day1 + 4), day1 + 4, day1 + 4);
		// Day 1 to day 5 counts as four nights, the difference in days between end and begin.
		assertEquals("4晚", title.getText().toString());
		dialog.findViewById(R.id.head_operate).performClick();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		next.set(Calendar.DAY_OF_MONTH, 1);
		// Only the formatted day is compared, so any time of day carried by the dates passed to
		// the listener does not matter.
		assertEquals(day.format(next.getTime()), day.format(got.get(0)));
		next.set(Calendar.DAY_OF_MONTH, 5);
		assertEquals(day.format(next.getTime()), day.format(got.get(1)));
		// A confirm with both dates also dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	/** A range passed in is shown and can be replaced; a new begin drops the old end; a begin left on a later page is cleared. */
	@Test
	public void rangeChangesClearWhatWasShown() {
		CardTypeListActivity activity = Robolectric.buildActivity(CardTypeListActivity.class).setup().get();
		// Checks that a MultiDaySelectView accepts a null range without throwing before any dialog
		// exists.
		new MultiDaySelectView(activity).setData(null, null);
		final List<Date> got = new ArrayList<Date>();
		DateSelctDialog dialog = new DateSelctDialog(activity, new DateSelctDialog.OnDateSelectSuccess() {
			@Override
			public void success(Date begin, Date end) {
				got.add(begin);
			}
		}, day(1, 1), day(1, 3));
		dialog.show();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewpage);
		DateGridView next = grid(pager, 1), after = grid(pager, 2);
		// 入住 is the comment that marks the begin cell.
		assertEquals("入住", comment(next, day(1, 1)));
		((MultiDaySelectView) dialog.findViewById(R.id.multiDaySelectView)).setData(day(1, 8), day(1, 10));
		// Setting a range through the view found by id empties the old begin cell's comment.
		assertEquals("", comment(next, day(1, 1)));
		assertEquals("入住", comment(next, day(1, 8)));

		// With a full range shown, the tap on day 12 starts a new begin and drops the old end.
		tap(next, day(1, 12));
		dialog.findViewById(R.id.head_operate).performClick();
		// With no end, confirming calls nothing and leaves the dialog open.
		assertTrue(got.isEmpty());
		assertTrue(dialog.isShowing());
		// Day 14 ends the range begun on day 12, and day 5 of the following month then starts a
		// new begin on the later page.
		tap(next, day(1, 14));
		tap(after, day(2, 5));
		// Day 6 of next month comes before that begin, so it becomes the begin instead and the 入住
		// on the later page is cleared.
		tap(next, day(1, 6));
		assertEquals("", comment(after, day(2, 5)));
		assertEquals("入住", comment(next, day(1, 6)));
	}

	/**
	 * Day 1 is set before the months are added, so the shift counts from the start of the current
	 * month; the requested day is then set within the resulting month.
	 */
	private static Date day(int monthsAhead, int day) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, monthsAhead);
		c.set(Calendar.DAY_OF_MONTH, day);
		return c.getTime();
	}

	/** The page of the month monthsAhead from now. */
	private static DateGridView grid(ViewPager pager, int monthsAhead) {
		Calendar c = Calendar.getInstance();
		c.setTime(day(monthsAhead, 1));
		for (int i = 0; i < pager.getChildCount(); i++) {
			DateGridView grid = (DateGridView) pager.getChildAt(i);
			Calendar last = Calendar.getInstance();
			// The same last-item month test as in beginAndEndDayReachListener; only the month is
			// compared, not the year.
			last.setTime((Date) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1));
			if (last.get(Calendar.MONTH) == c.get(Calendar.MONTH))
				return grid;
		}
		// Fails the test instead of returning null when the month has no page among the pager's
		// children.
		throw new AssertionError("no page for " + c.getTime());
	}

	private static String comment(DateGridView grid, Date d) {
		// The adapter position from getDateStartPos is used directly as a child index, which holds
		// only while the grid's first child is position 0.
		return ((TextView) grid.getChildAt(grid.getDateStartPos(d)).findViewById(R.id.comment)).getText().toString();
	}

	private static void tap(DateGridView grid, Date d) {
		int pos = grid.getDateStartPos(d);
		// The position doubles as the item id passed to performItemClick.
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
	}
}
