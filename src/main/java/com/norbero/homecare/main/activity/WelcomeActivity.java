/*
 * Splash screen that records the installed version of this app and of "com.why.jjyl.secure" into
 * Account, shows the version and fades in the image. It also configures Baidu statistics and
 * starts background threads that fetch update files, a KRD URL and the message-verification flag,
 * and logs in with saved credentials if there are any. Three seconds after creation the handler
 * checks the network. With a connection it opens HomeActivity and finishes; without one it shows a
 * notice screen whose image retries the check on tap. The background results go into static
 * Account fields and are not awaited, so HomeActivity may start before they arrive.
 */
package com.norbero.homecare.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.entity.APKInfo;
import com.norbero.homecare.home.HomeActivity;
import com.norbero.homecare.home.HomeHttpManager;
import com.norbero.homecare.login.LoginHistoryManager;
import com.norbero.homecare.login.LoginHttpManager;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.netApi.NetApi;
import com.norbero.homecare.tools.AppUtil;
import com.norbero.homecare.utils.ViewUtils;

public class WelcomeActivity extends BaseActivity implements Animation.AnimationListener {

	private ImageView imageView = null;
	private Animation alphaAnimation = null;

	public static String versionName = null;
	private TextView version_code = null;
	
	private Context mContext;
	
	private LoginHttpManager loginHttpManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		ViewUtils.inject(this);
		
		mContext = this;
		version_code = (TextView) findViewById(R.id.version_code);
		PackageManager pm = this.getPackageManager();
		PackageInfo homeCarePinfo = null;
		try {
			homeCarePinfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			
			APKInfo homeCareApkInfo = new APKInfo();
			homeCareApkInfo.setAppVersionName(homeCarePinfo.versionName);
			homeCareApkInfo.setVersionCode(homeCarePinfo.versionCode);
			Account.homeCareApkInfo = homeCareApkInfo;
			
			// The secure app's info is recorded only when that package is installed. Otherwise
			// Account.homeCareSecureApkInfo keeps its previous value.
			if(AppUtil.isAPKAvilible(this, "com.why.jjyl.secure")){
				PackageInfo homeCareSecurePinfo = pm.getPackageInfo("com.why.jjyl.secure", PackageManager.GET_CONFIGURATIONS);
				APKInfo homeCareSecureApkInfo = new APKInfo();
				homeCareSecureApkInfo.setAppVersionName(homeCareSecurePinfo.versionName);
				homeCareSecureApkInfo.setVersionCode(homeCareSecurePinfo.versionCode);
				Account.homeCareSecureApkInfo = homeCareSecureApkInfo;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version_code.setText("V" + homeCarePinfo.versionName);
		imageView = (ImageView) findViewById(R.id.welcome_image_view);
		alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha);
		alphaAnimation.setFillEnabled(true);
		// Keeps the image at the animation's final alpha after the animation ends, instead of
		// reverting it.
		alphaAnimation.setFillAfter(true);
		imageView.setAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(this);

		loginHttpManager = LoginHttpManager.getInstance(this);

		// The handler ignores the message code, so only the 3000 ms delay matters.
		handler.sendEmptyMessageDelayed(2, 3 * 1000);

		// 百度统计
		// 设置session超时的间隔时间
		StatService.setSessionTimeOut(30);
		// 设置日志发送的延迟时间
		StatService.setLogSenderDelayed(0);
		// 设置日志发送策略
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, true);
		//是否在控制台打印日志输出
		StatService.setDebugOn(true);
		
		// Each call only starts a thread and returns immediately. Their order here does not order
		// their results.
		getHomeCareUpdateData();
		getHomeCareSecureUpdateData();
		getKrdUrl();
		
		getIsUseMessageIdentify();
		
		// The return value of getLoginData is not used here; any effect of the login happens
		// inside LoginHttpManager.
		if(LoginHistoryManager.isHistoryLoginComplete(this)){
			login();
		}
	}
	
	private void login(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				loginHttpManager.getLoginData(LoginHistoryManager.getHistoryPhoneNum(WelcomeActivity.this), LoginHistoryManager.getHistoryPassword(WelcomeActivity.this));
			}
		}).start();
	}
	
	private void getKrdUrl(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				HomeHttpManager homeHttpManager = HomeHttpManager.getInstance(WelcomeActivity.this);
				String KRDURLString = homeHttpManager.getKrdUrl();
				// Written from the worker thread whenever the request completes, which may be
				// after HomeActivity is already open.
				Account.KRDURLString = KRDURLString;
			}
		}).start();
	}
	
	private void getIsUseMessageIdentify(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginHttpManager loginHttpManager = LoginHttpManager.getInstance(WelcomeActivity.this);
				String isUseMessageIdentfy = loginHttpManager.getIsUseMessageIdentify();
				Account.isUseMessageIdentfy = isUseMessageIdentfy;
			}
		}).start();
	}
	
	public void getHomeCareUpdateData(){
		new Thread(new Runnable() {
			public void run () {
				// The path is appended directly, so it relies on COMMON_MAIN ending with "/".
				UpDateHttpManager.GetHomeCareAPKInfoHtml(NetApi.COMMON_MAIN+"jjyl/mobile_version.xml");
			 }
		}).start();
	}
	
	public void getHomeCareSecureUpdateData(){
		new Thread(new Runnable() {
			public void run () {
				UpDateHttpManager.GetHomeCareSecureAPKInfoHtml(NetApi.COMMON_MAIN+"jjyl/mobile_ys_version.xml");
			 }
		}).start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may change
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (AppUtil.getNetworkState(mContext) != AppUtil.NETWORK_STATE_NONE) {
				WelcomeActivity.this
						.startActivity(new Intent(WelcomeActivity.this,
								HomeActivity.class));
				WelcomeActivity.this.finish();
			} else {
				// Replaces the splash layout. Only a tap on the image re-checks the network;
				// nothing retries automatically.
				setContentView(R.layout.no_wifi_notice);
				ImageView iv_wifi_none = (ImageView) findViewById(R.id.iv_wifi_none);
				iv_wifi_none.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (AppUtil.getNetworkState(mContext) != AppUtil.NETWORK_STATE_NONE) {
							WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this,
									HomeActivity.class));
							WelcomeActivity.this.finish();
						} else {
							Toast.makeText(mContext, "网络不给力呀！",Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	};
	
	/**
	 * Formats seconds the same way as DownLoadActivity.formatTime: 75 gives "1min 15s".
	 */
	public static String formatTime(int time) {
		if (time < 60)
			return (time + "s");
		else
			return (time / 60 + "min " + time % 60 + "s");
	}

	/**
	 * The three animation callbacks are empty; they exist because the activity implements
	 * AnimationListener.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
