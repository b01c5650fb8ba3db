/*
 * Shows a paged list of articles under a menu button that toggles the sliding menu and a button
 * that opens the dialer. initData fetches the page in currentPage; the refresh and load-more
 * callbacks set currentPage and flag first, so one request serves both, and the reply replaces the
 * list for page 1 or flag 0 and is appended otherwise. A tapped item opens ArticleDetailActivity,
 * and any status other than 1 asks the user to log in and then requests that page again.
 */
package net.bravera.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.activity.BaseActivity;
import core.util.CommonUtil;
import core.util.Constant;
import core.view.SlidingMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.adapter.EventListAdapter;
import net.bravera.bean.ArticlesList;
import net.bravera.card.R;
import net.bravera.dialog.LoginDialog;

public class ArticleListActivity extends BaseActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
	private static final String TAG = "ArticleListActivity";
	private EventListAdapter adapter;
	private int currentPage = 1;
	/**
	 * 0 replaces the list and 1 appends; a retry after login sets it back to 0.
	 */
	private int flag=0; 
	private ListView listView;
	/**
	 * Cleared by a Status 1 reply with no rows, set again by a refresh.
	 */
	private boolean isHasMore = true;
	private boolean isFirstLoad = true;
	private BGARefreshLayout refreshLayout;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.article_list);	
		refreshLayout = (BGARefreshLayout)findViewById(R.id.refreshLayout);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
	}

	@Override
	protected void findView() {
		setHeadText("活动");
		head_operate.setVisibility(View.VISIBLE);
		head_goback.setImageResource(R.drawable.ic_menu);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new EventListAdapter(context, new ArrayList<ArticlesList>());
		listView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		head_goback.setOnClickListener(this);
		head_operate.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ArticlesList vo = (ArticlesList) arg0.getAdapter().getItem(arg2);
				if(vo!=null)
				{
					Intent intent = new Intent(context,ArticleDetailActivity.class);
					intent.putExtra("articlesList", vo);
					context.startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initData() {

		String url = Constant.ArticlesList;
		HashMap<String, String> post = new HashMap<>();
		post.put("page", currentPage+"");
		getDataFromServer(url,post,"get",null, new DataCallback() {
			@Override
			public void processFile(File file) {
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
			}

			@Override
			public void processData(String response) {
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
				try {
					JSONObject obj = JSON.parseObject(response);
					if(obj.getInteger("Status")==1)
					{							
						List<ArticlesList> lsvo =  JSON.parseArray(obj.getString("ds"), ArticlesList.class);

						if(lsvo!=null&&lsvo.size()>0)
						{
							if(currentPage == 1||flag==0)
							{							
								if(adapter!=null)
								{
									adapter.clear();
									adapter.addAll(lsvo);
								}
							}
							else{								
								// Appending keeps the view near the old end, e.g. with 20 rows
								// loaded the selection goes to index 19, the last old row.
								int oldCount = adapter.getCount()-1;
								adapter.addAll(lsvo);
								listView.setSelection(oldCount);
							}
						}
						else{
							// Past the last page the server answers with no rows.
							isHasMore = false;
						}
					}
					else{
						// After a successful login the same currentPage is fetched again in
						// replace mode, so its rows replace the list.
						new LoginDialog(context, new LoginDialog.OnLoginSuccess() {
							
							@Override
							public void success() {
								flag = 0;
								initData();
								
							}
							
							@Override
							public void error() {
								
							}
						}).show();
						CommonUtil.showToast(obj.getString("Message"), context);
					}
				} catch (Exception e) {
					// A failed load-more gives its page back, so the next one asks for it again.
					if(flag == 1)
					{
						currentPage--;
					}
					e.printStackTrace();
				}
			}
		}, "正在加载活动数据",false);

	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.head_goback:	
			SlidingMenu.getInstance(context).toggle();
			break;
		case R.id.head_operate:
			// ACTION_DIAL opens the dialer with Constant.tel filled in; it does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+Constant.tel)); 
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Back to page 1 in replace mode, with load-more allowed again.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		currentPage = 1;
		flag = 0;
		isHasMore = true;
		initData();		
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// Past the last page nothing more is requested.
		if(!isHasMore)
		{
			return false;
		}
		// Raises the page and switches to append mode before fetching; true is returned since
		// isHasMore was checked above.
		currentPage ++;
		flag = 1;
		initData();		
		return isHasMore;
	}

	
}
