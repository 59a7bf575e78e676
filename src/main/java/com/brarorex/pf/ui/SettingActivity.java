/*
 * Settings menu screen. init binds the shared title bar, titles it, hides its search area and
 * registers this activity as click listener for back and three setting rows. onClick then maps
 * each row to its own screen (SafetyActivity, ChangePwdActivity, InfoSettingActivity), and back
 * simply finishes.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;

/**
 * 设置主类
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, and set in onCreate to the most recently created instance. Nothing in this class
	 * resets it.
	 */
	public static SettingActivity mContext;
	private RelativeLayout imgvBack, imgvSearch;
	private TextView tvTitle;
	private RelativeLayout relChangePhone, relChangePwd, relInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_nds);
		mContext = this;
		init();
	}

	private void init() {
		imgvBack = (RelativeLayout) findViewById(R.id.back);
		imgvSearch = (RelativeLayout) findViewById(R.id.search);
		// GONE frees the search area's space in the title bar, unlike INVISIBLE.
		imgvSearch.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("设置");
		relChangePhone = (RelativeLayout) findViewById(R.id.changephone_rel_settingnds);
		relChangePwd = (RelativeLayout) findViewById(R.id.changepwd_rel_settingnds);
		relInfo = (RelativeLayout) findViewById(R.id.info_rel_settingnds);

		relChangePhone.setOnClickListener(this);
		relChangePwd.setOnClickListener(this);
		relInfo.setOnClickListener(this);
		imgvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each row starts its screen and leaves this one on the back stack, so returning comes
		// back to the settings menu.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.changephone_rel_settingnds:
			intent = new Intent(SettingActivity.this, SafetyActivity.class);
			startActivity(intent);
			break;
		case R.id.changepwd_rel_settingnds:
			intent = new Intent(SettingActivity.this, ChangePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.info_rel_settingnds:
			intent = new Intent(SettingActivity.this, InfoSettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
