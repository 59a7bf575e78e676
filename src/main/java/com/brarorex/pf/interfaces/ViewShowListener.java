/*
 * Callback interface whose only method receives an untyped Object argument.
 */
package com.brarorex.pf.interfaces;

public interface ViewShowListener {
	/**
	 * 可见的回调方法
	 */
	void viewShow(Object object);
}
