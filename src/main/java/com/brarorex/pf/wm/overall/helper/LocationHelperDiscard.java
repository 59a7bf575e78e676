/*
 * Requests network ("lbs") location fixes from the AMap LocationManagerProxy for a short window,
 * keeps the best fix seen so far, and can hand one fix to a one-shot listener. requestLocation
 * registers for updates and stamps startTime. Each onLocationChanged callback compares the new fix
 * with lastLocation through isBetterLocation, fires and clears any pending SingleUpdateListener,
 * and removes updates once the window has passed. getLastKnownLocation serves the cached fix, or
 * starts a request and falls back to the proxy's own last "lbs" fix.
 */
package com.brarorex.pf.wm.overall.helper;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class LocationHelperDiscard implements AMapLocationListener{

    /**
     * 120000 ms; the gap beyond which one fix counts as significantly newer or older, and the age
     * after which requestLocation registers again even while isRequesting is still set.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * 5000 ms; both the minimum update interval passed to requestLocationData and the window after
     * startTime after which onLocationChanged removes updates.
     */
    private	static final int INTERVAL_MILLISECONDS = 5000;

    private boolean isSingleUpdate;

    private LocationManagerProxy locationManagerProxy;
    /**
     * Best fix so far by isBetterLocation; null until the first callback, which makes
     * getLastKnownLocation start a request.
     */
    private AMapLocation lastLocation;

    /**
     * True from a registration in requestLocation until onLocationChanged removes updates.
     */
    private boolean isRequesting;
    /**
     * SystemClock.elapsedRealtime() at the last registration, 0 before any.
     */
    private long startTime;

    private SingleUpdateListener listener;

    public LocationHelperDiscard(Context context)
    {

        //在构造器中创建单利对象
        locationManagerProxy = LocationManagerProxy.getInstance(context);

        lastLocation = null;

        isSingleUpdate = false;

        isRequesting = false;
    }

    /**
     * onUpdate receives the first fix after requestLocationForSingleUpdate; onLocateFail is called
     * only when requestLocation returns false.
     */
    public interface SingleUpdateListener {
        public void onUpdate(Location newLocation);
        public void onLocateFail();
    }

    /**
     * 位置请求回调接口函数|当定位信息发生变化，就会更新回调此函数，以获取定位信息
     * */
    public void onLocationChanged(Location newLocation) {



    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }

    /**
     * 根据手机网络位置请求回调接口函数|网络位置变化后回调该函数
     * */
    public void onLocationChanged(AMapLocation location) {

        long currentTime = SystemClock.elapsedRealtime();

        Log.i("location", "" + location);

        // The first fix is always kept because lastLocation is null.
        if (isBetterLocation(location, lastLocation)) {
            lastLocation = location;
        }

        // The listener gets this fix even if it lost to lastLocation, then is cleared so it fires
        // only once.
        if (isSingleUpdate && listener != null) {
            listener.onUpdate(location);

            isSingleUpdate = false;
            listener = null;
        }

        // For example, with startTime 10000 a callback at 15001 gives 5001 > 5000, so updates stop
        // and the next requestLocation registers again.
        if (currentTime < startTime
                || currentTime - startTime > INTERVAL_MILLISECONDS)
        {
            locationManagerProxy.removeUpdates(this);

            isRequesting = false;
        }
    }

    /**
     * 返回最后一次获取到的位置信息
     * */
    public AMapLocation getLastKnownLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }

        AMapLocation location = null;
        // Starts updates that will fill lastLocation later; the value returned below comes from
        // the proxy's cache, not this request.
        requestLocation();

        // Null results when "lbs" is disabled or the proxy has no cached fix.
        if (locationManagerProxy.isProviderEnabled("lbs")) {
            location = locationManagerProxy.getLastKnownLocation("lbs");
        }

        return location;
    }

    protected boolean isBetterLocation(Location location,
                                       Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }

        boolean isMoreAccurate = false;

        long timeDelta = location.getTime() - currentBestLocation
                .getTime();

        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;

        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;

        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // The cast drops fractional metres, so 10.4 against 10.0 gives 0 and counts as neither
        // more nor less accurate.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
                .getAccuracy());

        isMoreAccurate = accuracyDelta < 0;

        boolean isLessAccurate = accuracyDelta > 0;

        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        // A more accurate fix wins. Otherwise a newer fix needs equal or better accuracy, or at
        // most 200 m worse from the same provider. For example, 30 s newer with accuracy 150
        // against 50 (delta 100) wins only if the providers match.
        return isMoreAccurate ? true : ((isNewer && !isLessAccurate) ?
                true : (isNewer && !isSignificantlyLessAccurate && isFromSameProvider));
    }

    private boolean isSameProvider(String provider1,
                                   String provider2) {
        if (provider1 == null) {
            // Two null providers count as the same.
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /** 请求地理位置信息|请求地址位置信息，请求成功后回调OnLocationChanged方法*/
    public synchronized boolean requestLocation() {

        boolean isGpsEnabled = locationManagerProxy.isProviderEnabled("lbs");

		// With "lbs" disabled nothing is registered and false is returned.
		if (!isGpsEnabled ) {
            return false;
        }

        // Repeated calls while a request is active and under two minutes old do nothing, so the
        // 5000 ms window is not restarted.
        if (!isRequesting || startTime == 0 ||
                SystemClock.elapsedRealtime() - startTime > TWO_MINUTES)
        {
            startTime = SystemClock.elapsedRealtime();

            isRequesting = true;

            // A minimum distance of 0 means updates are limited by time only.
            locationManagerProxy.requestLocationData("lbs", INTERVAL_MILLISECONDS, 0f, this);
        }

        // Also true when an active request was reused.
        return true;
    }

    public void requestLocationForSingleUpdate(SingleUpdateListener listener) {

        // Set before requestLocation so that a fix from the new or an active request reaches this
        // listener; a later call replaces a listener that has not fired yet.
        isSingleUpdate = true;
        this.listener = listener;

        boolean result = requestLocation();

        // On failure the listener is told at once and the one-shot state is reset.
        if (!result) {
            listener.onLocateFail();

            isSingleUpdate = false;
            this.listener = null;
        }
    }

}
