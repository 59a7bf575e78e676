/*
 * Lists sub-categories as cells that show only a title, and a tap on a cell opens
 * GoodsListsActivity for it. The list starts empty and is replaced as a whole by setData, which
 * triggers a rebind. getView reuses the Item holder from a recycled view's tag and attaches a new
 * click listener on every bind.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.ui.GoodsListsActivity;
import com.brarorex.pf.vo.SubCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//物流附属 二级分类下三级列表适配器
public class ClassifyWlfThreeAdapter extends BaseAdapter {
	private List<SubCategory> categories = new ArrayList<SubCategory>();
	private Context context;
	HashMap<String, View> cacheView = new HashMap<String, View>();

	private LayoutInflater inflater;
	/**
	 * A field rather than a local, so each getView call overwrites it and it only holds the holder
	 * of the row bound last.
	 */
	Item item = null;

	public ClassifyWlfThreeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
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

	public void setData(List<SubCategory> list) {
		// The caller's list is kept by reference, and a null list would make getCount throw.
		categories = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.classify_wlfthree_item,
					null);

			item.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		cacheView.put("" + position, convertView);
		item.title.setText(categories.get(position).getTitle());
		// Replaced on every bind, so a recycled cell opens the sub-category at its current
		// position, passing its id as pid, flag "type" and its title.
		item.title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodsListsActivity.class);
				intent.putExtra("pid", categories.get(position).getId());
				intent.putExtra("flag", "type");
				intent.putExtra("title", categories.get(position).getTitle());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class Item {
		ImageView images;
		TextView title;
	}
}
