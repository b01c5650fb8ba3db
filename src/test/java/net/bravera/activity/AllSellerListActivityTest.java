/*
 * Runs the all-sellers screen for a given city: the first page, one more page through the refresh
 * layout's load-more, the area filter, a row click and Back handling. The filter helper pick and
 * the name reader names come from SellerSearchActivityTest.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import comm.mike.expandtabview.ExpandTabView;
import core.AppContext;
import net.bravera.bean.SellerList;
import net.bravera.card.AppTest;
import net.bravera.card.R;

public class AllSellerListActivityTest extends AppTest {

	/**
	 * Sends both halves of a key press, because Activity's default Back handling acts on the
	 * key-up, so a down event alone would close nothing.
	 */
	private static void back(AllSellerListActivity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The city's sellers page by page; the area filter narrows them; a row opens its detail; Back closes an open filter first. */
	@Test
	public void sellersPageAndFilter() {
		// The city is set before setup() so the screen is created with it.
		AppContext.city = "广州市";
		AllSellerListActivity screen = Robolectric.buildActivity(AllSellerListActivity.class).setup().get();
		// the first page loads under a full-screen loading view that takes the list out until the reply
		waitUntil(() -> screen.findViewById(R.id.listView) != null && ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount() > 0);
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// A page holds 10 rows, and loading more adds the remaining 2.
		assertEquals(10, list.getAdapter().getCount());
		((BGARefreshLayout) screen.findViewById(R.id.refreshLayout)).beginLoadingMore();
		waitUntil(() -> list.getAdapter().getCount() > 10);
		assertEquals(12, list.getAdapter().getCount());

		// Picks 越秀区 in the first filter tab, which narrows the list to the four sellers named
		// below.
		SellerSearchActivityTest.pick(screen, 0, "越秀区");
		assertEquals(Arrays.asList("北京路茶餐厅", "越秀书城", "东山口健身会所", "老西关面馆"), SellerSearchActivityTest.names(list));
		// The first filtered row passes its SellerList, with ID 106, in the intent's "data" extra.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(SellerDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("106", ((SellerList) open.getSerializableExtra("data")).getID());

		ExpandTabView tabs = (ExpandTabView) screen.findViewById(R.id.expandtab_view);
		tabs.getChildAt(1).performClick();
		assertTrue(tabs.getPopupWindow().isShowing());
		// The first Back only closes the open filter popup; the second one finishes the screen.
		back(screen);
		assertFalse(tabs.getPopupWindow().isShowing());
		assertFalse(screen.isFinishing());
		back(screen);
		assertTrue(screen.isFinishing());
	}
}
