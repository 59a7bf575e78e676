/*
 * Password-recovery notice dialog with one message and one button, using its own layout but the
 * same sizing, label fallback and click wiring as the general one-button dialog. The context must
 * be an Activity because onCreate casts it for the screen width.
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
 * 找回密码Dialog
 *
 */
public class Dialog_1Txt_1Btn_Retrieval extends Dialog{
	
	private TextView tvTxt;
	private Button btnSure;
	private Context context;
	
	private String txt = "";
	private String btn = "";
	/**
	 * Passed straight to the button; nothing here closes the dialog, so the handler is responsible
	 * for dismissing it.
	 */
	private View.OnClickListener onClickListener;

	public Dialog_1Txt_1Btn_Retrieval(Context context, String txt, String btn,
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
		this.setContentView(R.layout.retrievalpassword_1btn_1txt_dialog);
		
		int swidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		
		android.view.WindowManager.LayoutParams lp = this
				.getWindow().getAttributes();
		lp.width = (int) (swidth * 0.90);
		lp.gravity = Gravity.CENTER_VERTICAL;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		
		btnSure = (Button)findViewById(R.id.sure_btn_retrievaldialog);
		tvTxt = (TextView) findViewById(R.id.content_tv_retrievaldialog);
	
		tvTxt.setText(txt);
		// A null or empty btn gives the default label; otherwise the caller's text is used as is.
		if(TextUtils.isEmpty(btn)){
			btnSure.setText("确定");
		}else{
			btnSure.setText(btn);
		}
		btnSure.setOnClickListener(onClickListener);
	}
	
}
