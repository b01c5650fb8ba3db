/*
 * Robolectric tests of PerfectInformationActivity. One test registers a fresh phone with
 * Members.register, opens the profile, waits for the loaded name and edits the email through
 * PerfectDialog. The other opens the activity without a session and expects the login prompt.
 * waitUntil, from AppTest, is used wherever a value arrives from a request.
 */
package net.bravera.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.dialog.LoginDialog;
import net.bravera.dialog.PerfectDialog;

public class PerfectInformationActivityTest extends AppTest {

	/** The profile shows the member; tapping email asks for a new one (empty refused) and shows it after saving. */
	@Test
	public void profileEditsEmail() throws Exception {
		// Register needs a phone that no member has yet, so this number belongs to this test
		// alone, as the Members notes list.
		Members.register("13600000003");
		PerfectInformationActivity activity = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
		final EditText email = (EditText) activity.findViewById(R.id.email);
		waitUntil(() -> ((TextView) activity.findViewById(R.id.realname)).getText().toString().equals("赵六"));
		assertEquals("13600000003", ((TextView) activity.findViewById(R.id.phone)).getText().toString());
		// A newly registered member has no email yet.
		assertEquals("", email.getText().toString());

		email.performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PerfectDialog);
		// The empty submit only toasts; the dialog is later asserted closed, which happens only
		// after a valid email is sent.
		dialog.findViewById(R.id.submmit).performClick();
		assertEquals("输入文字不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.content)).setText("zhaoliu@example.com");
		dialog.findViewById(R.id.submmit).performClick();
		assertFalse(dialog.isShowing());
		// The field changes only after the save request returns, so it is awaited rather than read
		// at once.
		waitUntil(() -> email.getText().toString().equals("zhaoliu@example.com"));
	}

	/** Without a session the server's message is shown and the login dialog opens. */
	@Test
	public void loggedOutAsksForLogin() {
		Robolectric.buildActivity(PerfectInformationActivity.class).setup();
		// The toast carries the server's reply to the request made without a session, so it is
		// awaited.
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
	}
}
