package com.brarorex.pf.wm.overall.util;

/**
 * The shop's input checks (mobile number, password) under the takeaway module's name.
 */
public class CommonUtil extends com.brarorex.pf.util.CommonUtil {
}
