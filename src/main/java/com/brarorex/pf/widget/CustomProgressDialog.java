/*
 * Builds a centred loading dialog from the loading layout and the customDialog style. createDialog
 * is the entry point that sets the content; the constructor alone sets none.
 */
package com.brarorex.pf.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.brarorex.pf.R;

/**
 * 数据加载中的等待框 (BaseActivity 等在请求时显示)。
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.customDialog);
		dialog.setContentView(R.layout.loading);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * Runs on every focus change, gained or lost, and starts the frame animation. It needs the
	 * loading layout's image holding an AnimationDrawable, as createDialog provides.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView imageView = (ImageView) findViewById(R.id.img_dataloading);
		AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
		animation.start();
	}
}
