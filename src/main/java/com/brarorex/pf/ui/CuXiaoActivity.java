/*
 * Shows a paged list of promotional products that loads more when pulled up at the bottom, and
 * opens a product's detail screen when an item is tapped. The first page is fetched through the
 * base class's getDataFromServer when the view is built. Later pages are fetched on a background
 * thread by requestServer, which posts a Message to mHandler. Both paths append to productLists,
 * which backs the adapter, set totalCount from the response and advance page, so each request asks
 * for the next page. Pulls after the adapter holds totalCount items make no request.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.CuXiaoAdapter;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.SpecialListParser;
import com.brarorex.pf.vo.Product1;
import com.brarorex.pf.vo.SpecialList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 促销信息Activity
 */
public class CuXiaoActivity extends BaseActivity implements View.OnClickListener {

    private Button back;
    private TextView title;
    private Context mContext;
    /**
     * One-based index of the next page to request; it only advances after a non-empty page
     * arrives, so a failed or empty response makes the next pull ask for the same page again.
     */
    private int page=1;
    private int count=10;
    /**
     * Stays 0 until a response sets it, so until then onRefresh sees getCount() of 0, which is not
     * below 0, and only ends the refresh.
     */
    private int totalCount;
    private PullToRefreshListView mListView;
    private CuXiaoAdapter cuxiaoAdapter;
    /**
     * List handed to the adapter; both load paths append to it and then call notifyDataSetChanged.
     */
    private List<Product1> productLists = new ArrayList<Product1>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cuxiao);
        mContext=this;
        initView();
    }

    private void initView() {
        title= (TextView) findViewById(R.id.title);
        title.setText("促销信息");
        back= (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        mListView = (PullToRefreshListView)findViewById(R.id.listview);
        // Only pulling up at the end triggers a refresh, so a pull always appends the next page
        // and never reloads page 1.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        cuxiaoAdapter = new CuXiaoAdapter(mContext,productLists);
        mListView.setAdapter(cuxiaoAdapter);
        mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    refreshView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多");
                    refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                }
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with totalCount 25 and 20 items shown, a request is made; at 25
                // shown none is made, and onRefreshComplete is posted so it runs after this
                // callback returns and the list leaves its refreshing state.
                if (cuxiaoAdapter.getCount()<totalCount){
                    // Action 5 is the only case mHandler handles; the URL is built from the page
                    // field, not from curPage.
                    requestServer(5,page);
                }else {
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    });
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The null check skips positions that yield no product, so no detail screen opens
                // without a product id.
                Product1 product = (Product1) parent.getItemAtPosition(position);
                if(product != null){
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("pid", product.getProduct_id());
                    startActivity(intent);
                }

            }
        });
        salesInfo();
    }

    /**
     * Unlike the handler path, this keeps totalCount and the appended list even when the page is
     * empty, but page still only advances for a non-empty page.
     */
    private void salesInfo() {
        RequestVo reqVo = new RequestVo();
        reqVo.requestUrl = "http://pf.mall.example/api/sales?page=" + page + "&count=" + count;
        reqVo.parserJson = new SpecialListParser();
        getDataFromServer(0, true, reqVo, new DataCallback<SpecialList>() {
            @Override
            public void processData(SpecialList paramObject, boolean paramBoolean) {
                if(paramObject!=null&&paramObject.getProducts()!=null&&paramObject.getProducts().getHome_product_list()!=null){
                    totalCount=paramObject.getProducts().getTotal_count();
                    productLists.addAll(paramObject.getProducts().getHome_product_list());
                    cuxiaoAdapter.notifyDataSetChanged();
                    if (paramObject.getProducts().getHome_product_list().size()>0){
                        page++;
                    }
                }
            }
        });
    }

    /**
     * Reports through arg1: 0 means success with the parsed result in obj, 1 any other
     * IOException, 2 a connect timeout, and 3 no network, which is sent from the calling thread
     * without starting a thread.
     */
    private void requestServer(final int action,final int curPage) {
        if(NetUtil.hasNetwork(mContext)){
            new Thread(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    try {
                        // Set before the request, so failure messages also carry the action and
                        // reach case 5.
                        msg.what = action;
                        RequestVo reqVo = new RequestVo();
                        reqVo.requestUrl = "http://pf.mall.example/api/sales?page=" + page + "&count=" + count;
                        reqVo.parserJson = new SpecialListParser();
                        Header[] header = NetUtil.setHeader(mContext);
                        msg.obj= NetUtil.get(reqVo, header);
                        msg.arg1=0;
                        mHandler.sendMessage(msg);
                    } catch (IOException e) {
                        // ConnectTimeoutException is itself an IOException, so the instanceof test
                        // separates timeouts (2) from other failures (1).
                        if (e instanceof ConnectTimeoutException) {
                            msg.arg1 = 2;
                            mHandler.sendMessage(msg);
                        } else {
                            msg.arg1 = 1;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }).start();
        }else{
            Message msg = new Message();
            msg.what = action;
            msg.arg1 = 3;
            mHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 5:
                    // Called before the arg1 checks, so the loading footer stops spinning on
                    // failure as well as on success.
                    mListView.onRefreshComplete();
                    if(msg.arg1 == 0){
                        addView(2);
                        if(msg.obj!=null){
                            SpecialList specialList = (SpecialList)msg.obj;
                            // An empty or missing page changes nothing, so totalCount, the list
                            // and page stay as they were.
                            if (specialList.getProducts()!=null&&specialList.getProducts().getHome_product_list()!=null
                                    &&specialList.getProducts().getHome_product_list().size()>0){
                                totalCount=specialList.getProducts().getTotal_count();
                                productLists.addAll(specialList.getProducts().getHome_product_list());
                                cuxiaoAdapter.notifyDataSetChanged();
                                page++;
                            }
                        }
                    }else if(msg.arg1 == 3){
                        // No network (3), timeout (2) and other failures (1) all call addView(1);
                        // only success calls addView(2).
                        addView(1);
                    }else if(msg.arg1 == 2){//访问网络出现故障
                        addView(1);
                    }else if(msg.arg1 == 1){//ACTION方法操作失败
                        addView(1);
                    }
                    break;
            }
        };
    };


    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this screen.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }

    }
}
