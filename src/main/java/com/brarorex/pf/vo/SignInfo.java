/*
 * Holds the sign-in state as three text fields. Even the day count and points are strings, so "7"
 * must be parsed before any arithmetic.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Daily sign-in state inside the user profile: status "1" means signed in today, days the run of
 * days in a row and exp the points (乐豆) the last sign-in earned.
 */
public class SignInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Compared as text with "1"; null until set never matches, so it reads as not signed in by
	 * that test.
	 */
	private String status;
	private String days;
	private String exp;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}
}
