/*
 * Binds BusinessActivitylist items to rows of the seller_yh_list_item layout, showing each item's
 * content as HTML and its creation time in the two time views. Recycled rows reuse a view holder
 * stored under a keyed tag. The plain tag is reset on every bind to the item the row now shows, so
 * code holding a row view can read its item back through getTag().
 */
package net.bravera.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.adapter.ArrayWapperAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

import net.bravera.bean.BusinessActivitylist;
import net.bravera.bean.SellerDetail;
import net.bravera.card.R;

public class SellerYhListAdapter extends ArrayWapperAdapter<BusinessActivitylist> {

	/**
	 * A null observer is ignored instead of being handed to the superclass.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	private SellerDetail sellerDetail;

	public SellerYhListAdapter(List<BusinessActivitylist> lsBusinessActivitylist, Context context, SellerDetail sellerDetail) {
		// getView reads the list back through getItem and the context through getContext, so both
		// must be supplied here.
		super(context, lsBusinessActivitylist);
		this.context = context;
		this.sellerDetail = sellerDetail;
	}

	static class ViewHolder {
		TextView info;
		public TextView stime;
		public TextView etime;
	}

	private Context context;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(getContext()).inflate(R.layout.seller_yh_list_item, null);
			holder.info = (TextView) view.findViewById(R.id.info);
			holder.stime = (TextView) view.findViewById(R.id.stime);
			holder.etime = (TextView) view.findViewById(R.id.etime);
			// Keyed by the layout id because the plain tag slot is overwritten with the row's item
			// on every bind.
			view.setTag(R.layout.seller_yh_list_item, holder);
		} else {
			holder = (ViewHolder) view.getTag(R.layout.seller_yh_list_item);
		}
		view.setTag(getItem(position));
		// Decoded twice: the first pass turns escaped entities such as &lt;b&gt; into markup text,
		// and the second renders that markup. Appending "" turns a null content into the text
		// "null".
		holder.info.setText(Html.fromHtml(Html.fromHtml(getItem(position).getContent() + "").toString()));
		holder.stime.setText(getItem(position).getCreateTime());
		holder.etime.setText(getItem(position).getCreateTime());
		return view;
	}
}
