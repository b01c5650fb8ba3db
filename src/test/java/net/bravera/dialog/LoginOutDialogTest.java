/*
 * Logs in, opens the member centre and walks the logout question twice: first cancelled, then
 * confirmed. After each answer it calls the member info endpoint directly through
 * BaseProtocol.httpGet. This shows from the server's side whether the session still works.
 */
package net.bravera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.widget.TextView;

import core.AppContext;
import core.util.BaseProtocol;
import core.util.Constant;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;
import net.bravera.usercenter.UserInformationActivity;

public class LoginOutDialogTest extends AppTest {

	/** 退出登录 asks; 取消 keeps the session, 确定 clears it, the member centre shows the login form and member calls ask for login. */
	@Test
	public void logoutAsksThenClearsSession() {
		Members.login("13800000000", "123456");
		UserInformationActivity activity = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		// the member centre's own MemberInfo reply marks the login; let it land before logging out
		TextView name = (TextView) activity.findViewById(R.id.Name);
		waitUntil(() -> name.getText().toString().equals("张三"));
		activity.findViewById(R.id.setting).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.login_out).performClick();
		// The latest dialog here is the logout question opened by the row above, and cancle is its
		// cancel button.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		assertTrue(AppContext.isLogin);
		// httpGet runs synchronously on the test thread with null parameters. A reply containing
		// the member's name shows the cookie is still accepted.
		assertTrue(BaseProtocol.httpGet(Constant.MemberInfo, null).contains("张三"));

		settings.findViewById(R.id.login_out).performClick();
		// submmit confirms the logout. The settings dialog closes once the logout has been
		// handled, which the next line waits for.
		ShadowDialog.getLatestDialog().findViewById(R.id.submmit).performClick();
		waitUntil(() -> !settings.isShowing());
		assertFalse(AppContext.isLogin);
		assertEquals("", AppContext.getCookie());
		// After logout the member centre shows its login form, detected through the login button.
		assertTrue(activity.findViewById(R.id.login_btn).isShown());
		// The same call now answers with Status 6 instead of the member's data.
		assertTrue(BaseProtocol.httpGet(Constant.MemberInfo, null).contains("\"Status\":6"));
	}
}
