/*
 * Serializable result of a membership card bind, extending BaseEntity and keeping all its data in
 * private fields behind getters and setters. type is a primitive int and result a primitive
 * boolean, so unset values read as 0 and false, while every string field starts null. toString
 * prints all thirteen fields in the order they are declared.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/*
 * 绑定会员卡返回的实体类型
 */
public class BindCardBean extends BaseEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private int type;
	/**
	 * Primitive, so a bean that was never filled in reads false here.
	 */
	private boolean result;
	private String cardNumber;//会员卡卡号
	/**
	 * The points value is kept as a string, so it must be parsed before any arithmetic or
	 * comparison.
	 */
	private String integral;//会员积分
	private String cardMsg;//会员卡备注信息
	private String errorMsg;//标记错误信息
	private String crmCardTrackInfo;
	private String crmBindPhone;
	private String userMain;
	private String memberName;//会员名
	private String memberLevel;//会员卡等级
	private String memberState;//会员卡状态
	/**
	 * The balance is also a string; parse it before comparing or adding amounts.
	 */
	private String memberCash;//会员卡余额
	
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * The boolean getter uses the is prefix, so bean-style mappers see a property named result.
	 */
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getCardMsg() {
		return cardMsg;
	}
	public void setCardMsg(String cardMsg) {
		this.cardMsg = cardMsg;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public String getCrmBindPhone() {
		return crmBindPhone;
	}
	public void setCrmBindPhone(String crmBindPhone) {
		this.crmBindPhone = crmBindPhone;
	}
	public String getCrmCardTrackInfo() {
		return crmCardTrackInfo;
	}
	public void setCrmCardTrackInfo(String crmCardTrackInfo) {
		this.crmCardTrackInfo = crmCardTrackInfo;
	}
	public String getUserMain() {
		return userMain;
	}
	public void setUserMain(String userMain) {
		this.userMain = userMain;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberLevel() {
		return memberLevel;
	}
	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}
	public String getMemberState() {
		return memberState;
	}
	public void setMemberState(String memberState) {
		this.memberState = memberState;
	}
	public String getMemberCash() {
		return memberCash;
	}
	public void setMemberCash(String memberCash) {
		this.memberCash = memberCash;
	}
	
	
	@Override
	public String toString() {
		// Null string fields print as the word null; a fresh bean yields "BindCardBean [type=0,
		// result=false, cardNumber=null, ...]".
		return "BindCardBean [type=" + type + ", result=" + result
				+ ", cardNumber=" + cardNumber + ", integral=" + integral
				+ ", cardMsg=" + cardMsg + ", errorMsg=" + errorMsg
				+ ", crmCardTrackInfo=" + crmCardTrackInfo + ", crmBindPhone="
				+ crmBindPhone + ", userMain=" + userMain + ", memberName="
				+ memberName + ", memberLevel=" + memberLevel
				+ ", memberState=" + memberState + ", memberCash=" + memberCash
				+ "]";
	}

	
	
}
