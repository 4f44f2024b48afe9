/*
 * Changes the password of the account passed in the "userAccount" intent extra. The confirm button
 * hides the keyboard, checks the three fields in a fixed order and shows a toast for the first
 * failure. Only when all checks pass does it send the old and new passwords on a worker thread.
 * While isAlive holds, the reply is posted to the UI thread, where a success closes the login and
 * account-management screens and reopens login with the account filled in.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.login.LoginHttpManager;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.login.fragment.LoginFragment;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.tools.ActivityTools;
import com.norbero.homecare.utils.StringUtil;

public class ModifyPasswordFragment extends BaseFragment{

	private View view;
	private String userAccountString;
	private EditText userOldPasswordEditText,userPasswordEdittext,confirmPasswordEdittext;
	private Button certainButton;
	private CustomProgressDialog progressDialog = null;
	private boolean isAlive = false;
	private LoginHttpManager loginHttpManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_forget_password_fragment, container,false);
		loginHttpManager = LoginHttpManager.getInstance(getActivity());
		// Sent as the account to change, and passed on to LoginActivity as "accountNum" after a
		// success.
		userAccountString = getActivity().getIntent().getStringExtra("userAccount");
		isAlive =true;
		initTitleBar(view, "修改密码");
		initView();
		return view;
	}

	 private void initView(){
		 userOldPasswordEditText = (EditText) view.findViewById(R.id.user_oldpassword_edittext);
		 userPasswordEdittext = (EditText) view.findViewById(R.id.user_password_edittext);
		 confirmPasswordEdittext = (EditText) view.findViewById(R.id.confirm_password_edittext);
		 certainButton = (Button) view.findViewById(R.id.certain_button);
		 certainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hintKbTwo();
				// Checks run in this order and stop at the first failure: old empty, new empty,
				// new shorter than 6, confirm empty, new equal to old, new differing from confirm.
				// For example, old "abc123" with new "abc12" fails on length before the sameness
				// check, and new "abc123" fails as equal to the old one even if the confirm field
				// matches.
				if (StringUtil.isNull(userOldPasswordEditText.getText().toString())) {
					Toast.makeText(getActivity(),"原密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isNull(userPasswordEdittext.getText().toString())){
					Toast.makeText(getActivity(),"新密码不能为空", Toast.LENGTH_SHORT).show();
				}else if (userPasswordEdittext.getText().toString().length()<6) {
					Toast.makeText(getActivity(),"密码长度至少6个字符", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isNull(confirmPasswordEdittext.getText().toString())){
					Toast.makeText(getActivity(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.eq(userPasswordEdittext.getText().toString(),userOldPasswordEditText.getText().toString())){
					Toast.makeText(getActivity(), "新密码不可与原密码一致", Toast.LENGTH_SHORT).show();
				}else if (!StringUtil.eq(userPasswordEdittext.getText().toString(), confirmPasswordEdittext.getText().toString())) {
					Toast.makeText(getActivity(), "密码不一致", Toast.LENGTH_SHORT).show();
				}else {
					resetPassword();
				}
			}
		});
	 }
	 
	 private void resetPassword() {
	        progressDialog = CustomProgressDialog.createDialog(mActivity);
	        progressDialog.startProgressDialog();
	    	new Thread(new Runnable() {
				@Override
				public void run() {
					// Field text is read on the worker thread when the request is built; the
					// result is final so the UI runnable can use it.
					final boolean isSuccess = loginHttpManager.resetPassword(
							userAccountString,userOldPasswordEditText.getText().toString(),userPasswordEdittext.getText().toString());
	    			if (isAlive) {
	    				getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
		                        progressDialog.stopProgressDialog();
								if (isSuccess) {
									// Both screens are closed through ActivityTools by their
									// registered keys before LoginActivity starts and this
									// activity finishes. On failure only the progress dialog
									// closes and the fields stay filled.
									ActivityTools.destoryActivity(LoginFragment.LOGIN_ACTIVITY);
									ActivityTools.destoryActivity(AccountManagerFragment.ACCOUNT_MANAGER_ACTIVITY);
									Intent it = new Intent();
									it.setClass(getActivity(), LoginActivity.class);
									it.putExtra("accountNum", userAccountString);
									getActivity().startActivity(it);
									getActivity().finish();
								}
							}
						});
					}
				}
			}).start();
	    }
	 
	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isAlive = false;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Hides the soft keyboard from the focused view's window. Nothing happens when the input
	 * method is inactive, no view has focus, or the focused view has no window token.
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getActivity().getCurrentFocus() != null) {
			if (getActivity().getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
}
