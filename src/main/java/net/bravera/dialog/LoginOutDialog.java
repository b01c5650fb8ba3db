/*
 * Asks the user to confirm logging out in a centered dialog that is 80 percent of the screen
 * width. Confirming clears the stored cookie through AppContext.clearCookie, calls the OnSuccess
 * listener and dismisses; cancelling only dismisses. The constructor casts the Context to
 * BaseActivity, whose showToastMsg shows messages from the server. doSubmit follows the same
 * pattern as the other dialogs: a progress dialog, a post, and then parsing Status and Message
 * from the response.
 */
package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.AppContext;
import core.activity.BaseActivity;
import core.util.Constant;
import core.util.SilentLoadDataFromServer;

import java.io.File;
import java.util.HashMap;

import net.bravera.card.R;

import gartaro.MyProgressDialog;

public class LoginOutDialog extends Dialog implements View.OnClickListener {
	private TextView cancle;
	private TextView submmit;
	Context context;
	private OnSuccess listener;
	private BaseActivity base;
	WindowManager.LayoutParams p;
	private MyProgressDialog progressDialog;

	public LoginOutDialog(Context context, OnSuccess listener) {
		super(context, R.style.mydialog);
		this.context = context;
		this.listener = listener;
		// A Context that is not a BaseActivity makes this cast throw at construction.
		base = (BaseActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.login_out);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		p = getWindow().getAttributes();
		// With a display 1080 pixels wide the dialog is 864 pixels wide. The int cast drops
		// fractions, so a width of 1081 also gives 864.
		p.width = (int) (width * 0.8);
		// The height follows the content, and Gravity.CENTER places the dialog in the middle of
		// the screen.
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p);

		initView();
	}

	private void initView() {
		cancle = (TextView) findViewById(R.id.cancle);
		submmit = (TextView) findViewById(R.id.submmit);
		cancle.setOnClickListener(this);
		submmit.setOnClickListener(this);
	}

	private void doSubmit() {
		String url = Constant.register_phone;
		HashMap<String, String> post = new HashMap<String, String>();
		showProgressDialog("正在注册", false);

		SilentLoadDataFromServer.getDataFromServer(context, url, post, "post",
				null, new SilentLoadDataFromServer.DataCallback() {

					@Override
					public void processFile(File file) {

					}

					@Override
					public void processData(String response) {
						// Closed before parsing, so a bad response does not leave the spinner
						// showing.
						closeProgressDialog();
						try {
							JSONObject obj = JSON.parseObject(response);
							// Only Status 1 dismisses; any other status shows the Message and
							// keeps the dialog open.
							if (obj.getInteger("Status") == 1) {
								base.showToastMsg(obj.getString("Message"));
								dismiss();
							} else {
								base.showToastMsg(obj.getString("Message"));
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void processError(String error) {
						closeProgressDialog();
						base.showToastMsg(error);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			dismiss();
			break;
		case R.id.submmit:
			// The cookie is cleared before the listener runs, so code in success already sees it
			// removed.
			core.AppContext.clearCookie();
			// A null listener is allowed; the dialog still closes.
			if(listener != null)
			listener.success();
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface OnSuccess {
		void success();
		void error();
	}
	protected void showProgressDialog(String tips, boolean blockBack) {
		// A new progress dialog is created each time and replaces the field.
		progressDialog = new MyProgressDialog(getContext());
		progressDialog.show();
		progressDialog.setMessage(tips);
		if (blockBack) {
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean flag = false;

					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						// The back key is consumed only when blockBack has set this listener.
						flag = true;
						break;
					default:
						break;
					}
					return flag;
				}
			});
		}
	}

	protected void closeProgressDialog() {
		// The null check covers a close before any progress dialog exists.
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
