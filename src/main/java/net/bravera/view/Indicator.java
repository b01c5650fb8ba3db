/*
 * A horizontal tab strip. setTitle adds one TextView per title, onMeasure gives every tab the
 * width of the widest one, and onDraw paints a coloured bar under the tab at offset mLeft. scroll
 * moves that bar, scrolls the strip so the bar stays in view, and recolours the titles. A tap on a
 * tab reports its index and title to the OntitleClickListener and calls scroll for that tab.
 */
package net.bravera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.util.MyLogger;

import java.util.List;

public class Indicator extends LinearLayout implements android.view.View.OnClickListener {
	private static final String tag = "Indicator";
	private Paint mPaint;
	// 指示器的左边与顶边的向量
	private int mTop = 0, mLeft = 0, mOldLeft = 0, mWidth = 0, mHeight = 5;

	/**
	 * The width the parent offers, taken from the measure spec; scroll compares the bar's offset
	 * against it.
	 */
	private int visibleWidth = 0;

	private int defaultColor = Color.RED;

	// 第一次的宽度
	private int width;
	// 子视图默认的参数
	private LinearLayout.LayoutParams childParams;

	private OntitleClickListener ontitleClickListener;
	private int textColor;
	private Context context;
	private int mColor;
	private int mChildCount;

	public Indicator(Context context) {
		this(context, null);
	}

	// 重写带有属性的构造函数
	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 背景视图
		setBackgroundColor(Color.TRANSPARENT);
		// 指定布局从左到右
		setOrientation(LinearLayout.HORIZONTAL);
		// 实例化默认参数
		childParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 平均分配
		childParams.weight = 1.0f;

		mPaint = new Paint();
		mPaint.setColor(defaultColor);
		// 去除锯齿
		mPaint.setAntiAlias(true);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// 测量子视图大小
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// mTop only grows across measure passes, so it holds the height of the tallest child
			// seen so far, which is where the bar's top edge sits.
			if (mTop < child.getMeasuredHeight()) {
				mTop = child.getMeasuredHeight();
			}
			if (maxWidth < child.getMeasuredWidth()) {
				maxWidth = child.getMeasuredWidth();
			}
		}
		mChildCount = getChildCount();
		// Total width is the tab count times the widest tab, so mWidth equals that widest width:
		// three tabs with the widest at 120 px give 360 and 120. The strip's own size ignores the
		// parent's limit, which is why scroll has to move the content.
		width = mChildCount * maxWidth;
		if (mChildCount > 0) {
			mWidth = width / mChildCount;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// 测量子视图大小
			child.measure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		// The height leaves room for the bar, mHeight pixels thick, below the tallest tab.
		int height = mTop + mHeight;
		setMeasuredDimension(width, height);
		visibleWidth = MeasureSpec.getSize(widthMeasureSpec);
		MyLogger.d(tag, widthMeasureSpec + "width:" + width);
	}

	/**
	 * 将指示器移动到指定位置并高亮对应标题
	 * 
	 * @param position
	 * @param percentage
	 */
	public void scroll(int position, float percentage) {
		mLeft = (int) ((position + percentage) * mWidth);
		invalidate();
		MyLogger.d(tag, mLeft + ";" + visibleWidth + ";" + width);
		// Once the bar passes the visible width, the content scrolls so the bar's tab ends at the
		// right edge. With mWidth 120 and visibleWidth 300, position 2 at 0.5 gives mLeft 300 and
		// scrollTo(120).
		if (mLeft >= visibleWidth) {
			scrollTo(mLeft - visibleWidth + mWidth, 0);
		} else {
			scrollTo(0, 0);
		}
		// The tab under the bar's last place loses its highlight, also when it is not a neighbour.
		if (mWidth > 0 && getChildAt(mOldLeft / mWidth) instanceof TextView) {
			((TextView) getChildAt(mOldLeft / mWidth)).setTextColor(textColor);
		}
		mOldLeft = mLeft;
		// The current tab is highlighted and its two neighbours are recoloured.
		if (getChildAt(position) instanceof TextView) {
			TextView tv = (TextView) getChildAt(position);
			tv.setTextColor(defaultColor);
		}
		if (position + 1 < getChildCount() && getChildAt(position + 1) instanceof TextView) {
			TextView tv = (TextView) getChildAt(position + 1);
			tv.setTextColor(textColor);
		}
		if (position - 1 >= 0 && getChildAt(position - 1) instanceof TextView) {
			TextView tv = (TextView) getChildAt(position - 1);
			tv.setTextColor(textColor);
		}
	}

	/**
	 * 设置菜单标题
	 * 
	 * @param title
	 * @param textColor
	 * @param size
	 * @param ontitleClickListener
	 */
	public void setTitle(List<String> title, int textColor, int size, OntitleClickListener ontitleClickListener) {
		this.ontitleClickListener = ontitleClickListener;
		this.textColor = textColor;
		// pos tracks the index within this list and becomes each tab's tag, which onClick reads
		// back as the position.
		int pos = 0;
		for (String s : title) {
			TextView tv = new TextView(context);
			tv.setTextSize(size);
			tv.setTextColor(textColor);
			tv.setText(title.get(pos));
			tv.setTag(pos);
			tv.setPadding(15, 15, 15, 5);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(this);
			addView(tv, childParams);
			pos++;
		}
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bar spans the middle half of the tab: for mWidth 120 it runs from mLeft + 30 to
		// mLeft + 90, starting just below the tallest tab.
		Rect rect = new Rect(mLeft + mWidth / 4, mTop, mLeft + mWidth / 4 * 3, mTop + mHeight);
		canvas.drawRect(rect, mPaint);
		super.onDraw(canvas);
	}

	public interface OntitleClickListener {
		void onClick(int position, String title);
	}

	@Override
	public void onClick(View v) {
		Object p = v.getTag();
		// A missing tag is treated as the first tab. The bar moves only when a listener is set.
		int i = p == null ? 0 : (Integer) p;
		if (v instanceof TextView) {
			TextView view = (TextView) v;
			if (ontitleClickListener != null) {
				ontitleClickListener.onClick(i, view.getText().toString());
				scroll(i, 0);
			}
		}
	}

}
