/*
 * Holds one promotion rule record: info text, rule and product ids, a column id, a one-for-one
 * int, a show-rule string, a range int and a list of Present entries. Every field is private, so
 * all access goes through the getters and setters. Unlike most classes in this package, it does
 * not implement Serializable.
 */
package com.brarorex.pf.vo;

import java.util.ArrayList;
import java.util.List;

public class Promotionzyq {
	
	private String promotionsInfo;
	private String ruleId;
	private int columnId;
	private String productId;
	private int promotionOneForOne;
	private String isShowRule;
	private int promotionRange;
   /**
    * Starts as an empty list, and getPresents returns that same list, so callers can add presents
    * in place without calling the setter.
    */
   private List<Present> presents=new ArrayList<Present>();
	
   

   
   
	public String getIsShowRule() {
		return isShowRule;
	}
	public void setIsShowRule(String isShowRule) {
		this.isShowRule = isShowRule;
	}
	public int getPromotionOneForOne() {
		return promotionOneForOne;
	}
	public void setPromotionOneForOne(int promotionOneForOne) {
		this.promotionOneForOne = promotionOneForOne;
	}
	public String getPromotionsInfo() {
		return promotionsInfo;
	}
	public void setPromotionsInfo(String promotionsInfo) {
		this.promotionsInfo = promotionsInfo;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getRuleId() {
		return ruleId;
	}
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
	
	public List<Present> getPresents() {
		return presents;
	}
	public void setPresents(List<Present> presents) {
		this.presents = presents;
	}
	public int getColumnId() {
		return columnId;
	}
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}
	public int getPromotionRange() {
		return promotionRange;
	}
	public void setPromotionRange(int promotionRange) {
		this.promotionRange = promotionRange;
	}
}
