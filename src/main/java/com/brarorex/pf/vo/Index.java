/*
 * The old home page reply: carousels, activity blocks and seckill items, inside the common
 * envelope.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

public class Index extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each list is null when the reply leaves it out, so callers must check before iterating.
	 */
	private List<Banner> carousels;
	private List<Activitys> activitys;
	private List<Seckill> seckills;

	public List<Banner> getCarousels() {
		return carousels;
	}

	public void setCarousels(List<Banner> carousels) {
		this.carousels = carousels;
	}

	public List<Activitys> getActivitys() {
		return activitys;
	}

	public void setActivitys(List<Activitys> activitys) {
		this.activitys = activitys;
	}

	public List<Seckill> getSeckills() {
		return seckills;
	}

	public void setSeckills(List<Seckill> seckills) {
		this.seckills = seckills;
	}
}
