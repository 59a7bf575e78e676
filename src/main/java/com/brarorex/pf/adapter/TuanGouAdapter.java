package com.brarorex.pf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.vo.Group;

import java.util.ArrayList;

/**
 * 团购item
 */
public class TuanGouAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Rows are read straight from this list by position, so it must be non-null and hold at least
	 * as many entries as the widget asks for.
	 */
	private ArrayList<Group> groups;
	/**
	 * Taken from the static application instance at construction; its imageLoader loads every row
	 * picture in this adapter.
	 */
	private BrarorexApplication mApplication;

	public TuanGouAdapter(Context context, ArrayList<Group> groups) {
		this.mContext = context;
		this.groups = groups;
		mApplication = BrarorexApplication.mApplication;
	}

	@Override
	public int getCount() {
		// Yields the same value as groups.size(), since a size is never negative.
		return groups.size() > 0 ? groups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item1 item1 = null;
		Item2 item2 = null;

		// Even positions use tuangou_item1 and odd positions use tuangou_item2; the two holder
		// classes have the same fields and differ only in the layout they come from.
		if (position % 2 == 0) {
			// even and odd rows use different layouts, so views are never recycled
			convertView = null;
			if (convertView == null) {
				item1 = new Item1();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.tuangou_item1, null);
				item1.tv = (TextView) convertView.findViewById(R.id.typeName);
				// Bold is faked on the text paint, so the title looks bold whatever typeface the
				// layout gives it.
				item1.tv.getPaint().setFakeBoldText(true);
				item1.image = (ImageView) convertView.findViewById(R.id.image);
				item1.background = (RelativeLayout) convertView
						.findViewById(R.id.background);
				convertView.setTag(item1);
			} else {
				item1 = (Item1) convertView.getTag();
			}
			mApplication.imageLoader.displayImage(groups.get(position).getPic(),
					item1.image);
			item1.tv.setText(groups.get(position).getTitle());
			// The colour entry is position % 5, so colours repeat every five rows: position 2
			// takes entry 2, which sets white text through the literal 0xffffffff, while the other
			// entries parse hex strings.
			if (position % 5 == 0) {
				item1.background
						.setBackgroundColor(Color.parseColor("#fdeba9"));
				item1.tv.setTextColor(Color.parseColor("#988646"));
			} else if (position % 5 == 1) {
				item1.background
						.setBackgroundColor(Color.parseColor("#d3f45b"));
				item1.tv.setTextColor(Color.parseColor("#65781f"));
			} else if (position % 5 == 2) {
				item1.background
						.setBackgroundColor(Color.parseColor("#8b5edd"));
				item1.tv.setTextColor(0xffffffff);
			} else if (position % 5 == 3) {
				item1.background
						.setBackgroundColor(Color.parseColor("#7aecf7"));
				item1.tv.setTextColor(Color.parseColor("#31868d"));
			} else if (position % 5 == 4) {
				item1.background
						.setBackgroundColor(Color.parseColor("#ee7e6a"));
				item1.tv.setTextColor(Color.parseColor("#f8e22d"));
			}
		} else {
			// Odd rows go through the same steps as even rows, only with tuangou_item2 and an
			// Item2 holder.
			convertView = null;
			if (convertView == null) {
				item2 = new Item2();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.tuangou_item2, null);
				item2.tv = (TextView) convertView.findViewById(R.id.typeName);
				item2.tv.getPaint().setFakeBoldText(true);
				item2.image = (ImageView) convertView.findViewById(R.id.image);
				item2.background = (RelativeLayout) convertView
						.findViewById(R.id.background);
				convertView.setTag(item2);
			} else {
				item2 = (Item2) convertView.getTag();
			}
			mApplication.imageLoader.displayImage(groups.get(position).getPic(),
					item2.image);
			item2.tv.setText(groups.get(position).getTitle());
			// The same five-entry cycle as the even branch, so position 1 takes entry 1 and
			// position 7 takes entry 2.
			if (position % 5 == 0) {
				item2.background
						.setBackgroundColor(Color.parseColor("#fdeba9"));
				item2.tv.setTextColor(Color.parseColor("#988646"));
			} else if (position % 5 == 1) {
				item2.background
						.setBackgroundColor(Color.parseColor("#d3f45b"));
				item2.tv.setTextColor(Color.parseColor("#65781f"));
			} else if (position % 5 == 2) {
				item2.background
						.setBackgroundColor(Color.parseColor("#8b5edd"));
				item2.tv.setTextColor(0xffffffff);
			} else if (position % 5 == 3) {
				item2.background
						.setBackgroundColor(Color.parseColor("#7aecf7"));
				item2.tv.setTextColor(Color.parseColor("#31868d"));
			} else if (position % 5 == 4) {
				item2.background
						.setBackgroundColor(Color.parseColor("#ee7e6a"));
				item2.tv.setTextColor(Color.parseColor("#f8e22d"));
			}
		}
		return convertView;
	}

	class Item1 {
		TextView tv;
		ImageView image;
		RelativeLayout background;
	}

	class Item2 {
		TextView tv;
		ImageView image;
		RelativeLayout background;
	}

}
