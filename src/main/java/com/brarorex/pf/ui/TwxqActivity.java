/*
 * Shows a group-buy product's rich-text details page in a WebView. The product id comes from the
 * "pid" Intent extra and is added to the details request, and the HTML returned in the response is
 * loaded into the WebView. A missing extra leaves pid null, and string concatenation then sends
 * the text "null".
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.TuWenXiangQingParser;
import com.brarorex.pf.vo.TuWenXiangQing;

/**
 * 团购图文详情
 *
 */
public class TwxqActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private RelativeLayout back;
	private Button rightBtn;
	private TextView title;
	private WebView content;
	private String pid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twxq);
		mContext = this;

		if (getIntent() != null) {
			pid = getIntent().getStringExtra("pid");
		}
		
		initView();

		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://mall.example/api/product/details?pid="+pid;
		reqVo.parserJson = new TuWenXiangQingParser();
		getDataFromServer(0, true, reqVo, new DataCallback<TuWenXiangQing>() {
			@Override
			public void processData(TuWenXiangQing paramObject, boolean paramBoolean) {
				// Empty or missing content leaves the WebView blank.
				if(paramObject != null && paramObject.getResponse() != null){
					String contentStr = paramObject.getResponse();
					if(!TextUtils.isEmpty(contentStr)){
						// Each paragraph that starts with an image gets zero top and bottom
						// margins, so stacked images show without gaps between them.
						String oldChar = "<p><img";
						String newChar = "<p style=\"margin-top: 0px; margin-bottom: 0px;\"><img";
						contentStr = contentStr.replace(oldChar,newChar);

						// The page is loaded from a string with an empty base URL, so relative
						// links in the HTML have nothing to resolve against.
						content.loadDataWithBaseURL("", contentStr, "text/html", "UTF-8", "");
						
					}
				}
			}
		});
		
	}
	
	private void initView(){
		back = (RelativeLayout) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.twxq));
		content = (WebView) findViewById(R.id.content);
		// Wide viewport together with overview mode scales the page to fit the screen width.
		content.getSettings().setLoadWithOverviewMode(true);
		content.getSettings().setUseWideViewPort(true);  
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

}
