/*
 * Each field is only a key name handed to the inherited accessors. The fields are non-final
 * statics, so code that assigns one changes the key for every caller in both modules.
 */
package com.brarorex.pf.util;

/**
 * The shop's preferences. The store ("brarorex"), the accessors, clearUserid/clearAll and the
 * shared key names come from the takeaway module's MySharedPreferences, so a value written by
 * either module is read under the same key by the other. Only the shop's own keys are added here.
 */
public class MySharedPreferences extends com.brarorex.pf.wm.overall.util.MySharedPreferences {
	public static String userMobile = "userMobile";
	public static String userInfo = "userInfo";
	public static String userGroupId = "userGroupId";
	public static String unique = "unique";
	public static String response = "response";
	public static String remoteipaddr = "remoteipaddr";
	public static String crmMemberId = "crmMemberId";
	public static String crmMobile = "crmMobile";
	public static String codeTime = "codeTime";// 上次获取短信验证码的时间(毫秒)
	public static String scratchType = "scratchType";
	public static String noNoticeBinding = "noNoticeBinding";// 后接 userid
}
