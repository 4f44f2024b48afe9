/*
 * Groups a list of Area entries with two string fields. The list starts empty, so getShsList
 * returns a list even before any setter call. setShsList replaces it by reference.
 */
package com.norbero.homecare.entity;

import java.util.ArrayList;
import java.util.List;

public class AreaFatherContainer {

	private String grandfatherCode;

	private String arroundLevel;

	private List<Area> shsList = new ArrayList<Area>();

	public String getGrandfatherCode() {
		return grandfatherCode;
	}

	public void setGrandfatherCode(String grandfatherCode) {
		this.grandfatherCode = grandfatherCode;
	}

	public String getArroundLevel() {
		return arroundLevel;
	}

	public void setArroundLevel(String arroundLevel) {
		this.arroundLevel = arroundLevel;
	}

	public List<Area> getShsList() {
		return shsList;
	}

	public void setShsList(List<Area> shsList) {
		this.shsList = shsList;
	}
	
	
	
}
