/*
 * Without logging in, opens the login form over the card list. Its 设置 link must open a
 * NoLoginSettingDialog with the three member rows hidden, while the feedback row still opens
 * FeedbackDialog.
 */
package net.bravera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;

import net.bravera.activity.CardListActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;

public class NoLoginSettingDialogTest extends AppTest {

	/** 设置 of the login form opens the settings without the member rows (profile, password, logout). */
	@Test
	public void settingsWithoutMemberRows() {
		CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
		Members.openLogin(activity).findViewById(R.id.setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NoLoginSettingDialog);
		// GONE rather than INVISIBLE, so the hidden rows take up no space in the dialog.
		for (int id : new int[] { R.id.info, R.id.change_pass, R.id.login_out })
			assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
		// Feedback stays reachable without a session.
		dialog.findViewById(R.id.advise).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
	}
}
