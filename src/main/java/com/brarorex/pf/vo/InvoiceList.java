/*
 * Wraps a list of invoice headers as one serializable object.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发票抬头列表
 */
public class InvoiceList extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty; getInvoicelist returns the live list, which callers may change.
     */
    public List<Invoice> invoicelist = new ArrayList<Invoice>();

    public List<Invoice> getInvoicelist() {
        return invoicelist;
    }

    public void setInvoicelist(List<Invoice> invoicelist) {
        this.invoicelist = invoicelist;
    }

}
