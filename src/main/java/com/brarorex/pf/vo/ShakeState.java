/*
 * Holds the shake switch as text on BaseEntity. A running check compares state with "true", and
 * state is null until set, which never equals "true".
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Shake (摇一摇) switch: state "true" while the shake promotion runs.
 */
public class ShakeState extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
