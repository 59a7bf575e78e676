/*
 * Single callback, itemOnclick, that passes one text string to the implementer.
 */
package com.brarorex.pf.interfaces;

public interface FilterListewListener {

	public void itemOnclick(String text);
}
