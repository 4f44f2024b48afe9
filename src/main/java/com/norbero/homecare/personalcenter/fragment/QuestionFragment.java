/*
 * Shows a FAQ page titled "常见问题" with three sections: payment, order and other questions. Each
 * section's button toggles its own LinearLayout between VISIBLE and GONE and keeps the current
 * state in a matching boolean.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseFragment;

public class QuestionFragment extends BaseFragment {

    private View view;
    private LinearLayout paylinearlayout;
    private Button paybutton;
    private LinearLayout orderproblemlayout;//订单
    private Button orderproblembutton;
    private LinearLayout otherproblemslayout;//其他
    private Button otherproblemsbutton;

    /**
     * One flag a section: each button opens and closes its own section.
     */
    private boolean isShow = false, isShowOrder = false, isShowOther = false;// 定义判断变量

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.center_question_q, container, false);
        initTitleBar(view, "常见问题");
        initView();
        return view;
    }

    /**
     * Every lookup goes through the view field, so this must run after onCreateView has inflated
     * the layout.
     */
    public void initView() {
        paylinearlayout = (LinearLayout) view
                .findViewById(R.id.pay_linear_layout);
        paybutton = (Button) view.findViewById(R.id.btn_btn);
        paybutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag starts false, so the first click always makes the section VISIBLE
                // whatever the layout sets, and the second click hides it with GONE.
                if (!isShow) {
                    paylinearlayout.setVisibility(View.VISIBLE);
                    isShow = true;
                } else {
                    paylinearlayout.setVisibility(View.GONE);
                    isShow = false;
                }
            }
        });
        // The order section follows the same toggle pattern with isShowOrder, and its state does
        // not affect the other sections.
        orderproblemlayout = (LinearLayout) view.findViewById(R.id.order_problem_layout);
        orderproblembutton = (Button) view.findViewById(R.id.btn_btn1);
        orderproblembutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowOrder) {
                    orderproblemlayout.setVisibility(View.VISIBLE);
                    isShowOrder = true;
                } else {
                    orderproblemlayout.setVisibility(View.GONE);
                    isShowOrder = false;
                }
            }
        });
        // The other-questions section toggles on isShowOther in the same way, so any of the three
        // sections can be open at the same time.
        otherproblemslayout = (LinearLayout) view.findViewById(R.id.other_problems_layout);
        otherproblemsbutton = (Button) view.findViewById(R.id.btn_btn3);
        otherproblemsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowOther) {
                    otherproblemslayout.setVisibility(View.VISIBLE);
                    isShowOther = true;
                } else {
                    otherproblemslayout.setVisibility(View.GONE);
                    isShowOther = false;
                }
            }
        });
    }

}
