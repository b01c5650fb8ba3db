/*
 * Builds the parent dialog with null as its second constructor argument, then marks three rows
 * GONE after the parent's onCreate has run.
 */
package net.bravera.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.bravera.card.R;

/**
 * SettingDialog for a visitor: push switch, feedback and update check; the member rows (profile,
 * password, logout) are hidden.
 */
public class NoLoginSettingDialog extends SettingDialog {

	public NoLoginSettingDialog(Context context) {
		super(context, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GONE rather than INVISIBLE, so the remaining rows close up without gaps.
		findViewById(R.id.info).setVisibility(View.GONE);
		findViewById(R.id.change_pass).setVisibility(View.GONE);
		findViewById(R.id.login_out).setVisibility(View.GONE);
	}
}
