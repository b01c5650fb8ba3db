/*
 * Login screen shown while no user is logged in. setListener routes the register, forgot-password,
 * login, message-center and settings clicks to this fragment's onClick, which dispatches on the
 * view id. doLogin checks that both fields are non-empty, then posts them to Constant.login_phone.
 * On Status 1 it stores the session cookie, saves the login name, sets AppContext.isLogin and
 * posts a success CheckLoginEvent so that other screens can switch views.
 */
package net.bravera.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.event.CheckLoginEvent;
import base.fragment.BaseFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.AppContext;
import core.util.BaseProtocol;
import core.util.CommonUtil;
import core.util.Constant;
import core.util.ShareprefenceUtil;
import core.util.SilentLoadDataFromServer;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.bravera.activity.MessageActivity;
import net.bravera.card.R;
import net.bravera.dialog.NoLoginSettingDialog;
import net.bravera.dialog.RegDialog;
import net.bravera.dialog.getPasswordDialog;

import gartaro.MyProgressDialog;

public class NologinFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.login_phone_edit)
	private EditText phone_edit;
	@ViewInject(R.id.login_pwd_edit)
	private EditText pwd_edit;
	@ViewInject(R.id.login_btn)
	private Button login_btn;
	@ViewInject(R.id.login_reg_tv)
	private TextView reg_tv;
	@ViewInject(R.id.login_forget_pwd_tv)
	private TextView forget_pwd_tv;
	@ViewInject(R.id.head_title)
	private TextView head_title;
	@ViewInject(R.id.head_goback)
	ImageView head_goback;
	private MyProgressDialog progressDialog;
	private String userName;
	private String userPwd;
	private static final String TAG = "NologinFragment";
	@ViewInject(R.id.message_center)
	private View message_center;
	@ViewInject(R.id.setting)
	private View nologin_setting;

	/**
	 * Only ever set to true here; on success its value is copied into AppContext.isLogin.
	 */
	private Boolean isLoginSuccess = false;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.login_layout, container, false);
	}

	@Override
	protected void setListener() {
		head_title.setText("欢迎使用瑞祥商联卡");

		reg_tv.setOnClickListener(this);
		forget_pwd_tv.setOnClickListener(this);
		// Replaces the injected login_btn with a lookup in the host activity's view tree; its
		// click listener is attached to that looked-up view.
		login_btn=(Button)context.findViewById(R.id.login_btn);
		message_center.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		nologin_setting.setOnClickListener(this);
		// 头部返回按钮
		head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        
	}

	@Override
	protected void onVisibleChange(boolean isVisibleToUser) {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// The settings case matches R.id.setting, the id injected into nologin_setting. The
		// register and forgot-password dialogs get success callbacks that do nothing.
		switch (v.getId()) {
		case R.id.login_btn:
			doLogin();
			break;
		case R.id.login_reg_tv:
			new RegDialog(context, new RegDialog.OnRegSuccess() {
				@Override
				public void success() {

				}
			}).show();
			break;
		case R.id.login_forget_pwd_tv:
			new getPasswordDialog(context, new getPasswordDialog.OnRegSuccess() {
				
				@Override
				public void success() {

				}
			}).show();
			break;
		case R.id.message_center:
			Intent intent=new Intent(context, MessageActivity.class);
			context.startActivity(intent);
			break;  
		case R.id.setting:
			new NoLoginSettingDialog(context).show();
            break;
		}
	}

	private void doLogin() {
		// Compares against the exact empty string, so input made only of spaces passes both checks
		// and is sent.
		if (phone_edit.getText().toString().equals("")) {
			CommonUtil.showToast("用户名或者手机号不能为空", context);
		} else if (pwd_edit.getText().toString().equals("")) {
			CommonUtil.showToast("密码不能为空", context);

		} else {
			// The dialog opened here is closed at the top of both callbacks, so it is dismissed
			// whether the server answers or reports an error.
			showProgressDialog("正在登录", false);
			String url = Constant.login_phone;
			HashMap<String, String> post = new HashMap<String, String>();
			post.put("LoginName", phone_edit.getText().toString());
			post.put("LoginPWD", pwd_edit.getText().toString());
			// Name and password are posted as the form fields LoginName and LoginPWD, with the
			// text exactly as typed.
			SilentLoadDataFromServer.getDataFromServer(context, url, post, "post", null, new SilentLoadDataFromServer.DataCallback() {
				@Override
				public void processData(String response) {
					closeProgressDialog();

					try {
						JSONObject obj = JSON.parseObject(response);
						// Success path: the server message is shown, BaseProtocol.cookie is copied
						// into AppContext and only the name is saved. The login flag is set before
						// the (1, "1") event is posted, and the inputs are cleared afterwards.
						if (obj.getInteger("Status") == 1) {
							CommonUtil.showToast(obj.getString("Message"), context);
							AppContext.setCookie(BaseProtocol.cookie);

							ShareprefenceUtil.saveData(context, "name", phone_edit.getText().toString());

							isLoginSuccess = true;
							AppContext.isLogin = isLoginSuccess;
							EventBus.getDefault().post(new CheckLoginEvent(1, "1", "登陆成功"));
							phone_edit.setText("");
							pwd_edit.setText("");

						} else {
							// Any other Status shows the server's Message; a parse failure is only
							// logged, and the progress dialog is already closed by then.
							CommonUtil.showToast(obj.getString("Message"), context);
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
	
	
}
