/*
 * Full-width dialog that takes a card number and password, posts them to Constant.CardsAdd and
 * reports the server's reply. Tapping add checks that both fields are filled. submit then shows a
 * progress dialog and sends the request through SilentLoadDataFromServer, and the callback closes
 * the progress dialog first on both the data and error paths. A reply whose Status is 1 notifies
 * the constructor's listener and closes this dialog. Any other status only toasts the server's
 * Message.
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

public class BindCardDialog extends Dialog implements View.OnClickListener {

	Context context;
	private ImageView head_goback, head_operate;
	private TextView head_title;

	WindowManager.LayoutParams params;
	private Button add;
	private EditText name,phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);

		setContentView(R.layout.add_card);
		DisplayMetrics dm = new DisplayMetrics();

		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		params = getWindow().getAttributes();
		params.width = width;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		// initView must follow setContentView, since its findViewById calls search the layout just
		// set.
		initView();

	}

	private OnAddSuccess listener;
	/**
	 * 构造方法后监听到提交成功的回调
	 * @param listener
	 */
	public BindCardDialog(Context context,OnAddSuccess listener) {
		super(context, R.style.mydialog);
		this.context = context;
		this.listener=listener;
	}

	public interface OnAddSuccess {

		public void success();
	}

	private void submit() {
		String url=Constant.CardsAdd;
		HashMap<String, String> params=new HashMap<String, String>();
		// The name field supplies the card number and the phone field the card password.
		params.put("CardNo", name.getText().toString());
		params.put("CardPWD", phone.getText().toString());
		// Passing false leaves the progress dialog's own cancel and back-key defaults in place.
		showProgressDialog("正在提交数据", false);
		SilentLoadDataFromServer.getDataFromServer(context, url, params, "post", null,
				new SilentLoadDataFromServer.DataCallback() {
					
					@Override
					public void processFile(File file) {
					}
					
					@Override
					public void processData(String data) {
						closeProgressDialog();
						
						try {
							// A null or malformed reply, or one without a Status key, throws
							// inside this try and is only printed, so no toast shows and this
							// dialog stays open.
							JSONObject dataJson=JSON.parseObject(data);
							
							// Example: {"Status":1,"Message":"ok"} toasts ok, notifies the
							// listener and closes; Status 0 with the same message only toasts.
							if (dataJson.getInteger("Status")==1) {
								CommonUtil.showToast(dataJson.getString("Message"), context);
								// The constructor accepts a null listener, so success is signalled
								// only when one was given.
								if(listener!=null){
									listener.success();
								}
								dismiss();
							}else {
								CommonUtil.showToast(dataJson.getString("Message"), context);
							}
							
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void processError(String errMsg) {
						// The progress dialog is closed here as well, before the error text is
						// toasted.
						closeProgressDialog();
						CommonUtil.showToast(errMsg, context);
					}
				});
		
	}

	private void initView() {
		head_goback = (ImageView) findViewById(R.id.head_goback);
		head_title = (TextView) findViewById(R.id.head_title);
		head_operate = (ImageView) findViewById(R.id.head_operate);
		

		head_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		
		// INVISIBLE hides the icon but keeps its space in the header.
		head_operate.setVisibility(View.INVISIBLE);

		name = (EditText)findViewById(R.id.name);
		phone = (EditText)findViewById(R.id.phone);
		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(this);
		head_title.setText("绑定卡");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			// Checks run in field order, so with both fields empty only the card-number message
			// shows and nothing is sent.
			if(CommonUtil.isNullOrEmpty(name)){
				CommonUtil.showToast("卡号不能为空", context);
				return;
			}
			if(CommonUtil.isNullOrEmpty(phone)){
				CommonUtil.showToast("卡密码不能为空", context);
				return;
			}
			
			submit();
			break;

		}

	}
	
	private  MyProgressDialog progressDialog;

	/**
	 * When blockBack is true, the progress dialog is made non-cancelable and the back key is
	 * swallowed. When it is false, those defaults are left. Each call creates a new dialog and
	 * replaces the stored reference.
	 */
	protected void showProgressDialog(String msg, boolean blockBack) {
		progressDialog = new MyProgressDialog(getContext());
		progressDialog.show();
		progressDialog.setMessage(msg);
		if (blockBack) {
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK: // 监听手机返回键
						return true;
					}
					return false;
				}
			});
		}
	}

	protected void closeProgressDialog() {
		// The check covers a close before any progress dialog was shown; only the most recently
		// created one is dismissed.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
