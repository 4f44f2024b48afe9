package com.norbero.homecare.activities.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.netApi.NetApi;

/**
 * 志愿者报名（网页表单，只在登录后打开）
 */
public class ActivitySignUpVolunteerActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.term_service);
		((TextView) findViewById(R.id.titleText)).setText("志愿者报名");
		findViewById(R.id.left_back_imageview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview_webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(NetApi.COMMON_MAIN + "jjyl/volunteer.jsp?userId=" + Account.userbean.getUserId());
	}
}
