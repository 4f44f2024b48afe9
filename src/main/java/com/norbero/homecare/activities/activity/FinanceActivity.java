/*
 * Shows a screen of four square image tiles sized from the display width, all handled by one
 * FinanceListener that branches on the view id. Only the first tile does more than show a toast:
 * it opens a VIEW intent on a URL built from the static Account.KRDURLString. When that base URL
 * is still empty, the tap starts getKrdUrl instead, which fetches the URL on a worker thread,
 * stores it in Account and then opens the same URL from the UI thread. The title bar's back image
 * closes the activity.
 */
package com.norbero.homecare.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.home.HomeHttpManager;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.tools.Security;
import com.norbero.homecare.utils.StringUtil;

public class FinanceActivity extends BaseActivity {
	/**
	 * Four tiles laid out by onCreate and routed through a single FinanceListener instance.
	 */
	private ImageView financeImageView, waterImageView, electricityImageView,
			coalGasImageView;
	/**
	 * A new dialog is created by each getKrdUrl call, and it is stopped on the UI thread once the
	 * fetch returns.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_activity);
		initTitleBar("家人宝");
		financeImageView = (ImageView) super
				.findViewById(R.id.finance_imageview);
		waterImageView = (ImageView) super.findViewById(R.id.water_imageview);
		electricityImageView = (ImageView) super
				.findViewById(R.id.electricity_imageview);
		coalGasImageView = (ImageView) super
				.findViewById(R.id.coal_gas_imageview);
		// Each tile is a square one sixth of the default display width; for example, a display
		// 1080 pixels wide gives tiles of 180 by 180 pixels. The MATCH_PARENT height passed to the
		// constructor is overwritten by the next lines.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearParams.height = width / 6;
		linearParams.width = width / 6;
		// One LayoutParams object is shared by all four views, so any change to it affects every
		// tile.
		financeImageView.setLayoutParams(linearParams);
		waterImageView.setLayoutParams(linearParams);
		electricityImageView.setLayoutParams(linearParams);
		coalGasImageView.setLayoutParams(linearParams);
		FinanceListener financeListener = new FinanceListener();
		financeImageView.setOnClickListener(financeListener);
		waterImageView.setOnClickListener(financeListener);
		electricityImageView.setOnClickListener(financeListener);
		coalGasImageView.setOnClickListener(financeListener);
	}

	class FinanceListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.finance_imageview:
				// An empty cached base URL means it has not been fetched yet. This tap only
				// triggers the fetch, and getKrdUrl opens the page itself if the fetch succeeds.
				if(StringUtil.isNull(Account.KRDURLString)){
					Toast.makeText(FinanceActivity.this, "加载中请稍等。。。", Toast.LENGTH_SHORT).show();
					getKrdUrl();
				}else{
					Uri uri = null;
					try{
						// For a signed-in user, the query carries the phone number and
						// Security.encrypt of that number as sign. Without a user, both parameters
						// are sent empty.
						if (Account.userbean != null) {
							uri = Uri.parse(Account.KRDURLString
									+ "loanBidd.do?method=hotBidd&login="
									+ Account.userbean.getPhone() + "&sign="
									+ Security.encrypt(Account.userbean.getPhone()));
						} else {
							uri = Uri.parse(Account.KRDURLString
									+ "loanBidd.do?method=hotBidd&login=&sign=");
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(uri);
					startActivity(intent);
				}
				break;
			// The other three tiles only show a toast and start nothing.
			case R.id.water_imageview:
				Toast.makeText(FinanceActivity.this, "功能暂未开启", Toast.LENGTH_SHORT).show();
				break;
			case R.id.electricity_imageview:
				Toast.makeText(FinanceActivity.this, "功能暂未开启", Toast.LENGTH_SHORT).show();
				break;
			case R.id.coal_gas_imageview:
				Toast.makeText(FinanceActivity.this, "功能暂未开启", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}
	
	/**
	 * The HTTP call runs off the main thread. Its result is written to the static
	 * Account.KRDURLString before switching back, so later taps in onClick reuse it without
	 * another request.
	 */
	private void getKrdUrl(){
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				HomeHttpManager homeHttpManager = HomeHttpManager.getInstance(FinanceActivity.this);
	        	Account.KRDURLString = homeHttpManager.getKrdUrl();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressDialog.stopProgressDialog();
						// Builds the same URL as onClick's cached branch. An empty result shows a
						// toast and leaves the cached value empty, so the next tap tries the fetch
						// again.
						if(StringUtil.isNotNull(Account.KRDURLString)){
							Uri uri = null;
							try{
								if (Account.userbean != null) {
									uri = Uri.parse(Account.KRDURLString
											+ "loanBidd.do?method=hotBidd&login="
											+ Account.userbean.getPhone() + "&sign="
											+ Security.encrypt(Account.userbean.getPhone()));
								} else {
									uri = Uri.parse(Account.KRDURLString
											+ "loanBidd.do?method=hotBidd&login=&sign=");
								}
							}catch(Exception e){
								e.printStackTrace();
							}
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(uri);
							startActivity(intent);
						}else{
							Toast.makeText(FinanceActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
	/**
	 * Looks up the title text and back image in this activity's layout. Tapping back only finishes
	 * the activity.
	 */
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
