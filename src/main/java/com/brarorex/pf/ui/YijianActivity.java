/*
 * Shows a feedback form and sends the trimmed feedback text, the phone field and the stored app
 * version to a server endpoint. init wires the back area and the submit button to onClick. On
 * submit, the text is checked for length, then packed into a RequestVo with a parser and passed to
 * getDataFromServer. The callback shows the server's message and clears both fields.
 */
package com.brarorex.pf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.HashMap;

public class YijianActivity extends BaseActivity implements View.OnClickListener{
	private EditText edtFeedBack;
	private EditText edtPhone;
	private Button btnSure;
	
	private RelativeLayout relBack;
	private RelativeLayout relSearch;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_yijian);
		init();
	}
	private void init(){
		new WaitingDialog(this);
		relBack = (RelativeLayout)findViewById(R.id.back);
		relSearch = (RelativeLayout)findViewById(R.id.search);
		// The shared header's search area is hidden, so only back and the title are shown.
		relSearch.setVisibility(View.GONE);
		title = (TextView)findViewById(R.id.title);
		title.setText("意见反馈");
		relBack.setOnClickListener(this);
		edtFeedBack = (EditText)findViewById(R.id.edt_feedback_moreyijian);
		edtPhone = (EditText)findViewById(R.id.edt_phone_moreyijian);
		btnSure = (Button)findViewById(R.id.sure_btn_moreyijian);
		btnSure.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.sure_btn_moreyijian:
			String feedBackStr = edtFeedBack.getText().toString().trim();
			// Length counts after trimming: "  ab  " becomes 2 characters, so only a toast appears
			// and no request is sent.
			if(feedBackStr.length() < 5){
				ToastUtil.show(this, "意见或建议不能少于5个字！");
				return;
			}
			//网络请求
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://api.shop.example/api/client/tickling";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("feedback", feedBackStr);
			// The phone value is not checked and is sent even when empty.
			params.put("phone", edtPhone.getText().toString().trim());
			// The version falls back to an empty string when none is stored.
			params.put("version", MySharedPreferences.getString(this, MySharedPreferences.appVersion, ""));
			reqVo.reqMap = params;

			reqVo.parserJson = new FindPasswordParser();
			
			
			getDataFromServer(1, true, reqVo, new DataCallback<Responses>() {

				@Override
				public void processData(Responses result, boolean hasError) {
					// Fields are cleared only when a response message came back, so the user's
					// text stays in place otherwise.
					if(result != null && result.getResponse() != null){
						ToastUtils.show(YijianActivity.this, result.getResponse());
						edtFeedBack.setText("");
						edtPhone.setText("");
					}
				}
			});
			break;
		}
	}
}
