/*
 * Collects a refund request for one order and submits it. The order code and status come from the
 * hosting activity's intent. Once the activity exists, the refund reasons are fetched on a worker
 * thread, and the picker dialog built from them sets the reason code and its label. The radio
 * group keeps the refund type current. The confirm button validates the form and then sends it on
 * another worker thread, which on success closes the order screen and opens the refund list.
 */
package com.norbero.homecare.personalcenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.adapter.CommonSimpleAdapter;
import com.norbero.homecare.entity.RefundTypeEntity;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.PersonalCenterHttpManager;
import com.norbero.homecare.personalcenter.activity.MyBackMoneyActivity;
import com.norbero.homecare.personalcenter.activity.MyOrderActivity;
import com.norbero.homecare.tools.ActivityTools;
import com.norbero.homecare.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyRefundFragment extends BaseFragment{
	private View view;
	/**
	 * Worker threads check this before posting to the UI; it is cleared when the views are
	 * destroyed so a request finished after the screen is gone touches nothing.
	 */
	private boolean isAlive = false;
	private TextView refundReasonTextView;
	private RadioGroup refundTypeRadioGroup;
	private EditText detailsReasonEditText;
	private Button certainButton;
	private CustomDialog mDialog;
	private CommonSimpleAdapter commonSimpleAdapter;
	private List<RefundTypeEntity> refundReasonList = new ArrayList<RefundTypeEntity>();
	private PersonalCenterHttpManager personalCenterHttpManager;
	/**
	 * Code sent as the refund type: "1" for money only, "2" for money and goods, "3" for goods
	 * only, following the radio button ids below. It holds "1" until the checked button changes.
	 */
	private String refundType = "1";
	private String dealFormat,orderCode,orderStatus,dealCause;
	private CustomProgressDialog progressDialog = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isAlive = true;
		// The activity that opens this screen must put "orderCode" and "orderStatus" into its
		// intent; both are passed unchanged to sendApplyRefund.
		orderCode = getActivity().getIntent().getStringExtra("orderCode");
		orderStatus = getActivity().getIntent().getStringExtra("orderStatus");
		 view = inflater.inflate(R.layout.center_applyrefund, container,false);
		initView();
		initTitleBar(view, "申请退单");
		return view;
	}

	private void initView() {
		commonSimpleAdapter = new CommonSimpleAdapter(getActivity());
		refundReasonTextView = (TextView) view.findViewById(R.id.refund_reason_textview);
		refundReasonTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAlaterDilaog();
			}
		});
		refundTypeRadioGroup = (RadioGroup) view.findViewById(R.id.refund_type_radiogroup);
		refundTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.only_refund_money) {
					refundType = "1";
				}else if (checkedId == R.id.only_refund_goods) {
					refundType = "3";
				}else if (checkedId == R.id.refund_money_and_goods) {
					refundType = "2";
				}
			}
		});
		detailsReasonEditText = (EditText) view.findViewById(R.id.details_reason_edittext);
		certainButton = (Button) view.findViewById(R.id.certain_button);
		certainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dealFormat = detailsReasonEditText.getText().toString();
				// The reason is checked first, so with no reason picked the text length is never
				// looked at. The detail text must then be at least 5 characters: "abcd" has length
				// 4 and only shows a toast, while "abcde" passes.
				if (StringUtil.isNull(dealCause)) {
					Toast.makeText(getActivity(), "请选择原因", Toast.LENGTH_LONG).show();
				}else if (dealFormat.length()<5) {
					Toast.makeText(getActivity(), "说明不能少于5个字", Toast.LENGTH_LONG).show();
				}else {
					sendApplyFund();
				}
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		personalCenterHttpManager = PersonalCenterHttpManager.getInstance(getActivity());
		getRefundType();
	}
	
	private void getRefundType() {
        progressDialog = CustomProgressDialog.createDialog(mActivity);
        progressDialog.startProgressDialog();
		// The request blocks, so it runs on a plain thread, and the UI post only stops the
		// progress dialog. The reasons themselves are read from refundReasonList the next time the
		// picker opens.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				refundReasonList = personalCenterHttpManager.getRefundType();
    			// Once the views are gone, the dialog is not stopped here.
    			if (isAlive) {
    				getActivity().runOnUiThread(new Runnable() {
    					
    					@Override
    					public void run() {
                            progressDialog.stopProgressDialog();
    						
    					}
    				});
				}
			}
		}).start();
	}
	
	private void sendApplyFund() {
        progressDialog = CustomProgressDialog.createDialog(mActivity);
        progressDialog.startProgressDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String detailsReasonString = detailsReasonEditText.getText().toString();
				// Sends the order code, refund type, chosen reason code, order status, the
				// logged-in user's code and the detail text, so Account.userbean must already be
				// set.
				final boolean isSuccess = personalCenterHttpManager.sendApplyRefund(orderCode,refundType,dealCause,orderStatus,
						Account.userbean.getUserCode(),detailsReasonString);
    			if (isAlive) {
    				getActivity().runOnUiThread(new Runnable() {
    					
    					@Override
    					public void run() {
                            progressDialog.stopProgressDialog();
                            if (isSuccess) {
                            	// On success the order screen registered under
                            	// MyOrderActivity.MyOrder is destroyed through ActivityTools, then
                            	// MyBackMoneyActivity starts and this activity finishes. On
                            	// failure only the progress dialog closes and the form stays as
                            	// filled.
                            	ActivityTools.destoryActivity(MyOrderActivity.MyOrder);
                            	Intent intent = new Intent();
                            	intent.setClass(getActivity(), MyBackMoneyActivity.class);
                            	getActivity().startActivity(intent);
                            	getActivity().finish();
							}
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
	}
	
	@Override
	public void onDestroyView() {
		 super.onDestroyView();
		 isAlive = false;
	}
	
	/**
	 * Opens the reason picker only once reasons are loaded. With an empty list the tap starts
	 * another fetch instead, and the user must tap again after it ends to see the dialog.
	 */
	public void showAlaterDilaog() {
    	if (refundReasonList.size() == 0) {
			getRefundType();
		}else{
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setTitle("选择退单原因");
            builder.setContentView(getContentView());
            mDialog = builder.create();
            mDialog.show();
		}
	}
	
	/**
	 * Builds the dialog body around the adapter created once in initView, filling it from
	 * refundReasonList. Tapping a row stores that entry's dictionary code as dealCause, shows its
	 * name in the reason label and dismisses mDialog, which showAlaterDilaog assigns right after
	 * this view is built.
	 */
	private View getContentView() {
        View dialogContentView = LayoutInflater.from(getActivity()).inflate(R.layout.common_listview, null);
        ListView mListView = (ListView) dialogContentView.findViewById(R.id.common_listvew);
        mListView.setAdapter(commonSimpleAdapter);
		commonSimpleAdapter.addAll(refundReasonList);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
       	    @Override
    		public void onItemClick(AdapterView<?> parent,
    				View view, int position, long id) {
       	    	dealCause = commonSimpleAdapter.getItem(position).getDicCode();
         	    refundReasonTextView.setText(commonSimpleAdapter.getItem(position).getDicName());
         	    mDialog.dismiss();
    		}
        });
        return dialogContentView;
    }



}
