/*
 * Full-screen dialog that shows one CardCategory, with its title in the header and body text and
 * its image in the photo view. onCreate sets the layout and finds the views. show() fills them
 * after super.show(), so the content is set only once the dialog has been created.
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

import core.activity.BaseActivity;

import net.bravera.bean.CardCategory;
import net.bravera.card.R;

import gartaro.AutoLoadImageView;
import gartaro.MyProgressDialog;

public class CardDetailDialog extends Dialog implements View.OnClickListener {

	Context context;
	private ImageView head_goback, head_operate;
	private TextView head_title;
	WindowManager.LayoutParams params;
	private BaseActivity base;
	private CardCategory data;
	private AutoLoadImageView photo;
	private TextView sContent;
	/**
	 * 
	 * @param context
	 * @param data
	 *            根据卡类目数据加载数据
	 */
	public CardDetailDialog(Context context,CardCategory data) {
		super(context, R.style.mydialog);
		this.context = context;
		this.data=data;
		// The context must be a BaseActivity, or this cast throws ClassCastException and the
		// dialog is never built.
		base=(BaseActivity)context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These requests must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);

		setContentView(R.layout.card_detail_layout);
		DisplayMetrics dm = new DisplayMetrics();

		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		params = getWindow().getAttributes();
		params.width = width;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		initView();
		setListener();
	}

	private void setListener() {
		
	}

	/**
	 * Both views come from the constructor's CardCategory, with the body text repeating the title
	 * and the photo view given the image URL.
	 */
	private void loadData(int type) {
		
		photo.load(data.getImageUrl());
		sContent.setText(data.getSTitle());
	}

	private void initView() {
		head_goback = (ImageView) findViewById(R.id.head_goback);
		head_title = (TextView) findViewById(R.id.head_title);
		head_operate = (ImageView) findViewById(R.id.head_operate);
		
		
		head_operate.setVisibility(View.INVISIBLE);
		// data must be non-null, as this line and loadData read it without a check.
		head_title.setText(data.getSTitle());

		
		head_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		
		photo = (AutoLoadImageView) findViewById(R.id.photo);
		sContent = (TextView) findViewById(R.id.sContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		}

	}
	
	private  MyProgressDialog progressDialog;

	/**
	 * When blockBack is true, the progress dialog is made non-cancelable and the back key is
	 * swallowed. Each call creates a new dialog and replaces the stored reference.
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
					// Any key other than back is left to the dialog's default handling.
					return false;
				}
			});
		}
	}

	protected void closeProgressDialog() {
		// The check covers a close before any progress dialog was shown.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void show() {
		super.show();
		// Dialog.show() runs onCreate on first display, so photo and sContent are found before
		// loadData; each later show reloads the same data.
		loadData(0);
	}

	public interface OnLoginSuccess {

		public void success();
	}

}
