/*
 * Shows a paged list of messages and opens a detail dialog for a tapped row. The refresh layout's
 * pull and load-more gestures set the page fields and then call initData, which fetches one page
 * and shows a progress dialog. The response callback either replaces the adapter's rows or appends
 * to them, depending on flag. The page counter, flag and isHasMore are shared between the two
 * gesture handlers and the response callback, so a gesture handler must set them before initData
 * runs.
 */
package net.bravera.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import net.bravera.adapter.MessageListAdapter;
import net.bravera.bean.MessageList;
import net.bravera.card.R;
import net.bravera.dialog.MessageDetailDialog;

public class MessageActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {


	private ImageView head_goback;
	private TextView head_title;
	private ImageView head_operate;
	
	private BGARefreshLayout refreshLayout;
	private MessageListAdapter adapter;
	private ListView listView;
	
	/**
	 * Page to ask the server for: reset to 1 by a refresh, raised by one before each load-more,
	 * and lowered again when that load-more fails.
	 */
	private int currentPage=1;
	/**
	 * 0 marks the request as a refresh and 1 as a load-more; processData uses it to choose between
	 * replacing and appending rows.
	 */
	private int flag = 0;

	/**
	 * Cleared by an empty page or by Status 5, and set back to true only by a pull-to-refresh.
	 */
	private boolean isHasMore = true;
	private boolean isFirstLoad = true;
	

	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.message_layout);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		initRefreshLayout(refreshLayout);
		// Routes the layout's pull and load-more gestures to the two delegate methods at the end
		// of this class.
		refreshLayout.setDelegate(this);
	}

	@Override
	protected void findView() {
		
		head_goback = (ImageView) findViewById(R.id.head_goback);
		head_title = (TextView) findViewById(R.id.head_title);
		head_operate = (ImageView) findViewById(R.id.head_operate);
		head_operate.setVisibility(View.INVISIBLE);
		
		head_title.setText("消息中心");
		
		head_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.listView);
		// The adapter starts empty; only processData fills it.
		adapter = new MessageListAdapter(context, new ArrayList<MessageList>());
		listView.setAdapter(adapter);
		
	}

	@Override
	protected void initData() {
		String url = Constant.MessageList;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("page", currentPage+"");
		// Each of the three callbacks below closes the dialog opened here.
		showProgressDialog("正在加载消息", false);
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "get", null, new SilentLoadDataFromServer.DataCallback() {
			
			@Override
			public void processFile(File f) {
				closeProgressDialog();
			}
			
			@Override
			public void processError(String errorMsg) {
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
				closeProgressDialog();
				// A failed load-more gives its page back, so the next one asks for it again.
				if(flag == 1){
					currentPage--;
				}
				CommonUtil.showToast(errorMsg, context);
			}
			
			@Override
			public void processData(String result) {
				// Both indicators stop before parsing, so they stop even when the body is
				// malformed and the catch below swallows the parse error.
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
				closeProgressDialog();
				try {
					JSONObject obj = JSON.parseObject(result);
					if(obj.getInteger("Status")==1){
						List<MessageList> lsvo = JSON.parseArray(obj.getString("ds"), MessageList.class);
						if(lsvo != null && lsvo.size()>0) {
							// Page 1 or a refresh replaces the rows; any later page is appended.
							// For example, flag 1 with page 3 appends, and flag 0 clears first.
							if(currentPage == 1 || flag == 0){
								if(adapter != null){
									adapter.clear();
									adapter.addAll(lsvo);
								}
							}else {
								// With 10 rows shown, oldCount is 9; after appending, the list
								// stays at row 9, the last row that was already there, instead of
								// jumping to the top.
								int oldCount = adapter.getCount() - 1;
								adapter.addAll(lsvo);
								listView.setSelection(oldCount);
							}
						}else{
							// An empty page is past the last one.
							isHasMore = false;
						}
					}else{
						// Any Status other than 1 shows the server's Message text; Status 5 means
						// no more pages.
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
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageList vo = (MessageList) parent.getAdapter().getItem(position);
				if(vo !=null){
					// The dialog is given only the message ID, not the row's other fields.
					MessageDetailDialog dialog = new MessageDetailDialog(context, vo.getID());
					dialog.show();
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

	public interface OnLoginSuccess {	
		public void success();
	};

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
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
		// isHasMore is true here because the check above returned early otherwise; returning true
		// tells the layout to show its loading-more state.
		return isHasMore;
	}
}
