/*
 * Runs the phone verification step that comes before either registration or password reset, chosen
 * by the "nextStep" intent extra ("1" means reset). Tapping the code button checks the phone
 * number, then asks the server for an SMS code on a background thread; on success a
 * CountDownThread feeds the handler one tick per second, and the handler relabels the button and
 * blocks repeat requests. Tapping next validates the input, then either moves on at once or has
 * the server check the code first, depending on Account.isUseMessageIdentfy. On success
 * goToNextStep starts the next activity with the phone number and finishes this one.
 */
package com.norbero.homecare.login.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.login.LoginHttpManager;
import com.norbero.homecare.login.activity.ForgetPasswordActivity;
import com.norbero.homecare.login.activity.RegisterActivity;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.utils.StringUtil;

/**
 * 短信验证
 */
public class MessageIdentifyFragment extends BaseFragment {
	
	private View view;
	private EditText userAccountEditText;
	private EditText identifyingCodeEditText;
	private TextView getIdentifyingCodeTextView;
	private Button nextStepButton;
	/**
	 * Overwritten in onCreateView by the intent extra; goToNextStep opens registration only when
	 * it equals "0" and otherwise opens the forgot-password screen.
	 */
	private String nextStep = "0";
	private LoginHttpManager loginHttpManager;
	/**
	 * True while a countdown is showing, so code-button taps are ignored; set and cleared only by
	 * the handler.
	 */
	private boolean isIdentifing = false;
	/**
	 * Code sent with the authentication request; written on the background thread in identificate.
	 */
	private String vali;
	
	private String identifyTypeString = "";//手机验证的类型：""是注册；"wjmm"是重置密码
	private CustomProgressDialog progressDialog = null;
	/**
	 * Set true on create and resume, false when the views are destroyed; the background callbacks
	 * here reach the UI thread only while it holds.
	 */
	private boolean isAlive = false;
	private RelativeLayout idnetifyCodeLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_message_identify_fragment, container, false);
		loginHttpManager = LoginHttpManager.getInstance(getActivity());
		
		// Only "1" switches the SMS request type to password reset; any other value keeps the
		// registration type "".
		nextStep = getActivity().getIntent().getStringExtra("nextStep");
		if(StringUtil.eq("1", nextStep)){
			identifyTypeString = "wjmm";
		}
		// Lets the background callbacks reach the UI as soon as the view exists, before onResume
		// runs.
		isAlive = true;
		initView();
		
		return view;
	}
	
	private void initView(){
		userAccountEditText = (EditText) view.findViewById(R.id.user_account_edittext);
		identifyingCodeEditText = (EditText) view.findViewById(R.id.identifying_code_edittext);
		idnetifyCodeLayout = (RelativeLayout) view.findViewById(R.id.idnetify_code_layout);
		// The code input stays in the inflated layout's visibility unless the flag is exactly "1".
		if(StringUtil.isNotNull(Account.isUseMessageIdentfy) && StringUtil.eq("1", Account.isUseMessageIdentfy)){
		    idnetifyCodeLayout.setVisibility(View.VISIBLE);
        }
		getIdentifyingCodeTextView = (TextView) view.findViewById(R.id.get_identifying_code_button);
		getIdentifyingCodeTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// During a countdown the tap does nothing, not even a toast.
				if (!isIdentifing) {
					hintKbTwo();
					// Checks run in order: empty number first, then format, so an empty field gets
					// only the "empty" toast.
					if(isPhoneNumNull()){
						Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_LONG).show();
					} else if(!StringUtil.isMobileNum(userAccountEditText.getText().toString())){
						Toast.makeText(getActivity(), "请输入正确手机号", Toast.LENGTH_LONG).show();
					} else {
						getMessage();
					}
				}
			}
		});
		nextStepButton = (Button) view.findViewById(R.id.next_step_button);
		nextStepButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hintKbTwo();
				if(isPhoneNumNull()){
					Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_LONG).show();
				} else if(isIdentifyNumNull() && StringUtil.isNotNull(Account.isUseMessageIdentfy) && StringUtil.eq("1", Account.isUseMessageIdentfy)){
					Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_LONG).show();
				} else if(!StringUtil.isMobileNum(userAccountEditText.getText().toString())){
					Toast.makeText(getActivity(), "请输入正确手机号", Toast.LENGTH_LONG).show();
				}else {
					identificate();
				}
			}
		});
		
		if(StringUtil.isNotNull(Account.isUseMessageIdentfy) && StringUtil.eq("1", Account.isUseMessageIdentfy)){
    		idnetifyCodeLayout.setVisibility(View.VISIBLE);
    		initTitleBar(view, "短信验证");
        } else {
            initTitleBar(view, "请输入手机号");
        }
	}
	
	/**
	 * 短信验证，获取短信验证码
	 */
	private void getMessage(){
		final String userAccount = userAccountEditText.getText().toString();
		progressDialog = CustomProgressDialog.createDialog(mActivity);
		progressDialog.startProgressDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Blocking network call, so it runs off the main thread; if it returns false the
				// dialog closes with no message and no countdown, so the button stays usable.
				final boolean isSent = loginHttpManager.getMsgData(userAccount, identifyTypeString);
				if(isAlive){
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							progressDialog.stopProgressDialog();
							if(isSent){
								Toast.makeText(getActivity(), "短信已发送", Toast.LENGTH_LONG).show();
								// The countdown gets its own thread because it sleeps for a second
								// between ticks.
								new Thread(new CountDownThread()).start();
							}
						}
					});
				}
			}
		}).start();
	}
	/**
	 * 短信认证：验证短信验证码获取的短信验证码
	 */
	private void identificate(){
		final String userAccount = userAccountEditText.getText().toString();
		// With flag "0" the server check is skipped; a null flag or any value other than "0" and
		// "1" still goes to the server, with an empty code.
		if(StringUtil.isNotNull(Account.isUseMessageIdentfy) && StringUtil.eq("0", Account.isUseMessageIdentfy)){
		    goToNextStep();
            getActivity().finish();
		} else {
		    progressDialog = CustomProgressDialog.createDialog(mActivity);
            progressDialog.startProgressDialog();
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                	if(StringUtil.isNotNull(Account.isUseMessageIdentfy) && StringUtil.eq("1", Account.isUseMessageIdentfy)){
                	    // The field is read on the background thread, when the thread runs rather
                	    // than when the button was tapped.
                	    vali = identifyingCodeEditText.getText().toString();
                	}else{
                	    vali = "";
                	}
                    // On false the dialog closes and the user stays on this screen with no
                    // message.
                    final boolean isSuccess = loginHttpManager.getAuthentication(userAccount, vali);
                    if(isAlive){
                        getActivity().runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                progressDialog.stopProgressDialog();
                                if(isSuccess){
                                    goToNextStep();
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                }
            }).start();
		}
	}
	
	/**
	 * 点击下一步后，去下一步页面
	 */
	private void goToNextStep(){
		// The number goes under "userAccount", the key RegisterFragment reads back.
		Intent it = new Intent();
		it.putExtra("userAccount", userAccountEditText.getText().toString());
		if(StringUtil.eq(nextStep, "0")){
			//去注册页面
			it.setClass(getActivity(), RegisterActivity.class);
		}else{
			//去忘记密码页面
			it.setClass(getActivity(), ForgetPasswordActivity.class);
		}
		getActivity().startActivity(it);
	}
	
	/**
	 * 验证手机号是否为空的方法
	 * @return 是否为空
	 */
	private boolean isPhoneNumNull(){
		return StringUtil.isNull(userAccountEditText.getText().toString());
	}
	/**
	 * 验证验证码是否为空的方法
	 * @return 是否为空
	 */
	private boolean isIdentifyNumNull(){
		return StringUtil.isNull(identifyingCodeEditText.getText().toString());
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
	
	/**
	 * Hides the soft keyboard, but only when a view has focus and that view has a window token.
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getActivity().getCurrentFocus() != null) {
			if (getActivity().getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	/**
	 * 启动一个新的线程启动timer，不能阻塞主线程
	 * @ClassName: CountDownThread 
	 */
	public class CountDownThread implements Runnable{

		@Override
		public void run() {
			// 只有成功等待一秒后才递减，被中断时重试当前秒数
			for(int i= 60;i >= 0; ){
				try {
					Thread.sleep(1000);
	                Message message = new Message();
					// The message's what field carries the seconds left: 60, 59 … 0, one message
					// after each full second, 61 in all.
					message.what = i;
					handler.sendMessage(message);
					i--;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Built with the looper of the thread that constructs the fragment, so handleMessage runs
	 * there and may change the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            getIdentifyingCodeTextView.setText(msg.what+"秒");
            isIdentifing = true;
            // The tick for 0 ends the countdown: the label goes back to its original text and code
            // requests are allowed again.
            if(msg.what == 0){
            	isIdentifing = false;
            	getIdentifyingCodeTextView.setText("获取验证码");
            }
		}
	};
}
