/*
 * Builds EmptyViewCountView in code and writes 3 and 10 into the two views its accessors return.
 * It then checks that those views sit in the first child's row around a separator.
 */
package core.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import net.bravera.card.AppTest;

public class EmptyViewCountViewTest extends AppTest {

	/** A view built in code shows the position and count the caller writes as n/total. */
	@Test
	public void showsPositionOfTotal() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EmptyViewCountView count = new EmptyViewCountView(activity);
		count.getCurrentPositionView().setText("3");
		count.getTotalCountView().setText("10");
		ViewGroup row = (ViewGroup) count.getChildAt(0);
		String shown = "";
		// Joining every child's text in order gives "3/10" only if a view holding "/" lies between
		// the two written views and nothing else in the row has text.
		for (int i = 0; i < row.getChildCount(); i++)
			shown += ((TextView) row.getChildAt(i)).getText();
		assertEquals("3/10", shown);
	}
}
