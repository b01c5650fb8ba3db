/*
 * Checks AutoSlideView's automatic paging on a ViewPager given three plain text views, moving time
 * by idling the paused main looper in 4 s steps. Each start() advances one page at once and keeps
 * a single timed chain that advances every 4 s, wrapping from the last page to the first, and
 * pause() stops that chain.
 */
package core.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import net.bravera.card.AppTest;
import net.bravera.card.R;

public class AutoSlideViewTest extends AppTest {

	/** The caller's views become the pages; start() advances at once and every 4 s, back to the first after the last; pause() stops; a second start() runs no second chain. */
	@Test
	public void slidesThroughPagesUntilPaused() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AutoSlideView slide = new AutoSlideView(activity);
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < 3; i++)
			pages.add(new TextView(activity));
		slide.initGalleryData(pages);
		activity.setContentView(slide);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) slide.findViewById(R.id.viewpage);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		slide.start();
		// Each value is checked before its 4 s step: 1 right after start(), then 2, then 0 after
		// the wrap, then 1. The loop's last idle moves the pager to 2 before pause().
		int[] expected = { 1, 2, 0, 1 };
		for (int page : expected) {
			assertEquals(page, pager.getCurrentItem());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		}
		slide.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(2, pager.getCurrentItem());
		slide.start();
		slide.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Each start() advances at once, 2 to 0 and then 0 to 1, and one timed step 4 s later
		// lands on 2. A second chain would add another step and land on 0.
		assertEquals(2, pager.getCurrentItem());
	}
}
