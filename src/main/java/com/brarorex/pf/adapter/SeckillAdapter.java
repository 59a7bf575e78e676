/*
 * Builds one miaoshaqu_item page per Seckill in instantiateItem. Each page gets its picture
 * through the application's shared ImageLoader, its title and its price after a ￥ sign, and a
 * click that starts GoodsDetailActivity with the product id under "pid". destroyItem removes the
 * page view, and isViewFromObject matches because the page view itself serves as the key object.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.vo.Seckill;

import java.util.List;

/**
 * Pager of the 秒杀区 on the old home page: one page per seckill product with its picture, name
 * and seckill price; a tap opens the goods detail.
 */
public class SeckillAdapter extends PagerAdapter {
	private List<Seckill> seckills;
	private Context mContext;
	private BrarorexApplication mApplication;

	public SeckillAdapter(Context context, List<Seckill> seckills) {
		this.mContext = context;
		this.seckills = seckills;
		// Read from the static field set in BrarorexApplication.onCreate, so this relies on
		// onCreate having run and set both it and imageLoader.
		mApplication = BrarorexApplication.mApplication;
	}

	@Override
	public int getCount() {
		return seckills.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** Pages are rebuilt on every data change, so a shorter list drops its old pages. */
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every page makes notifyDataSetChanged drop all pages and
		// call instantiateItem again.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Captured by the click listener, so each page opens its own product.
		final Seckill seckill = seckills.get(position);
		View page = LayoutInflater.from(mContext).inflate(R.layout.miaoshaqu_item, null);
		ImageView pic = (ImageView) page.findViewById(R.id.goodsPic);
		TextView name = (TextView) page.findViewById(R.id.goodsName);
		TextView price = (TextView) page.findViewById(R.id.price);
		mApplication.imageLoader.displayImage(seckill.getPic(), pic);
		name.setText(seckill.getTitle());
		// The price is shown as given after the ￥ sign, e.g. 9.9 shows as ￥9.9.
		price.setText("￥" + seckill.getPrice());
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("pid", seckill.getId());
				mContext.startActivity(intent);
			}
		});
		((ViewPager) container).addView(page, 0);
		return page;
	}
}
