/*
 * Shows a small sheet with two buttons: cancel closes it, and call opens the dialer with a fixed
 * number already filled in and then closes. finish is overridden, so every close that goes through
 * finish uses the slide-down animation. It also reports resume and pause to StatService.
 */
package com.brarorex.pf.wm.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;

public class CallPhoneActivity extends Activity implements View.OnClickListener {
	private TextView tv_call, tv_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callphone);
		init();
	}

	private void init() {
		tv_call = (TextView) findViewById(R.id.tv_call_callphone);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel_callphone);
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
			 Uri uri = Uri.parse("tel:4000000000");  
             // ACTION_DIAL only fills in the dialer, so the user still has to place the call.
             Intent intent = new Intent(Intent.ACTION_DIAL, uri);  
             this.startActivity(intent);  
			finish();
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// The transition is applied after super.finish, so both the cancel and call paths close
		// with the slide-down animation.
		super.finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	@Override
	protected void onResume() {
		Log.i("速购私厨", "CallPhoneActivity");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "CallPhoneActivity");
		super.onPause();
		StatService.onPause(this);
	}
}
