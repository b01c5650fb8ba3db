/*
 * Full-screen dialog that loads one entry by the ID given at construction and shows its title,
 * content and creation time. On first display, onCreate inflates the news_detail_layout and finds
 * the header and body views. The overridden show() then triggers loadData, which queries
 * Constant.MessageInfo and hands the first returned record to setData. A progress spinner covers
 * the request and is closed in every callback.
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

public class NewsDetailDialog extends Dialog implements View.OnClickListener {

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
	 * Passed through as the ID parameter of the request; string concatenation turns null into the
	 * text "null".
	 */
	private String messageID;

	public NewsDetailDialog(Context context, String messageID) {
		super(context, R.style.mydialog);
		this.context = context;
		this.messageID = messageID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These requests only work before setContentView; after it Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.news_detail_layout);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取屏幕宽
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// 获取对话框的参数值
		p = this.getWindow().getAttributes();
		// Stretches the window to the display's pixel width (e.g. 720 on a 720-wide screen) and
		// the full available height.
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
		// A GET request whose only parameter is ID. processFile, processData and processError all
		// close the spinner before doing anything else.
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
							// Only Status 1 counts as success: the first record of ds fills the
							// views. Otherwise the Message string is toasted. An empty ds array or
							// malformed JSON raises an exception that is printed and otherwise
							// ignored, so the views stay unchanged.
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
	 * Appending an empty string turns a null field into the visible text "null".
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
		// Kept INVISIBLE so the header layout still reserves its space.
		head_operate.setVisibility(View.INVISIBLE);
		// The header text is a fixed string, the same whatever entry is loaded.
		head_title.setText("消息详情");
		head_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes just this dialog without any result to the caller.
				NewsDetailDialog.this.dismiss();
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

	protected void showProgressDialog(String tips, boolean blockBack) {
		// A fresh progress dialog is created on every call and replaces the previous reference, so
		// closeProgressDialog dismisses only the newest.
		progressDialog = new MyProgressDialog(this.getContext());
		progressDialog.show();
		progressDialog.setMessage(tips);
		// The back key is consumed only when blockBack is true. Otherwise the progress dialog's
		// own defaults apply.
		if (blockBack) {
			progressDialog.setCancelable(false); // 按返回键不能退出
			progressDialog.setCanceledOnTouchOutside(false); // 点视图外范围不响应
			progressDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						// The back key is swallowed by returning true; any other key code falls
						// through to false and is handled normally.
						return true;
					}
					return false;
				}
			});
		}
	}

	protected void closeProgressDialog() {
		// Safe to call before any spinner exists, because the field starts null.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void show() {
		// onCreate runs inside super.show() on the first display, so the text views are found
		// before loading begins. Showing the dialog again repeats the request.
		super.show();
		loadData(0);
	}

	public interface OnLoginSuccess {
		public void success();
	}
}
