/*
 * Tests the date picker dialog on a plain Activity with no server involved. Both listener
 * callbacks append to one list, so the assertions rely on their order. Index 0 must be the text
 * callback and index 1 the Calendar callback.
 */
package net.bravera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;

import base.timepicker.DatePicker;
import net.bravera.card.AppTest;
import net.bravera.card.R;

public class DateTimeSelectDialogueTest extends AppTest {

	/** The picker starts at the given date; 确定 hands the picked date to the listener as text and as a Calendar. */
	@Test
	public void confirmHandsPickedDate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Object> got = new ArrayList<Object>();
		// GregorianCalendar months count from zero, so (2023, 4, 17) is 17 May 2023.
		DateTimeSelectDialogue dialog = new DateTimeSelectDialogue(activity, new GregorianCalendar(2023, 4, 17).getTime(),
				new DateTimeSelectDialogue.DialogListener() {
					@Override
					public void callBackTime(String time) {
						got.add(time);
					}

					@Override
					public void callBackTime(Calendar cal) {
						got.add(cal);
					}
				});
		dialog.show();
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.datePicker);
		assertEquals(2023, picker.getYear());
		// A month of 4 here shows that the picker reports the same zero-based month it was given.
		assertEquals(4, picker.getMonth());
		assertEquals(17, picker.getDay());
		// updateDate(2024, 1, 29) selects 29 February 2024, a leap day. The text below shows month
		// 02, so the text uses one-based months. The trailing space in the expected prefix leaves
		// the time part unchecked.
		picker.updateDate(2024, 1, 29);
		dialog.findViewById(R.id.get_time_btn).performClick();
		assertTrue(((String) got.get(0)).startsWith("2024-02-29 "));
		assertEquals(29, ((Calendar) got.get(1)).get(Calendar.DAY_OF_MONTH));
		assertFalse(dialog.isShowing());
	}
}
