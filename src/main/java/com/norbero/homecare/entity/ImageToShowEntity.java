package com.norbero.homecare.entity;

import android.graphics.Bitmap;

/**
 * Image grid cell: either the add button or a picture.
 */
public class ImageToShowEntity {
	/**
	 * With no setters, a new instance has add false and a null bitmap.
	 */
	private boolean add;
	private Bitmap imageBitmap;

	public boolean isAdd() {
		return add;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}
}
