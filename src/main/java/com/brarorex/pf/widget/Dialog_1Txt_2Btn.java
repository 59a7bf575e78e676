/*
 * Prompt dialog with one message and two buttons, each with a caller-supplied label and click
 * handler. It takes 90 percent of the screen width and is vertically centered, so the context must
 * be an Activity.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;

/**
 * 两个按钮，一个提示的Dialog
 *
 */
public class Dialog_1Txt_2Btn extends Dialog{
	
	private TextView tvTxt;
	private Button btnSure;
	private Button btnCancel;
	private Context context;
	
	private String txt = "";
	private String btn1 = "";
	/**
	 * Handler for the sure button; the cancel button uses onClickListener2. Neither is wrapped, so
	 * the dialog stays open unless a handler dismisses it.
	 */
	private View.OnClickListener onClickListener1;
	private String btn2 = "";
	private View.OnClickListener onClickListener2;

	public Dialog_1Txt_2Btn(Context context, String txt, String btn1,
			String btn2, View.OnClickListener onClickListener1,
			View.OnClickListener onClickListener2){
		super(context, R.style.CustomDialog);
		this.context = context;
		this.txt = txt;
		this.btn1 = btn1;
		this.btn2 = btn2;
		this.onClickListener1 = onClickListener1;
		this.onClickListener2 = onClickListener2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coupon_2btn_dialog);
		
		int swidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		
		android.view.WindowManager.LayoutParams lp = this
				.getWindow().getAttributes();
		lp.width = (int) (swidth * 0.90);//改变对话框的宽度
		lp.gravity = Gravity.CENTER_VERTICAL;//设置对话框位置
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		
		btnSure = (Button)findViewById(R.id.sure_btn_coupon2btndialog);
		btnCancel = (Button)findViewById(R.id.cancel_btn_coupon2btndialog);
		tvTxt = (TextView) findViewById(R.id.content_tv_coupon2btndialog);
	
		tvTxt.setText(txt);
		// Unlike the one-button dialogs, labels have no fallback: the given text is set as is on
		// both buttons.
		btnSure.setText(btn1);
		btnSure.setOnClickListener(onClickListener1);
		btnCancel.setText(btn2);
		btnCancel.setOnClickListener(onClickListener2);
	}
	
}
