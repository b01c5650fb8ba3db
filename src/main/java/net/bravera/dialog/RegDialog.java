/*
 * Two-step phone registration dialog. Step one collects a name, a phone number and a verification
 * code. The code button requests a code for the phone and starts a 60-second resend countdown, and
 * next sends the phone and code to the server to be checked. Once the check passes, step one is
 * hidden and step two asks for the password twice. Submit then posts the name, phone, password and
 * code, hands BaseProtocol.cookie to AppContext.setCookie, notifies OnRegSuccess and closes. Every
 * response is judged by its Status field, and the server's Message is toasted on failure.
 */
package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import core.AppContext;
import core.util.BaseProtocol;
import core.util.CommonUtil;
import core.util.Constant;
import core.util.SilentLoadDataFromServer;

import java.io.File;
import java.util.HashMap;

import net.bravera.card.R;

import gartaro.MyProgressDialog;

public class RegDialog extends Dialog implements View.OnClickListener {

	WindowManager.LayoutParams p;
	private TextView head_title;
	private ImageView head_goback, head_operate;

	private View step1, step2;
	private EditText identifying, name, phone, password, rpassword;
	private Button identifying_btn, reg_btn, next, submmit;

	Context context;
	private MyProgressDialog progressDialog;
	private OnRegSuccess listener;
	/**
	 * Holds the latest resend countdown so that dismiss can cancel it. It is assigned only after a
	 * successful code request.
	 */
	private CountDownTimer timer;

	public RegDialog(Context context, OnRegSuccess listener) {
		super(context, R.style.mydialog);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.reg_dialog);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取屏幕宽
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// 获取对话框的参数值
		p = this.getWindow().getAttributes();
		// The window takes the full pixel width of the display and MATCH_PARENT height, so the
		// dialog covers the screen.
		p.width = width;
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(p);

		initView();
	}

	@Override
	public void dismiss() {
		// The countdown stops with the dialog, so it no longer updates the closed dialog's button.
		if (timer != null) {
			timer.cancel();
		}
		super.dismiss();
	}

	private void initView() {

		
		head_goback = (ImageView) this.findViewById(R.id.head_goback);
		head_title = (TextView) findViewById(R.id.head_title);
		head_operate = (ImageView) findViewById(R.id.head_operate);
		head_operate.setVisibility(View.INVISIBLE);
		head_title.setText("注册");

		head_goback.setOnClickListener(this);

		step1 = findViewById(R.id.step1);
		step2 = findViewById(R.id.step2);

		// Looked up on the whole dialog rather than inside step1, unlike the other step-one
		// fields.
		name = (EditText) findViewById(R.id.name);

		phone = (EditText) step1.findViewById(R.id.phone);
		identifying = (EditText) step1.findViewById(R.id.identifying);
		identifying_btn = (Button) step1.findViewById(R.id.identifying_btn);
		next = (Button) step1.findViewById(R.id.next);

		password = (EditText) step2.findViewById(R.id.password);
		rpassword = (EditText) step2.findViewById(R.id.rpassword);
		submmit = (Button) step2.findViewById(R.id.submmit);

		identifying_btn.setOnClickListener(this);
		next.setOnClickListener(this);
		submmit.setOnClickListener(this);

		// Step two starts hidden. doNext shows it and sets step one to GONE once the server
		// accepts the code, which also takes the next button out of reach.
		step2.setVisibility(View.INVISIBLE);
	}
	
	private void doNext() {
		// Nothing is sent unless checkFormatStep1 finds name, phone and code all non-empty; it
		// toasts the first one that is missing.
		if(checkFormatStep1()){
			String url = Constant.AccountIsKey;
			HashMap<String, String> postData = new HashMap<String, String>();
			postData.put("phone", phone.getText().toString());
			postData.put("key", identifying.getText().toString());
			// With blockBack false, the back-key blocker is not installed. The response handlers
			// still call closeProgressDialog when the reply arrives.
			showProgressDialog("正在验证", false);
			SilentLoadDataFromServer.getDataFromServer(context, url, postData,
					"get", null, new SilentLoadDataFromServer.DataCallback() {

						@Override
						public void processFile(File file) {
						}

						@Override
						public void processData(String response) {
							closeProgressDialog();
							try {
								JSONObject jsonObject = JSON
										.parseObject(response);
								// On Status 1 the view switches to step two and the header changes
								// to the password title. Any other status leaves the user on step
								// one and toasts the server's Message. Parse failures are only
								// printed, so the spinner closes but nothing else changes.
								if (jsonObject.getInteger("Status") == 1) {
									CommonUtil.showToast(jsonObject.getString("Message"), context);
									step1.setVisibility(View.GONE);
									step2.setVisibility(View.VISIBLE);
									head_title.setText("设置密码");
								} else {
									CommonUtil.showToast(jsonObject.getString("Message"), context);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void processError(String error) {
							closeProgressDialog();
							CommonUtil.showToast(error, context);
						}
					});
		}
	}

	/**
	 * Runs only after checkFormatStep2 has passed, so rpassword equals password and is the value
	 * sent as LoginPWD. Name, phone and code are read from the step-one fields, which keep their
	 * text while hidden.
	 */
	private void doReg() {
		String url = Constant.register_phone;
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("Name", name.getText().toString());
		postData.put("Phone", phone.getText().toString());
		postData.put("LoginPWD", rpassword.getText().toString());
		postData.put("Key", identifying.getText().toString());
		showProgressDialog("正在注册", false);
		// Unlike the code request and the code check, registration is sent as a POST.
		SilentLoadDataFromServer.getDataFromServer(context, url, postData,
				"post", null, new SilentLoadDataFromServer.DataCallback() {

					@Override
					public void processFile(File file) {
					}

					@Override
					public void processData(String response) {
						closeProgressDialog();
						try {
							JSONObject jsonObject = JSON.parseObject(response);
							if (jsonObject.getInteger("Status") == 1) {
								CommonUtil.showToast("注册成功", context);
								// On success the cookie held by BaseProtocol is handed to
								// AppContext, and the listener runs. Then the dialog closes, and
								// the overridden dismiss also cancels any running countdown.
								AppContext.setCookie(BaseProtocol.cookie);
								if (listener != null) {
									listener.success();
								}
								RegDialog.this.dismiss();
							} else {
								CommonUtil.showToast(jsonObject.getString("Message"), context);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void processError(String error) {
						closeProgressDialog();
						CommonUtil.showToast(error, context);
					}
				});
	}

	/**
	 * Checks name, phone and code in that order and stops at the first empty one, so each attempt
	 * shows at most one toast.
	 */
	private boolean checkFormatStep1() {
		if (CommonUtil.isNullOrEmpty(name)) {
			CommonUtil.showToast("姓名不能为空", RegDialog.this.context);
			return false;
		}
		if (CommonUtil.isNullOrEmpty(phone)) {
			CommonUtil.showToast("手机号不能为空", RegDialog.this.context);
			return false;
		}
		if (CommonUtil.isNullOrEmpty(identifying)) {
			CommonUtil.showToast("验证码不能为空", RegDialog.this.context);
			return false;
		}
		return true;
	}
	
	private boolean checkFormatStep2() {
		if (CommonUtil.isNullOrEmpty(password)) {
			CommonUtil.showToast("密码不能为空", RegDialog.this.context);
			return false;
		}
		// Fails when the confirmation is empty or differs from the password by exact string
		// comparison; for example, "abc" and "abc " count as different.
		if (CommonUtil.isNullOrEmpty(rpassword) || !rpassword.getText().toString().equals(password.getText().toString()) ) {
			CommonUtil.showToast("确认密码与密码输入不一致", RegDialog.this.context);
			return false;
		}
		return true;
	}

	/**
	 * 获取验证码
	 */
	private void getMobileVerifyCode() {
		String url = Constant.AccountGetKey;
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("phone", phone.getText().toString());
		showProgressDialog("正在获取验证码", false);
		SilentLoadDataFromServer.getDataFromServer(context, url, postData,
				"get", null, new SilentLoadDataFromServer.DataCallback() {

					@Override
					public void processFile(File file) {
					}

					@Override
					public void processData(String response) {
						closeProgressDialog();
						try {

							JSONObject jsonObject = JSON.parseObject(response);
							if (jsonObject.getInteger("Status") == 1) {
								// The button stays disabled while the countdown runs, so a second
								// code request cannot start until onFinish enables it again.
								identifying_btn.setEnabled(false);
								// Runs for 60000 ms in total, ticking every 1000 ms. onTick shows
								// whole seconds left by integer division; for example, 59400 ms
								// remaining shows 59.
								timer = new CountDownTimer(60000, 1000) {
									@Override
									public void onTick(
											long millisUntilFinished) {
										identifying_btn
												.setText((millisUntilFinished / 1000)
														+ "秒后重发");
									}

									@Override
									public void onFinish() {
										identifying_btn.setText("重获验证码");
										identifying_btn.setEnabled(true);
									}
								}.start();

								CommonUtil.showToast("发送验证码成功", RegDialog.this.context);
							} else {
								CommonUtil.showToast(jsonObject.getString("Message"), context);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void processError(String error) {
						closeProgressDialog();
						CommonUtil.showToast(error, context);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submmit:
			if(checkFormatStep2()){
				doReg();
			}
			break;
		case R.id.head_goback:
			dismiss();
			break;
		case R.id.identifying_btn:
			// Only a truly empty string is rejected here, not whitespace. The code field is not
			// required in order to request a code.
			if (name.getText().toString().equals("")) {
				CommonUtil.showToast("姓名不能为空", RegDialog.this.context);
				return;
			}
			if (phone.getText().toString().equals("")) {
				CommonUtil.showToast("手机号不能为空", RegDialog.this.context);
				return;
			}
			getMobileVerifyCode();

			break;
		case R.id.next:
			doNext();
			break;

		default:
			break;
		}
	}

	/**
	 * Each call builds a new progress dialog and overwrites the field. Every caller in this class
	 * passes false, so the back-key blocker below is never installed here.
	 */
	protected void showProgressDialog(String tips, boolean blockBack) {
		progressDialog = new MyProgressDialog(this.getContext());
		progressDialog.show();
		progressDialog.setMessage(tips);
		if (blockBack) {
			progressDialog.setCancelable(false); // 按返回键不能退出
			progressDialog.setCanceledOnTouchOutside(false); // 点视图外范围不响应
			progressDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						return true;
					}
					return false;
				}
			});
		}
	}

	protected void closeProgressDialog() {
		// Does nothing if no progress dialog has been shown yet.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	public interface OnRegSuccess {
		public void success();
	}
}
