/*
 * Confirmation dialog for deleting one order, given by the id passed to the constructor. Cancel
 * just closes the dialog. Sure closes it and hands the order id to the DelOrderListener, if one
 * has been set through setDelListern.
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

public class DialogDelOrder extends Dialog {
	Button call, cancel;
	Context mContext;
	/**
	 * Kept unchanged and passed as it is to delOrderWay on confirm.
	 */
	String orderId;
    DelOrderListener listenr;
	
	public DialogDelOrder(Context context,String  orderId){
        super(context, R.style.CustomDialog);
		this.mContext=context;
		this.orderId = orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delorder);
        
        // Requires an Activity context; the width is 90% of the screen.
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
                // Cancel doesn't notify the listener, so the caller can't tell cancel apart from
                // never confirming.
                dismiss();
            }
        });

        call = (Button) findViewById(R.id.sure);
		call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback, so the deletion runs after the dialog is
                // gone.
                dismiss();
                // 删除该订单
                if(listenr != null){
                    listenr.delOrderWay(orderId);
                }
           }
        });
    }
	
   /**
    * Only one listener is kept, and a later call replaces it. Without one, confirming only closes
    * the dialog.
    */
   public void setDelListern(DelOrderListener listener){
        this.listenr = listener;
    }
    
	/**
	 * Receives the id of the order whose deletion the user confirmed.
	 */
	public interface DelOrderListener {
	    void delOrderWay(String orderid);
	}
}
