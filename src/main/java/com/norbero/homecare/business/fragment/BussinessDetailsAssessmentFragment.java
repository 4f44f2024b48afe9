/*
 * Shows a business's customer reviews: an overview of rating figures and per-filter counts, plus a
 * list of reviews filtered by type. Once the activity is created, it reads the business id from
 * the activity's intent and starts two background requests through BusinessHttpManager, one for
 * the overview and one for the list. Pull-to-refresh repeats both requests, while tapping one of
 * the four filter labels records a filter code and repeats only the list request. Each worker
 * thread posts its result to the UI thread only while isAlive is set, and the list request shows a
 * progress dialog that the posted UI step stops.
 */
package com.norbero.homecare.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norbero.homecare.R;
import com.norbero.homecare.adapter.BusinessAssessmentAdatper;
import com.norbero.homecare.business.BusinessHttpManager;
import com.norbero.homecare.entity.BusinessDeatilsAssessmentEntity;
import com.norbero.homecare.entity.BusinessDeatilsAssessmentListEntity;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.utils.StringUtil;

import java.util.List;

/**
 * 商家详情-商家的评价
 * 
 */
public class BussinessDetailsAssessmentFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; initView and onActivityCreated look up child views in
     * it, so it must be set before either of them runs.
     */
    private View view;
    private TextView applauseRateTextview;
    private TextView qualityTextview;
    private TextView ministryTextview;
    private TextView deliverTextview;
    /**
     * The four filter labels act as tabs: each is clickable, receives its review count in
     * setAssessmentInfo and its text color in changeTextStatus.
     */
    private TextView allAssessmentChooseTextview;
    private TextView goodAssessmentChooseTextview;
    private TextView badAssessmentChooseTextview;
    private TextView hasImgAssessmentChooseTextview;
    private ListView bussinessListvew;
    private BusinessAssessmentAdatper businessAssessmentAdatper;

    private BusinessHttpManager businessHttpManager;
    /**
     * Business id taken from the activity intent's AllianceCode extra and sent with both the
     * overview request and the list request.
     */
    private String bussinessId;

    private PullToRefreshScrollView project_scrollview;

    /**
     * Set in onActivityCreated (replies may come before onResume) and onResume, cleared in
     * onDestroyView; the worker threads check it before posting results to the UI thread.
     */
    private boolean isAlive = false;
    /**
     * Filter code of the list being requested. It starts at ALLASSESSMENT, is changed only by the
     * filter click listener, and is read on the worker thread when a list request is built, so a
     * pull-to-refresh reuses the last chosen filter.
     */
    private String getAssessmentTypeString = ALLASSESSMENT;
    /**
     * Filter codes sent as the list request's type parameter and checked in changeTextStatus, one
     * per filter label as their names show.
     */
    private static String ALLASSESSMENT = "0";
    private static String GOODASSESSMENT = "1";
    private static String BADASSESSMENT = "2";
    private static String HASIMAGESASSESSMENT = "3";

    /**
     * Replaced by a new dialog on each getAssessmentList call and stopped in the UI step that
     * applies the list result.
     */
    private CustomProgressDialog progressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        view = inflater.inflate(
                R.layout.business_details_assessment_fragment, container,
                false);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id, the manager and the scroll view are all set before the two requests below,
        // because both request methods and their worker threads use them.
        bussinessId = getActivity().getIntent().getStringExtra("AllianceCode");
        businessHttpManager = BusinessHttpManager.getInstance(getActivity());
        project_scrollview = (PullToRefreshScrollView) view
                .findViewById(R.id.business_scrollview);
        pullToRefresh();
        // Raised before the requests start, because a worker thread may finish before this method
        // returns.
        isAlive = true;
        getAssessmentInfo();
        getAssessmentList();
    }

    /*
     * PullToRefreshScrollView上拉加载 下拉刷新
     */
    private void pullToRefresh() {
        // When the layout has no business_scrollview, no refresh listener is attached.
        if (project_scrollview != null) {
            // PullToRefreshScrollView上拉加载 下拉刷新时回调
            project_scrollview
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                        public void onRefresh(
                                PullToRefreshBase<ScrollView> refreshView) {
                            // A pull in either direction reloads both the overview and the list,
                            // with the current filter code.
                            getAssessmentInfo();
                            getAssessmentList();
                        }
                    });
        }
    }

    private void initView() {
        applauseRateTextview = (TextView) view
                .findViewById(R.id.applause_rate_textview);
        qualityTextview = (TextView) view.findViewById(R.id.quality_textview);
        ministryTextview = (TextView) view.findViewById(R.id.ministry_textview);
        deliverTextview = (TextView) view.findViewById(R.id.deliver_textview);
        allAssessmentChooseTextview = (TextView) view
                .findViewById(R.id.all_assessment_choose_textview);
        goodAssessmentChooseTextview = (TextView) view
                .findViewById(R.id.good_assessment_choose_textview);
        badAssessmentChooseTextview = (TextView) view
                .findViewById(R.id.bad_assessment_choose_textview);
        hasImgAssessmentChooseTextview = (TextView) view
                .findViewById(R.id.hasimg_assessment_choose_textview);
        // The adapter is bound to the list while still empty; getAssessmentList fills it later on
        // the UI thread.
        businessAssessmentAdatper = new BusinessAssessmentAdatper(getActivity());
        bussinessListvew = (ListView) view.findViewById(R.id.bussiness_listvew);
        bussinessListvew.setAdapter(businessAssessmentAdatper);

        // One listener serves all four labels and tells them apart by view id in onClick.
        ChangeAssessmentTypeListener changeAssessmentTypeListener = new ChangeAssessmentTypeListener();
        allAssessmentChooseTextview
                .setOnClickListener(changeAssessmentTypeListener);
        goodAssessmentChooseTextview
                .setOnClickListener(changeAssessmentTypeListener);
        badAssessmentChooseTextview
                .setOnClickListener(changeAssessmentTypeListener);
        hasImgAssessmentChooseTextview
                .setOnClickListener(changeAssessmentTypeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        isAlive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isAlive = false;
    }

    class ChangeAssessmentTypeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // For each label, the filter field is set before getAssessmentList is called, because
            // the worker thread reads it when building the request; the color update comes after.
            // Example: tapping the bad-review label stores "2", requests the list with type "2",
            // and colors only that label as selected.
            switch (v.getId()) {
            case R.id.all_assessment_choose_textview:
                getAssessmentTypeString = ALLASSESSMENT;
                getAssessmentList();
                changeTextStatus(ALLASSESSMENT);
                break;
            case R.id.good_assessment_choose_textview:
                getAssessmentTypeString = GOODASSESSMENT;
                getAssessmentList();
                changeTextStatus(GOODASSESSMENT);
                break;
            case R.id.bad_assessment_choose_textview:
                getAssessmentTypeString = BADASSESSMENT;
                getAssessmentList();
                changeTextStatus(BADASSESSMENT);
                break;
            case R.id.hasimg_assessment_choose_textview:
                getAssessmentTypeString = HASIMAGESASSESSMENT;
                getAssessmentList();
                changeTextStatus(HASIMAGESASSESSMENT);
                break;
            // Clicks from any other view are ignored; only the four labels are given this
            // listener.
            default:
                break;
            }
        }

    }

    /**
     * 从网络获取数据，显示商品评价的概览信息
     */
    private void getAssessmentInfo() {
        // Ends the pull-to-refresh state as the request starts rather than when its reply arrives,
        // so the header does not wait on the network.
        project_scrollview.onRefreshComplete();
        // The network call runs on a new thread to stay off the UI thread; view updates are posted
        // back with runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final BusinessDeatilsAssessmentEntity assessmentEntity = businessHttpManager
                        .getAssessmentData(bussinessId);
                // The overview is applied only when the request returned an entity and the
                // fragment is alive (from onActivityCreated until onDestroyView); otherwise the result is dropped and
                // the labels keep their earlier text.
                if (null != assessmentEntity && isAlive) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setAssessmentInfo(assessmentEntity);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 从网络获取数据，显示商品评价列表详情
     */
    private void getAssessmentList() {
        project_scrollview.onRefreshComplete();
        // A progress dialog is shown for each list request and is stopped only in the UI step
        // below.
        progressDialog = CustomProgressDialog.createDialog(mActivity);
        progressDialog.startProgressDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The filter code is read at this point on the worker thread, so a tap that
                // changes it before the thread runs also changes this request.
                final List<BusinessDeatilsAssessmentListEntity> assessmentList = businessHttpManager
                        .getAssessmentListData(bussinessId,
                                getAssessmentTypeString);
                // The list result is applied only while the fragment's views exist; a fragment
                // paused meanwhile still gets it.
                if (isAlive) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.stopProgressDialog();
                            // The returned reviews go to the adapter's addAll, and the dialog is
                            // stopped, both on the UI thread.
                            businessAssessmentAdatper.addAll(assessmentList);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Fills each label from the overview entity; any field that StringUtil.isNull reports empty
     * gets a zero placeholder instead. The high-praise rate is shown as returned with no percent
     * sign added, while its placeholder is "0%"; the three scores pass through
     * StringUtil.stringToRateString with "0" as its second argument before "分" is appended.
     */
    private void setAssessmentInfo(
            BusinessDeatilsAssessmentEntity businessDeatilsAssessmentEntity) {
        // 好评率
        if (StringUtil.isNull(businessDeatilsAssessmentEntity.getHighPraise())) {
            applauseRateTextview.setText("0%");
        } else {
            applauseRateTextview.setText(businessDeatilsAssessmentEntity
                    .getHighPraise());
        }
        // 商品质量分
        if (StringUtil.isNull(businessDeatilsAssessmentEntity.getQuality())) {
            qualityTextview.setText("商品质量："+0+"分");
        } else {
            qualityTextview.setText("商品质量："+
                    StringUtil.stringToRateString(
                            businessDeatilsAssessmentEntity.getQuality(), "0")+"分");
        }

        // 服务态度分
        if (StringUtil.isNull(businessDeatilsAssessmentEntity.getMinistry())) {
            ministryTextview.setText("服务态度：0分");
        } else {
            ministryTextview.setText("服务态度："+
                    StringUtil.stringToRateString(
                            businessDeatilsAssessmentEntity.getMinistry(), "0")+"分");
        }

        // 配送服务分
        if (StringUtil.isNull(businessDeatilsAssessmentEntity.getDeliver())) {
            deliverTextview.setText("配送服务：0分");
        } else {
            deliverTextview.setText("配送服务："+
                    StringUtil.stringToRateString(
                            businessDeatilsAssessmentEntity.getDeliver(), "0")+"分");
        }
        
        //全部（215）
        if(StringUtil.isNull(businessDeatilsAssessmentEntity.getAll())){
        	allAssessmentChooseTextview.setText("全部(0)");
        }else{
        	// Example: getAll() returning "215" gives the label "全部(215)"; the good, bad and
        	// with-image counts below follow the same pattern.
        	allAssessmentChooseTextview.setText("全部("+businessDeatilsAssessmentEntity.getAll()+")");
        }
        //好评（215）
        if(StringUtil.isNull(businessDeatilsAssessmentEntity.getGread())){
        	goodAssessmentChooseTextview.setText("好评(0)");
        }else{
        	goodAssessmentChooseTextview.setText("好评("+businessDeatilsAssessmentEntity.getGread()+")");
        }
        //差评（215）
        if(StringUtil.isNull(businessDeatilsAssessmentEntity.getBad())){
        	badAssessmentChooseTextview.setText("差评(0)");
        }else{
        	badAssessmentChooseTextview.setText("差评("+businessDeatilsAssessmentEntity.getBad()+")");
        }
        //有图（215）
        if(StringUtil.isNull(businessDeatilsAssessmentEntity.getHasImg())){
        	hasImgAssessmentChooseTextview.setText("有图(0)");
        }else{
        	hasImgAssessmentChooseTextview.setText("有图("+businessDeatilsAssessmentEntity.getHasImg()+")");
        }
    }

    /**
     * Recolors the four filter labels: each gets software_textColor_selected when the
     * StringUtil.eq check against its own code passes and software_textColor_unselected otherwise.
     * It is called only from the click listener, so until the first tap the label colors come from
     * the layout.
     */
    private void changeTextStatus(String type) {
        // all
        if (StringUtil.eq(ALLASSESSMENT, type)) {
            allAssessmentChooseTextview.setTextColor(getResources().getColor(
                    R.color.software_textColor_selected));
        } else {
            allAssessmentChooseTextview.setTextColor(getResources().getColor(
                    R.color.software_textColor_unselected));
        }
        // good
        if (StringUtil.eq(GOODASSESSMENT, type)) {
            goodAssessmentChooseTextview.setTextColor(getResources().getColor(
                    R.color.software_textColor_selected));
        } else {
            goodAssessmentChooseTextview.setTextColor(getResources().getColor(
                    R.color.software_textColor_unselected));
        }
        // bad
        if (StringUtil.eq(BADASSESSMENT, type)) {
            badAssessmentChooseTextview.setTextColor(getResources().getColor(
                    R.color.software_textColor_selected));
        } else {
            badAssessmentChooseTextview.setTextColor(getResources().getColor(
                    R.color.software_textColor_unselected));
        }
        // hasImg
        if (StringUtil.eq(HASIMAGESASSESSMENT, type)) {
            hasImgAssessmentChooseTextview.setTextColor(getResources()
                    .getColor(R.color.software_textColor_selected));
        } else {
            hasImgAssessmentChooseTextview.setTextColor(getResources()
                    .getColor(R.color.software_textColor_unselected));
        }
    }
}
