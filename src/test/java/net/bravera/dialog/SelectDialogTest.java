/*
 * Tests SelectDialog with the items from Sex.getAll() and a listener that records each pick. A tap
 * must pass the listener the very item object and close the dialog. A second dialog checks that 取消
 * closes without calling the listener.
 */
package net.bravera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.table.EntityBase;
import net.bravera.table.Sex;

public class SelectDialogTest extends AppTest {

	/** The items are listed by name; a tap hands the item to the listener and closes the dialog, 取消 only closes. */
	@Test
	public void tapHandsItemToListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<EntityBase> picked = new ArrayList<EntityBase>();
		SelectDialog.OnSelectSuccess listener = new SelectDialog.OnSelectSuccess() {
			@Override
			public void success(EntityBase obj) {
				picked.add(obj);
			}
		};
		List<Sex> items = Sex.getAll();
		SelectDialog dialog = new SelectDialog(activity, items, listener);
		dialog.show();
		// Idling the main looper lets the ListView lay out its rows. getChildAt would return null
		// before that.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) dialog.findViewById(R.id.message);
		// Rows show the items' names in list order, so row 0 is the first item from getAll.
		assertEquals("男", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("女", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
		shadowOf(list).performItemClick(1);
		assertEquals(1, picked.size());
		// assertSame requires the listener to receive the same instance that was passed in, not an
		// equal copy.
		assertSame(items.get(1), picked.get(0));
		assertFalse(dialog.isShowing());

		// A fresh dialog reuses the same listener. The pick count staying at 1 proves the cancel
		// button does not call it.
		dialog = new SelectDialog(activity, Sex.getAll(), listener);
		dialog.show();
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, picked.size());
	}
}
