/*
 * Opens the merchant's offer detail screen when a row is tapped, passing the whole row bean. The
 * two gesture handlers set page, flag and isHasMore before initData, and the response callback
 * reads those fields to decide how to update the adapter. Unlike the other list screens, a Status
 * 1 response with an empty page leaves isHasMore set. Only Status 5 stops further load-more
 * requests.
 */
package net.bravera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.activity.BaseActivity;
import core.util.Constant;
import core.util.SilentLoadDataFromServer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.adapter.SellerActivityListAdapter;
import net.bravera.bean.BusinessActivitylist;
import net.bravera.card.R;

/**
 * Merchant activity list paged through the refresh layout; initData fetches currentPage.
 */
public class SellerActivityActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	private BGARefreshLayout refreshLayout;
	private SellerActivityListAdapter adapter;
	private ListView listView;

	
	/**
	 * Next page to request; a failed load-more lowers it again so the same page is asked for on
	 * the next try.
	 */
	private int currentPage=1;
	/**
	 * 0 means refresh, which replaces rows; 1 means load-more, which appends them.
	 */
	private int flag = 0;

	/**
	 * Only a Status 5 response clears this, and only a refresh sets it back.
	 */
	private boolean isHasMore = true;
	private boolean isFirstLoad = true;
	

	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.seller_activity_dialog);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
	}

	@Override
	protected void findView() {

		listView = (ListView) findViewById(R.id.listView);
		adapter = new SellerActivityListAdapter(context, new ArrayList<BusinessActivitylist>());
		listView.setAdapter(adapter);

	}


	@Override
	protected void setListener() {
		setHeadText("商户活动");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BusinessActivitylist vo = (BusinessActivitylist) parent.getAdapter().getItem(position);
				if(vo !=null){
					
					Intent intent = new Intent(context,SellerYhDetailActivity.class);
					// The tapped bean itself travels as an extra under the key
					// businessActivitylist, so the detail screen needs no further request to learn
					// which offer was tapped.
					intent.putExtra("businessActivitylist", vo);
					context.startActivity(intent);
					
				}
			}
		});
	}

	@Override
	protected void initData() {
		String url = Constant.BusinessActivitylist;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("page", currentPage+"");
		// Errors go through the base class toast, showToastMsg, rather than CommonUtil.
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
				showToastMsg(errorMsg);
			}
			
			@Override
			public void processData(String result) {
				// The indicators stop before parsing, so a body that fails to parse cannot leave
				// them spinning.
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
				try {
					JSONObject obj = JSON.parseObject(result);
					if(obj.getInteger("Status")==1){
						List<BusinessActivitylist> lsvo = JSON.parseArray(obj.getString("ds"), BusinessActivitylist.class);
						if(lsvo != null && lsvo.size()>0) {
							// Page 1 or a refresh clears the adapter and adds the rows; later
							// pages are added after them.
							if(currentPage == 1 || flag == 0){
								if(adapter != null){
									adapter.clear();
									adapter.addAll(lsvo);
								}
							}else {
								// With 8 rows shown, oldCount is 7; after appending, the list sits
								// at row 7, the last of the earlier rows.
								int oldCount = adapter.getCount() - 1;
								adapter.addAll(lsvo);
								listView.setSelection(oldCount);
							}
						}
					}else if(obj.getInteger("Status")==5){
						if(adapter.getCount() == 0){
							showToastMsg("没有信息");
						}
						isHasMore = false;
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
		// Resets the page state so the request below fetches page 1 and replaces the list.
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
		currentPage++;
		flag = 1;
		initData();
		return isHasMore;
	}
}
