/*
 * Builds the card's own home page: a pull-to-refresh screen with an advert banner, a fixed grid
 * menu and a recommended seller list. It follows the same hook order as the main home page. Banner
 * taps open the advert in a Webdialog instead of an outside URL. The seller request reuses the
 * shared AppContext.city and asks for a location only when no city is set yet. It also goes
 * through BaseActivity's own getDataFromServer, whose response carries "Status" and "ds" fields.
 */
package net.bravera.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import base.autoscrollviewpager.AutoSlidePicView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;

import core.AppContext;
import core.activity.BaseActivity;
import core.util.BaiDuLocationUtil;
import core.util.CommonUtil;
import core.util.Constant;
import core.util.MenuTools;
import core.util.MyLogger;
import core.util.SilentLoadDataFromServer;
import core.vo.GridMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.adapter.SellerListAdapter;
import net.bravera.bean.SellerList;
import net.bravera.bean.TopAdvertJson;
import net.bravera.card.R;
import net.bravera.dialog.Webdialog;
import net.bravera.usercenter.adapter.UserCenterMenuAdapter;

public class IndexActivity1 extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	private Button submit; // 提交
	private final static String TAG = "IndexActivity1";

	private BGARefreshLayout refreshLayout;
	private GridView menu;
	private ListView recommendListView;
	private AutoSlidePicView autoSlidePicView;
	private BaiDuLocationUtil baiDuLocationUtil;
	/**
	 * Banner image URLs, kept in the same order as lsvo so a slide position indexes it.
	 */
	List<String> images = new ArrayList<String>();

	protected void onResume() {
		super.onResume();
		autoSlidePicView.start();
	}

	protected void onPause() {
		super.onPause();
		autoSlidePicView.pause();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.index1);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		initRefreshLayout(refreshLayout);
		// The delegate routes pull-to-refresh to onBGARefreshLayoutBeginRefreshing, which reloads
		// the banner and the sellers.
		refreshLayout.setDelegate(this);
	}

	@Override
	protected void findView() {
		setHeadText("瑞祥商联卡");
		autoSlidePicView = (AutoSlidePicView) findViewById(R.id.autoSlidePicView);
		menu = (GridView) findViewById(R.id.menu);
		// The grid items come from MenuTools.getIndexCenter1(), and the grid is sized for 4
		// columns and that fixed count.
		UserCenterMenuAdapter adapter = new UserCenterMenuAdapter(MenuTools.getIndexCenter1(), context);
		menu.setAdapter(adapter);
		CommonUtil.updateGridViewLayoutParams(menu, 4, adapter.getCount());
		recommendListView = (ListView) findViewById(R.id.recommendListView);

	}

	@Override
	protected void setListener() {
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridMenu vo = (GridMenu) parent.getAdapter().getItem(position);
				if (vo != null) {
					// Type 1 starts the activity whose class name the item holds. A missing class
					// only prints the trace.
					if (vo.getType() == 1) {
						try {
							Class cl = Class.forName(vo.getActivityName());
							Intent intent = new Intent(context, cl);
							startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						// Any other type is matched by exact title text: a web dialog, the card
						// list with its back button shown, or the dialer.
						if (vo.getTitle().equals("服务网点")) {
							new Webdialog(context, "服务网点",Constant.ArticlesServiceNet,false).show();
						}
						if (vo.getTitle().equals("余额查询")) {
							Intent intent=new Intent(context, CardListActivity.class);
							intent.putExtra("isShowBack",true);
							startActivity(intent);
						}
						if (vo.getTitle().equals("咨询热线")) {
							Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Constant.tel));
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent1);
							MyLogger.d(TAG, "打电话");
						}
					}
				}
			}

		});

	}

	@Override
	protected void initData() {
		initAllData();
		// A city that is already set, such as one picked on the main home page, is reused without
		// asking for a location.
		if (AppContext.city == null || AppContext.city.equals("")) {
			BaiDuLocationUtil.getInstance(appContext).requestLocation(new BaiDuLocationUtil.OnLocationSuccess() {
				@Override
				public void success(BDLocation location) {
					if (location != null) {
						AppContext.city = location.getCity();
					}
					initRecommendData();
				}

				@Override
				public void error(String message) {
					// Without a city the sellers of every city are recommended.
					initRecommendData();
				}
			});
		} else {
			initRecommendData();
		}

	}

	/**
	 * The last parsed top adverts, read at tap time by the banner handler.
	 */
	private List<TopAdvertJson> lsvo;

	protected void initAllData() {
		String url = Constant.getTopAdvert;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("position", "top");
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "get", null,
				new SilentLoadDataFromServer.DataCallback() {

					@Override
					public void processError(String error) {
						// The spinner is stopped on failure as well, so a failed pull does not
						// leave the layout refreshing.
						refreshLayout.endLoadingMore();
						refreshLayout.endRefreshing();
					}

					@Override
					public void processData(String response) {
						try {
							refreshLayout.endLoadingMore();
							refreshLayout.endRefreshing();
							JSONObject obj = JSON.parseObject(response);
							if (obj.getBooleanValue("result") == true) {
								lsvo = JSON.parseArray(obj.getString("data"), TopAdvertJson.class);
								// The images are replaced only when a list parsed. An empty result
								// leaves the banner as it was.
								if (lsvo != null) {
									images.clear();
									for (int i = 0; i < lsvo.size(); i++) {
										images.add(lsvo.get(i).getImageUrl());
									}
								}
								if (images.size() > 0)
									autoSlidePicView.initGalleryData(images, new AutoSlidePicView.OnitemClick() {

										@Override
										public void click(View view, int position) {
											// This guard keeps a stale slide position from
											// indexing past the end of a shorter list.
											if (lsvo != null && lsvo.size() > position) {
												TopAdvertJson vo = lsvo.get(position);
												new Webdialog(context, "活动详情", vo.getUrl(),true).show();
											}

										}
									});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * The last seller list parsed from the "ds" array. It is replaced on each successful load.
	 */
	protected List<SellerList> lsSeller;

	private void initRecommendData() {
		String url = Constant.BusinessList;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("page", "1");
		// As on the main page, the city parameter is sent only when AppContext.city is non-empty,
		// and only page 1 is asked for.
		if (!CommonUtil.isNullOrEmpty(AppContext.city)) {
			post.put("city", AppContext.city + "");
		}
		getDataFromServer(url, post, "get", null, new DataCallback() {

			@Override
			public void processData(String response) {
				try {
					// Both advert and seller loads end the refresh. Whichever finishes first stops
					// the spinner.
					refreshLayout.endLoadingMore();
					refreshLayout.endRefreshing();
					JSONObject obj = JSON.parseObject(response);
					// getInteger returns null when "Status" is missing. Unboxing it then throws,
					// the catch prints the trace, and the list keeps its old adapter.
					if (obj.getInteger("Status") == 1) {
						lsSeller = JSON.parseArray(obj.getString("ds"), SellerList.class);
						SellerListAdapter adapter = new SellerListAdapter(lsSeller, context);
						recommendListView.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "", true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tel: {
			// ACTION_DIAL fills in Constant.tel in the dialer and does not place the call by
			// itself.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Constant.tel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			MyLogger.d(TAG, "打电话");
			break;
		}

		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A refresh reloads the banner and sellers with the current shared city. No new location
		// is asked for.
		initAllData();
		initRecommendData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// False means no further page loads; paging is not supported here.
		return false;
	}
}
