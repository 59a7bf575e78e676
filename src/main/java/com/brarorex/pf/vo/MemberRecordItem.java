/*
 * Holds one member record row as five text fields with plain accessors and a toString for logging.
 * Nothing is parsed, checked or derived, so each value comes back exactly as it was set.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class MemberRecordItem extends BaseEntity implements Serializable {
	 private static final long serialVersionUID = 1L;
	 
	 private String shop_name;
	 private String oper_time;
	 private String cust_xfje;
	 private String cust_curjf;
	 private String billno;
	 
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getOper_time() {
		return oper_time;
	}
	public void setOper_time(String oper_time) {
		this.oper_time = oper_time;
	}
	public String getCust_xfje() {
		return cust_xfje;
	}
	public void setCust_xfje(String cust_xfje) {
		this.cust_xfje = cust_xfje;
	}
	public String getCust_curjf() {
		return cust_curjf;
	}
	public void setCust_curjf(String cust_curjf) {
		this.cust_curjf = cust_curjf;
	}
	
	public String getBillno() {
		return billno;
	}
	public void setBillno(String billno) {
		this.billno = billno;
	}
	@Override
	public String toString() {
		// Fields that were never set print as null. A record with only billno set to "B1" gives
		// "MemberRecordItem [shop_name=null, oper_time=null, cust_xfje=null, cust_curjf=null,
		// billno=B1]".
		return "MemberRecordItem [shop_name=" + shop_name + ", oper_time=" + oper_time + ", cust_xfje=" + cust_xfje
				+ ", cust_curjf=" + cust_curjf  + ", billno=" + billno + "]";
	}

		 
}
