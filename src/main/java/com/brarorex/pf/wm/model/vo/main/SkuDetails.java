/*
 * Response of a dish detail request: the envelope fields plus one SkuDetail, null until set.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;

/**
 * 
 * 菜品详情接口返回
 *
 */
public class SkuDetails extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private SkuDetail data;

	public SkuDetail getData() {
		return data;
	}

	public void setData(SkuDetail data) {
		this.data = data;
	}
}
