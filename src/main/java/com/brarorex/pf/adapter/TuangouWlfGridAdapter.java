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
import com.brarorex.pf.vo.TuanGouWlfActivitysItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 团购分类适配器
 * 
 */
public class TuangouWlfGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<TuanGouWlfActivitysItem> categories = new ArrayList<TuanGouWlfActivitysItem>();

	HashMap<String, View> cacheView = new HashMap<String, View>();
	/**
	 * The holder is kept as a field and shared across calls; getView reassigns it at the start of
	 * each call before using it.
	 */
	Item item = null;

	private BrarorexApplication mApplication;

	public TuangouWlfGridAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		mApplication = BrarorexApplication.mApplication;
	}

	public int getCount() {
		return categories.size() > 0 ? categories.size() : 0;
	}

	public Object getItem(int position) {
		return categories.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stores the given list reference rather than a copy, then asks the widget to refresh. The
	 * list must be non-null because getCount calls size on it.
	 */
	public void setData(List<TuanGouWlfActivitysItem> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.tuangou_wlf_fenlei_item,
					null);
			item.text1 = (TextView) convertView.findViewById(R.id.text1);
			item.images = (ImageView) convertView.findViewById(R.id.images);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// The title is cleared before the new one is set, so a recycled cell shows no text from an
		// earlier category.
		item.text1.setText("");
		mApplication.imageLoader.displayImage("", item.images);
		item.text1.setText(categories.get(position).getTitle());
		mApplication.imageLoader.displayImage(
				categories.get(position).getPic(), item.images);
		return convertView;
	}

	public class Item {
		TextView text1;
		ImageView images;
	}

}
