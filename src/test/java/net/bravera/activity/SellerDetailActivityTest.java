/*
 * Checks SellerDetailActivity for one seller. It covers the texts, the single picture, the list of
 * two offers, dialing, the navigation dialog and the Intent an offer row starts. It also checks
 * the placeholder shown for a seller with no memo. open builds the screen from a SellerList that
 * holds only an id, and waits for both the gallery and the offer list. SellerYhDetailActivity1Test
 * reuses open, and other tests import text statically, so both stay package-visible.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import net.bravera.bean.SellerDetail;
import net.bravera.bean.SellerList;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.dialog.BaiduNavigationDialog;

public class SellerDetailActivityTest extends AppTest {

	/** The seller detail as a seller row opens it (the row's SellerList in "data"), once its texts, offers and pictures are in. */
	static SellerDetailActivity open(String id) {
		// Only the id is set. Every other field on the screen comes from the server for that id.
		SellerList row = new SellerList();
		row.setID(id);
		SellerDetailActivity detail = Robolectric.buildActivity(SellerDetailActivity.class, new Intent().putExtra("data", row))
				.setup().get();
		ViewPager gallery = (ViewPager) detail.findViewById(R.id.viewpage);
		ListView offers = (ListView) detail.findViewById(R.id.recommendListView);
		// The gallery and the offers load separately, and callers need both, so the wait covers
		// both adapters.
		waitUntil(() -> gallery.getAdapter() != null && offers.getAdapter() != null);
		return detail;
	}

	/**
	 * Reads a TextView's current text as a String, for any screen. It fails if the view with that
	 * id is not a TextView.
	 */
	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Texts, pictures and offers of the seller; the phone dials, the address offers navigation, an offer opens its detail. */
	@SuppressWarnings("unchecked")
	@Test
	public void showsSellerWithOffers() {
		SellerDetailActivity detail = open("101");
		assertEquals("粤味轩酒家", text(detail, R.id.store_name));
		assertEquals("广州市-天河区", text(detail, R.id.className));
		assertEquals("广州天河区天河路 101 号", text(detail, R.id.address));
		assertEquals("粤味轩酒家，餐饮美食商户，持商联卡消费可享会员优惠。", text(detail, R.id.detail));
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpage)).getAdapter().getCount());
		ListView offers = (ListView) detail.findViewById(R.id.recommendListView);
		assertEquals(2, offers.getAdapter().getCount());

		detail.findViewById(R.id.tel_lay).performClick();
		assertEquals("tel:020-80001000", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.address_lay).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof BaiduNavigationDialog);
		// The item click is given a freshly built row for offer 0.
		offers.performItemClick(offers.getAdapter().getView(0, null, offers), 0, 0);
		Intent offer = shadowOf(detail).getNextStartedActivity();
		assertEquals(SellerYhDetailActivity1.class.getName(), offer.getComponent().getClassName());
		// The offer Intent carries the seller's SellerDetail under data and the photo list under
		// lsPhoto, so the offer screen can show the seller without fetching it again.
		assertEquals("粤味轩酒家", ((SellerDetail) offer.getSerializableExtra("data")).getName());
		assertEquals(1, ((List<String>) offer.getSerializableExtra("lsPhoto")).size());
	}

	/** A seller without a memo shows 暂无介绍. */
	@Test
	public void emptyMemoShowsPlaceholder() {
		// Seller 104 has no memo, so the detail text shows the placeholder instead.
		assertEquals("暂无介绍", text(open("104"), R.id.detail));
	}
}
