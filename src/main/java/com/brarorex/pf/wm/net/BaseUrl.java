/*
 * Collects the server host and the relative API paths the app calls, as static strings. Every path
 * starts with a slash and carries no host, so a full address needs baseurl in front of it. These
 * fields are not final, so any code can reassign them and every later read sees the new value.
 */
package com.brarorex.pf.wm.net;

public class BaseUrl {

	public static String baseurl = "http://api.shop.example";
	/**
	 * The type/android segment is fixed inside the string, so this path always asks with that
	 * type.
	 */
	public static String upgrade = "/Api/appReleases/type/android";
	/**
	 * 获取省市区
	 */
	public static String locationURL = "/Api/getArea";
	/**
	 * 获取菜单列表
	 */
	public static String foodURL = "/Api/getSkuList";
	/**
	 * 点评列表
	 */
	public static String showFoodURL = "/Api/getCommentList";
	/**
	 * 意见反馈
	 */
	public static String feedBackURL = "/Api/sendFeedback";
	/**
	 * 系统参数设置
	 */
	public static String setURL = "/Api/getSetting";
	/**
	 * 评论接口
	 */
	public static String commentShowFoodURL = "/Api/postComment";
	/**
	 * 菜品详情
	 */
	public static String skuDetailURL = "/Api/getSkuDetail";
	/**
	 * 省市区列表
	 */
	public static String areaListURL = "/Api/getAreaList";
	/**
	 * 根据区域获取菜单接口
	 */
	public static String SkuListByAreaIdURL = "/Api/getSkuListByAreaId";
	/**
	 * The cart, address, order and payment paths below have the same relative /Api/ form as the
	 * documented ones above.
	 */
	public static String cartOperaURL="/Api/cartOperation";
	public static String merchantURL="/Api/getSkuListByProviderId";
	public static String getAllAdd="/Api/getAllAddr";
	public static String	delAddr="/Api/delAddr";
	public static String cartSettlement="/Api/cartSettlement";
	public static String editAdd="/Api/editAddr";
	public static String cartSubmit="/Api/cartSubmit";
	public static String getOrderList="/Api/getOrderList";
	public static String delOrder="/Api/delOrder";
	public static String orderCancel="/Api/orderCancel";
	public static String getOrderDetail="/Api/getOrderDetail";
	public static String getPaycode="/Api/getPaycode";
	
	
	/**
	 * FAQURL is the only final path, so unlike the others it cannot be reassigned at runtime.
	 */
	public static final String FAQURL = "/Api/question";
}
