/*
 * Shows the sign-in screen: a title bar, the user's total points, and a MySignFragment in the
 * fragment_content container. The points total is fetched on a background thread through
 * HomeHttpManager for the logged-in user and passed to the Handler as a message with what 0. The
 * Handler runs on the main thread, where it writes the value into the userIntegral view.
 */
package com.norbero.homecare.personalcenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.entity.IntegralTotal;
import com.norbero.homecare.home.HomeHttpManager;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.personalcenter.fragment.MySignFragment;
import com.norbero.homecare.utils.StringUtil;

/**
 * 我的签到界面
 * 
 */
public class MySignActivity extends BaseActivity {

	MySignFragment mySignFragment = new MySignFragment();
	FragmentManager fragmentManager = getSupportFragmentManager();
	private HomeHttpManager homeHttpManager;
	private TextView userIntegral;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_mysign_title);
		homeHttpManager = HomeHttpManager.getInstance(this);
		initTitleBar("我的签到");
		userIntegral = (TextView) findViewById(R.id.userIntegral);
		// The HTTP call runs off the main thread, so the result is returned through the handler
		// rather than written to the view directly.
		new Thread() {
			public void run() {
				IntegralTotal integralTotal = homeHttpManager.getUserIntegral(Account.userbean.getUserId());
				Message msg = Message.obtain();
				msg.what = 0;
				// The points total travels as the message object; handleMessage casts it back to
				// String.
				msg.obj = integralTotal.getIntegralTotal();
				handler.sendMessage(msg);
			};
		}.start();
		
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_content, mySignFragment);
			fragmentTransaction.commit();
		}
		
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs on the main thread and
	 * may update views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String temp = (String) msg.obj;
				// An empty value shows as "0分"; otherwise the unit is appended, so "120" becomes
				// "120分".
				if (StringUtil.isNull(temp)) {
					userIntegral.setText("0分");
				} else {
					userIntegral.setText(temp + "分");
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Sets the title text and makes the back arrow close this screen; it must run after
	 * setContentView so both views exist.
	 */
	public void initTitleBar(String title) {
		TextView tv_title = (TextView) findViewById(R.id.titleText);
		ImageView leftBackImageView = (ImageView) this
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
