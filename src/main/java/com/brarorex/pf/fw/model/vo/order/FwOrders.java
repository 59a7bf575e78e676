/*
 * Orders-list response that extends PostBase, so it also carries PostBase's properties. It adds
 * the order list, a PageInfo for paging and the order categories, and FwOrderParse builds it from
 * JSON.
 */
package com.brarorex.pf.fw.model.vo.order;

import com.brarorex.pf.fw.model.vo.PostBase;
import com.brarorex.pf.fw.model.vo.main.PageInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FwOrders extends PostBase implements Serializable {

	/**
	 * Each serializable class in a hierarchy keeps its own identifier, so this one is declared
	 * again here.
	 */
	private static final long serialVersionUID = 1L;

	private ArrayList<FwOrder> data;

	private PageInfo pageInfo;

	private ArrayList<OrderCategory> orderCategory;

	public ArrayList<FwOrder> getData() {
		return data;
	}

	public void setData(ArrayList<FwOrder> data) {
		this.data = data;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public ArrayList<OrderCategory> getOrderCategory() {
		return orderCategory;
	}

	public void setOrderCategory(ArrayList<OrderCategory> orderCategory) {
		this.orderCategory = orderCategory;
	}
}
