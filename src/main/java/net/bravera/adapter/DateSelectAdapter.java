/*
 * Shows a list of Date values as date_list_item rows, each titled with its day of month. Null
 * entries render as blank rows, and each non-null row stores its position on the row view under
 * the R.id.title key.
 */
package net.bravera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import core.adapter.ArrayWapperAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.bravera.card.R;

/**
 * 日期选择适配器
 * 行数据是日期
 */
public class DateSelectAdapter extends ArrayWapperAdapter<Date> {

	public DateSelectAdapter(Context context, List<Date> objects) {
		super(context, objects);
	}

	private int selectBegin = -1;
	private int selectEnd = -1;

	@Override
	public View getView(int position, View convertView, android.view.ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.date_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Example: a Date falling on the 5th of a month gives the title "5"; Calendar.getInstance
		// uses the default time zone.
		if (getItem(position) != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(getItem(position));
			holder.title.setText(c.get(Calendar.DAY_OF_MONTH)+"");
			// This uses a keyed tag, so the ViewHolder in the plain tag is not overwritten.
			convertView.setTag(R.id.title, position);
		} else {

			holder.title.setText("");
		}

		return convertView;
	}

	class ViewHolder {

		TextView title;
		public TextView comment;
	}
}
