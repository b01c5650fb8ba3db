/*
 * Shows one store's detail page. The list entry passed in the intent extra "data" supplies the
 * header title and the id for a detail request. The detail answer fills the description, the
 * city-area line, the address, name and phone, and the picture gallery. goldStoreDetailJson stays
 * null until that answer arrives with result true, and the address tap checks it before opening
 * the navigation dialog with the store's lat and lng. loadViewLayout must run before findView and
 * initData, since both read goldStoreListJson.
 */
package net.bravera.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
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
import core.view.SlidePicView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.bean.GoldStoreDetailJson;
import net.bravera.bean.GoldStoreListJson;
import net.bravera.card.R;
import net.bravera.usercenter.dialog.BaiduNavigationDialog;

public class GoldSellerDetailActivity extends BaseActivity implements View.OnClickListener {

	private SlidePicView slidePicView;
	private ListView recommendListView;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
	private TextView detail;
	private TextView className;
	private TextView address;
	private TextView store_name;
	private TextView tel;
	// 商家图片路径
	protected List<String> lsPhoto = new ArrayList<String>();
	private View tel_lay;
	private View address_lay;
	protected GoldStoreDetailJson goldStoreDetailJson;
	private GoldStoreListJson goldStoreListJson;
	private ObservableScrollView scrollView;
	protected float headerHeight;
	private View photoView;
	private View headView;
	private FrameLayout mMarginView;
	private int mLastHeaderHeight;
	private boolean mFirstGlobalLayoutPerformed;

	@Override
	protected void loadViewLayout() {
		// Read before setContentView; with no extras, getExtras() returns null and this line
		// throws.
		goldStoreListJson = (GoldStoreListJson) getIntent().getExtras().getSerializable("data");
		setContentView(R.layout.gold_seller_detail_layout);
	}

	@Override
	protected void findView() {
		// Appending "" turns the name into a String, so a null name shows as the text "null".
		setHeadText(goldStoreListJson.storeName + "");
		head_operate.setVisibility(View.INVISIBLE);
		head_operate.setImageResource(R.drawable.ic_seller_operate);
		head_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
	protected void setListener() {
		tel_lay.setOnClickListener(this);
		address_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Before the detail answer arrives the field is null, so the tap does nothing.
				if (goldStoreDetailJson != null) {
					// lat and lng are turned into strings by concatenation before being passed on.
					BaiduNavigationDialog dialog = new BaiduNavigationDialog(context, goldStoreDetailJson.lat + "",
							goldStoreDetailJson.lng + "", true);
					dialog.show();
				}

			}
		});

		// All three callbacks are empty, so scrolling changes nothing on this screen.
		scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {

			@Override
			public void onUpOrCancelMotionEvent(ScrollState scrollState) {

			}

			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

			}

			@Override
			public void onDownMotionEvent() {

			}
		});
	}

	@Override
	protected void initData() {
		// 从网络上获取数据
		String url = Constant.goldStoreDetail;
		HashMap<String, String> post = new HashMap<String, String>();
		// Only the store id from the list entry is sent, e.g. id 42 goes as "42".
		post.put("id", goldStoreListJson.id + "");
		getDataFromServer(url, post, "get", null, new DataCallback() {

			@Override
			public void processData(String response) {
				try {
					JSONObject obj = JSON.parseObject(response);

					// getBooleanValue treats a missing "result" as false, so such an answer leaves
					// every view with its layout defaults.
					if (obj.getBooleanValue("result")) {
						// 获取详情数据
						goldStoreDetailJson = JSON.parseObject(obj.getString("data"), GoldStoreDetailJson.class);
						// The field is assigned before setData, which reads it directly; the
						// argument is the same object.
						setData(goldStoreDetailJson);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "", false);
	}

	/**
	 * 加载数据
	 * 
	 * @param sellerDetail
	 */
	protected void setData(GoldStoreDetailJson sellerDetail) {
		// A null or empty content skips the Html parsing and shows a fixed placeholder text.
		if (!CommonUtil.isNullOrEmpty(goldStoreDetailJson.content)) {
			// Decoded twice: the first pass turns escaped entities into markup text, the second
			// renders it. For example, "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>", then a bold x.
			Spanned content = Html.fromHtml(goldStoreDetailJson.content);
			detail.setText(Html.fromHtml(content.toString()));
		}
		else {
			detail.setText("暂无介绍");
		}

		// Mixes the field and the parameter, which are the same object when called from initData;
		// e.g. city "A" and area "B" give "A-B".
		className.setText(goldStoreDetailJson.cityName + "-" + sellerDetail.areaName);
		address.setText(goldStoreDetailJson.address);
		store_name.setText(goldStoreDetailJson.storeName);
		tel.setText(goldStoreDetailJson.storeTel);

		// The avatar is the only picture this class adds to the gallery list before handing the
		// list to slidePicView.
		lsPhoto.add(sellerDetail.storeAvatar);

		slidePicView.initGalleryData(lsPhoto);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 拨打商家电话
		case R.id.tel_lay:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call;
			// the number comes from the on-screen text, so before the detail loads it is whatever
			// the layout holds.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.getText().toString()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
