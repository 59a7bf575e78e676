// Stand-in for the AMap (Gaode) location SDK's AMapLocationListener (not served by any registry):
// an Android LocationListener that is also told of fixes as AMapLocation.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
