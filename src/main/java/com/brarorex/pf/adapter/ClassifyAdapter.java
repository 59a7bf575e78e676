/*
 * Binds Category records to classify_item rows. Each row shows the picture through the shared
 * imageLoader, the title in the first text, and all sub-category titles joined in the second. Rows
 * are recycled through the Item holder kept in each view's tag, so every bind resets both texts
 * and the second text's visibility.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.vo.Category;
import com.brarorex.pf.vo.SubCategory;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter {
	private Context context;
	private List<Category> categories;
	private BrarorexApplication mApplication;

	private LayoutInflater inflater;

	public ClassifyAdapter(Context context, List<Category> list) {
		categories = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		mApplication = BrarorexApplication.mApplication;
	}

	@Override
	public int getCount() {
		return categories.size() > 0 ? categories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = null;
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.classify_item, null);
			
			item.images = (ImageView) convertView.findViewById(R.id.images);
			item.category_one = (TextView) convertView
					.findViewById(R.id.category_one);
			item.category_two = (TextView) convertView
					.findViewById(R.id.category_two);
			
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		mApplication.imageLoader.displayImage(categories.get(position).getPic(), item.images);
		item.category_one.setText(categories.get(position).getTitle());
		List<SubCategory> subCategories = categories.get(position)
				.getSub_categories();
		// Each title is followed by one space, so "Tea" and "Coffee" give "Tea Coffee ". With no
		// sub-categories the text becomes INVISIBLE rather than GONE, so the row keeps that line's
		// space.
		if (subCategories != null && subCategories.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (SubCategory sub : subCategories) {
				sb.append(sub.getTitle()).append(" ");
			}
			item.category_two.setVisibility(View.VISIBLE);
			item.category_two.setText(sb.toString());
		} else {
			item.category_two.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Stored in the row's tag, so findViewById runs only when a row is first inflated.
	 */
	public class Item {
		ImageView images;
		TextView category_one;
		TextView category_two;
	}
}
