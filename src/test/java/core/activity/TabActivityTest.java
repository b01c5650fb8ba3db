/*
 * Drives the tab screen under Robolectric the way a user would, through clicks on the bottom radio
 * buttons, Back presses answered in the exit dialog, and drags and toggles on the side menu. Each
 * test builds a fresh screen with tabs(), which also drains the main looper so work posted during
 * setup has run before any view is looked up. Results are read from the view tree, from the
 * intents the shadow records as started, and from the activities held by the screen's local
 * activity manager.
 */
package core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import core.view.SlidingMenu;
import net.bravera.activity.ArticleListActivity;
import net.bravera.activity.SellerActivityActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;

public class TabActivityTest extends AppTest {

	/**
	 * Runs the full create/start/resume setup and then idles the paused main looper; without the
	 * idle, layout and menu work posted during setup would not have run yet.
	 */
	private static TabActivity tabs() {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	/** Tab 1 shows home in the frame, tabs 2 to 4 open their web pages; a new tab screen keeps only its own pages. */
	@Test
	public void tabsShowHomeAndOpenPages() {
		TabActivity tabs = tabs();
		ViewGroup frame = (ViewGroup) tabs.findViewById(R.id.frame_content);
		// At startup the frame's first child is the home view, recognised by its slide-show view.
		assertTrue(frame.getChildAt(0).findViewById(R.id.autoSlidePicView) != null);
		String[] pages = { "http://m.card-shop.example/user/recharge-card/info.html",
				"http://m.card-shop.example/user/recharge/online-recharge.html", "http://m.card-shop.example/login.html" };
		int[] ids = { R.id.radioButton2, R.id.radioButton3, R.id.radioButton4 };
		// Tabs 2 to 4 leave the frame alone. Taking the next started intent also removes it, so
		// each click's intent is read on its own.
		for (int i = 0; i < 3; i++) {
			tabs.findViewById(ids[i]).performClick();
			Intent page = shadowOf(tabs).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(pages[i], page.getDataString());
		}
		tabs.findViewById(R.id.radioButton1).performClick();
		// The frame's last child is the one most recently shown, so after tab 1 it must be the
		// home view again and visible.
		View home = frame.getChildAt(frame.getChildCount() - 1);
		assertEquals(View.VISIBLE, home.getVisibility());
		assertTrue(home.findViewById(R.id.autoSlidePicView) != null);
		// Reads the private viewList of a second, newly built screen. Its size of 1 shows that
		// pages added to the first screen are not counted in another instance.
		assertEquals(1, ((List<?>) ReflectionHelpers.getField(tabs(), "viewList")).size());
	}

	/** Back asks before leaving; 取消 stays, 确定 closes every activity. */
	@Test
	public void backAsksThenExits() {
		TabActivity tabs = tabs();
		// A second activity is started so the positive answer can be shown to finish activities
		// other than the tab screen too.
		Activity other = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
		// The negative button runs first. After 取消 nothing may be finishing, so the same screen
		// can be asked again and then closed with 确定.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("确定要退出吗", shadowOf(ask).getMessage());
			ask.getButton(button).performClick();
			// The button handlers' effects are checked only after work queued on the main looper
			// has run.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, tabs.isFinishing());
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, other.isFinishing());
		}
		// The page embedded under the id IndexActivity is also finished by 确定.
		assertTrue(tabs.getLocalActivityManager().getActivity("IndexActivity").isFinishing());
	}

	/** The side menu opens by a drag to the right, closes by one to the left, toggles; 活动 goes into the frame and 首页 then brings home back, 商户活动 starts. */
	@Test
	public void sideMenuDragsTogglesAndStartsItsScreens() {
		TabActivity tabs = tabs();
		// Starts at a view inside the content and climbs parents until reaching the menu's direct
		// child, which is the view the menu moves by translationX.
		View content = tabs.findViewById(R.id.frame_content).getRootView().findViewById(R.id.radioButton1);
		SlidingMenu menu = SlidingMenu.getInstance(tabs);
		while (content.getParent() != menu)
			content = (View) content.getParent();
		ViewGroup panel = (ViewGroup) menu.getChildAt(0);
		// Child 0 of the menu is the panel, kept invisible while the menu is closed.
		assertEquals(View.INVISIBLE, panel.getVisibility());

		// A 240 px drag to the right opens the menu, and the content shifts by exactly the panel's
		// width.
		drag(menu, 10, 250);
		assertEquals(panel.getWidth(), content.getTranslationX(), 0);
		assertEquals(View.VISIBLE, panel.getVisibility());
		drag(menu, 250, 10);
		assertEquals(0, content.getTranslationX(), 0);
		assertEquals(View.INVISIBLE, panel.getVisibility());

		assertEquals(2, panel.getChildCount());
		assertEquals("活动", ((TextView) panel.getChildAt(0)).getText().toString());
		panel.getChildAt(0).performClick();
		ViewGroup frame = (ViewGroup) tabs.findViewById(R.id.frame_content);
		View shown = frame.getChildAt(frame.getChildCount() - 1);
		assertEquals(View.VISIBLE, shown.getVisibility());
		// 活动 loads ArticleListActivity in the local activity manager. Its window's decor view is
		// now the top child of the frame, while the home view at index 0 is set to GONE.
		ArticleListActivity articles = (ArticleListActivity) tabs.getLocalActivityManager().getActivity("ArticleListActivity");
		assertEquals(articles.getWindow().getDecorView(), shown);
		assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
		ListView list = (ListView) articles.findViewById(R.id.listView);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		// toggle() opens or closes the menu without a touch, and 300 ms of looper time lets the
		// slide finish.
		menu.toggle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(panel.getWidth(), content.getTranslationX(), 0);
		menu.toggle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0, content.getTranslationX(), 0);
		RadioButton home = (RadioButton) tabs.findViewById(R.id.radioButton1);
		// The home button is unchecked while another screen fills the frame, so the click that
		// follows is a real change of selection.
		assertFalse(home.isChecked());
		home.performClick();
		shown = frame.getChildAt(frame.getChildCount() - 1);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertTrue(shown.findViewById(R.id.autoSlidePicView) != null);
		// The article view is hidden rather than removed, so the same activity stays in the local
		// activity manager.
		assertEquals(View.GONE, articles.getWindow().getDecorView().getVisibility());

		assertEquals("商户活动", ((TextView) panel.getChildAt(1)).getText().toString());
		panel.getChildAt(1).performClick();
		// 商户活動 does not use the frame. It starts SellerActivityActivity as a separate activity.
		assertEquals(SellerActivityActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	/** A horizontal drag across the bottom tabs from x1 to x2, then the menu's slide. */
	private static void drag(View menu, float x1, float x2) {
		// Touches 10 px above the menu's bottom edge, over the tab bar.
		float y = menu.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		// Ten moves, 16 ms apart, split the distance evenly. For a drag from 10 to 250, each step
		// adds 24 px and the tenth lands on x2.
		for (int i = 1; i <= 10; i++)
			menu.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x2, y, 0));
		// 300 ms of looper time lets the slide that follows the release finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}
}
