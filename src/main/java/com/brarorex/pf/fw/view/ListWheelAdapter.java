package com.brarorex.pf.fw.view;

import java.util.List;

/**
 * List类型的适配器
 */
public class ListWheelAdapter implements WheelWhiteView.WheelAdapter {

	/**
	 * Items are shown through toString, so a null item throws NullPointerException.
	 */
	private List data;
	// The maximum length of items in list
	private int maximumLength;

	@Override
	public int getItemsCount() {
		return data.size();
	}

	@Override
	public String getItem(int index) {
		return data.get(index).toString();
	}

	@Override
	public int getMaximumLength() {
		return maximumLength;
	}

	/**
	 * Constructor
	 * @param data the list of items
	 */
	public ListWheelAdapter(List data) {
		this.data = data;
		maximumLength = 0;
		// Holds the longest item text plus 6. Items such as "09:00-10:00" (11 chars) give 17, and
		// a null list gives 6.
		if (data != null) {
			for (Object item: data) {
				maximumLength = item.toString().length() > maximumLength ? item.toString().length() : maximumLength;
			}
		}
		// a delta
		maximumLength += 6;
	}
}
