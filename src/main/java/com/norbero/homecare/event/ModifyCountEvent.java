package com.norbero.homecare.event;

public class ModifyCountEvent {

	private int count ;
	private int fromWhere;
	
	/**
	 * getAction returns this count; fromWhere is passed through as given.
	 */
	public ModifyCountEvent(int count ,int fromWhere){
		this.count = count;
		this.fromWhere = fromWhere;
	}
	
	public int getAction(){
		return count;
	}
	
	public int getFromWhere(){
		return fromWhere;
	}
}
