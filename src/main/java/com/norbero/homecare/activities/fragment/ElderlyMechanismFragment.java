/*
 * Loads one fixed list of elderly activities into a list view. The request uses region code "22",
 * the arguments "10" and "3", and the logged-in user's id if any. The load runs once, from
 * onActivityCreated, on a new thread. The result is posted to the UI thread only while isAlive is
 * true. There is no click handling, pull-to-refresh or reload on resume.
 */
package com.norbero.homecare.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.ActivityHttpManager;
import com.norbero.homecare.adapter.ActivityDetailsAdatper;
import com.norbero.homecare.entity.ActivitiesDeatilsTypeEntity;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.main.BaseFragment;

import java.util.List;

/**
 * ActivityDetailsAdatper设置绑定的数据
 */
public class ElderlyMechanismFragment extends BaseFragment {
    private ActivityHttpManager activityHttpManager;
    private CustomProgressDialog progressDialog = null;
    private boolean isAlive = false;
    private ActivityDetailsAdatper detailsAdatper;
    /**
     * Nothing assigns this field again, so every request uses this code.
     */
    private String ssqjCodeString = "22";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_elder_layout,
                container, false);
        ListView listView = (ListView) view
                .findViewById(R.id.common_activities_listvew);
        detailsAdatper = new ActivityDetailsAdatper(getActivity());
        listView.setAdapter(detailsAdatper);
        // Set here so a load finishing after the views exist may update them. onDestroyView clears
        // it.
        isAlive = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the only load. onResume sets isAlive but does not fetch again.
        getDetailsList();
    }

    private void getDetailsList() {
        activityHttpManager = ActivityHttpManager
                .getInstance(getActivity());
        progressDialog = CustomProgressDialog.createDialog(mActivity);
        progressDialog.startProgressDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Stays empty when no user is logged in.
                String userId = "";
                if (Account.userbean != null) {
                    userId = Account.userbean.getUserId();
                }
                // This is a blocking network call, so it runs off the main thread.
                final List<ActivitiesDeatilsTypeEntity> listdetails = activityHttpManager
                        .getElderlyActivitiesList(ssqjCodeString, "10", "3", userId);
                // If the fragment's views are gone by the time the request ends, the result is
                // dropped.
                if (!isAlive) {
                    return;
                }
                // The dialog is stopped and the adapter filled on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.stopProgressDialog();
                        detailsAdatper.addAll(listdetails);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only restores the flag. No new request is made on resume.
        isAlive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isAlive = false;
    }
}
