/*
 * Holds one tuangou order row: id, name, picture, unit price, count, total, pay state, creation
 * time, virtual flag and reply flag. Everything but falg is text.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A tuangou order of the order list. virtualProduct is "true"/"false"; falg 1 = replied,
 * 2 = viewed.
 */
public class TGOrder implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String pic;
	private String price;
	private String count;
	/**
	 * Stored, not computed. Nothing here checks it against price times count, for example "2" at
	 * "9.90" against "19.80".
	 */
	private String totalprice;
	private String payState;
	/**
	 * Text, unlike the Date kept in the shake records; nothing here parses it.
	 */
	private String createtime;
	/**
	 * Compared as text with "true"; null until set never matches.
	 */
	private String virtualProduct;
	/**
	 * An int kept under this spelling; it is 0 until set, which is neither 1 nor 2.
	 */
	private int falg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getVirtualProduct() {
		return virtualProduct;
	}

	public void setVirtualProduct(String virtualProduct) {
		this.virtualProduct = virtualProduct;
	}

	public int getFalg() {
		return falg;
	}

	public void setFalg(int falg) {
		this.falg = falg;
	}
}
