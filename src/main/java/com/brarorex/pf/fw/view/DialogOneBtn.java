/*
 * Wraps a single-button notice dialog whose button reports to an AskListener and then closes the
 * dialog. The constructor runs init before attaching the click listener, because init inflates the
 * layout, sets the width to 65% of the display and finds the title and button. setTitleText
 * changes the title, and show and dismiss pass straight through to the dialog.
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
 * 单按钮的对话框
 * 
 */
public class DialogOneBtn {
	private Dialog dialog;
	private View view;
	private Button btn_comfirm;
	private TextView title;
	
	private Window mWindow;
	/**
	 * May be null; the button then only dismisses the dialog.
	 */
	private AskListener listener;
	
	public DialogOneBtn(Context context, AskListener listener){
		this.listener=listener;
		init(context);
		btn_comfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// confirm runs before the dialog is dismissed, and the dismissal happens whether
				// or not a listener is set.
				if(DialogOneBtn.this.listener!=null){
					DialogOneBtn.this.listener.confirm();
				}
				dialog.dismiss();//关闭对话框
			}
		});
	}
	
	/**
	 * 设置标题text
	 * @param title
	 */
	public void setTitleText(String title){
		if(this.title!=null){
			this.title.setText(title);
		}
	}
	
	public void init(Context context){
		view=LayoutInflater.from(context).inflate(R.layout.fw_dialog_onebtn, null);
        dialog = new Dialog(context,R.style.mydialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		mWindow = dialog.getWindow();
		mWindow.getAttributes().x = 0;
		mWindow.getAttributes().y = 0;
		WindowManager.LayoutParams lp = mWindow.getAttributes();  
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		lp.width=(int)(wm.getDefaultDisplay().getWidth()*0.65);
		mWindow.setAttributes(lp);
		
		title=(TextView) view.findViewById(R.id.tv_title);
		btn_comfirm=(Button) view.findViewById(R.id.dialog_btn1);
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
