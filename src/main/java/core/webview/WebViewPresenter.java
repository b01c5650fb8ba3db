/*
 * Declares what a web view host offers its helpers: the current activity and CustomWebView, URL
 * loading with a zoom option, detecting URLs meant for external applications, setting and getting
 * a file-upload callback, back-key handling, full-screen custom views and download starts.
 */
package core.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface WebViewPresenter {
    public Activity getCurrentActivity();

    public void loadRawUrl(String rawUrl, boolean isZoomEnable);

    public void loadUrl(String url);

    public boolean isExternalApplicationUrl(String url);

    public void setUploadMessage(ValueCallback valueCallback);

    public ValueCallback getUploadMessage();

    public CustomWebView getCurrentWebView();

    public boolean onKeyBack();

    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    public void onHideCustomView();

    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength);

}
