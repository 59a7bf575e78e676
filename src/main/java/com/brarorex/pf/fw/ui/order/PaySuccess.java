/*
 * Shows the details of a paid order, using extras carried over from the payment screen's intent,
 * and offers a button back to the main screen. init reads serviceName, address, time and phone
 * straight from the launching intent. A missing extra shows as "null" after its label.
 */
package com.brarorex.pf.fw.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.fw.ui.main.FwMainActivity;

/**
 * 支付成功界面
 */
public class PaySuccess extends BaseActivity {
    private TextView title;
    private TextView right_btn;
    private TextView service_name;
    private TextView service_add;
    private TextView service_phone;
    private TextView service_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_activity_pay_success);
        init();
        getIntents();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with StatService.onPause below, so the analytics service sees when this page is
        // shown and left.
        StatService.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


    }

    public void cancel(View v) {
        finish();
    }

    /**
     * Sets the static FwMainActivity.postison to 3 before starting that activity. Unlike cancel,
     * this handler does not call finish.
     */
    public void submit(View v) {
        Intent i = new Intent();
        FwMainActivity.postison = 3;
        i.setClass(this, FwMainActivity.class);
        startActivity(i);
    }


    private void init() {
        title = (TextView) findViewById(R.id.tv_fw_title);
        title.setText("支付结果");

        right_btn = (TextView) findViewById(R.id.right_bnttext);
        right_btn.setText("完成");

        // These extras come from the intent that OrderPayActivity forwarded unchanged, so the keys
        // must match what was put into that payment screen's intent.
        Intent i = getIntent();

        service_name = (TextView) findViewById(R.id.service_name);
        service_name.setText("服务项目：" + i.getStringExtra("serviceName"));

        service_add = (TextView) findViewById(R.id.service_add);
        service_add.setText("服务地址：" + i.getStringExtra("address"));

        service_time = (TextView) findViewById(R.id.service_time);
        service_time.setText("服务时间：" + i.getStringExtra("time"));

        service_phone = (TextView) findViewById(R.id.service_phone);
        service_phone.setText("服务电话：" + i.getStringExtra("phone"));

    }

    private void getIntents() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
