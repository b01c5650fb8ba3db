/*
 * A vertical container with two parts: the first child is a handle, and the second is a content
 * area hidden at start. Clicking either part opens or shuts the content with a 200 ms height
 * animation. onMeasure caches each part's natural height once, and DropDownAnim moves the
 * content's height between zero and that cached value. attachView fills the shared instance, and
 * the static mContext holds the last context passed in. An optional arrow image swaps between the
 * expanded and collapsed drawables as isExpand changes.
 */
package core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.bravera.card.R;

public class ExpandableLayout extends LinearLayout {

	private ViewGroup mHandleView;
	private ViewGroup mContentView;
	private ImageView arrow;
	private boolean isExpand;
	/**
	 * Cached natural heights, where 0 means not yet measured. A part whose real height is 0 is
	 * therefore measured again on every pass.
	 */
	int mContentHeight = 0;
	int mTitleHeight = 0;
	private Animation animationDown;
	public static Context mContext;
	private static ExpandableLayout expandableLayout;

	/**
	 * Only one shared instance exists. It is built from the context given on the first call, and
	 * later contexts never replace it; built from code, it stacks an empty handle over an empty
	 * content for attachView to fill.
	 */
	public static ExpandableLayout getInstance(Context context) {
		
		if (expandableLayout == null) {
			expandableLayout = new ExpandableLayout(context);
			expandableLayout.setOrientation(VERTICAL);
			expandableLayout.addView(new LinearLayout(context));
			expandableLayout.addView(new LinearLayout(context));
			expandableLayout.onFinishInflate();
		}
		return expandableLayout;
	}
	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
	}

	public ExpandableLayout(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (this.mContentHeight == 0) {
			// A height spec of 0 is MeasureSpec UNSPECIFIED with size 0, so the child reports the
			// full height it wants.
			mContentView.measure(widthMeasureSpec, 0);
			mContentHeight = mContentView.getMeasuredHeight();
		}
		if (this.mTitleHeight == 0) {
			mHandleView.measure(widthMeasureSpec, 0);
			mTitleHeight = mHandleView.getMeasuredHeight();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child becomes the handle and the second the content. The listeners below rely
		// on both being set.
		if (getChildCount() == 2) {
			mHandleView = (ViewGroup) this.getChildAt(0);
			mContentView = (ViewGroup) this.getChildAt(1);
		}

		// 设置点击监听器
		mHandleView.setOnClickListener(new ExpandListener());
		mContentView.setOnClickListener(new ExpandListener());
		// 初始化时隐藏容器,不隐藏title
		mContentView.setVisibility(View.GONE);
	}

	public static ExpandableLayout attachView(Context context,View v1,View v2){
		ExpandableLayout ex = getInstance(context);
		mContext = context;
		// Each call appends to the same shared instance, so calling it again stacks a second pair
		// of views.
		ex.getmHandleView().addView(v1,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		ex.getmContentView().addView(v2,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		ex.requestLayout();
		return ex;
	}
	public ViewGroup getmHandleView() {
		return mHandleView;
	}
	public ViewGroup getmContentView() {
		return mContentView;
	}
	public void setArrow(ImageView arrow) {
		this.arrow = arrow;
	}

	private class ExpandListener implements OnClickListener {

		@Override
		public final void onClick(View v) {

			// Stops any animation still running so that the opposite animation starts from a clean
			// state.
			ExpandableLayout.this.clearAnimation();
			if (!isExpand) {

				// Both animations are created on first use and then reused. Each captures
				// mContentHeight when it is built, so a height cached later is not picked up.
				if (animationDown == null) {
					animationDown = new DropDownAnim(mContentView,
							mContentHeight, true);
					animationDown.setDuration(200);
				}
				ExpandableLayout.this.startAnimation(animationDown);
				if (arrow != null) {

					arrow.setImageResource(R.drawable.arrow_expanded);
				}
				isExpand = true;

			} else {

				isExpand = false;

				if (arrow != null) {
					arrow.setImageResource(R.drawable.arrow_collapsed);
				}

				if (animationUp == null) {
					animationUp = new DropDownAnim(mContentView, mContentHeight,
							false);
					animationUp.setDuration(200);
				}
				ExpandableLayout.this.startAnimation(animationUp);
			}
		}
	}

	private Animation animationUp;

	class DropDownAnim extends Animation {

		private int targetHeight;
		private View view;
		private boolean down;

		public DropDownAnim(View targetview, int viewHeight, boolean isdown) {
			this.view = targetview;
			this.targetHeight = viewHeight;
			this.down = isdown;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			int newHeight;
			if (down) {
				// For example, with a targetHeight of 300 and an interpolatedTime of 0.5, the
				// height is 150 in both directions. At 1.0 it is 300 when opening and 0 when
				// closing. The int cast truncates.
				newHeight = (int) (targetHeight * interpolatedTime);
			} else {
				newHeight = (int) (targetHeight * (1 - interpolatedTime));
			}
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
			// The content starts out GONE, so it becomes visible on the first frame. After
			// closing, it stays VISIBLE at height 0.
			if (view.getVisibility() == View.GONE) {
				view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			// Tells the framework that this animation resizes the view rather than only drawing it
			// differently.
			return true;
		}
	}
}
