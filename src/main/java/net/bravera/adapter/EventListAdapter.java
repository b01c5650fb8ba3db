/*
 * Shows each ArticlesList item as an article_list_items row that holds only a picture, loaded from
 * the item's image URL into an AutoLoadImageView cached in a ViewHolder.
 */
package net.bravera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import core.adapter.ArrayWapperAdapter;

import java.util.List;

import net.bravera.bean.ArticlesList;
import net.bravera.card.R;

import gartaro.AutoLoadImageView;

public class EventListAdapter extends ArrayWapperAdapter<ArticlesList> {

	public EventListAdapter(Context context, List<ArticlesList> objects) {
		super(context, objects);
	}



	@Override
	public View getView(int position, View convertView, android.view.ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.article_list_items, null);
			holder.main_pic = (AutoLoadImageView) convertView.findViewById(R.id.main_pic);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clearing first keeps a recycled row from showing the previous item's picture before load
		// replaces it.
		holder.main_pic.setImageDrawable(null);
		holder.main_pic.load(getItem(position).getImageUrl());
		
		return convertView;
	}

	class ViewHolder {

		public AutoLoadImageView main_pic;


	}
}
