/*
 * Wraps a list of ProductDescItem entries named product_dese, along with BaseEntity's data. The
 * list starts as an empty ArrayList, so the getter returns a non-null value until it is replaced.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDesc extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<ProductDescItem> product_dese=new ArrayList<ProductDescItem>();
    public List<ProductDescItem> getProduct_dese() {
        return product_dese;
    }
    public void setProduct_dese(List<ProductDescItem> product_dese) {
        this.product_dese = product_dese;
    }
}
