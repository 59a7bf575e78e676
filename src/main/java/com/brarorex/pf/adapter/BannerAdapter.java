/*
 * Turns a list of Banner records into ViewPager pages and sends a tap to one of four screens. Each
 * page is a stretched ImageView that is loaded through the application's shared imageLoader and
 * returned as its own page key, so isViewFromObject and destroyItem compare and remove that view.
 * The list is kept by reference, not copied, so the caller must call notifyDataSetChanged after it
 * changes it.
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
import com.brarorex.pf.vo.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
	List<Banner> banners = new ArrayList<Banner>();
	private Context mContext;
    BrarorexApplication mApplication;
    public BannerAdapter(Context context, List<Banner> banners) {
		this.mContext = context;
		this.banners = banners;
        // Read from a static field when the adapter is built, so the application must already be
        // set by then.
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
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The banner is looked up by the captured position when the tap happens, so it
				// reflects the list contents at that moment.
				String type = banners.get(position).getType();
				String activitytype = banners.get(position).getActivitytype();
				// An activitytype of "1" takes priority over type. Otherwise type picks the
				// screen, and any type other than special, category or productid ignores the tap.
				// For example, type "category" with an empty activitytype starts
				// GoodsListsActivity with the trimmed value as pid and flag "index".
				if(!TextUtils.isEmpty(activitytype) && activitytype.equalsIgnoreCase("1")) {
					Intent intent = new Intent(mContext,
							TuanGouGoodsDetailActivity.class);
					intent.putExtra("tid", banners.get(position).getValue().trim());
					mContext.startActivity(intent);
				}else if (type.equals("special")) {
					Intent intent = new Intent(mContext,SpecialActivity.class);
					intent.putExtra("sid", banners.get(position).getId());
					intent.putExtra("title", banners.get(position).getTitle());
					mContext.startActivity(intent);
				}else if (type.equals("category")) {
					Intent intent = new Intent(mContext,GoodsListsActivity.class);
					intent.putExtra("pid", banners.get(position).getValue().trim());
					intent.putExtra("title", banners.get(position).getTitle());
					intent.putExtra("flag", "index");
					mContext.startActivity(intent);
				}else if(type.equals("productid")) {
					Intent intent = new Intent(mContext,GoodsDetailActivity.class);
					intent.putExtra("pid", banners.get(position).getValue().trim());
					mContext.startActivity(intent);
				}
			}
		});
		if(banners.size() > 0) {
			mApplication.imageLoader.displayImage(banners.get(position).getPic(), image);
		}
		((ViewPager) container).addView(image, 0);
		return image;
	}

	
}
