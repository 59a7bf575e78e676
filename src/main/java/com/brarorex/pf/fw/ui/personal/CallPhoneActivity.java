/*
 * Shows a two-option sheet: one option opens the phone dialer with a fixed number already filled
 * in, and the other closes the sheet. Each close goes through the overridden finish, which applies
 * the push-bottom transition.
 */
package com.brarorex.pf.fw.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.ui.BaseActivity;

public class CallPhoneActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_cancel;
	private TextView tv_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callphone);
		init();
	}
	private void init() {
		tv_call = (TextView) findViewById(R.id.tv_call_callphone);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel_callphone);
		// The activity itself handles clicks for both options, and onClick tells them apart by
		// view id.
		tv_cancel.setOnClickListener(this);
		tv_call.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel_callphone:
			finish();
			break;
		case R.id.tv_call_callphone:
			// ACTION_DIAL only opens the dialer with the number filled in, so the user still has
			// to press call.
			Uri uri = Uri.parse("tel:"+"4000000000");
            // 创建Intent意图
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            // 开启呼出界面
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		}
	} 
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	@Override
	protected void onResume() {
		// The same tag and message are logged on resume and on pause.
		Log.i("示例商城", "CallPhoneActivity");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.i("示例商城", "CallPhoneActivity");
		super.onPause();
		StatService.onPause(this);
	}	
}
