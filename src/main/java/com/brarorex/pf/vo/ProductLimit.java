/*
 * Holds only the title text of a product's limit rule, null until set.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class ProductLimit implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ruleTitle;

	public String getRuleTitle() {
		return ruleTitle;
	}

	public void setRuleTitle(String ruleTitle) {
		this.ruleTitle = ruleTitle;
	}
}
