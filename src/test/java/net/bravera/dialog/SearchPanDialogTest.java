/*
 * Tests the search panel opened from the home page's search box. A search shows up as a started
 * SellerSearchActivity intent carrying the keyword under key. The keyword history outlives the
 * panel, so each reopening shows earlier searches. open() and searched() wrap the click-and-fetch
 * steps that the test repeats.
 */
package net.bravera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.bravera.activity.IndexActivity;
import net.bravera.activity.SellerSearchActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;

public class SearchPanDialogTest extends AppTest {

	private static SearchPanDialog open(IndexActivity home) {
		home.findViewById(R.id.search_et).performClick();
		return (SearchPanDialog) ShadowDialog.getLatestDialog();
	}

	private static String searched(IndexActivity home) {
		// getNextStartedActivity removes the intent it returns, so each call reads one search and
		// a later call sees only later starts.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SellerSearchActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("key");
	}

	/** A keyword searches and is kept in history; empty is refused; a history entry searches again; 清除 empties it. */
	@Test
	public void searchKeepsHistory() {
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		SearchPanDialog panel = open(home);
		// An empty search is refused with a toast and starts no activity.
		panel.findViewById(R.id.search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) panel.findViewById(R.id.search_et)).setText("酒家");
		panel.findViewById(R.id.search).performClick();
		assertEquals("酒家", searched(home));
		// A successful search closes the panel, so the next step opens a new one.
		assertFalse(panel.isShowing());

		panel = open(home);
		ViewGroup history = (ViewGroup) panel.findViewById(R.id.search_history);
		// One search leaves exactly one history row, holding the keyword from the previous panel.
		assertEquals(1, history.getChildCount());
		assertEquals("酒家", ((TextView) history.getChildAt(0)).getText().toString());
		// Tapping a history row searches that keyword directly, without going through the input
		// field.
		history.getChildAt(0).performClick();
		assertEquals("酒家", searched(home));

		panel = open(home);
		panel.findViewById(R.id.clear_history).performClick();
		assertEquals(0, ((ViewGroup) panel.findViewById(R.id.search_history)).getChildCount());
		// With the history empty, the clear button hides itself.
		assertEquals(View.GONE, panel.findViewById(R.id.clear_history).getVisibility());
	}
}
