/*
 * Shows one merchant: profile text, a photo gallery and a list of the merchant's offers. The
 * SellerList extra supplies the ID for three requests. initData loads the profile; setData then
 * fills the text views and starts the offer and picture requests, so those two run only after the
 * profile has arrived. Taps dial the phone number, open navigation to the merchant's coordinates,
 * or open an offer's detail screen with the profile and the photos gathered so far.
 */
package net.bravera.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.activity.BaseActivity;
import core.observablescrollview.ObservableScrollView;
import core.observablescrollview.ObservableScrollViewCallbacks;
import core.observablescrollview.ScrollState;
import core.util.CommonUtil;
import core.util.Constant;
import core.util.SilentLoadDataFromServer;
import core.view.SlidePicView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.adapter.SellerYhListAdapter;
import net.bravera.bean.BusinessActivitylist;
import net.bravera.bean.BusinessPictureInfo;
import net.bravera.bean.SellerDetail;
import net.bravera.bean.SellerList;
import net.bravera.card.R;
import net.bravera.usercenter.dialog.BaiduNavigationDialog;

/**
 * 商家详情
 */
public class SellerDetailActivity extends BaseActivity implements View.OnClickListener {

	private SlidePicView slidePicView;
	private TextView detail;
	private TextView className;
	private TextView address;
	private TextView store_name;
	private TextView tel;
	private View tel_lay;
	private View address_lay;
	private ObservableScrollView scrollView;
	private FrameLayout mMarginView;
	private View photoView;
	private View headView;
	protected float headerHeight;
	private int mLastHeaderHeight;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
	/**
	 * The list row passed in by the caller; its ID keys every request, and its latitude and
	 * longitude drive navigation.
	 */
	private SellerList data;

	private ListView recommendListView;

	protected SellerDetail sellerDetail;

	/**
	 * Filled from the picture response; it feeds the gallery and is passed on to the offer detail
	 * screen.
	 */
	protected List<String> lsPhoto = new ArrayList<String>();

	private boolean mFirstGlobalLayoutPerformed;

	@Override
	protected void loadViewLayout() {
		// Read before the layout is set; the intent must carry a SellerList under the key data.
		data = (SellerList) getIntent().getExtras().getSerializable("data");
		setContentView(R.layout.seller_detail_layout);
	}

	@Override
	protected void findView() {
		
		setHeadText("商家详情");
		// The header's right-hand button is hidden even though it is given an icon.
		head_operate.setVisibility(View.INVISIBLE);
		head_operate.setImageResource(R.drawable.ic_seller_operate);
		head_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		slidePicView = (SlidePicView) findViewById(R.id.slidePicView);

		photoView = findViewByName("photoView");
		headView = findViewByName("headView");
		scrollView = (ObservableScrollView) findViewByName("scrollView");
		slidePicView.setFocusable(true);
		slidePicView.requestFocus();

		address_lay = findViewByName("address_lay");
		detail = (TextView) findViewByName("detail");
		className = (TextView) findViewByName("className");
		address = (TextView) findViewByName("address");
		store_name = (TextView) findViewByName("store_name");
		tel = (TextView) findViewByName("tel");
		tel_lay = findViewByName("tel_lay");
		recommendListView = (ListView) findViewById(R.id.recommendListView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tel_lay:
			// ACTION_DIAL opens the dialer with the number filled in from the tel view but does
			// not place the call; that text is set only once the profile has loaded.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.getText().toString()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		String url = Constant.BusinessInfo;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("id", data.getID() + "");
		// Profile request; the rest of the screen's loading starts only from its success path.
		getDataFromServer(url, post, "get", null, new DataCallback() {
			@Override
			public void processData(String result) {
				try {
					JSONObject obj = JSON.parseObject(result);
					if (obj.getInteger("Status") == 1) {
						// Only the first element of ds is used; an empty array throws here and the
						// catch swallows it, so no fields are filled.
						sellerDetail = JSON.parseArray(obj.getString("ds"), SellerDetail.class).get(0);
						setData(sellerDetail);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "", false);
	}

	protected void setData(SellerDetail seller) {
		// An empty or missing memo shows a placeholder that means no introduction yet.
		detail.setText(CommonUtil.isNullOrEmpty(sellerDetail.getsMemo()) ? "暂无介绍" : sellerDetail.getsMemo());
		// seller is the same object as sellerDetail, so city and area both come from the fetched
		// profile, for example City-Area.
		className.setText(sellerDetail.getCityName() + "-" + seller.getAreaName());
		address.setText(sellerDetail.getAddress());
		store_name.setText(sellerDetail.getName());
		tel.setText(sellerDetail.getTelephone());
		// Starts the offer-list and picture requests; both read data's ID, not the fetched
		// profile.
		initListData(false);
		initPicData(seller);
	}
	
	private void initPicData(SellerDetail seller) {
		String url = Constant.BusinessPictureInfo;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("id", data.getID() + "");
		// Only the first page of pictures is requested.
		post.put("page", "1");
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "get", null, new SilentLoadDataFromServer.DataCallback() {
			@Override
			public void processError(String errorMsg) {
			}
			@Override
			public void processData(String result) {
				try {
					JSONObject obj = JSON.parseObject(result);
					if (obj.getInteger("Status") == 1) {
						List<BusinessPictureInfo> lsRes  = JSON.parseArray(obj.getString("ds"), BusinessPictureInfo.class);
						// Each image URL is appended to lsPhoto before the gallery is built from
						// the whole list.
						for (BusinessPictureInfo businessPictureInfo : lsRes) {
							lsPhoto.add(businessPictureInfo.getImageUrl());
						}
						slidePicView.initGalleryData(lsPhoto);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	private void initListData(Boolean loadMore) {
		String url = Constant.BusinessActivityBusinessList;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("id", data.getID() + "");
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "get", null, new SilentLoadDataFromServer.DataCallback() {
			@Override
			public void processError(String errorMsg) {
			}
			@Override
			public void processData(String result) {
				try {
					JSONObject obj = JSON.parseObject(result);
					if (obj.getInteger("Status") == 1) {
						List<BusinessActivitylist> lsBusinessActivitylist  = JSON.parseArray(obj.getString("ds"), BusinessActivitylist.class);
						// Each response creates a new adapter, which also gets the profile so rows
						// can show merchant details.
						SellerYhListAdapter adapter = new SellerYhListAdapter(lsBusinessActivitylist,context,sellerDetail);
						recommendListView.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	

	@Override
	protected void setListener() {
		tel_lay.setOnClickListener(this);
		address_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation uses the coordinates from the incoming SellerList, not from the
				// fetched profile.
				new BaiduNavigationDialog(context, data.getLatitude(), data.getLongitude(), true).show();
			}
		});

		recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The target gets the full seller detail, the tapped offer's position and the
				// photos collected so far, which may be none if the picture request has not
				// returned yet.
				Intent intent = new Intent(context, SellerYhDetailActivity1.class);
				intent.putExtra("data", sellerDetail);
				intent.putExtra("position", position);
				// lsPhoto is declared as a List, so it is cast to Serializable for the extra; the
				// ArrayList it holds is serializable.
				intent.putExtra("lsPhoto", (Serializable) lsPhoto);
				context.startActivity(intent);
			}
		});
		scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
			}

			@Override
			public void onDownMotionEvent() {
			}

			@Override
			public void onUpOrCancelMotionEvent(ScrollState scrollState) {
			}
		});
	}



}
