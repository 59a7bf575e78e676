package com.brarorex.pf.interfaces;

import com.brarorex.pf.net.RequestVo;

/**
 * Activity 与 Fragment传递数据
 */
public interface DataListener {
	/**
	 * Fragment向Activity传递数据  
	 * @param tag 标志
	 * @param s 传递是消息类型 
	 * @param url 传递的Url
	 * @param waitPosition
	 */
	public void Message(int tag,boolean s,RequestVo url,int waitPosition);
	
	/**
	 * Activity 更新商品条数 
	 * @param numProduct 商品条数 
	 */
	public void updateProCount(int numProduct);
	
	/**
	 * 跳转分类标题栏
	 */
	public void goCateGory();

	/**
	 * 跳转主页 
	 */
	public void goHome();

}
