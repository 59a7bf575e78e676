/*
 * Response holder whose payload sits one level down in the nested Data object, so reading the key
 * means getData().getKey(), and getData() is null until a Data is set.
 */
package com.brarorex.pf.fw.model.vo.order;

import com.brarorex.pf.fw.model.vo.PostBase;

import java.io.Serializable;

/**
 * Pay response: PostBase fields plus data.key, the Alipay order string or the UnionPay tn.
 */
public class PayKey extends PostBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String key;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}
	}

}
