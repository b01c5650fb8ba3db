/*
 * Binds MessageList entries to news_list_item rows with a title and a creation time, using the
 * same status colouring as the message rows. A ViewHolder kept in the plain tag caches both text
 * views.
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

public class NewsListAdapter extends ArrayWapperAdapter<MessageList> {
	public NewsListAdapter(Context context, List<MessageList> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, android.view.ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.news_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(""+getItem(position).getTitle());
		// Concatenation shows a null creation time as the text "null".
		holder.createTime.setText(""+getItem(position).getCreateTime());
		// Example: a status that converts to 1 gives grey text #A6A6A6, and 0 gives black. Setting
		// the colour in both branches resets rows recycled from the other state.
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
