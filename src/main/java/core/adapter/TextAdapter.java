package core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import core.po.CommonPo;
import core.util.CommonUtil;

import java.util.List;

/**
 * One-line text rows for a drop-down list; the selected row gets its own background.
 */
public class TextAdapter extends BaseAdapter {
	private Context context;
	private List<CommonPo> list;
	private int selectedResId, normalResId;
	private int selectedPos = -1;
	private float textSize = 15;
	private OnItemClickListener listener;

	public TextAdapter(Context context, List<CommonPo> list, int selectedResId, int normalResId) {
		this.context = context;
		this.list = list;
		this.selectedResId = selectedResId;
		this.normalResId = normalResId;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setSelectedPositionNoNotify(int position) {
		selectedPos = position;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			int padding = CommonUtil.dip2px(context, 12);
			view.setPadding(padding, padding, padding, padding);
		}
		view.setTextSize(textSize);
		view.setText(list.get(position).getName());
		view.setBackgroundResource(position == selectedPos ? selectedResId : normalResId);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = position;
				notifyDataSetChanged();
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	public interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}
}
