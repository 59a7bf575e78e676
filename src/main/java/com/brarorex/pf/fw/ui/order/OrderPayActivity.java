/*
 * Lets the user choose Alipay or UnionPay for one order, then passes the order id to the matching
 * payment screen and handles its result. onCreate reads orderId and price from the launching
 * intent before building the views, because the pay button label uses the price. payMode is the
 * shared state: the two selector handlers set it, and pay() reads it to pick the target screen and
 * request code. onActivityResult turns each returned result into either the success screen or the
 * one-button dialog built in onCreate.
 */
package com.brarorex.pf.fw.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.fw.ui.pay.PayAliActivity;
import com.brarorex.pf.fw.ui.pay.PayUPAcitvity;
import com.brarorex.pf.fw.view.DialogOneBtn;
import com.brarorex.pf.wm.overall.interfaces.AskListener;
import com.brarorex.pf.wm.overall.util.ToastUtil;

/**
 * 在线支付界面
 */
public class OrderPayActivity extends BaseActivity {
    private TextView title;
    private ImageView img_ali;
    private ImageView img_yinlian;
    private Button btn_pay;
    private DialogOneBtn dialog;

    private String orderId;
    private String payPrice;

    private static final int PAY_ALI = 1;
    private static final int PAY_YINLIAN = 2;

    /**
     * 0 selects Alipay, and any other value (such as the 4 set by yinlianpay) selects UnionPay in
     * pay(). Starting at 0 makes Alipay the default.
     */
    private int payMode = 0;// 支付方式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_activity_order_pay);
        // Must run before init(), which builds the button text from payPrice. If the order were
        // swapped, the label would show "null" for the price.
        getIntents();
        init();

        // One dialog is reused for every failed payment. confirm only dismisses it, so the user
        // stays on this screen and can try again.
        dialog = new DialogOneBtn(this, new AskListener() {

            @Override
            public void confirm() {
                dialog.dismiss();
            }

            @Override
            public void cancel() {
            }
        });
    }


    /**
     * 支付宝支付
     */
    public void alipay(View v) {
        payMode = 0;
        img_ali.setImageResource(R.drawable.fw_paychoose);
        img_yinlian.setImageResource(R.drawable.fw_pay_unchoose);


    }


    /**
     * 银联支付
     */
    public void yinlianpay(View v) {
        payMode = 4;
        img_ali.setImageResource(R.drawable.fw_pay_unchoose);
        img_yinlian.setImageResource(R.drawable.fw_paychoose);
    }

    public void pay(View v) {
        Intent i = new Intent();
        i.putExtra("orderId", orderId);
        // The request code tells onActivityResult how to read the reply: PAY_ALI replies carry a
        // "code" extra, and PAY_YINLIAN replies carry a "pay_result" extra.
        if (payMode == 0) {
            i.setClass(this, PayAliActivity.class);
            startActivityForResult(i, PAY_ALI);
        } else {
            i.setClass(this, PayUPAcitvity.class);
            startActivityForResult(i, PAY_YINLIAN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == PAY_ALI && resultCode == RESULT_OK) {
            String code = intent.getStringExtra("code");
            // Only the exact string "9000" counts as success here. Any other code, including null,
            // shows the "msg" extra in the dialog.
            if ("9000".equals(code)) {
                // Reuses this screen's own launching intent, so every extra it arrived with is
                // forwarded, including the serviceName, address, time and phone that PaySuccess
                // displays. finish() then takes the pay screen off the back stack.
                Intent i = getIntent();
                i.setClass(getApplicationContext(), PaySuccess.class);
                startActivity(i);
                finish();
            } else {
                dialog.setTitleText(intent.getStringExtra("msg"));
                dialog.show();
            }
        }

        if (requestCode == PAY_YINLIAN && resultCode == RESULT_OK && intent != null) {

            // Compared case-insensitively. A value other than success, fail or cancel falls
            // through and gives the user no feedback.
            String str = intent.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                Intent i = getIntent();
                i.setClass(getApplicationContext(), PaySuccess.class);
                startActivity(i);
                finish();
            } else if (str.equalsIgnoreCase("fail")) {
                dialog.setTitleText("支付失败，请稍后再试");
                dialog.show();

            } else if (str.equalsIgnoreCase("cancel")) {
                // A cancel only shows a toast and keeps this screen open, so the user can choose a
                // method and pay again.
                ToastUtil.show(getApplicationContext(), "您取消了支付");
            }
        }


    }

    public void cancel(View v) {
        finish();
    }

    private void init() {
        title = (TextView) findViewById(R.id.tv_fw_title);
        title.setText("在线支付");

        img_ali = (ImageView) findViewById(R.id.img_pay_ali);
        img_yinlian = (ImageView) findViewById(R.id.img_pay_yinlian);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setText("确认支付：￥" + payPrice);
    }

    private void getIntents() {
        Intent i = getIntent();
        orderId = i.getStringExtra("orderId");
        payPrice = i.getStringExtra("price");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
