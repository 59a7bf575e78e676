/*
 * Shows a wheel of caller-supplied time strings in a dialog and, on confirm, copies the selected
 * string into the given TextView. The constructor inflates the layout, sizes the window to three
 * quarters of the display width and finds the wheel and both buttons, then
 * setListenerForPopupWindow binds the list to the wheel and wires the buttons. The same times list
 * backs the wheel adapter and the lookup on confirm, so the wheel's index maps straight into it.
 * Nothing here shows the dialog; getDialog exposes it for that.
 */
package com.brarorex.pf.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.fw.view.ListWheelAdapter;
import com.brarorex.pf.fw.view.WheelWhiteView;

import java.util.ArrayList;

/**
 * 时间选择弹框，选中的时间写入传入的文本框
 */
public class OrderTimePickDialog {

	// 弹出框视图实例
	private View contentView;
	private Activity activity;
	private Dialog dialog;
	private Window mWindow;
	private Button btnSure;
	private Button btnCancel;
	private WheelWhiteView wwv_time;
	private ArrayList<String> times;
	private TextView tv;// 展示结果文本框

	public OrderTimePickDialog(Activity activity, TextView tv,
			ArrayList<String> times) {
		// The list is kept by reference and read again on every confirm.
		this.times = times;
		this.tv = tv;
		this.activity = activity;

		// 获取相关Dialog视图LayoutInflater
		contentView = activity.getLayoutInflater().inflate(
				R.layout.activity_service_time, null);
		// 获取窗口管理器
		WindowManager mWindowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);

		dialog = new Dialog(activity, R.style.mydialog);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		// 获取窗口对象
		mWindow = dialog.getWindow();
		// 设置窗口位置
		mWindow.getAttributes().x = 0;
		mWindow.getAttributes().y = 0;
		// 获取窗口对象参数
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// 设置窗口宽度为屏幕宽度的0.75
		lp.width = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.75);
		// 将属性设置给窗口
		mWindow.setAttributes(lp);

		wwv_time = (WheelWhiteView) contentView.findViewById(R.id.wwv_time);
		btnSure = (Button) contentView.findViewById(R.id.btn_datetime_sure);
		btnCancel = (Button) contentView.findViewById(R.id.btn_datetime_cancel);
		setListenerForPopupWindow();
	}

	/**
	 * 弹出框监听方法
	 * 
	 */
	private void setListenerForPopupWindow() {
		wwv_time.setAdapter(new ListWheelAdapter(times));
		// 将dp转换为px，用于控制日期选择器text大小
		final float scale = activity.getResources().getDisplayMetrics().density;
		// Converts 15 dp to pixels, rounded to the nearest int, and writes it into the wheel's
		// TEXT_SIZE field: density 2.0 gives (int)30.5 = 30, and density 1.5 gives (int)23.0 = 23.
		wwv_time.TEXT_SIZE = (int) (15 * scale + 0.5f);

		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// The list must hold at least one entry when confirm is pressed, or get throws
				// IndexOutOfBoundsException.
				String chooseTime = times.get(wwv_time.getCurrentItem());
				tv.setText(chooseTime);
				// dismiss runs only while the dialog is on screen.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

	}
	
	
	public Dialog getDialog(){
		return dialog;
	}

}
