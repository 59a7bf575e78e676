/*
 * Delegates to this module's Util.convertDpToPx and returns its result unchanged.
 */
package com.brarorex.pf.wm.overall.util;

import android.content.Context;

/**
 * dp to pixels for the current screen.
 */
public class DensityUtil {

	public static int dip2px(Context context, int dp) {
		return Util.convertDpToPx(context, dp);
	}
}
