/*
 * Shows a volunteer activity page in a web view and sets up the bottom sign-up text from the
 * launching Intent's extras "id", "title", "isUser", "overdueStatus" and "status". The text is
 * tappable only for a volunteer, on an activity that is not over and not yet joined. A tap runs
 * signUp, which sends the request on a background thread and switches the label to joined on the
 * UI thread.
 */
package com.norbero.homecare.activities.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.ActivityHttpManager;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.utils.StringUtil;

/**
 * 志愿活动页：志愿者（isUser 非空非 "0"）可报名未过期（overdueStatus 非 "1"）的活动，status 为 isAttend
 */
public class ActivityVolunteerWebview extends BaseActivity {

	private TextView signUpTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volunteer_signup_webview);
		final String id = getIntent().getStringExtra("id");
		showWebPage(getIntent().getStringExtra("title"), R.id.benefitwebview, NetApi.COMMON_MAIN + "jjyl/volunteer.jsp?id=" + id);
		signUpTextView = (TextView) findViewById(R.id.sign_up_textview);
		String isUser = getIntent().getStringExtra("isUser");
		// The checks run in this order. A non-volunteer therefore gets a hidden text even for an
		// ended activity, and "已结束" wins over "已报名" when both flags are "1".
		if (StringUtil.isNull(isUser) || StringUtil.eq("0", isUser)) {
			signUpTextView.setVisibility(View.GONE);
		} else if (StringUtil.eq("1", getIntent().getStringExtra("overdueStatus"))) {
			signUpTextView.setText("已结束");
		} else if (StringUtil.eq("1", getIntent().getStringExtra("status"))) {
			signUpTextView.setText("已报名");
		} else {
			signUpTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					signUp(id);
				}
			});
		}
	}

	/**
	 * On a failed request nothing is shown and the click listener stays in place, so the user can
	 * tap again.
	 */
	private void signUp(final String id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean success = ActivityHttpManager.getInstance(ActivityVolunteerWebview.this)
						.volunteerSignUp(Account.userbean.getUserId(), id, "1");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (success) {
							Toast.makeText(ActivityVolunteerWebview.this, "报名成功", Toast.LENGTH_SHORT).show();
							signUpTextView.setText("已报名");
							signUpTextView.setOnClickListener(null);
						}
					}
				});
			}
		}).start();
	}
}
