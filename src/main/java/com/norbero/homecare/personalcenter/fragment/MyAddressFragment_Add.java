/*
 * Edits the user's address. The region label and the detail address are filled from the cached
 * Account.userbean, and the user's name, phone and gender are shown for reference. A region picked
 * in a dialog updates ssqjCode and ssqjName, which sendMyAddressData later reads. The whole
 * profile is then resent on a worker thread with the new region and detail text. On success the
 * host activity finishes.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.entity.Area;
import com.norbero.homecare.framework.widget.AreaChooseDialog.AreaMessageCallback;
import com.norbero.homecare.framework.widget.AreaChooseDialog.ChooseAreaDialogContentView;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;
import com.norbero.homecare.utils.StringUtil;

public class MyAddressFragment_Add extends BaseFragment {
    private View view;
    private TextView areaChooseTextview;
    private EditText details_address_edittext;
    private Button certainButton;
    private String userId;
    private String detailAddress;
    private String gender;
    /**
     * Replaced in onCreateView by the account's own code before it is ever read.
     */
    private String ssqjCode = "22";
    /**
     * Starts as the account's stored name and is overwritten by the dialog callback when a region
     * is picked.
     */
    private String ssqjName;
    private CustomProgressDialog progressDialog = null;
    private boolean isAlive = false;
    private PersonalCenterHttpManager personalCenterHttpManager;
    /**
     * Kept as a field so the area callback can dismiss the dialog that hosts it.
     */
    private CustomDialog mDialog;
    private TextView userNameTextView;
    private TextView phoneNumberTextView;
    private TextView userSexTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.center_myaddress, container,
                false);

        // Snapshot of the profile fields that are resent unchanged with the address update.
        userId = Account.userbean.getUserId();
        gender = Account.userbean.getGender();
        ssqjName = Account.userbean.getSsqjName();
        ssqjCode = Account.userbean.getSsqjcode();
        ssqjName = Account.userbean.getSsqjName();
        detailAddress = Account.userbean.getAddress();

        initTitleBar(view, "修改地址");
        initView();
        isAlive = true;

        return view;
    }

    private void initView() {
        areaChooseTextview = (TextView) view.findViewById(R.id.area_choose_textview);
        areaChooseTextview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showChooseAreaDilaog();
            }
        });
        // The label starts with the same stored name that ssqjName holds, so an unchanged region
        // is resent exactly as it was.
        areaChooseTextview.setText(Account.userbean.getSsqjName());
        userNameTextView = (TextView) view.findViewById(R.id.user_name_textview);
        userNameTextView.setText(Account.userbean.getUserNickName());
        phoneNumberTextView = (TextView) view.findViewById(R.id.phone_number_textview);
        phoneNumberTextView.setText(Account.userbean.getPhone());
        details_address_edittext = (EditText) view.findViewById(R.id.details_address_edittext);
        details_address_edittext.setText(Account.userbean.getAddress());
        // Puts the cursor after the existing text. For example, an address 12 characters long
        // places the selection at 12, so typing appends to it.
        details_address_edittext.setSelection(details_address_edittext.getText().length());

        certainButton = (Button) view.findViewById(R.id.certain_button);
        certainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMyAddressData();
            }
        });

        userSexTextView = (TextView) view.findViewById(R.id.user_sex_textview);

        // Only a gender value equal to "1" shows the first label; every other value falls to the
        // else branch.
        if (StringUtil.eq("1", Account.userbean.getGender())) {
            userSexTextView.setText("男");
        } else {
            userSexTextView.setText("女");
        }

    }

    private void sendMyAddressData() {
        // A fresh progress dialog is created for every submission.
        personalCenterHttpManager = PersonalCenterHttpManager.getInstance(getActivity());
        progressDialog = CustomProgressDialog.createDialog(mActivity);
        progressDialog.startProgressDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The detail text is read when the request is sent, so it includes every edit made
                // up to the tap.
                detailAddress = details_address_edittext.getText().toString();
                // The nickname comes straight from the account, so only the region and the detail
                // address change in this request.
                final boolean isSuccess = personalCenterHttpManager
                        .editAccountData(null, null, userId, Account.userbean.getUserNickName(), gender,
                                ssqjCode, ssqjName, detailAddress
                        );

                // Results arriving after the views are gone are discarded.
                if (isAlive) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Stopped on both outcomes; a failure leaves the screen open so the
                            // user can try again.
                            progressDialog.stopProgressDialog();
                            if (isSuccess) {
                                mActivity.finish();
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
        // Raised again so a screen that returns to the foreground accepts results.
        isAlive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a late result cannot reach the dialog or the activity after the views are
        // gone.
        isAlive = false;
    }

    /**
     * Builds and shows a new area dialog on each tap of the region label.
     */
    public void showChooseAreaDilaog() {
        ChooseAreaDialogContentView chooseAreaDialogContentView = ChooseAreaDialogContentView
                .getInstance(getActivity());
        CustomDialog.Builder builder = new CustomDialog.Builder(
                getActivity());
        builder.setTitle("请选择区域");
        builder.setContentView(chooseAreaDialogContentView
                .getAreaContentView(new AreaMessageCallback() {
                    @Override
                    public void callBackChooseArea(Area currentArea) {
                        // The display name joins province, city and area names with no separator.
                        // For example, "A", "B" and "C" become "ABC".
                        ssqjName = currentArea.getmCurrentProviceName() + currentArea.getmCurrentCityName()
                                + currentArea.getSsqjName();
                        areaChooseTextview.setText(ssqjName);
                        // The code and the name are updated together, so the pair sent later
                        // always matches the last pick.
                        ssqjCode = currentArea.getSsqjCode();
                        mDialog.dismiss();
                    }
                }));
        // mDialog is assigned before show(), so it is already set by the time the user can pick an
        // area and trigger the callback.
        mDialog = builder.create();
        mDialog.show();
    }

}
