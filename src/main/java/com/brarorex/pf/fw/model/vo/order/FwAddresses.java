/*
 * Address-list response holding a status string, its status_info text and the FwAddress entries;
 * FwAddressesParse builds it from JSON.
 */
package com.brarorex.pf.fw.model.vo.order;

import java.io.Serializable;
import java.util.ArrayList;

public class FwAddresses implements Serializable{

	private static final long serialVersionUID = 1L;
	private String status;
	private String status_info;
	/**
	 * Null when the JSON carries no data key, so check it before iterating.
	 */
	private ArrayList<FwAddress> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<FwAddress> getData() {
		return data;
	}

	public void setData(ArrayList<FwAddress> data) {
		this.data = data;
	}

	public String getStatus_info() {
		return status_info;
	}

	public void setStatus_info(String status_info) {
		this.status_info = status_info;
	}
	

}
