/*
 * Holds one group of identical gift items that satisfy a rule, with that rule's id and a count
 * kept as a string. The list starts empty and setPresents replaces the whole reference.
 */
package com.brarorex.pf.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个满足规则的相同赠品的list
 * @ClassName: ZengPingItems
 *
 */
public class ZengPingItems {
	public List<ZengPingItem> presents = new ArrayList<ZengPingItem>();
	public String canBuyNum;
	public String ruleId;
	public List<ZengPingItem> getPresents() {
		return presents;
	}
	public void setPresents(List<ZengPingItem> presents) {
		this.presents = presents;
	}
	public String getCanBuyNum() {
		return canBuyNum;
	}
	public void setCanBuyNum(String canBuyNum) {
		this.canBuyNum = canBuyNum;
	}
	public String getRuleId() {
		return ruleId;
	}
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
	

}
