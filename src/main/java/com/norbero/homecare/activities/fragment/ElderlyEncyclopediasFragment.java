/*
 * Shows a list of activity entries chosen by the hosting activity's "type" intent extra: "10" uses
 * the gift adapter and gift request, any other value uses the activity-details adapter and the
 * elderly-activities request. onCreateView builds the list and its click handling, and
 * onActivityCreated finds the pull-to-refresh view, runs the first load and registers
 * pull-to-refresh. getDetailsList fetches on a new thread and posts the result to the UI thread,
 * but only while isAlive is true. Opening a gift detail sets the static needRefresh flag, which
 * makes onResume reload the list.
 */
package com.norbero.homecare.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.ActivityHttpManager;
import com.norbero.homecare.activities.activity.Activity_allowanceprogram_Webview;
import com.norbero.homecare.activities.activity.ElderlyEncyclopediasDetailActivity;
import com.norbero.homecare.adapter.ActivityDetailsAdatper;
import com.norbero.homecare.adapter.ActivityDetailsGiftAdapter;
import com.norbero.homecare.entity.ActivitiesDeatilsTypeEntity;
import com.norbero.homecare.entity.ActivitiesDetailsGiftEntity;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.main.BaseFragment;

import java.util.List;

/**
 * ActivityDetailsAdatper设置绑定的数据
 */
public class ElderlyEncyclopediasFragment extends BaseFragment {
    private View view;
    private ActivityHttpManager activityHttpManager;
    private PullToRefreshScrollView project_scrollview;
    private CustomProgressDialog progressDialog = null;
    /**
     * This is set true when the view is created or resumed and false when the views are destroyed.
     * Background loads check it before touching the UI.
     */
    private boolean isAlive = false;
    private ListView listView;
    private ActivityDetailsAdatper detailsAdatper;
    private ActivityDetailsGiftAdapter giftAdapter;
    /**
     * Static, so one flag is shared by every instance. It is set when a gift item is opened, and
     * read and cleared in onResume.
     */
    public static boolean needRefresh = false;
    /**
     * Set from the hosting activity's intent in onCreateView. The adapter choice, the click target
     * and the request in getDetailsList all branch on whether it equals "10".
     */
    private String type;
    /**
     * Default region code, used only while Account.area is null. Otherwise the worker thread
     * overwrites it with the account's code, and it keeps that value for later loads.
     */
    private String ssqjCodeString = "2201";
    private String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_common_elder_layout,
                container, false);
        listView = (ListView) view
                .findViewById(R.id.common_activities_listvew);
        detailsAdatper = new ActivityDetailsAdatper(getActivity());
        giftAdapter = new ActivityDetailsGiftAdapter(getActivity());
        type = getActivity().getIntent().getStringExtra("type");
        // The click handler below makes the same test, so a tapped position always indexes the
        // adapter that is actually attached.
        if (type.equals("10")) {
            listView.setAdapter(giftAdapter);
        } else {
            listView.setAdapter(detailsAdatper);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (type.equals("10")) {
                    intent.setClass(getActivity(), ElderlyEncyclopediasDetailActivity.class);
                    intent.putExtra("name", getActivity().getIntent().getStringExtra("name"));
                    // The tapped gift entry itself goes to the detail screen as the "obj" extra.
                    intent.putExtra("obj", giftAdapter.getItem(position));
                    // Makes onResume reload the gift list when the user comes back from the detail
                    // screen.
                    needRefresh = true;
                } else {
                    intent.setClass(getActivity(), Activity_allowanceprogram_Webview.class);
                    // The web view gets the row's id and status. No needRefresh is set on this
                    // path, so returning from it does not reload.
                    intent.putExtra("id", detailsAdatper.getItem(position).getId());
                    intent.putExtra("title", getActivity().getIntent().getStringExtra("name"));
                    intent.putExtra("status", detailsAdatper.getItem(position).getStatus());
                }
                getActivity().startActivity(intent);
            }
        });
        isAlive = true;
        initTitleBar(view, getActivity().getIntent().getStringExtra("name"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The scroll view is looked up here, not in onCreateView. It must be assigned before
        // getDetailsList runs, because that method calls onRefreshComplete on it first.
        project_scrollview = (PullToRefreshScrollView) view
                .findViewById(R.id.activities_scrollview);
        getDetailsList();
        pullToRefresh();
    }

    private void pullToRefresh() {
        if (project_scrollview != null) {
            project_scrollview
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                        @Override
                        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                            getDetailsList();
                        }
                    });
        }
    }

    private void getDetailsList() {
        // The pull-to-refresh header is closed as soon as a load starts, not when data arrives.
        // The progress dialog shows the wait instead.
        project_scrollview.onRefreshComplete();
        activityHttpManager = ActivityHttpManager
                .getInstance(getActivity());
        // A new dialog is created on every load, including each pull-to-refresh.
        progressDialog = CustomProgressDialog.createDialog(mActivity);
        progressDialog.startProgressDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Stays empty when no user is logged in, and the empty id is still sent with the
                // request.
                String userId = "";
                if (Account.area != null) {
                    ssqjCodeString = Account.area.getSsqjCode();
                }
                if (Account.userbean != null) {
                    userId = Account.userbean.getUserId();
                }
                if (type.equals("10")) {
                    final List<ActivitiesDetailsGiftEntity> listdetails = activityHttpManager
                            .getGiftActivityDetailsList(userId);
                    // The request blocks this thread. The flag is checked only after it returns,
                    // so a load finishing after onDestroyView is dropped.
                    if (!isAlive) {
                        return;
                    }
                    // Adapters may only be changed on the main thread, so both the dialog and the
                    // list are updated through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.stopProgressDialog();
                            // addAll replaces what the adapter already holds, so a reload shows
                            // each row once.
                            giftAdapter.addAll(listdetails);
                        }
                    });
                } else {
                    final List<ActivitiesDeatilsTypeEntity> listdetails = activityHttpManager
                            .getElderlyActivitiesList(ssqjCodeString, "10",
                                    type, userId);
                    if (!isAlive) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.stopProgressDialog();
                            detailsAdatper.addAll(listdetails);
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
        // The flag is cleared after the reload starts. Because it is static, a tap in any instance
        // makes whichever instance resumes next reload.
        if (needRefresh) {
            getDetailsList();
            needRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes any load still running drop its result instead of touching the destroyed views.
        isAlive = false;
    }
}
