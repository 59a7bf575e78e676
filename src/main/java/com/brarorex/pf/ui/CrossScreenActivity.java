/*
 * Shows a splash ad bitmap stored in the application's advBitmap, counts down, then opens
 * MainActivity; a cancel control skips straight there. A Timer fires every second after a
 * one-second delay, and each tick moves onto the UI thread, lowers time and updates the counter.
 * The screen leaves once time drops below zero. On destroy the bitmap reference is cleared, the ad
 * image is removed from the image loader's disk and memory caches, and the timer is stopped.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.DiscCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页广告
 * 
 * 
 */

public class CrossScreenActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView imgvPic;
	private TextView tvCancel;
	private TextView tvCountDown;
	/**
	 * Shown at once as 3; ticks display 2, 1, 0, then -1, and the tick that reaches -1 also
	 * navigates, so the ad stays about four seconds.
	 */
	private int time = 3;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cross_screen);
		init();
	}

	private void init() {
		imgvPic = (ImageView) findViewById(R.id.pic_imgv_crossscreen);
		tvCancel = (TextView) findViewById(R.id.cancel_tv_crossscreen);
		tvCountDown = (TextView) findViewById(R.id.countdowm_tv_crossscreen);

		tvCancel.setOnClickListener(this);

		tvCountDown.setText(time + "");
		imgvPic.setImageBitmap(BrarorexApplication.advBitmap);

		timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次 
	}

	protected void onDestroy() {
		super.onDestroy();
		BrarorexApplication.advBitmap = null;
		// Dropping the ad image from both caches means a later request for it must fetch it again.
		DiscCacheUtils.removeFromCache("http://img.mall.example/upload/app/nds.png", BrarorexApplication.mApplication.imageLoader.getDiscCache());
		MemoryCacheUtils.removeFromCache("http://img.mall.example/upload/app/nds.png", BrarorexApplication.mApplication.imageLoader.getMemoryCache());
		timer.cancel();
		timer = null;
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_tv_crossscreen:
			// Stops further ticks so the countdown does not start MainActivity a second time after
			// the skip.
			timer.cancel();
			tvCountDown.setVisibility(View.GONE);
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

    Timer timer = new Timer();
    TimerTask task = new TimerTask() {  
        public void run() {  
            // TimerTask runs on the Timer's background thread, so the counter view and navigation
            // must be handed to the UI thread.
            runOnUiThread(new Runnable() {       // UI thread  
                @Override  
                public void run() {  
                    time--;
                    tvCountDown.setText("" + time);
                    if(time < 0) {
                        timer.cancel();
                        tvCountDown.setVisibility(View.GONE);
                        Intent intent = new Intent(CrossScreenActivity.this, MainActivity.class);
            			startActivity(intent);
            			finish();
                    }
                }  
            });  
        }  
    }; 
}
