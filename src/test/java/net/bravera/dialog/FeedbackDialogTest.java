/*
 * Opens the feedback dialog from the member centre's settings after logging in, then checks the
 * empty-content refusal and a real send. captureOut is called first so that printed() later holds
 * the output produced during this test, where the sent text is searched for.
 */
package net.bravera.dialog;

import static org.junit.Assert.assertEquals;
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

public class FeedbackDialogTest extends AppTest {

	/** 意见反馈 refuses empty feedback; sent feedback is kept by the server and its message shown. */
	@Test
	public void sendFeedback() throws Exception {
		Members.captureOut();
		Members.login("13800000000", "123456");
		UserInformationActivity activity = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
		activity.findViewById(R.id.setting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.advise).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// Submitting with the content field still empty is refused before sending, and the dialog
		// stays open.
		dialog.findViewById(R.id.submmit).performClick();
		assertEquals("意见内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.content)).setText("希望增加更多商户");
		dialog.findViewById(R.id.submmit).performClick();
		// The dialog closes only when the server's reply is handled, so the toast is read after
		// the dismissal.
		waitUntil(() -> !dialog.isShowing());
		assertEquals("提交成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
		assertTrue(Members.printed().contains("希望增加更多商户"));
	}
}
