/*
 * Declares the callbacks a screen receives about a WebView's page: load start, finish and
 * progress, title and icon, load errors, and a URL that should be handed to an external
 * application.
 */
package core.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewUI {
    public void onPageFinished(WebView webView, String url);

    public void onPageStarted(WebView webView, String url, Bitmap bitmap);

    public void onProgressChanged(WebView webView, int progress);

    public void onReceivedTitle(WebView webView, String title);

    public void onReceivedIcon(WebView webView, Bitmap bitmap);

    public void onExternalApplicationUrl(String url);

    public void onReceivedError(WebView webView, int errorCode,
                                String description, String failingUrl);
}
