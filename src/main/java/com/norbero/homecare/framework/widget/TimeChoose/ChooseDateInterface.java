/*
 * Receives a chosen date as separate year, month and day integers.
 */
package com.norbero.homecare.framework.widget.TimeChoose;

public interface ChooseDateInterface {
	public abstract void callBackDate(int year,int month,int day);
}
