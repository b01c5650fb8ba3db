/*
 * Full-screen dialog that shows a web page below a header holding the given title. If loadDirectly
 * is true, show() loads url in the WebView. Otherwise url is fetched as a JSON request, and the
 * SRC of the first ServicePoint in its "ds" array is loaded. A thin progress bar, added to the
 * layout at run time, tracks page loading. HelloWebViewClient keeps http and https links inside
 * the WebView and hands tel: links to the dialer, and a MyProgressDialog is shown while the server
 * request runs.
 */
package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.util.CommonUtil;
import core.util.SilentLoadDataFromServer;

import java.util.HashMap;
import java.util.List;

import net.bravera.bean.ServicePoint;
import net.bravera.card.R;

import gartaro.MyProgressDialog;

public class Webdialog extends Dialog implements View.OnClickListener {
    private ImageView head_goback;
    private TextView head_title;
    private ImageView head_operate;
    private MyProgressDialog progressDialog;
    private String url;
    private String title;
    private WebView webview;
    private ViewGroup contentView;
    private ProgressBar progressbar;
    WindowManager.LayoutParams p;
    Context context;
    /**
     * Boolean object; show() unboxes it to choose between loading url as a page and fetching the
     * page address from the server.
     */
    private Boolean loadDirectly; // loadDirectly true 立即加载单个view ， false： 从网络中加载

    public Webdialog(Context context, String title, String url, Boolean loadDirectly) {
        super(context, R.style.mydialog);
        this.context = context;
        this.title = title;
        this.url = url;
        this.loadDirectly = loadDirectly;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        // Inflated by hand rather than by layout id so the root ViewGroup can be kept and the
        // progress bar inserted into it in initView.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.web_dialog, null);
        setContentView(contentView);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        p = getWindow().getAttributes();
        p.width = screenWidth;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);

        initView();
    }

    @Override
    public void show() {
        super.show();
        if (!loadDirectly) {
            // Runs after super.show(), which creates the dialog first, so contentView and
            // progressbar exist by now.
            loadData();
        } else {
            loadUrl(url);
        }
    }

    private void loadData() {
        // The request always asks for page "1".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page", "1");
        showProgressDialog("正在加载数据", false);
        SilentLoadDataFromServer.getDataFromServer(context, url, hashMap,
                "get", null, new SilentLoadDataFromServer.DataCallback() {

                    @Override
                    public void processData(String result) {
                        closeProgressDialog();
                        try {
                            JSONObject obj = JSON.parseObject(result);
                            // A "Status" of 1 counts as success; any other value shows the
                            // server's "Message" as a toast. Parse errors, a missing field or an
                            // empty "ds" array throw here and are caught below, where they are
                            // only printed.
                            if (obj.getInteger("Status") == 1) { // 运行成功
                                List<ServicePoint> lsvo = JSON.parseArray(
                                        obj.getString("ds"),
                                        ServicePoint.class);
                                // Only the first ServicePoint in the list is used.
                                loadUrl(lsvo.get(0).getSRC());
                            } else {
                                CommonUtil.showToast(obj.getString("Message"),context);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void processError(String error) {
                        // The progress dialog is closed on both paths before any toast.
                        closeProgressDialog();
                        CommonUtil.showToast(error, context);
                    }

                });
    }

    private void initView() {
        {// 创建水平进度条
            progressbar = new ProgressBar(context, null,
                    android.R.attr.progressBarStyleHorizontal);
            // Full width and 6 pixels high, placed at position 0,0.
            progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));
            // The green drawable is set, sized to the bounds the progress drawable now reports,
            // and set again, so the bar fills in solid green.
            Drawable drawable = context.getResources().getDrawable(R.color.green);
            progressbar.setProgressDrawable(drawable);
            drawable.setBounds(progressbar.getProgressDrawable().getBounds());
            progressbar.setProgressDrawable(drawable);
            progressbar.setProgress(0);
            // Index 1 makes the bar the second child of the root, right after its first child.
            contentView.addView(progressbar, 1);
        }
        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_title = (TextView) findViewById(R.id.head_title);
        head_operate = (ImageView) findViewById(R.id.head_operate);
        head_operate.setVisibility(View.INVISIBLE);
        // Appending "" makes a null title show as the text "null".
        head_title.setText(this.title + "");
        head_goback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Webdialog.this.dismiss();
            }
        });

    }

    private void loadUrl(String url) {
        // The WebView is looked up on each call, so the field is set whichever way show() reaches
        // this method.
        webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);// 支持JavaScript

        webview.loadUrl(url);
        webview.setWebViewClient(new HelloWebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again if it was hidden and sets
                // its level: for example, 45 makes it visible at 45 of 100, so loading a new link
                // brings the bar back.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);// 加载完网页进度条消失
                } else {
                    if (progressbar.getVisibility() == View.GONE) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            default:
                break;
        }
    }

    protected void showProgressDialog(String tips,
                                      boolean blockBack) {
        // A new MyProgressDialog is made on each call; closeProgressDialog dismisses only the
        // latest one.
        this.progressDialog = new MyProgressDialog(getContext());

        this.progressDialog.show();
        this.progressDialog.setMessage(tips);
        // With blockBack true, touching outside or pressing back can't cancel the dialog; loadData
        // passes false, so that block is skipped there.
        if (blockBack) {
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    // KEYCODE_BACK falls through the end of the switch to return true, which
                    // consumes the key; any other key returns false and is handled normally.
                    switch (keyCode) {
                        default:
                            return false;
                        case KeyEvent.KEYCODE_BACK:
                    }
                    return true;
                }
            });
            return;
        }

    }

    protected void closeProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView never handles navigation on its own. tel: links
            // open the dialer, http and https links load in this same view, and links with any
            // other scheme do nothing.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                context.startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
