/*
 * Holds one cart row as plain text fields with getters and setters, so any count or price
 * arithmetic is left to the code that reads it.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * Cart row as kept in the local new_shop_car table (see dao/ShopCarDao): product id, name,
 * picture, price and count, with the id and name of the shop (fpid, fname) it belongs to.
 */
public class NewShopCarDBBean implements Serializable {
	/**
	 * Fixed at 1 so that serialized rows stay readable after fields are added or removed; change
	 * it only to reject old data on purpose.
	 */
	private static final long serialVersionUID = 1L;
	private String pid;
	private String pname;
	private String ppic;
	private String pprice;
	/**
	 * The count is a String like the price, so a caller totalling a row parses both: "2" and
	 * "9.90" give 19.80.
	 */
	private String pnum;
	private String fpid;
	private String fname;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPpic() {
		return ppic;
	}

	public void setPpic(String ppic) {
		this.ppic = ppic;
	}

	public String getPprice() {
		return pprice;
	}

	public void setPprice(String pprice) {
		this.pprice = pprice;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getFpid() {
		return fpid;
	}

	public void setFpid(String fpid) {
		this.fpid = fpid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}
}
