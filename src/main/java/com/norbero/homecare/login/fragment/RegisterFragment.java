/*
 * Collects and checks the registration form, then sends it to the server on a background thread.
 * The phone number comes from the "userAccount" intent extra set by the verification step; the
 * area chooser sets ssqjCode, the radio group sets gender, and the checkbox sets check_flag. The
 * confirm button runs its checks in a fixed order and shows a toast for the first one that fails.
 * On success it passes LoginFragment.LOGIN_ACTIVITY to ActivityTools.destoryActivity, starts
 * LoginActivity with the account under "accountNum", and finishes this activity.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.entity.Area;
import com.norbero.homecare.framework.widget.AreaChooseDialog.AreaMessageCallback;
import com.norbero.homecare.framework.widget.AreaChooseDialog.ChooseAreaDialogContentView;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.login.LoginHttpManager;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.login.activity.ServiceAgreementActivity;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.tools.ActivityTools;
import com.norbero.homecare.tools.IdentifyIDCardTools;
import com.norbero.homecare.utils.StringUtil;

/**
 * 注册
 */
public class RegisterFragment extends BaseFragment {
	
	private View view;
	private LoginHttpManager loginHttpManager;
	/**
	 * The account actually sent at registration; the text in userAccountEdittext is only checked
	 * for being non-empty.
	 */
	private String userAccountString;
	private EditText userAccountEdittext;
	private EditText userNameEditText;
	private EditText userPasswordEdittext;
	private EditText confirmPasswordEdittext;
	private TextView orgCodeTextView;
	private EditText cardNumberEditText;
	private EditText addressEditText;
	private RadioGroup userTypeRadioGroup;
	private TextView registerTextAgreement;
    private CheckBox checkbox_regist;
	private Button certainButton;
	private CustomDialog mDialog;
	/**
	 * Sent as is when the radio group never fires a change: "1" for the man button, "2" for the
	 * woman button.
	 */
	private String gender = "1";
	private CustomProgressDialog progressDialog = null;
	private boolean isAlive = false;
	/**
	 * Sent unchanged if no area is ever picked, since the form never checks that one was chosen.
	 */
	private String ssqjCode = "22";//区划代码
	/**
	 * Tracks the agreement checkbox; registration stops while it is false.
	 */
	private boolean check_flag = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login_register_fragment, container, false);
		loginHttpManager = LoginHttpManager.getInstance(getActivity());
		// Read here and shown in onActivityCreated, once the field exists.
		userAccountString = getActivity().getIntent().getStringExtra("userAccount");
		isAlive = true;
		
		initTitleBar(view, "注册");
		initView();
		
		return view;
	}
	
	private void initView(){
		userNameEditText = (EditText) view.findViewById(R.id.user_name_edittext);
		userAccountEdittext = (EditText) view.findViewById(R.id.user_account_edittext);
		userPasswordEdittext = (EditText) view.findViewById(R.id.user_password_edittext);
		confirmPasswordEdittext = (EditText) view.findViewById(R.id.confirm_password_edittext);
		orgCodeTextView = (TextView) view.findViewById(R.id.orgCode_textview);
		orgCodeTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChooseAreaDilaog();
			}
		});
		
		cardNumberEditText = (EditText) view.findViewById(R.id.card_number_edittext);
		addressEditText = (EditText) view.findViewById(R.id.address_edittext);

		userTypeRadioGroup = (RadioGroup) view.findViewById(R.id.user_type_radiogroup);
		userTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.man){
					gender = "1";
				}else if(checkedId == R.id.woman){
					gender = "2";
				}
			}
		});
		registerTextAgreement = (TextView)view.findViewById(R.id.register_text_agreement);
		registerTextAgreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ServiceAgreementActivity.class);
				startActivity(intent);
			}
		});
		checkbox_regist = (CheckBox)view.findViewById(R.id.checkbox_regist);
		checkbox_regist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					check_flag = true;
				}
				else {
					check_flag = false;
				}
			}
		});
		certainButton = (Button) view.findViewById(R.id.certain_button);
		certainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hintKbTwo();
				if(StringUtil.isNull(userNameEditText.getText().toString())){
					Toast.makeText(getActivity(), "用户名不能为空!", Toast.LENGTH_LONG).show();
				}else if(StringUtil.isNull(userAccountEdittext.getText().toString())){
					Toast.makeText(getActivity(), "帐号不能为空!", Toast.LENGTH_LONG).show();
				}else if(StringUtil.isNull(userPasswordEdittext.getText().toString())){
					Toast.makeText(getActivity(), "密码不能为空!", Toast.LENGTH_LONG).show();
				}else if(userPasswordEdittext.getText().toString().length() < 6){
					Toast.makeText(getActivity(), "密码长度至少6个字符", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.isNull(confirmPasswordEdittext.getText().toString())){
					Toast.makeText(getActivity(), "确认密码不能为空!", Toast.LENGTH_LONG).show();
				}else if(StringUtil.isNull(addressEditText.getText().toString())){
					Toast.makeText(getActivity(), "地址不能为空!", Toast.LENGTH_LONG).show();
				}else if(!StringUtil.eq(userPasswordEdittext.getText().toString(), confirmPasswordEdittext.getText().toString())){
					Toast.makeText(getActivity(), "密码不一致，请重新输入!", Toast.LENGTH_SHORT).show();
				}else{
					// The ID card number is optional: it is validated only when non-empty.
					if (StringUtil.isNotNull(cardNumberEditText.getText().toString())) {
						try {
							if (!IdentifyIDCardTools.IDCardValidate(cardNumberEditText.getText().toString())) {
								Toast.makeText(getActivity(), "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (Exception e) {
							// An exception from the validator counts as an invalid number and also
							// stops submission.
							Toast.makeText(getActivity(), "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// The agreement is checked last, after every field check has passed.
					if(!check_flag){
						Toast.makeText(getActivity(), "您未同意《家人帮服务协议》!", Toast.LENGTH_LONG).show();
					}else{
						progressDialog = CustomProgressDialog.createDialog(mActivity);
						progressDialog.startProgressDialog();
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Blocking network call on the background thread; the form fields
								// are read here when the thread runs, not when the button was
								// tapped.
								final boolean success = loginHttpManager.getRegisterData(userNameEditText.getText().toString(), 
								userAccountString, 
								userPasswordEdittext.getText().toString(), 
								ssqjCode, 
								gender,
                                cardNumberEditText.getText().toString(),
                                addressEditText.getText().toString());
						// Set false in onDestroyView: a reply that comes after the screen is gone is
						// dropped.
						if(isAlive){
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									progressDialog.stopProgressDialog();
									// On failure the dialog closes and the form stays as it was,
									// with no message.
									if(success){
										Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
										ActivityTools.destoryActivity(LoginFragment.LOGIN_ACTIVITY);
										Intent it = new Intent();
										it.setClass(getActivity(), LoginActivity.class);
										// LoginActivity receives the account under "accountNum".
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
			}
		}
		});
	}
	

	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Marks the fragment's views as gone, so network callbacks skip UI work that would need
		// getActivity().
		isAlive = false;
	}
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userAccountEdittext.setText(userAccountString);
    }
	/**
	 * Opens the area picker. mDialog is assigned after the content view is built, but the callback
	 * only runs once the user picks an area, by which time mDialog is set.
	 */
	public void showChooseAreaDilaog(){
        ChooseAreaDialogContentView chooseAreaDialogContentView = ChooseAreaDialogContentView.getInstance(getActivity());
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("请选择区域");
        builder.setContentView(chooseAreaDialogContentView.getAreaContentView(new AreaMessageCallback() {
            @Override
            public void callBackChooseArea(Area currentArea) {
            	// The label joins province, city and area names with no separator, and ssqjCode
            	// takes the matching code for the request.
            	orgCodeTextView.setText(currentArea.getmCurrentProviceName()+currentArea.getmCurrentCityName()+currentArea.getSsqjName());
            	ssqjCode = currentArea.getSsqjCode();
                mDialog.dismiss();
            }
        }));
        mDialog = builder.create();
        mDialog.show();
    }
	
	/**
	 * Hides the soft keyboard when a focused view with a window token exists, so the toasts that
	 * follow are not covered.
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
	
}
