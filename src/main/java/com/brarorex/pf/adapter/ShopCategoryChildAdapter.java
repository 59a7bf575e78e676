/*
 * Shows each ShopSubCategory's outer name in a classify_wlfthree_item cell and makes the title
 * itself clickable. A tap starts MallGoodsActivity with the shopId given to the constructor, the
 * tapped category's id and an empty keyword. Clicks are handled on the TextView, not through an
 * item click listener on the grid.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.mall.ui.MallGoodsActivity;
import com.brarorex.pf.vo.ShopSubCategory;

import java.util.List;

/**
 * Right-hand grid of the shop's category screen: the children of the category picked on the
 * left. A tap opens that shop's goods of the child category.
 */
public class ShopCategoryChildAdapter extends BaseAdapter {

	private Context context;
	private List<ShopSubCategory> categories;
	/**
	 * Fixed for the adapter's life and sent with every tap, so showing another shop needs a new
	 * adapter.
	 */
	private String shopId;
	private LayoutInflater inflater;

	public ShopCategoryChildAdapter(Context context, List<ShopSubCategory> categories, String shopId) {
		this.context = context;
		this.categories = categories;
		this.shopId = shopId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return categories.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.classify_wlfthree_item, null);
			item.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		item.title.setText(categories.get(position).getOuterName());
		// A new listener per bind captures the current position, so recycled cells open the
		// right category.
		item.title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MallGoodsActivity.class);
				intent.putExtra("shopId", shopId);
				// The list is read when the tap happens, so it must still hold this position at
				// that moment.
				intent.putExtra("categoryId", categories.get(position).getId());
				// An empty string goes in as keyword rather than the extra being left out.
				intent.putExtra("keyword", "");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class Item {
		TextView title;
	}
}
