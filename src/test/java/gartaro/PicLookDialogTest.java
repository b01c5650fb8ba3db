/*
 * Opens PicLookDialog with three picture addresses and checks its ViewPager and two counter views.
 * The current-page text is one-based, so item 2 reads "3", and it changes with setCurrentItem
 * without any looper idle. The first page's picture has to arrive from the server before paging
 * starts.
 */
package gartaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.util.Constant;
import net.bravera.card.AppTest;
import net.bravera.card.R;

public class PicLookDialogTest extends AppTest {

	/** One page per picture address, shown as n/total while paging; the pictures come from the server. */
	@Test
	public void pagesThroughPictures() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PicLookDialog dialog = new PicLookDialog(activity, Arrays.asList(Constant.host + "/img/pic_1.png",
				Constant.host + "/img/pic_2.png", Constant.host + "/img/pic_3.png"));
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		final ViewPager pager = (ViewPager) dialog.findViewById(R.id.pic_viewpage);
		TextView current = (TextView) dialog.findViewById(R.id.picview_curpage);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("1", current.getText().toString());
		assertEquals("3", ((TextView) dialog.findViewById(R.id.picview_totalpage)).getText().toString());
		// Each page is a container whose first child is the ImageView, which gets a drawable only
		// once the download has finished.
		waitUntil(() -> ((ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getDrawable() != null);
		pager.setCurrentItem(2);
		assertEquals("3", current.getText().toString());
		pager.setCurrentItem(1);
		assertEquals("2", current.getText().toString());
	}
}
