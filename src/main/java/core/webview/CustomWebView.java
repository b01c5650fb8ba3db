/*
 * WebView with only a context constructor, so it is created in code.
 */
package core.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view a WebViewPresenter hands out.
 */
public class CustomWebView extends WebView {

	public CustomWebView(Context context) {
		super(context);
	}
}
