package core.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position and the touches on it to ObservableScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView {
	private ObservableScrollViewCallbacks callbacks;
	private ScrollState scrollState = ScrollState.STOP;
	private int prevScrollY;
	private boolean firstScroll, dragging;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollState = t > prevScrollY ? ScrollState.UP : t < prevScrollY ? ScrollState.DOWN : ScrollState.STOP;
		prevScrollY = t;
		if (callbacks != null) {
			callbacks.onScrollChanged(t, firstScroll, dragging);
		}
		firstScroll = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (callbacks != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				firstScroll = dragging = true;
				callbacks.onDownMotionEvent();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				firstScroll = dragging = false;
				callbacks.onUpOrCancelMotionEvent(scrollState);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
