/*
 * Drives the login dialog that Members.openLogin opens over the card list. It checks the
 * empty-field refusals and a wrong password, then a success. After success it checks what is kept:
 * the session cookie both in BaseProtocol.cookie and in the cookie preferences, and no password in
 * the localdata preferences.
 */
package net.bravera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import core.AppContext;
import core.util.BaseProtocol;
import net.bravera.activity.CardListActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;

public class LoginDialogTest extends AppTest {

	/** The login dialog refuses an empty name or password, shows the server's message for a wrong password, and keeps the session, not the password, on success. */
	@Test
	public void loginRefusesMistakesThenKeepsSession() {
		CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
		final Dialog dialog = Members.openLogin(activity);
		assertTrue(dialog instanceof LoginDialog);
		login(dialog, "", "123456");
		assertEquals("用户名或者手机号不能为空", ShadowToast.getTextOfLatestToast());
		login(dialog, "13800000000", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		login(dialog, "13800000000", "000000");
		// showedToast matches any toast shown so far, not only the latest, so a later toast cannot
		// hide the refusal.
		waitUntil(() -> ShadowToast.showedToast("密码错误"));
		assertTrue(dialog.isShowing());
		// A refused login leaves AppContext.isLogin false.
		assertFalse(AppContext.isLogin);

		login(dialog, "13800000000", "123456");
		waitUntil(() -> !dialog.isShowing());
		assertTrue(AppContext.isLogin);
		// CARDSESSION= is the prefix the test expects on the session cookie the server sets.
		assertTrue(BaseProtocol.cookie.startsWith("CARDSESSION="));
		// The value stored under key cookie must equal the in-memory cookie exactly.
		assertEquals(BaseProtocol.cookie, RuntimeEnvironment.getApplication().getSharedPreferences("cookie", Context.MODE_PRIVATE).getString("cookie", ""));
		// The default passed is "", so an absent key and an empty stored value both satisfy this
		// check.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("localdata", Context.MODE_PRIVATE).getString("password", ""));
	}

	private static void login(Dialog dialog, String phone, String password) {
		((EditText) dialog.findViewById(R.id.login_phone_edit)).setText(phone);
		((EditText) dialog.findViewById(R.id.login_pwd_edit)).setText(password);
		dialog.findViewById(R.id.login_btn).performClick();
	}
}
