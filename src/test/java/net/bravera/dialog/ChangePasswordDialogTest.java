/*
 * Reaches the change-password dialog through the member centre's settings dialog. It walks through
 * two empty-field refusals, a wrong old password, a failed request and a success. The success
 * changes the member's password on the server. The last login with the new password therefore
 * depends on that change having been stored.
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

import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;
import net.bravera.usercenter.UserInformationActivity;

public class ChangePasswordDialogTest extends AppTest {

	/** 修改密码 refuses empty fields, shows the server's message for a wrong old password or a failed request, and changes 王五's password. */
	@Test
	public void changePassword() throws Exception {
		Members.login("13700000000", "111111");
		UserInformationActivity activity = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		activity.findViewById(R.id.setting).performClick();
		// The settings dialog's change_pass row opens a second dialog, and getLatestDialog returns
		// that one, not the settings dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.change_pass).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// Empty-field checks toast before anything is sent, so these assertions need no wait.
		submit(dialog, "", "222222");
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(dialog, "111111", "");
		assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(dialog, "000000", "222222");
		waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		// The offline attempt uses the correct old password, so only the request failure can keep
		// the dialog open.
		Dialog progress = Members.offline("ChangePWD", () -> submit(dialog, "111111", "222222"));
		waitUntil(() -> "链接超时".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		assertTrue(dialog.isShowing());

		// A failed request leaves the same dialog open, so it is submitted again once the call is
		// back online.
		submit(dialog, "111111", "222222");
		// The dialog closes only after a successful reply, so its dismissal marks the moment the
		// success toast is in place.
		waitUntil(() -> !dialog.isShowing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		Members.login("13700000000", "222222");
	}

	private static void submit(Dialog dialog, String old, String password) {
		((EditText) dialog.findViewById(R.id.password)).setText(old);
		((EditText) dialog.findViewById(R.id.newpassword)).setText(password);
		dialog.findViewById(R.id.add).performClick();
	}
}
