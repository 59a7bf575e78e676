/*
 * Pairs two strings, number and yunfei, under BaseEntity; it adds only accessors and a toString
 * that lists both.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;

public class FoodYunfei extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Both values are text, so any arithmetic on them must parse them first.
	 */
	private String number;

	private String yunfei;

	public FoodYunfei() {
		super();
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getYunfei() {
		return yunfei;
	}

	public void setYunfei(String yunfei) {
		this.yunfei = yunfei;
	}

	@Override
	public String toString() {
		return "FoodYunfei [number=" + number + ", yunfei=" + yunfei + "]";
	}
}
