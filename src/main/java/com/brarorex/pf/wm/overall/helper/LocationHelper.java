/*
 * Wraps an AMap LocationManagerProxy to deliver one outcome per request to a GetLoactionListener.
 * requestLocation either replays the last stored fix, or starts updates from the 'lbs' provider
 * and posts this object's run six seconds later. onLocationChanged stores each fix and reports
 * SUCCESS; run reports FAIL and stops updates if no fix has arrived by then. The isHandle flag
 * ties these paths together so that only the first outcome of a request reaches the listener.
 */
package com.brarorex.pf.wm.overall.helper;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationHelper implements AMapLocationListener, Runnable {

    private Context context;
    private AMapLocation aMapLocation;
    private LocationManagerProxy aMapLocManager = null;
    /**
     * Created without a Looper, so it binds to the constructing thread's looper, where the timeout
     * check runs.
     */
    private Handler handler = new Handler();

    /**
     * Set by requestLocation and cleared once a result is delivered, so later fixes only update
     * aMapLocation.
     */
    private boolean isHandle = false;

    private GetLoactionListener myListener;

    public interface GetLoactionListener {
        void handleData(int flag, AMapLocation amapLocation);
    }

    public static final int SUCCESS = 1;
    public static final int UNABLE = 0;
    public static final int FAIL = 2;

    public interface SingleUpdateListener {
        void onUpdate(Location location);

        void onLocateFail();
    }

    public LocationHelper(Context context) {
        this.context = context;
        aMapLocManager = LocationManagerProxy.getInstance(context);
    }

    public LocationHelper(Context context, GetLoactionListener listener) {
        this.context = context;
        aMapLocManager = LocationManagerProxy.getInstance(context);
        myListener = listener;
    }

    public void setGetLoactionListener(GetLoactionListener listener) {
        myListener = listener;
    }

    /**
     * Returns false without doing anything when the 'lbs' provider is disabled; the manager is
     * fetched again because stopLocation destroys it and nulls the field.
     */
    public synchronized boolean requestLocation() {
        boolean result = false;
        isHandle = true;
        aMapLocManager = LocationManagerProxy.getInstance(context);

        boolean APKmapEnabled = aMapLocManager.isProviderEnabled("lbs");

        if (APKmapEnabled) {
            // A stored fix is delivered synchronously, but isHandle stays true, so if updates from
            // an earlier request are still running, the next fix is reported too.
            if (aMapLocation != null && myListener != null) {
                myListener.handleData(SUCCESS, aMapLocation);
                result = true;
            } else {
                // 每5秒请求一次定位, 6秒后仍无结果则视为失败
                aMapLocManager.requestLocationData("lbs", 5000, 0, this);
                // The posted check is not removed when a fix arrives first; run then does nothing
                // because aMapLocation is already set.
                handler.postDelayed(this, 6000);
                result = true;
            }
        }
        return result;
    }

    public void stopLocation() {
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destroy();
        }
        aMapLocManager = null;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        aMapLocation = location;
        if (myListener != null && isHandle) {
            myListener.handleData(SUCCESS, location);
            isHandle = false;
        }
    }

    @Override
    public void run() {
        // Any stored fix, even one from a previous request, keeps this from reporting failure.
        if (aMapLocation == null) {
            stopLocation();
            if (myListener != null) {
                myListener.handleData(FAIL, null);
                isHandle = false;
            }
        }
    }

}
