/*
 * Modal dialog with two buttons whose clicks go to a BtnListener as clickLeft and clickRight. init
 * inflates the layout, sizes the window and finds the notice text and both buttons. The first
 * constructor wires the handlers at once, while the Activity constructor leaves both buttons inert
 * until setListener is called. Neither button closes the dialog, so the listener decides when to
 * call dismiss.
 */
package com.brarorex.pf.view;

import android.app.Activity;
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

public class DialogTwoBtn {
	private Dialog dialog;
	private Window mWindow;
	private View view;
	private BtnListener listener;
	private TextView notice;
	private Button btn_left,btn_right;
	public DialogTwoBtn(Context context,BtnListener askListener){
		listener = askListener;
		// init has to come first because it assigns btn_left and btn_right, which the next lines
		// dereference.
		init(context);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.clickLeft();
				}
			}
		});
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.clickRight();
				}
			}
		});

	}
	
	/**
	 * Takes an Activity, which init accepts as a Context; no click handlers are set on this path.
	 */
	public DialogTwoBtn(Activity context){
		init(context);
	}
	
	/**
	 * Replaces the stored listener and installs both handlers again, so it works whether or not
	 * the first constructor already wired them.
	 */
	public void setListener(BtnListener askListener){
		listener = askListener;
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.clickLeft();
				}
			}
		});
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.clickRight();
				}
			}
		});
	}
	
	public void setNoticeText(String noticeStr){
		if(notice!=null){
			// Html.fromHtml renders markup, so a string such as "<b>OK</b>" shows bold text
			// instead of the tags.
			notice.setText(Html.fromHtml(noticeStr));
		}
	}
	
	public void setBtnText(String textLeft,String textRight){
		btn_left.setText(textLeft);
		btn_right.setText(textRight);
	}
	
	public void init(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_two_btn, null);
		dialog = new Dialog(context,R.style.CustomDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		mWindow = dialog.getWindow();
		mWindow.getAttributes().x = 0;
		mWindow.getAttributes().y = 0;
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Truncated 90% of the display width; a 720 px display gives 648 px.
		lp.width = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.9);
		mWindow.setAttributes(lp);
		notice = (TextView)view.findViewById(R.id.notice);
		btn_left = (Button)view.findViewById(R.id.btn_left);
		btn_right = (Button)view.findViewById(R.id.btn_right);
	}
	
	//用户点击阴影区域时是否取消。true为可取消，false为不取消。默认为不取消
	public void setCanceledOnTouchOutside(boolean cancelOut){
		dialog.setCanceledOnTouchOutside(cancelOut);
	}
	
	/**
	 * clickLeft is fired by btn_left and clickRight by btn_right.
	 */
	public interface BtnListener{
		public void clickLeft();
		public void clickRight();
	}
		
	public Dialog getDialog(){
		return dialog;
	}
	
	public void show(){
		dialog.show();
	}
	public void dismiss(){
		if(dialog!=null){
			dialog.dismiss();
		}
		
	}
	
}
