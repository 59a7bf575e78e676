/*
 * Pops up a centered dialog that pre-fills an amount. On confirm it checks the amount against the
 * account balance and an upper limit, then hands the accepted amount to a DialogFanliListener. The
 * three amounts arrive as strings and are parsed only when confirm is pressed, so bad numbers
 * surface then rather than at construction. Set the listener with setFanliListener before showing
 * the dialog: without one, the confirm button does nothing at all.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DialogFanliListener;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;

/**
 * 返利卡的弹出框
 *
 */

public class DialogFanliCard extends Dialog {

    Context mContext;
    TextView title;
    TextView discountCoupons;
    Button sure;
    Button cancel;
    DialogFanliListener listener;
    String count;

    /**
     * The limit and the balance stay as text and are parsed with Double.parseDouble on each
     * confirm, so a null or non-numeric value throws at that point.
     */
    String max_count;
    String accountBalance;

    public void setFanliListener(DialogFanliListener listener) {
        this.listener = listener;
    }

    public DialogFanliCard(Context context, String count,String max_count,String accountBalance) {
        super(context, R.style.CustomDialog);
        this.count = count;
        this.max_count = max_count;
        this.accountBalance = accountBalance;
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discount_fenli);
        // This needs an Activity context for the screen size. Only the width is overridden, so the
        // height follows the layout.
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (swidth * 0.9);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        title = (TextView) findViewById(R.id.title);

        discountCoupons = (TextView) findViewById(R.id.discountCoupons);
        // The amount starts as count, but confirm reads it back from this view, not from the
        // field.
        discountCoupons.setText(count);

        sure = (Button) findViewById(R.id.sure);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(discountCoupons.getText().toString())) {
                        String formatCard = MyTimeUtils.FormatNum2(discountCoupons.getText().toString());
                        Double show_card_pay_double = Double.parseDouble(formatCard);
                        Double card_max = Double.parseDouble(max_count);
                        Double accountBalance_double = Double.parseDouble(accountBalance);
                        // The balance check runs first, so an amount over both limits gets only
                        // the balance message. For example, amount 50 with balance 30 and limit 40
                        // shows the balance toast and the dialog stays open.
                        if (show_card_pay_double > accountBalance_double) {
                            ToastUtils.show(mContext, "输入的金额不能大于帐户余额！");
                        } else if (show_card_pay_double > card_max) {
                            ToastUtils.show(mContext, "总支付金额大于支付上限！");
                        } else {
                            String num = show_card_pay_double.toString();
                            // The listener receives the formatted string, not the parsed double.
                            listener.doExecfinli(formatCard);
                            DialogFanliCard.this.dismiss();

                        }

                    } else {
                        // Empty text counts as zero: the listener gets "0.0" and the dialog closes
                        // without any limit check.
                        listener.doExecfinli("0.0");
                        DialogFanliCard.this.dismiss();
                    }

                }
            }
        });

        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFanliCard.this.dismiss();
            }
        });

    }
}
