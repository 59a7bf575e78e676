/*
 * Bundles one request's URL, its string parameters, an upload map and a BaseParser.
 */
package com.brarorex.pf.wm.net;

import com.brarorex.pf.wm.model.BaseParser;

import java.util.HashMap;

public class RequestVo {
	public String requestUrl;
	public BaseParser<?> parserJson;
	public HashMap<String, String> reqMap;
	public HashMap<String, Object> upload;

	public RequestVo() {
		super();

	}

	/**
	 * upload is not set here and stays null unless it is assigned directly.
	 */
	public RequestVo(String url, HashMap<String, String> map, BaseParser<?> json) {
		this.requestUrl = url;
		this.reqMap = map;
		this.parserJson = json;
	}
}
