/*
 * Hands context and banners unchanged to BannerAdapter and adds no behaviour of its own.
 */
package com.brarorex.pf.adapter;

import android.content.Context;

import com.brarorex.pf.vo.Banner;

import java.util.List;

/**
 * Banner pages of the group-buy home. The carousel entries are the same Banner objects as on the
 * shop home and route the same way (activitytype "1" opens the group-buy detail), so this only
 * names BannerAdapter for the group-buy screen.
 */
public class TgBannerAdapter extends BannerAdapter {

	public TgBannerAdapter(Context context, List<Banner> banners) {
		super(context, banners);
	}
}
