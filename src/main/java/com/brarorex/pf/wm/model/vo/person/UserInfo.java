/*
 * Carries a user's profile as public string fields (userid, usersession, level, username,
 * sendcouponcard, picUrl and two experience values), each with a getter and setter. toString
 * prints every field. It extends BaseEntity and is Serializable, so an instance can be written out
 * whole.
 */
package com.brarorex.pf.wm.model.vo.person;

import java.io.Serializable;

public class UserInfo extends BaseEntity implements Serializable{
	/**
	 * Fixed serialization version; if it is changed, instances serialized earlier can no longer be
	 * read back.
	 */
	private static final long serialVersionUID = 1L;
	public String userid;
	public String usersession;
	public String level;
	public String username;
	public String sendcouponcard;
	public String picUrl;
	//经验
	public String currentExp;
	/**
	 * Both experience values are strings, so any comparison or arithmetic between them needs
	 * parsing first, and the caller must handle null or non-numeric text.
	 */
	public String upExp;
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getSendcouponcard() {
		return sendcouponcard;
	}
	public void setSendcouponcard(String sendcouponcard) {
		this.sendcouponcard = sendcouponcard;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsersession() {
		return usersession;
	}
	public void setUsersession(String usersession) {
		this.usersession = usersession;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
    
	public String getCurrentExp() {
		return currentExp;
	}
	public void setCurrentExp(String currentExp) {
		this.currentExp = currentExp;
	}
	public String getUpExp() {
		return upExp;
	}
	public void setUpExp(String upExp) {
		this.upExp = upExp;
	}
	/**
	 * Fields are concatenated as they are, so a null field prints as the text null rather than
	 * failing.
	 */
	@Override
	public String toString() {
		return "UserInfo [userid=" + userid + ", usersession=" + usersession + ", level=" + level + ", username="
				+ username + ", sendcouponcard=" + sendcouponcard + ", picUrl=" + picUrl + ", currentExp=" + currentExp
				+ ", upExp=" + upExp + "]";
	}
 
	
}
