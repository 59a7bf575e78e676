/*
 * The use history of one coupon.
 */
package com.brarorex.pf.vo;

import java.util.List;

/**
 * Reply of /api/offlinecard/carddetail: one text line per use of the coupon.
 */
public class Consum extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Null when the reply has no detail array.
	 */
	private List<String> detail;

	public List<String> getDetail() {
		return detail;
	}

	public void setDetail(List<String> detail) {
		this.detail = detail;
	}
}
