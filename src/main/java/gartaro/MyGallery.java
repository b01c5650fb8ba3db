/*
 * A Gallery that takes horizontal drags away from its children and turns each fling into a
 * one-item step. onInterceptTouchEvent records where the finger went down and sums absolute x and
 * y travel, plus signed x travel in distance. Once x travel exceeds y travel it intercepts and
 * keeps doing so for the moves that follow. onFling compares where the finger was lifted with the
 * recorded down position and sends a left or right D-pad key. onScroll reads distance to stop
 * dragging past either end.
 */
package gartaro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public  class MyGallery extends Gallery{
	private boolean mIntercept = false;
	private float mDX = 0;
	private float mDY = 0;
	private float mLX = 0;
	private float mLY = 0;
	private int mLastAct = 0;
	private String tag="MyGallery";
	private float mLastOnDownpos=0;
	private float distance=0;

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet set) {
		super(context, set);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		int kEvent;
		// Compares against the down position recorded in onInterceptTouchEvent rather than e1; a
		// finger that ends to the right of where it went down maps to DPAD_LEFT, which moves the
		// selection to the previous item.
		if(isScrollingLeft(mLastOnDownpos,e2)){
			//Check if scrolling left
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		}
		else{
			//Otherwise scrolling right
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(kEvent, null);
		// super.onFling is never called, so the Gallery's own fling animation does not run and the
		// only movement is the single key step above.
		return false; 
	}
	private boolean isScrollingLeft(float downX, MotionEvent e2) {
		return e2.getX() > downX;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// A new gesture clears all accumulated travel, so the checks below only ever see
			// motion since this down.
			distance=0;
			mDX = 0;
			mDY = 0;
			mLX = ev.getX();
			mLY = ev.getY();
			mLastOnDownpos=ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float nX = ev.getX();
			float nY = ev.getY();
			// mDX and mDY add absolute steps while distance adds signed ones: x steps of +10 then
			// -4 give mDX 14 and distance 6.
			mDX += Math.abs(nX - mLX);
			mDY += Math.abs(nY - mLY);
			distance+=nX-mLX;
			mLX = nX;
			mLY = nY;
			// After a move has been intercepted, later moves keep being intercepted without
			// comparing x and y travel again.
			if (mIntercept && mLastAct == MotionEvent.ACTION_MOVE) {
				intercept = true;
				return intercept;
			}
			if (mDX > mDY) {
				mIntercept = true;
				intercept = true;
				mLastAct = MotionEvent.ACTION_MOVE;
				return intercept;
			}
		// A move that is not intercepted falls through to here, then to the reset and super call
		// below.
		default:
			break;
		}

		// Any event not intercepted above clears mIntercept, so the next move has to win the
		// x-over-y test again.
		mLastAct = ev.getAction();
		mIntercept = false;
		intercept = super.onInterceptTouchEvent(ev);
		return intercept;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distance is the net horizontal travel since down, and negative means the finger moved
		// left. Scrolling is blocked past the last item when moving left, and past the first when
		// moving right.
		if( (getSelectedItemPosition()<getCount()-1||!(distance<0))&&(getSelectedItemPosition()>0||!(distance>0)) )
		return    super.onScroll(e1, e2, distanceX, distanceY);
		else{
			return false;
		}

	}
}
