/*
 * Wraps a two-button confirmation dialog that reports the user's choice to an AskListener. The
 * constructor runs init first, because init inflates the layout, sizes the window to 65% of the
 * display width and finds the title and buttons; only then can the click listeners be attached.
 * Confirm calls listener.confirm and leaves the dialog open, while cancel calls listener.cancel
 * and then dismisses. A null listener is skipped in both cases.
 */
package com.brarorex.pf.fw.view;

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
 * 询问的对话框
 * 
 */
public class DialogAsk {
	private Dialog dialog;
	private View view;
	private Button btn_comfirm;
	private Button btn_cancel;
	private TextView title;
	
	private Window mWindow;
	/**
	 * May be null; both buttons check it before calling it.
	 */
	private AskListener listener;
	
	public DialogAsk(Context context,AskListener listener){
		this.listener=listener;
		init(context);
		btn_comfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm does not dismiss the dialog; closing it is left to the listener or the
				// caller.
				if(DialogAsk.this.listener!=null){
					DialogAsk.this.listener.confirm();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DialogAsk.this.listener!=null){
					DialogAsk.this.listener.cancel();
				}
				dialog.dismiss();//关闭对话框
			}
		});
	}
	
	/**
	 * 设置按钮text
	 * @param cancel
	 * @param confirm
	 */
	public void setBtnText(String cancel,String confirm){
		// The argument order is cancel text first, then confirm text.
		btn_cancel.setText(cancel);
		btn_comfirm.setText(confirm);
	}
	
	/**
	 * 设置标题text
	 * @param title
	 */
	public void setTitleText(String title){
		// The null check lets this do nothing if the title view was not found in the layout.
		if(this.title!=null){
			this.title.setText(title);
		}
	}
	
	public void init(Context context){
		view=LayoutInflater.from(context).inflate(R.layout.fw_dialog_ask, null);
        dialog = new Dialog(context,R.style.mydialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		mWindow = dialog.getWindow();
		mWindow.getAttributes().x = 0;
		mWindow.getAttributes().y = 0;
		WindowManager.LayoutParams lp = mWindow.getAttributes();  
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// 65% of the display width, e.g. 702 px on a 1080 px display.
		lp.width=(int)(wm.getDefaultDisplay().getWidth()*0.65);
		mWindow.setAttributes(lp);
		
		title=(TextView) view.findViewById(R.id.tv_title);
		btn_comfirm=(Button) view.findViewById(R.id.dialog_btn1);
		btn_cancel=(Button) view.findViewById(R.id.dialog_btn2);
		
	}
	
	public void setCanceledOnTouchOutside(boolean isTouchCancel){
		dialog.setCanceledOnTouchOutside(isTouchCancel);
	}
	
	public Dialog getDialog(){
		return dialog;
	}
	
	public void show(){
		dialog.show();
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
}
