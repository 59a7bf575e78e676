/*
 * Groups a FoodYuDing, a FoodYunfei, a banner image string and three more string settings under
 * BaseEntity, with plain accessors. toString prints every field and nests the two objects' own
 * toString output.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;

public class FoodRule extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, in which case toString prints the word null for it.
	 */
	private FoodYuDing yu_ding; 

	private FoodYunfei yun_fei;

	private String bannerImg;

	/**
	 * These three fields start with a capital letter, unlike the rest of the class.
	 */
	private String YuDingShiXian;

	private String DingDanShiXian;

	private String TuiDanShiXian;

	public FoodRule() {
		super();
	}

	public FoodYuDing getYu_ding() {
		return yu_ding;
	}

	public void setYu_ding(FoodYuDing yu_ding) {
		this.yu_ding = yu_ding;
	}

	public FoodYunfei getYun_fei() {
		return yun_fei;
	}

	public void setYun_fei(FoodYunfei yun_fei) {
		this.yun_fei = yun_fei;
	}

	public String getBannerImg() {
		return bannerImg;
	}

	public void setBannerImg(String bannerImg) {
		this.bannerImg = bannerImg;
	}

	public String getYuDingShiXian() {
		return YuDingShiXian;
	}

	/**
	 * The parameter starts lower case, so it differs from the field and no this prefix is needed
	 * to assign it.
	 */
	public void setYuDingShiXian(String yuDingShiXian) {
		YuDingShiXian = yuDingShiXian;
	}

	public String getDingDanShiXian() {
		return DingDanShiXian;
	}

	public void setDingDanShiXian(String dingDanShiXian) {
		DingDanShiXian = dingDanShiXian;
	}

	public String getTuiDanShiXian() {
		return TuiDanShiXian;
	}

	public void setTuiDanShiXian(String tuiDanShiXian) {
		TuiDanShiXian = tuiDanShiXian;
	}

	@Override
	public String toString() {
		return "FoodRule [yu_ding=" + yu_ding + ", yun_fei=" + yun_fei
				+ ", bannerImg=" + bannerImg + ", YuDingShiXian="
				+ YuDingShiXian + ", DingDanShiXian=" + DingDanShiXian
				+ ", TuiDanShiXian=" + TuiDanShiXian + "]";
	}
}
