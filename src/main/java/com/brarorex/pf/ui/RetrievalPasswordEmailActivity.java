/*
 * Confirms that a password-recovery email was sent, showing the address received as the "email"
 * extra inside a fixed sentence and coloured orange. The confirm button closes both this screen
 * and the account-entry screen through its static context field.
 */
package com.brarorex.pf.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;

/**
 * Title: RetrievalPasswordEmailActivity<br>
 * Description:找回密码获取邮箱界面<br>
 * 
 */
public class RetrievalPasswordEmailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView imgvBack;

	private TextView tvTitle;
	private LinearLayout linSearch;

	private Button btnSure;
	private TextView tvEmail;

	private String email; // 注册时的邮箱账号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrievalpassword_email);
		email = getIntent().getStringExtra("email");
		init();
	}

	/**
	 * 初始化控件、设置点击事件
	 * 
	 */
	private void init() {
		imgvBack = (ImageView) findViewById(R.id.back);
		imgvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title);
		linSearch = (LinearLayout) findViewById(R.id.search);
		tvTitle.setText("验证注册邮箱");
		linSearch.setVisibility(View.GONE);

		btnSure = (Button) findViewById(R.id.sure_btn_retrievalPasswordEmail);
		btnSure.setOnClickListener(this);

		tvEmail = (TextView) findViewById(R.id.email_tv_retrievalPasswordEmail);
		
		String email1 = "找回密码邮件已发送至您的邮箱：";
		String email2 = "，点击邮箱内链接可进行新密码设置。";
		String emailStr = email1 + email + email2;
		SpannableStringBuilder style = new SpannableStringBuilder(emailStr);
		int start = emailStr.indexOf(email);
		int end = start + email.length();
		//设置文字的前景色
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_orange_ff7701)),
				start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//设置文字的单击事件
		style.setSpan(new TextClick(), start,
				start + email.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		// Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
		tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
		tvEmail.setText(style);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure_btn_retrievalPasswordEmail:
			// Closes the account-entry screen first, so finishing this one does not return to it.
			if(RetrievalPasswordActivity.context!=null){
				RetrievalPasswordActivity.context.finish();
			}
			finish();
			break;

		default:
			break;
		}
	}
	
	private class TextClick extends ClickableSpan {

		/**
		 * Sets only the colour and does not call the superclass, so the span keeps the orange
		 * colour without ClickableSpan's default underline.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {//设置文字颜色
			ds.setColor(RetrievalPasswordEmailActivity.this.getResources().getColor(R.color.cl_orange_ff7701));
		}

		@Override
		public void onClick(View widget) {
		}

	}
}
