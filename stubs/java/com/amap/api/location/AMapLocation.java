// Stand-in for the AMap (Gaode) location SDK's AMapLocation (not served by any registry): an Android
// Location plus the address parts, which are looked up with Android's Geocoder (empty when the device
// has no geocoder or it finds nothing).
package com.amap.api.location;

import java.io.IOException;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

public class AMapLocation extends Location {

	private String address = "";
	private String district = "";
	private String street = "";

	AMapLocation(Context context, Location location) {
		super(location);
		if (!Geocoder.isPresent()) {
			return;
		}
		try {
			List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				Address a = list.get(0);
				address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
				district = a.getSubLocality() == null ? "" : a.getSubLocality();
				street = a.getThoroughfare() == null ? "" : a.getThoroughfare();
			}
		} catch (IOException e) {
			// no address: the parts stay empty
		}
	}

	public String getAddress() {
		return address;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}
}
