/*
 * page is an int, so it stays 0 when the response leaves it out.
 */
package com.brarorex.pf.fw.model.vo.main;

/**
 * Paging info of the recommendations list, which also tells the number of the page sent.
 */
public class PageInfoRecommands extends PageInfo {
	private static final long serialVersionUID = 1L;
	private int page;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

}
