/*
 * Shows a modal notice dialog with two buttons and a checkbox image. init inflates the layout and
 * looks up the views, and the constructor then wires the three click handlers. The left button
 * opens UserCardActivity and closes the dialog. The right button saves the checkbox state in
 * MySharedPreferences under a key built from noNoticeBinding plus the stored user id, then closes.
 * Toggling the checkbox only changes an in-memory flag, so the choice is stored only when the
 * right button is pressed.
 */
package com.brarorex.pf.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.ui.UserCardActivity;
import com.brarorex.pf.util.MySharedPreferences;

public class DialogNoticeBinding {
	private Dialog dialog;
	private Window mWindow;
	private View view;
	private TextView notice;
	private Button btn_left,btn_right;
	private ImageView checkbox;
	/**
	 * Starts false, so pressing the right button without touching the checkbox stores false for
	 * this user.
	 */
	private boolean isChecked =false;//默认不选中
	public DialogNoticeBinding(final Context context){
		// init must run first because it assigns btn_left, btn_right and checkbox; setting the
		// listeners before it would throw a NullPointerException.
		init(context);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(context, UserCardActivity.class);
				context.startActivity(i);
				dismiss();
			}
		});
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored flag is per user: with a user id of "42" it is written under
				// noNoticeBinding followed by "42".
				String userid = MySharedPreferences.getString(context, MySharedPreferences.userId, "");
				MySharedPreferences.setBoolean(context, MySharedPreferences.noNoticeBinding + userid, isChecked);
				dismiss();
			}
		});
		
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isChecked){
					isChecked = false;
					checkbox.setBackgroundResource(R.drawable.check_false);
				}else{
					isChecked = true;
					checkbox.setBackgroundResource(R.drawable.check_true);
				}
				
			}
		});
		
	}
	
	public void setNoticeText(String noticeStr){
		if(notice!=null){
			notice.setText(noticeStr);
		}
	}
	
	public void init(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_notice_binding, null);
		dialog = new Dialog(context,R.style.CustomDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		mWindow = dialog.getWindow();
		mWindow.getAttributes().x = 0;
		mWindow.getAttributes().y = 0;
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The window is 90% of the display width, truncated to an int; a 1080 px wide display
		// gives 972 px.
		lp.width = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.9);
		mWindow.setAttributes(lp);
		notice = (TextView)view.findViewById(R.id.notice);
		btn_left = (Button)view.findViewById(R.id.btn_left);
		btn_right = (Button)view.findViewById(R.id.btn_right);
		checkbox = (ImageView) view.findViewById(R.id.checkBox);
	}
	
	//用户点击阴影区域时是否取消。true为可取消，false为不取消。默认为不取消
	public void setCanceledOnTouchOutside(boolean cancelOut){
		dialog.setCanceledOnTouchOutside(cancelOut);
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
