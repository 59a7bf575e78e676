/*
 * Settings screen with a back button and a single toggle for automatic location. The toggle state
 * is stored in shared preferences under "autoLocation". When nothing is stored it is read as true,
 * and init and onClick both read it that way.
 */
package com.brarorex.pf.wm.ui.person;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;

/**
 * 
 * 设置功能
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private Button relBack;
	private TextView title;
	private RelativeLayout relLocation;
	private ImageView imgvLocation;
	private boolean autoLocation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		init();
	}

	private void init() {
		relBack=(Button)findViewById(R.id.back);
		title=(TextView)findViewById(R.id.title);
		title.setText("设置");
		
		relBack.setOnClickListener(this);
		
		relLocation=(RelativeLayout)findViewById(R.id.rel_location_setting);
		relLocation.setOnClickListener(this);
		imgvLocation=(ImageView)findViewById(R.id.imgv_location_setting);
		// The getString overload with a boolean default is read here as a boolean flag.
		if (MySharedPreferences.getString(this, "autoLocation", true)) {
			imgvLocation.setImageResource(R.drawable.btn_choice);
		}else {
			imgvLocation.setImageResource(R.drawable.btn_unchoice);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rel_location_setting:
			// New state is the inverse of the stored one. With nothing stored, it reads true, so
			// the first tap switches it off.
			autoLocation=MySharedPreferences.getString(this, "autoLocation", true) ? false:true;
			if (autoLocation) {
				imgvLocation.setImageResource(R.drawable.btn_choice);
				// The icon, the stored flag and the toast change together so the screen matches
				// what init will read next time.
				MySharedPreferences.setBoolean(this, "autoLocation", true);
				ToastUtil.show(this, "自动定位已打开");
			}else {
				imgvLocation.setImageResource(R.drawable.btn_unchoice);
				MySharedPreferences.setBoolean(this, "autoLocation", false);
				ToastUtil.show(this, "自动定位已关闭");
			}
			
			break;
		}
	}
	@Override
	protected void onResume() {
		Log.i("速购私厨", "SettingActivity");
		super.onResume();
		// StatService page tracking, closed by the call in onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "SettingActivity");
		super.onPause();
		StatService.onPause(this);
	}

}
