/*
 * Creates a HotelPicView in a bare Activity, calls load(), and waits for a non-null drawable; the
 * check means something only if the view starts with none.
 */
package net.bravera.view;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;

import net.bravera.card.AppTest;

public class HotelPicViewTest extends AppTest {

	/** load() asks the server for the hotel pictures and shows the first one. */
	@Test
	public void loadShowsServerPicture() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final HotelPicView picture = new HotelPicView(activity);
		picture.load();
		waitUntil(() -> picture.getDrawable() != null);
	}
}
