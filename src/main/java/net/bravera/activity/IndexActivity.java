/*
 * Builds the home screen: a pull-to-refresh page with an auto-sliding advert banner, a fixed grid
 * menu, a second grid of server adverts and a recommended gold-store list. The framework hooks
 * each do one job. loadViewLayout wires the refresh layout, findView binds views and adapters,
 * setListener routes taps, and initData starts the loads. The banner and the recommended list
 * reload together on every refresh. The recommended request carries the static AppContext.city,
 * which is filled in by Baidu location or the city picker; picking a city also forces a refresh.
 */
package net.bravera.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.autoscrollviewpager.AutoSlidePicView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;

import core.AppContext;
import core.activity.BaseActivity;
import core.cityselector.CitySelectorDialog;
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

import net.bravera.adapter.GoldStoreListJsonAdapter;
import net.bravera.adapter.UserCenterMenuAdapter1;
import net.bravera.bean.GoldStoreListJson;
import net.bravera.bean.TopAdvertJson;
import net.bravera.card.R;
import net.bravera.dialog.SearchPanDialog;
import net.bravera.usercenter.adapter.UserCenterMenuAdapter;

public class IndexActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

	private Button submit; // 提交
	private final static String TAG = "IndexActivity";

	private UserCenterMenuAdapter1 adapter1;
	private EditText search_et;
	private TextView city_name;
	private View city;
	private BGARefreshLayout refreshLayout;
	private GridView menu;
	private GridView menu2;
	private ListView recommendListView;
	private AutoSlidePicView autoSlidePicView;
	private BaiDuLocationUtil baiDuLocationUtil;
	private ImageView tel;
	
	/**
	 * Image URLs for the banner, rebuilt from lsvo in the same order, so a slide's position also
	 * indexes lsvo.
	 */
	List<String> images = new ArrayList<String>();

	/**
	 * The banner auto-scrolls only while the screen is in the foreground; it is paused again in
	 * onPause.
	 */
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
		setContentView(R.layout.index);
		refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		initRefreshLayout(refreshLayout);
		// With this activity as delegate, pulling down calls onBGARefreshLayoutBeginRefreshing,
		// and so does beginRefreshing after a city is picked.
		refreshLayout.setDelegate(this);
	}

	@Override
	protected void findView() {
		city = findViewByName("city");
		city_name = (TextView) findViewByName("city_name");
		search_et = (EditText) findViewByName("search_et");
		tel = (ImageView) findViewByName("tel");
		
		autoSlidePicView = (AutoSlidePicView) findViewById(R.id.autoSlidePicView);
		menu = (GridView) findViewById(R.id.menu);
		menu2 = (GridView) findViewById(R.id.menu2);
		// The first grid's items are fixed by MenuTools.getIndexCenter(). menu2 starts empty and
		// is filled later by initMenu2Data.
		UserCenterMenuAdapter adapter = new UserCenterMenuAdapter(MenuTools.getIndexCenter(), context);
		menu.setAdapter(adapter);
		adapter1 = new UserCenterMenuAdapter1(context);
		menu2.setAdapter(adapter1);
		// Only the fixed grid is sized, using 4 columns and its item count; menu2's count is
		// unknown until the server answers.
		CommonUtil.updateGridViewLayoutParams(menu, 4, adapter.getCount());
		recommendListView = (ListView) findViewById(R.id.recommendListView);
	}

	@Override
	protected void setListener() {
		search_et.setOnClickListener(this);
		city.setOnClickListener(this);
		search_et.setOnClickListener(this);
		tel.setOnClickListener(this);
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For type 1 the activity name must be a fully qualified class name. If the class
				// is not found, the trace is printed and the tap does nothing.
				GridMenu vo = (GridMenu) parent.getAdapter().getItem(position);
				if (vo != null) {
					if (vo.getType() == 1) {
						try {
							Class cl = Class.forName(vo.getActivityName());
							Intent intent = new Intent(context, cl);
							startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						// Other types are matched by exact title text; any title not listed here
						// does nothing when tapped.
						if (vo.getTitle().equals("瑞祥全球购")) {
							CommonUtil.openUrl(context, Constant.V1BusinessLco1);
						}
						if (vo.getTitle().equals("瑞祥商联卡")) {
							startActivity(new Intent(context, IndexActivity1.class));
						}
						if (vo.getTitle().equals("平行进口车")) {
							CommonUtil.openUrl(context, "http://www.carshop.example/auto/index.htm");
						}
						if (vo.getTitle().equals("关于瑞祥")) {
							CommonUtil.openUrl(context, "http://www.company.example/web/about/index.htm");
						}
					}
				}
			}

		});
		menu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items here are TopAdvertJson objects appended by initMenu2Data, so each tap
				// opens that advert's URL.
				TopAdvertJson vo = (TopAdvertJson) parent.getAdapter().getItem(position);
				CommonUtil.openUrl(context, vo.getUrl());
			}

		});
	}

	@Override
	protected void initData() {
		// Must run after findView, because the callbacks use adapter1, the banner and the list
		// views. The two advert loads start at once. The recommended list waits for the location
		// result so the city filter is set first.
		initAllData();
		initMenu2Data();
		BaiDuLocationUtil.getInstance(appContext).requestLocation(new BaiDuLocationUtil.OnLocationSuccess() {
			@Override
			public void success(BDLocation location) {
				// A non-null location overwrites any city chosen earlier, both on screen and in
				// the shared AppContext.city.
				if (location != null) {
					city_name.setText(location.getCity());
					AppContext.city = location.getCity();
				}
				initRecommendData();
			}

			@Override
			public void error(String message) {
				// Without a city the gold stores of every city are listed.
				initRecommendData();
			}
		});
	}

	/**
	 * The last parsed top adverts. The banner click handler reads this field at tap time, so a
	 * later refresh changes what a given position opens.
	 */
	private List<TopAdvertJson> lsvo;

	protected void initAllData() {
		String url = Constant.getTopAdvert;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("position", "top1");
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "get", null,
				new SilentLoadDataFromServer.DataCallback() {

					// Both callbacks end refreshing and loading-more, so the spinner stops even
					// when the request fails.
					@Override
					public void processError(String error) {
						refreshLayout.endLoadingMore();
						refreshLayout.endRefreshing();
					}

					@Override
					public void processData(String response) {
						refreshLayout.endLoadingMore();
						refreshLayout.endRefreshing();
						try {
							JSONObject obj = JSON.parseObject(response);
							// getBooleanValue gives false when "result" is missing. In that case
							// the banner keeps its earlier pictures.
							if (obj.getBooleanValue("result") == true) {
								lsvo = JSON.parseArray(obj.getString("data"), TopAdvertJson.class);
								if (lsvo != null) {
									// The images are cleared only when a new list parsed. If the
									// list is empty, images stays empty and the banner is not
									// re-initialised.
									images.clear();
									for (int i = 0; i < lsvo.size(); i++) {
										images.add(lsvo.get(i).getImageUrl());
									}
								}
								if (images.size() > 0)
									autoSlidePicView.initGalleryData(images, new AutoSlidePicView.OnitemClick() {
										
										@Override
										public void click(View view, int position) {
											// This guard keeps a slide position that is past the
											// end of a shorter, newer list from throwing.
											if (lsvo != null && lsvo.size() > position) {
												TopAdvertJson vo = lsvo.get(position);
												CommonUtil.openUrl(context, vo.getUrl());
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

	private void initRecommendData() {
		String url = Constant.goldStoreList;
		HashMap<String, String> post = new HashMap<String, String>();
		// Only the first page is ever asked for, because loading more is turned off.
		post.put("page", "1");
		// The city parameter is left out when AppContext.city is null or empty, for example when
		// location failed and no city was picked.
		if (!CommonUtil.isNullOrEmpty(AppContext.city)) {
			post.put("city", AppContext.city + "");
		}
		
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "get", null,
				new SilentLoadDataFromServer.DataCallback() {

					@Override
					public void processError(String error) {

					}

					@Override
					public void processData(String response) {
						List<GoldStoreListJson> lsSeller;
						try {
							JSONObject obj = JSON.parseObject(response);
							if (obj.getBooleanValue("result") == true) {
								lsSeller = JSON.parseArray(obj.getString("data"), GoldStoreListJson.class);
								// Each success sets a new adapter, which replaces the list instead
								// of appending to it.
								GoldStoreListJsonAdapter adapter = new GoldStoreListJsonAdapter(lsSeller, context);
								recommendListView.setAdapter(adapter);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Runs only from initData, never on refresh. Because addAll appends, running it again would
	 * add duplicate tiles.
	 */
	private void initMenu2Data() {
		String url = Constant.getTopAdvert;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("position", "middle");
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "get", null,
				new SilentLoadDataFromServer.DataCallback() {

					@Override
					public void processError(String error) {

					}

					@Override
					public void processData(String response) {
						List<TopAdvertJson> datas;
						try {
							JSONObject obj = JSON.parseObject(response);
							if (obj.getBooleanValue("result") == true) {
								datas = JSON.parseArray(obj.getString("data"), TopAdvertJson.class);
								adapter1.addAll(datas);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tel: {
					// ACTION_DIAL opens the dialer with the number filled in; the user still has
					// to place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			MyLogger.d(TAG, "打电话");
			break;
		}
		case R.id.city:
			new CitySelectorDialog(context, new CitySelectorDialog.OnSelectSuccess() {
				@Override
				public void onSuccess(String city) {
					city_name.setText(city);
					AppContext.city = city;
					// The area is reset because it belonged to the previous city.
					AppContext.area = "";
					refreshLayout.beginRefreshing();
				}
			}).show();
			break;
		case R.id.search_et:
			new SearchPanDialog(context).show();
			break;

		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		initAllData();
		// A refresh reloads the banner and the recommended list, but not menu2.
		initRecommendData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false tells the layout that no further page is loading, so pulling up never
		// pages.
		return false;
	}
}
