/*
 * Shows a list of Banner pictures full screen in a ViewPager whose adapter loads each page's
 * picture through the shared image loader. The list and the start position come from the intent,
 * and the page change listener keeps the counter in step. Every page image finishes the activity
 * when tapped.
 */
package com.brarorex.pf.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.vo.Banner;

import java.util.ArrayList;

/**
 * The goods pictures full size: the "bundle" extra holds "banner" (the pictures) and "index"
 * (the one tapped, as text). Pages swipe sideways, the counter shows "n/total", a tap closes.
 */
public class LargeImageActivity extends BaseActivity {
	private ViewPager viewPager;
	private TextView picNum;
	/**
	 * Starts empty so the adapter has a list even when the intent carries none.
	 */
	private ArrayList<Banner> banners = new ArrayList<Banner>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.large_image);
		int index = 0;
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			ArrayList<Banner> list = (ArrayList<Banner>) bundle.getSerializable("banner");
			if (list != null) {
				banners = list;
			}
			String indexStr = bundle.getString("index");
			if (indexStr != null) {
				// The index arrives as text; e.g. "2" with five pictures opens the third page and
				// the counter reads "3/5".
				index = Integer.parseInt(indexStr);
			}
		}
		picNum = (TextView) findViewById(R.id.picNum);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new ImageAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				picNum.setText((position + 1) + "/" + banners.size());
			}
		});
		// With no pictures the counter keeps the layout's own text.
		if (banners.size() > 0) {
			viewPager.setCurrentItem(index);
			picNum.setText((viewPager.getCurrentItem() + 1) + "/" + banners.size());
		}
	}

	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so identity is the
			// whole test.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(LargeImageActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			BrarorexApplication.mApplication.imageLoader.displayImage(banners.get(position).getPic(), image);
			// The image is also the key handed back to the pager, which destroyItem later removes
			// from the container.
			container.addView(image, 0);
			return image;
		}
	}
}
