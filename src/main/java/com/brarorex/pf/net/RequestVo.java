/*
 * Carries one request for NetUtil: the URL, form fields or upload data, and the parser for the
 * response body.
 */
package com.brarorex.pf.net;

import com.brarorex.pf.parse.BaseParser;

import java.util.HashMap;

/**
 * 请求封装对象
 */
public class RequestVo {

	public String requestUrl; // 请求urL
	public HashMap<String, String> reqMap; // 提交的信息
	/**
	 * Feedback upload payload read by post; the three-argument constructor leaves it null.
	 */
	public HashMap<String, Object> upload;
	public BaseParser<?> parserJson;

	public RequestVo() {
	}

	public RequestVo(String requestUrl, HashMap<String, String> reqMap,
			BaseParser<?> parserJson) {
		this.requestUrl = requestUrl;
		this.reqMap = reqMap;
		this.parserJson = parserJson;
	}

}
