/*
 * Lets the user pick a gender and saves it to the account. The radio buttons start from the gender
 * on Account.userbean, and the group listener keeps the gender field at "1" or "2". The confirm
 * button sends it with the user's other stored profile fields on a worker thread. After a
 * successful save, and only while isAlive holds, the phone number and new gender go into the
 * "LOGIN" preferences and the activity finishes.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;
import com.norbero.homecare.utils.StringUtil;

public class ModifyUserGenderFragment extends BaseFragment{
	private View view;
	private RadioGroup genderRadiogroup;
	private RadioButton manRadioButton,womanRadioButton;
	private Button certainButton;
	private CustomProgressDialog progressDialog = null;
	private boolean isAlive = false;
	private PersonalCenterHttpManager personalCenterHttpManager;
	/**
	 * Gender code sent to the server: "1" for the man button, "2" for the woman button.
	 * onCreateView overwrites it with the account's value before the view is built.
	 */
	private String gender = "1";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.modify_usergender_fragment, container,false);
		isAlive =true;
		initTitleBar(view,"性别修改");
		gender = Account.userbean.getGender();
		initView();
		return view;
	}
	
	private void initView(){
		genderRadiogroup = (RadioGroup) view.findViewById(R.id.gender_radiogroup);
		manRadioButton = (RadioButton) view.findViewById(R.id.man);
		womanRadioButton = (RadioButton) view.findViewById(R.id.woman);
		// Only "2" selects the woman button; any other value checks the man button. The listener
		// is attached after this, so this initial check leaves gender as read from the account.
		if (StringUtil.eq("2", gender)) {
			womanRadioButton.setChecked(true);
		} else {
			manRadioButton.setChecked(true);
		}
		genderRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.man) {
					manRadioButton.setChecked(true);
					gender = "1";
				}else if (checkedId == R.id.woman) {
					womanRadioButton.setChecked(true);
					gender = "2";
				}else {
					manRadioButton.setChecked(true);
					gender = "1";
				}
				
			}
		});
		certainButton = (Button) view.findViewById(R.id.certain_button);
		certainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetUserGender();
			}
		});
	}
	
	private void resetUserGender() {
		personalCenterHttpManager = PersonalCenterHttpManager.getInstance(getActivity());
        progressDialog = CustomProgressDialog.createDialog(mActivity);
        progressDialog.startProgressDialog();
    	new Thread(new Runnable() {
			@Override
			public void run() {
				// Every field except gender is taken unchanged from Account.userbean, so only
				// gender differs from the stored profile; the first two arguments are passed as
				// null.
				final boolean isSuccess = personalCenterHttpManager.editAccountData(null,null,Account.userbean.getUserId(),
						Account.userbean.getUserNickName(),gender,Account.userbean.getSsqjcode(),Account.userbean.getSsqjName(),Account.userbean.getAddress());
    			if (isAlive) {
    				getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
	                        progressDialog.stopProgressDialog();
	                        if (isSuccess) {
	                        	setAutoLoginData();
								mActivity.finish();
							}
	                        
						}
					});
				}
			}
		}).start();
	}
	
	private void setAutoLoginData() {
    	// Writes to the private "LOGIN" preferences file; commit writes synchronously, so the
    	// values are stored before finish runs.
    	SharedPreferences sharedPreferences = getActivity().getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putString("phoneNum", Account.userbean.getPhone());
    	editor.putString("gender", gender);
    	editor.commit();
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
}
