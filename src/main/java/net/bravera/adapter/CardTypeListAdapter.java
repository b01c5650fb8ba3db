/*
 * Binds CardCategory items to card_type_list_items rows with a title and a picture, plus a detail
 * button that opens a Webdialog built from the item's title and SRC. The button's click listener
 * is created once per inflated row and reads the item from the button's tag. getView replaces that
 * tag on every bind, so a recycled row opens the item it currently shows.
 */
package net.bravera.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import core.adapter.ArrayWapperAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

import net.bravera.bean.CardCategory;
import net.bravera.card.R;
import net.bravera.dialog.Webdialog;

import gartaro.AutoLoadImageView;

public class CardTypeListAdapter extends ArrayWapperAdapter<CardCategory> {

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm");

	public CardTypeListAdapter(Context context, List<CardCategory> data) {
		super(context, data);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public View getView(final int position, View convertView, android.view.ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.card_type_list_items, null);
			holder.cardName = (TextView) convertView.findViewById(R.id.cardName);
			holder.pic = (AutoLoadImageView) convertView.findViewById(R.id.pic);
			holder.detail = (Button) convertView.findViewById(R.id.detail);
			// Reading the item from v instead of capturing position keeps this listener correct
			// after the row is recycled.
			holder.detail.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// 点击弹出卡片详情网页
					CardCategory vo = (CardCategory) v.getTag();
					// A button whose tag holds no item does nothing when clicked.
					if (vo != null) {
						new Webdialog(getContext(),vo.getSTitle(), vo.getSRC(),true).show();
					}
				}
			});

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.pic.setTag(position);
		
		// This must run on every bind because the click listener reads the item from this tag.
		holder.detail.setTag(getItem(position));
		holder.pic.load(getItem(position).getImageUrl());
		holder.cardName.setText(getItem(position).getSTitle());
		return convertView;
	}

	static class ViewHolder {
		AutoLoadImageView pic;
		public Button detail;
		public TextView cardName;

	}
}
