/*
 * Binds BusinessActivitylist entries to seller_activity_item rows showing title, creation time,
 * telephone and address. Views are cached in a ViewHolder stored in the row's plain tag, so
 * findViewById runs only when a row is first inflated.
 */
package net.bravera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import core.adapter.ArrayWapperAdapter;

import java.util.List;

import net.bravera.bean.BusinessActivitylist;
import net.bravera.card.R;

public class SellerActivityListAdapter extends ArrayWapperAdapter<BusinessActivitylist> {
	public SellerActivityListAdapter(Context context, List<BusinessActivitylist> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, android.view.ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.seller_activity_item, null);
			holder.Title = (TextView) convertView.findViewById(R.id.Title);
			holder.Address = (TextView) convertView.findViewById(R.id.Address);
			holder.CreateTime = (TextView) convertView.findViewById(R.id.CreateTime);
			holder.Telephone = (TextView) convertView.findViewById(R.id.Telephone);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each field passes through string concatenation, so a null value shows as the text "null"
		// rather than an empty line.
		holder.Title.setText(""+getItem(position).getTitle());
		holder.CreateTime.setText(""+getItem(position).getCreateTime()+"-"+getItem(position).getCreateTime());
		holder.Telephone.setText(""+getItem(position).getTelephone());
		holder.Address.setText(""+getItem(position).getAddress());

		return convertView;
	}

	class ViewHolder {
		public TextView Title;
		public TextView CreateTime;
		public TextView Address;
		public TextView Telephone;
		
	}
}
