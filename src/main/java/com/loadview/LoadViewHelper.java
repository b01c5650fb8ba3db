package com.loadview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Puts a state view (loading, error or empty, with a message and a button) in the place of the
 * given view, and puts the view back on restore. The view must have a parent.
 */
public class LoadViewHelper {
	private View view;
	private LinearLayout stateView;
	private ProgressBar progress;
	private TextView message;
	private Button button;

	public LoadViewHelper(View view) {
		this.view = view;
		Context context = view.getContext();
		stateView = new LinearLayout(context);
		stateView.setOrientation(LinearLayout.VERTICAL);
		stateView.setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		message = new TextView(context);
		message.setGravity(Gravity.CENTER);
		button = new Button(context);
		stateView.addView(progress);
		stateView.addView(message);
		stateView.addView(button);
	}

	public void showLoading(String msg) {
		show(msg, null, null);
	}

	public void showError(String msg, String buttonText, View.OnClickListener listener) {
		show(msg, buttonText, listener);
	}

	public void showEmpty(String msg, String buttonText, View.OnClickListener listener) {
		show(msg, buttonText, listener);
	}

	/** Shows the view again; does nothing when it is shown. */
	public void restore() {
		swap(stateView, view);
	}

	// Without a button text it is the loading state: spinner, no button.
	private void show(String msg, String buttonText, View.OnClickListener listener) {
		progress.setVisibility(buttonText == null ? View.VISIBLE : View.GONE);
		message.setText(msg);
		button.setText(buttonText);
		button.setOnClickListener(listener);
		button.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
		swap(view, stateView);
	}

	private void swap(View from, View to) {
		ViewGroup parent = (ViewGroup) from.getParent();
		if (parent == null) {
			return;
		}
		int index = parent.indexOfChild(from);
		parent.removeViewAt(index);
		parent.addView(to, index, from.getLayoutParams());
	}
}
