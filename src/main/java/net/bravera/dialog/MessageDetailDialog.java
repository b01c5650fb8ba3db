/*
 * Full-width dialog that shows the title, content and creation time of one message, found by the
 * ID passed to the constructor. Calling show() builds the views through onCreate and initView,
 * then starts loadData. The request callback closes the progress spinner and then does one of two
 * things: it fills the three text views through setData, or it toasts the server's Message.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.util.CommonUtil;
import core.util.Constant;
import core.util.SilentLoadDataFromServer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.bravera.adapter.MessageListAdapter;
import net.bravera.bean.MessageDetail;
import net.bravera.card.R;

import gartaro.MyProgressDialog;

public class MessageDetailDialog extends Dialog implements View.OnClickListener {

	WindowManager.LayoutParams p;
	private TextView head_title;
	private ImageView head_goback, head_operate;
	private TextView title;
	private TextView content;
	private TextView createTime;

	private int currentPage = 1;


	Context context;

	private MyProgressDialog progressDialog;
	private MessageListAdapter adapter;
	/**
	 * Sent as the ID request parameter; because of the string concatenation, a null value goes out
	 * as the text "null".
	 */
	private String messageID;

	public MessageDetailDialog(Context context, String messageID) {
		super(context, R.style.mydialog);
		this.context = context;
		this.messageID = messageID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws. The no-title
		// feature removes the default dialog title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.message_detail_layout);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取屏幕宽
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// 获取对话框的参数值
		p = this.getWindow().getAttributes();
		// The width is the display's pixel width, e.g. 1080 on a 1080x1920 screen, and the height
		// is MATCH_PARENT, so the dialog fills the screen.
		p.width = width;
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(p);

		initView();
		setListener();
	}

	private void setListener() {
	}

	private void loadData(int type) {
		String url = Constant.MessageInfo;
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("ID", messageID + "");

		showProgressDialog("正在加载数据", true);
		// A GET request with ID as its only parameter. Each of the three callback methods closes
		// the progress dialog first, so the spinner goes away whichever way the request ends.
		SilentLoadDataFromServer.getDataFromServer(context, url, postData,
				"get", null, new SilentLoadDataFromServer.DataCallback() {

					@Override
					public void processFile(File file) {
						closeProgressDialog();
					}

					@Override
					public void processData(String response) {
						closeProgressDialog();
						try {

							JSONObject jsonObject = JSON.parseObject(response);
							// Status 1 means success, and the first element of the ds array is
							// shown; any other status shows the server's Message as a toast. An
							// empty ds array or an unparsable response throws inside the try,
							// where it is only printed, so the text views keep their old content.
							if (jsonObject.getInteger("Status") == 1) {
								List<MessageDetail> list = JSON.parseArray(
										jsonObject.getString("ds"),
										MessageDetail.class);
								setData(list.get(0));
							} else {
								CommonUtil.showToast(
										jsonObject.getString("Message"), context);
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
	 * Each getter result is joined with an empty string, so a null title, content or time appears
	 * as the literal text "null".
	 */
	protected void setData(MessageDetail messageDetail) {
		title.setText(messageDetail.getTitle()+"");
		content.setText(messageDetail.getContent()+"");
		createTime.setText(messageDetail.getCreateTime()+"");
	}

	private void initView() {

		head_goback = (ImageView) this.findViewById(R.id.head_goback);
		head_title = (TextView) findViewById(R.id.head_title);
		head_operate = (ImageView) findViewById(R.id.head_operate);
		// INVISIBLE rather than GONE, so the unused header button still takes up its space in the
		// header layout.
		head_operate.setVisibility(View.INVISIBLE);
		head_title.setText("消息详情");
		head_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow only closes this dialog; nothing is reported back to whoever
				// opened it.
				MessageDetailDialog.this.dismiss();
			}
		});

		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		createTime = (TextView) findViewById(R.id.createTime);

	}

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
	}

	/**
	 * Each call builds a new progress dialog and overwrites the field, so a later
	 * closeProgressDialog reaches only the most recent one.
	 */
	protected void showProgressDialog(String tips, boolean blockBack) {
		progressDialog = new MyProgressDialog(this.getContext());
		progressDialog.show();
		progressDialog.setMessage(tips);
		// When blockBack is true, the back key is consumed and the dialog cannot be cancelled.
		// When it is false, none of these settings are applied.
		if (blockBack) {
			progressDialog.setCancelable(false); // 按返回键不能退出
			progressDialog.setCanceledOnTouchOutside(false); // 点视图外范围不响应
			progressDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						// Returning true marks the back key as consumed, so the progress dialog
						// ignores it; every other key returns false and gets normal handling.
						return true;
					}
					return false;
				}
			});
		}
	}

	protected void closeProgressDialog() {
		// The field is null until showProgressDialog has run once, so an early close does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	
	@Override
	public void show() {
		// super.show() runs onCreate the first time, so the views exist before the request starts.
		// Every later call to show() fetches the message again.
		super.show();
		loadData(0);
	}

	public interface OnLoginSuccess {
		public void success();
	}
}
