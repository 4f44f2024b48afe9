/*
 * Static helpers for an Android app: finding and showing or hiding views, hiding the soft
 * keyboard, dialogs, dialing, installing an APK, decimal arithmetic on numeric strings, lenient
 * parsing, time formatting, reading assets, files and URLs, and querying storage, packages and the
 * network. Each helper on AppUtil is static and works from its arguments and Android system
 * services alone, so no call order is needed. Many helpers return a fallback (0, "", null, -1 or
 * false) when something fails, while the arithmetic helpers and secToDate let parse exceptions
 * through. getVerCode and getVerName both build on getPackageInfo.
 */
package com.norbero.homecare.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class AppUtil {

	private static Toast toast;
	/**
	 * The class name serves as the log tag for getPact and getPackageInfo.
	 */
	private static final String TAG = AppUtil.class.getName();

	/**
	 * The private constructor stops instances from being made, so callers use only the static
	 * members.
	 */
	private AppUtil() {	}

	/**
	 * 网络类型(无,wifi,网络)
	 */
	public static final int NETWORK_STATE_NONE = 0;
	public static final int NETWORK_STATE_WIFI = 1;
	public static final int NETWORK_STATE_MOBILE = 2;

	public enum Cpath{
		left,right;
	}
	public enum collType{
		yes,no;
	}
	public enum register{
		entry,content;
	}
	public enum dialogs{
		loading,loaderror,loadsuc,
		changeing,changeneterror,changecodeerror,changesuc,
		colling,collcanceling,collerror,collcancelerror,collsuc,collcancel,
		commenting,commenterror,commentcoerror,commentsuc,
		phonerepeat;
	}
	public enum dshequ{
		bulletin,top,news;
	}
	public enum userType{
		sale,buy;
	}
	/**
	 * debug 时用来打印的方法
	 * @param log 需要打印的log
	 */
	public static void Log(String log){
		Log.e("这是一个打印语句：", log);
	}

	/**
	 * 从Activity中高效的获取View，并进行类型的转换
	 *
	 * @param context
	 * @param id
	 * @return
	 */
	public static <T extends View> T findViewById(Activity context, int id) {
		// The cast is unchecked, so asking for the wrong view type fails with ClassCastException
		// where the result is assigned, not here.
		return (T) context.findViewById(id);
	}

	/**
	 * Rounds to two decimals through the "##.00" pattern and parses the text back, so 3.14159
	 * gives 3.14. The pattern writes a dot whatever the device's locale, as parseDouble reads it.
	 * It returns 0 if the formatted text cannot be parsed.
	 */
	public static double doubleFormat(double d) {
		double returnNum = 0;
		DecimalFormat df = new DecimalFormat("##.00", new DecimalFormatSymbols(Locale.US));
		try {
			returnNum = Double.parseDouble(df.format(d));
		} catch (NumberFormatException e) {
		}
		return returnNum;
	}

	/**
	 * Each operand must be a decimal string that BigDecimal accepts, or NumberFormatException is
	 * thrown. The sum is exact before it is turned into a double, so "0.1" plus "0.2" gives "0.3".
	 */
	public static String add(String v1, String v2) {
		// Both operands are logged at error level on every call.
		Log.e("v1="+v1, "v2="+v2);
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return Double.toString(b1.add(b2).doubleValue());
	}

	/**
	 * As in add, the difference is exact until the final conversion to double, and a non-numeric
	 * operand throws NumberFormatException.
	 */
	public static String sub(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return Double.toString(b1.subtract(b2).doubleValue());
	}

	public static String multiply(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return Double.toString(b1.multiply(b2).doubleValue());
	}

	public static String divide(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		// DECIMAL64 keeps 16 significant digits, rounded half-even, about what the double holds,
		// so "10" divided by "3" gives "3.333333333333333". A zero divisor throws ArithmeticException.
		return Double.toString(b1.divide(b2, MathContext.DECIMAL64).doubleValue());
	}

	/**
	 * Text that is not a number gives 0, but a null argument makes parseDouble throw
	 * NullPointerException, which is not caught here.
	 */
	public static double String2Double(String num) {
		double returnNum = 0;
		try {
			returnNum = Double.parseDouble(num);
		} catch (NumberFormatException e) {
		}
		return returnNum;
	}

	/**
	 * Unlike String2Double, a null argument gives 0, because Integer.parseInt reports null as
	 * NumberFormatException. "3.5" also gives 0.
	 */
	public static int String2Int(String num) {
		int returnNum = 0;
		try {
			returnNum = Integer.parseInt(num);
		} catch (NumberFormatException e) {
		}
		return returnNum;
	}
	
	/**
	 * 时间处理
	 */
	public static String getOnTime(){
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar counts months from zero, so one is added. No field is zero-padded, so five past
		// nine ends in "9:5".
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		return  year +"-"+month+"-"+day+" "+hour+":"+minute;		
	}

	/**
	 * 把dp单位转换成像素
	 * */
	public static float dpToPixel(Context context, float val) {
		float density = context.getResources().getDisplayMetrics().density;
		// At density 2, 16 dp gives 32 pixels.
		return (val * density);
	}

	public static String getPact(Context context){
		String str = "";
		try {

			// Reads the asset "user.pact" into a buffer sized by available() and decodes it as
			// UTF-8. Any IOException leaves the result as "".
			InputStream input = context.getAssets().open("user.pact");
			int lenght = input.available();
			byte[] buffer = new byte[lenght];
			input.read(buffer);
			str = EncodingUtils.getString(buffer, "UTF-8");
			Log.e(TAG, str);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Returns null if the URL is malformed, the connection fails, or the stream cannot be decoded
	 * as an image.
	 */
	public static Bitmap downImageByURL(String paramURL) {
		Bitmap mBitmap = null;
		try {
			URL mURL = new URL(paramURL);
			URLConnection mURLConnection = mURL.openConnection();
			mURLConnection.connect();
			InputStream mInputStream = mURLConnection.getInputStream();
			BufferedInputStream mBufferedInputStream = new BufferedInputStream(
					mInputStream);
			mBitmap = BitmapFactory.decodeStream(mBufferedInputStream);
			mBufferedInputStream.close();
			mInputStream.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return mBitmap;
	}
	
	public static String getText(TextView view){
		return view.getText().toString();
	}
	
	public static void showView(View v){
		// Only GONE is changed; a view that is INVISIBLE stays invisible.
		if(v.getVisibility() == View.GONE){
			v.setVisibility(View.VISIBLE);
		}
	}
	
	public static void hideView(View v){
		// Only VISIBLE is changed to GONE; INVISIBLE views are left as they are.
		if(v.getVisibility() == View.VISIBLE){
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 判断字符串是否为空
	 * @param str
	 * @return 为null或为空时，返回为true.否则为false
	 */
	public static boolean isNull(String str) {
		// Besides null and "", the literal strings "error", "[]", "null" and "-1" also count as
		// empty, so a value of "-1" returns true.
		return str == null || str.length() <= 0 || str.equals("error") || str.equals("[]") || str.equals("null") || str.equals("-1") ? true
				: false;
	}

	/**
	 * 关闭软件盘
	 * @param context
	 */
	public static void closeSoftInput(Context context) {
		// The context must be an Activity because it is cast to one; nothing is hidden when no
		// view has focus.
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null
				&& ((Activity) context).getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(
					((Activity) context).getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 拨打指定号码
	 * @param context
	 * @param number
	 * @return 拨打成功为true,失败为false
	 */
	public static boolean call(Context context, String number) {
		// This flag is true when the dialer was started. ACTION_DIAL only opens
		// the dialer with the number filled in and does not place the call.
		boolean dialerStarted = false;
		try {
			Intent i = new Intent(
					android.content.Intent.ACTION_DIAL,
					Uri.parse(new StringBuilder().append("tel:").append(number)
							.toString()));

			context.startActivity(i);
			dialerStarted = true;
		} catch (ActivityNotFoundException e) {
		}
		return dialerStarted;
	}
	
	public static void setLeftDrawable(TextView view,Drawable draw,int pad){
		// setCompoundDrawables draws with the bounds already on the drawable, so they are set to
		// its minimum size first.
		draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
		view.setCompoundDrawablePadding(pad);
		view.setCompoundDrawables(draw, null, null, null);
	}
	
	public static void setRightDrawable(TextView view,Drawable draw,int pad){
		// Bounds are set for the same reason as in setLeftDrawable.
		draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
		view.setCompoundDrawablePadding(pad);
		view.setCompoundDrawables(null, null, draw, null);
	}

	/**
	 * 根据手机的分辨率从 px 的单位 转成为 dp
	 */
	public static int px2dip(Context context,float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest dp for positive values: 100 px at
		// density 3 is 33.33, plus 0.5, giving 33.
		return (int) (pxValue / scale +0.5f);
	}

	/**
	 * 显示消息框
	 */
	public static void showMsgDialog(Context context,String msg){
		// The dialog shows the message as its title, and its only button just dismisses it.
		new AlertDialog.Builder(context)
				.setTitle(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.show();
	}

	/**
	 * 获取PackageInfo<b/>
	 * @param context
	 * @return PackageInfo,里面包含VersinCode和versionName等信息。
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo info = null;
		try {
			// On NameNotFoundException the error is logged and null is returned, which getVerCode
			// and getVerName turn into -1 and "".
			info = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getPackageInfo()时，发生异常:" + e.getMessage());
		}
		return info;
	}

	/**
	 * 得到SD卡路径
	 * @return SD卡的路径
	 */
	public static File getSDStorageDirectory(){
			return new File(Environment.getExternalStorageDirectory().getPath() + File.separator);
	}

	/**
	 * 格式化时间：字符串转换成短时间（yyyy年MM月dd日）
	 * */
	@SuppressLint("SimpleDateFormat")
	public static String secToDate(String sec) {
		if (sec != null && sec.length() > 0) {
			// The string is whole seconds since the epoch, multiplied by 1000 to get milliseconds.
			// Text that is not an int throws NumberFormatException, and the date is formatted in
			// the device's default time zone.
			Date d = new Date(Integer.parseInt(sec) * 1000L);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			String s = sdf.format(d);
			return s;
		} else {
			return null;
		}
	}

	/**
	 * 获取VersionCode
	 * @param context
	 * @return VersionCode,获取失败时为-1
	 */
	public static int getVerCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		if(null == info){
			return -1;
		}
		return info.versionCode;
	}
	/** 获取VersionName */
	public static String getVerName(Context context) {
		PackageInfo info = getPackageInfo(context);
		if(null == info){
			return "";
		}
		return info.versionName;
	}

	/**
	 * 安装apk
	 * @param context
	 * @param filename
	 */
	public static void installApk(Context context, String filename) {
		// A null or empty filename does nothing.
		if (!TextUtils.isEmpty(filename)) {
			Intent intent = new Intent();
			// FLAG_ACTIVITY_NEW_TASK lets the install screen start from a context that is not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filename)),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * 隐藏输入法软键盘
	 * @param context
	 * 			上下文
	 * @param view
	 * 			当前焦点输入框控件
	 */
	public static void hidenSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 获取当前网络状态(无,wifi,网络)<b/>
	 *
	 * @param context
	 * @return getNetworkState
	 */
	public static int getNetworkState(Context context) {
		// The result stays NONE with no active network, or when an active network is neither
		// mobile nor wifi.
		int state = AppUtil.NETWORK_STATE_NONE;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo(); // 获取活动的网络连接
		if (networkInfo != null && networkInfo.isAvailable()) { // 判断用户是否连接网络
			// Mobile is checked first, so when both mobile and wifi report CONNECTED or
			// CONNECTING, the result is NETWORK_STATE_MOBILE. A device without the radio (a
			// wifi-only tablet has no mobile one) has no info for it, and it counts as not connected.
			NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState(); // 获取手机的连接状态
			if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
				state = AppUtil.NETWORK_STATE_MOBILE;
			} else {
				NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState(); // 获取无线的连接状态
				if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
					state = AppUtil.NETWORK_STATE_WIFI;
				}
			}
		}
		return state;
	}

	/**
	 * 检查应用程序是否在运行状态。
	 * @param context
	 * @return
	 */
	public static boolean getIsAppRunning(Context context) {
		boolean is_app_running = false;
		String package_name = context.getPackageName();
		// At most 200 tasks are checked, and a match on either the top or the base activity's
		// package counts as running.
		List<ActivityManager.RunningTaskInfo> task_list = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(200);
		for(ActivityManager.RunningTaskInfo runningTaskInfo : task_list) {
			if(runningTaskInfo.topActivity.getPackageName().equals(package_name) ||
					runningTaskInfo.baseActivity.getPackageName().equals(package_name)) {
				is_app_running = true;
				break;
			}
		}
		return is_app_running;
	}
	public static String randomCode(){
		String validate = "";
		for(int i=0;i<6;i++){
			// Each of the six characters is a digit from 1 to 6, so the code never contains 0, 7,
			// 8 or 9.
			validate+=new SecureRandom().nextInt(6)+1;
		}
		return validate;
	}
	public static Bitmap getLoacalBitmap(String url) {
	     BitmapFactory.Options options  = new BitmapFactory.Options();
	     // A sample size of 2 decodes at half the width and height, a quarter of the pixels. The
	     // result is null if the path cannot be decoded.
	     options.inSampleSize = 2;
	     Bitmap b=BitmapFactory.decodeFile(url,options);
	     return b; 
	}
	public static boolean checkSD() {
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * 错误字串说明.
	 * @return
	 */
	public static String getSdErrorString(){
		String sdError = "";
		String state = Environment.getExternalStorageState();
		// Removed, unmounted and unmountable cards share one message, a shared card gets the USB
		// message, and any other state, mounted included, gets the read and write failure message.
		if(state.equals(Environment.MEDIA_REMOVED)){//MEDIA_REMOVED
			sdError = "无法找到SD存储卡";
		}else if(state.equals(Environment.MEDIA_UNMOUNTED) || state.equals(Environment.MEDIA_UNMOUNTABLE)){//MEDIA_UNMOUNTED
			sdError = "无法找到SD存储卡";
		}else if(state.equals(Environment.MEDIA_SHARED)){//Environment.MEDIA_SHARED
			sdError = "SD存储卡被USB占用，请更改数据线连接方式";
		}else{
			sdError = "SD存储卡读写失败";
		}
		return sdError;
	}
	 /**
     * 读取文件 <br>
     *
     * @param path
     *            文件路径
     * @return 以dev_mount开头的行拼接成的字符串
     */
    public static String  readFile(String path) {
    	String result = "";
        File file = new File(path);
        String content = "";
        if (file == null || !file.exists()) {
            return result;
        }
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(file);
            if(fr == null){
            	 return result;
            }
            br = new BufferedReader(fr);
            // Only lines that start with "dev_mount" reach the result, joined with no separator.
            // The method returns "" if the file is missing or unreadable.
            for (String line = br.readLine(); line != null; line = br.readLine()) {
               if(line.startsWith("dev_mount")){
            	   result = result+line;
               }
               content = content+line+"\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	 if (fr != null) {
	            try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	        if (br != null) {
	            try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
        }
        return  result;
    }
    /** 
     * 删除指定文件夹下所有文件 <br>
     *                        
     * @param file             
     */
    public static void delAllFile(File file) throws IOException {
        // Only the contents are removed: the directory passed in is kept, and the recursion
        // empties each subdirectory before it is deleted.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }
        if (file.listFiles().length <= 0) {
            return;
        }
        File[] delFiles = file.listFiles();
        for (File f : delFiles) {
            if (f.isDirectory()) {
            	delAllFile(f);
            }
            f.delete();
        }
    }
    public static void hidenSoftInput(InputMethodManager inputMethodManager, View view) {
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

     /**
	 * 设置view的宽度与高度
	 * @param mContext
	 * @param view
	 * @param scaleX 宽度比例
	 * @param scaleY 高度比例
	 */
	public static void setViewSize(Context mContext,View view,float scaleX,float scaleY){
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Both width and height are taken from the display width, so scaleY scales the width too.
		// A scaleY of zero or less leaves the height unchanged.
		int width = (int) (wm.getDefaultDisplay().getWidth()*scaleX);
		view.getLayoutParams().width = width;
		if(scaleY > 0){
			int height = (int) (wm.getDefaultDisplay().getWidth()*scaleY);
			view.getLayoutParams().height = height;
		}
	}
	public static boolean isAPKAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			// Package names are compared ignoring case.
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}
	 /**
     * 设备储存信息<br>
     */
    static class StorageInfo implements Comparable<StorageInfo> {
        private long totalSpace;
        private long availableSpace;
        private String path;
         
        StorageInfo(String path, long availableSpace, long totalSpace){
            this.path = path;
            this.availableSpace = availableSpace;
            this.totalSpace = totalSpace;
        }
         
        @Override
        public int compareTo(StorageInfo another) {
        	// The comparison returns -1 when this total is less than or equal to the other's and 1
        	// otherwise. It never returns 0, and a null argument gives 1.
        	boolean result = ( null != another && (totalSpace - another.totalSpace <=0))? true : false;
        	return result ? -1 : 1;
        }
         
        long getAvailableSpace(){
            return availableSpace;
        }
         
        long getTotalSpace(){
            return totalSpace;
        }
         
        String getPath(){
            return path;
        }
    }
}
