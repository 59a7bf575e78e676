/*
 * Each takeaway RequestVo is turned into the service mall's RequestVo by toFw and handed to the
 * parent's get or post, so both modules share one HTTP path. The request's own parser runs
 * unchanged inside an adapter, and whatever it returns is the Object the caller receives.
 */
package com.brarorex.pf.wm.net;

import com.brarorex.pf.parse.BaseParser;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * The service mall's HTTP helpers (headers, UTF-8 form posts, network check, code) for this
 * module's RequestVo, whose parser is the takeaway BaseParser.
 */
public class NetUtil extends com.brarorex.pf.fw.net.NetUtil {

	public static Object get(RequestVo reqVo, Header[] reqHeader) throws IOException {
		return get(toFw(reqVo), reqHeader);
	}

	public static Object post(RequestVo reqVo, Header[] reqHeader) throws IOException {
		return post(toFw(reqVo), reqHeader);
	}

	/** The request with headers asked for explicitly: the same GET, headers are always sent. */
	public static Object getRequest(RequestVo reqVo, Header[] reqHeader) throws IOException {
		return get(reqVo, reqHeader);
	}

	/** The request with headers asked for explicitly: the same POST, headers are always sent. */
	public static Object postRequest(RequestVo reqVo, Header[] reqHeader) throws IOException {
		return post(reqVo, reqHeader);
	}

	private static com.brarorex.pf.fw.net.RequestVo toFw(final RequestVo reqVo) {
		// Copies the URL, the form map and the upload value. It wraps parserJson in an anonymous
		// BaseParser that just delegates, so a JSONException it throws propagates unchanged.
		com.brarorex.pf.fw.net.RequestVo vo = new com.brarorex.pf.fw.net.RequestVo(reqVo.requestUrl, reqVo.reqMap,
				new BaseParser<Object>() {
					@Override
					public Object parseJson(String response) throws JSONException {
						return reqVo.parserJson.parseJson(response);
					}
				});
		vo.upload = reqVo.upload;
		return vo;
	}
}
