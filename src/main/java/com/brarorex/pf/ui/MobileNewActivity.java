/*
 * Last step of changing the bound phone number: the user types the new number. The verified SMS
 * code, received as the Code extra, is sent with the old and new numbers to the change-phone
 * endpoint. The shared retrievalpassword layout is relabelled for this use. The confirm button is
 * enabled only while the field holds exactly 11 characters. On a success reply the new number is
 * stored under userMobile, MobileSMSVerifyActivity is closed through its static context field, and
 * this screen finishes. MobileBindFragment then re-reads userMobile in onResume.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;

import java.util.HashMap;

public class MobileNewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgvBack, imgvDel;
    private TextView tvAccount, tvTitle, tvContact;
    private EditText etAccount;
    private Button btnSure;
    private LinearLayout linSearch;
    /**
     * SMS code already checked by MobileSMSVerifyActivity; it is sent again together with the new
     * number.
     */
    private String code;
    private String content, clickTxt;
    /**
     * Kept as a field so the response callback can store the trimmed number after a successful
     * change.
     */
    private String phoneNumStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrievalpassword);
        // Null if the activity was started without the Code extra.
        code = getIntent().getStringExtra("Code");
        init();
    }

    private void init() {
        imgvBack = (ImageView) findViewById(R.id.back);
        imgvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        linSearch = (LinearLayout) findViewById(R.id.search);
        tvTitle.setText("新手机号");
        // The layout's search area is not used on this screen.
        linSearch.setVisibility(View.GONE);
        imgvDel = (ImageView) findViewById(R.id.del_imgv_retrievalPassword);
        imgvDel.setOnClickListener(this);
        tvAccount = (TextView) findViewById(R.id.account_tv_retrievalPassword);
        etAccount = (EditText) findViewById(R.id.account_et_retrievalPassword);
        tvAccount.setText("新手机号");
        etAccount.setHint("请输入新的手机号码");

        btnSure = (Button) findViewById(R.id.sure_btn_retrievalPassword);
        btnSure.setOnClickListener(this);
        // Must come after setOnClickListener, which makes a view clickable again. The watcher
        // below then switches it on and off as the text changes.
        btnSure.setClickable(false);
        btnSure.setText("完成");

        tvContact = (TextView) findViewById(R.id.contact_tv_retrievalPassword);
        tvContact.setVisibility(View.VISIBLE);
        content = "如无法通过自助方式进行修改，请联系客服";
        clickTxt = "联系客服";
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // The span covers only the clickTxt part of content, found by indexOf, so the two strings
        // must stay in step. If clickTxt is not found, startIndex is -1 and setSpan throws.
        int startIndex = content.indexOf(clickTxt);
        int endIndex = startIndex + clickTxt.length();
        spannable.setSpan(new ForegroundColorSpan(R.color.cl_orange_ff7701), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextClick(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpan react to taps inside the TextView.
        tvContact.setMovementMethod(LinkMovementMethod.getInstance());
        tvContact.setText(spannable);
        etAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks length only: exactly 11 characters enable the button, and anything else
                // greys it out. Spaces count here but are trimmed in checkMobile, which also
                // checks the format.
                if (s.length() == 11) {
                    btnSure.setBackgroundResource(R.drawable.btn_orange);
                    btnSure.setClickable(true);
                } else {
                    btnSure.setBackgroundColor(getResources().getColor(R.color.cl_gray_d7d7d7));
                    btnSure.setClickable(false);
                }
            }
        });
    }

    /**
     * Opens the dialer on tap. updateDrawState sets only the colour and does not call the base
     * method, so the link text is not underlined.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // ACTION_DIAL only fills the number into the dialer, so no call permission is needed.
            Uri uri = Uri.parse("tel:4000000000");
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.cl_orange_ff7701));
        }
    }

    private void checkMobile() {
        phoneNumStr = etAccount.getText().toString().trim();
        // Checks run in order: empty first, then CommonUtil.isValidMobiNumber, and only then is
        // the request built.
        if (phoneNumStr.equals("")) {
            ToastUtils.show(this, "请输入您的手机号码！");

        } else if (!CommonUtil.isValidMobiNumber(phoneNumStr)) {
            ToastUtils.show(this, "您输入的手机号码格式不正确！");
        } else {
            RequestVo reqVo = new RequestVo();
            reqVo.requestUrl = "http://shop.example/api/phone/changePhone";
            // 设置请求参数
            HashMap<String, String> hm = new HashMap<String, String>();
            // The old number comes from preferences, which still hold it until the success branch
            // below overwrites it.
            hm.put("prePhone", MySharedPreferences.getString(this, MySharedPreferences.userMobile, ""));
            hm.put("type", "1");
            hm.put("code", code);
            hm.put("postPhone", phoneNumStr);

            reqVo.reqMap = hm;
            reqVo.parserJson = new FindPasswordParser();
            getDataFromServer(1, false, reqVo, new DataCallback<Responses>() {

                @Override
                public void processData(Responses responses, boolean isSuccess) {
                    // A null reply or response text shows nothing. Success is recognised only by a
                    // fixed phrase inside the server's text, and any other text is shown to the
                    // user as it is.
                    if (responses != null && responses.getResponse() != null) {
                        if (responses.getResponse().contains("手机号更换成功")) {
                            MySharedPreferences.setString(MobileNewActivity.this, MySharedPreferences.userMobile, phoneNumStr);
                            ToastUtils.show(MobileNewActivity.this, "手机号更换成功！");
                            // Closes the verification screen left underneath; the null check
                            // covers the case where that screen never ran onCreate.
                            if (MobileSMSVerifyActivity.context != null) {
                                MobileSMSVerifyActivity.context.finish();
                            }
                            MobileNewActivity.this.finish();
                        } else {
                            ToastUtils.show(MobileNewActivity.this, responses.getResponse());
                        }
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
            case R.id.sure_btn_retrievalPassword:
                checkMobile();
                break;
            case R.id.del_imgv_retrievalPassword:
                // Clearing the field also disables the button, through the watcher.
                etAccount.setText("");
                break;
        }
    }
}
