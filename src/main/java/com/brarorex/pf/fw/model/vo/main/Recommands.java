/*
 * One page of recommended entries: a list of GoldService items plus the PageInfoRecommands for
 * that page, parsed by RecommandsParse or nested inside FwMain.
 */
package com.brarorex.pf.fw.model.vo.main;

import java.io.Serializable;
import java.util.ArrayList;

public class Recommands implements Serializable {
	private static final long serialVersionUID = 1L;
	private PageInfoRecommands pageInfo;
	private ArrayList<GoldService> data;

	public ArrayList<GoldService> getData() {
		return data;
	}

	public void setData(ArrayList<GoldService> data) {
		this.data = data;
	}

	public PageInfoRecommands getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoRecommands pageInfo) {
		this.pageInfo = pageInfo;
	}
}
