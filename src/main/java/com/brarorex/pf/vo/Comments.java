/*
 * One review, made of author, text, time and score.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;

/**
 * A product review; score is a number as text.
 */
public class Comments implements Serializable {
	private static final long serialVersionUID = 1L;
	private String username;
	private String comment;
	/**
	 * The time is text, shown as received.
	 */
	private String commenttime;
	/**
	 * Must be parsed as a number before it can drive a rating display.
	 */
	private String score;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommenttime() {
		return commenttime;
	}

	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
