package core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over a list of items; subclasses supply getView.
 */
public abstract class ArrayWapperAdapter<T> extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<T> list;

	public ArrayWapperAdapter(Context context) {
		this(context, null);
	}

	public ArrayWapperAdapter(Context context, List<T> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list != null ? list : new ArrayList<T>();
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void addAll(Collection<? extends T> items) {
		if (items != null) {
			list.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
