/*
 * Tests password reset from the login form's 忘记密码 link. It takes three server calls: GetKeyBack
 * for the code, AccountIsKey to check it and GetBackPWD to save the new password. The offline
 * helper first runs each one while its call is offline, then the step is repeated for real. The
 * login form stays open under the reset dialog, so it is reused at the end to compare passwords.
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

import core.AppContext;
import net.bravera.activity.CardListActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;

public class getPasswordDialogTest extends AppTest {

	/** 忘记密码 of the login form resets 李四's password by code (each step's failed request closes its progress dialog and shows the failure); then the new password logs in and the old one does not. */
	@Test
	public void resetThenOnlyNewPasswordLogsIn() throws Exception {
		Members.captureOut();
		CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
		final Dialog login = Members.openLogin(activity);
		login.findViewById(R.id.login_forget_pwd_tv).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.name, "李四");
		final Button request = (Button) dialog.findViewById(R.id.identifying_btn);
		// With the phone empty the request is refused at once, before any call.
		request.performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.phone, "13900000000");
		offline(dialog, "GetKeyBack", R.id.identifying_btn);
		request.performClick();
		// The button turns disabled once the code request succeeds.
		waitUntil(() -> !request.isEnabled());
		type(dialog, R.id.identifying, Members.code("13900000000"));
		offline(dialog, "AccountIsKey", R.id.next);
		dialog.findViewById(R.id.next).performClick();
		// Step 2 appears only after AccountIsKey accepts the code.
		waitUntil(() -> dialog.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
		type(dialog, R.id.password, "246810");
		type(dialog, R.id.rpassword, "246810");
		offline(dialog, "GetBackPWD", R.id.submmit);
		dialog.findViewById(R.id.submmit).performClick();
		waitUntil(() -> !dialog.isShowing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_phone_edit, "13900000000");
		type(login, R.id.login_pwd_edit, "654321");
		login.findViewById(R.id.login_btn).performClick();
		// showedToast finds the refusal even if other toasts follow it.
		waitUntil(() -> ShadowToast.showedToast("密码错误"));
		type(login, R.id.login_pwd_edit, "246810");
		login.findViewById(R.id.login_btn).performClick();
		// The login form closes only on a successful login.
		waitUntil(() -> !login.isShowing());
		assertTrue(AppContext.isLogin);
	}

	private static void offline(Dialog dialog, String call, int button) throws Exception {
		// The test treats the dialog returned by Members.offline for the named call as the
		// progress dialog the button opened. It is expected closed after the failure toast.
		Dialog progress = Members.offline(call, () -> dialog.findViewById(button).performClick());
		waitUntil(() -> "链接超时".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}
}
