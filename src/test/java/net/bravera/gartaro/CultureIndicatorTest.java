/*
 * Robolectric test of CultureIndicator. It sets three titles and a click listener, lays the view
 * out as an activity's content, and checks each click against the reported position and title, the
 * drawn bar and the text colour. assertUnder is public and static so that IndicatorTest can reuse
 * it. It replays draw() into a recording Canvas and treats the first rectangle drawn as the bar.
 */
package net.bravera.gartaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.bravera.card.AppTest;

public class CultureIndicatorTest extends AppTest {

	/** A title click is reported and moves the bar under that title; the title left two away loses its highlight. */
	@Test
	public void titleClickMovesBar() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CultureIndicator indicator = new CultureIndicator(activity);
		final List<String> clicked = new ArrayList<String>();
		indicator.setTitle(Arrays.asList("文化", "艺术", "历史"), 0xff333333, 15, new CultureIndicator.OntitleClickListener() {
			@Override
			public void onClick(int position, String title) {
				clicked.add(position + title);
			}
		});
		activity.setContentView(indicator);
		// Runs the pending layout, so the children have bounds and the indicator has a size before
		// assertUnder reads them; with a zero width, Bitmap.createBitmap would throw.
		shadowOf(Looper.getMainLooper()).idle();
		assertUnder(indicator, indicator.getChildAt(0));
		indicator.getChildAt(2).performClick();
		// The listener records position and title run together, so "2历史" means position 2 with
		// title 历史.
		assertEquals(Arrays.asList("2历史"), clicked);
		assertUnder(indicator, indicator.getChildAt(2));
		indicator.getChildAt(0).performClick();
		assertEquals(0xff333333, ((TextView) indicator.getChildAt(2)).getCurrentTextColor());
	}

	/** Draws the indicator and checks that its bar lies within the title's span, with all titles in view. */
	public static void assertUnder(View indicator, View title) {
		final List<Rect> bars = new ArrayList<Rect>();
		// The bitmap only backs the Canvas. drawRect(Rect, Paint) is overridden to record copies
		// instead of painting, so a bar drawn through another drawRect overload is not recorded.
		indicator.draw(new Canvas(Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(Rect r, Paint paint) {
				bars.add(new Rect(r));
			}
		});
		// Throws IndexOutOfBoundsException if nothing was drawn through that overload.
		Rect bar = bars.get(0);
		// Both inequalities are strict, so the bar must lie inside the title without reaching
		// either of its edges.
		assertTrue(bar + " under " + title.getLeft() + ".." + title.getRight(), bar.left > title.getLeft() && bar.right < title.getRight());
		// A non-zero scroll would mean the indicator had scrolled sideways to bring a title into
		// view.
		assertEquals(0, indicator.getScrollX());
	}
}
