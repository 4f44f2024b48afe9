/*
 * Sixteen constants, each naming a kind of Android resource value, from animations to XML.
 */
package com.norbero.homecare.framework.widget.view;

/**
 * Kind of resource ResLoader loads.
 */
public enum ResType {
	Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize, Drawable,
	Integer, IntArray, Movie, String, StringArray, Text, TextArray, Xml
}
