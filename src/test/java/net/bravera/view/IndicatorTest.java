/*
 * Runs the CultureIndicatorTest click scenario on Indicator, reusing its assertUnder for the bar
 * position, and adds a check of all three title colours.
 */
package net.bravera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import net.bravera.card.AppTest;
import net.bravera.gartaro.CultureIndicatorTest;

public class IndicatorTest extends AppTest {

	/** A title click is reported, moves the bar under that title and highlights it alone. */
	@Test
	public void titleClickMovesBar() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Indicator indicator = new Indicator(activity);
		final List<String> clicked = new ArrayList<String>();
		indicator.setTitle(Arrays.asList("全部", "美食", "酒店"), 0xff333333, 15, new Indicator.OntitleClickListener() {
			@Override
			public void onClick(int position, String title) {
				clicked.add(position + title);
			}
		});
		activity.setContentView(indicator);
		// Layout must run before assertUnder, which reads the child bounds and sizes its bitmap
		// from the indicator.
		shadowOf(Looper.getMainLooper()).idle();
		CultureIndicatorTest.assertUnder(indicator, indicator.getChildAt(0));
		indicator.getChildAt(1).performClick();
		assertEquals(Arrays.asList("1美食"), clicked);
		CultureIndicatorTest.assertUnder(indicator, indicator.getChildAt(1));
		indicator.getChildAt(0).performClick();
		// After tapping 0 and then 2, only the last title tapped is highlighted: Color.RED for
		// title 2, and the colour given to setTitle for the others.
		indicator.getChildAt(2).performClick();
		int[] colours = new int[3];
		for (int i = 0; i < 3; i++)
			colours[i] = ((TextView) indicator.getChildAt(i)).getCurrentTextColor();
		assertArrayEquals(new int[] { 0xff333333, 0xff333333, Color.RED }, colours);
	}
}
