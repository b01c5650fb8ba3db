package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.tencent.bugly.beta.Beta;

import net.bravera.card.R;

/**
 * SettingDialog for a visitor: push switch, feedback and update check; the member rows (profile,
 * password, logout) are hidden.
 */
public class NoLoginSettingDialog extends Dialog implements View.OnClickListener {
	private ImageView check_btn;
	private SharedPreferences message;
	private boolean message_on;
	Context context;

	public NoLoginSettingDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_dialog);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = dm.widthPixels;
		p.height = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(p);
		message = context.getSharedPreferences("message", Context.MODE_PRIVATE);
		message_on = message.getBoolean("message_on", true);// 消息推送开关
		((TextView) findViewById(R.id.head_title)).setText("设置");
		findViewById(R.id.head_operate).setVisibility(View.INVISIBLE);
		findViewById(R.id.info).setVisibility(View.GONE);
		findViewById(R.id.change_pass).setVisibility(View.GONE);
		findViewById(R.id.login_out).setVisibility(View.GONE);
		check_btn = (ImageView) findViewById(R.id.check_btn);
		showPush();
		findViewById(R.id.head_goback).setOnClickListener(this);
		findViewById(R.id.advise).setOnClickListener(this);
		findViewById(R.id.update).setOnClickListener(this);
		check_btn.setOnClickListener(this);
	}

	private void showPush() {
		check_btn.setImageResource(message_on ? com.baidu.navisdk.R.drawable.nsdk_drawable_rg_enlargeroadmap_progressbar
				: com.baidu.navisdk.R.drawable.nsdk_drawable_rg_demogps_play_night);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_goback:
			dismiss();
			break;
		case R.id.check_btn:
			message_on = !message_on;
			message.edit().putBoolean("message_on", message_on).commit();
			showPush();
			if (message_on) {
				PushManager.getInstance().turnOnPush(context);
			} else {
				PushManager.getInstance().turnOffPush(context);
			}
			break;
		case R.id.advise:
			new FeedbackDialog(context).show();
			break;
		case R.id.update:
			try {
				Beta.checkUpgrade();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
