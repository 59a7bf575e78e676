/*
 * Serializable value holder for a pair of side-by-side items, a left one and a right one. Each
 * side has an int image value (imgleft or imgright) and three strings: a head title, content and a
 * bottom title, told apart by the 1 and 2 suffixes. It only stores and returns values with no
 * checks, so unset ints read 0 and unset strings read null.
 */
package com.brarorex.pf.common.entity;

import java.io.Serializable;

public class IndexLsBottomEntity implements Serializable{
	/**
	 * A fixed version id keeps serialized copies readable after compatible edits, such as adding a
	 * field; removing a field or changing its type can still break old copies.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Image values are plain ints; nothing here checks whether they refer to anything.
	 */
	private int imgleft;
	private int imgright;
	private String headtitle1;
	private String content1;
	private String bottomtitle1;
	private String headtitle2;
	private String content2;
	private String bottomtitle2;
	public int getImgleft() {
		return imgleft;
	}
	public void setImgleft(int imgleft) {
		this.imgleft = imgleft;
	}
	public int getImgright() {
		return imgright;
	}
	public void setImgright(int imgright) {
		this.imgright = imgright;
	}
	public String getHeadtitle1() {
		return headtitle1;
	}
	public void setHeadtitle1(String headtitle1) {
		this.headtitle1 = headtitle1;
	}
	public String getContent1() {
		return content1;
	}
	public void setContent1(String content1) {
		this.content1 = content1;
	}
	public String getBottomtitle1() {
		return bottomtitle1;
	}
	public void setBottomtitle1(String bottomtitle1) {
		this.bottomtitle1 = bottomtitle1;
	}
	public String getHeadtitle2() {
		return headtitle2;
	}
	public void setHeadtitle2(String headtitle2) {
		this.headtitle2 = headtitle2;
	}
	public String getContent2() {
		return content2;
	}
	public void setContent2(String content2) {
		this.content2 = content2;
	}
	public String getBottomtitle2() {
		return bottomtitle2;
	}
	public void setBottomtitle2(String bottomtitle2) {
		this.bottomtitle2 = bottomtitle2;
	}
	
	
	
}
