/*
 * Shows the web page named by the launching intent's "url" extra and lets that page's JavaScript
 * call into the app through an object registered as "AndroidFunction". Bridge methods run on a
 * WebView thread, not the main thread. Each one stores any argument in a field and posts a
 * numbered message to a Handler, which then sets the title or opens another screen on the main
 * thread. Login data is reloaded on every resume. It is handed to the page only while the loading
 * page's host matches the host of the starting address.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.view.ProgressHUD;

@SuppressLint("SetJavaScriptEnabled")
public class NormalWebActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView;
	private RelativeLayout back;
	private RelativeLayout close;
	private TextView title;
	private LinearLayout lly_rootLayout;
	private String url;
	private Context mContext;
	private ProgressHUD dialog;
	/**
	 * Stored login data, or empty when logged out; refreshed in onResume before the page can
	 * request it.
	 */
	private String userInfo = "";
	/**
	 * reload(View) only reloads the page while this is true.
	 */
	private boolean debug = false;
	/**
	 * Title last sent by the page; written on the bridge thread and read by the handler for
	 * message 1.
	 */
	private String titleS = "";
	/**
	 * Makes the title analytics event fire once per activity instance.
	 */
	private boolean update = true;
	/**
	 * Counts resumes. The first onResume follows onCreate's initial load, so it sees 1 and skips
	 * the reload; the next sees 2 and reloads.
	 */
	private int times = 1;
	/**
	 * Target address for messages 7 and 8, set by the bridge just before it posts the message.
	 */
	private String toUrl = "";
	/**
	 * Host of the page currently loading; volatile because the bridge thread reads it while
	 * WebView callbacks write it.
	 */
	private volatile String pageHost = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_web);
		mContext = this;
		// Spinner stays up until a page finishes, or is dismissed in init when no address was
		// given.
		dialog = ProgressHUD.show( mContext, "", true,
				true, null);
		// Must be read before init, which parses and loads it.
		url = getIntent().getStringExtra("url");
		init();
	}

	public void reload(View v) {
		if (debug)
			mWebView.reload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refresh first, so a page reloaded after a return from the login screen sees the new
		// state.
		getUserInfo();
		//第二次则刷新
		if (times>1)
			mWebView.reload();
		times ++;
		// Logs only whether login data is present, never its contents.
		Log.e("userInfo", "a" + ("".equals(userInfo) ? "" : "<set>"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView!=null){
			// The WebView is taken out of the layout before destroy, as WebView.destroy expects a
			// detached view.
			lly_rootLayout.removeView(mWebView);
			mWebView.destroy();
		}
	}
	private void getUserInfo() {
		if (NetUtil.isLogin(mContext)) {
			userInfo = MySharedPreferences.getString(mContext,
					MySharedPreferences.userInfo, "");
		} else {
			userInfo = "";
		}
	}

	private void init() {
		lly_rootLayout = (LinearLayout) findViewById(R.id.lly_rootLayout);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		close = (RelativeLayout) findViewById(R.id.close);
		close.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		mWebView = (WebView) findViewById(R.id.webview);
		// Returning true consumes long presses, so the WebView's own long-press handling does not
		// run.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// 设置编码
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// 设置js可用
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.requestFocus();
		// 将java代码暴露给js
		mWebView.addJavascriptInterface(new JavaScriptObject(),
				"AndroidFunction");

		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 缓存
		WebSettings webseting = mWebView.getSettings();
		webseting.setDomStorageEnabled(true);

		// 1024 * 1024 * 8 = 8,388,608 bytes.
		webseting.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCacheDir = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webseting.setAppCachePath(appCacheDir);
		webseting.setAllowFileAccess(true);

		webseting.setAppCacheEnabled(true);

		// This replaces the LOAD_NO_CACHE mode set above, so normal caching applies.
		webseting.setCacheMode(WebSettings.LOAD_DEFAULT);
		if (url != null && !"".equals(url)) {
			// Seeded before loading so host checks work even before the first onPageStarted.
			pageHost = Uri.parse(url).getHost();
			mWebView.loadUrl(url);
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
					super.onPageStarted(view, pageUrl, favicon);
					// Every navigation replaces the host. If the page moves to another host,
					// getUserInfo returns "" until it comes back.
					pageHost = Uri.parse(pageUrl).getHost();
				}
				// Runs for every finished page, not just the first.
				public void onPageFinished(WebView view, String url) {
					if (dialog != null){
						dialog.dismiss();
					}
				}
			});
		} else {
			if (dialog != null){
				dialog.dismiss();
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.back:
			// Walks back through web history first and closes the screen only when none is left.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				NormalWebActivity.this.finish();
			}
			break;
		case R.id.close:
			NormalWebActivity.this.finish();
			break;
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The hardware back key behaves like the back button; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	/**
	 * Built on the main thread with the activity, so bridge requests run here. Each message number
	 * matches one bridge method.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				title.setText(titleS);
				if (update) {
					// "101" is the event id and the page title is its label; update blocks later
					// titles from logging again.
					StatService.onEvent(mContext, "101", titleS, 1);
					update=false;
				}
				break;
			case 2:
				Intent i = new Intent();
				i.setClass(mContext, LoginActivity.class);
				startActivity(i);
				break;
			// Posted by both toBindCard and toMyCrmCard; logged-out users are sent to login
			// instead.
			case 3:
				Intent i3 = new Intent();
				if (NetUtil.isLogin(mContext)) {
					i3.setClass(mContext, UserCardActivity.class);
				} else {
					i3.setClass(mContext, LoginActivity.class);
				}
				startActivity(i3);
				break;
			case 4:
				if (NetUtil.isLogin(mContext)) {
					Intent intent3 = new Intent(mContext, CardActivity.class);
					// The "coupons" flag is passed to CardActivity.
					intent3.putExtra("flag", "coupons");
					startActivity(intent3);
				} else {
					Intent intent3 = new Intent(mContext, LoginActivity.class);
					startActivity(intent3);
				}
				break;
			case 5:
				if (NetUtil.isLogin(mContext)) {
					Intent intent4 = new Intent(mContext, SafetyActivity.class);
					startActivity(intent4);
				} else {
					Intent intent4 = new Intent(mContext, LoginActivity.class);
					startActivity(intent4);
				}
				break;
			case 6:
				mWebView.reload();
				break;
			case 7:
				Uri uri = Uri.parse(toUrl);  
				// Only http and https are opened with the system chooser; for example, a "file:"
				// or "tel:" address does nothing.
				if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
					Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
					startActivity(intent);
				}
				break;
			case 8:
				Intent intent2 = new Intent();     
		        intent2.setAction("android.intent.action.VIEW");    

		        Uri content_url = Uri.parse(toUrl);   
		        intent2.setData(content_url);  

		        // Unlike case 7, the scheme is not checked, and the intent names a fixed browser
		        // component instead of letting the system pick one.
		        intent2.setClassName("com.android.browser","com.android.browser.BrowserActivity");
		        startActivity(intent2);
		        break;
			default:
				break;
			}
		};
	};

	public class JavaScriptObject {

		@JavascriptInterface
		public String getUserInfo() {
			// For example, if url is on host a.com and the page has moved to b.com, the hosts
			// differ and "" is returned. The comparison ignores case.
			String host = url == null ? null : Uri.parse(url).getHost();
			if (host == null || !host.equalsIgnoreCase(pageHost))
				return "";
			return userInfo;
		}

		@JavascriptInterface
		public void setTitle(String titleName) {
			// Stored before posting so the handler reads the new title.
			titleS = titleName;
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void toLogin() {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void toBindCard() {
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void toMyCard() {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void toMyCrmCard() {
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void toBingPhone() {
			Message msg = new Message();
			msg.what = 5;
			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void reload() {
			Message msg = new Message();
			msg.what = 6;
			handler.sendMessage(msg);
		}
		@JavascriptInterface
		public void toDefaultBrowser(String url) {
			Message msg = new Message();
			msg.what = 7;
			// Stored before posting, as the handler reads toUrl rather than the message.
			toUrl = url;
			handler.sendMessage(msg);
		}
		@JavascriptInterface
		public void toSelfBrowser(String url) {
			Message msg = new Message();
			msg.what = 8;
			toUrl = url;
			handler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public String getSdkINT() {
			// API level as text, for example "28".
			return Build.VERSION.SDK_INT+"";
		}
		
		@JavascriptInterface
		public String getVersion() {
			// Stored OS version, or "" when none is saved.
			return MySharedPreferences.getString(mContext, MySharedPreferences.osVersion, "");
		}
		
	}
}
