/*
 * Holds a server reply as public string fields (response, flj, isflag) with plain accessors.
 * getResponse and setResponse override methods declared in BaseEntity.
 */
package com.brarorex.pf.wm.model.vo.person;

import java.io.Serializable;

public class Responses extends BaseEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public  String response;
	public  String flj;
	public  String isflag;
	
	public String getIsflag() {
		return isflag;
	}
	public void setIsflag(String isflag) {
		this.isflag = isflag;
	}
	public String getFlj() {
		return flj;
	}
	public void setFlj(String flj) {
		this.flj = flj;
	}
	@Override
	public String getResponse() {
		return response;
	}
	@Override
	public void setResponse(String response) {
		this.response = response;
	}
	
	
	
}
