/*
 * Single-button notice dialog that shows the given text and closes when its button is pressed. The
 * context must be an Activity because the window width is taken from it.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;

public class DialogCoupon1Btn extends Dialog {
	private TextView tvTxt;
	private Button btnSure;
	private String txt = "";
	private Context context;
	/**
	 * The text is only stored here and is applied in onCreate, after the layout exists.
	 */
	public DialogCoupon1Btn(Context context,String txt) {
		super(context, R.style.CustomDialog);
		this.context=context;
		this.txt=txt;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_1btn_dialog);
		// The cast throws ClassCastException for a non-Activity context.
		int swidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		int sheight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is 90% of the screen width, so 720 px gives 648, and it is centred
		// vertically.
		lp.width = (int) (swidth * 0.9);
		lp.gravity = Gravity.CENTER_VERTICAL;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		btnSure = (Button) findViewById(R.id.sure_btn_coupon1btndialog);
		tvTxt = (TextView) findViewById(R.id.content_tv_coupon1btndialog);
		tvTxt.setText(txt);
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the dialog is the button's only effect; no result is passed back.
				dismiss();
			}
		});
	}
}
