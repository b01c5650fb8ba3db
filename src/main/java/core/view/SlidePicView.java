/*
 * An image carousel driven by a list of URLs. initGalleryData builds one dot and one
 * AutoLoadImageView per URL and passes the images to a ViewPager that scrolls over 1000 ms. Only
 * the first image is loaded up front. onPageSelected loads the image of the page it lands on and
 * recolours the dots so that the selected one uses dot_selected. During touches, ancestors are
 * told not to intercept while the pager scrolls, and otherwise the choice follows SlidingMenu's
 * verdict.
 */
package core.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import core.adapter.ViewPagerAdapter;
import core.util.CommonUtil;
import core.util.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;

import net.bravera.card.R;

import gartaro.AutoLoadImageView;

/**
 * 轮播图
 */
public class SlidePicView extends LinearLayout implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private String tag = "SlidePicView";
    private ViewPager viewpage;
    private Context context;
    private LinearLayout slide;
    private List<ImageView> lsTab = new ArrayList<ImageView>();
    private List<View> lsView = new ArrayList<View>();


    private LayoutParams layParm = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private ViewGroup content;
    /**
     * A 7dp square with a 7dp left gap, shared by every dot that initGalleryData creates.
     */
    private LayoutParams imageLayParm;

    public interface CallBackListener {
        public void callBack(String value);
    }

    public SlidePicView(Context context) {

        this(context, null);
    }

    public SlidePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLayParm = new LayoutParams(
                CommonUtil.dip2px(context, 7), CommonUtil.dip2px(context, 7));
        imageLayParm.setMargins(CommonUtil.dip2px(context, 7), 0, 0, 0);

        this.context = context;
        init();
    }

    private void init() {
        // With this view as the root, the layout's contents attach directly, and the call returns
        // this view rather than the inflated root.
        content = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.auto_slide_pic, this);
        viewpage = (ViewPager) findViewById(R.id.viewpage);
        slide = (LinearLayout) findViewById(R.id.slide);
        viewpage.setOnPageChangeListener(this);
        ViewPagerScroller scroller = new ViewPagerScroller(context);
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(viewpage);

    }

    /**
     * 初始化滚动图的数据
     *
     * @param lsPhoto 图片地址的集合
     */

    public void initGalleryData(List<String> lsPhoto) {
        // A null list leaves the current pages and dots in place. An empty list clears them and
        // installs an empty adapter.
        if (lsPhoto == null) {
            return;
        }

        slide.removeAllViews();
        lsTab.clear();
        // A fresh list, so pages from an earlier call do not stay behind in the new adapter.
        lsView = new ArrayList<View>();
        for (int i = 0; i < lsPhoto.size(); i++) {
            ImageView image = new ImageView(context);
            image.setBackgroundResource(R.drawable.dot_normal);
            image.setLayoutParams(imageLayParm);
            lsTab.add(image);
            slide.addView(image);
        }
        for (int i = 0; i < lsPhoto.size(); i++) {
            AutoLoadImageView image = new AutoLoadImageView(context);

            // The URL is set on every page, but only index 0 calls load here. The other pages wait
            // for onPageSelected.
            image.setImageUrl(lsPhoto.get(i));

            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Stores the URL under a keyed tag, using a resource id as the key, as setTag(int,
            // Object) requires.
            image.setTag(R.layout.auto_slide_pic, lsPhoto.get(i));
            if (i == 0) {
                image.load("");
            }
            // Registering a listener, even an empty one, makes each image clickable.
            image.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            image.setLayoutParams(layParm);
            lsView.add(image);
        }

        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(lsView);
        viewpage.setAdapter(vpAdapter);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Same rule as in AutoSlideView: ancestors are kept from intercepting only while
        // SlidingMenu claims the gesture for a scrolling layout.
        if (SlidingMenu.getInstance(context).touchScrollLayout(ev)) {
            requestDisallowInterceptTouchEvent(true);
        } else {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Once the pager starts moving, ancestors are asked to stop intercepting so the rest of
        // the swipe stays with the pager.
        requestDisallowInterceptTouchEvent(true);

    }

    @Override
    public void onPageSelected(int position) {
        // The selected page's image is loaded on demand, the same way the first page is loaded in
        // initGalleryData.
        if (lsView.size() >= position) {
            ((AutoLoadImageView) lsView.get(position)).load("");

        }
        // With 3 dots and position 1, dot 1 gets dot_selected and dots 0 and 2 get dot_normal.
        int size = lsTab.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = lsTab.get(i);
            if (i == position) {
                imageView
                        .setBackgroundResource(R.drawable.dot_selected);
            } else {
                imageView
                        .setBackgroundResource(R.drawable.dot_normal);

            }
        }

    }

}
