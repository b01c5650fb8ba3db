/*
 * Centred input dialog that collects one line of text. The caller supplies the title, hint, an
 * optional string of allowed characters and an OnSuccess listener. Cancel only dismisses. Submit
 * rejects an empty field with a toast; otherwise it passes the typed text to listener.ok and then
 * dismisses.
 */
package net.bravera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import core.util.CommonUtil;

import net.bravera.card.R;

public class PerfectDialog extends Dialog implements View.OnClickListener {
	
	WindowManager.LayoutParams p;
	private TextView title_tv,cancle,submmit;
	private EditText content;
	private String hint,acceptedChars;
	
	Context context;
	OnSuccess listener;
	private String title;
	public PerfectDialog(Context context,String title,String hint,String acceptedChars,OnSuccess listener) {
		super(context, R.style.mydialog2);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.hint = hint;
		this.acceptedChars = acceptedChars;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.post_referee_dialog);
		
		DisplayMetrics dm = new DisplayMetrics();
	    getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    //获取屏幕宽
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;
	    //获取对话框的参数值
	    p = this.getWindow().getAttributes();
	    // 94% of the screen's pixel width, truncated by the int cast: 1080 px gives 1015.2, so
	    // 1015. The height follows the content.
	    p.width = (int) (width * 0.94);
	    p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.gravity = Gravity.CENTER;
	    getWindow().setAttributes(p);
	    initView();
	}
	
	
	private void initView() {
		title_tv = (TextView)findViewById(R.id.title_tv);
		cancle = (TextView)findViewById(R.id.cancle);
		submmit = (TextView)findViewById(R.id.submmit);
		content = (EditText)findViewById(R.id.content);
		content.setHint(hint);
		title_tv.setText(title);
		
		cancle.setOnClickListener(this);
		submmit.setOnClickListener(this);
		
		// acceptedChars must be non-null, since it is trimmed here. A blank string leaves input
		// unrestricted. Otherwise the NumberKeyListener drops any typed character not in
		// acceptedChars, while still reporting a text input type for the keyboard.
		if(acceptedChars.trim().length()>0){
			content.setKeyListener(new NumberKeyListener() {
						
						@Override
						protected char[] getAcceptedChars() {
							return acceptedChars.toCharArray();
						}
						
						@Override
						public int getInputType() {
							return InputType.TYPE_CLASS_TEXT;
						}
					});
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			dismiss();
			break;
		case R.id.submmit:
			// An empty field keeps the dialog open so the user can retry. The listener is
			// optional; when present, it gets the text before the dialog closes.
			if(CommonUtil.isNullOrEmpty(content)){
				CommonUtil.showToast("输入文字不能为空", context);
				return ;
			}
			if(listener!=null)
			listener.ok(content.getText().toString());
			dismiss();
			break;

		default:
			break;
		}
	}
	
	public interface OnSuccess{
		public void ok(String data);
	}
}
