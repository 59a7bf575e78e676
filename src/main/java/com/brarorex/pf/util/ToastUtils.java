package com.brarorex.pf.util;

import com.brarorex.pf.wm.overall.util.ToastUtil;

/**
 * The shop's toast helper: show(Context, String) and show(Context, int) come from the takeaway
 * module's ToastUtil.
 */
public class ToastUtils extends ToastUtil {
}
