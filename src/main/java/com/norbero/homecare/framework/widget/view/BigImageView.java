/*
 * Builds a view that shows one remote image at close to screen width. It inflates a layout, loads
 * the image into that layout's image view with Picasso, and sizes the view as a square 100 pixels
 * narrower than the display.
 */
package com.norbero.homecare.framework.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.norbero.homecare.R;

public class BigImageView {
	private ImageView assessmentBigImageView;
	private View bigImageView;
	
	public View getImageContentView(Context mContext, String url) {

		bigImageView = LayoutInflater.from(mContext).inflate(R.layout.assessment_big_image_content_view,null);
		assessmentBigImageView = (ImageView) bigImageView.findViewById(R.id.big_image_imageview);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
	
		// The url arrives without a scheme, so http is put in front and backslashes become forward
		// slashes; if the load fails, the default business icon is shown.
		url = "http://" + url;
		url=url.replaceAll("\\\\", "/");
		Picasso.with(mContext).load(url).error(R.drawable.default_business_icon).into(assessmentBigImageView);
		
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.gravity = Gravity.CENTER;
		linearParams.height = width-100; 
		linearParams.width = width-100;
		
		// A display narrower than 100 pixels would give a negative size, for example width 80
		// gives -20, so the size falls back to 100.
		if(linearParams.height <0){
			linearParams.height = 100;
		}
		if(linearParams.width <0){
			linearParams.width = 100;
		}

		assessmentBigImageView.setLayoutParams(linearParams);
		return bigImageView;
	}
}
