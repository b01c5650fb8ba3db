/*
 * Checks both MyAlertDialogue constructors. With only the text, the face view is visible and the
 * window is 0.93 of the screen width. The four-argument form, given false, hides the face and uses
 * the fraction it is passed.
 */
package net.bravera.gartaro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import net.bravera.card.AppTest;
import net.bravera.card.R;

public class MyAlertDialogueTest extends AppTest {

	/** The alert shows its text, with the face unless told otherwise, at the given share of the screen width. */
	@Test
	public void showsContentAndFace() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int screen = activity.getResources().getDisplayMetrics().widthPixels;
		MyAlertDialogue alert = new MyAlertDialogue(activity, "已保存");
		alert.show();
		assertEquals("已保存", ((TextView) alert.findViewById(R.id.alert_content)).getText().toString());
		assertEquals(View.VISIBLE, alert.findViewById(R.id.face).getVisibility());
		// The int cast truncates: on a 1080-pixel screen, 1080 × 0.93 ≈ 1004.4, which gives 1004.
		assertEquals((int) (screen * 0.93), alert.getWindow().getAttributes().width);

		alert = new MyAlertDialogue(activity, "请稍候", false, 0.8f);
		alert.show();
		assertEquals("请稍候", ((TextView) alert.findViewById(R.id.alert_content)).getText().toString());
		assertEquals(View.GONE, alert.findViewById(R.id.face).getVisibility());
		// 0.8f is a float, so the product is computed in float before the cast.
		assertEquals((int) (screen * 0.8f), alert.getWindow().getAttributes().width);
	}
}
