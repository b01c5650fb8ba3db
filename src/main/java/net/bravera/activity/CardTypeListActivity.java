/*
 * Shows the card categories fetched from the server in a list; tapping one opens a Webdialog with
 * that category's STitle and SRC. initData sends an empty request, and on Status 1 it builds a
 * fresh adapter around the returned rows and puts it on the list. Pull-down and load-more both end
 * in initData, which never reads currentPage or flag, so every load fetches and replaces the whole
 * list.
 */
package net.bravera.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.activity.BaseActivity;
import core.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.adapter.CardTypeListAdapter;
import net.bravera.bean.CardCategory;
import net.bravera.card.R;
import net.bravera.dialog.Webdialog;

/**
 * 卡片种类
 */
public class CardTypeListActivity extends BaseActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
	WindowManager.LayoutParams p;
	//当前第几页
	private int currentPage = 1;
	//0=刷新数据 1加载更多数据
	private int flag = 0;
	//是否还有更多数据
	private boolean isHasMore = true;
	//首先加载数据
	private boolean isFirstLoad = true;

	// UI Object
	private ListView listView;
	// Refresh data
	private BGARefreshLayout refreshLayout;
	private TextView head_title;
	private ImageView head_goback;
	private ImageView head_operate;

	// 列表
	private CardTypeListAdapter adapter;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.card_type_list);
		// The refresh layout is looked up right after setContentView, because findViewById finds
		// only views of a layout that is already set.
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
	}

	@Override
	protected void findView() {
		head_goback = (ImageView) findViewById(R.id.head_goback);
		head_title = (TextView) findViewById(R.id.head_title);
		head_operate = (ImageView) findViewById(R.id.head_operate);
		head_operate.setVisibility(View.INVISIBLE);
		head_title.setText("卡片种类");

		head_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 卡片种类列表
		listView = (ListView) findViewById(R.id.listView);
		// Starts empty; initData replaces this adapter instead of filling it.
		adapter = new CardTypeListAdapter(context, new ArrayList<CardCategory>());
		listView.setAdapter(adapter);

          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from whichever adapter the list holds at tap time, which is the
				// one set by the last successful load.
				CardCategory vo  = (CardCategory) parent.getAdapter().getItem(position);
				if (vo!=null) {
					Webdialog dialog = new Webdialog(context, vo.getSTitle(), vo.getSRC(), true);
					dialog.show();
				}

			}
		});



	}

	@Override
	protected void setListener() {

	}

	/** 初始化列表 **/
	@Override
	protected void initData() {
		// 从网络上获取数据
		String url = Constant.ArticlesCardCategory;
		HashMap<String, String> post = new HashMap<String, String>();
		getDataFromServer(url, post, "get", null, new DataCallback() {

			@Override
			public void processData(String response) {
				//取消更新状态
				refreshLayout.endLoadingMore();
				// Both indicators end before parsing, so an answer that fails or has another
				// status still stops the spinners.
				refreshLayout.endRefreshing();
				try {
					JSONObject obj = JSON.parseObject(response);

					// Any other status, or a missing one (which throws when unboxed and is
					// caught), leaves the current list in place.
					if (obj.getInteger("Status") == 1) {
						// 获取列表数据
						List<CardCategory> lsvo = JSON.parseArray(obj.getString("ds"), CardCategory.class);
						// A new adapter is set instead of clearing the old one, so each successful
						// load shows exactly the returned rows, e.g. 8 rows returned means 8 rows
						// shown.
						adapter= new CardTypeListAdapter(context, lsvo);
						listView.setAdapter(adapter);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "正在加载活动数据", false, false);
	}


	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {

		default:
			break;
		}

	}




	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// The page and flag are reset, but initData sends neither, so this only reloads the list.
		currentPage = 1;
		flag = 0;
		initData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// isHasMore is never set false in this class, so load-more returns true every time and
		// each call refetches and replaces the full list.
		currentPage++;
		flag = 1;
		initData();
		return isHasMore;
	}

}
