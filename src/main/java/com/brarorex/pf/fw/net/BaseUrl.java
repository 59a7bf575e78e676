/*
 * Holds the server root and the relative API paths as public, non-final statics that can be
 * reassigned at run time. The paths start with a slash and baseurl has none at its end, so joining
 * the root and a path by concatenation gives exactly one separator.
 */
package com.brarorex.pf.fw.net;

public class BaseUrl {

	public static String baseurl = "https://fwtest.mall.example/fw";

	public static String homepage = "/api/homepage";

	public static String services = "/api/services";

	public static String recommands = "/api/recommands";

	public static String categories = "/api/categories";

	public static String userAddress = "/api/userAddress";
	
	public static String orders = "/api/orders";
	
	public static String pay = "/api/pay";
	
	public static String webQA = "https://fw.mall.example/Index/question.html?source=app";
	
	public static String webHelp = "https://fw.mall.example/Index/help.html?source=app";
}
