/*
 * Wraps a result string and MainFood items held as a list of lists, the same shape LocationArea
 * uses for skuList, without area or provider data.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class MainFoods extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;

	private ArrayList<ArrayList<MainFood>> skuList;

	public MainFoods() {
		super();
	}

	/**
	 * Overrides BaseEntity's result accessor with this class's own field, as LocationArea does.
	 */
	@Override
	public String getResult() {
		return result;
	}

	@Override
	public void setResult(String result) {
		this.result = result;
	}

	public ArrayList<ArrayList<MainFood>> getSkuList() {
		return skuList;
	}

	public void setSkuList(ArrayList<ArrayList<MainFood>> skuList) {
		this.skuList = skuList;
	}

	@Override
	public String toString() {
		return "MainFoods [result=" + result + ", skuList=" + skuList
				+ "]";
	}
}
