/*
 * Checks whether a user already holds an offline membership by sending a typed identifying text,
 * together with the phone number from the launching Intent, to the server. The reply's isflag
 * decides the next screen. With "0", a two-button dialog lets the user retry or go to
 * RegisterMobileActivity. With any other value, a one-button dialog forwards the phone, the code
 * and the reply text to OffLineRegisterActivity. The dialogs are kept in fields so their own
 * buttons and onDestroy can dismiss them.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.widget.Dialog_1Txt_1Btn;
import com.brarorex.pf.widget.Dialog_1Txt_2Btn;

import java.util.HashMap;

/**
 * Description:有线下会员，判断信息是否正确
 */
public class OfflineMemeberCheckActivity extends BaseActivity implements View.OnClickListener {
    private Button btnBack, btnSure;
    private TextView tvTitle;
    private EditText etAccount;
    /**
     * Both values are read once in onCreate. phone is sent with the check request; code is not
     * sent and is only forwarded to the next screen.
     */
    private String phone, code;
    private Dialog_1Txt_2Btn dialog_1Txt_2Btn;
    private Dialog_1Txt_1Btn dialog_1Txt_1Btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkmember);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        init();
    }

    private void init() {
        btnBack = (Button) findViewById(R.id.back);
        btnBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("验证会员卡身份");
        etAccount = (EditText) findViewById(R.id.account_et_checkmemeber);
        btnSure = (Button) findViewById(R.id.sure_btn_checkmember);
        btnSure.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the two-button dialog is dismissed on destroy.
        if (dialog_1Txt_2Btn != null) {
            dialog_1Txt_2Btn.dismiss();
        }
    }

    private void postData() {
        String multimessage = etAccount.getText().toString().trim();
        // Empty or whitespace-only input silently does nothing: no request is sent and no message
        // is shown.
        if (!TextUtils.isEmpty(multimessage)) {
            RequestVo reqVo = new RequestVo();
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("phone", phone);
            hm.put("multimessage", multimessage);
            reqVo.requestUrl = "http://mall.example/api/user/checkMessage";
            reqVo.reqMap = hm;
            reqVo.parserJson = new FindPasswordParser();
            getDataFromServer(1, true, reqVo, new DataCallback<Responses>() {
                @Override
                public void processData(final Responses result, boolean isSuccess) {
                    if (result != null) {
                        // 0表示重新输入
                        if (result.getIsflag().equals("0")) {
                            dialog_1Txt_2Btn = new Dialog_1Txt_2Btn(OfflineMemeberCheckActivity.this, result.getResponse(), "重新输入", "注册新账号",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            etAccount.setText("");
                                            dialog_1Txt_2Btn.dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(OfflineMemeberCheckActivity.this, RegisterMobileActivity.class));
                                    dialog_1Txt_2Btn.dismiss();
                                    finish();
                                }
                            });
                            dialog_1Txt_2Btn.show();
                        } else {
                            // Any isflag other than "0" is treated as a match, and the server's
                            // response text becomes the dialog message.
                            dialog_1Txt_1Btn = new Dialog_1Txt_1Btn(OfflineMemeberCheckActivity.this, result.getResponse(), "完善信息", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent();
                                    // The reply text goes along as "msg", next to the phone and
                                    // code that OffLineRegisterActivity reads in init.
                                    i.putExtra("msg", result.getResponse());
                                    i.putExtra("phone", phone);
                                    i.putExtra("code", code);
                                    i.setClass(OfflineMemeberCheckActivity.this, OffLineRegisterActivity.class);
                                    startActivity(i);
                                    dialog_1Txt_1Btn.dismiss();
                                    // Finishing here means that going back from the registration
                                    // screen skips this check screen.
                                    finish();
                                }
                            });
                            dialog_1Txt_1Btn.show();
                        }

                    } else {
                        // A null result means the request or parse failed, and only a toast is
                        // shown; the typed input stays for a retry.
                        ToastUtils.show(OfflineMemeberCheckActivity.this, "网络错误");
                    }

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sure_btn_checkmember:
                postData();
                break;
        }
    }
}
