/*
 * A dialog in style mydialog that shows one text message, optionally next to a face image, and
 * closes when the user touches outside it. The constructors only store the message, whether to
 * show the face and a width fraction. onCreate applies these after inflating my_alert_dialogue and
 * sizing the window.
 */
package net.bravera.gartaro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.bravera.card.R;

/**
 * Dialog sized to a fraction of the screen width, 93% by default, showing its content beside the
 * face (hidden when isShowFace is false).
 */
public  class MyAlertDialogue extends Dialog {

	private Button originalSoundBtn;
	Context context;
	WindowManager.LayoutParams layoutParams;

	private String content;
	private TextView speak_progress,alert_content;
	private ImageView face;
	/**
	 * A Boolean object: passing null to the four-argument constructor throws when it is unboxed in
	 * onCreate.
	 */
	private Boolean isShowFace=true;
	/**
	 * Stays null unless the four-argument constructor is used, and null selects the default width.
	 */
	private Float widthPresent=null;

	public MyAlertDialogue(Context context) {
		super(context, R.style.mydialog);
		this.context=context;
	
	}

	public MyAlertDialogue(Context context, String content) {
		super(context, R.style.mydialog);
		this.context=context;
		this.content=content;
	
	}

	public MyAlertDialogue(Context context, String content,Boolean isShowFace,float widthPresent) {
		super(context, R.style.mydialog);
		this.context=context;
		this.content=content;
		this.isShowFace=isShowFace;
		this.widthPresent=widthPresent;
	
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去掉标题	
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// before the size below: a floating window's content resets it to wrap
		this.setContentView(R.layout.my_alert_dialogue);

		// A touch outside the window cancels the dialog.
		this.setCanceledOnTouchOutside(true);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		

		layoutParams = this.getWindow().getAttributes();
		if(widthPresent!=null){
			// The cast truncates: a 1080 px screen at 0.8 gives 864, and the default of 0.93 gives
			// 1004.
			layoutParams.width = (int) (screenWidth * widthPresent);
		
		}else{
			layoutParams.width = (int) (screenWidth * 0.93);
		}
		
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		this.getWindow().setAttributes(layoutParams);
		// Found after setContentView, which is what puts these views in the window.
		alert_content = (TextView) findViewById(R.id.alert_content);
		face = (ImageView) findViewById(R.id.face);
		// With the one-argument constructor, content is still null when it is passed here.
		alert_content.setText(content);
		face.setVisibility(isShowFace ? View.VISIBLE : View.GONE);
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	
}
