/*
 * Checks the card-type list and how each type's page opens in a Webdialog, from both a row click
 * and the row's own 详情 button. Each time, the latest shown dialog is taken, and the address its
 * web view last loaded is read from the shadow.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.bravera.card.AppTest;
import net.bravera.card.R;

public class CardTypeListActivityTest extends AppTest {

	/** The card types show with name and image; a row and its 详情 button open the type's page in Webdialog. */
	@Test
	public void typesOpenTheirPages() {
		CardTypeListActivity activity = Robolectric.buildActivity(CardTypeListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("商联卡银卡", ((TextView) row.findViewById(R.id.cardName)).getText().toString());
		waitUntil(() -> ((ImageView) row.findViewById(R.id.pic)).getDrawable() != null);

		// Position 1 is the second type, so its page ends in card_2.htm and the dialog's title
		// repeats the row's name.
		list.performItemClick(row, 1, 1);
		WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/card_2.htm"));
		assertEquals("商联卡银卡", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.head_title)).getText().toString());

		row.findViewById(R.id.detail).performClick();
		assertTrue(shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/page/card_2.htm"));
	}
}
