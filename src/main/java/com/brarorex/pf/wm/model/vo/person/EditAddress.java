/*
 * Only addrid is added to the result envelope. It is held as text and is null until set.
 */
package com.brarorex.pf.wm.model.vo.person;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;

/**
 * Answer of an address add or edit: the id of the saved address.
 */
public class EditAddress extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String addrid;

	public String getAddrid() {
		return addrid;
	}

	public void setAddrid(String addrid) {
		this.addrid = addrid;
	}
}
