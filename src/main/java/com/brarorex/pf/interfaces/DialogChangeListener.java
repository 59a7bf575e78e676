/*
 * Single-method callback interface; updateUi takes no arguments and returns nothing.
 */
package com.brarorex.pf.interfaces;

public interface DialogChangeListener {

	/**
	 * 更新UI
	 */
	public void updateUi();
}
