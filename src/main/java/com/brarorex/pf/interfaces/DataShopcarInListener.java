package com.brarorex.pf.interfaces;

/**
 * Callbacks for a shopping-cart child row; positions index the group and the child within it.
 */
public interface DataShopcarInListener {

	/**
	 * 子选择监听接口
	 * @param groupPosition
	 * @param childPosition
	 * @param checked
	 * @param PresentType
	 */
	public void checkInListener(int groupPosition,int childPosition,boolean checked,String PresentType);
	
	/**
	 * 商品数量变更，更新视图
	 * @param groupPosition
	 * @param childPosition
	 * @param quantity
	 */
	public void changeNumListener(int groupPosition,int childPosition,String quantity);
	
}
