package com.brarorex.pf.vo;

/*
 * 绑定会员卡
 */
public class BindCardBeanShell {
	/**
	 * Package access with no accessors. Only code in com.brarorex.pf.vo, or reflection, can read it.
	 */
	BindCardBean bean;

}
