/*
 * A horizontal pager shows a caller-supplied list of views and, once started, steps forward one
 * page every 4000 ms. After the last page it wraps back to the first page. init inflates the
 * auto_slide layout, finds the pager and the dot container, and registers this view as the page
 * listener. start and pause set isPlay, which the posted runnable checks on each tick, so a pause
 * ends the chain at its next tick. Touch interception follows SlidingMenu's verdict on the
 * gesture.
 */
package core.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import core.adapter.ViewPagerAdapter;
import core.util.CommonUtil;
import core.util.MyLogger;
import core.util.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;

import net.bravera.card.R;

/**
 * 自动轮播图
 */
public class AutoSlideView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private String tag = "AutoSlideView";
	private ViewPager viewpage;
	private Context context;
	private LinearLayout slide;
	/**
	 * Dot indicators that onPageSelected recolours. initGalleryData empties this list together
	 * with the dot container.
	 */
	private List<ImageView> lsTab = new ArrayList<ImageView>();
	private List<View> lsView = new ArrayList<View>();
	private boolean isPlay;
	private Handler handler = new Handler();
	/**
	 * With 3 views the pages run 0, 1, 2, 0, and so on. The step from the last index to 0 is not
	 * animated. With an empty list, size - 1 is -1, so every tick calls setCurrentItem(0).
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (isPlay) {
				if (viewpage.getCurrentItem() < lsView.size() - 1) {
					viewpage.setCurrentItem(viewpage.getCurrentItem() + 1,
							true);
				} else {
					viewpage.setCurrentItem(0, false);
				}
				handler.postDelayed(this, 4000);
			}
		}
	};

	private LayoutParams layParm = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	private ViewGroup content;
	/**
	 * A 7dp square with a 7dp left margin. It is built in the constructor because dip2px needs the
	 * context.
	 */
	private LayoutParams imageLayParm ;
	public void start() {
		isPlay = true;
		// The first advance happens at once, not after 4000 ms. Every later advance is driven by
		// the re-post inside the runnable; a tick still posted is dropped, so one chain runs.
		handler.removeCallbacks(runnable);
		runnable.run();
	}
	public void pause(){
		isPlay = false;
	}

	public interface CallBackListener {
		public void callBack(String value);
	}

	public AutoSlideView(Context context) {

		this(context, null);
	}

	public AutoSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageLayParm = new LayoutParams(
				CommonUtil.dip2px(context, 7), CommonUtil.dip2px(context, 7));
		imageLayParm.setMargins(CommonUtil.dip2px(context, 7), 0, 0, 0);

		setLayoutParams(layParm);
		this.context = context;
		init();
	}

	private void init() {
		// The layout is inflated without a root, so its own root layout params are dropped.
		// addView then makes it fill this view with MATCH_PARENT on both axes.
		content =   (ViewGroup) LayoutInflater.from(context).inflate(R.layout.auto_slide, null);
		addView(content,layParm);
		viewpage = (ViewPager) findViewById(R.id.viewpage);
		slide = (LinearLayout) findViewById(R.id.slide);
		viewpage.setOnPageChangeListener(this);
		ViewPagerScroller scroller = new ViewPagerScroller(context);
		// Page changes, including the automatic ones, take 1000 ms to scroll.
		scroller.setScrollDuration(1000);
		scroller.initViewPagerScroll(viewpage);

	}

	/**
	 * 设置轮播的视图
	 * 
	 * @param data
	 *            视图的集合
	 */

	public void initGalleryData(List<View> data) {

		slide.removeAllViews();
		lsTab.clear();
		// The caller's list is kept by reference, not copied. Later changes to it therefore affect
		// both the adapter and the runnable's size check.
		lsView =  data;
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(lsView);
		viewpage.setAdapter(vpAdapter);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		int size = lsTab.size();
		for (int i = 0; i < size; i++) {
			ImageView imageView = lsTab.get(i);
			if (i == position) {
				imageView
						.setBackgroundResource(R.drawable.dot_selected);
				MyLogger.d(tag, "slide_adv_selected" + position);
			} else {
				imageView
						.setBackgroundResource(R.drawable.dot_normal);
				MyLogger.d(tag, "slide_adv_selected" + position);

			}
		}

	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// While SlidingMenu reports that the gesture belongs to a scrolling layout, ancestors are
		// told not to intercept. Otherwise they may intercept again.
		if (SlidingMenu.getInstance(context).touchScrollLayout(ev)) {
			requestDisallowInterceptTouchEvent(true);
		} else {
			requestDisallowInterceptTouchEvent(false);
		}
		return super.onInterceptTouchEvent(ev);

	}
}
