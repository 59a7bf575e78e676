/*
 * First step of the phone verification flow: the user types a phone number and the text from a
 * captcha image. The image is loaded from the server under a fresh random UUID key. The confirm
 * button becomes clickable only at 11 characters. checkMobile validates the input and asks the
 * server to send an SMS code with the phone, type 1, the key and the typed graphic code. On a true
 * result it opens MobileUnBindSMSVerifyActivity with those three values. The static context field
 * lets that screen finish this one.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.ResultMessageParse;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.ResultMessage;

import java.util.HashMap;
import java.util.UUID;

import net.tsz.afinal.FinalBitmap;

public class MobileVerifyActivity extends BaseActivity implements View.OnClickListener {
    private View imgvBack;
    private TextView tvTitle;
    private View linSearch;
    private ImageView imgvDel;
    private TextView tvAccount;
    private EditText etAccount;
    private ImageView imgvTuWen;
    private Button btnSure;
    private RelativeLayout relTuWen;
    private EditText etTuWen;
    /**
     * The key shown in the current captcha URL; it is overwritten on every image refresh, so the
     * code the user types must belong to the latest image.
     */
    private String GUID;
	private String TUWen;
	/**
	 * Set in onCreate and read by MobileUnBindSMSVerifyActivity to finish this screen after
	 * verification.
	 */
	public static MobileVerifyActivity context = null;
	private String phoneNumStr;
	private String TuWenCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrievalpassword);
        context = this;
        init();
        // onResume runs right after onCreate, so on first launch the image and key are replaced
        // once more; the key from onResume is the one sent.
        changeTuWen();
    }
    private void init(){
    	imgvBack = findViewById(R.id.back);
    	imgvBack.setOnClickListener(this);
    	tvTitle = (TextView) findViewById(R.id.title);
    	linSearch = findViewById(R.id.search);
    	tvTitle.setText("验证手机号");
    	linSearch.setVisibility(View.GONE);
    	imgvDel = (ImageView) findViewById(R.id.del_imgv_retrievalPassword);
    	imgvDel.setOnClickListener(this);
    	tvAccount = (TextView) findViewById(R.id.account_tv_retrievalPassword);
    	etAccount = (EditText) findViewById(R.id.account_et_retrievalPassword);
    	tvAccount.setText("手机号");
    	etAccount.setHint("请输入手机号码");
    	btnSure = (Button) findViewById(R.id.sure_btn_retrievalPassword);
    	btnSure.setOnClickListener(this);
    	// Stays disabled until afterTextChanged sees exactly 11 characters.
    	btnSure.setClickable(false);
    	imgvTuWen = (ImageView) findViewById(R.id.TuWenValidate_imgv_retrievalPassword);
    	etTuWen = (EditText) findViewById(R.id.TuWenValidate_et_retrievalPassword);
    	relTuWen = (RelativeLayout) findViewById(R.id.TuWenValidate_rel_retrievalPassword);
    	imgvTuWen.setOnClickListener(this);
    	relTuWen.setVisibility(View.VISIBLE);
    	etAccount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Only length is checked here, e.g. ten digits keep the button grey and the
				// eleventh enables it; format is checked later by CommonUtil.isValidMobiNumber.
				if(s.length() == 11){
					btnSure.setBackgroundResource(R.drawable.btn_orange);
					btnSure.setClickable(true);
				}else{
					btnSure.setBackgroundColor(getResources().getColor(R.color.cl_gray_d7d7d7));
					btnSure.setClickable(false);
				}
				
			}
		});
    }
    @Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen gets a new image and key, so any code typed for an older
		// image must be re-entered.
		changeTuWen();
	}
    private void checkMobile(){
    	phoneNumStr = etAccount.getText().toString().trim();
	    TuWenCode = etTuWen.getText().toString().trim();
	    // Checks run in order (empty phone, bad format, empty graphic code); the first failure
	    // shows a toast and no request is made.
	    if (phoneNumStr.equals("")) {
			ToastUtils.show(MobileVerifyActivity.this, "请输入您的手机号码！");
		}else if (!CommonUtil.isValidMobiNumber(phoneNumStr)) {
			ToastUtils.show(MobileVerifyActivity.this, "您输入的手机号码格式不正确！");
		}else if (TuWenCode.equals("")) {
			ToastUtils.show(MobileVerifyActivity.this, "请输入图文验证码！");
		}else {
			RequestVo reqVo = new RequestVo();
	    	reqVo.requestUrl = "https://api.shop.example/api/common/sendMessageVerficationCode";
	    	
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("phone", phoneNumStr);
			hm.put("type", "1");
			hm.put("randomKey", GUID);
			hm.put("graphicCode", TuWenCode);
			reqVo.reqMap = hm;
			reqVo.parserJson = new ResultMessageParse();
			getDataFromServer(1, false, reqVo, new DataCallback<ResultMessage>() {

				@Override
				public void processData(ResultMessage data, boolean ispull) {
					if (data != null) {
						// Only a true result moves on to the SMS screen; the message is shown in
						// both cases.
						if(data.getResult()){
							
							ToastUtils.show(MobileVerifyActivity.this, data.getMsg());
							Intent intent = new Intent(MobileVerifyActivity.this, MobileUnBindSMSVerifyActivity.class);
							intent.putExtra("phone", phoneNumStr);
							intent.putExtra("GUID", GUID);
							// The same key and graphic code are passed on so the next screen's
							// resend uses an identical request.
							intent.putExtra("TuWenCode", TuWenCode);
							startActivity(intent);
						}else {
							ToastUtils.show(MobileVerifyActivity.this, data.getMsg());
						}
					}
				}

			});
		}	    
    }
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.del_imgv_retrievalPassword:
			// Clearing the text fires afterTextChanged with length 0, which disables the confirm
			// button again.
			etAccount.setText("");
			break;
		case R.id.TuWenValidate_imgv_retrievalPassword:
			changeTuWen();
			break;
		case R.id.sure_btn_retrievalPassword:
			checkMobile();
			break;

		}
    }
    private void changeTuWen(){
		GUID = UUID.randomUUID().toString();
		TUWen = "https://api.shop.example/api/common/generateGraphicVerificationCode?Appkey=YOUR_APP_KEY&randomKey="+GUID;
		// FinalBitmap loads the image asynchronously into imgvTuWen; the bundled tuwen drawable is
		// passed as a placeholder bitmap.
		FinalBitmap.create(this).display(imgvTuWen, TUWen, null,BitmapFactory.decodeResource(getResources(), R.drawable.tuwen));
	}
}
