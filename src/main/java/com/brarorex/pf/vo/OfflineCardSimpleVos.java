/*
 * One page of offline coupons: page counters and a total count kept as strings, plus the
 * OfflineCardSimpleVO entries for that page. Nothing checks that the list size matches the counts.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfflineCardSimpleVos extends BaseEntity  implements Serializable{

	private static final long serialVersionUID = 1L;
	//总页数
	private String totalPages;
	//当前页
	private String currentPage;
	//优惠券总数
	private String offlineCardTotalNum;
	//优惠券列表
	public List<OfflineCardSimpleVO> offlineCardList = new ArrayList<OfflineCardSimpleVO>();
	public String getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public String getOfflineCardTotalNum() {
		return offlineCardTotalNum;
	}
	public void setOfflineCardTotalNum(String offlineCardTotalNum) {
		this.offlineCardTotalNum = offlineCardTotalNum;
	}
	/**
	 * The list starts empty rather than null, so callers can iterate it at once. It is also a
	 * public field, so it can be read or replaced without the setter, and setOfflineCardList(null)
	 * makes it null again.
	 */
	public List<OfflineCardSimpleVO> getOfflineCardList() {
		return offlineCardList;
	}
	public void setOfflineCardList(List<OfflineCardSimpleVO> offlineCardList) {
		this.offlineCardList = offlineCardList;
	}
	@Override
	public String toString() {
		return "OfflineCardSimpleVos [totalPages=" + totalPages + ", currentPage=" + currentPage
				+ ", offlineCardTotalNum=" + offlineCardTotalNum + ", offlineCardList=" + offlineCardList + "]";
	}

	
}
