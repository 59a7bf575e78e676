package com.brarorex.pf.interfaces;

/**
 * Cart callbacks covering both levels: a whole group via checkOutListener, a single child via the
 * others.
 */
public interface DataShopcarOutListener {

	/**
	 * 子选择监听接口
	 * @param groupPosition
	 * @param childPosition
	 * @param checked
	 * @param PresentType
	 */
	public void checkInListener(int groupPosition,int childPosition,boolean checked,String PresentType);
	
	/**
	 * 父选择监听接口
	 * @param position
	 * @param checked
	 */
	public void checkOutListener(int position,boolean checked);
	
	/**
	 * 商品数量变更，更新视图
	 * @param groupPosition
	 * @param childPosition
	 * @param quantity
	 */
	public void changeNumListener(int groupPosition,int childPosition,String quantity);

}
