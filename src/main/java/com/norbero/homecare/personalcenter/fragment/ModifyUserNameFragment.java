/*
 * Lets the user change their nickname. The text field is filled from the launching activity's
 * intent extras. On confirm, the input is checked and then sent with the rest of the cached
 * profile from a worker thread. isAlive is raised in onCreateView and onResume and cleared in
 * onDestroyView; it gates the UI-thread callback that stops the progress dialog and, on success,
 * finishes the host activity.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;
import com.norbero.homecare.utils.StringUtil;

public class ModifyUserNameFragment extends BaseFragment {
    private View view;
    private EditText userNameEdittext;
    private Button certainButton;
    private CustomProgressDialog progressDialog = null;
    /**
     * Written on the main thread by lifecycle callbacks and read by the worker thread before it
     * posts back.
     */
    private boolean isAlive = false;
    /**
     * The nickname the screen opened with, kept so an unchanged submission can be caught before
     * any request.
     */
    private String userNickNameString;
    private String userAccountString;
    private PersonalCenterHttpManager personalCenterHttpManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.modify_username_fragment, container,
                false);
        // Both values come from the host activity's intent, so the activity must put "userAccount"
        // and "userName" extras when it starts this screen.
        userAccountString = getActivity().getIntent().getStringExtra("userAccount");
        userNickNameString = getActivity().getIntent().getStringExtra("userName");

        isAlive = true;

        initTitleBar(view, "修改用户名");
        initView();

        return view;

    }

    private void initView() {
        userNameEdittext = (EditText) view.findViewById(R.id.modify_username_edittext);

        // Pre-fills the field so the user edits the current name rather than typing it from
        // scratch.
        userNameEdittext.setText(userNickNameString);
        certainButton = (Button) view.findViewById(R.id.certain_button);
        certainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetUserName();
            }
        });
    }

    private void resetUserName() {
        // Only input that passes StringUtil.isNull and differs from the starting nickname reaches
        // the network; each rejected case just shows a toast.
        if (StringUtil.isNull(userNameEdittext.getText().toString())) {
            Toast.makeText(getActivity(), "请填写用户名", Toast.LENGTH_LONG).show();
        } else if (StringUtil.eq(userNameEdittext.getText().toString(),
                userNickNameString)) {
            Toast.makeText(getActivity(), "您没有做任何修改", Toast.LENGTH_LONG).show();
        } else {
            // Captured as a final local on the UI thread so the worker uses the value the user
            // submitted.
            final String newUserNickNameString = userNameEdittext.getText()
                    .toString();

            personalCenterHttpManager = PersonalCenterHttpManager
                    .getInstance(getActivity());
            // A new dialog is created for every submission and stopped only in the UI-thread
            // callback below.
            progressDialog = CustomProgressDialog.createDialog(mActivity);
            progressDialog.startProgressDialog();
            // The profile update is a blocking call, so it runs on its own thread off the main
            // thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The other profile fields, the region name among them, are resent as
                    // they are.
                    final boolean isSuccess = personalCenterHttpManager
                            .editAccountData(null, null, Account.userbean.getUserId(),
                                    newUserNickNameString, Account.userbean.getGender(),
                                    Account.userbean.getSsqjcode(), Account.userbean.getSsqjName(),
                                    Account.userbean.getAddress()
                            );

                    // isAlive is false once the views are gone, so a result arriving after that is
                    // dropped.
                    if (isAlive) {
                        // Dialog and activity calls must run on the main thread, so the result is
                        // posted there.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The dialog is stopped on both outcomes; on failure the screen
                                // stays open with the typed name for another try.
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Raised again here so a screen that comes back to the foreground accepts results again.
        isAlive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a request still in flight cannot reach the dismissed dialog or the finished
        // activity.
        isAlive = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
