/*
 * Response wrapping the list of CityLocation entries on top of the envelope. The list is null
 * until set, and its size is not checked here.
 */
package com.brarorex.pf.wm.model.vo.main;

import com.brarorex.pf.wm.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The served cities, each with its areas; the screens expect two cities (east, west).
 */
public class AreaLocations extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<CityLocation> data;

	public List<CityLocation> getData() {
		return data;
	}

	public void setData(List<CityLocation> data) {
		this.data = data;
	}
}
