/*
 * Callback receiving the chosen products, grouped under string keys, with an integer per product.
 */
package com.norbero.homecare.business;

import com.norbero.homecare.entity.BusinessDetailsCommodityEntity;

import java.util.HashMap;
import java.util.Map;

public interface ChooseProductionChanged {
	public void callBackProductionChanged(HashMap<String, Map<BusinessDetailsCommodityEntity, Integer>> map);
}
