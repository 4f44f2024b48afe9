/*
 * Runs the account information screen. It lists the user's phone number, nickname and gender from
 * the logged-in Account.userbean, opens the matching editor screens on tap, and handles log-out.
 * The phone number is filled once when the view is built. Name and gender are re-read in every
 * onResume, so edits made in the child activities appear on return. Log-out keeps the phone number
 * in the "LOGIN" preferences and removes the password. It then opens the login screen and clears
 * the in-memory user.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.home.ActivitiesFragment;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.login.activity.ServiceAgreementActivity;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.activity.AboutUsActivity;
import com.norbero.homecare.personalcenter.activity.ModifyPasswordActivity;
import com.norbero.homecare.personalcenter.activity.ModifyUserGenderActivity;
import com.norbero.homecare.personalcenter.activity.ModifyUserNameActivity;
import com.norbero.homecare.personalcenter.activity.MyAddressActivity;
import com.norbero.homecare.tools.ActivityTools;
import com.norbero.homecare.utils.StringUtil;

/**
 * 账号管理
 * 
 * 
 */
public class AccountManagerFragment extends BaseFragment {

	private View view;
	private RelativeLayout userNameLayout;
	private RelativeLayout userSexLayout;
	private RelativeLayout userAddressLayout;
	private RelativeLayout userPhoneNumberLayout;
	private RelativeLayout resetPasswordLayout;
	private RelativeLayout statementLayout;
	private RelativeLayout aboutusLayout;
	private TextView userNameTextView;
	private TextView userSexTextView;
	private TextView userPhoneNumberTextView;
	private Button exitLoginButton;
	private RelativeLayout personHeaderLayout;
	/**
	 * One shared listener serves all eight tappable rows and tells them apart by view id.
	 */
	ModifyUserDataListener modifyUserDataListener = new ModifyUserDataListener();
	/**
	 * Key under which the hosting activity is registered with ActivityTools when the view is
	 * created.
	 */
	public static String ACCOUNT_MANAGER_ACTIVITY = "ACCOUNT_MANAGER_ACTIVITY";
	/**
	 * Holds the log-out dialog so that its button listeners can dismiss it.
	 */
	private CustomDialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.center_accountmanager, container,false);
		ActivityTools.addDestoryActivity(getActivity(), ACCOUNT_MANAGER_ACTIVITY);
		 initView();
		 initTitleBar(view,"用户信息");
		return view;
	}


	/**
	 * Needs view to be inflated already, since every row and text view is looked up from it.
	 */
	private void initView() {
		personHeaderLayout = (RelativeLayout) view.findViewById(R.id.person_header_layout);
		userNameLayout = (RelativeLayout) view.findViewById(R.id.user_name_layout);
		userSexLayout = (RelativeLayout) view.findViewById(R.id.user_sex_layout);
		userAddressLayout = (RelativeLayout) view.findViewById(R.id.user_address_layout);
		userPhoneNumberLayout = (RelativeLayout) view.findViewById(R.id.user_phonenumber_layout);
		resetPasswordLayout = (RelativeLayout) view.findViewById(R.id.reset_password_layout);
		statementLayout = (RelativeLayout) view.findViewById(R.id.statement_layout);
		aboutusLayout = (RelativeLayout) view.findViewById(R.id.aboutus_layout);
		personHeaderLayout.setOnClickListener(modifyUserDataListener);
		userNameLayout.setOnClickListener(modifyUserDataListener);
		userSexLayout.setOnClickListener(modifyUserDataListener);
		userAddressLayout.setOnClickListener(modifyUserDataListener);
		userPhoneNumberLayout.setOnClickListener(modifyUserDataListener);
		resetPasswordLayout.setOnClickListener(modifyUserDataListener);
		statementLayout.setOnClickListener(modifyUserDataListener);
		aboutusLayout.setOnClickListener(modifyUserDataListener);
		userPhoneNumberTextView = (TextView) view.findViewById(R.id.phonenumber_textview);
		// Set only here, unlike name and gender, which are refreshed in onResume.
		userPhoneNumberTextView.setText(Account.userbean.getPhone());
		exitLoginButton = (Button) view.findViewById(R.id.exit_login_button);
		exitLoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showExitDilaog();
			}
		});

	}
	
	/**
	 * The order matters: the preferences and the intent extra both read Account.userbean, so they
	 * must run before it is set to null.
	 */
	private void exitLogin(){
		setAutoLoginData();
		Intent it = new Intent();
		it.setClass(getActivity(), LoginActivity.class);	
		// Passes the current phone number to the login screen as "accountNum".
		it.putExtra("accountNum", Account.userbean.getPhone());
		getActivity().startActivity(it);
		Account.userbean = null;
		// Flags ActivitiesFragment to reload, since the logged-in user has changed.
		ActivitiesFragment.needRefresh = true;
		getActivity().finish();
	}

	/**
	 * Writes into the "LOGIN" preferences. The phone number stays for the next login, and putting
	 * null for "password" removes that key. commit writes synchronously before the login screen is
	 * started.
	 */
	private void setAutoLoginData() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("LOGIN",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("phoneNum", Account.userbean.getPhone());
		editor.putString("password", null);
		editor.commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on first display and on every return from an editor activity, so the shown values
		// follow Account.userbean.
		setAccountData();
	}

	private void setAccountData() {
		userNameTextView = (TextView) view.findViewById(R.id.user_name_textview);
		userSexTextView = (TextView) view.findViewById(R.id.user_sex_textview);
		userNameTextView.setText(Account.userbean.getUserNickName());
		// Only the value "2" shows as 女; any other gender value, including an unset one, shows as
		// 男.
		if (StringUtil.eq(Account.userbean.getGender(), "2")) {
			userSexTextView.setText("女");
		} else
			userSexTextView.setText("男");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Dispatches row taps. The header and phone rows only show a toast. The name row passes the
	 * current nickname as "userName", and the password row passes the phone number as
	 * "userAccount". The other rows open their screens with no extras.
	 */
	class ModifyUserDataListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.person_header_layout:
				Toast.makeText(getActivity(), "头像暂不能修改", Toast.LENGTH_LONG).show();
				break;

			case R.id.user_name_layout:
				intent.setClass(getActivity(), ModifyUserNameActivity.class);
				intent.putExtra("userName", Account.userbean.getUserNickName());
				getActivity().startActivity(intent);
				break;

			case R.id.user_sex_layout:
				intent.setClass(getActivity(), ModifyUserGenderActivity.class);
				getActivity().startActivity(intent);
				break;

			case R.id.user_address_layout:
				intent.setClass(getActivity(), MyAddressActivity.class);
				getActivity().startActivity(intent);
				break;

			case R.id.user_phonenumber_layout:
				Toast.makeText(getActivity(), "手机号暂无法修改", Toast.LENGTH_LONG).show();
				break;

			case R.id.reset_password_layout:
				intent.setClass(getActivity(), ModifyPasswordActivity.class);
				intent.putExtra("userAccount", Account.userbean.getPhone());
				getActivity().startActivity(intent);
				break;

			case R.id.statement_layout:
				intent.setClass(getActivity(), ServiceAgreementActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.aboutus_layout:
				intent.setClass(getActivity(), AboutUsActivity.class);
				getActivity().startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Builds a new confirm dialog each time. Confirm runs exitLogin and then dismisses; cancel
	 * only dismisses. mDialog is assigned before show, so both listeners can reach it.
	 */
	public void showExitDilaog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(this.getActivity());
		builder.setTitle("退出登录");
		builder.setMessage("是否退出登录");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitLogin();
				mDialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
					}
				});
		mDialog = builder.create();
		mDialog.show();
	}
}
