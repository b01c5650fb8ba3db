/*
 * Shows a pager of month grids, with previous and next arrows, and lets the user pick a date range
 * by tapping a begin day and then an end day. Each DateGridView page reports taps to the shared
 * onselectSuccess listener. That listener moves the begin and end state held in beginDate,
 * endDate, view1, view2, beginPos, endPos and flag, repaints cells through setTransparent and
 * setColor, and passes each date to the CallBackListener. setData restores a range from outside,
 * and the first onLayout pages to that range and paints it again. Changing page updates the year
 * and month header.
 */
package net.bravera.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.adapter.ViewPagerAdapter;
import core.util.MyLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.bravera.adapter.DateSelectAdapter;
import net.bravera.card.R;

public class MultiDaySelectView extends LinearLayout implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private Context context;

	private ViewGroup content;
	// 分页控件
	private ViewPager viewpage;

	private TextView current_date;

	private ImageView prv, next;

	private String tag = "MultiDaySelectView";

	/**
	 * Month pages in pager order; their indexes from indexOf decide which pages setTransparent and
	 * setColor touch.
	 */
	private List<View> lsView = new ArrayList<View>();

	public interface OnfaceClickListener {
		void onclick(String str);
	}

	/**
	 * Year and 0-based month at construction; they fix the first page and are reused when setData
	 * rebuilds the pages.
	 */
	private int year, month;

	private ViewPagerAdapter viewPageAdapter;

	private Date beginDate, endDate;

	public static interface CallBackListener {
		public void callBackBegin(Date data);

		public void callBackEnd(Date data);

	}

	/**
	 * Cell indexes of the begin and end day inside view1 and view2; -1 means not found yet.
	 */
	private int beginPos = -1, endPos = -1;
	/**
	 * Pages holding the begin cell and the end cell; they stay set after a range closes, so the
	 * next begin tap can clear that range.
	 */
	private AdapterView view1, view2;

	private int flag = 0;

	/**
	 * Makes onLayout page to and repaint a restored range only on the first layout pass.
	 */
	private boolean firstLoad = true;

	/*
	 * 初始化onSelectSuccess监听器
	 */

	private DateGridView.OnselectSuccess onselectSuccess = new DateGridView.OnselectSuccess() {

		@Override
		public void success(AdapterView view, int pos, Date data) {
			DateSelectAdapter adapter = (DateSelectAdapter) view.getAdapter();

			// flag is the selection state: 0 waits for a begin date, 1 waits for an end date. Each
			// tap either starts a new range or closes the open one.
			if (flag == 0) {
				beginDate = data;
				flag = 1;
				// Clears the previous highlight before view1 is replaced, because setTransparent
				// needs the old pages to find what to clear.
				setTransparent(view1, view2);
				view1 = view;
				setColor(view, pos);

				beginPos = pos;

				if (callBackListener != null) {

					callBackListener.callBackBegin(data);

				}
				MyLogger.d(tag, "beginDate1" + beginDate.toLocaleString());
			} else if (flag == 1) {
				// A date before the open begin date moves the begin there and keeps waiting for an
				// end. An equal date is not before it, so tapping the begin day again closes a
				// one-day range.
				if (data.before(beginDate)) {

					beginDate = data;

					flag = 1;
					setTransparent(view1, view2);

					view1 = view;

					setColor(view, pos);
					beginPos = pos;

					if (callBackListener != null) {

						callBackListener.callBackBegin(data);

					}

					MyLogger.d(tag, "beginDate2" + beginDate.toLocaleString());

				} else {
					endDate = data;
					// Clearing the old end page may also wipe the new begin cell when both share a
					// page; setColor below repaints the whole range, begin cell included.
					if (view2 != null)
						setTransparent(null, view2);
					view2 = view;
					flag = 0;

					endPos = pos;
					// For example, begin cell 10 on view1 and end cell 3 on the next page paint
					// cells 10 onward on view1 and cells 0 to 3 on view2.
					setColor(view1, view2, beginPos, endPos);
					MyLogger.d(tag, "endDate" + endDate.toLocaleString());
					if (callBackListener != null) {

						callBackListener.callBackEnd(data);

					}
				}
			}

		}
	};

	private CallBackListener callBackListener;

	/**
	 * Shared by this view and the inflated content: full width, with height wrapping the content.
	 */
	private LinearLayout.LayoutParams layParm = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	public MultiDaySelectView(Context context) {
		this(context, null);

	}

	public MultiDaySelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(layParm);
		this.context = context;

		// Calendar.MONTH is 0-based, so the header adds 1 when showing it.
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH);
		init();

	}

	public void init() {
		content = (ViewGroup) LayoutInflater.from(this.context).inflate(
				R.layout.mutil_date_select, null);
		this.addView(content, layParm);
		viewpage = (ViewPager) findViewById(R.id.viewpage);
		current_date = (TextView) findViewById(R.id.current_date);
		prv = (ImageView) findViewById(R.id.prv);
		next = (ImageView) findViewById(R.id.next);

		current_date.setText(year + "年" + (month + 1));
		lsView.clear();
		// Builds pages for i from month up to 12 inclusive, 13 - month pages; with month 3 that is
		// 10 pages.
		for (int i = month; i <= 12; i++) {

			DateGridView dgview = new DateGridView(context, onselectSuccess);
			lsView.add(dgview);
			dgview.loadData(year, i);
		}
		// When month is above 6, month - 6 pages of the next year are added; with month 9 the
		// first loop gives 4 pages and this one 3 more, 7 in all.
		if (12 - month < 6) {
			for (int i = 1; i <= month - 6; i++) {
				DateGridView dgview = new DateGridView(context, onselectSuccess);
				lsView.add(dgview);
				dgview.loadData(year + 1, i);

			}

		}

		viewPageAdapter = new ViewPagerAdapter(lsView);
		viewpage.setAdapter(viewPageAdapter);

		// Page changes and arrow clicks both come back to this view's overrides below.
		viewpage.setOnPageChangeListener(this);
		prv.setOnClickListener(this);
		next.setOnClickListener(this);

	}

	/*
	 * 重置颜色
	 */
	private void setTransparent(AdapterView view1, AdapterView view2) {
		// With both pages set, every page between view1's index and view2's index is cleared,
		// whichever of the two comes first in lsView.
		if (view1 != null && view2 != null) {
			int view1Pos = lsView.indexOf(view1), view2Pos = lsView
					.indexOf(view2);
			for (int i = Math.min(view1Pos, view2Pos); i <= Math.max(view1Pos, view2Pos); i++) {
				AdapterView view = (AdapterView) lsView.get(i);

				// Each cell gets the unselected look: transparent title background, black text,
				// full alpha and an empty comment label.
				for (int pos = 0; pos < view.getChildCount(); pos++) {
					View v = ((ViewGroup) view.getChildAt(pos))
							.findViewById(R.id.title);
					v.setBackgroundColor(Color.TRANSPARENT);
					((TextView) v).setTextColor(Color.BLACK);
					v.setAlpha(1.0f);
					((TextView) view.getChildAt(pos).findViewById(R.id.comment))
							.setText("");
				}
			}
			return;
		}
		// With only one page given, just that page's cells are reset.
		if (view1 != null) {
			for (int pos = 0; pos < view1.getChildCount(); pos++) {
				View v = ((ViewGroup) view1.getChildAt(pos))
						.findViewById(R.id.title);
				((TextView) v).setTextColor(Color.BLACK);
				v.setAlpha(1.0f);
				v.setBackgroundColor(Color.TRANSPARENT);
				((TextView) view1.getChildAt(pos).findViewById(R.id.comment))
						.setText("");

			}
		}
		if (view2 != null) {
			for (int pos = 0; pos < view2.getChildCount(); pos++) {
				View v = ((ViewGroup) view2.getChildAt(pos))
						.findViewById(R.id.title);
				((TextView) v).setTextColor(Color.BLACK);
				v.setAlpha(1.0f);
				v.setBackgroundColor(Color.TRANSPARENT);
				((TextView) view2.getChildAt(pos).findViewById(R.id.comment))
						.setText("");
			}

		}
	}

	/*
	 * 设置颜色
	 */
	private void setColor(AdapterView view1, AdapterView view2, int beginPos,
			int endPos) {
		// Cells with a non-null adapter item inside the range get the half-transparent oval. The
		// begin cell gets day_begin_bg, white text and the "入住" label, and the end cell gets
		// day_end_bg and the "离店" label.
		MyLogger.d("setColor", view1 + ";" + view2);
		int view1Pos = lsView.indexOf(view1), view2Pos = lsView.indexOf(view2);
		// Begin and end on one page: only cells beginPos to endPos are painted, capped by the
		// child count. When beginPos equals endPos, the end styling runs last, so that cell shows
		// day_end_bg and the "离店" label.
		if (view2Pos - view1Pos == 0) {
			for (int i = beginPos; i < view1.getChildCount() && i <= endPos; i++) {
				View v = ((ViewGroup) view1.getChildAt(i))
						.findViewById(R.id.title);
				if (view1.getAdapter().getItem(i) != null) {
					v.setBackgroundResource(R.drawable.trans_oval_bg);
					v.setAlpha(0.5f);
				}
				((TextView) v).setTextColor(Color.BLACK);
				if (i == beginPos) {
					TextView tv = (TextView) view1.getChildAt(i).findViewById(
							R.id.comment);

					v.setAlpha(1f);
					v.setBackgroundResource(R.drawable.day_begin_bg);
					((TextView) v).setTextColor(Color.WHITE);
					tv.setText("入住");
				}

				if (i == endPos) {
					TextView tv = (TextView) view1.getChildAt(i).findViewById(
							R.id.comment);
					v.setBackgroundResource(R.drawable.day_end_bg);
					v.setAlpha(1f);
					((TextView) v).setTextColor(Color.WHITE);
					tv.setText("离店");
				}

			}
		} else {

			// Across pages, view1's page is painted from beginPos to its last cell, and view2's
			// from its first cell to endPos. Every cell of the pages strictly between gets the
			// oval style; the loop runs from view1's index up to view2's.
			for (int i = view1Pos; i <= view2Pos; i++) {
				AdapterView view = (AdapterView) lsView.get(i);
				// 设置最后一天和第一天的样式
				if (i == view1Pos) {
					for (int pos = beginPos; pos < view.getChildCount(); pos++) {
						View v = ((ViewGroup) view.getChildAt(pos))
								.findViewById(R.id.title);
						((TextView) v).setTextColor(Color.BLACK);
						if (view.getAdapter().getItem(pos) != null) {
							v.setBackgroundResource(R.drawable.trans_oval_bg);
							v.setAlpha(0.5f);

						}
						if (pos == beginPos) {

							v.setBackgroundResource(R.drawable.day_begin_bg);
							((TextView) view.getChildAt(pos).findViewById(
									R.id.comment)).setText("入住");

							((TextView) v).setTextColor(Color.WHITE);
							v.setAlpha(1f);
						}
					}
				}

				if (i == view2Pos) {
					for (int pos = 0; pos < view.getChildCount() && pos <= endPos; pos++) {
						View v = ((ViewGroup) view.getChildAt(pos))
								.findViewById(R.id.title);
						((TextView) v).setTextColor(Color.BLACK);
						if (view.getAdapter().getItem(pos) != null) {
							v.setBackgroundResource(R.drawable.trans_oval_bg);
							v.setAlpha(0.5f);
						}
						if (pos == endPos) {

							v.setBackgroundResource(R.drawable.day_end_bg);
							((TextView) view.getChildAt(pos).findViewById(
									R.id.comment)).setText("离店");
							((TextView) v).setTextColor(Color.WHITE);
							v.setAlpha(1f);
						}
					}
				}
				if (i < view2Pos && i > view1Pos) {

					for (int pos = 0; pos < view.getChildCount(); pos++) {
						View v = ((ViewGroup) view.getChildAt(pos))
								.findViewById(R.id.title);
						((TextView) v).setTextColor(Color.BLACK);
						v.setBackgroundResource(R.drawable.trans_oval_bg);
						v.setAlpha(0.5f);

					}

				}

			}

		}
	}

	/**
	 * Marks only the tapped begin cell with day_begin_bg and the begin label, leaving text color
	 * and alpha as they were; the rest of the range is painted once an end is picked.
	 */
	private void setColor(AdapterView view, int beginPos) {

		((ViewGroup) view.getChildAt(beginPos)).findViewById(R.id.title)
				.setBackgroundResource(
						R.drawable.day_begin_bg);
		((TextView) view.getChildAt(beginPos).findViewById(R.id.comment))
				.setText("入住");
	}

	/**
	 * 清除数据用于再次选择其他时间段
	 */
	public void clearData() {
		// Only the dates and flag are reset. view1, view2 and the positions keep their values, so
		// the next begin tap clears these same pages again.
		beginDate = null;
		endDate = null;
		flag = 0;
		setTransparent(view1, view2);

	}

	/*
	 * 初始化上次选的数据
	 */
	public void setData(Date begin, Date end) {
		flag = 0;
		if (begin != null && end != null) {
			this.beginDate = begin;
			this.endDate = end;
			flag = 0;
			// The range shown before is cleared, and both positions are looked up again below.
			setTransparent(view1, view2);
			beginPos = -1;
			endPos = -1;
			// Rebuilds the month pages the way init does, for the case where the list is empty.
			if (lsView.size() <= 0) {
				lsView.clear();
				for (int i = month; i <= 12; i++) {

					DateGridView dgview = new DateGridView(context,
							onselectSuccess);
					lsView.add(dgview);
					dgview.loadData(year, i);
				}
				if (12 - month < 6)
					for (int i = 1; i <= month - 6; i++) {
						DateGridView dgview = new DateGridView(context,
								onselectSuccess);
						lsView.add(dgview);
						dgview.loadData(year + 1, i);

					}

			}
			// view1 is reassigned on each page until one gives a begin position other than -1, so
			// it ends on that page. If every page gives -1, it ends on the last page with beginPos
			// still -1, and the check below paints nothing. view2 and endPos follow the same rule.
			for (View view : lsView) {
				DateGridView dv = (DateGridView) view;
				if (beginPos == -1) {
					beginPos = dv.getDateStartPos(begin);
					view1 = dv;
				}
				if (endPos == -1) {
					endPos = dv.getDateEndPos(end);
					view2 = dv;
				}
			}

		}
		// Nothing is painted while no range is known, e.g. for null dates.
		if (view1 != null && view2 != null && beginPos > -1 && endPos > -1)
			setColor(view1, view2, beginPos, endPos);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {

		case R.id.prv:
			int currentSelect = this.viewpage.getCurrentItem();
			// Each arrow steps one page with a smooth scroll and does nothing at the first or last
			// page.
			if (currentSelect >= 1)
				this.viewpage.setCurrentItem(currentSelect - 1, true);

			break;

		case R.id.next:
			int currentSelect1 = this.viewpage.getCurrentItem();

			if (currentSelect1 < lsView.size() - 1)
				this.viewpage.setCurrentItem(currentSelect1 + 1, true);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		/**
		 * 首次布局时自动切换到之前选择的年月
		 */

		if (firstLoad) {
			// An AdapterView usually has no child cells until it is laid out, so a paint from
			// setData before layout may find none. Repeating it here, after paging to view1,
			// applies it once cells exist.
			if (view1 != null && view2 != null && beginPos > -1 && endPos > -1) {
				viewpage.setCurrentItem(lsView.indexOf(view1), true);
				setColor(view1, view2, beginPos, endPos);
			}
			firstLoad = false;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public CallBackListener getCallBackListener() {
		return callBackListener;
	}

	/**
	 * The listener may be null; onselectSuccess checks for that before each call.
	 */
	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {


	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The header comes from the page's Calendar, shown as the year, the 年 character and the
		// 1-based month, matching init.
		DateGridView v = (DateGridView) lsView.get(position);
		Calendar c = v.getC();
		current_date.setText(c.get(Calendar.YEAR) + "年"
				+ (c.get(Calendar.MONTH) + 1));
		MyLogger.d(tag, position + "");
	}

}
