/*
 * Wraps a list of groups as one serializable object; the list starts empty, and getGroupbylist
 * returns the live list.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表
 */
public class GroupList extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Group> groupbylist = new ArrayList<Group>();

    public List<Group> getGroupbylist() {
        return groupbylist;
    }

    public void setGroupbylist(List<Group> groupbylist) {
        this.groupbylist = groupbylist;
    }

}
