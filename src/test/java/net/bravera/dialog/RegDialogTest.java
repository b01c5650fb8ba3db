/*
 * Tests the two-step registration dialog opened by the login form's 注册 link. Step 1 takes a name,
 * a phone and a code requested from the server. next checks the code with the server and reveals
 * step 2. Step 2 takes the password twice, and submit registers the member and logs them in.
 * Members.code supplies the code issued for a phone, so the test can type the right one.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import core.AppContext;
import net.bravera.activity.CardListActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;

public class RegDialogTest extends AppTest {

	/** 注册 of the login form: code request (button counts down), code check opens step 2, passwords must match, then the new member is logged in and can log in again. */
	@Test
	public void registerThenLogin() throws Exception {
		Members.captureOut();
		CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
		Dialog login = Members.openLogin(activity);
		login.findViewById(R.id.login_reg_tv).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.name, "钱七");
		type(dialog, R.id.phone, "13600000001");
		final Button request = (Button) dialog.findViewById(R.id.identifying_btn);
		request.performClick();
		// The button text ends with 秒后重发 once the countdown runs after the server accepts the
		// request. The button stays disabled during the countdown.
		waitUntil(() -> request.getText().toString().endsWith("秒后重发"));
		assertFalse(request.isEnabled());
		type(dialog, R.id.identifying, Members.code("13600000001"));
		dialog.findViewById(R.id.next).performClick();
		// step2 becomes visible only after the server accepts the code, and the header switches to
		// 设置密码 at the same time.
		waitUntil(() -> dialog.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
		assertEquals("设置密码", ((TextView) dialog.findViewById(R.id.head_title)).getText().toString());

		type(dialog, R.id.password, "135790");
		type(dialog, R.id.rpassword, "135791");
		// Mismatched passwords are refused before sending, so the toast is checked without
		// waiting.
		dialog.findViewById(R.id.submmit).performClick();
		assertEquals("确认密码与密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.rpassword, "135790");
		dialog.findViewById(R.id.submmit).performClick();
		waitUntil(() -> !dialog.isShowing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// A successful registration closes the login form underneath as well as the registration
		// dialog.
		assertFalse(login.isShowing());
		assertTrue(AppContext.isLogin);
		// Logging in again with the new password confirms the account and password were stored on
		// the server.
		Members.login("13600000001", "135790");
	}

	/** An empty name is refused before a code is asked for; a wrong code shows the server's message and stays on step 1. */
	@Test
	public void emptyNameOrWrongCodeRefused() {
		final Dialog dialog = open();
		// The phone is filled first, so the refusal that follows can only come from the empty
		// name.
		type(dialog, R.id.phone, "13600000009");
		dialog.findViewById(R.id.identifying_btn).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.name, "钱七");
		// The server rejects this code, so step 2 must stay hidden.
		type(dialog, R.id.identifying, "000000");
		dialog.findViewById(R.id.next).performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Step 2 is INVISIBLE rather than GONE while step 1 is active.
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.step2).getVisibility());
	}

	/** The registration dialog as the login form's 注册 opens it. */
	private static Dialog open() {
		// Each call builds a fresh card list activity and a fresh login form.
		CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
		Members.openLogin(activity).findViewById(R.id.login_reg_tv).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}
}
