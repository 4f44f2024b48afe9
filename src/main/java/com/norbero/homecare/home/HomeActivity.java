/*
 * Hosts four tab fragments in one container and switches between them with hide and show
 * transactions, so each fragment keeps its views between visits. Bottom button clicks go through
 * changePage to changeFragment, which adds a fragment on its first visit and hides the current
 * one. The fragments post HomePageChangeEvent when shown, hidden or paused, and this activity,
 * registered with EventBus only while resumed, restyles the matching button. The back key must be
 * pressed twice within two seconds to exit.
 */
package com.norbero.homecare.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.event.HomePageChangeEvent;
import com.norbero.homecare.main.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * home页面
 */
public class HomeActivity extends BaseActivity {
	private Button tableMainHomeButton;
	private Button tableBussinessButton;
	private Button tableActivitiesButton;
	private Button tablePersonalButton;
	/**
	 * The fragment now on screen; changeFragment hides it before showing another.
	 */
	private Fragment currentFragment; // 当前显示的fragment;

	/**
	 * One instance of each tab is created with the activity and reused for its whole lifetime.
	 */
	private MainHomeFragment mainHomeFragment = new MainHomeFragment();
	private BussinessFragment bussinessFragment = new BussinessFragment();
	private ActivitiesFragment activitiesFragment = new ActivitiesFragment();
	private PersonalFragment personalFragment = new PersonalFragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tabs are this activity's own fields, added by initTable and changePage: restored
		// copies would stand beside them.
		super.onCreate(null);
		setContentView(R.layout.home_activity_layout);
		tableMainHomeButton = (Button) super
				.findViewById(R.id.main_home_button);
		tableBussinessButton = (Button) super
				.findViewById(R.id.bussiness_button);
		tableActivitiesButton = (Button) super
				.findViewById(R.id.activities_button);
		tablePersonalButton = (Button) super
				.findViewById(R.id.personal_button);

		initListeners();
		initTable();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onEventMainThread receives events only while registered, between this call and the one
		// in onPause.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	private void initListeners() {
		tableMainHomeButton.setOnClickListener(onClick);
		tableBussinessButton.setOnClickListener(onClick);
		tableActivitiesButton.setOnClickListener(onClick);
		tablePersonalButton.setOnClickListener(onClick);
	}

	private void initTable() {
		if (mainHomeFragment == null) {
			mainHomeFragment = new MainHomeFragment();
		}
		// The main tab is the starting page; currentFragment is set only when it is added here.
		if (!mainHomeFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.home_fragment_content, mainHomeFragment)
					.commit();
		
		currentFragment = mainHomeFragment;
		}
	}

	/**
	 * 底部button按钮响应类
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_home_button:// 首页

				changePage(MainHomeFragment.MAIN_HOME);
				break;
			case R.id.bussiness_button:// 商家

				changePage(BussinessFragment.BUSSINESS);
				break;
			case R.id.activities_button:// 活动

				changePage(ActivitiesFragment.ACTIVITIES);
				break;
			case R.id.personal_button:// 个人

				changePage(PersonalFragment.PERSONAL);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 切换fragment
	 * 
	 * @param which
	 *            要显示的fragment名称
	 */
	public void changePage(String which) {
		Fragment toShow = null;
		// A name matching none of the first three opens the personal tab.
		if (which.equals(MainHomeFragment.MAIN_HOME)) {
			toShow = mainHomeFragment;
		} else if (which.equals(BussinessFragment.BUSSINESS)) {
			toShow = bussinessFragment;
		} else if (which.equals(ActivitiesFragment.ACTIVITIES)) {
			toShow = activitiesFragment;
		} else {
			toShow = personalFragment;
		}
		changeFragment(toShow);
	}

	/**
	 * 切换fragment
	 */
	private void changeFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		// Tapping the tab already shown does nothing.
		if (currentFragment != fragment) {
			// A first visit adds the fragment, creating its views; later visits show it, which
			// calls its onHiddenChanged(false).
			if (!fragment.isAdded()) {
				fm.beginTransaction()
						.hide(currentFragment)
						.add(R.id.home_fragment_content, fragment)
						.commit();
			} else {
				
				fm.beginTransaction().hide(currentFragment).show(fragment)
						.commit();
			}
			currentFragment = fragment;
		}
	}

	/**
	 * 根据fragment的显示状态更新底部按钮样式
	 */
	public void onEventMainThread(HomePageChangeEvent event) {
		// The style follows the fragment's own isAdded and isHidden state, not the event's
		// boolean, so the event only says which button to recheck.
		if (event.getAction().equals(MainHomeFragment.MAIN_HOME)) {// 首页
			if (!mainHomeFragment.isAdded() || mainHomeFragment.isHidden()) {
				
				tableMainHomeButton.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.home_table_main_normal), null, null);
				tableMainHomeButton.setTextColor(getResources().getColor(R.color.gray_text_bottom));
			} else {
				tableMainHomeButton.setCompoundDrawablesWithIntrinsicBounds(null, 
						getResources().getDrawable(R.drawable.home_table_main_selected), null,  null);
				tableMainHomeButton.setTextColor(getResources().getColor(R.color.green_text_bottom));
			}
			
		} else if (event.getAction().equals(BussinessFragment.BUSSINESS)) {// 商家
			if (!bussinessFragment.isAdded() || bussinessFragment.isHidden()) {
				tableBussinessButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_table_business_normal), null, null);
				tableBussinessButton.setTextColor(getResources().getColor(R.color.gray_text_bottom));
			} else {
				tableBussinessButton.setCompoundDrawablesWithIntrinsicBounds(null,  getResources().getDrawable(R.drawable.home_table_business_selected), null, null);
				tableBussinessButton.setTextColor(getResources().getColor(R.color.green_text_bottom));
			}
			
		} else if (event.getAction().equals(ActivitiesFragment.ACTIVITIES)) {// 活动
			if (!activitiesFragment.isAdded() || activitiesFragment.isHidden()) {
				tableActivitiesButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_table_activities_normal), null, null);
				tableActivitiesButton.setTextColor(getResources().getColor(R.color.gray_text_bottom));
			} else {
				tableActivitiesButton.setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.home_table_activities_selected), null,null);
				tableActivitiesButton.setTextColor(getResources().getColor(R.color.green_text_bottom));
			}
			
		} else {
			if (!personalFragment.isAdded() || personalFragment.isHidden()) {//个人
				tablePersonalButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_table_personal_normal), null, null);
				tablePersonalButton.setTextColor(getResources().getColor(R.color.gray_text_bottom));
			} else {
				tablePersonalButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_table_personal_selected), null, null);
				tablePersonalButton.setTextColor(getResources().getColor(R.color.green_text_bottom));
			}
			
		}
	}
	
	/**
	 * Time of the last back press that showed the hint; starting at 0 makes the first press always
	 * show it.
	 */
	long exitTime = 0;

	/**
	 * 两次退出
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		boolean ret = true;
		// Every back event except ACTION_UP is consumed here; the key-up event and other keys go
		// to the default handling.
		if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK
				&& event.getAction() != android.view.KeyEvent.ACTION_UP) {
			// Worked example: a press at 5000 ms shows the hint and stores 5000; a press at 6500
			// ms is 1500 ms later, within 2000, so the app exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_LONG).show();
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
				// After finishing, the process is also ended.
				System.exit(0);
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

}
