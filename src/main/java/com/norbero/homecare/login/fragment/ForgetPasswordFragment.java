/*
 * Lets a user set a new password without knowing the old one. The account arrives as the
 * "userAccount" intent extra, the form checks the two new-password fields, and a worker thread
 * sends the reset through LoginHttpManager. The isAlive flag is raised in onCreateView and
 * onResume and dropped in onDestroyView, and it decides whether the worker's result is posted back
 * to the UI thread. On success the screens registered under the login and account-manager keys are
 * closed, and the login screen is started with the account prefilled.
 */
package com.norbero.homecare.login.fragment;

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
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.fragment.AccountManagerFragment;
import com.norbero.homecare.tools.ActivityTools;
import com.norbero.homecare.utils.StringUtil;

public class ForgetPasswordFragment extends BaseFragment {
	private EditText userOldPasswordEditText;
	private EditText userPasswordEdittext;
	private EditText confirmPasswordEdittext;
	private View view;
	private View oldpasswordLine;
	private Button certainButton;
	private CustomProgressDialog progressDialog = null; // 进度圈
    private boolean isAlive = false;
    private LoginHttpManager loginHttpManager;
    /**
     * Account whose password is reset; it is read once from the host activity's intent and sent
     * unchanged with the new password.
     */
    private String userAccountString;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_forget_password_fragment, container, false);
		loginHttpManager = LoginHttpManager.getInstance(getActivity());
		userAccountString = getActivity().getIntent().getStringExtra("userAccount");
		isAlive = true;
		
		initTitleBar(view, "重置密码");

		initView();

		return view;
	}

	private void initView() {
		userOldPasswordEditText = (EditText) view.findViewById(R.id.user_oldpassword_edittext);
		userPasswordEdittext = (EditText) view.findViewById(R.id.user_password_edittext);
		confirmPasswordEdittext = (EditText) view.findViewById(R.id.confirm_password_edittext);
		oldpasswordLine = view.findViewById(R.id.oldpassword_line);
		
		//重置密码的时候不存在旧密码  这里控件的显示状态设置为消失  GONE属性
		userOldPasswordEditText.setVisibility(View.GONE);
		oldpasswordLine.setVisibility(View.GONE);
		
		certainButton = (Button) view.findViewById(R.id.certain_button);

		certainButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 确定按钮点击

				hintKbTwo();

				// Checks run in order and stop at the first failure: empty new password, fewer
				// than 6 characters, empty confirmation, then mismatch. For example, "abc12" is
				// rejected for length even when the confirmation matches.
				if (StringUtil.isNull(userPasswordEdittext.getText().toString())) {
					Toast.makeText(getActivity(), "新密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (userPasswordEdittext.getText().toString().length() < 6) {
					Toast.makeText(getActivity(), "密码长度至少6个字符", Toast.LENGTH_SHORT).show();
				} else if (StringUtil.isNull(confirmPasswordEdittext.getText().toString())) {
					Toast.makeText(getActivity(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!StringUtil.eq(userPasswordEdittext.getText().toString(), confirmPasswordEdittext.getText().toString())) {
					Toast.makeText(getActivity(), "密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					resetPassword();
				}
			}
		});
	}

	/**
	 * 重置密码
	 */
	private void resetPassword() {
		// 显示data loading圈
		progressDialog = CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();
		new Thread(new Runnable() {
            @Override
            public void run() {
            	// Runs off the main thread because the HTTP request blocks until a success flag
            	// comes back.
            	final boolean isSuccess = loginHttpManager.forgetPassword(userAccountString, userPasswordEdittext.getText().toString());
            	// Only a still-live view gets the result posted back; after onDestroyView the
            	// outcome is dropped.
            	if(isAlive) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.stopProgressDialog();
	                        if(isSuccess) {
	                        	//清除掉登录界面和账号管理界面  重新启动登录页面
	                        	ActivityTools.destoryActivity(LoginFragment.LOGIN_ACTIVITY);
	                        	ActivityTools.destoryActivity(AccountManagerFragment.ACCOUNT_MANAGER_ACTIVITY);
	                        	Intent it = new Intent();
								it.setClass(getActivity(), LoginActivity.class);
								// LoginFragment reads "accountNum" in onActivityCreated to prefill
								// its account field.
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

	public void onResume() {
		super.onResume();
		isAlive = true;
	}

	public void onDestroyView() {
		super.onDestroyView();
		isAlive = false;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	// 隐藏键盘
	private void hintKbTwo() {
		// Hides the keyboard only when there is a focused view with a window token, since
		// hideSoftInputFromWindow needs that token.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getActivity().getCurrentFocus() != null) {
			if (getActivity().getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
