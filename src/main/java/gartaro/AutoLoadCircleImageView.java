/*
 * Shows a picture in a circular image view by handing its address to Universal Image Loader's
 * shared instance, with memory and disk caching and EXIF orientation taken into account. Each load
 * call records the given path as the view's tag, keeps the last non-blank path in imageUrl and
 * asks the loader to display that address. When loading completes the bitmap is also set directly
 * on this view; failure and progress callbacks do nothing.
 */
package gartaro;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import core.util.MyLogger;
import core.view.CircleImageView;

public class AutoLoadCircleImageView extends CircleImageView {
	private static String tag = "AutoLoadCircleImageView";
	private String imageUrl = "";
	private DisplayImageOptions options;

	public AutoLoadCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)// 缓存至磁盘
				.cacheInMemory(true)// 缓存至内存
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		this.setScaleType(this.getScaleType());
	}

	public AutoLoadCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoLoadCircleImageView(Context context) {
		this(context, null);
	}

	public void load(String imagePath) {
		MyLogger.d(tag, imagePath);
		setTag(imagePath);
		// A blank or whitespace-only path leaves imageUrl unchanged, so load("a") followed by
		// load("  ") displays "a" again while the tag becomes "  "; a null path throws here at
		// trim().
		if (!imagePath.trim().equals("")) {
			imageUrl = imagePath;

		}
		ImageLoader.getInstance().displayImage(imageUrl, this, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

		}, new ImageLoadingProgressListener() {
			public void onProgressUpdate(String imageUri, View view, int current, int total) {

			}
		});

	}
}
