/*
 * Takes a title and a URL from the launching intent, shows the title and loads the page into a web
 * view, and reports page visits to the statistics library while shown.
 */
package com.brarorex.pf.fw.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.ui.BaseActivity;

/**
 * Shows a web page (help, Q&A): the "title" extra goes in the title bar and the page at the "url"
 * extra is loaded.
 */
public class FwWebActivity extends BaseActivity {
	private TextView title;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fw_activity_web);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.tv_fw_title);
		// A missing extra gives null, which leaves the title bar empty.
		title.setText(getIntent().getStringExtra("title"));
		webview = (WebView) findViewById(R.id.webview);
		// Links open in this view instead of leaving for a browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * Closes the screen; its public View-taking form is what a layout's android:onClick can name.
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
