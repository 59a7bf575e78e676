/*
 * Adds nothing to the shop's BaseEntity; takeaway code can refer to it by this package's name.
 */
package com.brarorex.pf.wm.model.vo.person;

/**
 * The takeaway module's name for the shop's account envelope ("response" and "error":{"text"}),
 * which its login, logout and password answers share.
 */
public class BaseEntity extends com.brarorex.pf.vo.BaseEntity {
	private static final long serialVersionUID = 1L;
}
