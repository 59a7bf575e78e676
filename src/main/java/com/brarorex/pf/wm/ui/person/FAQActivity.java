/*
 * Shows the FAQ page in a WebView. requestData asks the server's question endpoint, and when the
 * reply's result is "1", the msg field is URL-decoded and loaded as the page address. A waiting
 * dialog shows from init until a reply arrives.
 */
package com.brarorex.pf.wm.ui.person;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.BaseEntity;
import com.brarorex.pf.wm.model.parse.AreaLocationParse;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.net.URLDecoder;
import java.util.HashMap;

public class FAQActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout relBack;
	private WebView webvFAQ;
	private WaitingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);
		init();
		requestData();
	}

	private void requestData() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl +  "/Api/question";
		// The callback reads only result and msg by casting the parsed object to BaseEntity, so
		// whatever this parser returns has to be a BaseEntity.
		reqVo.parserJson = new AreaLocationParse();
		HashMap<String, String> hm = new HashMap<String, String>();
		reqVo.reqMap = hm;
		Message(false, 0, reqVo, 0);
	}

	private void init() {
		// The dialog opens before the views are found and is dismissed in the callback after every
		// reply, whatever its result.
		dialog = new WaitingDialog(FAQActivity.this);
		dialog.show();
		relBack = (RelativeLayout) findViewById(R.id.rel_back_FAQ);
		relBack.setOnClickListener(this);
		webvFAQ = (WebView) findViewById(R.id.webv_FAQ_FAQ);
	}

	private void Message(Boolean addHeader, int type, RequestVo vo,
			final int index) {
		getDataFromServer(addHeader, type, vo, new DataCallback<Object>() {
			@Override
			public void processData(Object paramObject, boolean paramBoolean) {
				switch (index) {
				case 0:
					BaseEntity entity = (BaseEntity) paramObject;
					if (entity.getResult().equals("1")) {
						Log.e("FAQ", entity.getMsg());
						// The single-argument URLDecoder.decode uses the platform's default
						// charset; for example "%2F" becomes "/" before the WebView loads the
						// address.
						webvFAQ.loadUrl(URLDecoder.decode(entity.getMsg()));
					}
					break;
				}
				// This runs after the switch for any index or result, so the dialog never outlives
				// the reply.
				dialog.dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_back_FAQ:
			finish();
			break;
		}

	}
	@Override
	protected void onResume() {
		Log.i("速购私厨", "FAQActivity");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "FAQActivity");
		super.onPause();
		StatService.onPause(this);
	}

}
