/*
 * Builds the personal-centre tab: it wires each menu row to its screen, shows the user's nickname,
 * and runs a sign-in button in the title bar. Login state is read only from whether
 * Account.userbean is non-null, and most rows send a logged-out user to LoginActivity instead of
 * their target screen. The sign-in status is fetched and changed on worker threads, which post
 * string results to the handler; the handler updates the button, and the needRefresh flag decides
 * whether the next onResume queries the status again. Visibility changes are broadcast as
 * HomePageChangeEvent on EventBus.
 */
package com.norbero.homecare.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.account.Account;
import com.norbero.homecare.event.HomePageChangeEvent;
import com.norbero.homecare.framework.widget.dialog.CustomDialog;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.login.activity.ServiceAgreementActivity;
import com.norbero.homecare.main.BaseFragment;
import com.norbero.homecare.personalcenter.activity.AboutUsActivity;
import com.norbero.homecare.personalcenter.activity.AccountManagerActivity;
import com.norbero.homecare.personalcenter.activity.CommunityMessageActivity;
import com.norbero.homecare.personalcenter.activity.MyAddressActivity;
import com.norbero.homecare.personalcenter.activity.MyBackMoneyActivity;
import com.norbero.homecare.personalcenter.activity.MyCollectionActivity;
import com.norbero.homecare.personalcenter.activity.MyCommentActivity;
import com.norbero.homecare.personalcenter.activity.MyOrderActivity;
import com.norbero.homecare.personalcenter.activity.MySignActivity;
import com.norbero.homecare.personalcenter.activity.OperatingMechanismActivity;
import com.norbero.homecare.personalcenter.activity.QuestionActivity;

import de.greenrobot.event.EventBus;

/**
 * 个人中心Fragment
 */
public class PersonalFragment extends BaseFragment {
    /**
     * Key sent with every HomePageChangeEvent this fragment posts; the flag beside it is true when
     * the tab becomes visible and false when it is hidden or paused.
     */
    public static String PERSONAL = "PERSONAL";
    private View view;
    private Context context;
    private TextView userNameTextView;
    /**
     * Starts true so the first onResume queries the sign-in status; the handler clears it after
     * any result, and opening the sign or settings screen sets it again so the status is
     * re-queried on return.
     */
    private boolean needRefresh=true;
    // 自定义的dialog
    private CustomDialog mDialog;
    /**
     * Set in onCreateView and used from the worker threads started in dealSign.
     */
    private HomeHttpManager homeHttpManager;
    /**
     * Bound in initTitleBar rather than initView; its visible text doubles as the signed/unsigned
     * state that dealSignTouch reads back.
     */
    private Button user_is_sign;
    // what 0: 查询签到状态的结果, what 1: 签到操作的结果
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Worker threads only post here; all button and toast updates happen in this method,
            // on the handler's thread.
            switch (msg.what) {
                case 0:
                    String str=(String) msg.obj;
                    // A result of "0" shows 签到 and "1" shows 已签到; any other value, null included,
                    // also shows 已签到, so the button ends up disabled.
                    if("0".equals(str)) {
                        user_is_sign.setText("签到");
                    }else if("1".equals(str)){
                        user_is_sign.setText("已签到");
                    }else{
                        user_is_sign.setText("已签到");
                    }
                    // Must follow the setText calls, because dealSignTouch decides the enabled
                    // state from the text just written.
                    dealSignTouch();
                    // Later onResume calls now skip the query until needRefresh is set again.
                    needRefresh=false;
                    break;
                case 1:
                    String temp=(String) msg.obj;
                    // A failed sign-in resets the text to 签到 and re-enables the button so the user
                    // can try again.
                    if("0".equals(temp)) {
                        Toast.makeText(context, "签到未成功", Toast.LENGTH_SHORT).show();
                        user_is_sign.setText("签到");
                        dealSignTouch();
                    }else if("1".equals(temp)){
                        Toast.makeText(context, "签到成功", Toast.LENGTH_SHORT).show();
                        user_is_sign.setText("已签到");
                        dealSignTouch();
                    }
                    // Cleared even when the result is neither "0" nor "1"; in that case the
                    // button's text and enabled state stay as they were.
                    needRefresh=false;
                    break;
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.center_mainpage, container, false);
        homeHttpManager = HomeHttpManager.getInstance(mActivity);
        context = getActivity();
        // initView runs before initTitleBar, which binds user_is_sign; both finish here, before
        // onResume can call dealSign.
        initView();
        initTitleBar("");
        return view;
    }

    private void initView() {
        View to_all = view.findViewById(R.id.to_all);
        View to_pay = view.findViewById(R.id.to_pay);
        View not_send = view.findViewById(R.id.not_send);
        View to_send = view.findViewById(R.id.to_send);
        View to_appraise = view.findViewById(R.id.to_appraise);


        View to_message = view.findViewById(R.id.to_message);

        View my_sign = view.findViewById(R.id.my_sign);
        my_sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    jumpToLoginActivity();
                } else {
                    Intent it = new Intent();
                    it.setClass(getActivity(), MySignActivity.class);
                    getActivity().startActivity(it);
                    // Set only on the logged-in path, so coming back from the sign screen
                    // re-checks the status.
                    needRefresh=true;
                }
            }
        });

        View my_comment = view.findViewById(R.id.my_comment);
        View my_backmoney = view.findViewById(R.id.my_backmoney);


        // 客服在线的点击事件
        View customer_service_online = view.findViewById(R.id.customer_service_online);
        customer_service_online.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    jumpToLoginActivity();
                } else {
                    Intent it = new Intent();
                    it.setClass(getActivity(), MyCollectionActivity.class);
                    getActivity().startActivity(it);
                }
            }
        });


        // 常见问题的点击事件
        View common_problem = view.findViewById(R.id.common_problem);
        common_problem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike most rows, this one opens without a login check.
                Intent it = new Intent();
                it.setClass(getActivity(), QuestionActivity.class);
                getActivity().startActivity(it);
            }
        });

        // 客服电话的点击事件
        View call_phone_textview = view.findViewById(R.id.call_phone_textview);
        call_phone_textview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCallPhoneDilaog();
            }
        });

      // 服务协议的点击事件
        View statementTextView = view.findViewById(R.id.statement_textview);
        statementTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ServiceAgreementActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // 关于我们的点击事件
        View aboutusTextView = view.findViewById(R.id.aboutus_textview);
        aboutusTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AboutUsActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // 用户名的点击事件
        userNameTextView = (TextView) view.findViewById(R.id.user_name_textview);
        // Acts only when logged out; a tap by a logged-in user does nothing.
        userNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    jumpToLoginActivity();
                }
            }
        });

        // One listener serves all five order rows and tells them apart by view id.
        MyOrderDataListener myOrderDataListener = new MyOrderDataListener();
        to_all.setOnClickListener(myOrderDataListener);
        to_pay.setOnClickListener(myOrderDataListener);
        not_send.setOnClickListener(myOrderDataListener);
        to_send.setOnClickListener(myOrderDataListener);
        to_appraise.setOnClickListener(myOrderDataListener);
        TextView myAddress = (TextView) view.findViewById(R.id.my_address);
        // 社区消息
        TextView communityMessage = (TextView) view.findViewById(R.id.community_message_textview);
        // 运营机构
        TextView operatingMechanism = (TextView) view.findViewById(R.id.operating_mechanism_textview);

        // Shared by six rows; it checks login once, then picks the target screen by view id.
        MyExtraDataListener myExtraDataListener = new MyExtraDataListener();
        to_message.setOnClickListener(myExtraDataListener);
        my_comment.setOnClickListener(myExtraDataListener);
        my_backmoney.setOnClickListener(myExtraDataListener);
        myAddress.setOnClickListener(myExtraDataListener);
        communityMessage.setOnClickListener(myExtraDataListener);
        operatingMechanism.setOnClickListener(myExtraDataListener);
    }

    private void dealSign(){
      if(!isLogin()){
          // When logged out the button is hidden and no status query is made.
          user_is_sign.setVisibility(View.GONE);
      }else{
          user_is_sign.setVisibility(View.VISIBLE);
          // The network call runs off the calling thread; its string result is handed to the
          // handler as what 0.
          new Thread(){
              @Override
              public void run() {
                  // Account.userbean is read when the thread runs, after the login check has
                  // passed.
                  String str=homeHttpManager.getUserIsSign(Account.userbean.getUserId());
                  Message msg = Message.obtain();
                  msg.obj = str;
                  msg.what = 0;
                  handler.sendMessage(msg);
              }
          }.start();
          // The click listener is installed again on every dealSign call that finds a logged-in
          // user; each tap starts its own thread.
          user_is_sign.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  new Thread(){
                      @Override
                      public void run() {
                          // Sends what 1, which the handler turns into a success or failure toast.
                          String str=homeHttpManager.dealUserSign(Account.userbean.getUserId());
                          Message msg = Message.obtain();
                          msg.obj =str;
                          msg.what = 1;
                          handler.sendMessage(msg);
                      }
                  }.start();
              }
          });
      }
    }
    /**
     * Reads state from the button text: 已签到 disables it, 签到 enables it, and any other text leaves
     * the enabled state unchanged.
     */
    private void dealSignTouch(){
        if("已签到".equals(user_is_sign.getText().toString().trim())){
            user_is_sign.setEnabled(false);
        }else if("签到".equals(user_is_sign.getText().toString().trim())){
            user_is_sign.setEnabled(true);
        }
    }

    public void initTitleBar(String title) {
        TextView tv_title = (TextView) view.findViewById(R.id.titleText);

        ImageView leftBackimageView = (ImageView) view.findViewById(R.id.left_back_imageview);
        // INVISIBLE hides the back arrow but keeps its space in the title bar layout.
        leftBackimageView.setVisibility(View.INVISIBLE);

        tv_title.setText(title);

        // 设置界面的跳转
        ImageView rightSettingImageview = (ImageView) view.findViewById(R.id.right_right_imageview);
        rightSettingImageview.setVisibility(View.VISIBLE);
        rightSettingImageview.setImageResource(R.drawable.common_setting);
        rightSettingImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToAccountManagerActivity();
            }
        });
        // Bound here, so dealSign and the handler depend on initTitleBar having run.
        user_is_sign=(Button)view.findViewById(R.id.right_sign_up_button);
    }

    // 跳转至设置界面
    private void jumpToAccountManagerActivity() {
        if (!isLogin()) {
            jumpToLoginActivity();
        } else {
            // Reuses the hosting activity's own Intent, so any extras it carries go along to
            // AccountManagerActivity.
            Intent it = getActivity().getIntent();
            it.setClass(getActivity(), AccountManagerActivity.class);
            getActivity().startActivity(it);
            // Returning from settings re-queries the sign-in status.
            needRefresh=true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sends a logged-out user to the login screen as soon as the host activity is created.
        if (!isLogin()) {
            jumpToLoginActivity();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("PersonalFragment","PersonalFragment");
        // Announces that this tab is now showing; onPause and onHiddenChanged send the false
        // counterpart.
        EventBus.getDefault().post(new HomePageChangeEvent(PERSONAL, true));
        // Refreshed on every resume, so returning from login or logout updates the label.
        if (Account.userbean != null) {
            userNameTextView.setText(Account.userbean.getUserNickName());
        }else{
            userNameTextView.setText("登录/注册");
        }
       // The name label updates every time, but the sign-in query runs only while needRefresh is
       // true.
       if(needRefresh){
           dealSign();
       }
    }

    @Override
    public void onHiddenChanged(boolean hidd) {
        // Hiding or showing the tab posts the same events as pausing or resuming, and showing it
        // also repeats the login redirect.
        if (hidd) {
            EventBus.getDefault().post(new HomePageChangeEvent(PERSONAL, false));
        } else {
            EventBus.getDefault().post(new HomePageChangeEvent(PERSONAL, true));
            if (!isLogin()) {
                jumpToLoginActivity();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new HomePageChangeEvent(PERSONAL, false));
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin() {
        // Logged in means only that Account.userbean is non-null.
        if (Account.userbean == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 跳转至登录界面
     */
    public void jumpToLoginActivity() {
        Intent it = new Intent();
        it.setClass(getActivity(), LoginActivity.class);
        getActivity().startActivity(it);
    }

    /**
     * The dialog is kept in mDialog so both button listeners can dismiss it.
     */
    public void showCallPhoneDilaog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("客服电话");
        builder.setMessage("是否确定拨打客服电话？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                callPhone();
                // Starts the call first, then dismisses the dialog.
                mDialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
            }
        });
        // Assigned before show, so the button listeners see this dialog and not an earlier one.
        mDialog = builder.create();
        mDialog.show();

    }


    /**
     * 拨打客服电话
     */
    private void callPhone() {
        // ACTION_CALL dials at once, with no dialer confirmation, so the dialog is the user's only
        // confirmation; Android requires the CALL_PHONE permission for this action.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:055500000000"));
        getActivity().startActivity(intent);
    }


    class MyExtraDataListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!isLogin()) {
                jumpToLoginActivity();
            } else {
                Intent intent = new Intent();
                switch (v.getId()) {
                    case R.id.my_address:
                        intent.setClass(getActivity(), MyAddressActivity.class);
                        break;
                    case R.id.my_comment:
                        intent.setClass(getActivity(), MyCommentActivity.class);
                        break;
                    case R.id.my_backmoney:
                        intent.setClass(getActivity(), MyBackMoneyActivity.class);
                        break;
                    case R.id.to_message:
                        // This row only shows a toast; the return skips the startActivity call
                        // below.
                        Toast.makeText(getActivity(),"功能暂未开启",Toast.LENGTH_LONG)
                                .show();
                        return;
                    case R.id.community_message_textview:
                        intent.setClass(getActivity(), CommunityMessageActivity.class);
                        break;
                    case  R.id.operating_mechanism_textview:
                        intent.setClass(getActivity(), OperatingMechanismActivity.class);
                        break;
                    default:
                        break;
                }
                getActivity().startActivity(intent);
            }
        }
    }

    class MyOrderDataListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!isLogin()) {
                jumpToLoginActivity();
            } else {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Each row maps to a tab position; for example, to_pay puts index 1, and
                // MyOrderActivity receives Bundle{index=1}.
                switch (v.getId()) {
                    case R.id.to_all:
                        bundle.putInt("index", 0);
                        break;
                    case R.id.to_pay:
                        bundle.putInt("index", 1);
                        break;
                    case R.id.not_send:
                        bundle.putInt("index", 2);
                        break;
                    case R.id.to_send:
                        bundle.putInt("index", 3);
                        break;
                    case R.id.to_appraise:
                        bundle.putInt("index", 4);
                        break;
                    default:
                        break;
                }
                intent.setClass(getActivity(), MyOrderActivity.class);
                // The Bundle is nested as an extra named "index", and the int inside it also uses
                // the key "index", so the receiver must unwrap both levels.
                intent.putExtra("index", bundle);
                getActivity().startActivity(intent);
            }
        }
    }
}
