/*
 * Parses a top-level JSON array into Invoice items and wraps that list in an InvoiceList; null or
 * empty input still returns an InvoiceList, only with its list never set.
 */
package com.brarorex.pf.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.vo.Invoice;
import com.brarorex.pf.vo.InvoiceList;

import java.util.List;

import org.json.JSONException;

public class InvoiceListParser extends BaseParser<InvoiceList>{

    @Override
    public InvoiceList parseJson(String paramString) throws JSONException {
        InvoiceList invoiceList = new InvoiceList();
        if (!TextUtils.isEmpty(paramString)){
            List<Invoice> list = JSON.parseArray(paramString,Invoice.class);
            invoiceList.setInvoicelist(list);
        }
		return invoiceList;
    }
}
