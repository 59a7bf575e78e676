/*
 * Runs once at launch. Device details are written to preferences first. A background thread then
 * checks the advertisement address and downloads the image, since both calls block, and hands back
 * to the UI thread to pick the next screen and close itself.
 */
package com.brarorex.pf.ui;

import java.util.UUID;

import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.net.BaseUrl;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.util.MySharedPreferences;

/**
 * 启动页：保存请求头和升级检查要用的版本号、系统版本和设备标识，有广告图时进入闪屏广告，否则进入首页
 */
public class AppStartActivity extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		saveDeviceInfo();
		new Thread(new Runnable() {
			public void run() {
				// When the address check fails, advBitmap keeps whatever it already held, and that
				// field alone decides between CrossScreenActivity and MainActivity.
				if (NetUtil.checkURL(BaseUrl.advertisementUrl)) {
					BrarorexApplication.advBitmap = BrarorexApplication.mApplication.imageLoader
							.loadImageSync(BaseUrl.advertisementUrl);
				}
				runOnUiThread(new Runnable() {
					public void run() {
						Class<?> next = BrarorexApplication.advBitmap != null ? CrossScreenActivity.class
								: MainActivity.class;
						startActivity(new Intent(AppStartActivity.this, next));
						finish();
					}
				});
			}
		}).start();
	}

	private void saveDeviceInfo() {
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		MySharedPreferences.setString(this, MySharedPreferences.appVersion, versionName);
		MySharedPreferences.setString(this, MySharedPreferences.osVersion, Build.VERSION.RELEASE);
		// The identifier is created only when none is stored, so it stays the same across
		// launches.
		if (MySharedPreferences.getString(this, MySharedPreferences.uuid, "").equals("")) {
			MySharedPreferences.setString(this, MySharedPreferences.uuid, UUID.randomUUID().toString());
		}
	}
}
