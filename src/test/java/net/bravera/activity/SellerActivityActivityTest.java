/*
 * Checks the offer list of SellerActivityActivity and the offer detail screen
 * SellerYhDetailActivity that it opens. Paging adds a second page of two offers, and refreshing
 * returns to the first ten. The test then taps a row and builds the detail screen from the started
 * Intent, checking the seller's texts, the pictures, the offer text and the dial action. The
 * second test redirects the static Constant.BusinessInfo so the seller never loads, checks that
 * the address row then shows no navigation dialog, and restores the URL in finally.
 */
package net.bravera.activity;

import static net.bravera.activity.SellerDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import core.util.Constant;
import net.bravera.bean.BusinessActivitylist;

import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.dialog.BaiduNavigationDialog;

public class SellerActivityActivityTest extends AppTest {

	/** The offers are listed by page, pull up adds page 2, pull down reloads page 1; a tap opens the offer with its seller's texts and pictures. */
	@Test
	public void offerRowOpensDetail() {
		SellerActivityActivity screen = Robolectric.buildActivity(SellerActivityActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listView);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(10, list.getAdapter().getCount());
		BGARefreshLayout refresh = (BGARefreshLayout) screen.findViewById(R.id.refreshLayout);
		refresh.beginLoadingMore();
		// Loading more appends the second page of two offers, for 12 in all.
		waitUntil(() -> list.getAdapter().getCount() == 12);
		refresh.beginRefreshing();
		// Both conditions are needed, because the count can already read 10 while the layout still
		// reports REFRESHING.
		waitUntil(() -> list.getAdapter().getCount() == 10 && refresh.getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.REFRESHING);
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("天河城百货 商联卡优惠第 2 期", ((TextView) row.findViewById(R.id.Title)).getText().toString());
		// The item click is given the row view built above, and the position doubles as the id.
		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(SellerYhDetailActivity.class.getName(), open.getComponent().getClassName());

		SellerYhDetailActivity offer = Robolectric.buildActivity(SellerYhDetailActivity.class, open).setup().get();
		ViewPager gallery = (ViewPager) offer.findViewById(R.id.viewpage);
		// The gallery adapter is set only after the seller's pictures load, so nothing is counted
		// before that.
		waitUntil(() -> gallery.getAdapter() != null);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals("天河城百货", text(offer, R.id.store_name));
		assertEquals("广州市-天河区", text(offer, R.id.className));
		// trim allows for whitespace around the offer text.
		assertEquals("活动期间持商联卡在天河城百货消费满 100 元减 11 元。", text(offer, R.id.info).trim());
		offer.findViewById(R.id.tel).performClick();
		assertEquals("tel:020-80001001", shadowOf(offer).getNextStartedActivity().getDataString());
	}

	/** The address row of an offer whose seller is not known (yet) does nothing. */
	@Test
	public void addressWithoutSellerDoesNothing() {
		String url = Constant.BusinessInfo;
		// A missing page makes the seller request fail, so the screen never learns the seller's
		// address.
		Constant.BusinessInfo = Constant.host + "/phone/none.htm";
		try {
			// The offer carries only its seller id, so everything else on the screen depends on
			// the failing request.
			BusinessActivitylist item = new BusinessActivitylist();
			item.setBussinessID("102");
			SellerYhDetailActivity offer = Robolectric.buildActivity(SellerYhDetailActivity.class,
					new Intent().putExtra("businessActivitylist", item)).setup().get();
			offer.findViewById(R.id.address_lay).performClick();
			// The check compares types, so it also passes when no dialog has been shown at all.
			assertFalse(ShadowDialog.getLatestDialog() instanceof BaiduNavigationDialog);
		} finally {
			Constant.BusinessInfo = url;
		}
	}
}
