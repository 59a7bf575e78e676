/*
 * Wraps a list of gift groups, so it is in effect a list of lists. zpLists starts empty, and
 * setZpLists swaps in the given list.
 */
package com.brarorex.pf.vo;

import java.util.ArrayList;
import java.util.List;

/**
 *  这是赠品的一个list 但其实是list的list
 * @ClassName: ZengPingList
 *
 */
public class ZengPingList {
	public List<ZengPingItems> zpLists = new ArrayList<ZengPingItems>();

	public List<ZengPingItems> getZpLists() {
		return zpLists;
	}

	public void setZpLists(List<ZengPingItems> zpLists) {
		this.zpLists = zpLists;
	}
}
