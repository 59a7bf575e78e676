/*
 * Lists the consumption records for the member card passed as "cardNumber", filtered by one of
 * four periods: one, three or six months, or one year. The period tabs set dateType and dateNum,
 * recolor the tabs, slide an underline cursor under the chosen tab, and request the data again;
 * onResume repeats the request with the current period. The cursor's geometry is measured once, on
 * the first window focus, from the tabs' screen positions, and translateCusor animates between
 * those positions using index. Tapping a record opens MemberCardDetailActivity with its bill
 * number.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.MemberCardRecordAdapter;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.MemberCardRecordParse;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.vo.MemberRecord;
import com.brarorex.pf.vo.MemberRecordItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberCardRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgvBack;
    private TextView tvTitle;
    private LinearLayout linSearch;
    private TextView tvOneMonth, tvThreeMonth, tvSixMonth, tvOneYear;
    private View vCusor;
    private MemberCardRecordAdapter memberCardRecordAdapter;
    private ListView lvListview;
    /**
     * The selected tab, 0 to 3 in the order one month, three months, six months, one year; it
     * starts at 0, which matches the default period.
     */
    private int index;
    private int measuredWidth, measuredWidth2;
    /**
     * Start and end x offsets, in pixels, of the cursor's translate animation.
     */
    private int toX, fromX;
    /**
     * Left edges of the four tabs in screen coordinates, filled in by onWindowFocusChanged.
     */
    private int leftOneMonth, leftThreeMonth, leftSixMonth, leftOneYear;

    private List<MemberRecordItem> memberList;
    /**
     * The defaults select one month; the pair is sent as periodType and periodNum.
     */
    private String cardNumber, dateType = "month", dateNum = "1";//periodNum:1,3,6,year：1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membercard_record);

        cardNumber = getIntent().getStringExtra("cardNumber");
        init();
    }

    private void init() {
        memberList = new ArrayList<MemberRecordItem>();
        imgvBack = (ImageView) findViewById(R.id.back);
        imgvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        linSearch = (LinearLayout) findViewById(R.id.search);
        tvTitle.setText("消费记录");
        linSearch.setVisibility(View.GONE);

        tvOneMonth = (TextView) findViewById(R.id.onemonth_tv_membercardrecord);
        tvThreeMonth = (TextView) findViewById(R.id.threemonth_tv_membercardrecord);
        tvSixMonth = (TextView) findViewById(R.id.sixmonth_tv_membercardrecord);
        tvOneYear = (TextView) findViewById(R.id.oneyear_tv_membercardrecord);
        vCusor = (View) findViewById(R.id.v_membercardrecord);
        lvListview = (ListView) findViewById(R.id.lv_membercardrecord);
        memberCardRecordAdapter = new MemberCardRecordAdapter(this, memberList);
        lvListview.setAdapter(memberCardRecordAdapter);

        lvListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(MemberCardRecordActivity.this, MemberCardDetailActivity.class);
                // arg2 is the row position, which indexes memberList directly because the adapter
                // displays that list.
                intent.putExtra("billNo", memberList.get(arg2).getBillno());
                startActivity(intent);
            }
        });

        tvOneMonth.setOnClickListener(this);
        tvThreeMonth.setOnClickListener(this);
        tvSixMonth.setOnClickListener(this);
        tvOneYear.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a card number, no request is sent and the list stays empty.
        if (!TextUtils.isEmpty(cardNumber)) {
            getdata();
        }
    }

    //查询数据
    private void getdata() {
        RequestVo reqVo = new RequestVo();
        HashMap<String, String> hm = new HashMap<String, String>();
        reqVo.requestUrl = "http://pf.mall.example/api/bindcard/getConsumptionRecord";
        hm.put("crmCardNo", cardNumber);
        hm.put("periodType", dateType);
        hm.put("periodNum", dateNum);
        reqVo.reqMap = hm;
        reqVo.parserJson = new MemberCardRecordParse();
        getDataFromServer(1, true, reqVo, new DataCallback<MemberRecord>() {

            @Override
            public void processData(MemberRecord paramObject, boolean paramBoolean) {
                // Responses without a return code are ignored, and the list keeps its previous
                // rows.
                if (paramObject != null && !TextUtils.isEmpty(paramObject.getReturn_code())) {
                    if (paramObject.getReturn_code().equals("1")) {
                        if (paramObject.getData_list() != null) {
                            memberList.clear();
                            memberList.addAll(paramObject.getData_list());
                            memberCardRecordAdapter.notifyDataSetChanged();
                        } else {
                            // Success with no data_list clears the old rows so the previous
                            // period's records don't remain, then a toast says there are none.
                            memberList.clear();
                            memberCardRecordAdapter.notifyDataSetChanged();
                            ToastUtils.show(MemberCardRecordActivity.this, "暂无消费记录");
                        }
                    } else {
                        // On a failure code, the previous rows stay visible.
                        ToastUtils.show(MemberCardRecordActivity.this, paramObject.getReturn_message());
                    }

                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void initCusor(int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vCusor.setLayoutParams(params);
    }

    /**
     * Makes the measurement in onWindowFocusChanged run only once; the tab positions are only
     * known after the window has been laid out and gets focus.
     */
    private boolean init = true;

    @SuppressLint("NewApi")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if (init) {
            init = false;
            // measure(0, 0) passes unspecified specs, so the TextViews report the widths of their
            // content.
            tvOneMonth.measure(0, 0);
            tvOneYear.measure(0, 0);
            measuredWidth = tvOneMonth.getMeasuredWidth();
            measuredWidth2 = tvOneYear.getMeasuredWidth();
            int[] location = new int[2];
            // The same array is reused; only the x coordinate is kept for each tab.
            tvOneMonth.getLocationOnScreen(location);
            leftOneMonth = location[0];
            tvThreeMonth.getLocationOnScreen(location);
            leftThreeMonth = location[0];
            tvSixMonth.getLocationOnScreen(location);
            leftSixMonth = location[0];
            tvOneYear.getLocationOnScreen(location);
            leftOneYear = location[0];
            // The cursor starts as a 1 dp tall line as wide as the one-month tab, aligned to the
            // bottom and shifted to the one-month tab's left edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(measuredWidth, Util.convertDpToPx(this, 1));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = leftOneMonth;
            vCusor.setLayoutParams(params);
        }
    }

    /**
     * Picks toX from the new index: the tab's left edge minus 20 dp, or minus 21 dp for the year
     * tab. An index outside 0 to 3 leaves toX unchanged.
     */
    private void translateCusor() {

        switch (index) {
            case 0:
                toX = leftOneMonth - Util.convertDpToPx(this, 20);
                break;
            case 1:
                toX = leftThreeMonth - Util.convertDpToPx(this, 20);
                break;
            case 2:
                toX = leftSixMonth - Util.convertDpToPx(this, 20);
                break;
            case 3:
                toX = leftOneYear - Util.convertDpToPx(this, 21);
                break;

            default:
                break;
        }
        // The animation moves only horizontally, from fromX to toX; setFillAfter keeps the cursor
        // drawn at toX after the 300 ms run.
        Animation animation = new TranslateAnimation(fromX, toX, 0.0f, 0.0f);
        animation.setFillAfter(true);
        animation.setDuration(300);
        vCusor.startAnimation(animation);
    }

    private void setTextViewColorBlack() {
        tvOneMonth.setTextColor(getResources().getColor(R.color.cl_black_222222));
        tvThreeMonth.setTextColor(getResources().getColor(R.color.cl_black_222222));
        tvSixMonth.setTextColor(getResources().getColor(R.color.cl_black_222222));
        tvOneYear.setTextColor(getResources().getColor(R.color.cl_black_222222));
    }

    @Override
    public void onClick(View v) {

        // fromX is computed before the switch changes index, so it uses the previously selected
        // tab. For example, with tabs 150 px apart and the six-month tab previously selected
        // (index 2), fromX is 2 × 150 = 300.
        fromX = index * (leftThreeMonth - leftOneMonth);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.onemonth_tv_membercardrecord:
                index = 0;
                // All tabs are reset to black first, so only the tapped one ends up orange.
                setTextViewColorBlack();
                tvOneMonth.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
                translateCusor();
                // Each tab sets the period before getdata so the request uses it; for example, the
                // year tab sends periodType "year" and periodNum "1".
                dateType = "month";
                dateNum = "1";
                getdata();
                break;
            case R.id.threemonth_tv_membercardrecord:
                index = 1;
                setTextViewColorBlack();
                tvThreeMonth.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
                translateCusor();
                dateType = "month";
                dateNum = "3";
                getdata();
                break;
            case R.id.sixmonth_tv_membercardrecord:
                index = 2;
                setTextViewColorBlack();
                tvSixMonth.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
                translateCusor();
                dateType = "month";
                dateNum = "6";
                getdata();
                break;
            case R.id.oneyear_tv_membercardrecord:
                index = 3;
                setTextViewColorBlack();
                tvOneYear.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
                translateCusor();
                dateType = "year";
                dateNum = "1";
                getdata();
                break;

            default:
                break;
        }
    }
}
