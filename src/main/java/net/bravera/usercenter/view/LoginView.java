/*
 * Builds the login form as a compound view: it inflates the login layout, wires the buttons,
 * checks that both fields are filled and posts the phone and password to the login endpoint. While
 * the request runs, a progress dialog is shown and both callbacks close it. On Status 1 it stores
 * the cookie, sets the app-wide login flag and calls the listener's success; any other outcome
 * calls error. Register and forgot-password open dialogs whose success callbacks do nothing, and
 * the message-center view opens MessageActivity.
 */
package net.bravera.usercenter.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.AppContext;
import core.util.BaseProtocol;
import core.util.CommonUtil;
import core.util.Constant;
import core.util.SilentLoadDataFromServer;

import java.util.HashMap;

import net.bravera.activity.MessageActivity;
import net.bravera.card.R;
import net.bravera.dialog.RegDialog;
import net.bravera.dialog.getPasswordDialog;

import gartaro.MyProgressDialog;

public class LoginView extends LinearLayout implements
		android.view.View.OnClickListener {
	Context context;
	private String tag = "LoginView";
	private LayoutParams layParm = new LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);

	private EditText phone_edit, pwd_edit;
	private TextView head_title;
	private TextView reg_tv;
	private TextView forget_pwd_tv;
	private View content;
	private Button login_btn;
	private View message_center;
	private String userName;
	private String userPwd;
	private Boolean isLoginSuccess = false;

	public LoginView(Context context) {
		this(context, null);
	}

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	LayoutParams p;

	private void init() {

		this.setLayoutParams(layParm);

		// Inflated with no parent, so the layout root loses its own layout params and layParm is
		// applied when it is added to this view.
		content = LayoutInflater.from(context)
				.inflate(R.layout.login_layout, null);
		this.setLayoutParams(layParm);
		this.addView(content, layParm);

		// findView has to run after addView, because findViewById only finds views already
		// attached; setListener has to follow findView, since it uses message_center and would
		// throw a NullPointerException on a null field.
		findView();
		setListener();
	}

	/**
	 * 监听器
	 */
	private void setListener() {
	  message_center.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent(context,MessageActivity.class);
        context.startActivity(intent);
      }
    });
	}

	private void findView() {
	  head_title = (TextView) this.findViewById(R.id.head_title);
	  head_title.setText("欢迎使用示例会员卡");
	  message_center = findViewById(R.id.message_center);
		phone_edit = (EditText) this.findViewById(R.id.login_phone_edit);
		pwd_edit = (EditText) this.findViewById(R.id.login_pwd_edit);
		reg_tv = (TextView) this.findViewById(R.id.login_reg_tv);
		reg_tv.setOnClickListener(this);
		forget_pwd_tv = (TextView) this.findViewById(R.id.login_forget_pwd_tv);
		forget_pwd_tv.setOnClickListener(this);
		login_btn = (Button) this.findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the three views registered in findView send clicks here.
		switch (v.getId()) {
		case R.id.login_btn:
			doLogin();
			break;
		case R.id.login_reg_tv: // 注册
			new RegDialog(context, new RegDialog.OnRegSuccess() {

				@Override
				public void success() {

				}
			}).show();
			break;
		case R.id.login_forget_pwd_tv: // 找回密码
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

	private void doLogin() {
		// Only the exact empty string is rejected; for example a single space passes the check and
		// is sent as the login name.
		if (phone_edit.getText().toString().equals("")) {
			CommonUtil.showToast("用户名或者手机号不能为空",context);
			return;
		}
		if (pwd_edit.getText().toString().equals("")) {
			CommonUtil.showToast("密码不能为空", context);
			return;
		}
		// blockBack is false, so the user can dismiss the dialog, but the request goes on and its
		// callbacks still run.
		showProgressDialog("正在登录", false);
		String url = Constant.login_phone;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("LoginName", phone_edit.getText().toString());
		post.put("LoginPWD", pwd_edit.getText().toString());
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "post",
				null, new SilentLoadDataFromServer.DataCallback() {

					@Override
					public void processData(String response) {
						closeProgressDialog();
						try {
							// A reply that is not JSON, or one without Status, throws here or when
							// Status is unboxed; the catch only prints it, so no toast appears and
							// the listener gets neither success nor error.
							JSONObject obj = JSON.parseObject(response);
							if (obj.getInteger("Status") == 1) {
							  CommonUtil.showToast(obj.getString("Message"), context);
								// 成功
								AppContext.setCookie(BaseProtocol.cookie);
								isLoginSuccess = true;
								AppContext.isLogin = isLoginSuccess;
								// isLoginSuccess was set to true just above, so only the null
								// check on the listener decides this branch.
								if(isLoginSuccess&& listener!=null){
									listener.success();
								}
							} else { // 失败
								CommonUtil.showToast(obj.getString("Message"), context);
								if(listener!=null){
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
						if(listener!=null){
							listener.error();
						}
					}
				});

	}

	/**
	 * Replaced on each showProgressDialog call, so closeProgressDialog dismisses only the most
	 * recent dialog.
	 */
	private MyProgressDialog progressDialog;

	// 显示等待框
	protected void showProgressDialog(String text, boolean blockBack) {
		progressDialog = new MyProgressDialog(getContext());
		progressDialog.show();
		progressDialog.setMessage(text);
		if (blockBack) {
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			// Consumes the back key so the dialog cannot be closed with it; returning false for
			// other keys leaves them to default handling.
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						return true;
					default:
						return false;
					}

				}
			});
		}
	}

	// 关闭等待框
	protected void closeProgressDialog() {
		// The null check covers a close call made before any dialog was shown.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * success runs on Status 1 and error on any other Status or a failed request.
	 */
	public interface  OnLoginSuccess{
		public void success();
		public void error();
	}

	/**
	 * Optional; when null, results are only shown as toasts.
	 */
	private OnLoginSuccess listener;
	public void setListener(OnLoginSuccess listener) {
		this.listener = listener;
	}

}
