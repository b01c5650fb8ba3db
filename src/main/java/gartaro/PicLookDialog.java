/*
 * A dialog that pages through pictures given as a list of addresses. onCreate makes the window
 * title-less, as wide as the screen and as tall as its content, then initView builds one page per
 * address, each page holding an AutoLoadImageView that loads that address. The pages go to a
 * ViewPager through ViewPagerAdapter. The total label is set once from the page count, and the
 * dialog registers itself for page changes so onPageSelected can write the current page number.
 */
package gartaro;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.bravera.card.R;

public class PicLookDialog extends Dialog implements ViewPager.OnPageChangeListener {

	private int currIndex = 0;// 当前页卡编号
	Context context;
	WindowManager.LayoutParams layoutParams;
	private ViewPager pic_viewpage;
	/**
	 * Holds the pages built in initView, in the same order as picAddress.
	 */
	private List<View> lsView = new ArrayList<View>(); // Tab页面列表 
	private TextView picview_curpage; // 页
	private TextView picview_totalpage; // 页
	private List<String> picAddress;// 图片地址集合
	private SharedPreferences sharedata;

	/**
	 * Only keeps the list reference; pages are not built until onCreate, so the list must hold
	 * every address by the time the dialog is first shown.
	 */
	public PicLookDialog(Context context, List<String> picAddress) {
		super(context);

		this.context = context;
		this.picAddress = picAddress;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// Set after the feature requests, which are only allowed before content is added.
		this.setContentView(R.layout.picview_layout);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		layoutParams = this.getWindow().getAttributes();
		// Width is the screen's full pixel width and height wraps the pager, so the dialog spans
		// the screen horizontally.
		layoutParams.width = screenWidth;

		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		this.getWindow().setAttributes(layoutParams);

		sharedata = context.getSharedPreferences("data", Context.MODE_PRIVATE);

		

		initView();
	}

	private void initView() {
		pic_viewpage = (ViewPager) findViewById(R.id.pic_viewpage);
		picview_curpage = (TextView) findViewById(R.id.picview_curpage);
		picview_totalpage = (TextView) findViewById(R.id.picview_totalpage);

		// Each address gets one match-parent page showing its picture, so the page count equals
		// the size of picAddress. A null list throws here.
		for (String str : picAddress) {
			LinearLayout ly = new LinearLayout(context);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			ly.setLayoutParams(lp);
			// Each page gets a fresh AutoLoadImageView, and loading starts as soon as load is
			// called, so every picture is requested here rather than when its page is shown.
			AutoLoadImageView image = new AutoLoadImageView(context);
			image.load(str);
			ly.addView(image, lp);

			lsView.add(ly);

		}

		pic_viewpage.setAdapter(new ViewPagerAdapter(lsView));
		// Written once from the number of pages built, so changes made to picAddress after
		// onCreate are not reflected.
		picview_totalpage.setText(lsView.size() + "");
		pic_viewpage.setOnPageChangeListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions start at 0 and the expression is evaluated left to right, so position + 1 is
		// added before concatenation: position 2 shows "3".
		picview_curpage.setText(position + 1 + "");
	}

}
