/*
 * Builds the home tab of the main screen: a rotating banner, a notice line, a six-tile navigation
 * grid, several shortcut images and a paged list of recommended businesses. Once the view exists,
 * a location lookup chooses a region code and stores it in the static ssqjcode. That code drives
 * three background loads: banner ads, the notice and recommendations. Each load posts its result
 * back to the UI thread only while isAlive is true. Choosing a region in the title-bar dialog or
 * pulling the scroll view down reruns all three loads, while pulling up appends the next page of
 * recommendations. Visibility changes are broadcast on EventBus as HomePageChangeEvent tagged with
 * MAIN_HOME.
 */
package com.norbero.homecare.home;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.activities.activity.Activity_allowanceprogram_Webview;
import com.norbero.homecare.activities.activity.Activity_benefit_Webview;
import com.norbero.homecare.activities.activity.ElderlyEncyclopediasActivity;
import com.norbero.homecare.activities.activity.FinanceActivity;
import com.norbero.homecare.activities.activity.VolunteerRecruitmentActivity;
import com.norbero.homecare.adapter.HomeNavAdapter;
import com.norbero.homecare.adapter.HomeRecommendAdatper;
import com.norbero.homecare.baidumap.BaiduMapDataCallback;
import com.norbero.homecare.baidumap.LocationTools;
import com.norbero.homecare.business.activity.BusinessDetailsActivity;
import com.norbero.homecare.entity.ADInfo;
import com.norbero.homecare.entity.Area;
import com.norbero.homecare.entity.HomeNavEntity;
import com.norbero.homecare.entity.HomeRecommendEntity;
import com.norbero.homecare.entity.MainHomeNoticeData;
import com.norbero.homecare.event.HomePageChangeEvent;
import com.norbero.homecare.framework.widget.AreaChooseDialog.AreaMessageCallback;
import com.norbero.homecare.framework.widget.AreaChooseDialog.ChooseAreaDialogContentView;
import com.norbero.homecare.framework.widget.circleviewpage.CycleViewPager;
import com.norbero.homecare.framework.widget.circleviewpage.ViewFactory;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.framework.widget.dialog.CustomProgressDialog;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.norbero.homecare.framework.widget.pulltorefresh.PullToRefreshScrollView;
import com.norbero.homecare.framework.widget.view.dialog.SingChoiceDialog;
import com.norbero.homecare.home.activity.Home_filial_visit_activity;
import com.norbero.homecare.home.activity.Home_pension_credit_activity;
import com.norbero.homecare.home.activity.Home_the_family_nursing_home_activity;
import com.norbero.homecare.login.LoginHistoryManager;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.main.activity.DownLoadActivity;
import com.norbero.homecare.tools.AppUtil;
import com.norbero.homecare.utils.StringUtil;
import com.norbero.homecare.utils.SwitchAnimationUtil;
import com.norbero.homecare.utils.SwitchAnimationUtil.AnimationType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainHomeFragment extends BaseFragment{
	  /**
	   * Tag sent in every HomePageChangeEvent posted here, so subscribers can tell which page
	   * changed visibility.
	   */
	  public static String MAIN_HOME = "MAIN_HOME";
	  private View view;
	  private HomeNavAdapter homeNavAdapter;
	  private GridView convenientModualGridview;
	  private List<HomeNavEntity> defaultNavList =null;
	  private HomeHttpManager mainHomeHttpManager;
	  private PullToRefreshScrollView project_scrollview;
	  private HomeActivity homeActivity;
	  /**
	   * Banner entries from the latest advertisement load. The whole list is replaced on each
	   * load, and a placeholder entry is added when the server returns none, so initialize always
	   * finds a first and a last element.
	   */
	  private List<ADInfo> infos = new ArrayList<ADInfo>();
	  /**
	   * Image views handed to the cycle pager. initialize rebuilds this list on every banner load,
	   * adding two wrap-around copies to the real entries.
	   */
	  private List<ImageView> views = new ArrayList<ImageView>();
	  private TextView titleLeftTextView;
	  /**
	   * Holds whichever CustomDialog was shown most recently. Each show method overwrites it, and
	   * every button handler dismisses the dialog through this field.
	   */
	  private CustomDialog mDialog;
	  SingChoiceDialog Singdialog;
	  private  CycleViewPager cycleViewPager;
	  private ImageView activityGiftImageView;
	  private ImageView financeImageView;
	  private HomeRecommendAdatper homeRecommendAdapter;
	  private ListView recommendBussinessListvew;
	  private TextView noticeTextView;
	  private ImageView noticeImageView;
	  private MainHomeNoticeData mainHomeNoticeData;
	  /**
	   * Region code sent with every server request. It is static, so it survives re-creation of
	   * the fragment and is shared by all instances. The location callback or the region dialog
	   * sets it.
	   */
	  private static String ssqjcode="2201";//地区选择code
	  
	  private ImageView homeFamilyNursingHomeImageView;
	  private ImageView homeFilialVisitImageView;
	  private ImageView homePensionCreditImageView;
	  
	  /**
	   * Label ids for the navigation grid, matched by index with defaultNavImageId. Both arrays
	   * must keep the same length and order, because initView pairs them by index and
	   * navItemJumpToTarget assigns positions 0 to 5 in this same order.
	   */
	  private int [] defaultNavText={ R.string.home_nav_life_service,R.string.home_nav_safe_service,R.string.home_nav_activities_service,
				R.string.home_nav_pension_agency,R.string.home_nav_nav8,R.string.home_nav_call_service};
	  private int[] defaultNavImageId={R.drawable.home_nav_life_service,R.drawable.home_nav_safe_service,
			  R.drawable.home_nav_activities_service,R.drawable.home_nav_activity_gift,
			  R.drawable.home_nav_health_service,R.drawable.home_nav_activity_volunteer};
	  /**
	   * Gate for posting background results to the UI. It becomes true in onResume and when the
	   * fragment is shown, and false in onDestroyView, so a load that finishes after the view is
	   * gone skips its UI work.
	   */
	  private boolean isAlive = false;
      /**
       * Created lazily by the first recommendation load and reused after that.
       */
      private CustomProgressDialog progressDialog = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view=inflater.inflate(R.layout.home_main_home_fragment_layout, container, false);
		homeActivity=(HomeActivity) getActivity();
		homeNavAdapter=new HomeNavAdapter(getActivity());
		homeRecommendAdapter=new HomeRecommendAdatper(getActivity());
		defaultNavList=new ArrayList<HomeNavEntity>();
		initTitleBar("家人帮");
		initView();
		//有新版本时提示更新
		if(Account.homeCareUpdateInfo!=null&&Account.homeCareUpdateInfo.getVersion()>Account.homeCareApkInfo.getVersionCode()){
			showDownLoadOrUpdateDilaog("更新提醒",Account.homeCareUpdateInfo.getDescription(), Account.homeCareUpdateInfo.getUrl(), "HomeCare.apk");
		}
		return view;
	}
	/**
	 * The left text view acts as the region picker and also shows the current region name. The
	 * back arrow is hidden because this is a top-level page.
	 */
	public void initTitleBar(String title){
		//初始化标题栏
		TextView tv_title = (TextView) view.findViewById(R.id.titleText);
		titleLeftTextView=(TextView) view.findViewById(R.id.left_textview);
		titleLeftTextView.setVisibility(View.VISIBLE);
		titleLeftTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChooseAreaDilaog();
			}
		});
		ImageView imageView=(ImageView) view.findViewById(R.id.left_back_imageview);
		imageView.setVisibility(View.INVISIBLE);
		tv_title.setText(title);
	}
	
	
	/**
	 * Gets the shared HTTP manager first, because every load uses it. It then requests the device
	 * location, and all first loads run inside that callback, so nothing is fetched until a
	 * location answer arrives, even a null one.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		 mainHomeHttpManager=HomeHttpManager.getInstance(getActivity());
		//获取地区编号
		LocationTools locationTools=new LocationTools();
		locationTools.getLocationData(getActivity(), new BaiduMapDataCallback(){
			@Override
			public void callBackLocationArea(BDLocation mBdLocation) {
				// Chooses a region code by substring matches on the city name, tested in order.
				// The district test comes before the later city tests, so it wins over them. A
				// blank city name selects the broader two-digit code. A null location, or a city
				// matching no branch, keeps the previous ssqjcode and title text. For example, a
				// city containing the name tied to 2205 sets ssqjcode to "2205" and updates the
				// label.
				if(mBdLocation!=null){
					if(StringUtil.isNull(mBdLocation.getCity())){
						ssqjcode="22";
					}else if(mBdLocation.getCity().contains("长春")){
						ssqjcode="2201";
						titleLeftTextView.setText("长春市");
					}else if(mBdLocation.getDistrict().contains("梅河")){
						ssqjcode="220581";
						titleLeftTextView.setText("梅河口市");
					}else if(mBdLocation.getCity().contains("吉林")){
						ssqjcode="2202";
						titleLeftTextView.setText("吉林市");
					}else if(mBdLocation.getCity().contains("四平")){
						ssqjcode="2203";
						titleLeftTextView.setText("四平市");
					}else if(mBdLocation.getCity().contains("辽源")){
						ssqjcode="2204";
						titleLeftTextView.setText("辽源市");
					}else if(mBdLocation.getCity().contains("通化")){
						ssqjcode="2205";
						titleLeftTextView.setText("通化市");
					}else if(mBdLocation.getCity().contains("白山")){
						ssqjcode="2206";
						titleLeftTextView.setText("白山市");
					}else if(mBdLocation.getCity().contains("松原")){
						ssqjcode="2207";
						titleLeftTextView.setText("松原市");
					}else if(mBdLocation.getCity().contains("白城")){
						ssqjcode="2208";
						titleLeftTextView.setText("白城市");
					}else if(mBdLocation.getCity().contains("延边")){
						ssqjcode="2209";
						titleLeftTextView.setText("延边市");
					}
				}
				// Copying the code into Account.areaCode makes getRecommendData see matching
				// codes, so it treats this as no region change. The three loads then run on
				// separate threads and may finish in any order.
				Account.areaCode=ssqjcode;
				getAdvertisementList();
			    getNoticeData();
				getRecommendData(true);
			}
		});
	}
	/*
	 * 下拉刷新
	 */
	private void pullToRefresh() {
		if (project_scrollview != null) {

			project_scrollview
					.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							// The mode shows which end was pulled. Pulling from the start reloads
							// all three sections and resets recommendations to the first page;
							// pulling from the end only appends the next page of recommendations.
							if (project_scrollview.getCurrentMode() == Mode.PULL_FROM_START) {

								getAdvertisementList();
								getNoticeData();
								getRecommendData(true);

							} else if (project_scrollview.getCurrentMode() == Mode.PULL_FROM_END) {
								getRecommendData(false);
							}
						}
					});
		}
	}
	
	/**
	 * Fetches banner entries off the main thread, then rebuilds the banner on the UI thread if the
	 * fragment is still alive. configImageLoader runs before initialize, so the image loader is
	 * set up before the new banner views request their images.
	 */
	private void getAdvertisementList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				infos=mainHomeHttpManager.getAdvertisementData("100715229748db8", "3");
				if (isAlive) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// With an empty result, one entry with an empty upload code is added.
							// This lets initialize index the first and last items and shows a
							// single banner slot instead of failing.
							if (infos.size()<1) {
								ADInfo adInfo=new ADInfo();
								adInfo.setUploadCode("");
								infos.add(adInfo);
							}
							configImageLoader();
							initialize();
						}
					});
				}
			}
		}).start();
	}
	
	private void initView(){
		// The banner pager is a child fragment added through the activity's fragment manager into
		// the top frame layout, not through this fragment's own manager.
		cycleViewPager = new CycleViewPager();
		if(!cycleViewPager.isAdded()){
			getActivity().getSupportFragmentManager().beginTransaction().add(R.id.image_top_framelayout, cycleViewPager).commit();
		}
		project_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.project_scrollview);
		pullToRefresh();
		convenientModualGridview=(GridView) view.findViewById(R.id.convenient_modual_gridview);
		convenientModualGridview.setAdapter(homeNavAdapter);
		// Grid taps are dispatched by position alone, so a tile's action depends on its place in
		// the default arrays.
		convenientModualGridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				navItemJumpToTarget(position);
			}
		});
		homeFamilyNursingHomeImageView=(ImageView) view.findViewById(R.id.home_the_family_nursing_home);
		homeFilialVisitImageView=(ImageView) view.findViewById(R.id.home_filial_visit);
		homePensionCreditImageView=(ImageView) view.findViewById(R.id.home_pension_credit);
		
		homeFamilyNursingHomeImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),Home_the_family_nursing_home_activity.class);
				startActivity(intent);
			}
		});
		
		homeFilialVisitImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),Home_filial_visit_activity.class);
				startActivity(intent);
			}
		});
		
		homePensionCreditImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),Home_pension_credit_activity.class);
				startActivity(intent);
			}
		});
		
		//活动有礼
		activityGiftImageView=(ImageView) view.findViewById(R.id.home_activity_gift_imageview);
		activityGiftImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent giftIntent=new Intent();
        		giftIntent.setClass(getActivity(), ElderlyEncyclopediasActivity.class);
        		giftIntent.putExtra("type", "10");
        		giftIntent.putExtra("name", "活动有礼");
        		getActivity().startActivity(giftIntent);
			}
		});
		financeImageView=(ImageView) view.findViewById(R.id.home_finance_imageview);
		financeImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent financeIntent=new Intent();
				financeIntent.setClass(getActivity(), FinanceActivity.class);
				getActivity().startActivity(financeIntent);
			}
		});
		// Recommended businesses come from getRecommendData, which appends pages of five through
		// the adapter.
		recommendBussinessListvew=(ListView)	view.findViewById(R.id.recommend_bussiness_listvew);
		recommendBussinessListvew.setAdapter(homeRecommendAdapter);
		recommendBussinessListvew.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the tapped business's fields into extras under string-literal keys. A
				// renamed key must also be changed wherever the extra is read.
				Intent intent=new Intent();
				intent.setClass(getActivity(), BusinessDetailsActivity.class);
				intent.putExtra("ID", homeRecommendAdapter.getItem(position).getId());
				intent.putExtra("Name", homeRecommendAdapter.getItem(position).getName());
				intent.putExtra("ImageUrl", homeRecommendAdapter.getItem(position).getImageUrl());
				intent.putExtra("StartingPrice", homeRecommendAdapter.getItem(position).getStartingPrice());
				intent.putExtra("DeilveryMoney", homeRecommendAdapter.getItem(position).getDeilveryMoney());
				intent.putExtra("StartTime", homeRecommendAdapter.getItem(position).getStartTime());
				intent.putExtra("EndTime", homeRecommendAdapter.getItem(position).getEndTime());
				intent.putExtra("DeilveryTime", homeRecommendAdapter.getItem(position).getDeilveryTime());
				intent.putExtra("AllianceCode", homeRecommendAdapter.getItem(position).getAllianceCode());
				getActivity().startActivity(intent);
			}
		});
		noticeTextView=(TextView) view.findViewById(R.id.notice_content);
		noticeTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Nothing happens until notice data with a non-empty sign-up flag has loaded. A
				// flag of "1" opens one web screen and any other value opens the other; both
				// receive the notice id and a fixed title.
				if(mainHomeNoticeData!=null&&!StringUtil.isNull(mainHomeNoticeData.getIsSignUp())){
					if(StringUtil.eq("1", mainHomeNoticeData.getIsSignUp())){
						intent.setClass(getActivity(), Activity_benefit_Webview.class);
					}else{
						intent.setClass(getActivity(), Activity_allowanceprogram_Webview.class);
					}
					intent.putExtra("id",mainHomeNoticeData.getId() );
					intent.putExtra("title", "家人帮头条");
					getActivity().startActivity(intent);
				}
			}
		});
		noticeImageView=(ImageView) view.findViewById(R.id.notice_pic);
		// The cast requires the notice icon's layout background to be an AnimationDrawable. The
		// frame animation and an alpha switch animation then run on the same view.
		AnimationDrawable animationDrawable = (AnimationDrawable) noticeImageView.getBackground();
		animationDrawable.start();
		new SwitchAnimationUtil().startAnimation(noticeImageView, AnimationType.ALPHA);
		//navGridview数据加载
		for (int	 i = 0; i < defaultNavImageId.length; i++) {
			HomeNavEntity homeNavEntity=new HomeNavEntity();
			homeNavEntity.setId(defaultNavImageId[i]);
			homeNavEntity.setText(getActivity().getString(defaultNavText[i]));
			defaultNavList.add(homeNavEntity);
		}
		homeNavAdapter.addAll(defaultNavList);
	}
	protected String getPackageName() {
		return null;
	}
	/**
	 * 功能：根据导航项的位置跳转
	 * @param position
	 */
	private	void navItemJumpToTarget(int position){
		switch (position) {
		case 0:
			//生活服务
			Intent itLife=new Intent();
			itLife.setClass(getActivity(), ElderlyEncyclopediasActivity.class);
			itLife.putExtra("type", "4");
			itLife.putExtra("name", "生活服务");
			getActivity().startActivity(itLife);
			break;
		case 1:
			//安居护卫
			if(AppUtil.isAPKAvilible(getActivity(), "com.why.jjyl.secure")){
				if(Account.userbean==null){
					jumpToLogin();
				}else{
					//检测安居护卫是不是有更新，有则提示
					if(Account.homeCareSecureUpdateInfo!=null&&Account.homeCareSecureApkInfo!=null
							&&Account.homeCareSecureUpdateInfo.getVersion()>Account.homeCareSecureApkInfo.getVersionCode()){
						showSecureUpdataOrStartDilaog("更新提醒",Account.homeCareSecureUpdateInfo.getDescription(),Account.homeCareSecureUpdateInfo.getUrl(), "HomeCareSecure");
					}else{
						Intent intent=new Intent(Intent.ACTION_MAIN);
						//设置跳转页面的类别
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						//传递账号和密码
						intent.putExtra("account",Account.userbean.getPhone());
						intent.putExtra("password",LoginHistoryManager.getHistoryPassword(getActivity()));
						ComponentName cn=	new ComponentName("com.why.jjyl.secure","com.why.jjyl.secure.mainpage.MainActivity");
						intent.setComponent(cn);
						getActivity().startActivity(intent);
					}
				}
			}else{
				if(Account.homeCareSecureUpdateInfo==null){
					Toast.makeText(getActivity(), "没有检测到居家养老摄像机安装包，请去官网下载", Toast.LENGTH_LONG).show();
				}else{
					showDownLoadOrUpdateDilaog("下载提示", "是否下载居家养老摄像机软件？", Account.homeCareSecureUpdateInfo.getUrl(), "HomeCareSecure.apk");
				}
			}
			break;
		case 2:
			//跳转到活动
			homeActivity.changePage(ActivitiesFragment.ACTIVITIES);
			break;
		case 3:
			//养老机构
			Intent agencyIntent=new Intent();
			agencyIntent.setClass(getActivity(), ElderlyEncyclopediasActivity.class);
			agencyIntent.putExtra("type", "3");
			agencyIntent.putExtra("name", "养老机构");
			getActivity().startActivity(agencyIntent);
			break;
		case 4:
			//养老百科
			   Intent encyclopediaIntent=new Intent();
			   encyclopediaIntent.setClass(getActivity(), ElderlyEncyclopediasActivity.class);
			   encyclopediaIntent.putExtra("type", "1");
			   encyclopediaIntent.putExtra("name", "养老百科");
			   getActivity().startActivity(encyclopediaIntent);
			break;
		case 5:
			//跳转到志愿招募
			Intent volunteerIntent=new Intent();
			volunteerIntent.setClass(getActivity(), VolunteerRecruitmentActivity.class);
			volunteerIntent.putExtra("name", "志愿招募");
			getActivity().startActivity(volunteerIntent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		isAlive = true;
        EventBus.getDefault().post(new HomePageChangeEvent(MAIN_HOME, true));
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(hidden){
			project_scrollview.onRefreshComplete();
            EventBus.getDefault().post(new HomePageChangeEvent(MAIN_HOME, false));
		}else{
			isAlive = true;
            EventBus.getDefault().post(new HomePageChangeEvent(MAIN_HOME, true));
		}
	}
	//获取消息
	private void getNoticeData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mainHomeNoticeData=mainHomeHttpManager.getMainHomeNoticeData(ssqjcode);
				if (isAlive) {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(StringUtil.isNull(mainHomeNoticeData.getTitle())){
								noticeTextView.setText("家人帮头条");
							}else{
								noticeTextView.setText(mainHomeNoticeData.getTitle());
							}
							
						}
					});
				}
			}
		}).start();
	}
	//获取推荐商家列表
	private void getRecommendData(boolean isFromTop){
		// Ends the pull gesture at once; the progress dialog takes its place while the page loads.
		project_scrollview.onRefreshComplete();
        if(progressDialog==null) progressDialog = CustomProgressDialog.createDialog(mActivity);
        progressDialog.startProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
			    String	beginNum="0";
			    // This check runs on the worker thread, so it compares whatever ssqjcode holds
			    // when the thread starts, not when the method was called.
			    if(StringUtil.eq(Account.areaCode, ssqjcode)){
			    	if(StringUtil.eq(homeRecommendAdapter.getCount()%5,0)){
			    		beginNum=String.valueOf(homeRecommendAdapter.getCount());
			    	}else{
			    		beginNum=String.valueOf(homeRecommendAdapter.getCount()+5);
			    	}
			    	
			    }else{
			    	Account.areaCode=ssqjcode;
			    }
			    if(isFromTop){
			    	beginNum="0";
			    }
				final List<HomeRecommendEntity>  recommendList=mainHomeHttpManager.getMainHomeRecomendData(ssqjcode, "5", beginNum);
				if (isAlive) {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The dialog is stopped and results are added only when isAlive was
							// true at the time the request returned.
							progressDialog.stopProgressDialog();
					    	homeRecommendAdapter.addAll(recommendList, isFromTop);

						}
					});
				}
			}
		}).start();
	}
	@Override
	public void onPause() {
		super.onPause();
		project_scrollview.onRefreshComplete();
		EventBus.getDefault().post(new HomePageChangeEvent(MAIN_HOME, false));
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.isAlive = false;
	}
	
    private void initialize() {
      	views.clear();
		views.add(ViewFactory.getImageView(getActivity(), "http://"+infos.get(infos.size() - 1).getUploadCode().replaceAll("\\\\", "/")));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(getActivity(),"http://"+infos.get(i).getUploadCode().replaceAll("\\\\", "/")));
		}
		views.add(ViewFactory.getImageView(getActivity(), "http://"+infos.get(0).getUploadCode().replaceAll("\\\\", "/")));
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(3000);
		cycleViewPager.setIndicatorCenter();
    }
    
    /**
     * Initializes the global ImageLoader singleton with stub, empty and failure drawables, memory
     * and disk caching, MD5-hashed cache file names and reduced thread priority. LIFO order loads
     * the most recently requested images first. This runs on every banner load.
     */
    private void configImageLoader(){
      		@SuppressWarnings("deprecation")
      		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)          //设置图片下载期间显示的图片
      				.showImageForEmptyUri(R.drawable.icon_empty)  //设置图片Uri为空或是错误的时候显示的图片
      				.showImageOnFail(R.drawable.icon_error)       //设置图片加载或解码过程中发生错误显示的图片      
      				.cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
      				.cacheOnDisc(true)                          //设置下载的图片是否缓存在SD卡中
      				.build();                        //创建配置过得DisplayImageOption对象
      		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
      				.defaultDisplayImageOptions(options)
      				.threadPriority(Thread.NORM_PRIORITY - 2)
      				.denyCacheImageMultipleSizesInMemory()
      				.discCacheFileNameGenerator(new Md5FileNameGenerator())
      				.tasksProcessingOrder(QueueProcessingType.LIFO)
      				.build();
      		ImageLoader.getInstance().init(config);
      	}
      	/**
      	 * In cycle mode the index is shifted down by one to allow for the leading wrap-around copy
      	 * added by initialize.
      	 */
      	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

      		@Override
      		public void onImageClick(ADInfo info, int position, View imageView) {
      			if (cycleViewPager.isCycle()) {
      				position = position - 1;
      				
      				
      			}
      		}
      	};
      	/**
      	 * Picking an area updates the title, stores the area in Account.area, sets ssqjcode,
      	 * dismisses the dialog and reruns all three loads. Account.areaCode is left unchanged
      	 * here, so the recommendation load sees a region change and syncs it; the offset stays 0
      	 * because isFromTop is true.
      	 */
      	public void showChooseAreaDilaog(){
      		ChooseAreaDialogContentView chooseAreaDialogContentView=ChooseAreaDialogContentView.getInstance(getActivity());
      		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
      		builder.setTitle("请选择区域");
      		builder.setContentView(chooseAreaDialogContentView.getAreaContentView(new AreaMessageCallback() {
				@Override
				public void callBackChooseArea(Area currentArea) {
					titleLeftTextView.setText(currentArea.getSsqjName());
					//保存所选地区
					Account.area=currentArea;
					ssqjcode=currentArea.getSsqjCode();
					mDialog.dismiss();
					
					getAdvertisementList();
				    getNoticeData();
					getRecommendData(true);
				}
			}));
      		mDialog=builder.create();
      		mDialog.show();
      	}
      	/**
      	 * Confirming starts DownLoadActivity with the URL and the apk file name to save. Either
      	 * button closes the dialog through mDialog, which must still refer to this dialog.
      	 */
      	public void showDownLoadOrUpdateDilaog(String title,String message,String url,String apkName){
      		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
      		builder.setTitle(title);
      		builder.setMessage(message);
      		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
			        Intent downloadIntent=new Intent();
					downloadIntent.setClass(getActivity(),DownLoadActivity.class);
					downloadIntent.putExtra("apkName", apkName);
					downloadIntent.putExtra("url", url);
					getActivity().startActivity(downloadIntent);
					mDialog.dismiss();
				}
			});
      		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mDialog.dismiss();
				}
			});
      		mDialog=builder.create();
      		mDialog.show();
      	}
      	/**
      	 * Matches the download dialog except for the cancel button, which skips the update and
      	 * launches the installed companion app with the user's phone and stored password. That
      	 * path needs Account.userbean, which the only shown caller has already checked.
      	 */
      	public void showSecureUpdataOrStartDilaog(String title,String message,String url,String apkName){
      		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
      		builder.setTitle(title);
      		builder.setMessage(message);
      		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent downloadIntent=new Intent();
					downloadIntent.setClass(getActivity(),DownLoadActivity.class);
					downloadIntent.putExtra("apkName", apkName);
					downloadIntent.putExtra("url", url);
					getActivity().startActivity(downloadIntent);
					mDialog.dismiss();
				}
			});
      		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					   mDialog.dismiss();
					   Intent intent=new Intent(Intent.ACTION_MAIN);
					   //设置跳转页面的类别
					   intent.addCategory(Intent.CATEGORY_LAUNCHER);
					   //传递账号和密码
					   intent.putExtra("account",Account.userbean.getPhone());
					   intent.putExtra("password",LoginHistoryManager.getHistoryPassword(getActivity()));
					   ComponentName cn=	new ComponentName("com.why.jjyl.secure","com.why.jjyl.secure.mainpage.MainActivity");
					   intent.setComponent(cn);
					   startActivity(intent);
				}
			});
      		mDialog=builder.create();
      		mDialog.show();
      	}
      	
      	/**
      	 * Opens the login screen, used when tile 1 is tapped with no logged-in user.
      	 */
      	private void jumpToLogin() {
    		Intent it = new Intent();
    		it.setClass(getActivity(), LoginActivity.class);
    		startActivity(it);
    	}
}
