/*
 * Shows a row of images that turn like pages, loaded from a list of URLs, with a row of dot
 * indicators under them. The view inflates its layout into itself, sets up the pager's timing and
 * scroller, and starts auto-scrolling. initGalleryData then builds one dot and one clickable image
 * per URL and hands the images to a new adapter. As pages change, onPageSelected moves the
 * selected dot and loads the image for the new page. start and pause let the host turn scrolling
 * on and off.
 */
package base.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import core.util.CommonUtil;
import core.util.MyLogger;
import core.util.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;

import net.bravera.card.R;

import gartaro.AutoLoadImageView;

public class AutoSlidePicView extends LinearLayout implements
        ViewPager.OnPageChangeListener {
    private String tag="AutoSlidePicView";
    private AutoScrollViewPager viewpage;
    private List<View> lsView = new ArrayList<View>();
    private List<String> data;
    private ViewGroup content;
    private LinearLayout slide;
    private Context context;
    private int previousSelectPosition = 0;
    /**
     * This one LayoutParams is shared by every page image, and initGalleryData overwrites its
     * width on each call.
     */
    private LayoutParams layParm = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    private LayoutParams imageLayParm;

    public AutoSlidePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each dot is 7dp square, converted to pixels for this device, with a 7dp left margin that
        // spaces the dots apart.
        imageLayParm = new LayoutParams(CommonUtil.dip2px(context, 7),
                CommonUtil.dip2px(context, 7));
        imageLayParm.setMargins(CommonUtil.dip2px(context, 7), 0, 0, 0);
        this.context = context;
        init();
    }

    public AutoSlidePicView(Context context) {
        this(context, null);
    }

    /**
     * Data stays null until initGalleryData runs, so calling start() before that stops scrolling.
     */
    public void start() {
        if (data != null && data.size() > 1) {
            viewpage.startAutoScroll();
        } else {
            viewpage.stopAutoScroll();
        }
    }

    public void pause() {
        viewpage.stopAutoScroll();
    }

    // 接口
    public interface OnitemClick {
        void click(View view, int position);
    }

    private void init() {
        // Because this view is passed as the root, the layout is attached here and the view IDs
        // below are found among this view's children.
        content = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.auto_slide_pic, this);
        viewpage = (AutoScrollViewPager) findViewById(R.id.viewpage);
        slide = (LinearLayout) findViewById(R.id.slide);
        viewpage.setOnPageChangeListener(this);
        // The pager moves to the next page every 3000 ms, and the attached scroller makes each
        // page move take 2000 ms.
        viewpage.setInterval(3 * 1000L);
        ViewPagerScroller scroller = new ViewPagerScroller(context);
        scroller.setScrollDuration(2 * 1000);
        scroller.initViewPagerScroll(viewpage);
        // Scrolling starts here before any data exists. start() and initGalleryData stop it again
        // when there are fewer than two images.
        viewpage.startAutoScroll();
    }

    public void initGalleryData(List<String> data, final OnitemClick onitemClick) {
        MyLogger.d(tag, getMeasuredWidth() + ";" + getWidth());
        // The width is read when this method runs. If the view has not been measured yet, the
        // pages get a width of 0.
        layParm.width = getMeasuredWidth();
        slide.removeAllViews();
        lsView.clear();
        // Dot 0 is the selected dot after a rebuild, so the index must point back at it for
        // onPageSelected to clear the right dot.
        previousSelectPosition = 0;
        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            ImageView image = new ImageView(context);
            if (i == 0) {
                image.setBackgroundResource(R.drawable.dot_selected);
            } else {
                image.setBackgroundResource(R.drawable.dot_normal);
            }
            image.setLayoutParams(imageLayParm);
            slide.addView(image);
        }

        for (int i = 0; i < data.size(); i++) {
            AutoLoadImageView image = new AutoLoadImageView(context);
            image.setImageUrl(data.get(i));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image's index is stored under the layout's resource ID as a tag key. The click
            // listener reads it back to report which image was tapped.
            image.setTag(R.layout.auto_slide_pic, i);
            // Each image's load is started here with an empty argument, and onPageSelected calls
            // it again for the page that becomes current.
            image.load("");
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        int position = (Integer) view
                                .getTag(R.layout.auto_slide_pic);
                        if (onitemClick != null)
                            onitemClick.click(view, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            image.setLayoutParams(layParm);
            lsView.add(image);
        }
        AutoScrollPagerAdapter vpAdapter = new AutoScrollPagerAdapter(lsView);
        viewpage.setAdapter(vpAdapter);

        // Auto-scroll is kept only when there are at least two images, the same rule start() uses.
        if (data.size() <= 1) {
            viewpage.stopAutoScroll();
        } else {
            viewpage.startAutoScroll();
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
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // While pages are moving, parent views are asked not to intercept touch events, so an
        // enclosing scroll container does not take over the swipe.
        requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageSelected(int position) {
        ((AutoLoadImageView) lsView.get(position % lsView.size())).load("");
        slide.getChildAt(previousSelectPosition)
                .setBackgroundResource(R.drawable.dot_normal);
        previousSelectPosition = position % (slide.getChildCount());
        slide.getChildAt(previousSelectPosition)
                .setBackgroundResource(R.drawable.dot_selected);

    }
}
