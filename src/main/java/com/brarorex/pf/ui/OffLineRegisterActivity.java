/*
 * Registers an offline member by collecting a phone number, a username and a password typed twice,
 * validating them locally, then posting them to the server. The phone number is prefilled and the
 * verification code is read from the launching Intent in init. Meanwhile onCreate requests a
 * notice text, which is shown only if the server reports success. When registration succeeds, the
 * saved preferences are cleared and refilled from the reply, and MainActivity is opened. Otherwise
 * the server's error text, or a network-error toast, is shown.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.NoticeParser;
import com.brarorex.pf.parse.RegisterParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.view.ProgressHUD;
import com.brarorex.pf.vo.Notice;
import com.brarorex.pf.vo.UserInfo;

import java.util.HashMap;

/**
 * Description:该功能用于会员的注册
 */
public class OffLineRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_phone;
    private EditText edt_username;
    private EditText edt_password;
    private EditText edt_password_confirm;
    private Button btn_confirm;
    private Button back;
    private TextView title;
    /**
     * checkInput fills these trimmed field values just before postData reads them, and init sets
     * code from the Intent extra "code". postData must therefore run only after a successful
     * checkInput.
     */
    private String phoneString, userNameString, passwordString, passwordRepeat, code;

    private ProgressHUD dialog;
    private Context mContext;
    private TextView notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_register);
        mContext = this;
        init();
        // The notice request starts after init so that the notice view already exists and is
        // hidden until a reply arrives.
        getNoitice();
    }

    private void init() {
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("线下会员注册");
        edt_phone = (EditText) findViewById(R.id.phone);
        edt_username = (EditText) findViewById(R.id.username);
        edt_password = (EditText) findViewById(R.id.password);
        edt_password_confirm = (EditText) findViewById(R.id.password_confirm);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        Intent i = getIntent();
        // Only the starting value comes from the extra; the field stays editable, and checkInput
        // reads whatever it holds at submit time.
        edt_phone.setText(i.getStringExtra("phone"));
        code = i.getStringExtra("code");
        notice = (TextView) findViewById(R.id.tv_notice);
        // The notice stays hidden unless getNoitice receives a successful reply.
        notice.setVisibility(View.GONE);
    }

    /**
     * 获取公告
     */
    private void getNoitice() {
        RequestVo reqVo = new RequestVo();
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("sysArgument", "crm718Tip_login");
        reqVo.requestUrl = "http://mall.example/api/sysArg/getInfo";
        reqVo.reqMap = hm;
        reqVo.parserJson = new NoticeParser();
        getDataFromServer(1, true, reqVo, new DataCallback<Notice>() {
            @Override
            public void processData(Notice info, boolean isSuccess) {
                // A null reply changes nothing, so the notice stays hidden. It is shown only when
                // the response is not "error" and result equals 1; a reply with result 0, for
                // example, hides it.
                if (info != null) {
                    if (!info.getResponse().equals("error") && info.getResult() == 1) {
                        notice.setVisibility(View.VISIBLE);
                        notice.setText(info.getMsg());
                    } else {
                        notice.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_confirm:
                // postData reads the fields that checkInput sets, so it runs only when every check
                // has passed.
                if (checkInput()) {
                    postData();
                }
                break;
        }
    }

    //提交数据
    private void postData() {
        RequestVo reqVo = new RequestVo();
        reqVo.requestUrl = "http://mall.example/api/crmregister/register";
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("phone", phoneString);
        hm.put("password", passwordString);
        hm.put("code", code);
        // Only the username is passed through MyTimeUtils.toGBKString before being sent as
        // "loginid". Phone, password and code are sent exactly as held.
        String userNameStr = MyTimeUtils.toGBKString(userNameString);
        hm.put("loginid", userNameStr);
        reqVo.reqMap = hm;
        reqVo.parserJson = new RegisterParser();
        getDataFromServer(1, true, reqVo, new DataCallback<UserInfo>() {
            @Override
            public void processData(UserInfo user, boolean isSuccess) {
                if (user != null) {
                    // A non-null user id counts as success. A reply without one shows the text of
                    // its error, and a null reply shows the network-error toast.
                    if (user.getUserid() != null) {
                        // Everything is cleared first so that no stored value from an earlier
                        // account survives next to the new ones. The password stored is the one
                        // typed here, not a value from the reply.
                        MySharedPreferences.clearAll(mContext);
                        MySharedPreferences.setString(mContext, MySharedPreferences.userName, user.getUsername());
                        MySharedPreferences.setString(mContext, MySharedPreferences.password, passwordString);
                        MySharedPreferences.setString(mContext, MySharedPreferences.userId, user.getUserid());
                        MySharedPreferences.setString(mContext, MySharedPreferences.userSession, user.getUsersession());
                        MySharedPreferences.setString(mContext, MySharedPreferences.picUrl, user.getPicUrl());
                        MySharedPreferences.setString(mContext, MySharedPreferences.crmMemberId, user.getCrmMemberId());
                        //跳转到主页面
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // This activity is not finished here, so it remains on the back stack
                        // beneath MainActivity.
                        startActivity(intent);
                    } else {
                        ToastUtils.show(mContext, user.getError().getText());
                    }
                } else {
                    ToastUtils.show(mContext, "网络错误");
                }

            }
        });
    }

    /**
     * 注册信息的判断
     */
    private boolean checkInput() {
        // Checks run in order: phone, username, password, confirmation. The first failure shows
        // its toast and returns false, and later fields are not read. For example, a username
        // rejected by isValidUserName stops the checks before the password is read, so
        // passwordString keeps any earlier value.
        boolean isOk = false;
        phoneString = edt_phone.getText().toString().trim();
        if (phoneString != null && !"".equals(phoneString)) {
            userNameString = edt_username.getText().toString().trim();
            if (userNameString != null && !"".equals(userNameString)) {
                if (!CommonUtil.isValidUserName(userNameString)) {
                    ToastUtils.show(this, "用户名格式错误，请重新输入");
                } else {
                    passwordString = edt_password.getText().toString().trim();
                    if (passwordString != null && !"".equals(passwordString)) {
                        if (!CommonUtil.isValidPwd(passwordString)) {
                            ToastUtils.show(this, "密码格式错误，请重新输入");
                        } else {
                            passwordRepeat = edt_password_confirm.getText().toString().trim();
                            if (passwordRepeat != null && !"".equals(passwordRepeat)) {
                                if (!passwordString.equals(passwordRepeat)) {
                                    ToastUtils.show(this, "两次输入密码不同");
                                    // On a mismatch only the confirmation field is cleared, and
                                    // the first password stays in place.
                                    edt_password_confirm.setText("");
                                } else {
                                    isOk = true;
                                }
                            } else {
                                ToastUtils.show(this, "请再次输入密码");
                            }
                        }
                    } else {
                        ToastUtils.show(this, "请输入密码");
                    }
                }
            } else {
                ToastUtils.show(this, "请输入用户名");
            }
        } else {
            ToastUtils.show(this, "请输入手机号");
        }
        return isOk;
    }
}
