/*
 * Shows the volunteer recruitment list with a title-bar button for signing up. The button's label
 * follows signUpStatus. When a user is logged in, getSignUpStatus fetches that status first and
 * then calls getDetailsList, so the list loads after the button label is set. Without a user, the
 * list loads directly. Tapping a row or the button sets the static needRefresh flag, so onResume
 * re-fetches the status and the list. Worker threads post their results to the UI thread only
 * while isAlive is true.
 */
package com.norbero.homecare.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.ActivityHttpManager;
import com.norbero.homecare.activities.activity.ActivitySignUpVolunteerActivity;
import com.norbero.homecare.activities.activity.ActivityVolunteerWebview;
import com.norbero.homecare.adapter.VolunteerRecruitmentAdatper;
import com.norbero.homecare.entity.VolunteerRecruitmentEntity;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.utils.StringUtil;

import java.util.List;

public class VolunteerRecruitmentFragment extends BaseFragment {
    /**
     * Static and shared by all instances. It is set by row taps and by the sign-up button, and
     * cleared in onResume.
     */
    public static boolean needRefresh = false;
    private View view;
    private ActivityHttpManager activityHttpManager;
    private ListView listView;
    private PullToRefreshScrollView project_scrollview;
    private CustomProgressDialog progressDialog = null;
    private boolean isAlive = false;
    private VolunteerRecruitmentAdatper volunteerRecruitmentAdatper;
    private Button signUpVolunteerButton;
    /**
     * Written by the worker thread in getSignUpStatus and read on the UI thread in
     * setTitleBarData. The button shows "已报名" only when StringUtil.eq matches this value to "1".
     */
    private String signUpStatus = "0"; // 0 没报名 1 已报名

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_common_elder_layout,
                container, false);
        listView = (ListView) view
                .findViewById(R.id.common_activities_listvew);
        volunteerRecruitmentAdatper = new VolunteerRecruitmentAdatper(getActivity());
        listView.setAdapter(volunteerRecruitmentAdatper);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActivityVolunteerWebview.class);
                // Each value is read from the tapped row and passed to the web view under its own
                // key.
                intent.putExtra("id", volunteerRecruitmentAdatper.getItem(position).getId());
                intent.putExtra("title", "活动报名");
                intent.putExtra("status", volunteerRecruitmentAdatper.getItem(position).getIsAttend());
                intent.putExtra("isUser", volunteerRecruitmentAdatper.getItem(position).getIsUser());
                intent.putExtra("overdueStatus", volunteerRecruitmentAdatper.getItem(position).getOverdueStatus());
                getActivity().startActivity(intent);
                // Set after starting the web view, so coming back re-fetches the sign-up status
                // and the list.
                needRefresh = true;
            }
        });
        isAlive = true;
        // On first creation signUpStatus is still its initial "0", so the button reads "去报名" until
        // a fetched status arrives.
        initTitleBar("志愿招募");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        project_scrollview = (PullToRefreshScrollView) view
                .findViewById(R.id.activities_scrollview);
        // For a logged-in user, getSignUpStatus calls getDetailsList itself once the status is
        // back. Either branch therefore loads the list once.
        if (Account.userbean != null) {
            getSignUpStatus();
        } else {
            getDetailsList();
        }
        pullToRefresh();
    }

    /**
     * Calls the base title-bar setup with this fragment's view, then reuses the right-hand search
     * button as the sign-up button. It must run before getSignUpStatus, which writes to that
     * button.
     */
    public void initTitleBar(String title) {
        super.initTitleBar(view, title);
        signUpVolunteerButton = (Button) view.findViewById(R.id.right_search_button);
        signUpVolunteerButton.setVisibility(View.VISIBLE);
        setTitleBarData();
    }

    private void setTitleBarData() {
        if (StringUtil.eq("1", signUpStatus)) {
            signUpVolunteerButton.setText("已报名");
        } else {
            signUpVolunteerButton.setText("去报名");
        }
        // Each call sets a new listener, which replaces the earlier one. Both branches set
        // needRefresh, so after logging in or signing up, onResume refreshes the status and the
        // list.
        signUpVolunteerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Account.userbean == null) {
                    //没有登录时候跳转登录页
                    Intent it = new Intent();
                    it.setClass(getActivity(), LoginActivity.class);
                    getActivity().startActivity(it);
                    needRefresh = true;
                } else {
                    Intent it = new Intent();
                    it.setClass(getActivity(), ActivitySignUpVolunteerActivity.class);
                    getActivity().startActivity(it);
                    needRefresh = true;
                }
            }
        });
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
        activityHttpManager = ActivityHttpManager
                .getInstance(getActivity());
        // The pull-to-refresh header closes when the request starts. The progress dialog covers
        // the wait.
        project_scrollview.onRefreshComplete();
        // The dialog is created once per fragment instance and reused for later loads.
        if (progressDialog == null) progressDialog = CustomProgressDialog.createDialog(mActivity);
        progressDialog.startProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = "";
                if (Account.userbean != null) {
                    userId = Account.userbean.getUserId();
                }
                final List<VolunteerRecruitmentEntity> listdetails = activityHttpManager
                        .getVolunteerRecruitmentList(userId);
                // The flag is checked after the blocking request, so a result arriving after
                // onDestroyView is discarded.
                if (!isAlive) {
                    return;
                }
                // The list adapter and the dialog are changed only on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.stopProgressDialog();
                        // The adapter replaces its rows with the new ones.
                        volunteerRecruitmentAdatper.addAll(listdetails);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        isAlive = true;
        if (needRefresh) {
            // The status fetch ends by reloading the list, so this one call refreshes both.
            getSignUpStatus();
            needRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isAlive = false;
    }

    /**
     * 获取登陆用户报名的状态
     */
    private void getSignUpStatus() {
        // Without a user, nothing is fetched. The status and label are reset locally and the list
        // is loaded.
        if (Account.userbean == null) {
            signUpStatus = "0";
            signUpVolunteerButton.setText("去报名");
            getDetailsList();
        } else {
            activityHttpManager = ActivityHttpManager.getInstance(getActivity());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String userId = "";
                    // The account is read again on this thread. If it has become null, the empty
                    // id is sent.
                    if (Account.userbean != null) {
                        userId = Account.userbean.getUserId();
                    }
                    // The field is assigned on this thread even when the fragment's views are
                    // already gone.
                    signUpStatus = activityHttpManager.getSignUpStatus(userId);
                    // If the fragment's views are gone, the title bar and the list are not updated.
                    if (!isAlive) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The button is refreshed first, then the list is reloaded with the
                            // same user.
                            setTitleBarData();
                            getDetailsList();
                        }
                    });
                }
            }).start();
        }

    }
}
