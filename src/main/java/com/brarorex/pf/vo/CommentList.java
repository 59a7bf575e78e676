/*
 * Carries the summary of a product's reviews, with rates, an average score and counts, together
 * with the list of individual comments.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
public class CommentList extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The rates, average and most counts are strings, so any arithmetic on them needs parsing
     * first.
     */
    public String good_percent;// 好评率

    public String middle_percent;// 中评率

    public String poor_percent;// 差评率

    public String total_point;// 平均分

    /**
     * This is the only count stored as an int, defaulting to 0. The good, middle and poor counts
     * are strings, and the class does not check that they add up to this total.
     */
    public int all_count;// 评论总数

    public String good_count;// 好评数

    public String middle_count;// 中评数

    public String poor_count;// 差评数

    /**
     * Starts empty; getQuestionlist returns the live list, and setQuestionlist can replace it with
     * another list or with null.
     */
    public List<Comments> questionlist = new ArrayList<Comments>();

    /**
     * Does no work of its own; the field initializers still create the empty comment list.
     */
    public CommentList() {

    }

    public String getGood_percent() {
        return good_percent;
    }

    public void setGood_percent(String good_percent) {
        this.good_percent = good_percent;
    }

    public String getMiddle_percent() {
        return middle_percent;
    }

    public void setMiddle_percent(String middle_percent) {
        this.middle_percent = middle_percent;
    }

    public String getPoor_percent() {
        return poor_percent;
    }

    public void setPoor_percent(String poor_percent) {
        this.poor_percent = poor_percent;
    }

    public String getTotal_point() {
        return total_point;
    }

    public void setTotal_point(String total_point) {
        this.total_point = total_point;
    }

    public int getAll_count() {
        return all_count;
    }

    public void setAll_count(int all_count) {
        this.all_count = all_count;
    }

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public String getMiddle_count() {
        return middle_count;
    }

    public void setMiddle_count(String middle_count) {
        this.middle_count = middle_count;
    }

    public String getPoor_count() {
        return poor_count;
    }

    public void setPoor_count(String poor_count) {
        this.poor_count = poor_count;
    }

    public List<Comments> getQuestionlist() {
        return questionlist;
    }

    public void setQuestionlist(List<Comments> questionlist) {
        this.questionlist = questionlist;
    }

}
