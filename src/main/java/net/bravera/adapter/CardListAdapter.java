/*
 * Binds CardList records to card_list_items rows, showing each card's number and end date. A
 * ViewHolder kept in the row's plain tag caches the three text views, so recycled rows skip
 * findViewById.
 */
package net.bravera.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import core.adapter.ArrayWapperAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

import net.bravera.card.R;
import net.bravera.test.CardList;

/**
 * 
 * 卡包记录的适配器
 */
public class CardListAdapter extends ArrayWapperAdapter<CardList> {

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm");
	public CardListAdapter(Context context, List<CardList> data) {
		super(context, data);
	}

	/**
	 * Ignores null observers instead of passing them on to the superclass.
	 */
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
					R.layout.card_list_items, null);
			holder.no = (TextView) convertView.findViewById(R.id.no);
			holder.EndTime = (TextView) convertView.findViewById(R.id.EndTime);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Tagged with the current position on every bind, so a recycled row never carries its old
		// position.
		holder.money.setTag(position);

		// String concatenation shows a null card number or end date as the text "null".
		holder.no.setText(""+getItem(position).getCardNo());
		holder.EndTime.setText(""+getItem(position).getCardEndDate());
		
		return convertView;
	}

	static class ViewHolder {
		public TextView money;
		public TextView EndTime;
		public TextView no;

	}
}
