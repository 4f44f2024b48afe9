/*
 * Base activity whose one helper turns the current screen into a titled web page.
 */
package com.norbero.homecare.main;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norbero.homecare.R;

/**
 * 所有界面的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 网页界面：设置标题栏（返回键关闭界面），在webViewId里打开url
	 */
	protected void showWebPage(String title, int webViewId, String url) {
		((TextView) findViewById(R.id.titleText)).setText(title);
		// The back arrow finishes this activity. The layout must already be set and contain this
		// view and titleText.
		findViewById(R.id.left_back_imageview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(webViewId);
		// A plain WebViewClient keeps links loading inside this WebView instead of passing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
