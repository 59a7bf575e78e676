package com.brarorex.pf.ui;

/**
 * Shows the web page named by the "url" extra (e.g. the coupon rules page of GetCouponActivity).
 * NormalWebActivity already does exactly that, so this only gives it the name callers use.
 */
public class WebsiteActivity extends NormalWebActivity {
}
