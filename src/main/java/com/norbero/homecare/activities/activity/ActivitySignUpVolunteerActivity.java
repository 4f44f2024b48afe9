/*
 * Shows the volunteer sign-up web form in the term_service layout's web view and passes the
 * logged-in user's id as the userId query parameter.
 */
package com.norbero.homecare.activities.activity;

import android.os.Bundle;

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
		showWebPage("志愿者报名", R.id.webview_webview, NetApi.COMMON_MAIN + "jjyl/volunteer.jsp?userId=" + Account.userbean.getUserId());
	}
}
