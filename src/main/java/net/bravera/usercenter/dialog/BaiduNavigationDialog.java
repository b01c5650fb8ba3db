/*
 * Shows a title-less list with one entry and a cancel button. Picking the entry sends the stored
 * coordinates out so the system chooses the map app; the cancel button only dismisses.
 */
package net.bravera.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.bravera.card.R;

/**
 * Offers 地图导航 for a point; the choice hands its coordinates to a navigation app through a
 * geo: ACTION_VIEW intent. dismissOnStart closes the dialog once the app is started.
 */
public class BaiduNavigationDialog extends Dialog {
	private Context context;
	/**
	 * Kept as strings and joined verbatim, so they must already be decimal degrees.
	 */
	private String lat;
	private String lng;
	private boolean dismissOnStart;

	public BaiduNavigationDialog(Context context, String lat, String lng, boolean dismissOnStart) {
		super(context, R.style.mydialog2);
		this.context = context;
		this.lat = lat;
		this.lng = lng;
		this.dismissOnStart = dismissOnStart;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customer_dialog_list_layout);
		ListView list = (ListView) findViewById(R.id.message);
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.item_dialog_list, R.id.tvTitle, new String[] { "地图导航" }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				navigate();
			}
		});
		findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void navigate() {
		String point = lat + "," + lng;
		// E.g. lat 31.2 and lng 121.5 give geo:31.2,121.5?q=31.2,121.5; the q part asks the map
		// app to mark that point.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
		// Lets the start work when the stored context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// When dismissOnStart is false the dialog stays open after the map app starts.
		if (dismissOnStart) {
			dismiss();
		}
	}
}
