/*
 * Sets the title from the app name, hides the search button and shows the version that
 * AppStartActivity stored under appVersion; the back button closes the page.
 */
package com.brarorex.pf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.util.MySharedPreferences;

/**
 * 关于: the shop's introduction page with the app version, opened from the "about us" screen.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);
		findViewById(R.id.back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("关于" + getString(R.string.app_name));
		findViewById(R.id.search).setVisibility(View.GONE);
		TextView versionName = (TextView) findViewById(R.id.versionName);
		// When no version has been stored the text is just "V".
		versionName.setText("V" + MySharedPreferences.getString(this, MySharedPreferences.appVersion, ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
