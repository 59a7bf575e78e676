/*
 * Carries one request's URL, its form fields or upload map, and the parser that NetUtil uses to
 * turn the response body into a result object.
 */
package com.brarorex.pf.fw.net;

import com.brarorex.pf.parse.BaseParser;

import java.util.HashMap;

/** 请求地址和参数对象 */
public class RequestVo {

	/**
	 * 请求地址参数以及键值对
	 */

	public String requestUrl;
	public HashMap<String, String> reqMap;
	public HashMap<String, Object> upload;

    /** Json 解析 */
	public BaseParser<?> parserJson;

	public RequestVo() {
		super();
	}

	public RequestVo(String requestUrl, HashMap<String, String> reqMap, BaseParser<?> parserJson) {
		super();
		this.requestUrl = requestUrl;
		this.reqMap = reqMap;
		this.parserJson = parserJson;
	}

}
