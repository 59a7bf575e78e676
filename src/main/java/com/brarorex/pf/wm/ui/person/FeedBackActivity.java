/*
 * Collects a feedback message and a phone number and posts them to the server. init connects the
 * header's back and menu views to onClick. The menu view acts as the submit control, so the bottom
 * confirm button is hidden. onClick checks the input in a fixed order: message length, then a
 * non-empty phone, then phone format. Only then does it build a RequestVo and hand it to Message,
 * whose callback shows the server's message, clears both fields and closes the screen on success.
 * The one WaitingDialog is shown before the request and dismissed in the callback.
 */
package com.brarorex.pf.wm.ui.person;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.parse.LocationParse;
import com.brarorex.pf.wm.model.vo.main.LocationArea;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.util.CommonUtil;
import com.brarorex.pf.wm.overall.util.EmojiFilter;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.HashMap;

/**
 * 用户反馈
 *
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSure, relBack;
    private EditText edtFeedBack, edtPhone;
    private TextView tvComment, title;
    /**
     * Created once in init and reused for every submit: shown in onClick just before the request,
     * dismissed in Message's callback.
     */
    private WaitingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        init();
    }

    private void init() {
        dialog = new WaitingDialog(this);
        relBack = (Button) this.findViewById(R.id.back);

        title = (TextView) this.findViewById(R.id.title);
        title.setText("新反馈");

        relBack.setOnClickListener(this);

        // The header's menu TextView doubles as the submit control, so its clicks arrive in
        // onClick under R.id.menu.
        tvComment = (TextView) this.findViewById(R.id.menu);
        tvComment.setText("提交");
        tvComment.setOnClickListener(this);

        edtFeedBack = (EditText) this.findViewById(R.id.edt_feedback_feedback);
        edtFeedBack.setHint("请留下您的宝贵意见和建议，我们将努力改进（不少于5个字）");
        edtPhone = (EditText) this.findViewById(R.id.edt_phone_feedback);
        edtPhone.setHint("请留下手机号码，以便我们回复您");

        btnSure = (Button) this.findViewById(R.id.sure_btn_feedback);
        // Hidden because submission goes through the header menu view instead.
        btnSure.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.back:
                this.finish();
                break;

            // 提交评价
            case R.id.menu:
                // Trimming happens before the length check, so surrounding spaces do not count
                // toward the five-character minimum; "  ok  " becomes "ok" with length 2 and is
                // rejected.
                String feedBackStr = edtFeedBack.getText().toString().trim();
                String phoneStr = edtPhone.getText().toString().trim();

                if (feedBackStr.length() < 5) {
                    ToastUtil.show(FeedBackActivity.this, "意见或建议不能少于5个字！");
                } else if (phoneStr.equals("")) {
                    ToastUtil.show(FeedBackActivity.this, "手机号码不能为空！");
                } else {
                    // The format check runs only after the empty check, so a blank number gets its
                    // own message rather than the format message.
                    if (CommonUtil.isValidMobiNumber(phoneStr)) {

                        dialog.show();
                        RequestVo reqVo = new RequestVo();
                        reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.feedBackURL;
                        reqVo.parserJson = new LocationParse();
                        HashMap<String, String> hm = new HashMap<String, String>();
                        hm.put("msg", EmojiFilter.filterEmoji(feedBackStr));
                        hm.put("tel", EmojiFilter.filterEmoji(phoneStr));
                        // userid is added only when a user id is stored in preferences, so without
                        // one the request carries just msg, tel and type.
                        if (!MySharedPreferences.getString(FeedBackActivity.this, MySharedPreferences.userId, "").equals("")) {
                            hm.put("userid", MySharedPreferences.getString(FeedBackActivity.this, MySharedPreferences.userId, ""));
                        }
                        hm.put("type", String.valueOf(1));
                        reqVo.reqMap = hm;
                        // Index 0 is the only case Message's callback handles; type 1 is passed
                        // straight on to getDataFromServer.
                        Message(1, reqVo, 0);

                    } else {
                        ToastUtil.show(FeedBackActivity.this, "您输入手机号码格式不正确！");
                    }
                }
                break;
        }
    }

    /**
     * Sends vo through BaseActivity's getDataFromServer and handles the reply by index. On success
     * for index 0, the parsed result is shown, the fields are cleared and the activity finishes.
     * On failure nothing is shown except that the dialog closes.
     */
    private void Message(int type, RequestVo vo, final int index) {
        getDataFromServer(type, vo, new DataCallback<Object>() {

            @Override
            public void processData(Object paramObject, boolean paramBoolean) {
                // response返回数据方式
                switch (index) {

                    case 0:
                        if (paramBoolean) {
                            // This cast holds because onClick sets reqVo.parserJson to a
                            // LocationParse.
                            LocationArea entity = (LocationArea) paramObject;
                            ToastUtil.show(FeedBackActivity.this, entity.getMsg());
                            edtFeedBack.setText("");
                            edtPhone.setText("");
                            finish();
                        }
                        break;

                    default:
                        break;
                }
                // Runs for every index and either outcome, so the waiting dialog is closed after
                // each request.
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onResume() {
        Log.i("速购私厨", "FeedBackActivity");
        super.onResume();
        // Paired with StatService.onPause below so the statistics service sees the start and end
        // of each visit to this page.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        Log.i("速购私厨", "FeedBackActivity");
        super.onPause();
        StatService.onPause(this);
    }
}
