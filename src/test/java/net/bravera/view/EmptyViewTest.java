/*
 * Builds EmptyView through the generated EmptyView_.build factory rather than its constructor,
 * sets a text, and reads it back from common_empty_text.
 */
package net.bravera.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.widget.TextView;

import net.bravera.card.AppTest;
import net.bravera.card.R;

public class EmptyViewTest extends AppTest {

	/** The generated EmptyView_ inflates the layout and injects its text view, which shows the caller's text. */
	@Test
	public void builtViewShowsText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// build is used so that the generated subclass's inflation and view binding run before
		// setData.
		EmptyView empty = EmptyView_.build(activity);
		empty.setData("没有信息");
		assertEquals("没有信息", ((TextView) empty.findViewById(R.id.common_empty_text)).getText().toString());
	}
}
