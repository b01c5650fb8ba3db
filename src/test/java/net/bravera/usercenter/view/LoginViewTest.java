/*
 * Drives LoginView in a bare Activity through five taps of the login button: empty phone, empty
 * password, wrong password, a request forced to fail through Members.offline, and then the right
 * password. The listener appends "ok" or "error" in order, so the size of results tells which
 * reply has arrived and each entry tells how it ended.
 */
package net.bravera.usercenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import core.AppContext;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;

public class LoginViewTest extends AppTest {

	/** The login form refuses empty fields, shows the server's message for a wrong password or the failure of the request, and logs in with the right one. */
	@Test
	public void logsIn() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoginView login = new LoginView(activity);
		activity.setContentView(login);
		final List<String> results = new ArrayList<String>();
		login.setListener(new LoginView.OnLoginSuccess() {
			@Override
			public void success() {
				results.add("ok");
			}

			@Override
			public void error() {
				results.add("error");
			}
		});
		EditText phone = (EditText) login.findViewById(R.id.login_phone_edit), pwd = (EditText) login.findViewById(R.id.login_pwd_edit);
		login.findViewById(R.id.login_btn).performClick();
		// The empty-field checks toast at once and add nothing to results, as the later wait for a
		// size of 1 shows.
		assertEquals("用户名或者手机号不能为空", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000000");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		pwd.setText("000000");
		login.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> results.size() == 1);
		assertEquals("error", results.get(0));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login leaves AppContext.isLogin false.
		assertFalse(AppContext.isLogin);

		pwd.setText("123456");
		// The password is right, but the address is swapped so the request fails; the listener
		// gets error and the timeout toast shows.
		Dialog progress = Members.offline("login_phone", () -> login.findViewById(R.id.login_btn).performClick());
		waitUntil(() -> results.size() == 2);
		assertEquals("error", results.get(1));
		assertEquals("链接超时", ShadowToast.getTextOfLatestToast());
		// The progress dialog that the tap showed must be dismissed when the request fails.
		assertFalse(progress.isShowing());

		// offline has restored the address, so the same password now logs in.
		login.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> results.size() == 3);
		assertEquals("ok", results.get(2));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppContext.isLogin);
		// A successful login leaves a non-empty cookie in AppContext.
		assertTrue(AppContext.getCookie().length() > 0);
	}
}
