/*
 * Drives the home screen, IndexActivity, under Robolectric and checks its banner, its advert
 * menus, its grid entries, the store list for the located city, the city selector, pull to refresh
 * and the phone icon, as well as the gold store detail screen it opens. Each test builds a fresh
 * activity. Most lists fill after setup returns, so tests use AppTest's waitUntil to wait for an
 * adapter or a count before they assert. locatedHome sets a GPS fix and a Geocoder answer before
 * the activity is built, and the tests that need a known city call it instead of building the
 * screen directly. Each click is checked through the next Intent taken from the activity's shadow,
 * or through the latest shown dialog.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import core.AppContext;
import core.cityselector.CitySelectorDialog;
import core.dao.CityDataHelper;
import core.util.BaiDuLocationUtil;
import core.util.Constant;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.dialog.BaiduNavigationDialog;

public class IndexActivityTest extends AppTest {

	/** The device stands at 天河路 in 广州: the position from LocationManager, the city from the app's Geocoder. */
	private static IndexActivity locatedHome() {
		Context app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.1353);
		here.setLongitude(113.33);
		// The provider is enabled and given its last known fix before buildActivity, so both are
		// in place when the activity starts and asks for a position.
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.CHINA);
		address.setLocality("广州市");
		// The fake answer must go on the Geocoder held in the BaiDuLocationUtil singleton's
		// geocoder field, because that is the instance the app queries. A Geocoder created here
		// would not be consulted.
		Geocoder geocoder = ReflectionHelpers.getField(BaiDuLocationUtil.getInstance(app), "geocoder");
		// Every reverse lookup now returns this one address, and its locality is the city the
		// screen shows and stores.
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// The null check runs first because the store list has no adapter until the stores arrive,
		// and calling getCount on a null adapter would throw.
		waitUntil(() -> stores(home) != null && stores(home).getCount() > 0);
		return home;
	}

	/**
	 * Returns null until the store list is filled, so callers either wait or check for null before
	 * using it.
	 */
	private static ListAdapter stores(IndexActivity home) {
		return ((ListView) home.findViewById(R.id.recommendListView)).getAdapter();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static View row(ListAdapter adapter, int position) {
		// Passing no recycled view and no parent makes the adapter inflate a new row, which shows
		// the data currently at that position.
		return adapter.getView(position, null, null);
	}

	private static void clickItem(AdapterView<?> list, int position) {
		// performItemClick needs the clicked item's view, so one is built from the adapter with
		// the list as its parent. The position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static Intent next(IndexActivity home) {
		// The shadow removes the Intent it returns, so each call consumes one started activity. A
		// second call after a single click gets null.
		return shadowOf(home).getNextStartedActivity();
	}

	/** The top1 adverts page in the banner, the dots follow the page, a tap opens the advert's page. */
	@Test
	public void bannerShowsTopAdverts() {
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpage);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.slide);
		// The banner adapter is only set once the top adverts have loaded, so nothing is counted
		// before then.
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());

		// Each dot is identified by the drawable resource its background was created from, so page
		// 1 should show dot 1 as selected and dot 0 as normal.
		pager.setCurrentItem(1);
		int on = R.drawable.dot_selected;
		int off = R.drawable.dot_normal;
		assertEquals(off, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(on, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		// ViewPager children are not kept in page order, so the page is found by the index stored
		// in its tag under the auto_slide_pic id. The page tagged 1 is the second advert, which is
		// why the expected page is advert_2.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (Integer.valueOf(1).equals(pager.getChildAt(i).getTag(R.layout.auto_slide_pic)))
				pager.getChildAt(i).performClick();
		Intent open = next(home);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Constant.host + "/page/advert_2.htm", open.getDataString());
	}

	/** The middle adverts with title, description in its colour; a tap opens the advert's page. */
	@Test
	public void middleMenuShowsAdverts() {
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		AdapterView<?> menu2 = (AdapterView<?>) home.findViewById(R.id.menu2);
		// menu2 fills from a server reply, so the test waits for any row to appear before it
		// checks for exactly four.
		waitUntil(() -> menu2.getAdapter().getCount() > 0);
		assertEquals(4, menu2.getAdapter().getCount());
		View item = menu2.getAdapter().getView(0, null, menu2);
		assertEquals("充值优惠", text(item, R.id.title));
		assertEquals("充 500 送 50", text(item, R.id.des));
		// The description's colour is compared as the ARGB int parsed from the same hex string.
		assertEquals(Color.parseColor("#E53935"), ((TextView) item.findViewById(R.id.des)).getCurrentTextColor());

		clickItem(menu2, 0);
		assertEquals(Constant.host + "/page/advert_6.htm", next(home).getDataString());
	}

	/** The four grid entries: 全球购 and the two pages open in the browser, 商联卡 opens IndexActivity1. */
	@Test
	public void gridEntriesOpenTheirTargets() {
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		AdapterView<?> menu = (AdapterView<?>) home.findViewById(R.id.menu);
		// There is no wait here, so the grid must already hold its four entries when setup
		// returns.
		assertEquals(4, menu.getAdapter().getCount());
		clickItem(menu, 0);
		// Each click starts exactly one activity and next consumes it, so every check must
		// directly follow its own click.
		assertEquals(Constant.V1BusinessLco1, next(home).getDataString());
		clickItem(menu, 1);
		// The second entry starts an explicit Intent to IndexActivity1 instead of a browser URL.
		assertEquals(IndexActivity1.class.getName(), next(home).getComponent().getClassName());
		clickItem(menu, 2);
		assertEquals("http://www.carshop.example/auto/index.htm", next(home).getDataString());
		clickItem(menu, 3);
		assertEquals("http://www.company.example/web/about/index.htm", next(home).getDataString());
	}

	/** The position names the city, which is shown and kept, and the gold stores of that city are listed. */
	@Test
	public void locationListsGoldStoresOfTheCity() {
		IndexActivity home = locatedHome();
		assertEquals("广州市", text(home, R.id.city_name));
		// The city is also kept in the static AppContext.city, which other screens read for their
		// filters.
		assertEquals("广州市", AppContext.city);
		// the located city is one of the city data's, so the seller screens' area filters have its areas
		assertEquals(Arrays.asList("天河区", "越秀区", "海珠区"), CityDataHelper.getAllArea(AppContext.city));
		// The position kept in AppContext has the same coordinates as the fix given to the shadow
		// LocationManager, within 1e-9.
		assertEquals(23.1353, AppContext.location.getLatitude(), 1e-9);
		assertEquals(113.33, AppContext.location.getLongitude(), 1e-9);
		ListAdapter stores = stores(home);
		assertEquals(3, stores.getCount());
		View first = row(stores, 0);
		assertEquals("天河金牌旗舰店", text(first, R.id.storeName));
		assertEquals("广州市-天河区", text(first, R.id.storeArea));
		assertEquals("400-000-0001", text(first, R.id.tel));
	}

	/** A store row opens its detail: texts, avatar in the gallery; the phone row dials, the address row offers navigation. */
	@Test
	public void goldStoreRowOpensDetail() {
		IndexActivity home = locatedHome();
		// The click goes to the row view itself rather than through the list, so the row must
		// carry its own click handling.
		row(stores(home), 0).performClick();
		Intent open = next(home);
		assertEquals(GoldSellerDetailActivity.class.getName(), open.getComponent().getClassName());

		// The detail screen is built from the exact Intent the row started, so it sees the same
		// extras.
		GoldSellerDetailActivity detail = Robolectric.buildActivity(GoldSellerDetailActivity.class, open).setup().get();
		// The store name is filled asynchronously. Waiting for it to be non-empty guards all the
		// text checks that follow.
		waitUntil(() -> text(detail, R.id.store_name).length() > 0);
		assertEquals("天河金牌旗舰店", text(detail, R.id.head_title));
		assertEquals("天河金牌旗舰店", text(detail, R.id.store_name));
		assertEquals("广州市-天河区", text(detail, R.id.className));
		assertEquals("广州天河区天河路 385 号", text(detail, R.id.address));
		// trim allows for whitespace around the description text.
		assertEquals("天河金牌旗舰店：商联卡金牌服务网点，可办卡、充值、查询余额。", text(detail, R.id.detail).trim());
		PagerAdapter gallery = ((ViewPager) detail.findViewById(R.id.viewpage)).getAdapter();
		assertEquals(1, gallery.getCount());

		detail.findViewById(R.id.tel_lay).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0001", dial.getDataString());
		detail.findViewById(R.id.address_lay).performClick();
		// Tapping the address row is expected to show the navigation dialog, not to start an
		// activity.
		assertTrue(ShadowDialog.getLatestDialog() instanceof BaiduNavigationDialog);
	}

	/** The city row opens the city selector; the chosen city shows and the stores reload for it. */
	@Test
	public void citySelectionReloadsStores() {
		// No fix is prepared here, because the city comes from the selector instead of from the
		// position.
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		home.findViewById(R.id.city).performClick();
		CitySelectorDialog dialog = (CitySelectorDialog) ShadowDialog.getLatestDialog();
		// The selector reuses one list, id message, for both levels. It first shows provinces, and
		// after a tap the same list shows that province's cities, where 深圳市 is at position 1.
		ListView list = (ListView) dialog.findViewById(R.id.message);
		assertEquals("广东", list.getAdapter().getItem(0));
		clickItem(list, 0);
		assertEquals("深圳市", list.getAdapter().getItem(1));
		clickItem(list, 1);
		// Choosing a city closes the selector.
		assertFalse(dialog.isShowing());
		assertEquals("深圳市", text(home, R.id.city_name));
		assertEquals("深圳市", AppContext.city);
		// The area chosen for the old city is cleared, so the new city's stores are not filtered
		// by an area that does not belong to it.
		assertEquals("", AppContext.area);
		// The old adapter may still be in place when this wait ends, so the count of 2 and the
		// first name are what show that the new city's stores have loaded.
		waitUntil(() -> stores(home) != null);
		assertEquals(2, stores(home).getCount());
		assertEquals("福田金牌旗舰店", text(row(stores(home), 0), R.id.storeName));
	}

	/** A pull reloads banner and stores (the banner keeps its three pages); the phone icon dials. */
	@Test
	public void refreshReloadsAndPhoneDials() {
		IndexActivity home = locatedHome();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpage);
		waitUntil(() -> pager.getAdapter() != null);
		// The old banner and store adapters are kept so the wait can detect, by identity, that the
		// refresh replaced both. Counts alone would not show it, because they stay at three.
		PagerAdapter banner = pager.getAdapter();
		ListAdapter stores = stores(home);
		// The banner is moved to its last page without animation, so the later check can show that
		// the reload resets the page.
		pager.setCurrentItem(2, false);
		((BGARefreshLayout) home.findViewById(R.id.refreshLayout)).beginRefreshing();
		// Both adapters must be new instances. Waiting for only one would let the assertions run
		// while the other still holds stale data.
		waitUntil(() -> pager.getAdapter() != banner && stores(home) != stores);
		assertEquals(3, pager.getAdapter().getCount());
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.slide);
		// The dots are rebuilt to three after the reload, not added on to make six.
		assertEquals(3, dots.getChildCount());
		assertEquals(3, stores(home).getCount());
		// the reloaded banner starts again at page 0: turning to page 1 lights dot 1 alone
		pager.setCurrentItem(1, false);
		for (int i = 0; i < 3; i++) {
			assertEquals(i == 1 ? R.drawable.dot_selected
					: R.drawable.dot_normal,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}

		home.findViewById(R.id.tel).performClick();
		Intent dial = next(home);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The phone icon dials a different number from the store rows.
		assertEquals("tel:400-000-0000", dial.getDataString());
	}
}
