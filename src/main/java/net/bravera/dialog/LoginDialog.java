/*
 * Shows a full-screen login form that can also open registration, password recovery, a message
 * list and a settings dialog. doLogin checks both fields and posts LoginName and LoginPWD. On
 * Status 1 it stores the cookie, saves the entered name, sets isLoginSuccess, posts a
 * CheckLoginEvent and dismisses. dismiss is overridden, so every close, including the header back
 * button, copies isLoginSuccess into AppContext.isLogin and then calls one of the listener's
 * success or error methods. A successful registration through RegDialog takes the same route.
 */
package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import base.event.CheckLoginEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.AppContext;
import core.util.BaseProtocol;
import core.util.CommonUtil;
import core.util.Constant;
import core.util.MyLogger;
import core.util.ShareprefenceUtil;
import core.util.SilentLoadDataFromServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import net.bravera.activity.MessageActivity;
import net.bravera.card.R;

import gartaro.MyProgressDialog;

public class LoginDialog extends Dialog implements View.OnClickListener {
	Context context;
	private EditText phone_edit;
	private EditText pwd_edit;
	private TextView reg_tv;
	private TextView forget_pwd_tv;
	private Button login_btn;
	private String userName;
	private String userPwd;
	private View message_center;
	private OnLoginSuccess listener;
	private MyProgressDialog progressDialog;
	/**
	 * Starts false and is set true only by a successful login or registration; dismiss reads it to
	 * choose the listener call.
	 */
	private Boolean isLoginSuccess = false;
	WindowManager.LayoutParams p;
	private TextView head_title;
	private View nologin_setting;
	@Override
	public void dismiss() {
		// This runs on every dismiss, so closing without logging in sets AppContext.isLogin to
		// false even if it was true before.
		AppContext.isLogin = isLoginSuccess;
		if(isLoginSuccess){
			if (listener != null) {
				listener.success();
			}
		}else{
			if(listener != null){
				listener.error();
				
			}
		}
		// The window is removed only after the listener has run.
		super.dismiss();
	}

	public LoginDialog(Context context, OnLoginSuccess listener) {
		super(context, R.style.mydialog);
		this.context = context;
		this.listener = listener;
	}

	ImageView head_goback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyLogger.d("LoginDialog", context + "");
		// With a null context, onCreate returns before setContentView, so the dialog has no
		// content views and no click handlers.
		if (context == null)
			return;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.login_layout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		p = getWindow().getAttributes();
		p.width = width;
		// The height is the display's pixel height, not FILL_PARENT, so both dimensions match the
		// screen in pixels.
		p.height = height;
		getWindow().setAttributes(p);
		initView();

	}

	private void initView() {
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("欢迎使用瑞祥商联卡");
		phone_edit = (EditText) findViewById(R.id.login_phone_edit);
		pwd_edit = (EditText) findViewById(R.id.login_pwd_edit);
		head_goback = (ImageView) findViewById(R.id.head_goback);
		reg_tv = (TextView) findViewById(R.id.login_reg_tv);
		reg_tv.setOnClickListener(this);
		forget_pwd_tv = (TextView) findViewById(R.id.login_forget_pwd_tv);
		forget_pwd_tv.setOnClickListener(this);
		message_center = findViewById(R.id.message_center);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		message_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MessageActivity.class);
				context.startActivity(intent);
			}
		});
		nologin_setting = findViewById(R.id.setting);
		nologin_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new NoLoginSettingDialog(context).show();
			}
		});
		head_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void doLogin() {
		// The name field is checked before the password field; the first empty one produces a
		// toast and nothing is sent.
		if (phone_edit.getText().toString().equals("")) {
			CommonUtil.showToast("用户名或者手机号不能为空", context);
		} else {
			if (pwd_edit.getText().toString().equals("")) {
				CommonUtil.showToast("密码不能为空", context);
			} else {
				showProgressDialog("正在登录", false);
				String url = Constant.login_phone;
				HashMap<String, String> post = new HashMap<String, String>();
				post.put("LoginName", phone_edit.getText().toString());
				post.put("LoginPWD", pwd_edit.getText().toString());
				SilentLoadDataFromServer.getDataFromServer(context, url, post, "post",
						null, new SilentLoadDataFromServer.DataCallback() {

							@Override
							public void processFile(File file) {

							}

							@Override
							public void processData(String response) {
								// Closed before parsing, so a parse failure does not leave the
								// spinner on screen.
								closeProgressDialog();
								try {
									JSONObject obj = JSON.parseObject(response);
									if (obj.getInteger("Status") == 1) {
										CommonUtil.showToast("登陆成功", context);
										// BaseProtocol.cookie is read once the response has
										// arrived and handed to AppContext.
										AppContext.setCookie(BaseProtocol.cookie);
										// The saved name is whatever the phone field holds when
										// the response arrives.
										ShareprefenceUtil.saveData(context, "name",
												phone_edit.getText().toString());
										// Set before dismiss, because the overridden dismiss reads
										// it to call success instead of error.
										isLoginSuccess = true;
										EventBus.getDefault().post(new CheckLoginEvent(1,"1","登陆成功"));
										dismiss();

									} else {
										CommonUtil.showToast(obj.getString("Message"), context);
										// The failure is reported now and the dialog stays open;
										// closing it later without a login reports error again.
										if(listener !=null){
											listener.error();
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void processError(String error) {
								closeProgressDialog();
								CommonUtil.showToast(error, context);
								// A network error is reported the same way as a rejected login,
								// and the form stays open.
								if(listener !=null){
									listener.error();
								}
							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			doLogin();
			break;
		case R.id.login_reg_tv:
			// A successful registration is treated as logged in: the same event type is posted and
			// dismiss reports success.
			new RegDialog(context, new RegDialog.OnRegSuccess() {

				@Override
				public void success() {
					// dismiss tells the listener; the new member is logged in like after doLogin
					isLoginSuccess = true;
					EventBus.getDefault().post(new CheckLoginEvent(1,"1","注册成功"));
					dismiss();
				}
			}).show();
			break;
		case R.id.login_forget_pwd_tv:
			// The recovery dialog's success callback is empty, so password recovery never changes
			// this dialog's login state.
			new getPasswordDialog(context, new getPasswordDialog.OnRegSuccess() {
				
				@Override
				public void success() {
					
				}
			}).show();
			break;
		default:
			break;
		}
	}

	/**
	 * success follows a login or registration that succeeded. error follows each failed attempt
	 * and also any close without success.
	 */
	public interface OnLoginSuccess {
		void success();
		void error();
	}
	
	protected void showProgressDialog(String tips, boolean blockBack) {
		// A new progress dialog is built on every call and replaces the field, so
		// closeProgressDialog reaches only the latest one.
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
						// Returning true consumes the back key while blockBack holds the progress
						// dialog open.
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
		// The null check covers a close before any progress dialog was created.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

}
