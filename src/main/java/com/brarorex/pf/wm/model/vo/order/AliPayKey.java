/*
 * Response holding the payment string in key on top of the envelope. The class itself does not
 * record which kind of string it holds.
 */
package com.brarorex.pf.wm.model.vo.order;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;

/**
 * 
 * @ClassName: AliPayKey
 * @Description: 支付串 (支付宝订单串或银联流水号)
 *
 */
public class AliPayKey extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
