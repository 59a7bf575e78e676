/*
 * Builds its content in onCreate, sized to 90% of the activity's display width and centred
 * vertically with a window animation. Both buttons dismiss the dialog; the call button then starts
 * the dial intent through the stored context.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.brarorex.pf.R;

/**
 * Asks whether to call the customer service hotline; "call" opens the dialer with the number
 * filled in (ACTION_DIAL, so the user still confirms and no call permission is needed).
 */
public class DialogCallPhone extends Dialog {
	Button call, cancel;
	/**
	 * Used both for the width lookup and for startActivity, so it must be the Activity the dialog
	 * is shown over.
	 */
	Context mContext;

	public DialogCallPhone(Context context) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_callphone);
		// The context must be an Activity, or this cast throws ClassCastException.
		int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Width is 90% of the display width: a 1080 px display gives a 972 px wide dialog.
		lp.width = (int) (swidth * 0.9);
		lp.gravity = Gravity.CENTER_VERTICAL;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		call = (Button) findViewById(R.id.call);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the dialer starts, so it is not still showing when
				// the user comes back.
				dismiss();
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				mContext.startActivity(intent);
			}
		});
	}
}
