/*
 * Fills index_menu2_item rows with a TopAdvertJson's title, description and image, and colors the
 * description from the item's own color string. Recycled rows take their views from a holder kept
 * in the view's tag.
 */
package net.bravera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.adapter.ArrayWapperAdapter;

import net.bravera.bean.TopAdvertJson;
import net.bravera.card.R;

import gartaro.AutoLoadCircleImageView;

public class UserCenterMenuAdapter1 extends ArrayWapperAdapter<TopAdvertJson> {

	public UserCenterMenuAdapter1(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = getInflater().inflate(R.layout.index_menu2_item, null);
			holder.icon = (AutoLoadCircleImageView) view.findViewById(R.id.icon);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.des = (TextView) view.findViewById(R.id.des);
			// Stored in the plain tag; this adapter puts nothing else there.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.title.setText(getItem(position).getTitle());
		holder.des.setText(getItem(position).getDes());
		holder.icon.load(getItem(position).getImageUrl());
		// A missing or unparsable color string is caught and printed. The description then takes
		// the layout's grey, not the color of the row this view showed before.
		try {
			String colorStr = getItem(position).getDesColor();
			// For example "#FF0000" parses to 0xFFFF0000, opaque red, and the description takes
			// that color.
			int color = Color.parseColor(colorStr);
			holder.des.setTextColor(color);
		} catch (Exception e) {
			holder.des.setTextColor(getContext().getResources().getColor(R.color.text_grey));
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		TextView title, des;
		AutoLoadCircleImageView icon;
	}
}
