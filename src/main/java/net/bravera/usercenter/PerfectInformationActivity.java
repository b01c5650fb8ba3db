/*
 * Profile screen. initData loads member info from Constant.MemberInfo and fills four text fields.
 * Tapping the email field opens a PerfectDialog, whose entry submitData posts to
 * Constant.APIMember under the key "Email"; a save with Status 1 calls initData again, so the
 * fields show the server's stored values. A non-1 status on load opens a LoginDialog, whose error
 * callback finishes the activity.
 */
package net.bravera.usercenter;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.activity.BaseActivity;
import core.util.Constant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.bravera.card.R;
import net.bravera.dialog.LoginDialog;
import net.bravera.dialog.PerfectDialog;
import net.bravera.usercenter.po.UserInfo;

public class PerfectInformationActivity extends BaseActivity {
	protected static String tag = "PerfectInformationActivity";

	@ViewInject(R.id.realname)
	EditText realname;
	@ViewInject(R.id.sex)
	EditText sex;
	@ViewInject(R.id.phone)
	EditText phone;
	@ViewInject(R.id.email)
	EditText email;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private Date birthday = new Date();
	private SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.perfect_information);
		// Injection must follow setContentView, so that the @ViewInject fields and the @OnClick
		// binding resolve against the inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	protected void findView() {
		setHeadText("我的资料");
		hideSoftInput();
	}

	/**
	 * Of the bound views, only R.id.email has a case; clicks on the others fall through and do
	 * nothing.
	 */
	@OnClick({ 2131296568, 2131296569, 2131296382, 2131296570 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email:
			new PerfectDialog(context, "完善邮箱", "请输入您的邮箱地址", "",
					new PerfectDialog.OnSuccess() {
						@Override
						public void ok(String str) {
							submitData("Email", str);
						}
					}).show();
			break;
		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {
		String url = Constant.MemberInfo;
		HashMap<String, String> post = new HashMap<String, String>();
		getDataFromServer(url, post, "get", null, new BaseActivity.DataCallback() {
			@Override
			public void processFile(File file) {
			}

			@Override
			public void processData(String response) {
				try {
					JSONObject obj = JSON.parseObject(response);
					if (obj.getInteger("Status") == 1) {
						// This inner try means a bad or empty "ds" is only logged; it never
						// reaches the login-dialog branch.
						try {
							List<UserInfo> ls = JSON.parseArray(obj.getString("ds"), UserInfo.class);
							setData(ls.get(0));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// A non-1 Status asks the user to log in. The success callback is empty,
						// the error callback closes this screen, and the server message is toasted
						// at the same time.
						new LoginDialog(context, new LoginDialog.OnLoginSuccess() {
							@Override
							public void success() {
							}

							@Override
							public void error() {
								finish();
							}
						}).show();
						showToastMsg(obj.getString("Message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "正在获取数据", true);
	}

	private void submitData(String key, String value) {
		String url = Constant.APIMember;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put(key, value);
		getDataFromServer(url, post, "post", null,
				new BaseActivity.DataCallback() {
					@Override
					public void processFile(File file) {
					}

					@Override
					public void processData(String response) {
						try {
							JSONObject obj = JSON.parseObject(response);
							if (obj.getInteger("Status") == 1) {
								initData();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, "提交数据", true);
	}

	protected void setData(UserInfo memberInfo) {
		// Appending "" turns a null getter result into the text "null" instead of throwing.
		realname.setText(memberInfo.getName() + "");
		sex.setText(memberInfo.getSexName()+ "");
		phone.setText(memberInfo.getPhone()+ "");
		email.setText(memberInfo.getEmail()+ "");
	}

}
