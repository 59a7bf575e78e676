/*
 * Holds a sub-category's id, parent id and display name as strings, reachable both as public
 * fields and through accessors; it is not Serializable.
 */
package com.brarorex.pf.vo;

public class ShopSubCategory {
    public String id;
    public String parant_id;
    public String outerName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParant_id() {
        return parant_id;
    }

    public void setParant_id(String parant_id) {
        this.parant_id = parant_id;
    }

    public String getOuterName() {
        return outerName;
    }

    public void setOuterName(String outerName) {
        this.outerName = outerName;
    }
}
