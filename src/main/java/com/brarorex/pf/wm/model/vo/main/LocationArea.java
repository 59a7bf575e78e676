/*
 * Bundles one response: result and msg strings, an AreaInfo, a list of Provider entries, and
 * MainFood items held as a list of lists. It overrides BaseEntity's result and msg accessors with
 * its own fields.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationArea extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;

	private AreaInfo areaInfo;

	/**
	 * Each outer element is itself a list of MainFood; either level may be null or empty, so
	 * callers check both before indexing.
	 */
	private ArrayList<ArrayList<MainFood>> skuList;

	private ArrayList<Provider> lyProviderList;

	private String msg;

	public LocationArea() {
		super();
	}

	/**
	 * Backed by this class's own field; calls through a BaseEntity reference still reach this
	 * override and read this value.
	 */
	@Override
	public String getResult() {
		return result;
	}

	@Override
	public void setResult(String result) {
		this.result = result;
	}

	public AreaInfo getAreaInfo() {
		return areaInfo;
	}

	public void setAreaInfo(AreaInfo areaInfo) {
		this.areaInfo = areaInfo;
	}

	public ArrayList<ArrayList<MainFood>> getSkuList() {
		return skuList;
	}

	public void setSkuList(ArrayList<ArrayList<MainFood>> skuList) {
		this.skuList = skuList;
	}

	public ArrayList<Provider> getLyProviderList() {
		return lyProviderList;
	}

	public void setLyProviderList(ArrayList<Provider> lyProviderList) {
		this.lyProviderList = lyProviderList;
	}

	/**
	 * Same override pattern as result, using this class's own msg field.
	 */
	@Override
	public String getMsg() {
		return msg;
	}

	@Override
	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "LocationArea [result=" + result + ", areaInfo=" + areaInfo
				+ ", skuList=" + skuList + ", lyProviderList=" + lyProviderList
				+ ", msg=" + msg + "]";
	}
}
