/*
 * Checks the member's message list in MessageActivity: paging with the refresh layout, opening a
 * message in MessageDetailDialog, the grey read state after a refresh, the reply for a logged-out
 * user, and a failing list request. A member is registered through Members before the screen is
 * built. Without that, the server answers with its login prompt. Failures come either from
 * Members.offline wrapped around one tap, or from pointing the static Constant.MessageList at a
 * missing page and restoring it in finally, so later tests get the working URL again.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import core.util.Constant;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.dialog.MessageDetailDialog;
import net.bravera.usercenter.Members;

public class MessageActivityTest extends AppTest {

	/** The member's messages page by 10; a tap shows the message (a failed request closes its progress dialog and shows the failure), and after a refresh it is grey as read. */
	@Test
	public void messagesPageOpenAndTurnGrey() throws Exception {
		Members.register("13600000004");
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// The first load shows one page of 10 messages.
		waitUntil(() -> list.getAdapter().getCount() == 10);
		BGARefreshLayout refresh = (BGARefreshLayout) activity.findViewById(R.id.refreshLayout);
		// Loading more adds the second page, which holds two messages, for a total of 12.
		refresh.beginLoadingMore();
		waitUntil(() -> list.getAdapter().getCount() == 12);

		// The tap on row 1 runs while the MessageInfo request fails. The returned dialog is the
		// progress dialog, which must be closed once the timeout toast appears.
		Dialog progress = Members.offline("MessageInfo", () -> list.performItemClick(null, 1, 1));
		waitUntil(() -> "链接超时".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		// The same row is tapped again, and this time the request succeeds.
		list.performItemClick(null, 1, 1);
		// the detail dialog shows a progress dialog over itself while it loads
		final Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MessageDetailDialog).reduce((a, b) -> b).get();
		final TextView content = (TextView) dialog.findViewById(R.id.content);
		// The content arrives after the dialog opens, so the test waits for it. Row 1 is the
		// second message, which matches the number in the text.
		waitUntil(() -> content.getText().toString().equals("尊敬的会员，这是第 2 条服务通知，感谢您使用商联卡。"));
		assertEquals("系统消息 2：商联卡服务通知", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("2024-02-11 09:30:00", ((TextView) dialog.findViewById(R.id.createTime)).getText().toString());
		dialog.dismiss();

		refresh.beginRefreshing();
		// A refresh reloads only the first page, so the count drops from 12 back to 10.
		waitUntil(() -> list.getAdapter().getCount() == 10);
		// Row 1 was opened and now shows as read in grey, while row 0 was never opened and stays
		// black.
		assertEquals(Color.parseColor("#A6A6A6"), title(list, 1).getCurrentTextColor());
		assertEquals(Color.BLACK, title(list, 0).getCurrentTextColor());
	}

	/** From the login form, without a session, the server's message asks for login. */
	@Test
	public void loggedOutShowsServerMessage() {
		// No member is registered, so the request goes out without a session.
		Robolectric.buildActivity(MessageActivity.class).setup();
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A failed request closes the progress dialog and shows the failure. */
	@Test
	public void failureClosesProgress() {
		// The static URL is saved so the finally block can restore it for the tests that follow.
		String url = Constant.MessageList;
		Constant.MessageList = Constant.host + "/phone/none.htm";
		try {
			Robolectric.buildActivity(MessageActivity.class).setup();
			// Right after setup the latest dialog is the progress dialog, captured before the
			// failing request reports.
			Dialog progress = ShadowDialog.getLatestDialog();
			waitUntil(() -> "链接超时".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(progress.isShowing());
		} finally {
			Constant.MessageList = url;
		}
	}

	/**
	 * Builds a new row view for the position and returns its title, whose colour shows the read
	 * state.
	 */
	private static TextView title(ListView list, int position) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title);
	}
}
