/*
 * Lists news items page by page and opens a detail dialog for a tapped item. A pull-to-refresh or
 * load-more gesture sets the page fields and calls initData, which fetches one page without a
 * progress dialog. The response callback replaces or appends rows depending on flag. It reads from
 * the same server list address and parses rows into the same bean type as the message screen.
 */
package net.bravera.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.activity.BaseActivity;
import core.util.CommonUtil;
import core.util.Constant;
import core.util.SilentLoadDataFromServer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.adapter.NewsListAdapter;
import net.bravera.bean.MessageList;
import net.bravera.card.R;
import net.bravera.dialog.NewsDetailDialog;

public class NewsActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	private BGARefreshLayout refreshLayout;
	private NewsListAdapter adapter;
	private ListView listView;

	
	/**
	 * Page requested next: 1 after a refresh, one higher per load-more, and one lower again if
	 * that load-more fails.
	 */
	private int currentPage=1;
	/**
	 * 0 for a refresh and 1 for a load-more; it decides whether the response clears the list.
	 */
	private int flag = 0;

	/**
	 * Set to false by an empty page or Status 5; only a refresh sets it back to true.
	 */
	private boolean isHasMore = true;
	private boolean isFirstLoad = true;
	

	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.news_layout);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
	}

	@Override
	protected void findView() {

		listView = (ListView) findViewById(R.id.listView);
		// Starts with no rows; processData fills it.
		adapter = new NewsListAdapter(context, new ArrayList<MessageList>());
		listView.setAdapter(adapter);

	}


	@Override
	protected void setListener() {
		// The header text is set here, not in findView.
		setHeadText("新闻公告");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageList vo = (MessageList) parent.getAdapter().getItem(position);
				if(vo !=null){
					NewsDetailDialog dialog = new NewsDetailDialog(context, vo.getID());
					dialog.show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		String url = Constant.MessageList;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("page", currentPage+"");
		// All three callbacks end both refresh indicators, so neither spinner is left running
		// whatever the outcome.
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "get", null, new SilentLoadDataFromServer.DataCallback() {
			@Override
			public void processFile(File f) {
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
			}
			
			@Override
			public void processError(String errorMsg) {
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
				// A failed load-more gives its page back, so the next one asks for it again.
				if(flag == 1){
					currentPage--;
				}
				CommonUtil.showToast(errorMsg, context);
			}
			
			@Override
			public void processData(String result) {
				// Stopping the indicators before parsing keeps them from spinning when parsing
				// throws into the catch below.
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
				try {
					JSONObject obj = JSON.parseObject(result);
					if(obj.getInteger("Status")==1){
						List<MessageList> lsvo = JSON.parseArray(obj.getString("ds"), MessageList.class);
						if(lsvo != null && lsvo.size()>0) {
							// A first page or a refresh clears the adapter before adding rows; a
							// later load-more page is added after the rows already shown.
							if(currentPage == 1 || flag == 0){
								if(adapter != null){
									adapter.clear();
									adapter.addAll(lsvo);
								}
							}else {
								// Example: 20 rows shown gives oldCount 19, so after appending the
								// list is positioned at row 19 rather than back at the top.
								int oldCount = adapter.getCount() - 1;
								adapter.addAll(lsvo);
								listView.setSelection(oldCount);
							}
						}else{
							// An empty page is past the last one.
							isHasMore = false;
						}
					}else{
						// A non-1 Status shows the server's Message text; Status 5 means no more
						// pages.
						if(obj.getInteger("Status")==5){
							isHasMore = false;
						}
						CommonUtil.showToast(obj.getString("Message"), context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}



	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Start again from the first page and allow load-more again.
		currentPage = 1;
		flag = 0;
		isHasMore = true;
		initData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Past the last page nothing more is requested.
		if(!isHasMore){
			return false;
		}
		currentPage = currentPage+1;
		flag = 1;
		initData();
		// Always true at this point, because a false isHasMore returned early above.
		return isHasMore;
	}
}
