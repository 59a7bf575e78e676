/*
 * Describes one product's detail view: id, name, summary, money amount, provider, content text,
 * whether it is on sale, and its list of image strings. Values pass through the accessors
 * unchanged. Unlike the other classes here, the image list starts non-null.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 商品详情
 *
 */
public class SkuDetail extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sku_id;// id
	private String sku_name;// 名称
	private String sku_summary;// 简述
	private String sku_money;
	// 所属商家
	private String sku_provider;
	private String sku_content;// 详细
	/**
	 * This is a primitive boolean, so an object whose setter was never called reads as false (not
	 * selling) rather than null.
	 */
	private boolean selling;// 是否在售
	/**
	 * Starts as an empty list, so getImgs returns a usable list before any setter call. setImgs
	 * replaces it, and passing null brings back the null case. getImgs hands out this same
	 * instance, so callers can add images to it directly.
	 */
	private ArrayList<String> imgs = new ArrayList<String>();

	public boolean isSelling() {
		return selling;
	}

	public void setSelling(boolean selling) {
		this.selling = selling;
	}

	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public String getSku_name() {
		return sku_name;
	}

	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}

	public String getSku_summary() {
		return sku_summary;
	}

	public void setSku_summary(String sku_summary) {
		this.sku_summary = sku_summary;
	}

	public String getSku_money() {
		return sku_money;
	}

	public void setSku_money(String sku_money) {
		this.sku_money = sku_money;
	}

	public String getSku_provider() {
		return sku_provider;
	}

	public void setSku_provider(String sku_provider) {
		this.sku_provider = sku_provider;
	}

	public String getSku_content() {
		return sku_content;
	}

	public void setSku_content(String sku_content) {
		this.sku_content = sku_content;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	/**
	 * selling is printed last even though it is declared before imgs; the images print through
	 * ArrayList.toString.
	 */
	@Override
	public String toString() {
		return "SkuDetail [sku_id=" + sku_id + ", sku_name=" + sku_name + ", sku_summary=" + sku_summary + ", sku_money="
				+ sku_money + ", sku_provider=" + sku_provider + ", sku_content=" + sku_content + ", imgs=" + imgs
				+ ", selling=" + selling + "]";
	}
	
}
