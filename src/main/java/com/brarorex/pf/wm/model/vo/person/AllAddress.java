/*
 * Response listing the user's addresses as Address beans. The list is null until set, and an empty
 * list means no addresses.
 */
package com.brarorex.pf.wm.model.vo.person;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's delivery addresses.
 */
public class AllAddress extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<Address> data;

	public ArrayList<Address> getData() {
		return data;
	}

	public void setData(ArrayList<Address> data) {
		this.data = data;
	}
}
