/*
 * Static wrappers over Android's Log for debug and error output, used by the other utilities such
 * as SyncImageLoader.
 */
package core.util;

import android.util.Log;

/**
 * Log wrapper; a null message is logged as "null".
 */
public class MyLogger {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
