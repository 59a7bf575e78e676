/*
 * A one-field bean wrapping the PayWay entries; the setter stores the given list and the getter
 * returns that same reference.
 */
package com.brarorex.pf.vo;

import java.util.List;

/**
 * The pay ways offered for tuangou orders, as TGPayWayParser keeps them from /api/payway.
 */
public class TGPayWay extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private List<PayWay> list;

	public List<PayWay> getList() {
		return list;
	}

	public void setList(List<PayWay> list) {
		this.list = list;
	}
}
