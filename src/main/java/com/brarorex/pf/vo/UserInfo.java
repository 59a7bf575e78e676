/*
 * Serializable profile and session data for a user: ids, session string, level and experience,
 * card and phone bindings, a sign-in record, group id, remote address, a unique value and a
 * response text. It only stores values; toString is the one method that reads several fields at
 * once. It overrides getResponse and setResponse from BaseEntity so that both use the private
 * response field declared here. Basic identity fields are public, while the card, phone, group,
 * address and unique fields are private and reachable only through accessors.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

public class UserInfo extends BaseEntity implements Serializable {

    /**
     * 用户信息
     */
    private static final long serialVersionUID = 1L;
    public String userid;
    public String usersession;
    public String level;
    public String username;
    public String sendcouponcard;
    public String picUrl;
    /**
     * Both experience values are strings, so any arithmetic on them needs parsing first, and
     * Integer.parseInt throws NumberFormatException on empty or non-numeric text.
     */
    public String currentExp; // 当前等级经验
    public String upExp; // 升级所需经验
    /**
     * The card number, bound phone, track info and member id are private, unlike the public
     * identity fields above, so only their accessors reach them.
     */
    private String crmCardNo;//会员卡号
    private String crmBindPhone;//绑定手机号
    private String crmCardTrackInfo;//二维码号

    private String crmMemberId;    //会员id
    private String userPhone; //用户手机号码

    /**
     * Overrides the inherited accessor so that reads go to the private response field declared in
     * this class.
     */
    @Override
    public String getResponse() {
        return response;
    }

    /**
     * Writes only to that same field, so getResponse here returns whatever was last passed to this
     * method.
     */
    @Override
    public void setResponse(String response) {
        this.response = response;
    }

    private String response;

    public String getCrmMemberId() {
        return crmMemberId;
    }

    public void setCrmMemberId(String crmMemberId) {
        this.crmMemberId = crmMemberId;
    }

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
     * Starts as a new SignInfo, so the field is non-null on a fresh object and toString prints its
     * text rather than "null".
     */
    public SignInfo signInfo = new SignInfo();

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public String getCrmCardNo() {
        return crmCardNo;
    }

    public void setCrmCardNo(String crmCardNo) {
        this.crmCardNo = crmCardNo;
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

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * 获取用户组Id
     * @return
     */
    public String getUserGroupId() {
        return userGroupId;
    }

    /**
     * 设置用户组id
     * @param userGroupId
     */
    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    /**
     * Declared after its accessors; where an instance field is placed has no effect on its use in
     * Java.
     */
    private String userGroupId;

    /**
     * 获取远程ip地址
     * @return
     */
    public String getRemoteipaddr() {
        return remoteipaddr;
    }

    /**
     * 设置远程ip地址
     * @param remoteipaddr
     */
    public void setRemoteipaddr(String remoteipaddr) {
        this.remoteipaddr = remoteipaddr;
    }

    private String remoteipaddr;


    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    private String unique;

    /**
     * Joins all eighteen fields declared in this class, in an order different from their
     * declaration, and nothing from BaseEntity. Null fields print as "null", and signInfo is shown
     * through its own toString.
     */
    @Override
    public String toString() {
        return "UserInfo [userid=" + userid + ", usersession=" + usersession
                + ", level=" + level + ", username=" + username
                + ", sendcouponcard=" + sendcouponcard + ", picUrl=" + picUrl
                + ", currentExp=" + currentExp + ", upExp=" + upExp
                + ", signInfo=" + signInfo + ", crmMemberId=" + crmMemberId
                + ", crmCardNo=" + crmCardNo + ", crmBindPhone="
                + crmBindPhone + ", crmCardTrackInfo=" + crmCardTrackInfo
                + ", userPhone=" + userPhone + ", userGroupId=" + userGroupId
                + ", remoteipaddr=" + remoteipaddr + ", unique=" + unique
                + ", response=" + response + "]";
    }

}
