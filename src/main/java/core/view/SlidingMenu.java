/*
 * Keeps one menu panel behind whatever content attachView supplies and moves that content's
 * translationX between 0 and the panel width. setOpen sets the open flag at once and slides the
 * content; the panel is made visible on opening and hidden only once a close has finished. Touches
 * pass through onInterceptTouchEvent, which claims suitable drags and taps, and then onTouchEvent,
 * which tracks the finger and settles on release.
 */
package core.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import core.activity.BaseActivityGroup;
import net.bravera.activity.ArticleListActivity;
import net.bravera.activity.SellerActivityActivity;
import net.bravera.card.R;

/**
 * Side menu shared by the whole app: a FrameLayout holding the menu panel under the wrapped content.
 * Opening slides the content right by the panel width; a horizontal drag or toggle() opens and closes it.
 */
public class SlidingMenu extends FrameLayout {
	private static SlidingMenu instance;
	private final LinearLayout menu;
	private final int menuWidth, touchSlop;
	private View content;
	private Context host;
	/**
	 * open is the target state and changes before any slide starts; dragging turns true once a
	 * move passes the touch slop and lasts until release.
	 */
	private boolean open, dragging;
	private float downX, downY, startX;
	/**
	 * Runs at the end of a slide and checks open again, so a menu reopened in the meantime keeps
	 * its panel.
	 */
	private final Runnable hideMenu = new Runnable() {
		@Override
		public void run() {
			if (!open) {
				menu.setVisibility(INVISIBLE);
			}
		}
	};

	private SlidingMenu(Context context) {
		super(context);
		menuWidth = (int) (240 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(0xff2d3238);
		menu.setClickable(true);
		menu.setPadding(0, menuWidth / 8, 0, 0);
		addEntry("活动", ArticleListActivity.class, true);
		addEntry("商户活动", SellerActivityActivity.class, false);
		menu.setVisibility(INVISIBLE);
		// Added first, so content added later by attachView is drawn over it.
		addView(menu, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
	}

	public static SlidingMenu getInstance(Context context) {
		if (instance == null) {
			// Built on the application context; screens are started through the host passed to
			// attachView.
			instance = new SlidingMenu(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * inFrame: the screen is put into the host's frame under the menu (as tab 1 puts the home page), else started on its own.
	 */
	private void addEntry(String title, final Class<?> screen, final boolean inFrame) {
		TextView item = new TextView(getContext());
		item.setText(title);
		item.setTextColor(Color.WHITE);
		item.setTextSize(18);
		item.setPadding(menuWidth / 10, menuWidth / 16, menuWidth / 10, menuWidth / 16);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context c = host != null ? host : getContext();
				// This path needs the context to be a BaseActivityGroup whose layout holds
				// radioButton1 inside a RadioGroup, or the casts throw.
				if (inFrame) {
					((BaseActivityGroup) c).setContainerView(screen.getSimpleName(), screen);
					// the home tab no longer shows, so tapping it loads the home page again
					((RadioGroup) ((android.app.Activity) c).findViewById(R.id.radioButton1).getParent()).clearCheck();
				} else {
					Intent intent = new Intent(c, screen);
					// A context that is not an activity, such as the application context when no
					// host is set, needs NEW_TASK.
					if (!(c instanceof android.app.Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					c.startActivity(intent);
				}
				setOpen(false, true);
			}
		});
		menu.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Puts content over the menu panel (replacing earlier content); host starts the menu's screens.
	 */
	public SlidingMenu attachView(Context host, View content) {
		this.host = host;
		// Only one content view is kept over the panel.
		if (this.content != null) {
			removeView(this.content);
		}
		this.content = content;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOpen(false, false);
		return this;
	}

	public void destroy() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		removeAllViews();
		content = null;
		host = null;
		instance = null;
	}

	public void toggle() {
		setOpen(!open, true);
	}

	/**
	 * Tells a horizontally scrolling child (a pager) whether it keeps the drag: it does while the
	 * menu is closed; while open the drag belongs to the menu.
	 */
	public boolean touchScrollLayout(MotionEvent ev) {
		return !open;
	}

	private void setOpen(boolean open, boolean animate) {
		this.open = open;
		if (open) {
			menu.setVisibility(VISIBLE);
		}
		if (content == null) {
			return;
		}
		// Cancelling first makes the new slide start from the current position; hideMenu runs only
		// when a slide ends normally.
		content.animate().cancel();
		if (animate) {
			content.animate().translationX(open ? menuWidth : 0).setDuration(200).withEndAction(hideMenu);
		} else {
			content.setTranslationX(open ? menuWidth : 0);
			hideMenu.run();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture records where it started and where the content stood, so a drag
			// continues from either position.
			downX = ev.getX();
			downY = ev.getY();
			startX = content.getTranslationX();
			dragging = false;
			// while open, a touch on the pushed-aside content closes the menu (tap or drag)
			return open && downX > menuWidth;
		case MotionEvent.ACTION_MOVE:
			// E.g. when closed with a slop of 24, dx 30 with dy 10 is taken and starts opening,
			// while dx -30 is left to the child.
			float dx = ev.getX() - downX;
			// drag right opens, drag left closes
			return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && (dx > 0) != open;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (dragging || Math.abs(dx) > touchSlop) {
				dragging = true;
				menu.setVisibility(VISIBLE);
				content.animate().cancel();
				// Clamped to 0..menuWidth; with a 720 px panel, starting open at 720 and moving by
				// -200 puts the content at 520.
				content.setTranslationX(Math.max(0, Math.min(menuWidth, startX + dx)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release without a drag while open closes the menu; this is how a tap on
			// pushed-aside content, claimed at down, takes effect.
			if (dragging) { // a drag decides by how far it went
				// Half the panel decides: with 720 px, releasing at 400 opens and at 300 closes.
				setOpen(content.getTranslationX() > menuWidth / 2, true);
			} else if (open) {
				setOpen(false, true);
			}
			dragging = false;
			break;
		}
		return true;
	}
}
