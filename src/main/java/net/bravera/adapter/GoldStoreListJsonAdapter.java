/*
 * Binds GoldStoreListJson store records to seller_list_items rows and opens
 * GoldSellerDetailActivity when a row is tapped. Each row view holds two tags: the ViewHolder
 * under the key R.layout.seller_list_items and the currently bound item in its plain tag. The
 * click listener is attached once when a row is inflated and reads the plain tag, so after
 * recycling it still opens the item that getView bound last.
 */
package net.bravera.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import core.adapter.ArrayWapperAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

import net.bravera.activity.GoldSellerDetailActivity;
import net.bravera.bean.GoldStoreListJson;
import net.bravera.card.R;

import gartaro.AutoLoadImageView;

public class GoldStoreListJsonAdapter extends ArrayWapperAdapter<GoldStoreListJson> {

	public GoldStoreListJsonAdapter(List<GoldStoreListJson> items, Context context) {
		super(context,items);
		this.context = context;
	}

	/**
	 * Used to build and start the detail Intent from the click listener.
	 */
	private Context context;

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm");

	/**
	 * Null observers are ignored instead of reaching the superclass.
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
					R.layout.seller_list_items, null);
			holder.pic = (AutoLoadImageView) convertView.findViewById(R.id.pic);
			holder.storeName = (TextView) convertView.findViewById(R.id.storeName);
			holder.storeAddress = (TextView) convertView.findViewById(R.id.storeAddress);
			holder.storeArea = (TextView) convertView.findViewById(R.id.storeArea);
			holder.tel = (TextView) convertView.findViewById(R.id.tel);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			// Stored under a key because the plain tag is reserved for the bound item.
			convertView.setTag(R.layout.seller_list_items, holder);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// 点击进入商家详细页面
					GoldStoreListJson vo = (GoldStoreListJson) v.getTag();
					if (vo!=null) {
						Intent intent = new Intent(context, GoldSellerDetailActivity.class);
						// The whole item goes in the extra "data", so GoldStoreListJson must be a
						// type Intent extras accept, such as Serializable or Parcelable.
						intent.putExtra("data", vo);
						context.startActivity(intent);
					}
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag(R.layout.seller_list_items);
		}
		holder.pic.setTag(position);
		// Overwrites the plain tag on every bind; the click listener depends on it.
		convertView.setTag(getItem(position));
		holder.storeName.setText(""+getItem(position).storeName);
		// Fields are read directly, and concatenation shows null values as "null".
		holder.storeArea.setText(""+getItem(position).cityName+"-"+getItem(position).areaName);
		holder.tel.setText(""+getItem(position).storeTel);
		holder.pic.load(getItem(position).storeAvatar);
		// Address is passed without concatenation, so a null address leaves the text empty instead
		// of showing "null".
		holder.storeAddress.setText(getItem(position).address);
		return convertView;
	}

	static class ViewHolder {
		AutoLoadImageView pic;
		TextView storeName;
		TextView storeAddress;
		TextView storeArea;
		TextView tel;
		TextView type;

		public TextView info;
	}
}
