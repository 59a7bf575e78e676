/*
 * Fills a web view once in onCreate with HTML passed in by the caller, and reports page visits to
 * the statistics library in onResume and onPause.
 */
package com.brarorex.pf.fw.ui.order;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.ui.BaseActivity;

/**
 * Shows a service's detail page: the HTML passed in the "content" extra.
 */
public class ServiceDetailActivity extends BaseActivity {
	private TextView title;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fw_activity_service_detail);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.tv_fw_title);
		title.setText("服务详情");
		webview = (WebView) findViewById(R.id.webview);
		String content = getIntent().getStringExtra("content");
		// With a null base URL, relative links and image paths in the HTML have nothing to resolve
		// against.
		webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	/**
	 * Public with one View parameter, the form a layout's android:onClick can call; finishing
	 * returns to the previous screen.
	 */
	public void cancel(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
