/*
 * Two one-line lookups of a child view by id, from an activity or from a view.
 */
package com.brarorex.pf.util;

import android.app.Activity;
import android.view.View;

/** findViewById 的简写 */
public class V {

	public static View f(Activity activity, int id) {
		return activity.findViewById(id);
	}

	public static View f(View view, int id) {
		return view.findViewById(id);
	}
}
