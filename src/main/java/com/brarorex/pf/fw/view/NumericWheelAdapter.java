/*
 * Computes each item on demand rather than storing a list; index 0 is minValue.
 */
package com.brarorex.pf.fw.view;

/**
 * 数字类型的适配器: the whole numbers from minValue to maxValue, both included.
 */
public class NumericWheelAdapter implements WheelWhiteView.WheelAdapter {

	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(minValue + index);
	}

	@Override
	public int getItemsCount() {
		// Both ends count: 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Counts characters, so a minus sign counts too: -5 to 3 gives 2.
		return Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
	}
}
