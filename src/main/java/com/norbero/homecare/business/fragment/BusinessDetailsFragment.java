/*
 * Shows one business's details: starting price, delivery fee, service hours, name and image, all
 * read from the hosting activity's Intent extras. Below them, three tab fragments (commodity,
 * assessment, introduce) share one container and are switched by hide/show transactions on the
 * activity's FragmentManager. When a user is logged in, onResume starts a background thread that
 * asks BusinessHttpManager for the collection status with "search", and tapping the title-bar icon
 * sends "update" instead. The result is stored in collectedStatus and, only while isAlive, handed
 * to the UI thread, which may show a toast and then rebuild the title bar. onPause clears isAlive
 * and resets the operation to "search".
 */
package com.norbero.homecare.business.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.business.BusinessHttpManager;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.tools.CommonUtils;
import com.norbero.homecare.utils.StringUtil;

/**
 * 商铺详情Fragment
 */
public class BusinessDetailsFragment extends BaseFragment {

    //商品
    private BussinessDetailsCommodityFragment commodityFragment = new BussinessDetailsCommodityFragment();

    //评价
    private BussinessDetailsAssessmentFragment assessmentFragment = new BussinessDetailsAssessmentFragment();

    //详情
    private BussinessDetailsIntroduceFragment introduceFragment = new BussinessDetailsIntroduceFragment();

    //当前Fragment
    private Fragment currentFragment;

    //起送价
    private TextView startingPriceTextView;

    //派送费
    private TextView deilveryMoneyTextView;

    //服务时间
    private TextView startAndEndTimeTextView;

    //标题栏
    private TextView tv_title;

    //view
    private View view;

    //请求接口数据的类
    private BusinessHttpManager businessHttpManager;

    //商家图片
    private ImageView businessImageView;

    // 商品
    private TextView tableCommodityTextView;

    //评价
    private TextView tableAssessmentTextView;

    //详情
    private TextView tableIntroduceTextView;

    //Fragment的容器
    private LinearLayout bussinessDetailsFragmentContent;

    /**
     * Last status string returned by the manager. "1" means collected. It starts at "0", so the
     * first title bar shows the not-collected icon. It is written on the worker thread and read on
     * the UI thread.
     */
    private String collectedStatus = "0";

    /**
     * True between onResume and onPause. The worker thread checks it before posting its result to
     * the UI thread.
     */
    private boolean isAlive = false;

    /**
     * Operation sent with the status request. It also tells the UI callback whether to show a
     * toast: only "update" does.
     */
    private String operationTypeString = "search";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initTitleBar, initView and the tab listeners look up child views
        // through it, so they must run after this line.
        view = inflater.inflate(R.layout.business_details_fragment, container, false);

        // Must be set before getCollectedStatus runs; onResume first calls it after this view
        // exists.
        businessHttpManager = BusinessHttpManager.getInstance(getActivity());

        //初始化titleBar
        initTitleBar(collectedStatus);

        //设置标题栏文本
        tv_title.setText("商家详情");

        //商铺信息
        initView();

        return view;
    }

    /**
     * 初始化titleBar
     */
    public void initTitleBar(String status) {
        // Runs at creation and again after every status response, replacing the click listeners
        // each time. The icon's drawable is chosen from the field collectedStatus.
        tv_title = (TextView) view.findViewById(R.id.titleText);

        //左
        ImageView leftBackImageView = (ImageView) view.findViewById(R.id.left_back_imageview);
        leftBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //如果登录显示收藏图标,否则不显示
        if (Account.userbean != null) {
            // The collection icon is made visible and clickable only for a logged-in user, which
            // also guarantees Account.userbean is non-null when the click sends a request.
            ImageView rightCollectionImageView = (ImageView) view.findViewById(R.id.right_right_imageview);
            rightCollectionImageView.setVisibility(View.VISIBLE);
            //根据收藏状态设置图标
            if (StringUtil.eq("1", collectedStatus)) {
                rightCollectionImageView.setImageResource(R.drawable.business_titlebar_collected);
            } else {
                rightCollectionImageView.setImageResource(R.drawable.business_titlebar_notcollected);
            }
            //设置点击事件
            rightCollectionImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that CommonUtils.isFastDoubleClick flags are ignored, so a quick double
                    // tap sends one request.
                    if (!CommonUtils.isFastDoubleClick()) {
                        // Set before the request so the UI callback sees "update" and shows a
                        // toast. It stays "update" until onPause resets it.
                        operationTypeString = "update";
                        getCollectedStatus(operationTypeString);
                    }
                }
            });
        }

    }

    private void initView() {

        startingPriceTextView = (TextView) view.findViewById(R.id.starting_price_textview);
        deilveryMoneyTextView = (TextView) view.findViewById(R.id.deilvery_money_textview);
        startAndEndTimeTextView = (TextView) view.findViewById(R.id.start_and_end_time_textview);
        businessImageView = (ImageView) view.findViewById(R.id.business_image);

        // Java string concatenation turns a missing extra into "null". For example, StartTime
        // "08:00" and EndTime "20:00" give "服务时间：08:00--20:00".
        startingPriceTextView.setText("起送价￥" + getActivity().getIntent().getStringExtra("StartingPrice"));
        deilveryMoneyTextView.setText("派送费￥" + getActivity().getIntent().getStringExtra("DeilveryMoney"));
        startAndEndTimeTextView.setText("服务时间：" + getActivity().getIntent().getStringExtra("StartTime") + "--" + getActivity().getIntent().getStringExtra("EndTime"));

        tableCommodityTextView = (TextView) view.findViewById(R.id.table_commodity_textview);
        tableAssessmentTextView = (TextView) view.findViewById(R.id.table_assessment_textview);
        tableIntroduceTextView = (TextView) view.findViewById(R.id.table_introduce_textview);

        //传递了Name值时以Name作为标题
        if (StringUtil.isNotNull(getActivity().getIntent().getStringExtra("Name"))) {
            // Overrides the "商家详情" title that onCreateView set just before initView ran.
            tv_title.setText(getActivity().getIntent().getStringExtra("Name"));
        }

        tableCommodityTextView.setOnClickListener(onClick);
        tableAssessmentTextView.setOnClickListener(onClick);
        tableIntroduceTextView.setOnClickListener(onClick);

        Picasso.with(getActivity())
                .load(("http://" + getActivity().getIntent().getStringExtra("ImageUrl")).replaceAll("\\\\", "/"))
                .error(R.drawable.default_business_icon)
                .into(businessImageView);

        //Fragment容器
        bussinessDetailsFragmentContent = (LinearLayout) view.findViewById(R.id.bussiness_details_fragment_content);

        //首先显示商品列表
        if (commodityFragment == null) {
            commodityFragment = new BussinessDetailsCommodityFragment();
        }

        // The commodity tab is added only once and becomes currentFragment, which changeFragment
        // needs in order to hide something. If it is already added, currentFragment keeps its
        // previous value.
        if (!commodityFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.bussiness_details_fragment_content, commodityFragment).commit();
            currentFragment = commodityFragment;
        }

    }

    /**
     * 获取是否收藏过该商家
     *
     * @param mothed
     */
    private void getCollectedStatus(final String mothed) {
        // The network call runs off the UI thread. Account.userbean must be non-null; both callers
        // check login first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                collectedStatus = businessHttpManager.getCollectedStatus(Account.userbean.getUserId(),
                        getActivity().getIntent().getStringExtra("ID"), mothed);
                // When isAlive is false, the result stays in collectedStatus but is not posted, so
                // the icon only updates on the next resume's query.
                if (isAlive) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A "search" result only refreshes the icon; an "update" result also
                            // tells the user whether the business is now collected.
                            if (StringUtil.eq("update", operationTypeString)) {
                                // "1" means the business is collected. Any other returned value is
                                // treated as not collected; null (a failed request, already
                                // toasted by the manager) shows no toast.
                                if (StringUtil.eq("1", collectedStatus)) {
                                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                                } else if (collectedStatus != null) {
                                    Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Redraws the icon from the new collectedStatus.
                            initTitleBar(collectedStatus);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the query starts so its result is posted while the fragment is visible.
        isAlive = true;
        //如果登录了执行异步搜索
        if (Account.userbean != null) {
            getCollectedStatus(operationTypeString);
        }
    }


    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab tap recolors the three labels and then swaps fragments. Tapping the current
            // tab only recolors.
            switch (v.getId()) {
                case R.id.table_commodity_textview:
                    //字体颜色绿色,并显示商品Fragment
                    changeToCommodityFragment(view);
                    changeFragment(commodityFragment);
                    break;
                case R.id.table_assessment_textview:
                    //字体颜色绿色,并显示评价Fragment
                    changeToAssessmentFragment(view);
                    changeFragment(assessmentFragment);
                    break;
                case R.id.table_introduce_textview:
                    //字体颜色绿色,并显示详情Fragment
                    changeToIntroduceFragment(view);

                    changeFragment(introduceFragment);
                    break;
            }
        }
    };

    /**
     * 切换Fragment
     *
     * @param newFragment
     */
    private void changeFragment(Fragment newFragment) {
        Fragment targetFragment = newFragment;

        FragmentManager fm = getActivity().getSupportFragmentManager();

        // 如果要显示的fragment和正在显示的是同一个fragment就不做操作
        if (currentFragment != targetFragment) {

            // 如果要显示的fragment没有被添加就加上，并且隐藏正在显示的fragment
            if (!targetFragment.isAdded()) {
                fm.beginTransaction().hide(currentFragment).add(R.id.bussiness_details_fragment_content, targetFragment).commit();
            } else {
                fm.beginTransaction().hide(currentFragment).show(targetFragment).commit();
            }

            // Must follow the commit so the next switch hides the tab that is actually visible.
            currentFragment = targetFragment;
        }
    }


    /**
     * 切换到商品
     *
     * @param view
     */
    public void changeToCommodityFragment(View view) {
        // Each of the three label methods turns exactly one label green and the other two deep
        // gray.
        tableCommodityTextView.setTextColor(getResources().getColor(R.color.green_text_bottom));
        tableAssessmentTextView.setTextColor(getResources().getColor(R.color.text_gray_deep));
        tableIntroduceTextView.setTextColor(getResources().getColor(R.color.text_gray_deep));
    }


    /**
     * 切换到评价
     *
     * @param view
     */
    public void changeToAssessmentFragment(View view) {
        tableCommodityTextView.setTextColor(getResources().getColor(R.color.text_gray_deep));
        tableAssessmentTextView.setTextColor(getResources().getColor(R.color.green_text_bottom));
        tableIntroduceTextView.setTextColor(getResources().getColor(R.color.text_gray_deep));

    }
    /**
     * 切换到详情
     *
     * @param view
     */
    public void changeToIntroduceFragment(View view) {
        tableCommodityTextView.setTextColor(getResources().getColor(R.color.text_gray_deep));
        tableAssessmentTextView.setTextColor(getResources().getColor(R.color.text_gray_deep));
        tableIntroduceTextView.setTextColor(getResources().getColor(R.color.green_text_bottom));

    }

    /**
     * 按屏幕宽度的比例设置view的宽度
     */
    private int transtate(View view, float scalex) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Width is the display width times scalex, truncated: 1080 × 0.3 = 324. It is written into
        // the view's existing layout params and also returned.
        int width = (int) (wm.getDefaultDisplay().getWidth() * scalex);

        view.getLayoutParams().width = width;
        return width;
    }

    @Override
    public void onPause() {
        super.onPause();
        isAlive = false;
        // The next resume therefore sends a read-only "search" and shows no toast.
        operationTypeString = "search";
    }

}
