/*
 * Wraps a list of OfflineCardBatchVO under the name result. The list starts null and is replaced
 * only as a whole through the setter.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取线下优惠券批次信息VO
 */
public class OfflineCardBatchVOs extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<OfflineCardBatchVO> result;

	public List<OfflineCardBatchVO> getResult() {
		return result;
	}

	public void setResult(List<OfflineCardBatchVO> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "OfflineCardBatchVOs [result=" + result + "]";
	}

}
