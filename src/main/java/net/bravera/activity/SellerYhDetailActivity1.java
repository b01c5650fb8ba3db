/*
 * Shows one seller offer when the seller and its photos are already known: both come in the
 * launching intent, and only the offer itself is fetched. findView fills the store views and the
 * gallery from the passed seller, so loadViewLayout must have read the extras before findView
 * runs. initData then requests the seller's offer list and shows the content and image of the row
 * at the intent's "position". Tapping the phone opens the dialer, and tapping the address opens
 * the navigation dialog with the seller's coordinates.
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
import core.view.SlidePicView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import net.bravera.bean.BusinessDetail;
import net.bravera.bean.SellerDetail;
import net.bravera.card.R;
import net.bravera.usercenter.dialog.BaiduNavigationDialog;

import gartaro.AutoLoadImageView;

public class SellerYhDetailActivity1 extends BaseActivity implements View.OnClickListener {
	private SellerDetail data;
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
	 * Photo URLs from the "lsPhoto" extra, shown in the slide gallery.
	 */
	private List<String> lsPhoto;

	@SuppressWarnings("unchecked")
	@Override
	protected void loadViewLayout() {
		// data must be non-null, because findView, the address tap and initYhListData all use it
		// without a check.
		data = (SellerDetail) getIntent().getExtras().getSerializable("data");
		setContentView(R.layout.seller_yhdetail_layout);
		// Unchecked cast: the extra is taken to be a list of URL strings.
		lsPhoto = (List<String>) getIntent().getExtras().getSerializable("lsPhoto");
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

		// Filled here rather than after a request, because the seller arrived with the intent.
		this.address.setText(String.valueOf(data.getAddress()));
		this.tel.setText(String.valueOf(data.getTelephone()));
		this.store_name.setText(String.valueOf(data.getName()));
		this.className.setText(data.getCityName() + "-" + data.getAreaName());
		slidePicView.initGalleryData(lsPhoto);
	}

	@Override
	protected void setListener() {
		tel.setOnClickListener(this);

		address_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses data's coordinates directly; data comes from the intent, so it is set
				// before any tap.
				new BaiduNavigationDialog(SellerYhDetailActivity1.this.context, SellerYhDetailActivity1.this.data.getLatitude(), SellerYhDetailActivity1.this.data.getLongitude(), true).show();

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

	
	@Override
	protected void initData() {
		this.initYhListData();
	}

	/**
	 * GETs all offers of the seller by its ID and shows only the tapped one. A status other than 1
	 * leaves info and yh_pic as laid out.
	 */
	private void initYhListData() {
		String url = Constant.BusinessActivityBusinessList;
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("id", data.getID());
		getDataFromServer(url, post, "get", null, new DataCallback() {
			@Override
			public void processData(String response) {
				try {
					JSONObject obj = JSON.parseObject(response);
					if (obj.getInteger("Status") == 1) {
						// The row of "ds" at the tapped offer's position. A missing row throws
						// IndexOutOfBoundsException, which the catch below swallows.
						BusinessDetail businessDetail = JSON.parseArray(obj.getString("ds"), BusinessDetail.class).get(getIntent().getIntExtra("position", 0));
						// The double parse first turns escaped markup such as "&lt;i&gt;" into
						// "<i>", then renders it as italics.
						info.setText(Html.fromHtml(Html.fromHtml(String.valueOf(businessDetail.getContent())).toString()));
						yh_pic.load(businessDetail.getImageUrl());

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "", false);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tel:
		{
            	// Pre-fills the dialer with the number shown in tel; the user still places the
            	// call.
            	Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.tel.getText().toString()));
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent1);
		  
		}
			break;

		default:
			break;
		}

	}

}
