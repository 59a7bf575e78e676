/*
 * Parses a JSON array of PayWay entries, keeping those whose paytype equals "2"; for paytypes
 * "1","2","2" the returned TGPayWay holds two.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.PayWay;
import com.brarorex.pf.vo.TGPayWay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TGPayWayParser extends BaseParser<TGPayWay> {

	@Override
	public TGPayWay parseJson(String json) throws JSONException {
		
		List<PayWay> payList;
		TGPayWay tgPayWay;
		payList = new ArrayList<PayWay>();
		tgPayWay = new TGPayWay();
		if(!TextUtils.isEmpty(json))
		{
			List<PayWay> zpayList = JSON.parseArray(json, PayWay.class);
			if (zpayList!=null&&zpayList.size()>0) {
				for(PayWay p: zpayList) {
					if (p.getPaytype().equals("2")) {
						payList.add(p);
					}
				}
			}
		}
		// Even for null or empty input a TGPayWay with an empty list is returned, never null.
		tgPayWay.setList(payList);
		return tgPayWay;
	}
}
