/*
 * Shows a centered dialog after an item is added to the cart, offering to go pay or keep shopping.
 * onCreate sets the width to 90% of the Activity display. The pay button dismisses the dialog and
 * then calls jump on the DialogListener, if one was set with setListener, while the shopping
 * button only dismisses.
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
import com.brarorex.pf.interfaces.DialogListener;

public class ShopcarAddDialog extends Dialog{
    Context mContext;
    Button pay, shopping;
    public ShopcarAddDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_addtoshopcar);
        // The context must be an Activity for this cast. Only the width is set, so the height
        // comes from the layout.
        int swidth = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int)(swidth*0.9);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        pay = (Button) findViewById(R.id.pay);
        shopping = (Button) findViewById(R.id.shopping);
        pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShopcarAddDialog.this.dismiss();
			    // The listener is optional, so without setListener the pay button just closes the
			    // dialog. It must be set before the tap to take effect.
			    if (listener !=null) {
                    listener.jump();
                }
			}
		});
        shopping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShopcarAddDialog.this.dismiss();
			}
		});
    }
    
    DialogListener listener;
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
