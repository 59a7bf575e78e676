/*
 * Lets a logged-in user change the login password. The three fields are checked on the device,
 * then a request is built and passed to the host activity through DataListener instead of being
 * sent from here. onAttach casts the activity to DataListener, so only an activity implementing
 * that interface can host this fragment. getData takes the parsed result back: any non-null
 * response text logs the user out and opens the login screen. The reset button only empties the
 * fields.
 */
package com.brarorex.pf.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;

import java.util.HashMap;

/**
 * 安全设置 登录密码
 */
public class SafetyPasswordFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView before initView runs, because every findViewById lookup in initView goes
     * through it.
     */
    private View baseView;
    private Context mContext;
    private Button sure, reset;
    private EditText oldPassword, newPassword, confirmNewPassword;

    private DataListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // A null parent means the container's layout params are not applied while inflating; the
        // fragment manager attaches the returned view itself.
        baseView = inflater.inflate(R.layout.safety_pwd, null);
        mContext = getActivity();
        initView();
        return baseView;
    }

    /**
     * 初始化时把listener与对应的Activity绑定
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement DataListener, so the
        // fragment fails on attach rather than on the first click.
        this.listener = (DataListener) activity;
    }

    private void initView() {
        oldPassword = (EditText) baseView.findViewById(R.id.oldPassword);
        newPassword = (EditText) baseView.findViewById(R.id.newPassword);
        confirmNewPassword = (EditText) baseView.findViewById(R.id.confirmNewPassword);

        sure = (Button) baseView.findViewById(R.id.sure);
        sure.setOnClickListener(this);
        reset = (Button) baseView.findViewById(R.id.reset);
        reset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // All three values are trimmed, so a field holding only spaces counts as empty,
                // and leading or trailing spaces never become part of a password.
                String oldPwd = oldPassword.getText().toString().trim();
                String newPwd = newPassword.getText().toString().trim();
                String confirmNewPwd = confirmNewPassword.getText().toString().trim();
                // Checks run in this order and only the first failing one shows a toast; for
                // example, an empty old password is reported even when the new fields also
                // disagree.
                if (oldPwd.equals("")) {
                    ToastUtils.show(mContext, "请输入您的旧密码！");
                } else if (newPwd.equals("")) {
                    ToastUtils.show(mContext, "请输入您的新密码！");
                } else if (!CommonUtil.isValidPwd(newPwd)) {
                    ToastUtils.show(mContext, "密码必须长度为8-16位，最少包含2个字符和2个数字！");
                } else if (confirmNewPwd.equals("")) {
                    ToastUtils.show(mContext, "请再次输入您的新密码！");
                } else if (!confirmNewPwd.equals(newPwd)) {
                    ToastUtils.show(mContext, "两次输入的密码不一致！");
                } else {
                    RequestVo reqVo = new RequestVo();
                    reqVo.requestUrl = "http://pf.shop.example/api/user/updatepass";
                    HashMap<String, String> hm = new HashMap<String, String>();
                    // Keys are the parameter names the server receives; "confirm" is filled from
                    // newPwd, which at this point equals confirmNewPwd.
                    hm.put("oldpassword", oldPwd);
                    hm.put("password", newPwd);
                    hm.put("confirm", newPwd);
                    reqVo.reqMap = hm;
                    // getData casts the result to Responses, so this parser's output must be of
                    // that type.
                    reqVo.parserJson = new FindPasswordParser();
                    // The request is not sent from this fragment; the host activity receives it
                    // through the listener, and the numeric and boolean arguments are passed as
                    // they stand.
                    listener.Message(1, true, reqVo, 1);
                    }
                break;
            case R.id.reset:
                oldPassword.setText("");
                newPassword.setText("");
                confirmNewPassword.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * A null result or a null response text does nothing, leaving the fields as typed. Any
     * non-null text is treated as success: it is shown, then the stored user id is cleared and the
     * login screen opens.
     */
    public void getData(Object obj) {
        if (obj != null) {
            Responses res = (Responses) obj;
            if (res.getResponse() != null) {
                ToastUtils.show(mContext, res.getResponse());
                // Clearing the stored user id forces a new login, which will use the new password.
                MySharedPreferences.clearUserid(mContext);
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                ((Activity) mContext).finish();

                // finish() does not destroy the activity at once, so the views still exist and the
                // fields can be emptied after it.
                oldPassword.setText("");
                newPassword.setText("");
                confirmNewPassword.setText("");

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume(); // 统计时长
        // Paired with the call in onPause so the statistics service can measure how long the page
        // is shown.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
