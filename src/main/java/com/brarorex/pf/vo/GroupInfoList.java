/*
 * Carries one page of group-buy products together with the type and location filters that apply to
 * it and paging details.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoList extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * types, locals and li all start empty; their getters return the live lists.
     */
    public List<Filters> types = new ArrayList<Filters>();

    public List<Filters> locals = new ArrayList<Filters>();

    /**
     * page and page_arg are plain strings with no format checked here.
     */
    public String page;

    public List<TGProduct> li = new ArrayList<TGProduct>();

    public String page_arg;

    /**
     * count is a separate int, default 0, and the class does not keep it in step with the size of
     * li.
     */
    public int count;

    public GroupInfoList() {

    }

    public List<Filters> getTypes() {
        return types;
    }

    public void setTypes(List<Filters> types) {
        this.types = types;
    }

    public List<Filters> getLocals() {
        return locals;
    }

    public void setLocals(List<Filters> locals) {
        this.locals = locals;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<TGProduct> getLi() {
        return li;
    }

    public void setLi(List<TGProduct> li) {
        this.li = li;
    }

    public String getPage_arg() {
        return page_arg;
    }

    public void setPage_arg(String page_arg) {
        this.page_arg = page_arg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
