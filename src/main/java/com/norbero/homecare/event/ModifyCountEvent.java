package com.norbero.homecare.event;

public class ModifyCountEvent {

	private int count ;
	private int fromWhere;
	
	/**
	 * getCount returns this count; fromWhere is passed through as given.
	 */
	public ModifyCountEvent(int count ,int fromWhere){
		this.count = count;
		this.fromWhere = fromWhere;
	}
	
	public int getCount(){
		return count;
	}
	
	public int getFromWhere(){
		return fromWhere;
	}
}
