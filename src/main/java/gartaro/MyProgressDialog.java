/*
 * A title-less dialog in style mydialog2 that shows the myprogressbar layout in a window sized to
 * wrap its content. All setup happens in onCreate. The window features are requested before the
 * content view is set, and the window size is applied after it.
 */
package gartaro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import net.bravera.card.R;

public  class MyProgressDialog extends Dialog {

	Context context;
	WindowManager.LayoutParams layoutParams;

	public MyProgressDialog(Context context) {
		super(context, R.style.mydialog2);
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//去掉标题	
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// Set after the feature requests above, because window features can only be requested
		// before any content is added.
		this.setContentView(R.layout.myprogressbar);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// The window keeps its own attributes object; width and height are changed on it and
		// written back through setAttributes so the window picks them up.
		layoutParams = this.getWindow().getAttributes();
		layoutParams.width = LayoutParams.WRAP_CONTENT;

		layoutParams.height = LayoutParams.WRAP_CONTENT;
		this.getWindow().setAttributes(layoutParams);

	}
	public void setMessage(String tips){
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
