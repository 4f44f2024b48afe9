/*
 * Shows the progress of an order. onCreateView creates an OrderDetailStatusAdapter and an empty
 * defaultNavList, inflates the layout, and has initView bind the adapter to the list and look up
 * the evaluate and complaint text views. onResume sets isAlive and takes the HomeHttpManager
 * instance, and onPause clears the flag.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.adapter.OrderDetailStatusAdapter;
import com.norbero.homecare.entity.HomeNavEntity;
import com.norbero.homecare.home.HomeHttpManager;
import com.norbero.homecare.main.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单进度
 */
public class OrderDetailFragment_Status extends BaseFragment {

    private View view;
    private TextView complaintTextView;// 投诉TextView
    private ListView myListView;
    private List<HomeNavEntity> defaultNavList = null;
    private OrderDetailStatusAdapter orderDetailStatusadapter = null;
    private TextView evaluateTextView;// 评价
    private HomeHttpManager mainHomeHttpManager;
    /**
     * Cleared in onPause rather than in onDestroyView, so it is true only while the fragment is
     * resumed.
     */
    private boolean isAlive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.center_orderdetail_status, container,
                false);
        // Created before initView because initView binds it to the list.
        orderDetailStatusadapter = new OrderDetailStatusAdapter(getActivity());
        defaultNavList = new ArrayList<HomeNavEntity>();
        initView();
        return view;
    }

    private void initView() {

        myListView = (ListView) view.findViewById(R.id.list_list);
        evaluateTextView = (TextView) view.findViewById(R.id.evaluate_text);
        complaintTextView = (TextView) view.findViewById(R.id.complaint_text);
        myListView.setAdapter(orderDetailStatusadapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        isAlive = true;
        // Taken through getInstance on every resume rather than once at creation.
        mainHomeHttpManager = HomeHttpManager.getInstance(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        isAlive = false;
    }
}
