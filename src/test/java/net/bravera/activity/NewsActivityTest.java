/*
 * Checks NewsActivity's list: its first page of 10 rows with titles and dates, loading more to
 * reach 12, and opening an item in NewsDetailDialog after one tap that fails. It also checks that
 * a failed pull to refresh stops the spinner and shows the timeout toast. Failures come from
 * Members.offline around a tap, or from redirecting the static Constant.MessageList to a missing
 * page and restoring it in finally. The news screen reads the same URL and the same MessageInfo
 * request as the message screen.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import core.util.Constant;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.dialog.NewsDetailDialog;
import net.bravera.usercenter.Members;

public class NewsActivityTest extends AppTest {

	/** News pages by 10 with titles and dates; a tap shows the item in NewsDetailDialog (a failed request closes its progress dialog and shows the failure). */
	@Test
	public void newsPageAndOpen() throws Exception {
		Members.register("13600000005");
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// The list is filled asynchronously, so rows are read only once the first page of 10 is
		// present.
		waitUntil(() -> list.getAdapter().getCount() == 10);
		// Position 2 is the third item, which is why its title carries the number 3.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("系统消息 3：商联卡服务通知", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("2024-03-12 09:30:00", ((TextView) row.findViewById(R.id.createTime)).getText().toString());
		((BGARefreshLayout) activity.findViewById(R.id.refreshLayout)).beginLoadingMore();
		waitUntil(() -> list.getAdapter().getCount() == 12);

		// The tap on the last row, position 11, runs while the MessageInfo request fails. The
		// progress dialog must then close when the timeout toast appears.
		Dialog progress = Members.offline("MessageInfo", () -> list.performItemClick(null, 11, 11));
		waitUntil(() -> "链接超时".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		// The same tap repeated succeeds and opens the detail dialog.
		list.performItemClick(null, 11, 11);
		// the detail dialog shows a progress dialog over itself while it loads
		Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NewsDetailDialog).reduce((a, b) -> b).get();
		final TextView content = (TextView) dialog.findViewById(R.id.content);
		// Position 11 is the twelfth item, so the content names message 12.
		waitUntil(() -> content.getText().toString().equals("尊敬的会员，这是第 12 条服务通知，感谢您使用商联卡。"));
		assertEquals("2024-12-21 09:30:00", ((TextView) dialog.findViewById(R.id.createTime)).getText().toString());
	}

	/** A failed pull to refresh stops its spinner and shows the failure. */
	@Test
	public void failedRefreshEnds() {
		String url = Constant.MessageList;
		// A missing page on the same host makes the list request fail for this screen too.
		Constant.MessageList = Constant.host + "/phone/none.htm";
		try {
			NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
			BGARefreshLayout refresh = (BGARefreshLayout) activity.findViewById(R.id.refreshLayout);
			refresh.beginRefreshing();
			// The wait ends when the layout leaves REFRESHING. A failure that left it spinning
			// would make this wait never succeed.
			waitUntil(() -> refresh.getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.REFRESHING);
			assertEquals("链接超时", ShadowToast.getTextOfLatestToast());
		} finally {
			Constant.MessageList = url;
		}
	}
}
