/*
 * A centred, lightly dimmed dialog with a spinning icon and an optional message, built and shown
 * in one call by show.
 */
package com.brarorex.pf.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;

/**
 * 加载中提示框: 中间一个转动的图标, 下面可带一行文字。
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The layout set in show must hold this image, and its drawable must be an
		// AnimationDrawable, or the cast fails.
		ImageView imageView = (ImageView) findViewById(R.id.img_dataloading);
		AnimationDrawable spinner = (AnimationDrawable) imageView.getDrawable();
		// The spinner is started on every focus change, both when the window gains focus and when
		// it loses it.
		spinner.start();
	}

	/**
	 * Shows and returns a new HUD. An empty message hides the text line. indeterminate is kept for
	 * the callers' signature: the spinner always turns.
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
		dialog.setTitle("");
		// The content view has to be set before findViewById, which searches this layout for the
		// message view.
		dialog.setContentView(R.layout.progress_hud);
		TextView text = (TextView) dialog.findViewById(R.id.message);
		// Both null and zero-length messages remove the text line, so the dialog shows only the
		// spinner.
		if (message == null || message.length() == 0) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// 0.2 darkens the screen behind the dialog only slightly; the new attributes take effect
		// once they are written back to the window.
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}
}
