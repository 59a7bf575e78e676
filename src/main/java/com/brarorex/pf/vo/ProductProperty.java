/*
 * Describes one style option of a product: a styleName, a string-to-string styleMap and a list of
 * ProPerItem entries. The map and the list start empty, and the getters return those same objects,
 * so callers can fill them in place.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductProperty implements Serializable {
    private static final long serialVersionUID = 1L;
    public HashMap<String, String> styleMap=new HashMap<String, String>();
    public String styleName;
    public List<ProPerItem> ppl=new ArrayList<ProPerItem>();
    public List<ProPerItem> getPpl() {
        return ppl;
    }
    public void setPpl(List<ProPerItem> ppl) {
        this.ppl = ppl;
    }
    public HashMap<String, String> getStyleMap() {
        return styleMap;
    }
    public void setStyleMap(HashMap<String, String> styleMap) {
        this.styleMap = styleMap;
    }
    public String getStyleName() {
        return styleName;
    }
    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }
}
