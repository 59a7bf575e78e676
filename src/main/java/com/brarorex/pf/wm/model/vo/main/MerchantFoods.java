/*
 * Groups one merchant's display details (name, photo, address, end time and shipping fee text)
 * with that merchant's list of MerchantFood items. All values are plain strings passed through
 * unchanged, and the list is held by reference rather than copied.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @ClassName: MerchantFoods
 * @Description: 商家及其商品列表
 *
 */
public class MerchantFoods extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String provider_name;
	private String provider_photo;
	private String provider_address;
	private String endTimeStr;
	private String shippingFeeStr;
	/**
	 * Null until setSkuList is called. getSkuList returns the same ArrayList instance that was
	 * set, so changes a caller makes to it are visible through this object.
	 */
	private ArrayList<MerchantFood> skuList;
	
	public String getProvider_name() {
		return provider_name;
	}
	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}
	public String getProvider_photo() {
		return provider_photo;
	}
	public void setProvider_photo(String provider_photo) {
		this.provider_photo = provider_photo;
	}
	public String getProvider_address() {
		return provider_address;
	}
	public void setProvider_address(String provider_address) {
		this.provider_address = provider_address;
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
	public ArrayList<MerchantFood> getSkuList() {
		return skuList;
	}
	public void setSkuList(ArrayList<MerchantFood> skuList) {
		this.skuList = skuList;
	}
	/**
	 * skuList is printed through ArrayList.toString, which calls MerchantFood.toString on each
	 * element, so a long list produces a very long string; a null list prints as null.
	 */
	@Override
	public String toString() {
		return "MerchantFoods [provider_name=" + provider_name + ", provider_photo=" + provider_photo
				+ ", provider_address=" + provider_address + ", endTimeStr=" + endTimeStr + ", shippingFeeStr="
				+ shippingFeeStr + ", skuList=" + skuList + "]";
	}
	
}
