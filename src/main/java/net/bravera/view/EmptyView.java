/*
 * A placeholder view for empty screens. AndroidAnnotations inflates the common_empty layout and
 * injects common_empty_text, and setData replaces that text.
 */
package net.bravera.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.bravera.card.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.common_empty)
public class EmptyView extends RelativeLayout {

	@ViewById
	protected TextView common_empty_text;

	public EmptyView(Context context) {
		super(context);
	}

	public void setData(String text) {
		common_empty_text.setText(text);

	}

}
