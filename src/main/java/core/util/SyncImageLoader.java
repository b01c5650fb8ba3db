/*
 * Downloads a Drawable from a URL on the shared ThreadPoolManager pool, then posts the outcome
 * back to the main thread so the listener may touch views. Each call is independent and shares
 * only the Handler; t is handed back unchanged to whichever callback runs.
 */
package core.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a URL on the pool and hands the result to the listener on the main thread.
 */
public class SyncImageLoader {
	/**
	 * Bound to the main looper, so posted results run on the UI thread whichever thread built the
	 * loader.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void loadImage(final Integer t, final String imageUrl, final OnImageLoadListener listener) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				Drawable drawable = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					try {
						drawable = Drawable.createFromStream(in, imageUrl);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					MyLogger.e("SyncImageLoader", imageUrl + ": " + e);
				}
				final Drawable result = drawable;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							listener.onImageLoad(t, result);
						} else {
							listener.onError(t);
						}
					}
				});
			}
		});
	}

	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);

		public void onError(Integer t);
	}
}
