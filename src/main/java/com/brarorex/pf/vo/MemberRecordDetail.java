/*
 * The detail of one consumption record, with its own status code on top of the common envelope.
 */
package com.brarorex.pf.vo;

import java.util.List;

/**
 * Reply of /api/bindcard/detailOfConsumptionRecord: return_code "1" = ok, else return_message is shown.
 */
public class MemberRecordDetail extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Text compared with "1"; any other value, null included, means return_message is shown
	 * instead.
	 */
	private String return_code;
	private String return_message;
	/**
	 * The detail lines; read them only on success.
	 */
	private List<MemberRecordDetailItem> data_list;

	public String getReturn_code() {
		return return_code;
	}

	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}

	public String getReturn_message() {
		return return_message;
	}

	public void setReturn_message(String return_message) {
		this.return_message = return_message;
	}

	public List<MemberRecordDetailItem> getData_list() {
		return data_list;
	}

	public void setData_list(List<MemberRecordDetailItem> data_list) {
		this.data_list = data_list;
	}
}
