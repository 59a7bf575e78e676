/*
 * Holds a single invoice id.
 */
package com.brarorex.pf.vo;

public class InvoiceBean {
    /**
     * Package-private, so code outside this package uses getId and setId.
     */
    String id;

    public InvoiceBean() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
