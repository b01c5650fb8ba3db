/*
 * Tests the card home screen: its advert banner, the recommended sellers, the fallback when
 * neither a city nor a position is known, and the eight-entry grid. All tests but one use the
 * screen built in openCardHome with a city set. An entry either starts an activity, read back as
 * the shadow's next started intent, or shows a Webdialog, found by scanning every shown dialog
 * because the latest one may be a progress dialog.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import core.AppContext;
import core.util.Constant;
import net.bravera.bean.SellerList;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.dialog.Webdialog;
import net.bravera.usercenter.UserInformationActivity;

public class IndexActivity1Test extends AppTest {
	/**
	 * Built anew before each test by openCardHome.
	 */
	private IndexActivity1 card;

	/** The card home as the 商联卡 grid entry opens it, the city known from the home page. */
	@Before
	public void openCardHome() {
		AppContext.city = "广州市";
		card = Robolectric.buildActivity(IndexActivity1.class).setup().get();
	}

	/** The Webdialog shown last (a progress dialog may show above it). */
	private static Webdialog webdialog() {
		Webdialog web = null;
		// Keeps the last Webdialog in show order and skips dialogs of other types.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof Webdialog)
				web = (Webdialog) d;
		return web;
	}

	private static String loadedUrl(Webdialog dialog) {
		return shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** Taps the grid entry; the activity or dial it started, if any. */
	private Intent entry(int position) {
		AdapterView<?> menu = (AdapterView<?>) card.findViewById(R.id.menu);
		// Passes the inflated entry view as the clicked view and uses the position as the id too.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		// Returns null when the entry started no activity, as for the service page.
		return shadowOf(card).getNextStartedActivity();
	}

	private String target(int position) {
		// Only for entries that start an activity, since a null intent fails here.
		return entry(position).getComponent().getClassName();
	}

	/** The top adverts page in the banner; a tap opens the advert in Webdialog. */
	@Test
	public void bannerOpensAdvertInWebdialog() {
		ViewPager pager = (ViewPager) card.findViewById(R.id.viewpage);
		// The pager has no adapter until the adverts arrive.
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager's children are only the pages built so far. The one tagged 0 under the
		// auto_slide_pic key is the first advert, which opens advert_4.htm.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (Integer.valueOf(0).equals(pager.getChildAt(i).getTag(R.layout.auto_slide_pic)))
				pager.getChildAt(i).performClick();
		Webdialog web = webdialog();
		assertEquals("活动详情", ((TextView) web.findViewById(R.id.head_title)).getText().toString());
		assertEquals(Constant.host + "/page/advert_4.htm", loadedUrl(web));
	}

	/** The city's sellers are recommended; a row opens the seller's detail. */
	@Test
	public void recommendedSellersOpenDetail() {
		ListView sellers = (ListView) card.findViewById(R.id.recommendListView);
		waitUntil(() -> sellers.getAdapter() != null);
		assertEquals(10, sellers.getAdapter().getCount());
		android.view.View row = sellers.getAdapter().getView(0, null, sellers);
		assertEquals("粤味轩酒家", ((TextView) row.findViewById(R.id.storeName)).getText().toString());
		// The row view itself is clicked rather than the list, so the row must carry its own click
		// listener.
		row.performClick();
		Intent open = shadowOf(card).getNextStartedActivity();
		assertEquals(SellerDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("101", ((SellerList) open.getSerializableExtra("data")).getID());
	}

	/** With no city known and no position to be had: the sellers are recommended all the same. */
	@Test
	public void noCityStillRecommends() {
		// With every location provider turned off and the city cleared, the screen cannot learn
		// any city, yet its list must still fill.
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getAllProviders())
			shadowOf(manager).setProviderEnabled(provider, false);
		AppContext.city = "";
		IndexActivity1 unlocated = Robolectric.buildActivity(IndexActivity1.class).setup().get();
		ListView sellers = (ListView) unlocated.findViewById(R.id.recommendListView);
		waitUntil(() -> sellers.getAdapter() != null && sellers.getAdapter().getCount() > 0);
	}

	/** The eight entries open their screens, the service page, the card list with back arrow and the hotline. */
	@Test
	public void eightEntriesOpenTheirTargets() {
		assertEquals(8, ((AdapterView<?>) card.findViewById(R.id.menu)).getAdapter().getCount());
		assertEquals(CardTypeListActivity.class.getName(), target(0));
		assertEquals(AllSellerListActivity.class.getName(), target(1));
		// Entry 2 starts nothing. It shows a Webdialog titled 服务网点, whose address is loaded after
		// a delay, hence the wait.
		assertEquals(null, entry(2));
		Webdialog web = webdialog();
		assertEquals("服务网点", ((TextView) web.findViewById(R.id.head_title)).getText().toString());
		waitUntil(() -> (Constant.host + "/page/service.htm").equals(loadedUrl(web)));
		Intent balance = entry(3);
		assertEquals(CardListActivity.class.getName(), balance.getComponent().getClassName());
		// Entries 3 and 5 both open CardListActivity, but only entry 3 sets isShowBack.
		assertTrue(balance.getBooleanExtra("isShowBack", false));
		assertEquals(AllSellerListActivity.class.getName(), target(4));
		assertEquals(CardListActivity.class.getName(), target(5));
		Intent dial = entry(6);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Entry 6 dials the number held in Constant.tel.
		assertEquals("tel:" + Constant.tel, dial.getDataString());
		assertEquals(UserInformationActivity.class.getName(), target(7));
	}
}
