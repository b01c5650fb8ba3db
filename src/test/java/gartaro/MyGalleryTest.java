/*
 * Gives MyGallery synthetic swipes over a three-item adapter and checks the selected position
 * after each one. fling() builds a short, fast gesture across the middle of the view. It then
 * advances the clock and runs the main looper one task at a time, so the gallery's frame-by-frame
 * slide can complete.
 */
package gartaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import net.bravera.card.AppTest;

public class MyGalleryTest extends AppTest {

	/** Each fling moves one item, and never past either end. */
	@Test
	public void flingMovesOneItemWithinEnds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyGallery gallery = new MyGallery(activity);
		gallery.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "一", "二", "三" }));
		activity.setContentView(gallery);
		shadowOf(Looper.getMainLooper()).idle();
		// Right-to-left swipes move 0 to 1 to 2 and then stay at 2. Left-to-right swipes move back
		// 2 to 1 to 0 and then stay at 0.
		int[] expected = { 1, 2, 2, 1, 0, 0 };
		float[][] swipes = { { 250, 50 }, { 250, 50 }, { 250, 50 }, { 50, 250 }, { 50, 250 }, { 50, 250 } };
		for (int i = 0; i < swipes.length; i++) {
			fling(gallery, swipes[i][0], swipes[i][1]);
			assertEquals("swipe " + i, expected[i], gallery.getSelectedItemPosition());
		}
	}

	private static void fling(MyGallery gallery, float x1, float x2) {
		float y = gallery.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		// Five moves 10 ms apart: from 250 to 50, each adds -40 px, covering 200 px within the 60
		// ms gesture.
		for (int i = 1; i <= 5; i++)
			gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y, 0));
		// the gallery's slide re-posts itself at once each frame: step the clock frame by frame
		for (int i = 0; i < 100; i++) {
			// 100 frames of 16 ms give the slide 1.6 s of clock time.
			SystemClock.sleep(16);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}
}
