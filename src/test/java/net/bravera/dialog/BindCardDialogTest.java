/*
 * Drives the card-binding dialog from the card list. The head + icon opens it, and submit fills
 * its two fields and clicks add. After each send, waitUntil lets the server's reply reach the main
 * looper before anything is checked. Each test sets its own member state through Members before
 * building the activity, so the list and the replies depend on which member is active.
 */
package net.bravera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.bravera.activity.CardListActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;

public class BindCardDialogTest extends AppTest {

	/** The + icon of the card list binds a card by number and password, and the list reloads with it. */
	@Test
	public void bindCardReloadsList() throws Exception {
		// A freshly registered member starts with no cards. Waiting for 0张 confirms the first load
		// landed, so the later 1张 can only come from the reload.
		Members.register("13600000002");
		CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
		final TextView count = (TextView) activity.findViewById(R.id.CouponNum);
		waitUntil(() -> count.getText().toString().equals("0张"));
		// head_operate is a field of the activity, so the + icon is clicked directly without
		// looking up its view.
		activity.head_operate.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The card number goes into the field with id name and the password into the field with id
		// phone.
		submit(dialog, "8800100000000003", "103333");
		waitUntil(() -> count.getText().toString().equals("1张"));
		assertFalse(dialog.isShowing());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Row 0 is built through the adapter's getView with a null convertView, so the bound card
		// is read without any layout pass.
		assertEquals("8800100000000003", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.no)).getText().toString());
	}

	/** Empty fields are refused before sending; a wrong password shows the server's message and keeps the dialog; so does a failed request, closing its progress dialog. */
	@Test
	public void emptyOrWrongCardRefused() throws Exception {
		Members.login("13800000000", "123456");
		CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
		activity.head_operate.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Empty fields are refused without sending, so the toast is already the latest when the
		// next line runs and no waiting is needed.
		submit(dialog, "", "");
		assertEquals("卡号不能为空", ShadowToast.getTextOfLatestToast());
		submit(dialog, "8800100000000004", "");
		assertEquals("卡密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(dialog, "8800100000000004", "100000");
		// The wrong-password toast arrives only with the server's reply, so it is polled for
		// rather than asserted.
		waitUntil(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		// The test treats the dialog returned by Members.offline for the CardsAdd call as the
		// progress dialog the click opened. The password differs from the refused one, so the
		// failure comes from the request and not from a check.
		Dialog progress = Members.offline("CardsAdd", () -> submit(dialog, "8800100000000004", "104444"));
		waitUntil(() -> "链接超时".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		assertTrue(dialog.isShowing());
	}

	private static void submit(Dialog dialog, String number, String password) {
		((EditText) dialog.findViewById(R.id.name)).setText(number);
		((EditText) dialog.findViewById(R.id.phone)).setText(password);
		dialog.findViewById(R.id.add).performClick();
	}
}
