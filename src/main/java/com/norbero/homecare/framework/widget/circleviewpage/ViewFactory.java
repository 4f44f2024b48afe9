/*
 * Builds a banner page: a new center-cropped ImageView whose picture Universal-Image-Loader
 * fetches from url.
 */
package com.norbero.homecare.framework.widget.circleviewpage;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner pages: an ImageView loading its url through Universal-Image-Loader.
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Returns before the image has loaded; the picture appears once loading finishes.
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
