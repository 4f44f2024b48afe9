/*
 * Shows a notice for an activity that can be signed up for, built from the "id" and "title"
 * extras; the "status" extra decides whether the bottom text already reads joined or stays
 * tappable. A tap sends a guest to LoginActivity. Otherwise signUp sends the request on a
 * background thread and, on success, switches the label on the UI thread and sets the static
 * ActivitiesFragment.needRefresh flag.
 */
package com.norbero.homecare.activities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.ActivityHttpManager;
import com.norbero.homecare.home.ActivitiesFragment;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.utils.StringUtil;

/**
 * 可报名的活动通知页；status 为 isSignUp："2" 已报名（首页头条不传）
 */
public class Activity_benefit_Webview extends BaseActivity {

	private TextView signUpTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_benefit_webview);
		final String id = getIntent().getStringExtra("id");
		showWebPage(getIntent().getStringExtra("title"), R.id.benefitwebview, NetApi.COMMON_MAIN + "jjyl/notice.jsp?id=" + id);
		signUpTextView = (TextView) findViewById(R.id.sign_up_textview);
		// Only "2" counts as joined. A missing extra, as from the home headline, leaves the text
		// tappable.
		if (StringUtil.eq("2", getIntent().getStringExtra("status"))) {
			signUpTextView.setText("已报名");
		} else {
			signUpTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is checked when tapped, not in onCreate, so a user who logs in and
					// comes back can sign up without reopening the page.
					if (Account.userbean == null) {
						startActivity(new Intent(Activity_benefit_Webview.this, LoginActivity.class));
					} else {
						signUp(id);
					}
				}
			});
		}
	}

	private void signUp(final String id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean success = ActivityHttpManager.getInstance(Activity_benefit_Webview.this)
						.signUp(Account.userbean.getUserId(), id);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (success) {
							Toast.makeText(Activity_benefit_Webview.this, "报名成功", Toast.LENGTH_SHORT).show();
							signUpTextView.setText("已报名");
							signUpTextView.setOnClickListener(null);
							ActivitiesFragment.needRefresh = true;
						}
					}
				});
			}
		}).start();
	}
}
