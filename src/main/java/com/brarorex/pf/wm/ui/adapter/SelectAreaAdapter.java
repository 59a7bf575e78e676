/*
 * Gives a GridView one TextView per AreaLocation, built in code rather than inflated. Positions
 * index straight into the list passed in, which the adapter keeps by reference, so changes to that
 * list show after notifyDataSetChanged.
 */
package com.brarorex.pf.wm.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.vo.main.AreaLocation;
import com.brarorex.pf.wm.overall.util.Util;

import java.util.List;

/**
 * Grid cells of a city's areas, each showing the area name.
 */
public class SelectAreaAdapter extends BaseAdapter {
	private Context context;
	private List<AreaLocation> areas;

	public SelectAreaAdapter(Context context, List<AreaLocation> areas) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas == null ? 0 : areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas == null ? null : areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is already a styled TextView, so only its text is replaced. A new cell
		// gets its size, colour and background once.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// A grid's children need AbsListView.LayoutParams. The height is 40 dp converted to
			// pixels for this screen.
			tv.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, Util.convertDpToPx(context, 40)));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(14);
			tv.setTextColor(context.getResources().getColor(R.color.txt_444444));
			tv.setBackgroundResource(R.drawable.btn_eeeeee_e5e5e5);
		}
		tv.setText(areas.get(position).getArea_name());
		return tv;
	}
}
