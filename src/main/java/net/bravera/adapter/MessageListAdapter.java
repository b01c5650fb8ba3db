/*
 * Binds MessageList entries to pullmessage_item rows that show only the title, coloured by status.
 * A ViewHolder in the row's plain tag caches the title view.
 */
package net.bravera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;

import java.util.List;

import net.bravera.bean.MessageList;
import net.bravera.card.R;

public class MessageListAdapter extends ArrayWapperAdapter<MessageList> {
	public MessageListAdapter(Context context, List<MessageList> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, android.view.ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.pullmessage_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText("" + getItem(position).getTitle());
		// Status 1 draws the title grey and any other value black. Both branches set a colour
		// because a recycled row would otherwise keep the colour of its previous item.
		if (CommonUtil.null2Int(getItem(position).getStatus())==1)
		{
			holder.title.setTextColor(Color.parseColor("#A6A6A6"));
		}
		else{
			holder.title.setTextColor(Color.BLACK);
		}

		return convertView;
	}

	class ViewHolder {
		TextView title, content, createTime;
		
	}
}
