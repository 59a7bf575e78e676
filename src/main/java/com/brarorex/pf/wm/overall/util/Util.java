package com.brarorex.pf.wm.overall.util;

/**
 * The shop's Util (convertDpToPx) under the takeaway module's name.
 */
public class Util extends com.brarorex.pf.util.Util {
}
