/*
 * Asks for confirmation before buying an order again, showing the caller's text. On confirm it
 * hands the stored order id to a reBuyListenere; cancel only closes the dialog. The listener is
 * optional and is set through setreBuyListener. Without it, confirming simply closes the dialog.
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
import android.widget.TextView;

import com.brarorex.pf.R;

/**
 * 再次购买的提示框
 *
 */

public class DialogReBuy extends Dialog {

    Button cancel;
    Button call;

    Context mContext;

    String dialogbody;
    TextView diaTextView;

    reBuyListenere listenere;
    String orderId;

    public DialogReBuy(Context context, String orderId, String dialogBody) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.orderId = orderId;
        this.dialogbody = dialogBody;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rebuy);
        diaTextView = (TextView) findViewById(R.id.title);
        diaTextView.setText(dialogbody);

        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 90% of the Activity's screen. Height is not set, so it follows the layout.
        lp.width = (int) (swidth * 0.9);
        lp.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogReBuy.this.dismiss();
            }
        });

        call = (Button) findViewById(R.id.sure);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs after it is
                // gone. orderId is the value given to the constructor.
                DialogReBuy.this.dismiss();
                if (listenere != null) {
                    listenere.reBuyWay(orderId);
                }

            }
        });

    }

    public void setreBuyListener(reBuyListenere listenere) {
        this.listenere = listenere;
    }

    /**
     * Implemented by callers that resubmit an order by its id.
     */
    public interface reBuyListenere {
        /**
         * @param orderId 需要再提交的id
         */
        public void reBuyWay(String orderId);
    }

}
