package comm.mike.expandtabview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs; tapping a tab shows its view in a PopupWindow below the row, tapping it again
 * (or onPressBack) closes it.
 */
public class ExpandTabView extends LinearLayout {
	private final List<TextView> tabs = new ArrayList<TextView>();
	private List<View> views = new ArrayList<View>();
	private FrameLayout panel;
	private PopupWindow popupWindow;
	private int selected = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setValue(List<String> titles, List<View> views) {
		this.views = views;
		removeAllViews();
		tabs.clear();
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(padding, padding, padding, padding);
			tab.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
					new int[] { 0xff00a0e9, 0xff333333 }));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing() && selected == position) {
						onPressBack();
					} else {
						open(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
		}
		panel = new FrameLayout(getContext());
		panel.setBackgroundColor(Color.WHITE);
		popupWindow = new PopupWindow(panel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				select(-1);
			}
		});
	}

	private void open(int position) {
		select(position);
		panel.removeAllViews();
		panel.addView(views.get(position), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(this);
		}
	}

	private void select(int position) {
		selected = position;
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setSelected(i == position);
		}
	}

	/** Closes the open tab's popup; false when none was open. */
	public boolean onPressBack() {
		if (popupWindow == null || !popupWindow.isShowing()) {
			return false;
		}
		popupWindow.dismiss();
		return true;
	}

	public String getTitle(int position) {
		return tabs.get(position).getText().toString();
	}

	public void setTitle(String title, int position) {
		tabs.get(position).setText(title);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}
}
