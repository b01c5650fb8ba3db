/*
 * A horizontal tab strip that draws a coloured bar under the current title. setTitle adds one
 * equally weighted TextView per title, each tagged with its index and wired to onClick, and
 * onMeasure then works out each tab's width from the measured width and the child count.
 * scroll(position, offset), called for page movement or a title tap, moves the bar to position
 * plus offset tab widths, scrolls the strip so the bar stays in view, and recolours titles: the
 * current one in defaultColor, and its previous place and neighbours in textColor. onDraw paints
 * the bar over the middle half of a tab. A title tap reports its index and text to the listener
 * and then jumps the bar there.
 */
package net.bravera.gartaro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.util.MyLogger;

import java.util.List;

public class CultureIndicator extends LinearLayout implements View.OnClickListener {
    private Paint mPaint;
    // Paint的x，y轴
    private int mTop = 0, mLeft = 0, mOldLeft = 0;
    private int mWidth = 0;// 矩形宽度
    /**
     * Bar thickness in pixels, drawn down from mTop.
     */
    private int mHeight = 5;// 矩形高度

    private int width, mChildCount;
    private int visibleWidth = 0;// 可视总宽度

    private int mColor; // 画笔颜色
    /**
     * Used both as the bar's paint colour and as the colour of the highlighted title.
     */
    private int defaultColor = Color.RED;
    private static final String tag = "CultureIndicator";

    private Context context;
    private OntitleClickListener ontitleClickListener;//标签点击接口
    private int textColor;// 字体颜色
    /**
     * One params object shared by all titles; width 0 with the weight of 1 set in the constructor
     * makes each title take an equal share of the row.
     */
    private LayoutParams childParams=new LayoutParams(0, LayoutParams.WRAP_CONTENT);


    public CultureIndicator(Context context) {
        this(context, null);
    }

    public CultureIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(LinearLayout.HORIZONTAL);

        childParams.weight=1;
        mPaint = new Paint();
        mPaint.setColor(defaultColor);
        mPaint.setAntiAlias(true);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The titles share the width equally, so each tab is the measured width over their count.
        mChildCount = getChildCount();
        width = getMeasuredWidth();
        visibleWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (mChildCount > 0) {
            // Guarded so an empty strip does not divide by zero; mWidth then keeps its last value,
            // 0 at first. Example: 720 px across 4 titles gives mWidth 180.
            mWidth = width / mChildCount;
        }
    }

    public void scroll(int position, float offset) {
        // Position 1 with offset 0.5 and mWidth 180 puts the bar's left edge at 270.
        mLeft = (int) ((position + offset) * mWidth);
        invalidate();
        MyLogger.d(tag, mLeft + ";" + visibleWidth + ";" + width);
        // When the bar starts at or past the visible width, the strip scrolls so the bar's right
        // edge meets the right edge: visibleWidth 720, mWidth 180 and mLeft 900 give
        // scrollTo(360), putting the bar at 540 to 720 on screen.
        if (mLeft >= visibleWidth) {
            scrollTo(mLeft - visibleWidth + mWidth, 0);
        } else {
            scrollTo(0, 0);
        }
        // The title under the bar's last place loses its highlight, also when it is not a neighbour.
        if (mWidth > 0 && getChildAt(mOldLeft / mWidth) instanceof TextView) {
            ((TextView) getChildAt(mOldLeft / mWidth)).setTextColor(textColor);
        }
        // Saved after the un-highlight above so the next call resets the title at this bar place;
        // 270 / 180 picks child 1.
        mOldLeft = mLeft;


        // The current title is highlighted and its two neighbours are recoloured.
        if (getChildAt(position) instanceof TextView) {
            // getChildAt returns null for an index out of range, and null fails instanceof, so
            // positions past the last title are skipped without error.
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
     * Titles are added after any children already present, with tags starting again at 0;
     * textColor is kept so scroll can restore it later.
     */
    public void setTitle(List<String> titles, int textColor,int size,OntitleClickListener ontitleClickListener){
        this.ontitleClickListener=ontitleClickListener;
        this.textColor=textColor;
        int pos=0;
        for(String s:titles){
            TextView tv =new TextView(context);
            tv.setTextSize(size);
            tv.setTextColor(textColor);
            tv.setText(titles.get(pos));
            // The index stored here is what onClick reads back and reports.
            tv.setTag(pos);
            tv.setPadding(15,15,15,5);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(this);
            addView(tv,childParams);
            pos++;
        }
        // Requests a new measure so onMeasure recomputes mWidth for the new child count.
        requestLayout();
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {

        // Integer division runs first, so mWidth 182 at mLeft 0 gives a bar from 45 to 135 pixels,
        // with its top at mTop and its bottom mHeight below.
        Rect rect = new Rect(mLeft + mWidth / 4, mTop, mLeft + mWidth / 4 * 3, mTop + mHeight);
        canvas.drawRect(rect, mPaint);
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View v) {
        Object tag=v.getTag();
        int index;
        // A title with no tag is treated as index 0.
        if(tag==null){
            index=0;
        }else{
            index=(Integer) tag;
        }
        if(v instanceof TextView){
            TextView title=(TextView) v;
            // The bar only moves on a tap when a listener has been set; offset 0 aligns it exactly
            // under the tapped title.
            if(ontitleClickListener!=null){
                ontitleClickListener.onClick(index,title.getText().toString());
                scroll(index, 0);
            }
        }
    }
    /**
     * 标签点击时间监听接口
     *
     */
    public interface OntitleClickListener{
        /**
         * Receives the tapped title's index, taken from its tag, and its text.
         */
        public void onClick(int position, String title);
    }

}
