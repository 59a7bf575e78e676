package com.brarorex.pf.common.entity;

import java.io.Serializable;

/**
 * Serializable holder for one centre block: a title, a main image and three numbered slots, each
 * with an image, a text, a detail line, a red price and a gray price, plus six separate "cata"
 * strings. All prices are Strings, so no number parsing or formatting happens here and the value
 * shows exactly as it was set. The methods only get and set fields, with no validation. Unset ints
 * read 0 and unset strings read null.
 */
public class IndexLsCenterEntity implements Serializable{
	/**
	 * Fixed version id, so serialized copies stay readable while field names and types stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * center_image is separate from the three numbered images and has its own accessors.
	 */
	private int center_image;
	private int center_image1;
	private int center_image2;
	private int center_image3;
	/**
	 * Fields with suffixes 1 to 3 form three parallel slots; callers must use the same suffix
	 * across the image, text, detail and price fields.
	 */
	private String center_txt1;
	private String center_txt2;
	private String center_txt3;
	private String txt_detail1;
	private String txt_detail2;
	private String txt_detail3;
	/**
	 * Red and gray prices are kept as two independent strings per slot; neither is derived from
	 * the other.
	 */
	private String txt_price_red1;
	private String txt_price_red2;
	private String txt_price_red3;
	private String txt_price_gray1;
	private String txt_price_gray2;
	private String txt_price_gray3;
	/**
	 * The six cata strings have no matching image or price fields.
	 */
	private String txt_cata1;
	private String txt_cata2;
	private String txt_cata3;
	private String txt_cata4;
	private String txt_cata5;
	private String txt_cata6;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCenter_image() {
		return center_image;
	}
	public void setCenter_image(int center_image) {
		this.center_image = center_image;
	}
	public String getCenter_txt1() {
		return center_txt1;
	}
	public void setCenter_txt1(String center_txt1) {
		this.center_txt1 = center_txt1;
	}
	public String getCenter_txt2() {
		return center_txt2;
	}
	public void setCenter_txt2(String center_txt2) {
		this.center_txt2 = center_txt2;
	}
	public String getCenter_txt3() {
		return center_txt3;
	}
	public void setCenter_txt3(String center_txt3) {
		this.center_txt3 = center_txt3;
	}
	/**
	 * The accessors for the numbered images come after the text accessors, not in field order.
	 */
	public int getCenter_image1() {
		return center_image1;
	}
	public void setCenter_image1(int center_image1) {
		this.center_image1 = center_image1;
	}
	public int getCenter_image2() {
		return center_image2;
	}
	public void setCenter_image2(int center_image2) {
		this.center_image2 = center_image2;
	}
	public int getCenter_image3() {
		return center_image3;
	}
	public void setCenter_image3(int center_image3) {
		this.center_image3 = center_image3;
	}
	public String getTxt_detail1() {
		return txt_detail1;
	}
	public void setTxt_detail1(String txt_detail1) {
		this.txt_detail1 = txt_detail1;
	}
	public String getTxt_detail2() {
		return txt_detail2;
	}
	public void setTxt_detail2(String txt_detail2) {
		this.txt_detail2 = txt_detail2;
	}
	public String getTxt_detail3() {
		return txt_detail3;
	}
	public void setTxt_detail3(String txt_detail3) {
		this.txt_detail3 = txt_detail3;
	}
	public String getTxt_price_red1() {
		return txt_price_red1;
	}
	public void setTxt_price_red1(String txt_price_red1) {
		this.txt_price_red1 = txt_price_red1;
	}
	public String getTxt_price_red2() {
		return txt_price_red2;
	}
	public void setTxt_price_red2(String txt_price_red2) {
		this.txt_price_red2 = txt_price_red2;
	}
	public String getTxt_price_red3() {
		return txt_price_red3;
	}
	public void setTxt_price_red3(String txt_price_red3) {
		this.txt_price_red3 = txt_price_red3;
	}
	public String getTxt_price_gray1() {
		return txt_price_gray1;
	}
	public void setTxt_price_gray1(String txt_price_gray1) {
		this.txt_price_gray1 = txt_price_gray1;
	}
	public String getTxt_price_gray2() {
		return txt_price_gray2;
	}
	public void setTxt_price_gray2(String txt_price_gray2) {
		this.txt_price_gray2 = txt_price_gray2;
	}
	public String getTxt_price_gray3() {
		return txt_price_gray3;
	}
	public void setTxt_price_gray3(String txt_price_gray3) {
		this.txt_price_gray3 = txt_price_gray3;
	}
	public String getTxt_cata1() {
		return txt_cata1;
	}
	public void setTxt_cata1(String txt_cata1) {
		this.txt_cata1 = txt_cata1;
	}
	public String getTxt_cata2() {
		return txt_cata2;
	}
	public void setTxt_cata2(String txt_cata2) {
		this.txt_cata2 = txt_cata2;
	}
	public String getTxt_cata3() {
		return txt_cata3;
	}
	public void setTxt_cata3(String txt_cata3) {
		this.txt_cata3 = txt_cata3;
	}
	public String getTxt_cata4() {
		return txt_cata4;
	}
	public void setTxt_cata4(String txt_cata4) {
		this.txt_cata4 = txt_cata4;
	}
	public String getTxt_cata5() {
		return txt_cata5;
	}
	public void setTxt_cata5(String txt_cata5) {
		this.txt_cata5 = txt_cata5;
	}
	public String getTxt_cata6() {
		return txt_cata6;
	}
	public void setTxt_cata6(String txt_cata6) {
		this.txt_cata6 = txt_cata6;
	}

}
