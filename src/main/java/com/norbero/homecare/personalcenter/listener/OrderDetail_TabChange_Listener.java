/*
 * Runs the two-tab order detail screen: a status tab and a detail tab, each backed by its own
 * fragment. The constructor always starts on the status fragment, finds the two buttons and two
 * underlines, and sets this object as the click handler of both buttons. On a click, changeTab
 * shows the chosen tab's underline and button background, clears them on the other tab, and hides
 * the current fragment before adding or showing the target one. currentFragment is shared state
 * that tracks the fragment on screen.
 */
package com.norbero.homecare.personalcenter.listener;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.activity.OrderDetailActivity;
import com.norbero.homecare.personalcenter.fragment.OrderDetailFragment_Detail;
import com.norbero.homecare.personalcenter.fragment.OrderDetailFragment_Status;

/**
 * 个人中心-订单详情页 选项卡切换监听器
 */
public class OrderDetail_TabChange_Listener implements View.OnClickListener {

    // 选项卡按钮，在构造函数初始化的时候同时为其设定监听器
    View[] buttons = new View[2];
    // 选中选项卡后按钮下方出现的横线
    View[] lines = new View[2];

    // fragment
    OrderDetailFragment_Status orderDetailFragment_Status = new OrderDetailFragment_Status();
    OrderDetailFragment_Detail orderDetailFragment_Detail = new OrderDetailFragment_Detail();
    /**
     * Index 0 is status and index 1 is detail, matching buttons, lines and the positions set in
     * onClick.
     */
    BaseFragment[] baseFragment = {orderDetailFragment_Status, orderDetailFragment_Detail};

    OrderDetailActivity orderDetailActivity;
    FragmentManager fragmentManager;
    private Fragment currentFragment;

    /**
     * 构造方法
     * @param orderDetailActivity layout所在的activity
     */
    public OrderDetail_TabChange_Listener(OrderDetailActivity orderDetailActivity) {
        this.orderDetailActivity = orderDetailActivity;
        fragmentManager = orderDetailActivity.getSupportFragmentManager();

        // 页面初始化时显示第一个fragment
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, baseFragment[0]);
        fragmentTransaction.commit();
        // No line or button highlight is set here, so until the first changeTab call the look of
        // both tabs comes from the layout.
        currentFragment = baseFragment[0];

        // 获取视图控件
        // 按钮
        buttons[0] = orderDetailActivity.findViewById(R.id.button_status);
        buttons[1] = orderDetailActivity.findViewById(R.id.button_detail);
        // A null from findViewById, for an id missing from the activity's layout, makes this loop
        // throw NullPointerException.
        for(int i = 0 ; i < buttons.length ; i++)
            buttons[i].setOnClickListener(this);
        // 横线
        lines[0] = orderDetailActivity.findViewById(R.id.line_status);
        lines[1] = orderDetailActivity.findViewById(R.id.line_detail);
    }

    @Override
    public void onClick(View v) {
        // Any id not in the switch selects tab 0.
        int position = 0;
        switch (v.getId()) {
            case R.id.button_status: position = 0; break;
            case R.id.button_detail: position = 1; break;
        }
        changeTab(position);
    }

    /**
     * 选项卡切换
     * @param index 选项卡的位置
     */
    public void changeTab(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0 ; i < buttons.length ; i++) {
            if (i == index) {
                lines[i].setVisibility(View.VISIBLE);
                // The value is an ARGB int whose alpha byte is ff, so the color is fully opaque.
                buttons[i].setBackgroundColor(0xff8ec21f);
                // When the tapped tab is already current, the method returns: no commit happens,
                // and for index 0 tab 1 keeps its line and background.
                if(currentFragment != baseFragment[index]) {
                    // 判断fragment是否已加载
                    if(!baseFragment[index].isAdded())
                        fragmentTransaction.hide(currentFragment).add(R.id.fragment_content, baseFragment[index]).commit();
                    else {
                        fragmentTransaction.hide(currentFragment).show(baseFragment[index]).commit();
                    }
                    // A fragment hidden here stays added, so going back to it uses show and not
                    // add.
                    currentFragment = baseFragment[index];
                }
                else
                    return;
            }
            else {
                lines[i].setVisibility(View.INVISIBLE);
                // A value of 0 is fully transparent in ARGB, which clears the highlight.
                buttons[i].setBackgroundColor(0);
            }
        }
    }

}
