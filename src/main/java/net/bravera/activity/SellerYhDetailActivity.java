/*
 * Shows one seller offer: the offer passed in the launching intent, plus its seller's details and
 * photos loaded from the server. initData requests the seller by the offer's business id. On
 * success the first returned row becomes data, and setData fills the address, phone, name and
 * city-area views, starts the photo request for the slide gallery and shows the offer's content
 * and image. Tapping the phone opens the dialer with the shown number, and tapping the address
 * opens the navigation dialog once data has loaded.
 */
package net.bravera.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.activity.BaseActivity;
import core.observablescrollview.ObservableScrollView;
import core.observablescrollview.ObservableScrollViewCallbacks;
import core.observablescrollview.ScrollState;
import core.util.Constant;
import core.util.SilentLoadDataFromServer;
import core.view.SlidePicView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravera.bean.BusinessActivitylist;
import net.bravera.bean.BusinessPictureInfo;
import net.bravera.bean.SellerDetail;
import net.bravera.card.R;
import net.bravera.usercenter.dialog.BaiduNavigationDialog;

import gartaro.AutoLoadImageView;

public class SellerYhDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Null until the BusinessInfo reply succeeds; the address click handler checks for that.
	 */
	protected SellerDetail data;
	private SlidePicView slidePicView;
	private TextView className, address, store_name, tel, info;
	private AutoLoadImageView yh_pic;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
	private ObservableScrollView scrollView;
	protected int headerHeight;
	private View headView;
	private View photoView;
	private View address_lay;
	protected boolean mFirstGlobalLayoutPerformed;
	/**
	 * The offer from the "businessActivitylist" extra. It supplies the seller id to look up and
	 * the content and image that are shown.
	 */
	private BusinessActivitylist businessActivitylist;

	@Override
	protected void loadViewLayout() {
		// Read before setContentView. The extra must be present, because initSellerDetail and
		// setData use it without a check.
		businessActivitylist = (BusinessActivitylist) getIntent().getExtras().getSerializable("businessActivitylist");
		setContentView(R.layout.seller_yhdetail_layout);
	}

	protected void setHeadView() {
		setHeadText("商家优惠详情");
		head_operate.setVisibility(View.INVISIBLE);
		head_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void findView() {
		setHeadView();
		address_lay = findViewByName("address_lay");
		slidePicView = (SlidePicView) findViewById(R.id.slidePicView);
		scrollView = (ObservableScrollView) findViewByName("scrollView");
		photoView = findViewByName("photoView");
		headView = findViewByName("headView");
		slidePicView.setFocusable(true);
		slidePicView.requestFocus();
		className = (TextView) findViewByName("className");
		address = (TextView) findViewByName("address");
		store_name = (TextView) findViewByName("store_name");
		tel = (TextView) findViewByName("tel");
		info = (TextView) findViewByName("info");
		yh_pic = (AutoLoadImageView) findViewByName("yh_pic");
	}

	@Override
	protected void setListener() {
		tel.setOnClickListener(this);

		address_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// data is set only after the BusinessInfo request succeeds, so taps before that do
				// nothing.
				if (SellerYhDetailActivity.this.data != null) {
					new BaiduNavigationDialog(SellerYhDetailActivity.this.context, SellerYhDetailActivity.this.data.getLatitude(), SellerYhDetailActivity.this.data.getLongitude(), true).show();
				}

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

	/**
	 * GETs the seller by the offer's business id. Only a Status 1 reply is used; any other status
	 * or a parse error leaves the views as laid out.
	 */
	protected void initSellerDetail() {
		String url = Constant.BusinessInfo;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("id", String.valueOf(businessActivitylist.getBussinessID()));
		getDataFromServer(url, post, "get", null, new DataCallback() {
			@Override
			public void processData(String response) {
				try {
					JSONObject obj = JSON.parseObject(response);
					if (obj.getInteger("Status") == 1) {
						// Only the first row of ds is used. An empty array throws
						// IndexOutOfBoundsException, which is caught below.
						data = JSON.parseArray(obj.getString("ds"), SellerDetail.class).get(0);
						setData(data);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, "", false);
	}

	protected void setData(SellerDetail data) {
		this.address.setText(String.valueOf(data.getAddress()));
		this.tel.setText(String.valueOf(data.getTelephone()));
		this.store_name.setText(String.valueOf(data.getName()));
		// Joined as city and area, for example "A-B" for city A and area B.
		this.className.setText(data.getCityName() + "-" + data.getAreaName());
		// Pictures load in their own request only after the seller is known, because they are
		// keyed by its ID.
		initPicData(data);
		// Parsed as HTML twice, because the content arrives with its markup escaped.
		// "&lt;b&gt;x&lt;/b&gt;" first becomes "<b>x</b>" and then a bold x.
		this.info.setText(Html.fromHtml(Html.fromHtml(String.valueOf(businessActivitylist.getContent())).toString()));
		this.yh_pic.load(businessActivitylist.getImageUrl());

	}

	/**
	 * Looks up the seller's photos by data's ID, page 1 only, and passes their image URLs in row
	 * order to the slide gallery. Errors and statuses other than 1 leave the gallery unfilled.
	 */
	private void initPicData(SellerDetail sellerDetail) {
		String url = Constant.BusinessPictureInfo;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("id", String.valueOf(data.getID()));
		post.put("page", "1");
		SilentLoadDataFromServer.getDataFromServer(context, url, post, "get", null, new SilentLoadDataFromServer.DataCallback() {
			@Override
			public void processData(String response) {
				try {
					JSONObject obj = JSON.parseObject(response);
					if (obj.getInteger("Status") == 1) {
						List<BusinessPictureInfo> lsRes = JSON.parseArray(obj.getString("ds"), BusinessPictureInfo.class);
						List<String> lsPhoto = new ArrayList<String>();
						for (BusinessPictureInfo businessPictureInfo : lsRes) {
							lsPhoto.add(businessPictureInfo.getImageUrl());
						}
						slidePicView.initGalleryData(lsPhoto);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void processError(String error) {

			}
		});

	}

	@Override
	protected void initData() {
		initSellerDetail();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tel:
			try {
				// ACTION_DIAL only pre-fills the dialer with the text shown in tel, which setData
				// set from the seller's telephone; the user still places the call.
				Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.tel.getText().toString()));
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

}
