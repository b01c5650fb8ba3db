/*
 * Wraps a title and a body with ExpandableLayout.attachView, then uses the title's parent as the
 * handle and the body's parent as the collapsing content. Each click is followed by 500 ms of
 * looper time, so the height animation has finished before visibility and height are read.
 */
package core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.bravera.card.AppTest;

public class ExpandableLayoutTest extends AppTest {

	/** The content starts hidden; a click on the handle opens it to its height, the next one closes it. */
	@Test
	public void handleTogglesContent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView title = new TextView(activity), body = new TextView(activity);
		title.setText("营业时间");
		body.setText("周一至周日 9:00-21:00");
		activity.setContentView(ExpandableLayout.attachView(activity, title, body));
		shadowOf(Looper.getMainLooper()).idle();
		View handle = (View) title.getParent(), content = (View) body.getParent();
		assertEquals(View.GONE, content.getVisibility());

		handle.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, content.getVisibility());
		assertTrue(content.getHeight() > 0);
		// When open, the content is exactly as tall as the body it wraps.
		assertEquals(body.getHeight(), content.getHeight());

		handle.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Closing is checked by the content's height of 0, not by its visibility.
		assertEquals(0, content.getHeight());
	}
}
