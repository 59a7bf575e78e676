/*
 * Bundles a text field product_dese, one Product and a list of ListLs entries with BaseEntity's
 * data; the Product and the list are created empty when the object is built.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String product_dese;
    public Product product=new Product();
    /**
     * Reached only as a public field, because the class has no getter or setter for it.
     */
    public List<ListLs> list=new ArrayList<ListLs>();

    public String getProduct_dese() {
        return product_dese;
    }

    public void setProduct_dese(String product_dese) {
        this.product_dese = product_dese;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

}
