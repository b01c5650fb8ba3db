/*
 * fill rebuilds one child per adapter item whenever the adapter is set or reports a change. place
 * walks the visible children left to right and wraps them into rows. onMeasure measures the
 * children and calls place without layout to get the height; onLayout calls place again to
 * position the children.
 */
package core.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Shows an adapter's item views side by side in rows that wrap at the right edge.
 */
public class AutoViewGroup extends ViewGroup {
	private Adapter adapter;
	private OnitemClickListener listener;
	/**
	 * spacing is the gap between items and between rows; widest is the right edge of the widest
	 * row plus padding, refreshed by every place call.
	 */
	private int spacing, widest;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public AutoViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp in pixels, e.g. 16 px at density 2.
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Runs even when the adapter is null, which just empties the group.
		fill();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setOnitemClickListener(OnitemClickListener listener) {
		this.listener = listener;
	}

	private void fill() {
		removeAllViews();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int position = i;
			// No convertView is passed, so every change creates all item views anew.
			final View item = adapter.getView(i, null, this);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnitemClick(AutoViewGroup.this, item, position);
					}
				}
			});
			addView(item);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		// With no width limit rows never wrap, and the measured width becomes the widest row.
		int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : Integer.MAX_VALUE;
		int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
				bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		int height = place(width, false);
		setMeasuredDimension(bounded ? width : widest, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/** Puts the children in rows within width (laying them out if layout); returns the height used. */
	private int place(int width, boolean layout) {
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The x > left padding test keeps a child wider than the row on a row of its own
			// instead of wrapping before it. E.g. width 300, no padding, spacing 16: after
			// children of 100 and 150, x is 282, so a third child of 50 would end at 332 > 300 and
			// starts a new row.
			if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			widest = Math.max(widest, x + w + getPaddingRight());
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// The top of the last row plus its tallest child and the bottom padding; with no visible
		// children, just the vertical padding.
		return y + rowHeight + getPaddingBottom();
	}

	public interface OnitemClickListener {
		void OnitemClick(AutoViewGroup parent, View item, int position);
	}
}
