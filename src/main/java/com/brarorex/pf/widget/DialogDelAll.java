/*
 * Confirmation dialog for deleting all items from the cart. Both buttons dismiss first, then
 * report the choice through an optional shopCarDelListener: delGoods for sure, cancelaction for
 * cancel. The listener is read at click time, so it can be set after the dialog is shown.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.brarorex.pf.R;

public class DialogDelAll extends Dialog {
	Button call, cancel;
	Context mContext;
	
	public DialogDelAll(Context context){
        super(context, R.style.CustomDialog);
		this.mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delall);
        // Requires an Activity context; the window is 90% of the screen width.
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (swidth*0.9);
        lp.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the callback runs with the
                // dialog already closed.
                dismiss();
                if (listener != null){
                    listener.cancelaction();
                }
            }
        });

        // The field is named call, but it holds the sure button that confirms deletion.
        call = (Button) findViewById(R.id.sure);
		call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            	if (listener != null){
            		// Deletion itself is left entirely to the listener. Without one, confirming
            		// only closes the dialog.
            		listener.delGoods();
            	}
            }
        });
    }
	
	// 为购物车删除方法设置一个接口，用于实现点击确定后接下来需要的操作
    public interface shopCarDelListener{
    	/**
    	 * Called after the user confirms deletion.
    	 */
    	void delGoods();
    	/**
    	 * Called after the user cancels.
    	 */
    	void cancelaction();
    }
	
	/**
	 * Stays null until setListener is called, and each click checks for that.
	 */
	private shopCarDelListener listener;
	
	public void setListener(shopCarDelListener listener){
		// A later call replaces any earlier listener, because only one is kept.
		this.listener = listener;
	}
}
