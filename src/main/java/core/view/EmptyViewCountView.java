/*
 * Inflates empty_view_count_view into itself and exposes its two text views, one for the current
 * position and one for the total count, so that callers can set the text directly.
 */
package core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.bravera.card.R;

public class EmptyViewCountView extends LinearLayout{

    private TextView mCurrentPositionView;
    private TextView mTotalCountView;

    public EmptyViewCountView(Context context) {
        super(context);
        initView();
    }

    public EmptyViewCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyViewCountView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor runs this. Both getters return the views found here, or null if the layout
     * has no view with that id.
     */
    private void initView() {
        inflate(getContext(), R.layout.empty_view_count_view, this);
        mCurrentPositionView= (TextView) findViewById(R.id.tv_current_position);
        mTotalCountView= (TextView) findViewById(R.id.tv_total_count);
    }

    public TextView getCurrentPositionView() {
        return mCurrentPositionView;
    }

    public TextView getTotalCountView() {
        return mTotalCountView;
    }
}
