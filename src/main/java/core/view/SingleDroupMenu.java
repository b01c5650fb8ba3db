/*
 * A selectable list menu. init inflates view_distance into this layout and fills its ListView
 * through a TextAdapter that uses selected and normal backgrounds. Taps are reported through
 * OnSelectListener as the item's id and name. showText holds the last chosen name, starting at
 * "item1" or at the entry whose name matches mDistance.
 */
package core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import core.adapter.TextAdapter;
import core.po.CommonPo;

import java.util.ArrayList;
import java.util.List;

import net.bravera.card.R;

public class SingleDroupMenu extends RelativeLayout implements
		ViewBaseAction {
	private Context context;
	private String mDistance;
	private TextAdapter adapter;
	private ListView mListView;
	private List<CommonPo> items = new ArrayList<CommonPo>();
	private OnSelectListener mOnSelectListener;
	private String showText = "item1";

	public String getShowText() {
		return showText;
	}

	public SingleDroupMenu(Context context) {
		this(context, null);
	}

	public SingleDroupMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SingleDroupMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	/**
	 * Must run before the list shows anything. Each call inflates the layout into this view again.
	 */
	public void init(final List<CommonPo> items) {

		this.items = items;
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.view_distance, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(
				context,
				items,
				R.drawable.menu_item_selected_bg,
				R.drawable.menu_item_normal_bg);
		adapter.setTextSize(17.0F);

		// Preselects the first item whose name equals mDistance. No notify is needed because the
		// adapter is attached to the list only afterwards.
		if (mDistance != null) {

			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getName().equals(mDistance)) {
					adapter.setSelectedPositionNoNotify(i);

					showText = items.get(i).getName();
					break;
				}
			}
		}

		mListView.setAdapter(adapter);

		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View v, int position) {

				// showText changes only while a listener is set, so taps made with no listener
				// leave it unchanged.
				if (mOnSelectListener != null) {
					showText = items.get(position).getName();
					mOnSelectListener.getValue(items.get(position).getId(),
							items.get(position).getName());
				}
			}

		});
	}

	/**
	 * 设置选择监听器
	 * 
	 * @param onSelectListener
	 */
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	// 触发侦听事件
	public interface OnSelectListener {
		public void getValue(String id, String showText);
	}

	public void hide() {

	}

	@Override
	public void show() {

	}

	public void setItems(List<CommonPo> items) {
		this.items = items;
	}

	/**
	 * Builds a CommonPo from an id and a name, ready to be put in the list passed to init.
	 */
	public static CommonPo getPo(String id, String name) {
		CommonPo po = new CommonPo();
		po.setId(id);
		po.setName(name);
		return po;
	}

}
