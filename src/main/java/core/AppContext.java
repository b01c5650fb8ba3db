package core;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities, the login state, the current city and position, and
 * the session cookie, which survives restarts in the "cookie" preferences.
 */
public class AppContext extends Application {
	private static AppContext instance;
	/** 是否登录; restored at start from a kept cookie */
	public static boolean isLogin = false;
	/** 当前城市 */
	public static String city;
	public static String area;
	/** 当前位置 */
	public static BDLocation location;
	private static String cookie = "";
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		cookie = getSharedPreferences("cookie", MODE_PRIVATE).getString("cookie", "");
		isLogin = cookie.length() > 0;
		city = null;
		area = null;
		location = null;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static AppContext getInstance() {
		return instance;
	}

	public static String getCookie() {
		return cookie;
	}

	/** Keeps the session cookie, also for the next start; null counts as none. */
	public static void setCookie(String value) {
		cookie = value == null ? "" : value;
		if (instance != null) {
			instance.getSharedPreferences("cookie", MODE_PRIVATE).edit().putString("cookie", cookie).commit();
		}
	}

	public static void clearCookie() {
		setCookie("");
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Forgets the activity and finishes it unless it is finishing already. */
	public void finishActivity(Activity activity) {
		activities.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/** 退出应用: closes every activity. */
	public void AppExit() {
		finishAllActivity();
	}
}
