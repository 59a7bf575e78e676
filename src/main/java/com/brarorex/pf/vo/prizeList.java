/*
 * Serializable holder, built on BaseEntity, for a list of ShakeGoods prizes. The list starts empty
 * and the setter stores the list it is given.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 奖品信息
 * @ClassName: prizeList
 *
 */

public class prizeList extends BaseEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<ShakeGoods> prizeList = new ArrayList<ShakeGoods>();

	public List<ShakeGoods> getPrizeList() {
		return prizeList;
	}

	public void setPrizeList(List<ShakeGoods> prizeList1) {
		this.prizeList = prizeList1;
	}
}
