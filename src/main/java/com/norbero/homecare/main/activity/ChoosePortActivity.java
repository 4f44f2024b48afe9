/*
 * Lets the user type a port, builds the server base address from it through NetApi.setCommonMain,
 * and then opens WelcomeActivity.
 */
package com.norbero.homecare.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norbero.homecare.R;
import com.norbero.homecare.main.BaseActivity;
import com.norbero.homecare.netApi.NetApi;

public class ChoosePortActivity extends BaseActivity {

	private EditText editText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_port_activity);
		
		editText = (EditText) super.findViewById(R.id.edit_port_view);
		
		Button centerButton = (Button) super.findViewById(R.id.certen_button);
		centerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The typed text goes as is between the colon and the trailing slash. The slash
				// lets WelcomeActivity append paths such as "jjyl/mobile_version.xml" directly.
				NetApi.setCommonMain("http://www.server.example:" + editText.getText().toString() + "/");
				Intent it = new Intent();
				it.setClass(ChoosePortActivity.this,WelcomeActivity.class );
		    	startActivity(it);
			}
		});
	}
}
