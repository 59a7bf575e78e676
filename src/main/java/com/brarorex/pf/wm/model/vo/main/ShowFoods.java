/*
 * Wraps a result string and a list of ShowFood comments, on top of BaseEntity.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: ShowFoods
 * @Description: 晒单 用户评论列表
 *
 */
public class ShowFoods extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Because getResult and setResult are overridden, calls made through the BaseEntity type read
	 * and write this class's own result field.
	 */
	private String result;
	@Override
	public String getResult() {
		return result;
	}
	@Override
	public void setResult(String result) {
		this.result = result;
	}
	/**
	 * Null until setCommentList is called and returned by reference, not copied.
	 */
	private ArrayList<ShowFood> commentList;

	public ArrayList<ShowFood> getCommentList() {
		return commentList;
	}
	public void setCommentList(ArrayList<ShowFood> commentList) {
		this.commentList = commentList;
	}
	@Override
	public String toString() {
		return "ShowFoods [result=" + result + ", commentList=" + commentList + "]";
	}
	
	
	
}
