/*
 * Keeps the device position in public fields of one shared instance. startLocate feeds the newest
 * last-known fix to onLocationChanged, then asks the best enabled provider for one more fix,
 * delivered to the same callback on the main looper. Each fix sets the coordinates at once and
 * resolves the city code on a new thread through Geocoder and CityDataSet, so mCityCode can lag
 * behind or stay null.
 */
package com.fentetix.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;

import java.util.List;
import java.util.Locale;

/**
 * 定位：取系统最近一次的位置并请求一次更新，有地理编码时解析出城市编码
 */
public class Location implements LocationListener {
	private static Location instance;

	public boolean mIsLocateSuccess = false;
	/** CityDataSet 中的 8 位城市编码 */
	public String mCityCode;
	public double mLongitude;
	public double mLatitude;

	public static synchronized Location getInstance() {
		if (instance == null) {
			instance = new Location();
		}
		return instance;
	}

	public void startLocate() {
		try {
			LocationManager lm = (LocationManager) FenteTix.appContext.getSystemService(Context.LOCATION_SERVICE);
			android.location.Location last = null;
			// Only enabled providers are asked. Among their cached fixes, the one with the latest
			// time wins.
			for (String provider : lm.getProviders(true)) {
				android.location.Location l = lm.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
			if (last != null) {
				onLocationChanged(last);
			}
			String provider = lm.getBestProvider(new Criteria(), true);
			if (provider != null) {
				lm.requestSingleUpdate(provider, this, Looper.getMainLooper());
			}
		} catch (Exception e) {
			// 没有定位权限或定位服务
		}
	}

	@Override
	public void onLocationChanged(android.location.Location location) {
		mLongitude = location.getLongitude();
		mLatitude = location.getLatitude();
		mIsLocateSuccess = true;
		if (Geocoder.isPresent()) {
			new Thread() {
				@Override
				public void run() {
					try {
						// An empty result or a missing locality throws and is swallowed, leaving
						// mCityCode unchanged.
						List<Address> list = new Geocoder(FenteTix.appContext, Locale.CHINA).getFromLocation(mLatitude, mLongitude, 1);
						// Strips the city suffix before lookup, so for example 北京市 becomes 北京.
						String city = list.get(0).getLocality().replace("市", "");
						String code = new CityDataSet().getCityNumByCityName(city);
						if (code != null) {
							mCityCode = code;
						}
					} catch (Exception e) {
					}
				}
			}.start();
		}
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
}
