/*
 * Carries one of two lists, depending on which endpoint answered. The other list stays null, so
 * callers read only the list that matches their request.
 */
package com.brarorex.pf.vo;

import java.util.List;

/**
 * Reply of /api/newaddress/list (addresslist: the user's addresses) and of /api/newaddresstwo/list
 * (addresslists: the child regions {id, name} of a region).
 */
public class AddressList extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Filled by the address-list reply.
	 */
	private List<Address> addresslist;
	/**
	 * Differs from addresslist by one trailing letter; it is filled by the region-list reply.
	 */
	private List<Address> addresslists;

	public List<Address> getAddresslist() {
		return addresslist;
	}

	public void setAddresslist(List<Address> addresslist) {
		this.addresslist = addresslist;
	}

	public List<Address> getAddresslists() {
		return addresslists;
	}

	public void setAddresslists(List<Address> addresslists) {
		this.addresslists = addresslists;
	}
}
