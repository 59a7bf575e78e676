/*
 * Carries one user comment tied to an order: comment id, image, text, the user's id and name, the
 * creation date, and the order id. All are strings with no validation. ShowFoods holds a list of
 * these in its commentList.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;

/**
 * 
 * @ClassName: ShowFood
 * @Description: 用户评论
 *
 */
public class ShowFood extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * commensc_id, commensc_img and commensc_text are kept exactly as set; no field is required,
	 * so any of them may be null.
	 */
	private String commensc_id;
	private String commensc_img;
	private String commensc_text;
	/**
	 * brarorex_user_id and brarorex_user_name are independent; setting the id does not look up or
	 * fill in the name.
	 */
	private String brarorex_user_id;
	private String brarorex_user_name;
	/**
	 * createdate is kept as text, and nothing here defines or checks its format, so sorting or
	 * comparing by date needs parsing by the caller.
	 */
	private String createdate;
	private String order_id;

	public String getCommensc_id() {
		return commensc_id;
	}
	public void setCommensc_id(String commensc_id) {
		this.commensc_id = commensc_id;
	}
	public String getCommensc_img() {
		return commensc_img;
	}
	public void setCommensc_img(String commensc_img) {
		this.commensc_img = commensc_img;
	}
	public String getCommensc_text() {
		return commensc_text;
	}
	public void setCommensc_text(String commensc_text) {
		this.commensc_text = commensc_text;
	}
	public String getBrarorex_user_id() {
		return brarorex_user_id;
	}
	public void setBrarorex_user_id(String brarorex_user_id) {
		this.brarorex_user_id = brarorex_user_id;
	}
	public String getBrarorex_user_name() {
		return brarorex_user_name;
	}
	public void setBrarorex_user_name(String brarorex_user_name) {
		this.brarorex_user_name = brarorex_user_name;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	/**
	 * Prints all seven fields in declaration order; null ones appear as the text null.
	 */
	@Override
	public String toString() {
		return "ShowFood [commensc_id=" + commensc_id + ", commensc_img=" + commensc_img + ", commensc_text="
				+ commensc_text + ", brarorex_user_id=" + brarorex_user_id + ", brarorex_user_name=" + brarorex_user_name
				+ ", createdate=" + createdate + ", order_id=" + order_id + "]";
	}
	
}
