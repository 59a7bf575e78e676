/*
 * Builds the same tap-to-screen banner pages as BannerAdapter, but over BannerLs records, whose
 * id, value and title are read as public fields and passed on untrimmed. Each page is an ImageView
 * that is loaded, added to the pager and only then given its click listener. The view itself is
 * the page key that isViewFromObject and destroyItem compare and remove.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.ui.GoodsListsActivity;
import com.brarorex.pf.ui.SpecialActivity;
import com.brarorex.pf.ui.TuanGouGoodsDetailActivity;
import com.brarorex.pf.vo.BannerLs;

import java.util.List;

public class BannerLsAdapter extends PagerAdapter {
	List<BannerLs> banners;
	private Context mContext;
    BrarorexApplication mApplication;
    public BannerLsAdapter(Context context, List<BannerLs> banners) {
		this.mContext = context;
		this.banners = banners;
        mApplication = BrarorexApplication.mApplication;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		ImageView img = (ImageView) arg2;
		arg0.removeView(img);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		if(banners.size() > 0) {
			mApplication.imageLoader.displayImage(banners.get(position).getPic(), image);
		}
		((ViewPager) container).addView(image, 0);
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is captured at bind time, and the banner is read from the list when
				// the tap happens.
				String type = banners.get(position).getType();
				String activitytype = banners.get(position).getActivitytype();
				// An activitytype of "1" (case ignored) opens TuanGouGoodsDetailActivity with
				// value as tid. Otherwise special passes id as sid, category passes value as pid
				// with flag "index", productid passes value as pid, and any other type ignores the
				// tap.
				if(!TextUtils.isEmpty(activitytype) && activitytype.equalsIgnoreCase("1")) {
					Intent intent = new Intent(mContext,
							TuanGouGoodsDetailActivity.class);
					intent.putExtra("tid", banners.get(position).value);
					mContext.startActivity(intent);
				}else if (type.equals("special")) {
					Intent intent = new Intent(mContext,SpecialActivity.class);
					intent.putExtra("sid", banners.get(position).id);
					intent.putExtra("title", banners.get(position).title);
					mContext.startActivity(intent);
				}else if (type.equals("category")) {
					Intent intent = new Intent(mContext,GoodsListsActivity.class);
					intent.putExtra("pid", banners.get(position).value);
					intent.putExtra("title", banners.get(position).title);
					intent.putExtra("flag", "index");
					mContext.startActivity(intent);
				}else if(type.equals("productid")) {
					Intent intent = new Intent(mContext,GoodsDetailActivity.class);
					intent.putExtra("pid", banners.get(position).value);
					mContext.startActivity(intent);
				}
			}
		});
		return image;
	}

	
}
