/*
 * Drives the login screen: it validates account and password, logs in on a worker thread, and on
 * success saves the credentials, flags the activities list for refresh and closes the screen.
 * Whenever the static Account.isUseMessageIdentfy is empty, it fetches whether message
 * identification is enabled. That value shows or hides the forget-password link and gates the
 * register link. Worker results reach the UI thread only while isAlive is true. Both links open
 * MessageIdentifyActivity and register this activity under LOGIN_ACTIVITY so later screens can
 * close it.
 */
package com.norbero.homecare.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.home.ActivitiesFragment;
import com.norbero.homecare.login.LoginHttpManager;
import com.norbero.homecare.login.activity.MessageIdentifyActivity;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.tools.ActivityTools;
import com.norbero.homecare.utils.StringUtil;

public class LoginFragment extends BaseFragment {
	/**
	 * Key under which this activity is registered with ActivityTools; ForgetPasswordFragment uses
	 * the same key to close it after a reset.
	 */
	public static String LOGIN_ACTIVITY = "LOGIN_ACTIVITY";
    private EditText userAccountEditText;
    private EditText userPasswordEditText;
    private Button button_login;
    private View view;
    /**
     * Kept as fields rather than locals so the worker thread and setAutoLoginData see the values
     * captured at click time.
     */
    String useracctString;
    String userpass;
    
	private TextView forgetPasswordTextview;
	private TextView registerTextview;
	private CustomProgressDialog progressDialog = null; // 进度圈
    private boolean isAlive = false;
    private LoginHttpManager loginHttpManager;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isAlive = true;
		view = inflater.inflate(R.layout.login_fragment_login, container, false);
		userAccountEditText = (EditText) view.findViewById(R.id.useracct_edittext);//用户名
		userPasswordEditText = (EditText) view.findViewById(R.id.userpass_edittext);//密码
		button_login = (Button) view.findViewById(R.id.button_login);
		button_login.setOnClickListener(new LoginClickListener());
		
        forgetPasswordTextview = (TextView) view.findViewById(R.id.forget_password_textview);
        registerTextview = (TextView) view.findViewById(R.id.register_textview);
        
        loginHttpManager = LoginHttpManager.getInstance(getActivity());
        initTitleBar(view,"登录");
		return view;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Prefills the account when a previous screen, such as a completed password reset, started
        // this activity with an "accountNum" extra.
        if(StringUtil.isNotNull(getActivity().getIntent().getStringExtra("accountNum"))) {
        	userAccountEditText.setText(getActivity().getIntent().getStringExtra("accountNum"));
        }
    }
	
	/**
	 * isToRegister chooses what happens after the flag arrives. True continues to registration
	 * with nextStep "0". False only sets the forget-password link's visibility: "1" shows it and
	 * anything else hides it. An empty reply shows a request-failed toast and leaves the cached
	 * value empty, so the next resume or register tap asks again.
	 */
	private void getIsUseMessageIdentify(final boolean isToRegister) {
		// 显示data loading圈
		if(progressDialog == null) progressDialog = CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();
		new Thread(new Runnable() {
            @Override
            public void run() {
            	final String isUseMessageIdentfy = loginHttpManager.getIsUseMessageIdentify();
            	if(isAlive) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.stopProgressDialog();
	                    if(StringUtil.isNotNull(isUseMessageIdentfy)) {
	                    	Account.isUseMessageIdentfy = isUseMessageIdentfy;
	                    	if(isToRegister) {
		                    	// Reuses this activity's own Intent object, so any extras already
		                    	// on it travel to MessageIdentifyActivity along with nextStep.
		                    	Intent it = getActivity().getIntent();
								it.setClass(getActivity(), MessageIdentifyActivity.class);
								it.putExtra("nextStep", "0");
	        					getActivity().startActivity(it);
	                    		ActivityTools.addDestoryActivity(getActivity(), LOGIN_ACTIVITY);
	                    	} else if(StringUtil.eq("1", isUseMessageIdentfy)) {
	                    		forgetPasswordTextview.setVisibility(View.VISIBLE);
	                    	} else {
	                    		forgetPasswordTextview.setVisibility(View.INVISIBLE);
	                    	}
	                    } else {
	                    	Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_LONG).show();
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
		if(StringUtil.isNotNull(Account.isUseMessageIdentfy)) {
			if(StringUtil.eq("1", Account.isUseMessageIdentfy)) {
				forgetPasswordTextview.setVisibility(View.VISIBLE);
	        } else {
	        	forgetPasswordTextview.setVisibility(View.INVISIBLE);
	        }
		} else {
			// With no cached flag yet, fetch it and let the callback set the link's visibility.
			getIsUseMessageIdentify(false);
		}
		
		// Listeners are set again on every resume; each call replaces the previous listener on the
		// same view.
		registerTextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a cached flag, the register tap first fetches it, and
				// getIsUseMessageIdentify(true) navigates once the fetch succeeds.
				if(StringUtil.isNull(Account.isUseMessageIdentfy)) {
					getIsUseMessageIdentify(true);
				} else {
					Intent it = getActivity().getIntent();
					it.setClass(getActivity(), MessageIdentifyActivity.class);
					it.putExtra("nextStep", "0");
					getActivity().startActivity(it);
					ActivityTools.addDestoryActivity(getActivity(), LOGIN_ACTIVITY);
				}
			}
		});
		
		forgetPasswordTextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = getActivity().getIntent();
				it.setClass(getActivity(), MessageIdentifyActivity.class);
				it.putExtra("nextStep", "1");
				getActivity().startActivity(it);
				ActivityTools.addDestoryActivity(getActivity(), LOGIN_ACTIVITY);
			}
		});
	}
	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isAlive = false;
    }
    
    public class LoginClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

			useracctString = userAccountEditText.getText().toString();
			userpass = userPasswordEditText.getText().toString();
			
			if (useracctString == null || useracctString.equals("")) {
				Toast.makeText(getActivity(), "用户名不能为空!", Toast.LENGTH_LONG).show();
        	} else if (userpass == null || userpass.equals("")) {
        		Toast.makeText(getActivity(), "密码不能为空!", Toast.LENGTH_LONG).show();
        	} else {
    			// 显示data loading圈
        		progressDialog = CustomProgressDialog.createDialog(mActivity);
        		progressDialog.startProgressDialog();
        		// The catch covers only building and starting the thread; exceptions thrown in run
        		// occur on the worker thread and do not reach it.
        		try {
    				new Thread(new Runnable() {
    					@Override
    					public void run() {
    						final boolean isSuccess = loginHttpManager.getLoginData(useracctString, userpass);
    						if(isAlive) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressDialog.stopProgressDialog();
			        					// Success stores the credentials, marks ActivitiesFragment
			        					// for a reload and closes the login screen; failure only
			        					// dismisses the dialog and leaves the form as it was.
			        					if(isSuccess) {
			        						setAutoLoginData();
				        					ActivitiesFragment.needRefresh = true;
			        						getActivity().finish();
			        					}
			        				}
			        			});
    						}
    					}
    				}).start();
        		} catch(Exception e) {
        			e.printStackTrace();
        		}
        	}
		}
    }
    
    // 登陆成功，保存数据
  	private void setAutoLoginData() {
  		// Stores in the private "LOGIN" file the phone taken from the logged-in Account.userbean,
  		// not the typed account text, together with the typed password; commit writes
  		// synchronously.
  		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("LOGIN", Context.MODE_PRIVATE); 
  		SharedPreferences.Editor editor = sharedPreferences.edit();
  		editor.putString("phoneNum", Account.userbean.getPhone());
  		editor.putString("password", userpass);
  		editor.commit();
  	}
}
