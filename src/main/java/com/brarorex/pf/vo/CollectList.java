/*
 * Wraps a list of collected products so the list can travel as one serializable object.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品收藏列表
 */
public class CollectList extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, not null; getCollect_list hands back this live list, and the setter may
     * replace it with any list, including null.
     */
    public List<Collection> collect_list = new ArrayList<Collection>();

    public List<Collection> getCollect_list() {
        return collect_list;
    }

    public void setCollect_list(List<Collection> collect_list) {
        this.collect_list = collect_list;
    }

}
