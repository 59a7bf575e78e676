/*
 * Holds hot search words grouped into several lists, such as one list for each row or section.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotSearchWords extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only the outer list is created here; each inner list comes from whoever fills the object.
     */
    public List<List<HotSearchWord>> lists = new ArrayList<List<HotSearchWord>>();

    public HotSearchWords() {

    }

    public List<List<HotSearchWord>> getLists() {
        return lists;
    }

    public void setLists(List<List<HotSearchWord>> lists) {
        this.lists = lists;
    }

}
