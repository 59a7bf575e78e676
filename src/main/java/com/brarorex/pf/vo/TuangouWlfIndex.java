/*
 * Serializable payload for a group-buy index page: three lists of activity items, a banner
 * carousel list, a state string and a recommend count. Every list starts empty, so a fresh object
 * renders as empty sections instead of throwing, and each setter swaps the whole list.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TuangouWlfIndex extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Three of the lists share the element type TuanGouWlfActivitysItem, so items from any of them
     * can go through the same handling code.
     */
    public List<TuanGouWlfActivitysItem> recommend = new ArrayList<TuanGouWlfActivitysItem>();
    public List<Banner> carousels = new ArrayList<Banner>();
    public List<TuanGouWlfActivitysItem> categorynavigation = new ArrayList<TuanGouWlfActivitysItem>();
    public List<TuanGouWlfActivitysItem> todayehot = new ArrayList<TuanGouWlfActivitysItem>();
    private String state;
    /**
     * Kept as a string and never compared with recommend.size() here, so it can differ from the
     * number of items actually held.
     */
    private String recommendCount;//推荐有多少条数据

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<Banner> getCarousels() {
        return carousels;
    }

    public void setCarousels(List<Banner> carousels) {
        this.carousels = carousels;
    }

    public List<TuanGouWlfActivitysItem> getTodayehot() {
        return todayehot;
    }

    public void setTodayehot(List<TuanGouWlfActivitysItem> todayehot) {
        this.todayehot = todayehot;
    }

    public List<TuanGouWlfActivitysItem> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<TuanGouWlfActivitysItem> recommend) {
        this.recommend = recommend;
    }

    public List<TuanGouWlfActivitysItem> getCategorynavigation() {
        return categorynavigation;
    }

    public void setCategorynavigation(List<TuanGouWlfActivitysItem> categorynavigation) {
        this.categorynavigation = categorynavigation;
    }

    public String getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(String recommendCount) {
        this.recommendCount = recommendCount;
    }

}
