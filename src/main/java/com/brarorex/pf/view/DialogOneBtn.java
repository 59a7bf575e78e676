/*
 * Wraps a single-button modal dialog. init inflates the layout, sizes the window and finds the
 * text view and button; the caller then sets the notice text, the button label and a BtnListener,
 * and calls show. Notice text is parsed as HTML, so tags in the string are rendered rather than
 * printed.
 */
package com.brarorex.pf.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;

public class DialogOneBtn {
	private Dialog dialog;
	private Window mWindow;
	private View view;
	private BtnListener listener;
	private TextView notice;
	private Button btn;
	public DialogOneBtn(Context context,BtnListener askListener){
		// The handler reads the listener field on every click, so a later setListener call also
		// takes effect for clicks wired here.
		listener = askListener;
		init(context);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.click();
				}
			}
		});
		
	}
	
	/**
	 * This constructor attaches no click handler, so the button does nothing until setListener is
	 * called.
	 */
	public DialogOneBtn(Context context){
		init(context);
	}
	
	public void setListener(BtnListener askListener){
		listener = askListener;
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.click();
				}
			}
		});
	}
	
	public void setNoticeText(String noticeStr){
		if(notice!=null){
			notice.setText(Html.fromHtml(noticeStr));
		}
	}
	
	public void setBtnText(String text){
		btn.setText(text);
	}
	
	public void init(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_one_btn, null);
		dialog = new Dialog(context,R.style.CustomDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		mWindow = dialog.getWindow();
		mWindow.getAttributes().x = 0;
		mWindow.getAttributes().y = 0;
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		lp.width = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.9);
		mWindow.setAttributes(lp);
		notice = (TextView)view.findViewById(R.id.notice);
		// The single button is found under the btn_left id of its layout.
		btn = (Button)view.findViewById(R.id.btn_left);
	}
	
	//用户点击阴影区域时是否取消。true为可取消，false为不取消。默认为不取消
	public void setCanceledOnTouchOutside(boolean cancelOut){
		dialog.setCanceledOnTouchOutside(cancelOut);
	}
	
	/**
	 * The callback does not close the dialog itself; click must call dismiss if the dialog should
	 * go away.
	 */
	public interface BtnListener{
		public void click();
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
