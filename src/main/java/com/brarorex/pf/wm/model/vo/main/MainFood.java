/*
 * Describes one SKU item in a listing: ids, quantities, two date strings, name, summary, price,
 * image and display strings, provider details and a 0/1 int flag. Every value except the flag is a
 * String, so numbers arrive as text and must be parsed before arithmetic. It extends BaseEntity
 * and is Serializable with a fixed version id, and toString lists every declared field except
 * sugou_bao_zhang.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;

public class MainFood extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Separate from sku_id; nothing here derives one from the other.
	 */
	private String id;

	private String sku_id;

	private String city_id;

	/**
	 * CartFood holds the same sku_num and sku_currect_num pair, also as strings.
	 */
	private String sku_num;

	private String sku_currect_num;

	/**
	 * Both date and date_str are stored independently and both appear in toString.
	 */
	private String date;

	private String date_str;

	private String sku_name;

	private String sku_summary;

	/**
	 * Price as text; for example, two items at "12.5" must each be parsed to 12.5 before they sum
	 * to 25.0.
	 */
	private String sku_money;

	private String sku_img; // sku图片

	private String endTimeStr; // 限时抢购结束时间

	private String preferentialStr; // 某些商品优惠信息

	private String shippingFeeStr; // 配送费信息

	/**
	 * CartFood carries matching provider_id and group_id fields.
	 */
	private String provider_id; // 供应商编号

	private String provider_name; // 供应商名称

	private String group_id; // 供应商分站编号
	
	/**
	 * An int cannot be null, so a flag that was never set reads as 0, the same as an explicit 0.
	 */
	private int	sugou_bao_zhang;//速购保障 1：有，0：无

	/**
	 * Leaves all String fields null and the flag at 0 until the setters fill them.
	 */
	public MainFood() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getSku_num() {
		return sku_num;
	}

	public void setSku_num(String sku_num) {
		this.sku_num = sku_num;
	}

	public String getSku_currect_num() {
		return sku_currect_num;
	}

	public void setSku_currect_num(String sku_currect_num) {
		this.sku_currect_num = sku_currect_num;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate_str() {
		return date_str;
	}

	public void setDate_str(String date_str) {
		this.date_str = date_str;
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

	public String getSku_img() {
		return sku_img;
	}

	public void setSku_img(String sku_img) {
		this.sku_img = sku_img;
	}

	/**
	 * Static accessor for the serialization constant, not a per-item value.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getPreferentialStr() {
		return preferentialStr;
	}

	public void setPreferentialStr(String preferentialStr) {
		this.preferentialStr = preferentialStr;
	}

	public String getShippingFeeStr() {
		return shippingFeeStr;
	}

	public void setShippingFeeStr(String shippingFeeStr) {
		this.shippingFeeStr = shippingFeeStr;
	}

	public String getProvider_id() {
		return provider_id;
	}

	public void setProvider_id(String provider_id) {
		this.provider_id = provider_id;
	}

	public String getProvider_name() {
		return provider_name;
	}

	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	@Override
	public String toString() {
		return "MainFood [id=" + id + ", sku_id=" + sku_id + ", city_id="
				+ city_id + ", sku_num=" + sku_num + ", sku_currect_num="
				+ sku_currect_num + ", date=" + date + ", date_str="
				+ date_str + ", sku_name=" + sku_name + ", sku_summary="
				+ sku_summary + ", sku_money=" + sku_money + ", sku_img="
				+ sku_img + ", endTimeStr=" + endTimeStr + ", preferentialStr="
				+ preferentialStr + ", shippingFeeStr=" + shippingFeeStr
				+ ", provider_id=" + provider_id + ", provider_name="
				+ provider_name + ", group_id=" + group_id + "]";
	}

	public int getSugou_bao_zhang() {
		return sugou_bao_zhang;
	}

	public void setSugou_bao_zhang(int sugou_bao_zhang) {
		this.sugou_bao_zhang = sugou_bao_zhang;
	}
}
