/*
 * Event object with an action string and an alive flag, both set at construction and read through
 * getters.
 */
package com.norbero.homecare.event;

public class HomePageChangeEvent {
	
	private String action;
	private boolean isAlive;
	
	public HomePageChangeEvent(String action,boolean isAlive){
		this.action = action;
		this.isAlive = isAlive;
	}
	
	public String getAction(){
		return action;
	}
	
	public boolean getIsAlive(){
		return isAlive;
	}

}
