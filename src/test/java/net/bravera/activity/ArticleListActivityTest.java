/*
 * Reaches ArticleListActivity through the side menu's 活动 entry inside TabActivity, then checks
 * paging, pictures, the detail screen and the two header buttons. The detail screen is built from
 * the intent the list started, so that intent's extras are what fill ArticleDetailActivity.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import core.activity.TabActivity;
import core.view.SlidingMenu;
import net.bravera.card.AppTest;
import net.bravera.card.R;

public class ArticleListActivityTest extends AppTest {

	/** 活动 of the side menu lists articles by page with pictures; a row opens its detail; the left icon toggles the side menu, the right one dials. */
	@Test
	public void articlesFromSideMenu() {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		ViewGroup menu = SlidingMenu.getInstance(tabs);
		((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
		// Child 0 of the menu panel is the 活动 entry clicked above, which puts the article list in
		// the local activity manager under this id.
		ArticleListActivity activity = (ArticleListActivity) tabs.getLocalActivityManager().getActivity("ArticleListActivity");
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		waitUntil(() -> list.getAdapter().getCount() == 10);
		((BGARefreshLayout) activity.findViewById(R.id.refreshLayout)).beginLoadingMore();
		waitUntil(() -> list.getAdapter().getCount() == 12);
		// Row 10, the first row of the second page, is inflated on its own so its picture download
		// can be watched.
		final ImageView picture = (ImageView) list.getAdapter().getView(10, null, list).findViewById(R.id.main_pic);
		waitUntil(() -> picture.getDrawable() != null);

		// Zero-based position 10 is the eleventh article, which is why its title carries 11.
		list.performItemClick(null, 10, 10);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, detail).setup().get();
		assertEquals("商联卡资讯第 11 期", ((TextView) article.findViewById(R.id.sTitle)).getText().toString());
		assertEquals("第 11 期：商联卡合作商户新增与优惠活动介绍。", ((TextView) article.findViewById(R.id.sContent)).getText().toString().trim());
		assertEquals("2024-11-15", ((TextView) article.findViewById(R.id.CreateTime)).getText().toString());
		final ImageView photo = (ImageView) article.findViewById(R.id.photo);
		waitUntil(() -> photo.getDrawable() != null);

		// Child 1 of the menu is the content the menu slides.
		View content = menu.getChildAt(1);
		// head_goback toggles the side menu instead of closing the screen. The first click moves
		// the content to the right and the second brings it back to 0.
		activity.head_goback.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(content.getTranslationX() > 0);
		activity.head_goback.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0, content.getTranslationX(), 0);

		activity.head_operate.performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}
}
