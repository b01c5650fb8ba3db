/*
 * Logs in through Members, opens the card list and follows its first row into CardDetailActivity,
 * which is built from the exact intent the list started. The balance is filled after setup, so the
 * test waits for it before reading any field.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;

public class CardDetailActivityTest extends AppTest {

	/** A card of the list opens its detail: account name, number, balance in yuan and valid date. */
	@Test
	public void cardShowsBalanceAndValidDate() {
		Members.login("13800000000", "123456");
		CardListActivity cards = Robolectric.buildActivity(CardListActivity.class).setup().get();
		final ListView list = (ListView) cards.findViewById(R.id.listView);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(cards).getNextStartedActivity();
		assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());

		CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, next).setup().get();
		final TextView balance = (TextView) detail.findViewById(R.id.balance);
		waitUntil(() -> balance.getText().length() > 0);
		// The balance is shown with two decimals.
		assertEquals("500.01", balance.getText().toString());
		assertEquals("商联卡储值账户", ((TextView) detail.findViewById(R.id.accNm)).getText().toString());
		assertEquals("8800100000000001", ((TextView) detail.findViewById(R.id.accNo)).getText().toString());
		assertEquals("2027年12月31", ((TextView) detail.findViewById(R.id.validDt)).getText().toString());
	}
}
