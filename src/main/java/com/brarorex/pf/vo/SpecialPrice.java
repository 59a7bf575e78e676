/*
 * Holds the name of a special price and the Date it ends.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.Date;

public class SpecialPrice implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A text label, null until set.
	 */
	private String priceName;
	/** End of the special price; callers format it with SimpleDateFormat, so it is a date, not text. */
	private Date endTime;

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	/**
	 * Returns the stored Date object itself, so changing it changes this price.
	 */
	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
