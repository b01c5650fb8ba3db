/*
 * Checks the card-type detail dialog against the first card type that CardTypeListActivity loads
 * from the server. The type's name must appear in both the header and the content view, and its
 * image loads after the dialog is shown.
 */
package net.bravera.dialog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.bravera.activity.CardTypeListActivity;
import net.bravera.bean.CardCategory;
import net.bravera.card.AppTest;
import net.bravera.card.R;

public class CardDetailDialogTest extends AppTest {

	/** A card type from the server shows its title and its image. */
	@Test
	public void showsCardTypeImageAndTitle() {
		CardTypeListActivity activity = Robolectric.buildActivity(CardTypeListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// Reading item 0 before the list has filled would fail, so the test waits until the
		// adapter has at least one item.
		waitUntil(() -> list.getAdapter().getCount() > 0);
		CardCategory type = (CardCategory) list.getAdapter().getItem(0);
		// The dialog is built straight from the adapter item rather than through a tap on the list
		// row.
		CardDetailDialog dialog = new CardDetailDialog(activity, type);
		dialog.show();
		assertEquals("商联卡金卡", ((TextView) dialog.findViewById(R.id.head_title)).getText().toString());
		assertEquals("商联卡金卡", ((TextView) dialog.findViewById(R.id.sContent)).getText().toString());
		final ImageView photo = (ImageView) dialog.findViewById(R.id.photo);
		// The image comes in after show() returns, so a non-null drawable is polled for instead of
		// asserted at once.
		waitUntil(() -> photo.getDrawable() != null);
	}
}
