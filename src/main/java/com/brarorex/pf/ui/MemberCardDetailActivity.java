/*
 * Shows the line items of one consumption record, identified by the "billNo" extra. onCreate
 * stores the bill number and sets up the header and the list. Each onResume, when the bill number
 * is not empty, clears the list and requests the record's details, appending the returned items to
 * the adapter's list. Server return codes other than "1" are shown as a toast with the server's
 * message.
 */
package com.brarorex.pf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.MemberCardRecordDetailAdapter;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.MemberCardRecordDetailParse;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.MemberRecordDetail;
import com.brarorex.pf.vo.MemberRecordDetailItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消费详情
 *
 */
public class MemberCardDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgvBack;
    private TextView tvTitle;
    private LinearLayout linSearch;
    private MemberCardRecordDetailAdapter memberCardRecordDetailAdapter;
    /**
     * Owned by the activity and shared with the adapter; it is only cleared and appended to.
     */
    private List<MemberRecordDetailItem> memberList;
    private ListView lv;

    /**
     * Sent as "recordBillNo"; when it is empty, no request is made.
     */
    private String billNo;//消费主键billno

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membercard_recorddetail);

        billNo = getIntent().getStringExtra("billNo");
        init();

    }

    private void init() {
        memberList = new ArrayList<MemberRecordDetailItem>();
        imgvBack = (ImageView) findViewById(R.id.back);
        imgvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        linSearch = (LinearLayout) findViewById(R.id.search);
        tvTitle.setText("消费详情");
        // The search area in the shared header is hidden on this screen.
        linSearch.setVisibility(View.GONE);

        lv = (ListView) findViewById(R.id.lv_membercardrecorddetail);
        memberCardRecordDetailAdapter = new MemberCardRecordDetailAdapter(this, memberList);
        lv.setAdapter(memberCardRecordDetailAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(billNo)) {
            getdata();
        }
    }


    //查询数据
    private void getdata() {
        // Cleared before the request so rows from an earlier onResume are not duplicated when the
        // response is appended.
        memberList.clear();
        memberCardRecordDetailAdapter.notifyDataSetChanged();
        RequestVo reqVo = new RequestVo();
        HashMap<String, String> hm = new HashMap<String, String>();
        reqVo.requestUrl = "http://pf.mall.example/api/bindcard/detailOfConsumptionRecord";
        hm.put("recordBillNo", billNo);
        reqVo.reqMap = hm;
        reqVo.parserJson = new MemberCardRecordDetailParse();
        getDataFromServer(1, true, reqVo, new DataCallback<MemberRecordDetail>() {

            @Override
            public void processData(MemberRecordDetail paramObject, boolean paramBoolean) {
                if (paramObject != null) {
                    // return_code must be non-null here; "1" means success, and any other value
                    // shows return_message.
                    if (paramObject.getReturn_code().equals("1")) {
                        if (paramObject.getData_list() != null) {
                            memberList.addAll(paramObject.getData_list());
                            memberCardRecordDetailAdapter.notifyDataSetChanged();
                        } else {
                            // A successful response without data_list leaves the list empty and
                            // only shows a toast.
                            ToastUtils.show(MemberCardDetailActivity.this, "暂无消费记录");
                        }
                    } else {
                        ToastUtils.show(MemberCardDetailActivity.this, paramObject.getReturn_message());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }
}
