/*
 * Makes every scroll on this Scroller last mScrollDuration milliseconds, whatever duration the
 * caller asks for; initViewPagerScroll swaps it into a ViewPager by reflection.
 */
package core.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller with a fixed duration, put into a ViewPager to slow its page changes.
 */
public class ViewPagerScroller extends Scroller {
	private int mScrollDuration = 2000;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The passed duration is dropped, so drags, flings and setCurrentItem all animate over the
		// same time: 2000 ms unless setScrollDuration changed it.
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	/** Replaces the pager's private mScroller with this one. */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
