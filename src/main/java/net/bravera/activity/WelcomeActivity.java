/*
 * Launch screen: onCreate shows the welcome layout, reads the app's version name and posts the
 * activity itself as a Runnable on handler with a 2000 ms delay. When that fires, run() calls
 * gotoHome, which starts TabActivity and finishes this activity, while onDestroy withdraws a
 * callback still pending. onCreate also reads a saved start-screen image address from the
 * activity's own preferences file.
 */
package net.bravera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;

import core.activity.TabActivity;
import core.util.MyLogger;
import core.util.SyncImageLoader;

import net.bravera.card.R;

/**
 * 程序启动界面
 * 
 */
public class WelcomeActivity extends Activity implements Runnable {
	/**
	 * Serves both as the log tag and as the name of the private SharedPreferences file read in
	 * onCreate.
	 */
	private final static String TAG = "WelcomeActivity";

	/**
	 * Version name from the package manager; it stays null when the lookup throws.
	 */
	private String clientVersion;

	private SyncImageLoader syncImageLoader;
	
	private boolean flag = true;

	// 启动界面的画面URL
	private String imageUrl = "http://h.hiphotos.baidu.com/album/pic/item/a8014c086e061d953deaea707af40ad163d9cace.jpg";

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * the delayed callback runs on the UI thread.
	 */
	private Handler handler = new Handler();
	
	private Handler handler1 = new Handler();

	/**
	 * The saved value under key "imageUrl" replaces the field only when one exists; otherwise the
	 * same default is kept.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);

		try {
			clientVersion = getClientVersion();
		} catch (NameNotFoundException e) {
			// A failed lookup is only logged, and startup carries on.
			MyLogger.e(TAG, e.getMessage());
		}

		// 异步获取图片初始化
		syncImageLoader = new SyncImageLoader();
		// 2秒后启动
		handler.postDelayed(this, 2000);
		//读取程序启动画面的URL
		imageUrl = getSharedPreferences(TAG, Context.MODE_PRIVATE).getString("imageUrl", "http://h.hiphotos.baidu.com/album/pic/item/a8014c086e061d953deaea707af40ad163d9cace.jpg");
	}
	Runnable run = new Runnable() {
		
		@Override
		public void run() {
			gotoHome();
			
		}
	};
	/**
	 * 跳转到主界面
	 */
	private void gotoHome() {
		// Calling finish() after startActivity drops this screen from the back stack, so Back on
		// the home screen leaves instead of returning here.
		Intent intent = new Intent(this, TabActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Target of the 2000 ms post from onCreate; it runs once unless onDestroy removes it first.
	 */
	public void run() {
		gotoHome();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before the delay ends (e.g. by Back) opens nothing.
		handler.removeCallbacks(this);
	}


	/**
	 * 获取当前应用的版本号
	 * 
	 * @return
	 * @throws NameNotFoundException
	 */
	private String getClientVersion() throws NameNotFoundException {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		// Flags 0 asks for no optional data; versionName is the version string from the manifest.
		packageInfo = packageManager.getPackageInfo(getPackageName(), 0);

		return packageInfo.versionName;
	}



}
