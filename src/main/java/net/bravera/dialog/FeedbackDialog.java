/*
 * Collects feedback text in a full-screen dialog and posts it through the hosting BaseActivity,
 * which also shows the toasts and handles the request. The constructor casts the given Context to
 * BaseActivity, so the dialog only works when built from such an activity. onCreate sizes the
 * window, then initView wires the header back button and the submit button. doSubmit refuses empty
 * text; a response with Status 1 shows the server's Message and closes the dialog.
 */
package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.activity.BaseActivity;
import core.util.Constant;

import java.io.File;
import java.util.HashMap;

import net.bravera.card.R;

public class FeedbackDialog extends Dialog implements View.OnClickListener {
	private ImageView head_goback;
	private TextView head_title;
	private ImageView head_operate;
	private Button submmit;
	private EditText content;
	Context context;
	private BaseActivity base;
	WindowManager.LayoutParams p;

	public FeedbackDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		// A Context that is not a BaseActivity makes this cast throw a ClassCastException at
		// construction.
		base = (BaseActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.feedback_dialog);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		p = getWindow().getAttributes();
		p.width = width;
		// With the display width and FILL_PARENT height, the dialog covers the screen.
		p.height = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(p);
		initView();
	}

	private void initView() {
		head_goback = (ImageView) findViewById(R.id.head_goback);
		head_title = (TextView) findViewById(R.id.head_title);
		head_operate = (ImageView) findViewById(R.id.head_operate);
		// The operate icon is hidden but keeps its layout space.
		head_operate.setVisibility(View.INVISIBLE);
		head_title.setText("给我们提意见");
		head_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		content = (EditText) findViewById(R.id.content);
		submmit = (Button) findViewById(R.id.submmit);
		submmit.setOnClickListener(this);
	}

	private void doSubmit() {
		// Only exactly empty text is refused, so text made only of spaces is sent.
		if (content.getText().toString().equals("")) {
			base.showToastMsg("意见内容不能为空");
		} else {
			String url = Constant.AdvicesAddInfo;
			HashMap<String, String> post = new HashMap<String, String>();
			post.put("Content", content.getText().toString());
			// The request goes through the activity's getDataFromServer instead of
			// SilentLoadDataFromServer. The last two arguments carry the progress text and a flag
			// for that method.
			base.getDataFromServer(url, post, "post", null, new BaseActivity.DataCallback() {

				@Override
				public void processFile(File file) {

				}

				@Override
				public void processData(String response) {
					try {
						JSONObject obj = JSON.parseObject(response);
						// On any other status the Message is shown and the dialog stays open with
						// its text, so the user can edit it and send again.
						if (obj.getInteger("Status") == 1) {
							base.showToastMsg(obj.getString("Message"));
							dismiss();
						} else {
							base.showToastMsg(obj.getString("Message"));
						}

					} catch (Exception e) {
						// A response that fails to parse only prints a stack trace; the dialog
						// stays open with no message.
						e.printStackTrace();
					}
				}
			}, "正在提交意见", false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submmit:
			doSubmit();
			break;
		default:
			break;
		}
	}

	public interface OnLoginSuccess {
		void success();
	}

}
