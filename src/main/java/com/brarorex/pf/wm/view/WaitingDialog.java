/*
 * Loading dialog whose image runs a frame animation while the window is showing. show and dismiss
 * check isShowing first, so repeated calls do nothing and the animation starts and stops together
 * with the window.
 */
package com.brarorex.pf.wm.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brarorex.pf.R;

/**
 * 数据加载中提示窗
 */
public class WaitingDialog {
	private Dialog dialog;
	private View view;
	private Window mWindow;
	private ImageView imgv_loading;
	private AnimationDrawable animationDrawable;

	public WaitingDialog(Context context) {
		init(context);
	}

	public void init(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.view_loading_inside, null);
		imgv_loading = (ImageView) view.findViewById(R.id.img_dataloading);
		// The layout's image drawable must be an AnimationDrawable, or this cast fails.
		animationDrawable = (AnimationDrawable) imgv_loading.getDrawable();
		dialog = new Dialog(context, R.style.dialog);
		mWindow = dialog.getWindow();
		mWindow.getAttributes().x = 0;
		mWindow.getAttributes().y = 0;
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void show() {
		// The animation starts before the window appears, so the first visible frame is already
		// moving.
		if (dialog != null && !dialog.isShowing()) {
			animationDrawable.start();
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			animationDrawable.stop();
			dialog.dismiss();
		}
	}

	/**
	 * Hiding the image does not stop the animation; only dismiss does.
	 */
	public void setImageVisble(boolean visble) {
		if (imgv_loading != null) {
			if (visble) {
				imgv_loading.setVisibility(View.VISIBLE);
			} else {
				imgv_loading.setVisibility(View.GONE);
			}
		}
	}
}
