/*
 * Single callback interface whose implementers receive one URL string.
 */
package com.brarorex.pf.interfaces;

public interface JumpToActivityListener {

	/**
	 * 跳转到对应的活动页面(商品详情、文章详情等)
	 * @param url
	 */
	public void jumpToActivity(String url);
}
