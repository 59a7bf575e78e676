/*
 * Lets the user edit an invoice title and submit it to the server. onCreate reads the content,
 * title and id strings from the launching intent. init then wires the back and confirm buttons,
 * fills the title field and attaches a watcher that runs every edit through stringFilter. On
 * confirm, onClick checks that neither the content view nor the title is blank. It then posts the
 * trimmed title with the content and id taken from the intent, and the screen closes once the
 * reply carries a response message.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EditorInvoiceActivity extends BaseActivity implements View.OnClickListener{

	private ImageView back;
	private TextView title;
	private LinearLayout search;
	private Button sure;
	private TextView invoicecontent;
	private EditText invoicetitle;
	/**
	 * Values taken from the launching intent. icontext and iid are sent back unchanged on submit,
	 * while ititle only seeds the title field; the submitted title is read from the field.
	 */
	private String icontext,ititle,iid;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_invoice);
		mContext=this;
		if(getIntent()!=null){
			icontext=getIntent().getStringExtra("icontext");
			ititle=getIntent().getStringExtra("ititle");
			iid=getIntent().getStringExtra("iid");
		}
		init();
	}
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.editor_invoice);
		search = (LinearLayout) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		invoicetitle = (EditText) findViewById(R.id.ititle);
		if(icontext!=null){
			invoicetitle.setText(ititle);
		}
		invoicecontent = (TextView) findViewById(R.id.icontent);
		
		invoicetitle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				 String editable = invoicetitle.getText().toString();  
                 // The setText below fires this watcher again. On that second pass the text is
                 // already filtered, so the equality check stops any further setText calls.
                 String str = stringFilter(editable.toString());  
                 if(!editable.equals(str)) {  
                	 invoicetitle.setText(str);  
                 }  
                 //设置新的光标所在位置  
                 invoicetitle.setSelection(invoicetitle.length());  
             }

			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/** 
	 * 过滤特殊字符 
	 */ 
	public  String stringFilter(String str) throws PatternSyntaxException { 
	 
	    // Matches each run of characters that are not ASCII letters, digits or CJK ideographs from
	    // U+4E00 to U+9FA5. When the whole string is not one such run, replaceAll deletes every
	    // run, so "ab-c 1" becomes "abc1".
	    String regEx = "[^a-zA-Z0-9\\u4e00-\\u9fa5]+";  
	    Pattern p = Pattern.compile(regEx);   
	    Matcher m = p.matcher(str);   
	    if(m.matches()) {
	    	return str;  
	    }else{
	    	return m.replaceAll("");  
	    }
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure:
			String icontent_one = invoicecontent.getText().toString().trim() ;
			String ititle_two = invoicetitle.getText().toString().trim() ;
			// Content is checked before the title, so when both are blank only the content prompt
			// is shown.
			if(icontent_one.length()==0){
				ToastUtils.show(mContext, "您还没有填写发票内容！");
				break;
			}else if(ititle_two.length()==0){
				ToastUtils.show(mContext, "您还没有填写发票抬头！");
				break;
			}else{
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl="http://pf.shop.example/api/invoice/update";
			reqVo.parserJson= new FindPasswordParser();
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("icontext", icontext);
			hm.put("ititle", ititle_two);
			hm.put("iid", iid);
			reqVo.reqMap = hm ;
			// The callback shows the reply's response text as a toast and finishes the activity,
			// but only when both the reply and that text are non-null. Otherwise the screen stays
			// open for another try.
			getDataFromServer(1, true, reqVo, new DataCallback<Responses>() {

				@Override
				public void processData(Responses paramObject,
						boolean paramBoolean) {
					if(paramObject!=null&&paramObject.getResponse()!=null){
						ToastUtils.show(mContext, paramObject.getResponse());
					    finish();
					}
				}
			});
			break;
		
			}
		}

	}
}
