/*
 * Converts an order-submission response into PostOrderResult using fastjson; because
 * TextUtils.isEmpty catches null and empty strings, those return null unparsed.
 */
package com.brarorex.pf.fw.model.parse.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.fw.model.vo.order.PostOrderResult;
import com.brarorex.pf.parse.BaseParser;

import org.json.JSONException;

public class PostOrderResultParse extends BaseParser<PostOrderResult> {

	@Override
	public PostOrderResult parseJson(String json) throws JSONException {
		PostOrderResult param = null;
		if (!TextUtils.isEmpty(json)) {
			param = JSON.parseObject(json, PostOrderResult.class);
		}
		return param;
	}

}
