/*
 * Tests Webdialog on the card type list for the ArticlesServiceNet call. A first dialog runs with
 * that call offline and must close its progress dialog on failure. A second dialog gets the page
 * address from the server and loads host plus /page/service.htm. The test then drives the dialog's
 * WebChromeClient and WebViewClient directly through ShadowWebView, since no real page loads.
 */
package net.bravera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import core.util.Constant;
import net.bravera.activity.CardTypeListActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.Members;

public class WebdialogTest extends AppTest {

	/** The web page dialog asks the server for the service page and loads it (a failed request closes its progress dialog and shows the failure); the bar follows the progress; tel: links dial. */
	@Test
	public void servicePageLoadsAndDials() throws Exception {
		CardTypeListActivity activity = Robolectric.buildActivity(CardTypeListActivity.class).setup().get();
		Dialog progress = Members.offline("ArticlesServiceNet", () -> new Webdialog(activity, "服务网点", Constant.ArticlesServiceNet, false).show());
		waitUntil(() -> "链接超时".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		Webdialog dialog = new Webdialog(activity, "服务网点", Constant.ArticlesServiceNet, false);
		dialog.show();
		final WebView web = (WebView) dialog.findViewById(R.id.webview);
		final ShadowWebView shadow = shadowOf(web);
		// The URL is loaded only after the server's reply, so the test polls for it.
		waitUntil(() -> shadow.getLastLoadedUrl() != null);
		assertEquals(Constant.host + "/page/service.htm", shadow.getLastLoadedUrl());

		// The progress bar is taken as the second child of the WebView's parent, so this line
		// depends on that layout order.
		ProgressBar bar = (ProgressBar) ((ViewGroup) web.getParent()).getChildAt(1);
		// Calling onProgressChanged directly runs the dialog's client as the WebView would. A
		// progress of 40 sets the bar to 40.
		shadow.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, bar.getProgress());
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		// At 100 the bar is hidden with GONE.
		assertEquals(View.GONE, bar.getVisibility());

		// The tel: link is turned into an ACTION_DIAL intent with the same data string. The
		// method's return value is not checked.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:400-000-0001");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0001", dial.getDataString());
	}
}
