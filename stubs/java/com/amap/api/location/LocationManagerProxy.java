// Stand-in for the AMap (Gaode) location SDK's LocationManagerProxy (not served by any registry): hands
// on to Android's LocationManager. AMap's network provider "lbs" maps to Android's network provider;
// each fix is handed to the listener as an AMapLocation on the main thread.
package com.amap.api.location;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final Context context;
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** One proxy for the application (a new one when the application is new, as in each test). */
	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
			instance = new LocationManagerProxy(context);
		}
		return instance;
	}

	private static String toAndroidProvider(String provider) {
		return "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
	}

	public boolean isProviderEnabled(String provider) {
		return locationManager != null && locationManager.isProviderEnabled(toAndroidProvider(provider));
	}

	public AMapLocation getLastKnownLocation(String provider) {
		if (locationManager == null) {
			return null;
		}
		Location location = locationManager.getLastKnownLocation(toAndroidProvider(provider));
		return location == null ? null : new AMapLocation(context, location);
	}

	public synchronized void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		if (locationManager == null) {
			return;
		}
		LocationListener forward = listeners.get(listener);
		if (forward == null) {
			forward = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(new AMapLocation(context, location));
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
					listener.onStatusChanged(provider, status, extras);
				}

				@Override
				public void onProviderEnabled(String provider) {
					listener.onProviderEnabled(provider);
				}

				@Override
				public void onProviderDisabled(String provider) {
					listener.onProviderDisabled(provider);
				}
			};
			listeners.put(listener, forward);
		}
		locationManager.requestLocationUpdates(toAndroidProvider(provider), minTime, minDistance, forward, Looper.getMainLooper());
	}

	public synchronized void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null && locationManager != null) {
			locationManager.removeUpdates(forward);
		}
	}

	public synchronized void destroy() {
		if (locationManager != null) {
			for (LocationListener forward : listeners.values()) {
				locationManager.removeUpdates(forward);
			}
		}
		listeners.clear();
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
