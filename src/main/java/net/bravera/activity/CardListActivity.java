/*
 * Shows the signed-in user's cards as a pull-to-refresh, paged list with a running card count. The
 * user can add a card through a dialog or open a card's detail screen. Paging state (currentPage,
 * flag, isHasMore) is set by the refresh-layout callbacks and read by initData's response
 * callback, which decides whether to replace or append rows. A pull-down resets to page 1, a
 * load-more moves one page on, and a successful add reloads with flag 0. findView reads
 * isShowBack, so loadViewLayout must run before it.
 */
package net.bravera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.AppContext;
import core.activity.BaseActivity;
import core.util.Constant;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.adapter.CardListAdapter;
import net.bravera.card.R;
import net.bravera.dialog.BindCardDialog;
import net.bravera.test.CardList;

public class CardListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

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

	// 卡片列表
	private CardListAdapter adapter;
	// 卡片张数
	private TextView CouponNum;
	private View content;
	//页面变量
	private Boolean isShowBack = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.coupon_list);

		//是否显示返回箭头（由启动方传入）
		try {
			// With no extras, getExtras() returns null and this throws; the catch keeps isShowBack
			// false, so the back arrow stays hidden.
			isShowBack = getIntent().getExtras().getBoolean("isShowBack");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 事件注册
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void findView() {

		content = findViewById(R.id.content);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		initLoadViewHelper(content);

		setHeadText("商联卡");
		head_operate.setImageResource(R.drawable.ic_add);
		head_operate.setVisibility(View.VISIBLE);
		//左上角是否显示返回箭头
		head_goback.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);

		CouponNum = (TextView) findViewById(R.id.CouponNum);

		// 卡片列表
		listView = (ListView) findViewById(R.id.listView);
		// The adapter starts empty and is filled only by initData's callback, so the list shows
		// nothing until the first answer.
		adapter = new CardListAdapter(context, new ArrayList<CardList>());
		listView.setAdapter(adapter);

	}

	@Override
	protected void setListener() {

		// 绑定礼卡
		head_operate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 礼卡弹出框
				BindCardDialog dialog = new BindCardDialog(context, new BindCardDialog.OnAddSuccess() {

					@Override
					public void success() {
						//刷新数据
						flag = 0;
						// flag 0 makes the next answer replace the whole list, so the new card
						// appears along with the rest.
						initData();
					}
				});
				dialog.show();
			}
		});

		// 卡片点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CardList data = (CardList) parent.getAdapter().getItem(position);
				// A null item opens nothing; otherwise the card goes to CardDetailActivity as the
				// extra "data".
				if (data != null) {
					startActivity(new Intent(context, CardDetailActivity.class).putExtra("data", data));
				}
			}
		});
	}

	/** 初始化卡片列表 **/
	@Override
	protected void initData() {
		//判断用户是否登陆
		if (!AppContext.isLogin) {
			// No request is made and the list keeps its rows; onLoginInEvent calls initData again
			// when it fires.
			showLogin();
		}
		else {
			if (flag == 0) {
				// Only a refresh (flag 0) starts the refresh indicator here; both indicators are
				// ended in the response callback.
				refreshLayout.beginRefreshing();
			}

			//接口地址信息
			String url = Constant.CardsList;
			HashMap<String, String> post = new HashMap<String, String>();
			// The page goes as text, e.g. after two load-mores from page 1 the request carries
			// Page=3.
			post.put("Page", currentPage + "");
			getDataFromServer(url, post, "get", null, new DataCallback() {

				@Override
				public void processData(String response) {
					// Both indicators end before parsing, so neither keeps spinning after any
					// answer that reaches this callback.
					refreshLayout.endLoadingMore();
					refreshLayout.endRefreshing();
					try {
						JSONObject obj = JSON.parseObject(response);

						// Status 1 carries rows in "ds", 5 means no further page, 6 means not
						// logged in, and anything else leaves the list unchanged; a missing Status
						// unboxes null and lands in the catch.
						if (obj.getInteger("Status") == 1) {
							// 获取列表数据
							List<CardList> lsCard = JSON.parseArray(obj.getString("ds"), CardList.class);
							// E.g. with 10 rows shown, a load-more page of 10 gives 20 rows, while
							// a refresh page of 10 gives 10.
							if (flag == 1) {
								adapter.addAll(lsCard);
							}
							else {
								adapter.clear();
								adapter.addAll(lsCard);
							}

							helper.restore();
						}
						// 已经加载到底部
						else if (obj.getInteger("Status") == 5) {
							helper.restore();
							// From here load-more sends no request until a pull-down sets this
							// back to true.
							isHasMore = false;
						}
						//返回没有登陆
						else if (obj.getInteger("Status") == 6) {
							showLogin();
						}
						else {
							helper.restore();
						}
					} catch (Exception e) {
						// A failed load-more gives its page back, so the next one asks for it again.
						if (flag == 1) {
							currentPage--;
						}
						e.printStackTrace();
					}

					// Runs after every answer, including failed parses, so the count matches the
					// adapter's rows, e.g. 12 rows show as "12张".
					CouponNum.setText(adapter.getCount() + "张");

				}
			}, "", false, true);
		}
	}

	// 监听未登录事件
	@Override
	protected void onNoLoginInEvent() {
		super.onNoLoginInEvent();

		// 显示登录界面
		showLogin();
	}

	// 监听登陆成功事件
	@Override
	protected void onLoginInEvent() {
		super.onLoginInEvent();
		helper.restore();
		// Reloads with whatever page and flag were current when login was needed.
		initData();
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A pull-down starts over with page 1 and replace mode, and it re-enables paging even
		// after Status 5.
		currentPage = 1;
		flag = 0;
		isHasMore = true;
		initData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Past the last page nothing more is requested.
		if (!isHasMore) {
			return false;
		}
		// The page advances before the request so that initData sends the next number.
		currentPage++;
		flag = 1;
		initData();
		return isHasMore;
	}

}
