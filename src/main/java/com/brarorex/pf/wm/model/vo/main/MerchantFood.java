/*
 * Holds one merchant's product as plain text properties: identifiers, counts, price and money
 * amounts, media references, descriptive content, and the merchant's name and group. Every field
 * is a String with a bare getter and setter, so no value is checked, parsed or converted on the
 * way in or out. Numeric values such as sku_price or sku_num stay text, and a caller that needs
 * arithmetic must parse them itself. MerchantFoods collects instances of this class in its
 * skuList.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;

/**
 * 
 * @ClassName: MerchantFood
 * @Description: 商户下商品
 */
public class MerchantFood extends BaseEntity implements Serializable {
	/**
	 * Fixed at 1. Java serialization compares this value when reading a stream, so changing it
	 * makes previously serialized MerchantFood objects fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String sku_id;
	private String city_id;
	private String sku_img_note;
	private String provider_id;
	/**
	 * sku_num and sku_currect_num are separate text fields with no relation enforced between them;
	 * each setter accepts any string, including null or a non-numeric value.
	 */
	private String sku_num;
	private String sku_currect_num;
	private String date;
	private String sku_name;
	private String sku_type_id;
	private String sku_img_id;
	private String sku_summary;
	private String sku_video_url;
	/**
	 * sku_price and sku_money are stored independently; nothing here keeps them consistent, so
	 * each must be set on its own.
	 */
	private String sku_price;
	private String sku_money;
	private String sku_content;
	// 推荐
	private String sku_recommend;
	/**
	 * sku_provider, provider_id and provider_name are unrelated as far as this class goes: setting
	 * one never fills or updates the others.
	 */
	private String sku_provider;
	private String bak4;
	private String bak5;
	// 所属供货商分组
	private String group_id;
	// 商家名称
	private String provider_name;

	/**
	 * endTimeStr and shippingFeeStr have the same names as fields on MerchantFoods but are stored
	 * separately here, and nothing in either class copies values between them.
	 */
	private String endTimeStr;
	private String shippingFeeStr;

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

	public String getSku_img_note() {
		return sku_img_note;
	}
	public void setSku_img_note(String sku_img_note) {
		this.sku_img_note = sku_img_note;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getProvider_id() {
		return provider_id;
	}
	public void setProvider_id(String provider_id) {
		this.provider_id = provider_id;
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
	public String getSku_name() {
		return sku_name;
	}
	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}
	public String getSku_type_id() {
		return sku_type_id;
	}
	public void setSku_type_id(String sku_type_id) {
		this.sku_type_id = sku_type_id;
	}
	public String getSku_img_id() {
		return sku_img_id;
	}
	public void setSku_img_id(String sku_img_id) {
		this.sku_img_id = sku_img_id;
	}
	public String getSku_summary() {
		return sku_summary;
	}
	public void setSku_summary(String sku_summary) {
		this.sku_summary = sku_summary;
	}
	public String getSku_video_url() {
		return sku_video_url;
	}
	public void setSku_video_url(String sku_video_url) {
		this.sku_video_url = sku_video_url;
	}
	public String getSku_price() {
		return sku_price;
	}
	public void setSku_price(String sku_price) {
		this.sku_price = sku_price;
	}
	public String getSku_money() {
		return sku_money;
	}
	public void setSku_money(String sku_money) {
		this.sku_money = sku_money;
	}
	public String getSku_content() {
		return sku_content;
	}
	public void setSku_content(String sku_content) {
		this.sku_content = sku_content;
	}
	public String getSku_recommend() {
		return sku_recommend;
	}
	public void setSku_recommend(String sku_recommend) {
		this.sku_recommend = sku_recommend;
	}
	public String getSku_provider() {
		return sku_provider;
	}
	public void setSku_provider(String sku_provider) {
		this.sku_provider = sku_provider;
	}
	public String getBak4() {
		return bak4;
	}
	public void setBak4(String bak4) {
		this.bak4 = bak4;
	}
	public String getBak5() {
		return bak5;
	}
	public void setBak5(String bak5) {
		this.bak5 = bak5;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getProvider_name() {
		return provider_name;
	}
	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}
	public String getEndTimeStr() {
		return endTimeStr;
	}
	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}
	public String getShippingFeeStr() {
		return shippingFeeStr;
	}
	public void setShippingFeeStr(String shippingFeeStr) {
		this.shippingFeeStr = shippingFeeStr;
	}
	/**
	 * Concatenates all 24 fields declared in this class but none of BaseEntity's state. A null
	 * field prints as the text null, and a new field appears in log output only if it is added to
	 * this string by hand.
	 */
	@Override
	public String toString() {
		return "MerchantFood [id=" + id + ", sku_id=" + sku_id + ", city_id=" + city_id + ", sku_img_note="
				+ sku_img_note + ", provider_id=" + provider_id + ", sku_num=" + sku_num + ", sku_currect_num="
				+ sku_currect_num + ", date=" + date + ", sku_name=" + sku_name + ", sku_type_id=" + sku_type_id
				+ ", sku_img_id=" + sku_img_id + ", sku_summary=" + sku_summary + ", sku_video_url=" + sku_video_url
				+ ", sku_price=" + sku_price + ", sku_money=" + sku_money + ", sku_content=" + sku_content
				+ ", sku_recommend=" + sku_recommend + ", sku_provider=" + sku_provider + ", bak4=" + bak4 + ", bak5="
				+ bak5 + ", group_id=" + group_id + ", provider_name=" + provider_name + ", endTimeStr=" + endTimeStr
				+ ", shippingFeeStr=" + shippingFeeStr + "]";
	}
	
	
}
