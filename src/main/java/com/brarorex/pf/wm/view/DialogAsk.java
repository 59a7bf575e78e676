/*
 * Wraps a plain Dialog built from an inflated layout into a yes/no prompt whose two buttons report
 * to an AskListener. init must run before the click handlers are attached, since it creates the
 * buttons; the constructor keeps that order.
 */
package com.brarorex.pf.wm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.overall.interfaces.AskListener;

/**
 * 询问框
 * 
 */
public class DialogAsk {
	private Dialog dialog;
	private View view;
	private Window mWindow;
	private Button btn_comfirm;
	private Button btn_cancel;
	private TextView title;
	private AskListener listener;
	public DialogAsk(Context context,AskListener askListener ) {
		this.listener = askListener;
		init(context);
		// Confirm only notifies the listener and leaves the dialog open; closing it is up to the
		// caller.
		btn_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.confirm();
				}
			}
		});
		// Cancel notifies first, then always dismisses, even with no listener.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.cancel();
				}
				dialog.dismiss();
			}
		});
		
	}
	
	public void setTitleText(String ti){
		// Ignored when the layout has no title view.
		if(title!=null)
		   title.setText(ti);
	}
	public void init(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_ask, null);
		dialog = new Dialog(context, R.style.mydialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		mWindow = dialog.getWindow();
		mWindow.getAttributes().x = 0;
		mWindow.getAttributes().y = 0;
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Width is cleared and then always set to 65 % of the display width, e.g. 702 px on a 1080
		// px screen.
		lp.width = 0;
		if (lp.width == 0) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.65);
		}
		mWindow.setAttributes(lp);
		title=(TextView)view.findViewById(R.id.tv_title);
		btn_comfirm = (Button) view.findViewById(R.id.dialog_btn1);
		btn_cancel = (Button) view.findViewById(R.id.dialog_btn2);
	}
	

	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
