/*
 * Response of a cart sync. On top of the result envelope it carries the ready-made total text and
 * the server's list of cart items, which is null until set.
 */
package com.brarorex.pf.wm.model.vo.cart;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @ClassName: Cart
 * @Description: 购物车同步结果
 *
 */
public class Cart extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	// 总价文字, 原样显示
	private String info;
	// 服务器校正后的数量
	private ArrayList<NetCartFood> data;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public ArrayList<NetCartFood> getData() {
		return data;
	}

	public void setData(ArrayList<NetCartFood> data) {
		this.data = data;
	}
}
