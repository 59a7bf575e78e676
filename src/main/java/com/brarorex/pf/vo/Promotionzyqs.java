/*
 * Keeps Promotionzyq records in three separate lists named MANJIAN, JIAJIAGOU and MANZENG, each
 * started empty and exposed through its own getter and setter.
 */
package com.brarorex.pf.vo;

import java.util.ArrayList;
import java.util.List;

public class Promotionzyqs {
	private List<Promotionzyq> MANJIAN=new ArrayList<Promotionzyq>();
	private List<Promotionzyq> JIAJIAGOU=new ArrayList<Promotionzyq>();
	private List<Promotionzyq> MANZENG=new ArrayList<Promotionzyq>();
	
	
	public List<Promotionzyq> getMANJIAN() {
		return MANJIAN;
	}
	/**
	 * The setter parameters differ from the fields in their first letter, so the assignment
	 * reaches the upper-case field without a this qualifier.
	 */
	public void setMANJIAN(List<Promotionzyq> mANJIAN) {
		MANJIAN = mANJIAN;
	}
	public List<Promotionzyq> getJIAJIAGOU() {
		return JIAJIAGOU;
	}
	public void setJIAJIAGOU(List<Promotionzyq> jIAJIAGOU) {
		JIAJIAGOU = jIAJIAGOU;
	}
	public List<Promotionzyq> getMANZENG() {
		return MANZENG;
	}
	public void setMANZENG(List<Promotionzyq> mANZENG) {
		MANZENG = mANZENG;
	}
}
