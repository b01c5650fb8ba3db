/*
 * Main tab screen. It places the R.layout.frame content inside the shared SlidingMenu and wires
 * four bottom RadioButtons. It starts with the first one checked, which loads IndexActivity into
 * frame_content through setContainerView. The other three buttons open web pages through
 * CommonUtil.openUrl when clicked. A static instance points at this screen until the exit dialog,
 * shown on back-key presses, clears it and shuts the application down.
 */
package core.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.tencent.bugly.beta.Beta;

import core.AppContext;
import core.util.CommonUtil;
import core.view.SlidingMenu;

import net.bravera.activity.IndexActivity;
import net.bravera.card.R;

public class TabActivity extends BaseActivityGroup {
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;

	private View content;

	/**
	 * Set at the end of onCreate and cleared by the exit button of the back dialog.
	 */
	public static TabActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu is one shared instance, and an Android View can have only one parent, so
		// attaching it while it still sits in an old parent would throw.
		if (SlidingMenu.getInstance(this).getParent() != null) {// 一定要先将之前的FrameLayout移除
			((ViewGroup) SlidingMenu.getInstance(this).getParent())
					.removeView(SlidingMenu.getInstance(this));
		}
		content = LayoutInflater.from(this).inflate(R.layout.frame, null);
		SlidingMenu menu = SlidingMenu.getInstance(this).attachView(this,
				content);
		// Must precede initRadioBtns, whose findViewById calls look inside this content.
		setContentView(menu);
		initRadioBtns();
		// Checking after the listeners are set fires onCheckedChanged, which colours the button
		// and loads IndexActivity.
		radioButton1.setChecked(true);
		instance = this;
		// Asks the Bugly Beta library to check for an upgrade.
		Beta.checkUpgrade(false,false);
	}

	@Override
	protected ViewGroup getContainer() {
		ViewGroup frame_content = (ViewGroup) findViewById(R.id.frame_content);
		return frame_content;
	}

	/**
	 * setButton yields BUTTON_POSITIVE and setButton2 BUTTON_NEGATIVE, so one listener handles
	 * both answers; cancel does nothing beyond the dialog's own dismissal.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				try {
					// application的方法
					AppContext.getInstance().AppExit();
					instance = null;
					SlidingMenu.getInstance(TabActivity.this).destroy();//销毁菜单
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether or not the exit steps threw, so the screen finishes in both cases;
				// on success finish is simply called twice.
				finish();
				break;
			case DialogInterface.BUTTON_NEGATIVE:

				break;
			}
		}
	};

	@Override
	protected void initRadioBtns() {
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		initRadioBtn(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		initRadioBtn(R.id.radioButton2);
		radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
		initRadioBtn(R.id.radioButton3);

		radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
		initRadioBtn(R.id.radioButton4);


		// Buttons 2 to 4 act through click listeners that open pages; their checked state loads no
		// child.
		radioButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CommonUtil.openUrl(TabActivity.this,"http://m.card-shop.example/user/recharge-card/info.html");
			}
		});

		radioButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                CommonUtil.openUrl(TabActivity.this,"http://m.card-shop.example/user/recharge/online-recharge.html");
			}
		});

		radioButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtil.openUrl(TabActivity.this,"http://m.card-shop.example/login.html");
			}
		});



	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only radioButton1 has a checked case: it gets the selected background and shows
		// IndexActivity under the tag "IndexActivity".
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radioButton1:
				buttonView
						.setBackgroundResource(R.color.tab_bottom_selected);
				setContainerView("IndexActivity",
						IndexActivity.class);
				break;

			default:
				break;
			}
		}
		// Unchecking restores the plain background for buttons 1, 3 and 4.
		if (!isChecked) {
			switch (buttonView.getId()) {
			case R.id.radioButton1:
				buttonView.setBackgroundResource(R.color.gloable_bg);
				break;
			case R.id.radioButton3:
				buttonView.setBackgroundResource(R.color.gloable_bg);
				break;
			case R.id.radioButton4:
				buttonView.setBackgroundResource(R.color.gloable_bg);
				break;
			}
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN builds the dialog, so one press gives one dialog rather than one each
		// for down and up; every event is still passed on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			AlertDialog isExit = new AlertDialog.Builder(TabActivity.this)
					.create();

			/* 设置标题 */
			isExit.setTitle("系统提示");
			/* 设置内容 */
			isExit.setMessage("确定要退出吗");
			/* 添加按钮 */
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener);
			/* 显示对话框 */
			isExit.show();
		}
		return super.dispatchKeyEvent(event);

	}

}
