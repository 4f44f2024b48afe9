/*
 * Runs the five-tab order list screen, where each tab button swaps in its own fragment and shows
 * an underline beneath itself. The constructor puts the starting fragment into
 * R.id.fragment_content, finds the button and line views, and registers this object as the click
 * handler of each button. A click is mapped to a position and passed to changeTab. Index i means
 * the same tab in buttons, lines and baseFragment. currentFragment is shared between the
 * constructor and changeTab and records which fragment is on screen.
 */
package com.norbero.homecare.personalcenter.listener;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.activity.MyOrderActivity;
import com.norbero.homecare.personalcenter.fragment.MyOrderFragment_All;
import com.norbero.homecare.personalcenter.fragment.MyOrderFragment_Appraise;
import com.norbero.homecare.personalcenter.fragment.MyOrderFragment_NotSend;
import com.norbero.homecare.personalcenter.fragment.MyOrderFragment_Pay;
import com.norbero.homecare.personalcenter.fragment.MyOrderFragment_Send;

/**
 * 个人中心-我的订单页 选项卡切换监听器
 */
public class MyOrder_TabChange_Listener implements View.OnClickListener {

    // 选项卡按钮，在构造函数初始化的时候同时为其设定监听器
    View[] buttons = new View[5];
    // 选中选项卡后按钮下方出现的横线
    View[] lines = new View[5];

    // fragment
    MyOrderFragment_All orderFragment_All = new MyOrderFragment_All();
    MyOrderFragment_Pay orderFragment_Pay = new MyOrderFragment_Pay();
    MyOrderFragment_NotSend orderFragment_NotSend = new MyOrderFragment_NotSend();
    MyOrderFragment_Send orderFragment_Send = new MyOrderFragment_Send();
    MyOrderFragment_Appraise orderFragment_Appraise = new MyOrderFragment_Appraise();
    /**
     * Index i here matches buttons[i], lines[i] and the positions set in onClick. All five
     * fragments are created up front and reused for the life of this listener.
     */
    BaseFragment[] baseFragment = {orderFragment_All, orderFragment_Pay, orderFragment_NotSend, orderFragment_Send, orderFragment_Appraise};

    MyOrderActivity myOrderActivity;
    FragmentManager fragmentManager;
    /**
     * Compared by reference in changeTab, so it must always point to the fragment that is actually
     * shown.
     */
    private Fragment currentFragment;

    /**
     * 构造方法
     * @param myOrderActivity layout所在的activity
     * @param index 初始显示的选项卡的位置
     */
    public MyOrder_TabChange_Listener(MyOrderActivity myOrderActivity, int index) {
        this.myOrderActivity = myOrderActivity;
        fragmentManager = myOrderActivity.getSupportFragmentManager();

        // 页面初始化时按照需要显示特定的fragment
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever the container held. An index outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException here, before any view is looked up.
        fragmentTransaction.replace(R.id.fragment_content, baseFragment[index]);
        fragmentTransaction.commit();
        currentFragment = baseFragment[index];

        // 获取视图控件
        // 按钮
        buttons[0] = myOrderActivity.findViewById(R.id.button_all);
        buttons[1] = myOrderActivity.findViewById(R.id.button_pay);
        buttons[2] = myOrderActivity.findViewById(R.id.button_not_send);
        buttons[3] = myOrderActivity.findViewById(R.id.button_send);
        buttons[4] = myOrderActivity.findViewById(R.id.button_appraise);
        // The views come from the activity's content view, so this constructor must run after the
        // layout is set. An id that is not found leaves null, and setOnClickListener then throws
        // NullPointerException.
        for(int i = 0 ; i < buttons.length ; i++)
            buttons[i].setOnClickListener(this);
        // 横线
        lines[0] = myOrderActivity.findViewById(R.id.line_all);
        lines[1] = myOrderActivity.findViewById(R.id.line_pay);
        lines[2] = myOrderActivity.findViewById(R.id.line_not_send);
        lines[3] = myOrderActivity.findViewById(R.id.line_send);
        lines[4] = myOrderActivity.findViewById(R.id.line_appraise);

        // 设置特定横线显示
        lines[index].setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A view id not listed in the switch falls back to position 0, the first tab.
        int position = 0;
        switch (v.getId()) {
            case R.id.button_all: position = 0; break;
            case R.id.button_pay: position = 1; break;
            case R.id.button_not_send: position = 2; break;
            case R.id.button_send: position = 3; break;
            case R.id.button_appraise: position = 4; break;
        }
        changeTab(position);
    }

    /**
     * 选项卡切换
     * @param index 选项卡的位置
     */
    public void changeTab(int index) {
        // One transaction is opened per call and committed at most once, inside the loop.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0 ; i < buttons.length ; i++) {
            if (i == index) {
                lines[i].setVisibility(View.VISIBLE);
                if(currentFragment != baseFragment[index]) {
                    // 判断fragment是否已加载
                    if(!baseFragment[index].isAdded())
                        fragmentTransaction.hide(currentFragment).add(R.id.fragment_content, baseFragment[index]).commit();
                    else
                        fragmentTransaction.hide(currentFragment).show(baseFragment[index]).commit();
                    // Hidden fragments stay added, so a second visit takes the show branch and
                    // keeps the fragment's existing state.
                    currentFragment = baseFragment[index];
                }
                else
                    return;
            }
            else
                lines[i].setVisibility(View.INVISIBLE);
        }
    }

}
