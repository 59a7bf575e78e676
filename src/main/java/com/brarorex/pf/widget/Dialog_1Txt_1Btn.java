/*
 * Single-message dialog with one button whose label and click handler come from the caller. It
 * sizes itself to 90 percent of the screen width, so the context must be an Activity.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;

/**
 * 一个按钮，一个提示文字的Dialog
 *
 */
public class Dialog_1Txt_1Btn extends Dialog{
	
	private TextView tvTxt;
	private Button btnSure;
	private Context context;
	
	private String txt = "";
	private String btn = "";
	/**
	 * Attached directly to the button; the dialog does not dismiss itself, so the handler must
	 * call dismiss if the dialog should close.
	 */
	private View.OnClickListener onClickListener;

	public Dialog_1Txt_1Btn(Context context, String txt, String btn,
			View.OnClickListener onClickListener) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.txt = txt;
		this.btn = btn;
		this.onClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coupon_1btn_dialog);
		
		int swidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		
		android.view.WindowManager.LayoutParams lp = this
				.getWindow().getAttributes();
		// For example, a 720 px wide screen gives a 648 px dialog.
		lp.width = (int) (swidth * 0.90);
		lp.gravity = Gravity.CENTER_VERTICAL;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		
		btnSure = (Button)findViewById(R.id.sure_btn_coupon1btndialog);
		tvTxt = (TextView) findViewById(R.id.content_tv_coupon1btndialog);
	
		tvTxt.setText(txt);
		// A null or empty button label falls back to a fixed default label.
		if(TextUtils.isEmpty(btn)){
			btnSure.setText("确定");
		}else{
			btnSure.setText(btn);
		}
		btnSure.setOnClickListener(onClickListener);
	}
	
}
