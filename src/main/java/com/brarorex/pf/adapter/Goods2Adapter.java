/*
 * Binds each ProductProperty to a goods2_item row that holds the style name and an MGridView of
 * its values, filled by the inner ValueAdapter. Both adapters share selectPid: ValueAdapter marks
 * the cell whose id matches it, and the grid's click listener replaces it. A tap stores the new
 * id, redraws the outer list, which rebuilds every grid's adapter, and only then calls ClickItem.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.ProPerItem;
import com.brarorex.pf.vo.ProductProperty;
import com.brarorex.pf.widget.MGridView;

import java.util.List;

/**
 * Expanded style chooser of the goods detail: one row per style with a grid of its values. Each
 * value (ProPerItem) carries the id of the product that has it; the value of the current product
 * is highlighted, and a tap on another value reports that product id through ClickItem.
 */
public class Goods2Adapter extends BaseAdapter {
	private Context mContext;
	private List<ProductProperty> list;
	/**
	 * May be null; a tap then only moves the highlight.
	 */
	private ClickItem clickItem;
	/** id of the product shown now */
	private String selectPid;

	public Goods2Adapter(Context context, List<ProductProperty> list, ClickItem clickItem,
			String pid) {
		this.mContext = context;
		this.list = list;
		this.clickItem = clickItem;
		this.selectPid = pid;
	}

	/** Told the row position and the id of the product whose value was tapped. */
	public interface ClickItem {
		void clickItem(int position, String key);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.goods2_item, null);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.gridview = (MGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		final ProductProperty property = list.get(position);
		item.name.setText(property.getStyleName());
		// A new ValueAdapter on every bind keeps a recycled grid from still showing another
		// style's values.
		item.gridview.setAdapter(new ValueAdapter(property.getPpl()));
		// The listener is replaced on every bind and captures this row's property and position, so
		// a recycled row never reports an old style.
		item.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				String key = property.getPpl().get(i).getId();
				// A value with no id, or the value already selected, is ignored, so a repeated tap
				// causes no redraw and no callback.
				if (key == null || key.equals(selectPid)) {
					return;
				}
				selectPid = key;
				// The redraw comes before the callback, so the highlight has already moved when
				// the listener runs.
				notifyDataSetChanged();
				if (clickItem != null) {
					clickItem.clickItem(position, key);
				}
			}
		});
		return convertView;
	}

	class Item {
		TextView name;
		MGridView gridview;
	}

	/** The values of one style; the one belonging to the current product is drawn selected. */
	class ValueAdapter extends BaseAdapter {
		private List<ProPerItem> values;

		ValueAdapter(List<ProPerItem> values) {
			this.values = values;
		}

		@Override
		public int getCount() {
			// A style whose value list is null shows an empty grid instead of failing.
			return values == null ? 0 : values.size();
		}

		@Override
		public Object getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView value;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.goods2_item_item, null);
				value = (TextView) convertView.findViewById(R.id.value);
				convertView.setTag(value);
			} else {
				value = (TextView) convertView.getTag();
			}
			ProPerItem ppi = values.get(position);
			value.setText(ppi.getValue());
			// Selection goes by product id, not by position. Example: with values whose ids are
			// "5" and "7" and selectPid "7", the second cell is selected and red, and the first
			// stays cl_black_222222.
			boolean selected = ppi.getId() != null && ppi.getId().equals(selectPid);
			value.setSelected(selected);
			value.setTextColor(mContext.getResources().getColor(
					selected ? R.color.red : R.color.cl_black_222222));
			return convertView;
		}
	}
}
