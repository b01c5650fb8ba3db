package core.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

import core.AppContext;

import java.util.List;
import java.util.Locale;

/**
 * Locates the device through its own LocationManager (last known fix of GPS, network or passive,
 * else one fresh update) and finds the city with Geocoder. Answers on the main thread; a success
 * is also kept in AppContext.location.
 */
public class BaiDuLocationUtil {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
			LocationManager.PASSIVE_PROVIDER };
	private static BaiDuLocationUtil instance;
	private Context context;
	private Geocoder geocoder;
	private Handler handler = new Handler(Looper.getMainLooper());

	private BaiDuLocationUtil(Context context) {
		this.context = context;
		geocoder = new Geocoder(context, Locale.CHINA);
	}

	/** One instance per application (a new application gets a new one). */
	public static synchronized BaiDuLocationUtil getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new BaiDuLocationUtil(app);
		}
		return instance;
	}

	public void requestLocation(final OnLocationSuccess listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				locate(listener);
			}
		});
	}

	private void locate(final OnLocationSuccess listener) {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			String enabled = null;
			for (String provider : PROVIDERS) {
				if (!manager.isProviderEnabled(provider)) {
					continue;
				}
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					geocode(last, listener);
					return;
				}
				if (enabled == null) {
					enabled = provider;
				}
			}
			if (enabled == null) {
				listener.error("定位服务未开启");
				return;
			}
			manager.requestSingleUpdate(enabled, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					geocode(location, listener);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			}, Looper.getMainLooper());
		} catch (SecurityException e) {
			listener.error("没有定位权限");
		}
	}

	/** Looks the city up on a worker thread and answers on the main thread. */
	private void geocode(final Location location, final OnLocationSuccess listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String city = null;
				try {
					List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (list != null && !list.isEmpty()) {
						city = list.get(0).getLocality();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final BDLocation bd = new BDLocation();
				bd.setLatitude(location.getLatitude());
				bd.setLongitude(location.getLongitude());
				bd.setCity(city);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bd.getCity() == null) {
							listener.error("无法确定所在城市");
						} else {
							AppContext.location = bd;
							listener.success(bd);
						}
					}
				});
			}
		}).start();
	}

	public interface OnLocationSuccess {
		void success(BDLocation location);

		void error(String message);
	}
}
