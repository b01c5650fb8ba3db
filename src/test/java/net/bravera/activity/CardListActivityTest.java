/*
 * Covers CardListActivity's two login states: logging in from the prompt shown while logged out,
 * and a stored session the server rejects. Members.withText looks for 请登录 on the screen, and an
 * empty result means the prompt is gone.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import core.AppContext;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;

public class CardListActivityTest extends AppTest {

	/** Logged out the list asks for login; logging in from there lists the member's cards with number, end date and count. */
	@Test
	public void loginThenListCards() {
		final CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
		Dialog login = Members.openLogin(activity);
		((EditText) login.findViewById(R.id.login_phone_edit)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_pwd_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();

		final TextView count = (TextView) activity.findViewById(R.id.CouponNum);
		// The count reads "2张" only once the cards have arrived, so it also signals that the list
		// is filled.
		waitUntil(() -> count.getText().toString().equals("2张"));
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Row 1 is the second card, inflated on its own to read its number and end date.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("8800100000000002", ((TextView) row.findViewById(R.id.no)).getText().toString());
		assertEquals("2028-12-31", ((TextView) row.findViewById(R.id.EndTime)).getText().toString());
		assertTrue(Members.withText(activity, "请登录").isEmpty());
	}

	/** A session the server does not know (Status 6) brings the login prompt back. */
	@Test
	public void unknownSessionAsksForLogin() {
		// An unknown cookie together with isLogin set to true makes the screen ask for cards with
		// a dead session. The reply must clear isLogin and bring back the prompt.
		AppContext.setCookie("CARDSESSION=gone");
		AppContext.isLogin = true;
		final CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
		waitUntil(() -> !Members.withText(activity, "请登录").isEmpty());
		assertEquals(false, AppContext.isLogin);
	}
}
