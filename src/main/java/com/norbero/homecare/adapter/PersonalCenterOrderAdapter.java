/*
 * Lists the user's orders, one row per order with business icon and name, a status label, summary,
 * price, time and up to two action buttons. addAll replaces the backing list and cached count that
 * getCount, getItem and getView read. From each order's status code and pay type, getView picks
 * the status text, which buttons show, their labels and the screen they launch; tapping the row's
 * title or data area opens the order detail screen. For the status where the business asks to
 * cancel, the right button opens a confirmation dialog; accepting it calls the server on a
 * background thread and, on success, closes this activity and reopens the order list.
 */
package com.norbero.homecare.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.entity.PersonalMyOrderEntity;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;
import com.norbero.homecare.personalcenter.activity.ApplyRefundActivity;
import com.norbero.homecare.personalcenter.activity.MyOrderActivity;
import com.norbero.homecare.personalcenter.activity.MyOrderFragment_Appraise_AddActivity;
import com.norbero.homecare.personalcenter.activity.OrderDetailActivity;
import com.norbero.homecare.utils.StringUtil;
import com.norbero.homecare.wxapi.OrderPayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单Adapter
 */
public class PersonalCenterOrderAdapter extends BaseAdapter {
    /**
     * Must be an Activity, not just a Context, because the code calls startActivity, finish,
     * isFinishing and runOnUiThread on it.
     */
    private Activity mActivity;

    private LayoutInflater inflater;
    /**
     * Row count reported by getCount; only addAll sets it, and getItem uses it as the upper bound.
     */
    private int count = 0;
    /**
     * Progress indicator for the agree-to-cancel request; a new one is created for each request.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * The confirmation dialog; its own button listeners dismiss it through this field.
     */
    private CustomDialog mDialog;
    /**
     * Obtained through getInstance only when aggreeBusinessBackOrder runs.
     */
    private PersonalCenterHttpManager personalCenterHttpManager;

    public PersonalCenterOrderAdapter(Activity context) {
        this.mActivity = context;
        inflater = LayoutInflater.from(mActivity);
    }

    private List<PersonalMyOrderEntity> list = new ArrayList<PersonalMyOrderEntity>();

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Null or empty input clears every row and redraws; otherwise the list is replaced in full,
     * not appended to.
     */
    public void addAll(List<PersonalMyOrderEntity> data) {
        if (data == null || data.isEmpty()) {
            list.clear();
            count = list.size();
            notifyDataSetChanged();

            return;
        }

        list.clear();
        list.addAll(data);
        count = list.size();
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions or an empty list return a new empty entity instead of null or an
     * exception.
     */
    @Override
    public PersonalMyOrderEntity getItem(int position) {
        if (list == null || list.isEmpty() || position < 0 || position >= count) {
            return new PersonalMyOrderEntity();
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        View view = null;
        final ViewHolder holder;

        // Reads the list directly, so position must be below count.
        final PersonalMyOrderEntity obj = list.get(position);
        // A new row is inflated on every call and the recycled view is ignored, so the
        // visibilities and listeners set below always start from the layout's defaults.
        view = inflater.inflate(R.layout.center_myorder_orderitem, parent, false);
        holder = new ViewHolder((LinearLayout) view.findViewById(R.id.order_title_layout), (RelativeLayout) view
                .findViewById(R.id.order_data_layout), (LinearLayout) view.findViewById(R.id.bottom_layout), (ImageView) view
                .findViewById(R.id.business_icon_imageview), (TextView) view.findViewById(R.id.business_name_textview), (TextView) view
                .findViewById(R.id.order_status_textview), (TextView) view.findViewById(R.id.order_name_textview), (TextView) view
                .findViewById(R.id.order_price_textview), (TextView) view.findViewById(R.id.text_time_left), (TextView) view
                .findViewById(R.id.buttom_left_button), (TextView) view.findViewById(R.id.buttom_right_button));
        view.setTag(holder);

        holder.businessNameTextView.setText(obj.getBusinessName());
        if (StringUtil.isNotNull(obj.getBusinessIcon())) {
            Picasso.with(mActivity).load(("http://" + obj.getBusinessIcon()).replaceAll("\\\\", "/"))
                    .error(R.drawable.default_business_icon).into(holder.businessIconImageview);
        }
        // Maps the status code to a label, for example "3" to "待付款"; a code matching none keeps
        // the layout's text. Codes "6", "7" and "103" get labels here but reach the final else of
        // the button chain below.
        if (StringUtil.eq("", obj.getWorkOrderState())) {
            holder.orderStatusTextView.setText("全部");
        } else if (StringUtil.eq("0", obj.getWorkOrderState())) {
            holder.orderStatusTextView.setText("待派单");
        } else if (StringUtil.eq("3", obj.getWorkOrderState())) {
            holder.orderStatusTextView.setText("待付款");
        } else if (StringUtil.eq("4", obj.getWorkOrderState())) {
            holder.orderStatusTextView.setText("派单中");
        } else if (StringUtil.eq("5", obj.getWorkOrderState())) {
            holder.orderStatusTextView.setText("待评价");
        } else if (StringUtil.eq("6", obj.getWorkOrderState())) {
            holder.orderStatusTextView.setText("评价完成");
        } else if (StringUtil.eq("7", obj.getWorkOrderState())) {
            holder.orderStatusTextView.setText("已投诉");
        } else if (StringUtil.eq("100", obj.getWorkOrderState())) {
            holder.orderStatusTextView.setText("订单已取消");
        } else if (StringUtil.eq("101", obj.getWorkOrderState())) {
            holder.orderStatusTextView.setText("申请退单中");
        } else if (StringUtil.eq("102", obj.getWorkOrderState())) {
            holder.orderStatusTextView.setText("商家申请退单");
        } else if (StringUtil.eq("103", obj.getWorkOrderState())) {
            holder.orderStatusTextView.setText("退款中");
        }
        holder.orderNameTextView.setText(obj.getWorkOrderOverview());
        holder.orderPriceTextView.setText("￥" + obj.getPayMoney());
        holder.opreateDateTextView.setText(obj.getOpreateDate());

        // INVISIBLE keeps a button's space in the row while GONE removes it; which one a status
        // uses decides where the remaining button sits.
        if (StringUtil.isNull(obj.getWorkOrderState())) {// 全部
            holder.buttomLeftButton.setVisibility(View.GONE);
            holder.buttomRightButton.setVisibility(View.GONE);
        } else if (StringUtil.eq("0", obj.getWorkOrderState())) {// 待派单
            holder.buttomLeftButton.setText("取消订单");
            holder.buttomRightButton.setVisibility(View.GONE);
        } else if (StringUtil.eq("3", obj.getWorkOrderState())) {// 待付款
            holder.buttomLeftButton.setText("取消订单");
            holder.buttomRightButton.setText("付款 ");

            // payType "0" shows a toast that WeChat payment is not yet open; any other value opens
            // OrderPayActivity with the order code, amount, business name, record id and pay type.
            holder.buttomRightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (StringUtil.eq(obj.getPayType(), "0")) {
                        Toast.makeText(mActivity, "微信支付功能暂未开启", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, OrderPayActivity.class);
                        intent.putExtra("workOrderCode", obj.getWorkOrderCode());
                        intent.putExtra("payMoney", obj.getPayMoney());
                        intent.putExtra("businessName", obj.getBusinessName());
                        intent.putExtra("operIndentId", obj.getId());
                        intent.putExtra("payType", obj.getPayType());
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else if (StringUtil.eq("4", obj.getWorkOrderState())) {// 派单中
            // The left button is hidden; the right button opens the same refund screen as the left
            // button does elsewhere.
            holder.buttomLeftButton.setVisibility(View.INVISIBLE);

            holder.buttomRightButton.setText("退单");
            holder.buttomRightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ApplyRefundActivity.class);
                    intent.putExtra("orderCode", obj.getWorkOrderCode());
                    intent.putExtra("orderStatus", obj.getWorkOrderState());
                    mActivity.startActivity(intent);
                }
            });
        } else if (StringUtil.eq("5", obj.getWorkOrderState())) {// 待评价
            holder.buttomLeftButton.setVisibility(View.INVISIBLE);

            holder.buttomRightButton.setText("评价");
            // Passes the order code, record id and organisation code to the review screen.
            holder.buttomRightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, MyOrderFragment_Appraise_AddActivity.class);
                    intent.putExtra("workOrderCode", obj.getWorkOrderCode());
                    intent.putExtra("operIndentId", obj.getId());
                    intent.putExtra("orgCode", obj.getOrgCode());
                    mActivity.startActivity(intent);
                }
            });
        } else if (StringUtil.eq("100", obj.getWorkOrderState())) {// 订单已取消
            holder.buttomLeftButton.setVisibility(View.INVISIBLE);
            holder.buttomRightButton.setVisibility(View.INVISIBLE);
        } else if (StringUtil.eq("101", obj.getWorkOrderState())) {// 申请退单中
            holder.buttomLeftButton.setVisibility(View.INVISIBLE);
            holder.buttomRightButton.setVisibility(View.INVISIBLE);
        } else if (StringUtil.eq("102", obj.getWorkOrderState())) {// 商家申请退单
            holder.buttomLeftButton.setVisibility(View.INVISIBLE);
            holder.buttomRightButton.setVisibility(View.VISIBLE);
            holder.buttomRightButton.setText("同意退单");
            // Asks for confirmation instead of acting at once, since accepting ends this screen.
            holder.buttomRightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showAgreeBusinessBackDilaog(obj.getWorkOrderCode());
                }
            });
        } else {
            holder.buttomLeftButton.setVisibility(View.INVISIBLE);
            holder.buttomRightButton.setVisibility(View.INVISIBLE);
        }
        // Runs after the chain and overrides it: an order awaiting payment with payType "2" shows
        // no pay button.
        if (StringUtil.eq("2", obj.getPayType()) && StringUtil.eq("3", obj.getWorkOrderState())) {
            holder.buttomRightButton.setVisibility(View.GONE);
        }

        // Attached for every status whatever the label, so "取消订单" also opens ApplyRefundActivity
        // with the order code and current status; a hidden button cannot be tapped.
        holder.buttomLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, ApplyRefundActivity.class);
                intent.putExtra("orderCode", obj.getWorkOrderCode());
                intent.putExtra("orderStatus", obj.getWorkOrderState());
                mActivity.startActivity(intent);
            }
        });

        // The title and data areas both open OrderDetailActivity with the record id, not the order
        // code, as workOrderId.
        holder.orderTitleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();

                it.setClass(mActivity, OrderDetailActivity.class);
                it.putExtra("workOrderId", obj.getId());
                mActivity.startActivity(it);
            }
        });

        holder.orderDataLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();

                it.setClass(mActivity, OrderDetailActivity.class);
                it.putExtra("workOrderId", obj.getId());
                mActivity.startActivity(it);
            }
        });

        return view;
    }

    /**
     * Holds the row's child views; getView stores it as the row tag.
     */
    private class ViewHolder {

        public ViewHolder(LinearLayout orderTitleLayout, RelativeLayout orderDataLayout, LinearLayout bottomLayout,
                ImageView businessIconImageview, TextView businessNameTextView, TextView orderStatusTextView,
                TextView orderNameTextView, TextView orderPriceTextView, TextView opreateDateTextView, TextView buttomLeftButton,
                TextView buttomRightButton) {
            this.orderTitleLayout = orderTitleLayout;
            this.orderDataLayout = orderDataLayout;
            this.bottomLayout = bottomLayout;
            this.businessIconImageview = businessIconImageview;
            this.businessNameTextView = businessNameTextView;
            this.orderStatusTextView = orderStatusTextView;
            this.orderNameTextView = orderNameTextView;
            this.orderPriceTextView = orderPriceTextView;
            this.opreateDateTextView = opreateDateTextView;
            this.buttomLeftButton = buttomLeftButton;
            this.buttomRightButton = buttomRightButton;
        }

        public LinearLayout orderTitleLayout;
        public RelativeLayout orderDataLayout;
        public LinearLayout bottomLayout;
        public ImageView businessIconImageview;
        public TextView businessNameTextView;
        public TextView orderStatusTextView;
        public TextView orderNameTextView;
        public TextView orderPriceTextView;
        public TextView opreateDateTextView;
        public TextView buttomLeftButton;
        public TextView buttomRightButton;
    }

    /**
     * The positive button sends the request and then dismisses, the negative only dismisses.
     * create() assigns mDialog before show(), so the field is set by the time either listener
     * runs.
     */
    public void showAgreeBusinessBackDilaog(final String orderCode) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);

        builder.setTitle("同意商家退单");
        builder.setMessage("是否同意商家退单？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                aggreeBusinessBackOrder(orderCode);
                mDialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
            }
        });

        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * The progress dialog is shown on the calling thread, then the blocking request runs on a new
     * thread.
     */
    private void aggreeBusinessBackOrder(final String orderCode) {
        personalCenterHttpManager = PersonalCenterHttpManager.getInstance(mActivity);
        progressDialog = CustomProgressDialog.createDialog(mActivity);
        progressDialog.startProgressDialog();

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Reads the user code from Account.userbean, so a signed-in user must be loaded
                // before this runs.
                final boolean isSuccess = personalCenterHttpManager.agreeBusinessBackOrder(Account.userbean.getUserCode(), orderCode);
                // Results are posted to the UI thread only while the activity is not finishing.
                if (!mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // On failure the progress dialog is the only thing that changes; no
                            // message appears.
                            progressDialog.stopProgressDialog();
                            if (isSuccess) {
                                // On success this activity finishes and MyOrderActivity starts
                                // with a Bundle under the extra "index", itself holding the int
                                // "index" = 0; the receiver has to read getBundleExtra("index")
                                // and then getInt("index").
                                mActivity.finish();

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("index", 0);
                                intent.setClass(mActivity, MyOrderActivity.class);
                                intent.putExtra("index", bundle);
                                mActivity.startActivity(intent);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
