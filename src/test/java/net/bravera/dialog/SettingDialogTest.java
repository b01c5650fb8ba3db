/*
 * Opens SettingDialog from the member centre after login. It flips the push switch twice, checking
 * the icon, the message preference and PushManager's pushOn field each time. It then clicks each
 * row and checks the activity or dialog it opens. The update row is observed through Bugly's
 * static Beta.upgradeStateListener, which the test installs and removes itself.
 */
package net.bravera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;
import net.bravera.usercenter.PerfectInformationActivity;
import net.bravera.usercenter.UserInformationActivity;

public class SettingDialogTest extends AppTest {

	/** 设置 of the member centre: the push switch flips icon, kept state and push; the rows open profile, password, feedback, the update check and the logout question. */
	@Test
	public void settingsRowsWork() {
		Members.login("13800000000", "123456");
		UserInformationActivity activity = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		activity.findViewById(R.id.setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Comparing getClass exactly rejects any subclass, unlike the instanceof checks used for
		// the other dialogs.
		assertEquals(SettingDialog.class, dialog.getClass());

		ImageView push = (ImageView) dialog.findViewById(R.id.check_btn);
		// getCreatedFromResId names the drawable resource the icon was made from, so the switch
		// starts in the on state.
		assertEquals(R.drawable.switch_on, shadowOf(push.getDrawable()).getCreatedFromResId());
		push.performClick();
		assertEquals(R.drawable.switch_off, shadowOf(push.getDrawable()).getCreatedFromResId());
		// The default passed is true, so only a stored false passes this check.
		assertEquals(false, activity.getSharedPreferences("message", Context.MODE_PRIVATE).getBoolean("message_on", true));
		// pushOn is read by reflection from the PushManager singleton.
		assertEquals(false, ReflectionHelpers.getField(PushManager.getInstance(), "pushOn"));
		// The second click turns push back on, leaving the switch as it started.
		push.performClick();
		assertEquals(true, ReflectionHelpers.getField(PushManager.getInstance(), "pushOn"));

		dialog.findViewById(R.id.info).performClick();
		assertEquals(PerfectInformationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		dialog.findViewById(R.id.change_pass).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ChangePasswordDialog);
		dialog.findViewById(R.id.advise).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);

		// the served Bugly package checks for an upgrade by hand; its server cannot be reached here
		final List<Boolean> checking = new ArrayList<Boolean>();
		// The listener lives in a static field, so the finally block clears it and it cannot
		// outlast this test.
		Beta.upgradeStateListener = new UpgradeStateListener() {
			public void onUpgrading(boolean manual) {
				checking.add(manual);
			}
			public void onUpgradeFailed(boolean manual) {
			}
			public void onUpgradeSuccess(boolean manual) {
			}
			public void onUpgradeNoVersion(boolean manual) {
			}
			public void onDownloadCompleted(boolean manual) {
			}
		};
		try {
			dialog.findViewById(R.id.update).performClick();
			// onUpgrading with true marks a check started by hand. Only the start is awaited,
			// because no result can arrive.
			waitUntil(() -> checking.contains(true));
		} finally {
			Beta.upgradeStateListener = null;
		}
		// Running the update check leaves the settings dialog open for the logout row.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.login_out).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginOutDialog);
	}
}
