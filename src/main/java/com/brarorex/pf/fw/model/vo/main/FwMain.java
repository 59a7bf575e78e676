/*
 * Home-page payload pairing a list of banner slides with a Recommands block; FwMainParse fills it
 * from JSON, matching the keys picSlides and recommands to the setters.
 */
package com.brarorex.pf.fw.model.vo.main;

import java.io.Serializable;
import java.util.ArrayList;

public class FwMain implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<FwMainBanner> picSlides;
	private Recommands recommands;

	public ArrayList<FwMainBanner> getPicSlides() {
		return picSlides;
	}

	public void setPicSlides(ArrayList<FwMainBanner> picSlides) {
		this.picSlides = picSlides;
	}

	public Recommands getRecommands() {
		return recommands;
	}

	public void setRecommands(Recommands recommands) {
		this.recommands = recommands;
	}

}
