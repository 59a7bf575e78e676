/*
 * Dialog for a group-buy order result with two layouts in one view tree: a success mode with a
 * fixed reward tip and two action buttons, or a notice mode with a message and a single confirm
 * button. The isShow flag from the constructor picks the mode in onCreate. Each button dismisses
 * the dialog and hands itself to the TgSubmitOrderListener, which tells the actions apart by the
 * view it receives, so the listener must be set before any tap.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;

public class DialogTGSubmitOrder extends Dialog {
    private Context mContext;
    private String msg;
    private Button detail;
    private Button buy;
    private Button sure;
    private TextView tip;
    private TextView dtip;
    private TextView title;
    private TextView message;
    /**
     * True selects success mode, false notice mode; read once in onCreate.
     */
    private boolean isShow = true;
    private TgSubmitOrderListener listener;

    public DialogTGSubmitOrder(Context context, String msg, boolean isShow) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.msg = msg;
        this.isShow = isShow;
    }

    public void setTgSubmitOrderListener(TgSubmitOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Receives detail, buy or sure as v, after the dialog has already been dismissed.
     */
    public interface TgSubmitOrderListener {
        void tgSubmitOrder(View v);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_tgsubmitorder);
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

        tip = (TextView) findViewById(R.id.tip);
        // Fixed HTML tip with one colored span; visible only in success mode.
        tip.setText(Html.fromHtml("团购订单按照系统确认短信验证时间为准，前三单中每单将会得到<font color='#f4891d'> 10个乐豆 </font>奖励！"));
        dtip = (TextView) findViewById(R.id.dtip);
        title = (TextView) findViewById(R.id.title);
        sure = (Button) findViewById(R.id.sure);
        message = (TextView) findViewById(R.id.message);
        detail = (Button) findViewById(R.id.detail);
        detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.tgSubmitOrder(detail);
            }
        });

        buy = (Button) findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.tgSubmitOrder(buy);
            }
        });

        // Success mode shows tip, dtip, buy and detail and hides message and sure; notice mode
        // flips every one of these and sets a different title.
        if (isShow) {
            tip.setVisibility(View.VISIBLE);
            dtip.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
            buy.setVisibility(View.VISIBLE);
            detail.setVisibility(View.VISIBLE);
            sure.setVisibility(View.GONE);
            title.setText("下单成功！");
        } else {
            tip.setVisibility(View.GONE);
            dtip.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            buy.setVisibility(View.GONE);
            detail.setVisibility(View.GONE);
            sure.setVisibility(View.VISIBLE);
            title.setText("系统提示");
        }
        // A null or empty msg leaves the message view with the layout's text; it is set in both
        // modes but only visible in notice mode.
        if (!TextUtils.isEmpty(msg)) {
            message.setText(msg);
        }

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.tgSubmitOrder(sure);
            }
        });

    }

}
