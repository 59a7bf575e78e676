/*
 * Shows a fixed network-error message with two ways out. Back closes the page; the confirm button
 * opens the system wireless settings and leaves this page on the stack, so returning from settings
 * lands here again.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.brarorex.pf.R;

/**
 * Opened from the network exception bar: tells the user the network is unavailable and opens the
 * phone's network settings.
 */
public class NoNetWorkActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_net_work);
		findViewById(R.id.back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("网络异常");
		TextView content = (TextView) findViewById(R.id.content);
		content.setText(R.string.network_exception);
		findViewById(R.id.network_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.network_sure:
			// 打开系统网络设置
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			break;
		default:
			break;
		}
	}
}
