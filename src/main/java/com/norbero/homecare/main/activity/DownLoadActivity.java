/*
 * Downloads an APK from the "url" extra into the Download folder of external storage, saved under
 * the "apkName" extra, then hands it to the system installer. onCreate starts a worker thread that
 * streams the file, moves the progress bar and sends speed, percent and elapsed seconds to
 * mHandler. The handler writes these to the static text view and finishes the activity once the
 * percent reaches 100. The installer is started from the worker thread after the stream ends.
 */
package com.norbero.homecare.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadActivity extends BaseActivity {
	
	ProgressBar progressBar;
	static TextView downloadingInfo;
	static Button downloadButton;
	
	/**
	 * Reused across calls so that a new message replaces the text of the current toast rather than
	 * stacking another one. The toast is built with the context of the first call.
	 */
	private static Toast mToast = null;
	
	String fileName = "HomeCare.apk";
	
	final static public String rootDirectry = Environment.getExternalStorageDirectory().getPath()+"/Download";
	
	/**
	 * msg.obj is speed in KB/s, arg1 is the percent and arg2 is elapsed seconds. For example, obj
	 * 125, arg1 25 and arg2 75 display "125KB/S  25% 1min 15s".
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			downloadingInfo.setText(msg.obj + "KB/S  " + msg.arg1 + "% "  + formatTime(msg.arg2));
			downloadButton.setClickable(false);
			// Finishing here happens before the worker thread reaches InstallApk, so the installer
			// launches after this screen is already closing.
			if(msg.arg1 == 100){
				showToast(DownLoadActivity.this, "Download Finished", Toast.LENGTH_SHORT);//show a Toast
				downloadButton.setClickable(true);
				DownLoadActivity.this.finish();
			}
		}
		
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download);
		
		fileName = getIntent().getStringExtra("apkName");
		progressBar = (ProgressBar) findViewById(R.id.download_progressbar);
		downloadingInfo = (TextView) findViewById(R.id.progress_text);
		
		downloadButton = (Button) findViewById(R.id.downLoadButton);
		
		initTitleBar("下载安装包");
		
		final String downLoadUrlString = getIntent().getStringExtra("url");

		startDownLoad(downLoadUrlString);
	}
	
	private void initTitleBar(String title){
        TextView tv_title = (TextView) super.findViewById(R.id.titleText);
		ImageView leftBackImageView = (ImageView) super.findViewById(R.id.left_back_imageview);
		leftBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				DownLoadActivity.this.finish();
			}
		});
		
		tv_title.setText(title);
	}
	
	/**
	 * Under a minute shows seconds only, e.g. 45 gives "45s". Otherwise 125 gives "2min 5s".
	 */
	public static String formatTime(int time) {
		if (time < 60)
			return (time + "s");
		else
			return (time / 60 + "min " + time % 60 + "s");
	}
	
	/**
	 * Creates mToast on the first call, and on later calls only updates its text and duration
	 * before showing it.
	 */
	public static void showToast(Context context,String Text,int duration){
        if(mToast == null){
        mToast = Toast.makeText(context, Text, duration);
                }else{
                        mToast.setText(Text);
                        mToast.setDuration(duration);
                }
                mToast.show();
        }
	
	public void startDownLoad(final String downloadurl){
		downloadButton.setText("Stop DownLoad");
		new Thread(new Runnable(){
			public void run() {
				// downLoadFile returns null on any URL or I/O failure, so the installer starts
				// only after the stream has been read to its end.
				File file = downLoadFile(downloadurl);
				if (file != null) {
					InstallApk(file);
				}
			}
		}).start();
	}
	
	public void InstallApk(File file){
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The package-archive MIME type lets the system installer handle the file URI.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	public File downLoadFile(String downloadurl){
		
		File tmpFile = new File(rootDirectry);
		if (!tmpFile.exists()) {
			// mkdir creates only the last folder, so the external storage root must already exist.
			tmpFile.mkdir();
		}
		final File file = new File(rootDirectry + "/" + fileName);
		
		try {
			URL url = new URL(downloadurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			// getContentLength returns -1 when the server sends no length. In that case the
			// percent below stays 0 and the message after the loop reports 100.
			int size = conn.getContentLength();
			progressBar.setMax(size);
			FileOutputStream fos = new FileOutputStream(file);
			int numRead;
			byte buf[] = new byte[1024];
			conn.connect();
			Long starttime = System.currentTimeMillis();
			while (true) {
				if (is != null) {
					numRead = is.read(buf);
					if (numRead <= 0) {
						break;
					} else {
						fos.write(buf, 0, numRead);
					}
					// Progress is the number of bytes written so far, which matches the maximum
					// set from the content length.
					progressBar.setProgress((int) file.length());
					int baifenbi,spendTime,speed;
					Long stoptime = System.currentTimeMillis();
					// Whole seconds, so no message is sent during the first second. This also
					// keeps the speed division below from dividing by zero.
					Long time = (stoptime - starttime) / 1000;
					if (time != 0) {
						Message msg = new Message();
						// Example: size 2,048,000 and 512,000 bytes written gives 25. After 4 s,
						// speed is 512000/1024/4 = 125 KB/s.
						baifenbi = size > 0 ? (int) ((file.length() * 100) / size) : 0;
						speed = (int) (file.length() / 1024 / time);
						spendTime = (int) (stoptime - starttime) / 1000;
						msg.obj = speed;
						msg.arg1 = baifenbi;
						msg.arg2 = spendTime;
						mHandler.sendMessage(msg);
					}
				}
			}
			if (size <= 0) {
				// With no length the percent above stays 0, so the end of the data is sent as 100%.
				mHandler.sendMessage(mHandler.obtainMessage(0, 100, (int) (System.currentTimeMillis() - starttime) / 1000, 0));
			}
			conn.disconnect();
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}
}
