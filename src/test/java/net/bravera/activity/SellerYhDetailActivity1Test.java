/*
 * Checks SellerYhDetailActivity1, the offer screen opened from an offer row on a seller's detail
 * screen. It builds the seller screen with SellerDetailActivityTest.open, taps the second offer
 * and builds the offer screen from the started Intent. The seller's texts and the single picture
 * are checked straight after setup. The offer text is checked once it has loaded, followed by
 * dialing and the navigation dialog.
 */
package net.bravera.activity;

import static net.bravera.activity.SellerDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.dialog.BaiduNavigationDialog;

public class SellerYhDetailActivity1Test extends AppTest {

	/** The tapped offer of a seller shows the seller's texts and pictures and the offer's content; phone dials, address offers navigation. */
	@Test
	public void offerFromSellerShowsContent() {
		SellerDetailActivity seller = SellerDetailActivityTest.open("101");
		ListView offers = (ListView) seller.findViewById(R.id.recommendListView);
		// Position 1 is the seller's second offer, which is why its text differs from the one
		// offered at position 0.
		offers.performItemClick(offers.getAdapter().getView(1, null, offers), 1, 1);
		Intent open = shadowOf(seller).getNextStartedActivity();

		// The screen is built from the exact Intent the tap started, so it receives the seller
		// data and the photo list as extras.
		SellerYhDetailActivity1 offer = Robolectric.buildActivity(SellerYhDetailActivity1.class, open).setup().get();
		// These checks run straight after setup, before any wait, so the seller's texts must
		// already be set from the Intent.
		assertEquals("粤味轩酒家", text(offer, R.id.store_name));
		assertEquals("广州市-天河区", text(offer, R.id.className));
		assertEquals("广州天河区天河路 101 号", text(offer, R.id.address));
		assertEquals(1, ((ViewPager) offer.findViewById(R.id.viewpage)).getAdapter().getCount());
		// The offer text arrives later than the seller texts, so the test waits for it.
		waitUntil(() -> text(offer, R.id.info).length() > 0);
		assertEquals("活动期间持商联卡在粤味轩酒家消费满 100 元减 12 元。", text(offer, R.id.info).trim());

		offer.findViewById(R.id.tel).performClick();
		Intent dial = shadowOf(offer).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number dialed is the seller's, the same one its detail screen dials.
		assertEquals("tel:020-80001000", dial.getDataString());
		offer.findViewById(R.id.address_lay).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof BaiduNavigationDialog);
	}
}
