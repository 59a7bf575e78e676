/*
 * Supplies the pages of a banner ViewPager, each page an ImageView filled from the banner's image
 * URL by the application's imageLoader. Tapping a page opens a screen chosen by the banner's
 * content type and service template and passes the banner's link id. A tap does nothing when the
 * link id is null or empty. A page is detached in destroyItem and matched to its key by identity.
 */
package com.brarorex.pf.fw.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.fw.model.vo.main.FwMainBanner;
import com.brarorex.pf.fw.ui.main.GoldServiceListActivity;
import com.brarorex.pf.fw.ui.order.ReleaseRecommendActivity;
import com.brarorex.pf.fw.ui.order.ReleaseRecommendTongchengActivity;
import com.brarorex.pf.wm.view.FixImageView;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

	private Context mContext;
	List<FwMainBanner> banners;
	BrarorexApplication mApplication;

	public BannerAdapter(Context context, List<FwMainBanner> banners) {
		mContext = context;
		this.banners = banners;
		// The static application instance is read once here, and imageLoader is taken from it each
		// time a page is built.
		mApplication = BrarorexApplication.mApplication;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object here is the ImageView that instantiateItem returned, so it can be removed
		// from the container directly.
		container.removeView((ImageView) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final FwMainBanner item = banners.get(position);
		ImageView image = new FixImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		if (banners.size() > 0) {
			mApplication.imageLoader.displayImage(item.getImage(), image);

		}
		((ViewPager) container).addView(image, 0);
		// The listener captures the banner for this page through the final item.
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// For content_type "service", template "tongcheng" opens
				// ReleaseRecommendTongchengActivity and any other template opens
				// ReleaseRecommendActivity, both with serviceId. Any other content type opens
				// GoldServiceListActivity with catId and title.
				if ("service".equals(item.getContent_type())) {
					if ("tongcheng".equals(item.getService_tmpl())) {

						if (item.getLink_id() != null
								&& !"".equals(item.getLink_id())) {
							i.putExtra("serviceId", item.getLink_id());
							i.setClass(mContext,
									ReleaseRecommendTongchengActivity.class);
							mContext.startActivity(i);
						}
					} else {
						if (item.getLink_id() != null
								&& !"".equals(item.getLink_id())) {
							i.putExtra("serviceId", item.getLink_id());
							i.setClass(mContext, ReleaseRecommendActivity.class);
							mContext.startActivity(i);
						}
					}
				} else {

					if (item.getLink_id() != null
							&& !"".equals(item.getLink_id())) {
						i.putExtra("catId", item.getLink_id());
						i.putExtra("title", item.getTitle());
						i.setClass(mContext, GoldServiceListActivity.class);
						mContext.startActivity(i);
					}
				}

			}
		});
		return image;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches its key because instantiateItem returns the view itself as the key.
		return view == object;
	}

}
