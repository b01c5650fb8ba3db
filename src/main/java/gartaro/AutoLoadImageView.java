/*
 * Keeps one URL per view and hands it, with shared options, to the ImageLoader singleton whenever
 * load is called; setImageUrl only stores the URL.
 */
package gartaro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image view that loads from a URL through Universal Image Loader, caching in memory and on disk.
 */
public class AutoLoadImageView extends ImageView {
	/**
	 * One options object shared by all instances; considerExifParams makes the loader honour a
	 * photo's EXIF orientation.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
			.cacheInMemory(true).considerExifParams(true).build();
	private String imageUrl = "";

	public AutoLoadImageView(Context context) {
		super(context);
	}

	public AutoLoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** A null or blank path loads the URL kept from setImageUrl or the last load. */
	public void load(String imagePath) {
		if (imagePath != null && !imagePath.trim().equals("")) {
			imageUrl = imagePath;
		}
		// The ImageLoader singleton must have been initialised with a configuration before this
		// call.
		ImageLoader.getInstance().displayImage(imageUrl, this, options);
	}
}
