/*
 * Adapts a GridMenu list into cells built entirely in code: a vertical LinearLayout with a 40 dp
 * icon above a one-line, centred title. A new cell is made only when no view is recycled; a
 * recycled cell is just refilled through its children by index.
 */
package net.bravera.usercenter.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.vo.GridMenu;

import java.util.List;

/**
 * Grid of menu entries: each cell shows the entry's icon above its title (built in code, since
 * index_menu2_item is a wide row).
 */
public class UserCenterMenuAdapter extends BaseAdapter {
	private List<GridMenu> items;
	private Context context;

	public UserCenterMenuAdapter(List<GridMenu> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing.
		return items == null ? 0 : items.size();
	}

	@Override
	public GridMenu getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view must be a cell made here, since the cast and the child order below rely
		// on it.
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			// 40 dp in pixels, e.g. 120 px at density 3; a quarter of it pads above and below.
			int size = (int) (40 * context.getResources().getDisplayMetrics().density);
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, size / 4, 0, size / 4);
			cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
			TextView title = new TextView(context);
			title.setGravity(Gravity.CENTER);
			title.setSingleLine(true);
			cell.addView(title);
		}
		GridMenu vo = getItem(position);
		((ImageView) cell.getChildAt(0)).setImageResource(vo.getResId());
		((TextView) cell.getChildAt(1)).setText(vo.getTitle());
		return cell;
	}
}
