/*
 * Shows the user's saved businesses using the home-page recommendation adapter. Tapping a row
 * opens BusinessDetailsActivity, with that row's fields passed as intent extras. Loading follows
 * the pull-to-refresh pattern: the list reloads on every onResume and every pull, a shared
 * progress dialog covers the worker-thread fetch, and results are applied only while isAlive
 * holds. The scroll view is set in onActivityCreated, before onResume triggers the first load.
 */
package com.norbero.homecare.personalcenter.fragment;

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
import com.norbero.homecare.adapter.HomeRecommendAdatper;
import com.norbero.homecare.business.activity.BusinessDetailsActivity;
import com.norbero.homecare.entity.HomeRecommendEntity;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;

import java.util.List;

public class MyCollectionFragment extends BaseFragment {
    private View view;
    private HomeRecommendAdatper homeRecommendAdapter;// 首页推荐Adapter
    private PullToRefreshScrollView project_scrollview;
    private PersonalCenterHttpManager personalCenterHttpManager;
    private CustomProgressDialog progressDialog = null;
    private boolean isAlive = false;
    /**
     * Package-private rather than private like the other fields.
     */
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.center_mycollection, container, false);
        listView = (ListView) view.findViewById(R.id.listview_mycollection);
        homeRecommendAdapter = new HomeRecommendAdatper(getActivity());


        listView.setAdapter(homeRecommendAdapter);
        // A row tap copies the tapped entity's fields into extras for the details screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BusinessDetailsActivity.class);
                // No header views are added to this ListView, so position indexes the adapter's
                // items directly.
                intent.putExtra("ID", homeRecommendAdapter.getItem(position).getId());
                intent.putExtra("Name", homeRecommendAdapter.getItem(position).getName());
                intent.putExtra("ImageUrl", homeRecommendAdapter.getItem(position).getImageUrl());
                intent.putExtra("StartingPrice", homeRecommendAdapter.getItem(position).getStartingPrice());
                intent.putExtra("DeilveryMoney", homeRecommendAdapter.getItem(position).getDeilveryMoney());
                intent.putExtra("StartTime", homeRecommendAdapter.getItem(position).getStartTime());
                intent.putExtra("EndTime", homeRecommendAdapter.getItem(position).getEndTime());
                intent.putExtra("DeilveryTime", homeRecommendAdapter.getItem(position).getDeilveryTime());
                intent.putExtra("AllianceCode", homeRecommendAdapter.getItem(position).getAllianceCode());
                // The details screen is started from the host activity, so it runs as a separate
                // activity above this list.
                getActivity().startActivity(intent);

            }
        });
        initTitleBar(view, "我的收藏");

        isAlive = true;


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be set before getMycollectionList runs, because that method calls onRefreshComplete
        // on it without a null check.
        project_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.mycollection_scrollview);

        pullToRefresh();
    }

    private void pullToRefresh() {
        // The listener is attached only if the layout contains the scroll view.
        if (project_scrollview != null) {
            project_scrollview
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                        @Override
                        public void onRefresh(
                                PullToRefreshBase<ScrollView> refreshView) {
                            getMycollectionList();
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isAlive = true;
        // Reloading on resume keeps the list current after the user changes a saved business and
        // comes back.
        getMycollectionList();
    }

    private void getMycollectionList() {
        // Created once and reused. Here the dialog is made before the pull indicator is closed;
        // the other list screens close the indicator first.
        if (progressDialog == null) progressDialog = CustomProgressDialog
                .createDialog(mActivity);
        project_scrollview.onRefreshComplete();
        progressDialog.startProgressDialog();
        personalCenterHttpManager = PersonalCenterHttpManager
                .getInstance(getActivity());

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Fetched by the cached user's id, which blocks the worker until the response
                // arrives.
                final List<HomeRecommendEntity> myCollectionList = personalCenterHttpManager
                        .getMyCollectionList(Account.userbean.getUserId());

                // Results that arrive after the views are gone are discarded.
                if (isAlive) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The dialog closes regardless of result size.
                            progressDialog.stopProgressDialog();
                            // An empty result leaves the current rows untouched. The second
                            // argument to addAll is interpreted by HomeRecommendAdatper.
                            if (myCollectionList.size() > 0) {
                                homeRecommendAdapter.addAll(myCollectionList, true);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so an in-flight fetch does not post to views that are gone.
        isAlive = false;
    }
}
