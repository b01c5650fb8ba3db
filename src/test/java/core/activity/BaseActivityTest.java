/*
 * Robolectric tests that start CardTypeListActivity and call BaseActivity's network helpers
 * against Constant's server, polling with AppTest's waitUntil until the callbacks arrive. The
 * first checks the download's file path and first line; the second checks the progress dialog's
 * touch flag, the emptied record list and that no dialog is left showing.
 */
package core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.view.WindowManager;

import core.util.Constant;
import net.bravera.activity.CardTypeListActivity;
import net.bravera.card.AppTest;

public class BaseActivityTest extends AppTest {

	/** A screen's download shows its progress until the server's file is saved and handed back. */
	@Test
	public void downloadSavesServerFile() throws Exception {
		CardTypeListActivity activity = Robolectric.buildActivity(CardTypeListActivity.class).setup().get();
		final List<File> got = new ArrayList<File>();
		// Saved under the activity's cache directory; the assertions later read the same file
		// back.
		File target = new File(activity.getCacheDir(), "card-guide.txt");
		activity.getFileFromServer(Constant.host + "/download/card-guide.txt", "post", new HashMap<String, String>(), target.getPath(),
				new BaseActivity.DataCallback() {
					@Override
					public void processData(String content) {
					}

					@Override
					public void processFile(File file) {
						got.add(file);
					}
				}, "正在下载", false);
		// Checked straight after the call, before the download can finish, so the dialog has to
		// appear at once.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Waits for the single processFile call; processData stays empty because this test expects
		// the result only through processFile.
		waitUntil(() -> got.size() == 1);
		assertEquals(target, got.get(0));
		// Only the first line is compared, so the rest of the file does not matter.
		assertEquals("商联卡使用说明", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8).split("\n")[0]);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Two requests at once each show the progress, which leaves touches to itself; after both replies none is left and no task is kept. */
	@Test
	public void twoRequestsLeaveNoProgress() {
		CardTypeListActivity activity = Robolectric.buildActivity(CardTypeListActivity.class).setup().get();
		final List<String> got = new ArrayList<String>();
		for (int i = 0; i < 2; i++)
			activity.getDataFromServer(Constant.ArticlesCardCategory, new HashMap<String, String>(), "get", null, new BaseActivity.DataCallback() {
				@Override
				public void processData(String content) {
					got.add(content);
				}
			}, "正在加载", false);
		// A result of 0 means FLAG_NOT_TOUCHABLE is clear on the newest dialog.
		assertEquals(0, ShadowDialog.getLatestDialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		// record is private to the activity and read by reflection; both replies are not enough on
		// their own, the list must also have emptied.
		waitUntil(() -> got.size() == 2 && ((List<?>) ReflectionHelpers.getField(activity, "record")).isEmpty());
		// Every dialog shown during the test must be closed, not just the latest, since each
		// request may have shown its own.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse(shown.isShowing());
	}
}
