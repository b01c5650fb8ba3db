/*
 * Extends TranslateAnimation so that, besides the normal translation, each frame also resizes the
 * parent of a chosen view. The parent's layout height is interpolated linearly from a start height
 * to an end height. setView must be called before the animation runs, because it captures the
 * view, its parent and the height change. Without setView, parent stays null and only the
 * translation happens.
 */
package core.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class MyTranslateAnimation extends TranslateAnimation{

	private View view;
	private int startHeight;// 控件开始的高度
	private int deltaHeight;// 高度变化（结束高度-开始高度）
	private View parent;

	public MyTranslateAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTranslateAnimation(float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta) {
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
	}

	public MyTranslateAnimation(int fromXType, float fromXValue, int toXType,
			float toXValue, int fromYType, float fromYValue, int toYType,
			float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue,
				toYType, toYValue);
	}

	/**
	 * The parent is read once here, so the resize acts on whichever parent the view had at this
	 * call. endHeight below startHeight gives a negative delta, which makes the parent shrink.
	 */
	public void setView(View view,int startHeight,int endHeight){
		this.view = view;
		parent = (View) view.getParent();
		this.startHeight = startHeight;

		MyLogger.d("startHeight",startHeight+";"+endHeight+parent+";"+view);
		this.deltaHeight = endHeight - startHeight;
		
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		MyLogger.d("applyTransformation", interpolatedTime+"");

		super.applyTransformation(interpolatedTime, t);
		if (parent != null) {
			// Resizing stops once the view is GONE; the frame at time 1 sets the end height.
			if (interpolatedTime <= 1 && view.getVisibility() != View.GONE) {
				ViewGroup.LayoutParams parm = parent.getLayoutParams();
				// For example, with startHeight 100 and endHeight 300 the delta is 200. At
				// interpolatedTime 0.25 this gives 100 + 50 = 150, and the int cast truncates any
				// fraction.
				int height = (int) (startHeight + deltaHeight*interpolatedTime);
				// Negative heights are skipped; negative values mean MATCH_PARENT or WRAP_CONTENT
				// in LayoutParams.
				if(height>=0){
				parm.height = height;
				MyLogger.d("parm.height",((int)(startHeight+deltaHeight*interpolatedTime))+"");
				
				// Changing the height field alone does not resize anything; requestLayout makes
				// the new height apply in the next layout pass.
				parent.requestLayout();
				}
			}
		}

	}

}
