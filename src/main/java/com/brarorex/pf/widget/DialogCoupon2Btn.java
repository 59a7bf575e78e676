/*
 * Two-button notice dialog. The confirm button, labelled by the caller, opens a given Activity
 * class and the other button just closes. The context must be an Activity, both for sizing the
 * window and for starting the target.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;

public class DialogCoupon2Btn extends Dialog {

	private TextView tvTxt;
	private Button btnSure;
	private Button btnCancel;
	private String txt = "";
	private String tvSure;
	/**
	 * Target screen for the confirm button. It is started with an explicit Intent, so it must be
	 * an Activity class.
	 */
	private Class<?> activity;
	private Context context;

	public DialogCoupon2Btn(Context context, String txt, String sureText,
			Class<?> activity) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.txt = txt;
		// The confirm label is applied in onCreate. A null label leaves the button with no text.
		this.tvSure = sureText;
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_2btn_dialog);
		int swidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		int sheight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is 90% of the screen width, so 1080 px gives 972.
		lp.width = (int) (swidth * 0.9);
		lp.gravity = Gravity.CENTER_VERTICAL;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		btnSure = (Button) findViewById(R.id.sure_btn_coupon2btndialog);
		btnCancel = (Button) findViewById(R.id.cancel_btn_coupon2btndialog);
		tvTxt = (TextView) findViewById(R.id.content_tv_coupon2btndialog);
		tvTxt.setText(txt);
		btnSure.setText(tvSure);

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new screen is started from the caller's context before the dialog is
				// dismissed.
				context.startActivity(new Intent(context, activity));
				dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog, and the target screen is not started.
				dismiss();
			}
		});
	}

}
