/*
 * Holds two rule id strings, one for articles and one for orders, behind plain getters and
 * setters; both are null until set.
 */
package com.brarorex.pf.vo;

public class Attributes {
	private String articlepresentruleid;
	private String orderpresentruleid;
	
	
	
	public String getArticlepresentruleid() {
		return articlepresentruleid;
	}
	public void setArticlepresentruleid(String articlepresentruleid) {
		this.articlepresentruleid = articlepresentruleid;
	}
	public String getOrderpresentruleid() {
		return orderpresentruleid;
	}
	public void setOrderpresentruleid(String orderpresentruleid) {
		this.orderpresentruleid = orderpresentruleid;
	}
	
	
}
