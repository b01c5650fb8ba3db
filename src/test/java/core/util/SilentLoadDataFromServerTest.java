/*
 * Exercises SilentLoadDataFromServer against the test server: a file download reported through
 * DataCallback, a missing file reported as an error, an ordinary request whose bookkeeping entry
 * is dropped once it is done, and the two toast helpers. The callback appends every result to one
 * list in arrival order, so each step waits for the list to reach the next size before it checks
 * the newest entry.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.bravera.card.AppTest;
import net.bravera.card.R;

public class SilentLoadDataFromServerTest extends AppTest {

	/** The server's file is saved where the caller asked; a file the server lacks is reported as an error; a finished request is not kept. */
	@Test
	public void downloadSavesServerFile() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Collects the files from processFile and the messages from processError. processData adds
		// nothing, so the last request is checked through the static record list instead.
		final List<Object> got = new ArrayList<Object>();
		SilentLoadDataFromServer.DataCallback callback = new SilentLoadDataFromServer.DataCallback() {
			@Override
			public void processFile(File result) {
				got.add(result);
			}

			@Override
			public void processData(String response) {
			}

			@Override
			public void processError(String message) {
				got.add(message);
			}
		};
		// The guide subfolder does not exist in the cache directory of a fresh activity, so
		// reading the file afterwards shows the download made the folder on its way.
		File target = new File(activity.getCacheDir(), "guide/card-guide.txt");
		SilentLoadDataFromServer.getFileFromServer(activity, Constant.host + "/download/card-guide.txt", "get", null, target.getPath(), callback);
		waitUntil(() -> got.size() == 1);
		assertEquals(target, got.get(0));
		assertTrue(new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8).startsWith("商联卡使用说明\n"));

		SilentLoadDataFromServer.getFileFromServer(activity, Constant.host + "/download/none.txt", "get", null,
				new File(activity.getCacheDir(), "none.txt").getPath(), callback);
		waitUntil(() -> got.size() == 2);
		// A file the server lacks is reported with the same text as a timeout, 链接超时.
		assertEquals("链接超时", got.get(1));

		SilentLoadDataFromServer.getDataFromServer(activity, Constant.ArticlesCardCategory, null, "get", null, callback);
		// Requests are held in the static record list while in flight; once the reply is handled,
		// the list is empty again.
		waitUntil(() -> ((List<?>) ReflectionHelpers.getStaticField(SilentLoadDataFromServer.class, "record")).isEmpty());
	}

	/** Both toasts show the caller's text in their own layouts, the first with its picture. */
	@Test
	public void toastsShowTheirLayouts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SilentLoadDataFromServer.showToast(activity, "下载完成", R.drawable.ic_launcher);
		View shown = ShadowToast.getLatestToast().getView();
		// Both the text and the image are found by the ids of the custom toast layout, which shows
		// the caller's layout was used rather than the default toast view.
		assertEquals("下载完成", ((TextView) shown.findViewById(R.id.zxg_my_toast_text)).getText().toString());
		assertTrue(((ImageView) shown.findViewById(R.id.zxg_my_toast_image)).getDrawable() != null);

		SilentLoadDataFromServer.showToastMsg(activity, "已保存");
		shown = ShadowToast.getLatestToast().getView();
		assertEquals("已保存", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
	}
}
