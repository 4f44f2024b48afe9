/*
 * Result screen the WeChat SDK opens after a payment. onCreate and onNewIntent both pass the
 * incoming Intent to IWXAPI.handleIntent, which calls back onResp with the outcome. onResp then
 * adjusts the shared wx_paysuccess layout. An errCode of 0 only shows a toast and leaves the
 * layout as is. A code of -1 shows a red failure message with the failure icon, and any other code
 * shows a green cancellation message with the same icon.
 */
package com.norbero.homecare.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	private TextView pay_success_pic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_paysuccess);
		initTitleBar("支付结果");
		String APP_ID = getResources().getString(R.string.appid);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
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

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery when this activity is reused,
		// before the SDK parses that Intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// The view is looked up on each callback rather than in onCreate; it relies on
		// setContentView having already run, which holds because handleIntent is called after it.
		pay_success_pic = (TextView) findViewById(R.id.pay_success_pic);
		
		if (resp.errCode == 0) {
			Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
		} else if (resp.errCode == -1){
			pay_success_pic.setText("支付失败");
			pay_success_pic.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.failure), null, null);
			pay_success_pic.setTextColor(getResources().getColor(R.color.red));
		}else {
			pay_success_pic.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(R.drawable.failure), null, null);
			pay_success_pic.setText("取消支付");
			pay_success_pic.setTextColor(getResources().getColor(R.color.green));
					}
	}
}
