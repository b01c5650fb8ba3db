package base.autoscrollviewpager;

import android.view.View;

import core.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * One page per view of the list.
 */
public class AutoScrollPagerAdapter extends ViewPagerAdapter {

	public AutoScrollPagerAdapter(List<View> views) {
		super(views);
	}
}
