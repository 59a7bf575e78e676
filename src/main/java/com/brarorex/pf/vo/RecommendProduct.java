/*
 * Holds two lists of Produce entries, seeproduce and buyproduce, alongside BaseEntity's data. Both
 * start empty, and their getters return the live lists rather than copies.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendProduct extends BaseEntity implements Serializable {
   
	private static final long serialVersionUID = 1L;
   public List<Produce> seeproduce = new ArrayList<Produce>();
   public List<Produce> buyproduce = new ArrayList<Produce>();
   
   
   
public List<Produce> getSeeproduce() {
	return seeproduce;
}
public void setSeeproduce(List<Produce> seeproduce) {
	this.seeproduce = seeproduce;
}
public List<Produce> getBuyproduce() {
	return buyproduce;
}
public void setBuyproduce(List<Produce> buyproduce) {
	this.buyproduce = buyproduce;
}
}
