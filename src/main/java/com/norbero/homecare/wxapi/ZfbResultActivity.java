/*
 * Shows the Alipay outcome that OrderPayActivity passes in the "resultStatus" extra, using the
 * same layout as the WeChat result screen. Only "0" changes the layout, to a red failure message
 * with the failure icon. "9000", "8000" and any other value leave the layout's default content.
 */
package com.norbero.homecare.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;

public class ZfbResultActivity extends BaseActivity{
	
	private TextView pay_success_pic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_paysuccess);
		initTitleBar("支付结果");
		Intent intent = getIntent();
		// The extra must be present, since equals is called on it directly; a launch without it
		// throws a NullPointerException.
		String resultStatus = intent.getStringExtra("resultStatus");
		
		pay_success_pic = (TextView) findViewById(R.id.pay_success_pic);
		
		if (resultStatus.equals("0")){
			pay_success_pic.setText("支付失败");
			pay_success_pic.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.failure), null, null);
			pay_success_pic.setTextColor(getResources().getColor(R.color.red));
		}

	}

	private void initTitleBar(String title) {
		TextView tv_title = (TextView) super.findViewById(R.id.titleText);
		ImageView leftBackImageView = (ImageView) super
				.findViewById(R.id.left_back_imageview);
		leftBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText(title);
	}

}
