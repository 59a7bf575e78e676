/*
 * Order-submission response: PostBase's properties plus a single OrderResult under data, built
 * from JSON by PostOrderResultParse.
 */
package com.brarorex.pf.fw.model.vo.order;

import com.brarorex.pf.fw.model.vo.PostBase;

import java.io.Serializable;

public class PostOrderResult extends PostBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private OrderResult data;

	public OrderResult getData() {
		return data;
	}

	public void setData(OrderResult data) {
		this.data = data;
	}

	
}
