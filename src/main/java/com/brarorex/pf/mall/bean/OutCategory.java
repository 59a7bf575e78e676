/*
 * Top-level category node: an id, a display name and a list of ShopSubCategory children;
 * CategoryActivity fills it from a JSON array by property name and shows the children when the
 * category is picked, treating null children as none.
 */
package com.brarorex.pf.mall.bean;

import com.brarorex.pf.vo.ShopSubCategory;

import java.util.List;

public class OutCategory {

    private String id;

    private List<ShopSubCategory> children;

    private String outerName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ShopSubCategory> getChildren() {
        return children;
    }

    public void setChildren(List<ShopSubCategory> children) {
        this.children = children;
    }

    public String getOuterName() {
        return outerName;
    }

    public void setOuterName(String outerName) {
        this.outerName = outerName;
    }
}
