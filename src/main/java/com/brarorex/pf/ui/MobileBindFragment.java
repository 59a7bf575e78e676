/*
 * Shows whether the user's phone number is bound and starts the first step of changing it. The
 * button steps through a small state held in bind. State 0 opens MobileVerifyActivity. State 1
 * reveals a captcha image row. State 2 sends the typed captcha, with the image's random key, to
 * the host's DataListener to request an SMS code. getData then receives the ResultMessage and, on
 * success, opens MobileSMSVerifyActivity with the same key and captcha. Both numbers come from
 * MySharedPreferences and are read again on every resume.
 */
package com.brarorex.pf.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.ResultMessageParse;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.ResultMessage;

import java.util.HashMap;
import java.util.UUID;

import net.tsz.afinal.FinalBitmap;

public class MobileBindFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Button step: 0 means no number is stored, 1 means a bound number is shown, and 2 means the
     * captcha row is visible and the next tap sends the SMS request.
     */
    private int bind = 0;
    private Context context;
    private TextView tvMobileNumber, tvMobileStatus;
    private Button btnMobileChange;
    private String crmMobile, userMobile;
    private ImageView imgvMobile, imgvTuWen;
    private EditText etTuWen;
    private RelativeLayout relTuWen;
    /**
     * GUID is the random key of the captcha image shown now, and code is the captcha last typed.
     * Both are passed on to the next screen.
     */
    private String GUID, TUWen, code;

    /**
     * Host activity, cast in onAttach; sendSMS hands its request to it rather than performing it
     * here.
     */
    private DataListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mobilebind, null);
        context = getActivity();
        init();
        return view;
    }

    private void init() {

        imgvMobile = (ImageView) view.findViewById(R.id.mobile_imgv_bindmobile);
        imgvTuWen = (ImageView) view.findViewById(R.id.TuWenValidate_imgv_bindmobile);
        etTuWen = (EditText) view.findViewById(R.id.TuWenValidate_et_bindmobile);
        relTuWen = (RelativeLayout) view.findViewById(R.id.TuWenValidate_rel_bindmobile);
        tvMobileNumber = (TextView) view.findViewById(R.id.mobilenumber_tv_bindmobile);
        tvMobileStatus = (TextView) view.findViewById(R.id.mobilestatus_tv_bindmobile);
        btnMobileChange = (Button) view.findViewById(R.id.mobilechange_btn_bidmobile);
        btnMobileChange.setOnClickListener(this);
        imgvTuWen.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData always leaves bind at 0 or 1, so the check below hides the captcha row and
        // restarts the button flow whenever the screen comes back.
        initData();
        if (bind == 2) {
            relTuWen.setVisibility(View.VISIBLE);
        } else {
            relTuWen.setVisibility(View.GONE);
        }
    }

    private void initData() {

        // Both numbers default to an empty string, which the checks below treat as no number.
        crmMobile = MySharedPreferences.getString(context, MySharedPreferences.crmMobile, "");
        userMobile = MySharedPreferences.getString(context, MySharedPreferences.userMobile, "");

        if (TextUtils.isEmpty(userMobile)) {
            imgvMobile.setImageResource(R.drawable.unbindmobile);
            tvMobileNumber.setText("您还没有绑定手机号！");
            tvMobileStatus.setText("绑定手机可以核实你的会员身份，从而得到优品商城更好地服务。");
            btnMobileChange.setText("绑定手机号");
            bind = 0;
            relTuWen.setVisibility(View.GONE);
        } else {
            // An empty crmMobile, or one equal to userMobile, counts as consistent. Otherwise the
            // status line names the differing card number.
            if (TextUtils.isEmpty(crmMobile) || userMobile.equals(crmMobile)) {
                imgvMobile.setImageResource(R.drawable.bindmobile);
                // Masks the number by keeping characters 0 to 2 and everything from index 7, so
                // 13812345678 shows as 138***5678. substring(7, ...) needs at least seven
                // characters.
                tvMobileNumber.setText("绑定的手机号为：" + userMobile.substring(0, 3) + "***" + userMobile.substring(7, userMobile.length()));
                tvMobileStatus.setText("如您更换手机或丢失，您可以更换绑定手机号码");
                btnMobileChange.setText("更换手机号");
            } else {
                imgvMobile.setImageResource(R.drawable.bindmobile);
                tvMobileNumber.setText("绑定的手机号为：" + userMobile.substring(0, 3) + "***" + userMobile.substring(7, userMobile.length()));
                // crmMobile is masked the same way, so it too needs at least seven characters.
                tvMobileStatus.setText("当前绑定的手机号码和绑定的线下会员卡手机号" + crmMobile.substring(0, 3) + "***" + crmMobile.substring(7, crmMobile.length()) + "不一致，您可以更换手机号码。");
                btnMobileChange.setText("更换手机号");
            }
            bind = 1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobilechange_btn_bidmobile:
                // Only state 1 moves to 2 here; only a resume, through initData, moves bind back.
                switch (bind) {
                    case 0:
                        startActivity(new Intent(context, MobileVerifyActivity.class));
                        break;
                    case 1:
                        relTuWen.setVisibility(View.VISIBLE);
                        // A fresh key and image are loaded each time the row opens, so the key
                        // sent later always belongs to the image last loaded.
                        changeTuWen();
                        btnMobileChange.setText("下一步");
                        bind = 2;
                        break;
                    case 2:
                        sendSMS();
                        break;
                }
                break;
            case R.id.TuWenValidate_imgv_bindmobile:
                // Tapping the image replaces it with a new one under a new key.
                changeTuWen();
                break;

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DataListener, or this cast throws ClassCastException
        // during attach.
        listener = (DataListener) activity;
    }

    private void sendSMS() {

        // Only the trimmed text is checked, so a blank or all-space field stops here without any
        // request.
        code = etTuWen.getText().toString().trim();
        if (code.equals("")) {
            ToastUtils.show(context, "验证码不能为空！");
        } else {
            RequestVo reqVo = new RequestVo();
            reqVo.requestUrl = "http://shop.example/api/common/sendMessageVerficationCode";
            // 设置请求参数
            HashMap<String, String> hm = new HashMap<String, String>();
            // The request targets the currently bound number and pairs the captcha with the GUID
            // of the image it was read from.
            hm.put("phone", userMobile);
            hm.put("type", "1");
            // tuwen
            hm.put("randomKey", GUID);
            hm.put("graphicCode", code);

            reqVo.reqMap = hm;
            reqVo.parserJson = new ResultMessageParse();
            // The host performs the request; ResultMessageParse is attached so the reply fits the
            // ResultMessage cast in getData.
            listener.Message(1, true, reqVo, 0);
        }
    }

    public void getData(Object data) {
        // data must be a ResultMessage; any other type throws ClassCastException.
        ResultMessage message = (ResultMessage) data;
        if (message.getResult()) {
            ToastUtils.show(context, message.getMsg());
            Intent intent = new Intent(context, MobileSMSVerifyActivity.class);
            // Passes on the same key and captcha so the next screen can ask for another SMS
            // without showing a new captcha.
            intent.putExtra("GUID", GUID);
            intent.putExtra("TuWenCode", code);
            startActivity(intent);
        } else {
            ToastUtils.show(context, message.getMsg());
        }
    }

    private void changeTuWen() {
        GUID = UUID.randomUUID().toString();
        // The URL carries the GUID, so the picture shown belongs to the same key that sendSMS
        // later sends as randomKey.
        TUWen = "http://shop.example/api/common/generateGraphicVerificationCode?Appkey="
                + "YOUR_APP_KEY" + "&randomKey=" + GUID;
        FinalBitmap finalBitmap = FinalBitmap.create(context);
        finalBitmap.display(imgvTuWen, TUWen, null, BitmapFactory.decodeResource(getResources(), R.drawable.tuwen));
    }
}
