/*
 * Response of cart settlement. On top of the envelope it gives the corrected items, whether cash
 * on delivery is allowed, the usable addresses and the money lines as text.
 */
package com.brarorex.pf.wm.model.vo.order;

import com.brarorex.pf.wm.model.BaseEntity;
import com.brarorex.pf.wm.model.vo.cart.NetCartFood;
import com.brarorex.pf.wm.model.vo.person.Address;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @ClassName: Settle
 * @Description: 购物车结算
 *
 */
public class Settle extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	// 服务器校正后的数量
	private ArrayList<NetCartFood> skus;
	// 是否可以货到付款
	private boolean huodao;
	// 当前区域可用的收货地址
	private ArrayList<Address> addrs;
	/**
	 * Shipping fee, discount, price and total are strings as sent. Nothing here checks that total
	 * equals price plus fee minus discount, so they are shown as received.
	 */
	private String shipping_fee;
	private String youhui;
	private String price;
	private String total;

	public ArrayList<NetCartFood> getSkus() {
		return skus;
	}
	public void setSkus(ArrayList<NetCartFood> skus) {
		this.skus = skus;
	}
	/**
	 * The flag is a primitive that stays false until set, which reads as cash on delivery not
	 * being allowed.
	 */
	public boolean isHuodao() {
		return huodao;
	}
	public void setHuodao(boolean huodao) {
		this.huodao = huodao;
	}
	public ArrayList<Address> getAddrs() {
		return addrs;
	}
	public void setAddrs(ArrayList<Address> addrs) {
		this.addrs = addrs;
	}
	public String getShipping_fee() {
		return shipping_fee;
	}
	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}
	public String getYouhui() {
		return youhui;
	}
	public void setYouhui(String youhui) {
		this.youhui = youhui;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
}
