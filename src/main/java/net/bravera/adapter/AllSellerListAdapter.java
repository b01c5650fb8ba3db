/*
 * Binds SellerList items to rows of the seller_list_items1 layout, showing name, city and area,
 * telephone, address and a picture loaded from the item's image URL. Rows are recycled through a
 * ViewHolder kept on the row view under the key R.layout.seller_list_items, so the five child
 * views are looked up only when a row is first inflated.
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

import net.bravera.bean.SellerList;
import net.bravera.card.R;

import gartaro.AutoLoadImageView;

public class AllSellerListAdapter extends ArrayWapperAdapter<SellerList> {
	public AllSellerListAdapter(Context context,List<SellerList> items)
	{
		super(context, items);
		this.context = context;
	}
	private Context context;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm");

	/**
	 * Null observers are dropped here instead of being passed on to the superclass.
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
					R.layout.seller_list_items1, null);
			holder.pic = (AutoLoadImageView) convertView.findViewById(R.id.pic);
			holder.storeName = (TextView) convertView.findViewById(R.id.storeName);
			holder.storeAddress = (TextView) convertView.findViewById(R.id.storeAddress);
			holder.tel = (TextView) convertView.findViewById(R.id.tel);
			holder.storeArea = (TextView) convertView.findViewById(R.id.storeArea);
			// A keyed tag leaves the plain tag free; the else branch must read back with this same
			// key.
			convertView.setTag(R.layout.seller_list_items, holder);

		} else {
			holder = (ViewHolder) convertView
					.getTag(R.layout.seller_list_items);
		}


		// Refreshed on every bind so a recycled image view carries the current position, not the
		// one it showed before.
		holder.pic.setTag(position);

		holder.storeName.setText(""+getItem(position).getName());
		// String concatenation turns null fields into the text "null"; for example city "A" and
		// area "B" show as "A-B".
		holder.storeArea.setText(""+getItem(position).getCityName()+"-"+getItem(position).getAreaName());
		holder.tel.setText(""+getItem(position).getTelephone());
		// Appending "" turns a null URL into the string "null" before load is called.
		holder.pic.load(getItem(position).getImageUrl() + "");
		holder.storeAddress.setText(getItem(position).getAddress() + "");
		return convertView;
	}

	static class ViewHolder {
		AutoLoadImageView pic;
		TextView storeName;
		TextView storeAddress;
		TextView tel;
		public TextView storeArea;
	}
}
