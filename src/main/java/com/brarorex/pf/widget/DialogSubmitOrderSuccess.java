/*
 * Confirmation shown after an order is submitted, offering a jump to the order list or a payment
 * step. The constructor stores the order, payment and price values, the caller sets tips and the
 * payment callback through setters before showing, and onCreate reads them once. Closing with the
 * back key, or leaving for the order list, also finishes the host screen, so the context must be
 * an Activity.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.ui.OrderListsActivity;

public class DialogSubmitOrderSuccess extends Dialog {
    private Button detail;
    private Button pay;
    private TextView awardTip;
    private TextView tip;
    /**
     * Parsed as HTML when the dialog is created; calling setTips after the first show does not
     * change the visible text.
     */
    private String tips = "";
    private Context mContext;
    private String orderId;
    private String payId;
    private String price;
    private int integral;
    private GetTransNumber transNum;

    public void setTransNum(GetTransNumber transNum) {
        this.transNum = transNum;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public DialogSubmitOrderSuccess(Context context, String orderId, String payId,
                                    String price) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.orderId = orderId;
        this.payId = payId;
        this.price = price;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Callback for the pay button; it receives the constructor's values in the order payId,
     * orderId, price.
     */
    public interface GetTransNumber {
        void gettransNum(String payId, String orderId, String price);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_submitordersuccess);
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getWidth();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getHeight();
        android.view.WindowManager.LayoutParams lp = this.getWindow()
                .getAttributes();
        lp.width = (int) (swidth * 0.9); // 改变对话框的宽度
        lp.gravity = Gravity.CENTER;// 设置对话框位置
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        awardTip = (TextView) findViewById(R.id.awardTip);
        awardTip.setText("");

        tip = (TextView) findViewById(R.id.tip);
        tip.setText(Html.fromHtml(tips));
        detail = (Button) findViewById(R.id.detail);
        detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(mContext, OrderListsActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });

        pay = (Button) findViewById(R.id.pay);
        pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // transNum must be set through setTransNum before this button can be tapped.
                transNum.gettransNum(payId, orderId, price);
            }
        });
        // Any payId other than the three listed codes makes the pay button non-clickable and swaps
        // its background; payId must be non-null here.
        if (!payId.equals("51000") && !payId.equals("200") && !payId.equals("305")) {
            pay.setClickable(false);
            pay.setBackgroundResource(R.drawable.quehuo);
        }
    }

    public void onBackPressed() {
        // Runs the default dismissal first, then finishes the host screen as well.
        super.onBackPressed();
        ((Activity) mContext).finish();
    }
}
