/*
 * Opens GoldSellerDetailActivity for store id 1, taps the address row to get
 * BaiduNavigationDialog, picks its first list entry, and checks the ACTION_VIEW geo: intent that
 * is started and that the dialog has closed.
 */
package net.bravera.usercenter.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.bravera.activity.GoldSellerDetailActivity;
import net.bravera.bean.GoldStoreListJson;
import net.bravera.card.AppTest;
import net.bravera.card.R;

public class BaiduNavigationDialogTest extends AppTest {

	/** 地图导航 hands the store's coordinates from the server to a map app (geo: intent) and closes. */
	@Test
	public void handsCoordinatesToMapApp() {
		GoldStoreListJson row = new GoldStoreListJson();
		// Only the id is set; the activity loads the rest, coordinates included, by that id.
		row.id = "1";
		GoldSellerDetailActivity detail = Robolectric.buildActivity(GoldSellerDetailActivity.class,
				new Intent().putExtra("data", row)).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.store_name);
		// A non-empty store name shows that the detail reply has arrived, so the coordinates are
		// known before the address tap.
		waitUntil(() -> name.length() > 0);
		detail.findViewById(R.id.address_lay).performClick();
		BaiduNavigationDialog dialog = (BaiduNavigationDialog) ShadowDialog.getLatestDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.message);
		// getView(0, null, …) builds a fresh row for position 0, which is enough for
		// performItemClick; the position also serves as the id.
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);

		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The coordinates appear twice, latitude first, once as the geo: point and once as the q=
		// query.
		assertEquals("geo:23.133,113.327?q=23.133,113.327", map.getDataString());
		assertFalse(dialog.isShowing());
	}
}
