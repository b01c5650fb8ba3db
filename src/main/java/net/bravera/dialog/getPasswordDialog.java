/*
 * Runs a two-step password reset inside a full-screen dialog. The user requests a verification
 * code for a phone, then submits name, phone and code to be checked, then enters and confirms a
 * new password. That password is posted together with the same name, phone and code. Clicks route
 * through onClick to getMobileVerifyCode, doNext and doReset; each shows a progress dialog, calls
 * SilentLoadDataFromServer and reads a JSON reply whose Status of 1 takes the success path. The
 * resend countdown timer and the latest progress dialog are shared instance state that dismiss and
 * closeProgressDialog clean up.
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

/**
 * 找回密码界面
 */
public class getPasswordDialog extends Dialog implements View.OnClickListener {
	
	Context context; // 上下文
	private EditText name;
	private EditText phone;
	private EditText identifying;
	private EditText password;
	private EditText rpassword;
	private ImageView head_goback;// 返回按钮
	private ImageView head_operate;// 操作按钮
	private Button identifying_btn;
	private Button next;
	private Button submmit;
	private TextView head_title;// 标题
	private View step1;
	private View step2;
	private Button reg_btn;
	/**
	 * Kept from onCreate; holds the window attributes after width and height have been overridden.
	 */
	WindowManager.LayoutParams p;
	/**
	 * Called once a reset is accepted, just before the dialog closes.
	 */
	private OnRegSuccess listener;
	/**
	 * Set only when the server confirms a code was sent; dismiss cancels it when present.
	 */
	private CountDownTimer timer;
	/**
	 * listener may be null; doReset checks for null before calling it.
	 */
	public getPasswordDialog(Context context, OnRegSuccess listener) {
		super(context, R.style.mydialog);
		
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or Android throws, so these
		// calls stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.get_password_dialog);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The window takes the full screen pixel width and the full height.
		p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Width is the raw pixel width from the display metrics, e.g. 1080 on a 1080-pixel-wide
		// screen, while the height uses MATCH_PARENT.
		p.width = screenWidth;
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
		head_goback = (ImageView) findViewById(R.id.head_goback);
		head_title = (TextView) findViewById(R.id.head_title);
		head_operate = (ImageView) findViewById(R.id.head_operate);
		// INVISIBLE rather than GONE, so the header operate icon still keeps its layout space.
		head_operate.setVisibility(View.INVISIBLE);
		head_title.setText("重设密码");
		head_goback.setOnClickListener(this);
		
		step1 = findViewById(R.id.step1);
		step2 = findViewById(R.id.step2);
		
		name = (EditText) findViewById(R.id.name);
		// Step-one fields are looked up inside step1 and step-two fields inside step2, so each id
		// is resolved within its own container.
		name = (EditText) step1.findViewById(R.id.name);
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
		
		// Only step1 shows at first; doNext replaces it with step2 after the code is verified.
		step2.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Caller callback; success() runs only after the server accepts the new password.
	 */
	public interface OnRegSuccess{
		public void success();
	}
	/**
	 * Validates the step-one fields, then sends phone and code, but not name, as a GET to
	 * Constant.AccountIsKey. On Status 1 it removes step1 with GONE, shows step2 and retitles the
	 * header. Any other status only toasts the server Message and leaves step1 in place.
	 */
	private void doNext(){
		if (checkFormatStep1()) {
			String url = Constant.AccountIsKey;
			HashMap<String, String> post = new HashMap<String, String>();
			post.put("phone", phone.getText().toString());
			post.put("key", identifying.getText().toString());
			showProgressDialog("正在验证", false);
			SilentLoadDataFromServer.getDataFromServer(context, url, post, "get", null,
					new SilentLoadDataFromServer.DataCallback() {

						public void processFile(File file) {

						}

						public void processData(String content) {
							closeProgressDialog();
							// If the reply is not JSON or lacks Status, the comparison's unboxing
							// throws and the catch only logs it, so the user sees just the closed
							// progress dialog.
							try {
								JSONObject result = JSON.parseObject(content);
								if (result.getInteger("Status") == 1) {
									CommonUtil.showToast(result.getString("Message"), context);
									step1.setVisibility(View.GONE);
									step2.setVisibility(View.VISIBLE);
									head_title.setText("设置密码");
								} else {
									CommonUtil.showToast(result.getString("Message"), context);
								}

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						public void processError(String errMsg) {
							closeProgressDialog();
							CommonUtil.showToast(errMsg, context);
						}
					});
		}
	}
	/**
	 * Runs only after checkFormatStep2 passes, so rpassword equals password when it is sent as
	 * LoginPWD. Name, phone and code come from the step-one fields, which are still held in
	 * memory, and are posted to Constant.GetBackPWD.
	 */
	private void doReset(){
		String url = Constant.GetBackPWD;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("Name", name.getText().toString());
		post.put("Phone", phone.getText().toString());
		post.put("LoginPWD", rpassword.getText().toString());
		post.put("Key", identifying.getText().toString());
		showProgressDialog("正在重新设置密码..", false);
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "post", null,
				new SilentLoadDataFromServer.DataCallback() {
					
					public void processFile(File file) {
						
					}
					
					public void processData(String content) {
						closeProgressDialog();
						try {
							JSONObject result = JSON.parseObject(content);
							if (result.getInteger("Status")==1) {
								CommonUtil.showToast("密码修改成功", context);
								// 记录当前session（记住登陆）
								AppContext.setCookie(BaseProtocol.cookie);
								
								if (listener!=null) {
									listener.success();
								}
								
								// Goes through the overridden dismiss, which also cancels the
								// resend timer.
								dismiss();
							} else {
								CommonUtil.showToast(result.getString("Message"), context);
							}
							
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					
					public void processError(String errMsg) {
						closeProgressDialog();
						CommonUtil.showToast(errMsg, context);
					}
				});
		
	}
	/**
	 * 第一步信息合法性检验
	 */
	private boolean checkFormatStep1(){

		// Fields are checked in the order name, phone, code, and only the first empty one is
		// toasted. The method returns true only when all three pass CommonUtil.isNullOrEmpty.
		if (CommonUtil.isNullOrEmpty(name)) {
			CommonUtil.showToast("姓名不能为空", context);
		
		}else if(CommonUtil.isNullOrEmpty(phone)){
			CommonUtil.showToast("手机号不能为空", context);
			
		}else if(CommonUtil.isNullOrEmpty(identifying)){
			CommonUtil.showToast("验证码不能为空", context);
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * 第二步密码合法性检验
	 */
	private boolean checkFormatStep2(){

		if (CommonUtil.isNullOrEmpty(password)) {
			CommonUtil.showToast("密码不能为空", context);
		}
		else if (CommonUtil.isNullOrEmpty(rpassword) || !password.getText().toString().equals(rpassword.getText().toString())) {
			CommonUtil.showToast("确认密码与密码输入不一致", context);
		
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * 获取手机验证码
	 */
	private void getMobileVerifyCode() {
		// Only the phone is sent, as a GET to Constant.GetKeyBack.
		String url = Constant.GetKeyBack;
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("phone", phone.getText().toString());

		showProgressDialog("正在获取验证码", false);
		SilentLoadDataFromServer.getDataFromServer(context, url, postData, "get", null,
				new SilentLoadDataFromServer.DataCallback() {

					public void processFile(File file) {

					}

					public void processData(String content) {
						closeProgressDialog();
						try {
							JSONObject result = JSON.parseObject(content);
							if (result.getInteger("Status") == 1) {
								CommonUtil.showToast("发送验证码成功，请稍等", context);
								// The button stays disabled for the countdown; a reply with any
								// other status or an error leaves it enabled for another try.
								identifying_btn.setEnabled(false);
								// Runs 60000 ms in total with 1000 ms ticks. Each tick shows whole
								// seconds left by integer division, e.g. 59400 ms shows 59.
								// onFinish restores the text and re-enables the button.
								timer = new CountDownTimer(60000, 1000) {

									public void onTick(long millisUntilFinished) {
										identifying_btn.setText(millisUntilFinished / 1000 + "秒后重发");
									}

									public void onFinish() {
										identifying_btn.setText("重获验证码");
										identifying_btn.setEnabled(true);
									}
								}.start();

							} else {
								CommonUtil.showToast(result.getString("Message"), context);
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}

					public void processError(String errMsg) {
						closeProgressDialog();
						CommonUtil.showToast(errMsg, context);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_goback:
			dismiss();
			break;
			
		case R.id.identifying_btn:
			// Only name and phone are required to request a code, and here only exactly empty text
			// is rejected, unlike the isNullOrEmpty checks used for the two steps.
			if (name.getText().toString().equals("")) {
				CommonUtil.showToast("姓名不能为空", context);
			}else if(phone.getText().toString().equals("")){
				CommonUtil.showToast("手机号码不能为空", context);
				
			}else {
				getMobileVerifyCode();
			}
			
			break;
		case R.id.next:
			doNext();
			break;
			
		case R.id.submmit:
			// Step-two validation happens here because doReset itself does not validate.
			if (checkFormatStep2()) {
				doReset();
			}
			
			break;
			
		default:
			break;
		}
	}
	private MyProgressDialog progressDialog;

	/**
	 * Creates a new progress dialog on every call and overwrites the field, so closeProgressDialog
	 * dismisses only the most recent one. Every call in this class passes blockBack as false, so
	 * these dialogs stay cancelable.
	 */
	protected void showProgressDialog(String msg, boolean blockBack) {
		progressDialog = new MyProgressDialog(getContext());
		progressDialog.show();
		progressDialog.setMessage(msg);
		// 当blockBack为true的时候加载对话框屏幕无法点击
		if (blockBack) {
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean result;
					switch (keyCode) {
					// Returning true consumes Back so it cannot close
					// the dialog.
					case KeyEvent.KEYCODE_BACK:
						result = true;
						break;
					default:
						result = false;
						break;
					}
					return result;
				}
			});

		}

	}

	/**
	 * 关闭加载对话框
	 */
	protected void closeProgressDialog() {
		// The null check covers calls made before any progress dialog has been shown.
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
