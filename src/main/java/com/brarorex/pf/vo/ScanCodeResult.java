/*
 * Adds one product id text to BaseEntity; it is null until set.
 */
package com.brarorex.pf.vo;

/**
 * Reply of /api/scancode: the id of the goods the scanned code names.
 */
public class ScanCodeResult extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String pid;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
