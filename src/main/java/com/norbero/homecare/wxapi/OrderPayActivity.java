/*
 * Payment screen for one work order. It shows the title, amount and code from the launching
 * Intent, then on a background thread asks PaymentHttpManager for the Alipay order string for that
 * order and the current user. The pay button stays visible only if that string is non-empty.
 * Tapping it runs PayTask on a worker thread and posts the raw result to mHandler. mHandler parses
 * the result with PayResult and opens ZfbResultActivity with a status of "9000", "8000" or "0".
 */
package com.norbero.homecare.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.pay.PayResult;
import com.norbero.homecare.pay.SignUtils;
import com.norbero.homecare.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class OrderPayActivity extends BaseActivity{
	
	private String payInfo;
	private PaymentHttpManager paymentHttpManager;
	private String workOrderCode;
	
	/**
	 * Message codes for mHandler: SDK_PAY_FLAG carries the PayTask result string, and
	 * SDK_CHECK_FLAG carries a value that is only shown as a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;//支付宝
	private static final int SDK_CHECK_FLAG = 2;//支付宝
	public static final int COUPON = 1;//接收优惠券传递回来的值
	public static final String copon_value = "copon_value";//优惠券传递的key
	//商户PID
	public static String PARTNER = null;
	//商户收款账号
	public static String SELLER =  null;
	public static String WALL_MSG=null;
	
	//商户私钥
	public static String RSA_PRIVATE = null;
	//支付宝公钥
	public static String RSA_PUBLIC = null;
	public static String mflowId=null;//交易流水号
	public static String mtotalFee=null;
	private String mresult=null;
	private String prodId=null;
	public static String coponResult=null;//优惠券返回的值
	private boolean zfb_usefull=false;
	private TextView orderTitle;
	private TextView orderAmount;
	private TextView orderCode;
	private Button certainPayButton;// 确定支付
	
	private IWXAPI api;
	
	private CustomProgressDialog progressDialog = null;

	//支付宝回调handler的设置
	
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Map<String, Activity> activityMap = new HashMap<String, Activity>();
					activityMap.put("name", OrderPayActivity.this);
					Intent intent = new Intent(OrderPayActivity.this, ZfbResultActivity.class);
					intent.putExtra("resultStatus", "9000");
					startActivity(intent);
					// Only success closes this screen; after a pending or failed result it remains
					// under the result screen so the user can go back and pay again.
					OrderPayActivity.this.finish();
					} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Intent intent = new Intent(OrderPayActivity.this, ZfbResultActivity.class);
						intent.putExtra("resultStatus", "8000");
						startActivity(intent);
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Intent intent = new Intent(OrderPayActivity.this, ZfbResultActivity.class);
						// Every status other than "9000" and "8000" collapses to "0", which
						// ZfbResultActivity renders as a failure.
						intent.putExtra("resultStatus", "0");
						startActivity(intent);
						
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(OrderPayActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay);
		paymentHttpManager = PaymentHttpManager.getInstance(this);
		workOrderCode = getIntent().getStringExtra("workOrderCode");
		// initView must run before get_alipapy_data, because the loader's UI callback changes
		// certainPayButton's visibility and needs the view already bound.
		initView();
		initTitleBar("付款");
		get_alipapy_data();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	private void initView() {
		api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.appid));
		
		orderTitle = (TextView) super.findViewById(R.id.order_title);
		orderAmount = (TextView) super.findViewById(R.id.order_amount);
		orderCode = (TextView) super.findViewById(R.id.order_code);
		
		// Each extra is shown only when StringUtil.isNotNull accepts it; otherwise the layout's
		// default text stays.
		if (StringUtil.isNotNull(getIntent().getStringExtra("businessName"))) {
			orderTitle.setText(getIntent().getStringExtra("businessName"));
		}
		if(StringUtil.isNotNull(getIntent().getStringExtra("payMoney"))){
			// The amount is shown exactly as received, prefixed with the yuan sign, with no
			// formatting or rounding.
			orderAmount.setText("￥"+(getIntent().getStringExtra("payMoney")));
		}
		if(StringUtil.isNotNull(getIntent().getStringExtra("workOrderCode"))){
			orderCode.setText(getIntent().getStringExtra("workOrderCode"));
		}

		certainPayButton = (Button) super.findViewById(R.id.certain_pay_button);
		certainPayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				pay();
			}
		});
	}
	
	/**
	 * 调用支付宝支付
	 */
	public void pay() {
		// pay() sends whatever payInfo holds; the loader hides the button when payInfo came back
		// empty, so a tap normally follows a successful fetch.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the out trade number. 生成商户订单号
	 * 
	 */
	public String getOutTradeNo() {
		// The key is the month-to-second timestamp followed by a random int, cut to 15 characters;
		// for example "0312143005" plus "123456789" gives "031214300512345". Because nextInt may
		// be negative, a '-' can follow the timestamp.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		java.util.Date date = new java.util.Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// The signature is computed twice, once for the log line and once for the return value,
		// both with the static RSA_PRIVATE key.
		System.out.println("SignUtils.sign(content, RSA_PRIVATE):"+SignUtils.sign(content, RSA_PRIVATE));
		return SignUtils.sign(content, RSA_PRIVATE);
		
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Returned in quoted key="value" form so it can be appended to an order string.
		return "sign_type=\"RSA\"";
	}
	
	
	private void initTitleBar(String title) {
		TextView tv_title = (TextView) super.findViewById(R.id.titleText);
		ImageView leftBackImageView = (ImageView) super.findViewById(R.id.left_back_imageview);
		leftBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText(title);
	}
	
	private void get_alipapy_data() {
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.startProgressDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// This runs on the worker thread and writes the payInfo field, which the posted
				// Runnable then reads on the UI thread; Account.userbean must already be set.
				payInfo = paymentHttpManager.getAlipayData(workOrderCode, Account.userbean.getUserCode());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is stopped on every path, including when the request failed
						// and payInfo is null.
						progressDialog.stopProgressDialog();
						if (StringUtil.isNull(payInfo)) {
							certainPayButton.setVisibility(View.GONE);
						} else {
							certainPayButton.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}).start();
	}
	
	
	private void get_wx_data() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}
	

}
