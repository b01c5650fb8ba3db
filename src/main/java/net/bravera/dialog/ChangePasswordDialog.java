/*
 * Shows a full-screen form for changing the account password, with the old password in one field
 * and the new one in another. The add button checks that both fields hold text, then submit posts
 * them to Constant.ChangePWD while a progress dialog is shown. Either server callback closes that
 * progress dialog. A response whose Status is 1 shows the server's Message, calls the
 * OnChangeSuccess listener and dismisses this dialog; any other status only shows the Message and
 * leaves the form open for another try.
 */
package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.util.CommonUtil;
import core.util.Constant;
import core.util.SilentLoadDataFromServer;

import java.io.File;
import java.util.HashMap;

import net.bravera.card.R;

import gartaro.MyProgressDialog;

public class ChangePasswordDialog extends Dialog implements View.OnClickListener{
	Context context;
	private ImageView head_goback;
	private MyProgressDialog progressDialog;
	private TextView head_title;
	private ImageView head_operate;
	private Button add;
	private EditText password,newpassword;
	private OnChangeSuccess listener;
	/**
	 * Window attributes read in onCreate and written back with the width and height changed.
	 */
	WindowManager.LayoutParams p;
	public ChangePasswordDialog(Context context, OnChangeSuccess listener) {
		super(context, R.style.mydialog);
		this.context = context;
		this.listener = listener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature requests come before setContentView, because Android rejects them once content
		// has been added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.change_password);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		p = getWindow().getAttributes();
		// The width is the display's pixel width, so on a screen 1080 pixels wide the dialog is
		// 1080 pixels wide whatever the style sets.
		p.width = width;
		p.height = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(p);
		initView();
	}
	private void submit(){
		String url = Constant.ChangePWD;
		// The old-password field is sent under "password" and the new-password field under
		// "LoginPWD".
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("password", password.getText().toString());
		post.put("LoginPWD", newpassword.getText().toString());
		// blockBack is false, so the back key can still cancel the progress dialog while the
		// request runs.
		showProgressDialog("正在提交数据", false);
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "post",
				null, new SilentLoadDataFromServer.DataCallback() {

					@Override
					public void processFile(File file) {

					}

					@Override
					public void processData(String response) {
						// The progress dialog is closed before parsing, so a response that fails
						// to parse does not leave it on screen.
						closeProgressDialog();
						
						try {
							JSONObject obj = JSON.parseObject(response);
							// A response that is not JSON or has no Status ends in the catch
							// below: the stack trace is printed, no toast is shown and the form
							// stays open.
							if (obj.getInteger("Status") == 1) {
								CommonUtil.showToast(obj.getString("Message"), context);
								// The listener is told before dismiss, and a null listener only
								// skips this call.
								if(listener != null)
							listener.success();
								dismiss();
							} else {
								CommonUtil.showToast(obj.getString("Message"), context);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void processError(String error) {
						closeProgressDialog();
						// The error text goes to a toast and the form stays open.
						CommonUtil.showToast(error, context);
					}
				});
	}
	private void initView() {
		head_goback = (ImageView) findViewById(R.id.head_goback);
		head_title = (TextView) findViewById(R.id.head_title);
		head_operate = (ImageView) findViewById(R.id.head_operate);
		head_title.setText("修改帐号密码");
		head_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// INVISIBLE hides the operate icon but keeps its space, so the header title keeps its
		// position.
		head_operate.setVisibility(View.INVISIBLE);	
		password  = (EditText) findViewById(R.id.password);
		newpassword  = (EditText) findViewById(R.id.newpassword);
		add= (Button) findViewById(R.id.add);
		add.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			// The old password is checked first, so when both fields are empty only its toast
			// appears and nothing is sent.
			if(CommonUtil.isNullOrEmpty(password)){
				CommonUtil.showToast("旧密码不能为空", context);
				break;
			}
			if(CommonUtil.isNullOrEmpty(newpassword)){
				CommonUtil.showToast("新密码不能为空", context);
				break;
			}
			submit();
			break;
		default:
			break;
		}
	}
	public interface OnChangeSuccess{
		void success();
	}
	
	/**
	 * Each call builds a new MyProgressDialog and overwrites the field. With blockBack true,
	 * touches outside cannot cancel it and the back key is consumed.
	 */
	protected void showProgressDialog(String tips, boolean blockBack) {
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
					// Returning true marks the back key as handled, so the progress dialog stays
					// up.
					boolean flag = false;

					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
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
	/**
	 * Only the most recently created progress dialog is dismissed. The null check covers calls
	 * made before any progress dialog was shown.
	 */
	protected void closeProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
