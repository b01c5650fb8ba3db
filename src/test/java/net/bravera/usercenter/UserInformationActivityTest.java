/*
 * Robolectric tests of UserInformationActivity, which holds nologinFragment with the login form
 * and loginInFragment with the member view, showing one at a time. The first test logs in as
 * 13800000000 through the form. It then checks the member view, the session cookie, that no
 * password is stored, that no progress dialog stays up, pull-to-refresh and the three entries. The
 * second test makes the login request fail through Members.offline.
 */
package net.bravera.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import core.AppContext;
import net.bravera.activity.MessageActivity;
import net.bravera.activity.NewsActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.dialog.SettingDialog;
import gartaro.MyProgressDialog;

public class UserInformationActivityTest extends AppTest {

	/** In the member centre: logged out it shows the login form; logging in there (a double tap too, leaving no progress shown) shows the member (avatar, name, phone) with messages, news and settings; pull to refresh reloads. */
	@Test
	public void loginInMemberCentreShowsMember() {
		UserInformationActivity activity = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		// The views are read once and checked both before and after login, so the fragments must
		// keep the same View objects instead of recreating them.
		View form = activity.nologinFragment.getView(), member = activity.loginInFragment.getView();
		assertTrue(form.isShown());
		assertFalse(member.isShown());
		((EditText) form.findViewById(R.id.login_phone_edit)).setText("13800000000");
		((EditText) form.findViewById(R.id.login_pwd_edit)).setText("123456");
		form.findViewById(R.id.login_btn).performClick();
		// The second tap is deliberate: a double tap must leave no progress dialog showing, which
		// the loop below checks.
		form.findViewById(R.id.login_btn).performClick();
		// The form hides only once the login reply arrives, so this waits for it.
		waitUntil(() -> !form.isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays out the shown fragment
		final TextView name = (TextView) member.findViewById(R.id.Name);
		waitUntil(() -> name.getText().toString().equals("张三"));
		assertEquals("13800000000", ((TextView) member.findViewById(R.id.Phone)).getText().toString());
		waitUntil(() -> ((ImageView) member.findViewById(R.id.Avatar)).getDrawable() != null);
		assertTrue(member.isShown());
		assertFalse(form.isShown());
		// CARDSESSION is the name of the session cookie kept in AppContext.
		assertTrue(AppContext.getCookie().startsWith("CARDSESSION="));
		// A missing key and an empty saved password both read as "", so this fails only if a
		// non-empty password was saved under localdata.
		assertEquals("", activity.getSharedPreferences("localdata", Context.MODE_PRIVATE).getString("password", ""));
		// Every dialog shown during the test is checked, so the progress dialogs from both taps
		// must be dismissed.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse(shown instanceof MyProgressDialog && shown.isShowing());

		// The name is blanked first so that the wait below proves the refresh set it again.
		name.setText("");
		((BGARefreshLayout) member.findViewById(R.id.refreshLayout)).beginRefreshing();
		waitUntil(() -> name.getText().toString().equals("张三"));
		member.findViewById(R.id.message_center).performClick();
		// getNextStartedActivity removes the intent it returns, so each check sees only the
		// activity started by the click just before it.
		assertEquals(MessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		member.findViewById(R.id.news_center).performClick();
		assertEquals(NewsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		member.findViewById(R.id.setting).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SettingDialog);
	}

	/** A failed login request in the member centre closes its progress dialog, shows the failure and keeps the form. */
	@Test
	public void failedLoginShowsFailure() throws Exception {
		UserInformationActivity activity = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		View form = activity.nologinFragment.getView();
		((EditText) form.findViewById(R.id.login_phone_edit)).setText("13800000000");
		((EditText) form.findViewById(R.id.login_pwd_edit)).setText("123456");
		// login_phone is the Constant field holding the login address; the returned dialog is the
		// one the login tap showed last, its progress dialog.
		Dialog progress = Members.offline("login_phone", () -> form.findViewById(R.id.login_btn).performClick());
		waitUntil(() -> "链接超时".equals(ShadowToast.getTextOfLatestToast()));
		// The form is checked with isShown, so the form must still be visible, not only attached.
		assertFalse(progress.isShowing());
		assertTrue(form.isShown());
	}
}
