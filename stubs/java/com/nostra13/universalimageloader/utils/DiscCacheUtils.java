// Stand-in for Universal-Image-Loader's old utils.DiscCacheUtils (renamed DiskCacheUtils before 1.9.5,
// the version served): hands on to DiskCacheUtils.
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

public final class DiscCacheUtils {

	private DiscCacheUtils() {
	}

	public static boolean removeFromCache(String imageUri, DiskCache diskCache) {
		return DiskCacheUtils.removeFromCache(imageUri, diskCache);
	}
}
