/*
 * Checks SellerSearchActivity: results for a keyword in the current city, narrowed through the
 * three tabs of the ExpandTabView, the no-results toast, a later search that starts unfiltered,
 * and the search field that opens SearchPanDialog. pick opens one tab's popup, taps the entry with
 * the given name and waits for the refresh layout to leave REFRESHING, so the next assertion sees
 * the reloaded list. Tab 0 holds areas, tab 1 categories and tab 2 distances. The city and
 * position are set in the static AppContext before the screen is built.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.baidu.location.BDLocation;
import comm.mike.expandtabview.ExpandTabView;
import core.AppContext;
import core.po.CommonPo;
import net.bravera.bean.SellerList;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.dialog.SearchPanDialog;

public class SellerSearchActivityTest extends AppTest {

	/**
	 * Collects each row's SellerList name in adapter order, so assertions compare both membership
	 * and order.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((SellerList) list.getAdapter().getItem(i)).getName());
		return names;
	}

	/** Opens the filter tab, taps the named entry and waits for the list to reload. */
	static void pick(android.app.Activity screen, int tab, String name) {
		ExpandTabView tabs = (ExpandTabView) screen.findViewById(R.id.expandtab_view);
		tabs.getChildAt(tab).performClick();
		// The panel is the popup's content view, which is filled separately from the tab itself.
		View panel = tabs.getPopupWindow().getContentView();
		waitUntil(() -> panel.findViewById(R.id.listView) != null); // categories come from the server
		ListView items = (ListView) panel.findViewById(R.id.listView);
		// Every entry whose name matches is clicked, on a row view built from the adapter.
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			if (((CommonPo) items.getAdapter().getItem(i)).getName().equals(name))
				items.getAdapter().getView(i, null, items).performClick();
		BGARefreshLayout refresh = (BGARefreshLayout) screen.findViewById(R.id.refreshLayout);
		waitUntil(() -> refresh.getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.REFRESHING);
	}

	/** Keyword results in the city, narrowed by area, category and distance; 全部 lifts the area again; none shows 没有信息; the next search starts unfiltered. */
	@Test
	public void filtersNarrowResults() {
		// The city and position are set before the screen is built, so the search and the distance
		// filter use them.
		AppContext.city = "广州市";
		AppContext.location = new BDLocation();
		AppContext.location.setLatitude(23.1353);
		AppContext.location.setLongitude(113.33);
		SellerSearchActivity search = Robolectric.buildActivity(SellerSearchActivity.class,
				new Intent().putExtra("key", "城")).setup().get();
		ListView list = (ListView) search.findViewById(R.id.listView);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("星空影城", "天河城百货", "海珠电器城", "越秀书城"), names(list));

		pick(search, 0, "天河区");
		assertEquals(Arrays.asList("星空影城", "天河城百货"), names(list));
		// The chosen area becomes the title of tab 0.
		assertEquals("天河区", ((ExpandTabView) search.findViewById(R.id.expandtab_view)).getTitle(0));
		// 全部 removes the area filter, so all four results return.
		pick(search, 0, "全部");
		assertEquals(4, list.getAdapter().getCount());
		pick(search, 1, "购物百货");
		assertEquals(Arrays.asList("天河城百货", "海珠电器城", "越秀书城"), names(list));
		// Near the given point, only 天河城百货 among the three shopping stores is within 1000米.
		pick(search, 2, "1000米");
		assertEquals(Arrays.asList("天河城百货"), names(list));

		// The filters combine. 海珠区 together with 购物百货 leaves only 海珠电器城, and the 1000米 limit then
		// removes it as well, so nothing is left.
		pick(search, 0, "海珠区");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("没有信息", ShadowToast.getTextOfLatestToast());

		// A new screen with the same key must show all four results, so the earlier filter choices
		// do not carry over to it.
		SellerSearchActivity again = Robolectric.buildActivity(SellerSearchActivity.class,
				new Intent().putExtra("key", "城")).setup().get();
		ListView all = (ListView) again.findViewById(R.id.listView);
		waitUntil(() -> all.getAdapter().getCount() > 0);
		assertEquals(4, all.getAdapter().getCount());
	}

	/** From the results: the search field opens the panel over them. */
	@Test
	public void searchFieldOpensPanel() {
		SellerSearchActivity search = Robolectric.buildActivity(SellerSearchActivity.class,
				new Intent().putExtra("key", "城")).setup().get();
		search.findViewById(R.id.search_et).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SearchPanDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The panel opens over the results without finishing the search screen.
		assertFalse(search.isFinishing());
	}
}
