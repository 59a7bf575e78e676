/*
 * Shows one group-buy product, keeps its buy button up to date while the screen is open, and
 * starts checkout or login from that button. onCreate reads tid and tname from the launching
 * intent. initView then binds the views, requests the product info once and fills every section in
 * the callback. It also schedules a runnable that calls getNewData every five seconds until
 * onDestroy removes it. getNewData fetches on a worker thread and hands the result to mHandler on
 * the main thread, which refreshes only stock and start state. The fields oldPrice, price, proNum,
 * proType and startState are written by these paths and read by onClick to build the order intent.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.TGProductInfoParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Prices;
import com.brarorex.pf.vo.TGProductInfo;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class TuanGouGoodsDetailActivity extends BaseActivity implements View.OnClickListener{
    
    private Context mContext;
    private BrarorexApplication mApplication;
    private ScrollView scrollview;
    private Button back;
    private TextView title;
    private Button rightBtn;
    private Button buy;
    private TextView productName;
    private TextView productOldPrice;
    private TextView productPrice;
    private TextView discount;
    private TextView chanpinjieshao;
    private WebView webview;
    private ImageView productPic;
    private TextView yuanjiatv;
    private TextView zhekoutv;

    private String tid;// 团购ID
    /**
     * The empty default is replaced in onCreate by getStringExtra, which yields null when the
     * extra is absent; initView shows an empty title in that case.
     */
    private String tname = "";//套餐名
    /**
     * oldPrice, price, proNum and proType are filled from the product response and forwarded to
     * the order screen; each stays null until a response supplies it.
     */
    private String oldPrice;
    private String price;
   private String proNum;
    private String proType;
    /**
     * Written by the initial load and by each refresh; onClick treats null or empty as data not
     * yet loaded.
     */
    private String startState;//判断商品是否过期 1未过期 2过期
    private TextView passrefundtv;
    private TextView refundtv;
    private ImageView refund;
    private ImageView passrefund;

    //执行定时器
    int runnableInterval = 5000;// 定时器任务执行间隔，单位毫秒
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main thread.
     */
    private Handler handler = new Handler();
    /**
     * Each run fetches fresh data and then schedules itself again, so after the first post in
     * initView it repeats every runnableInterval ms (5000, i.e. every 5 s) until onDestroy removes
     * it.
     */
    private Runnable runnable = new Runnable() {
        
        @Override
        public void run() {
            getNewData();
            handler.postDelayed(this, runnableInterval);
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuangou_goods_detail);
        mContext = this;
        mApplication = BrarorexApplication.mApplication;
        
        if (getIntent() != null) {
            tid = getIntent().getStringExtra("tid");
            tname = getIntent().getStringExtra("tname");
        }
        // tid must already be read here, because initView puts it into the request URL.
        initView();
    }
    
    private void initView(){
        
        //商品价格
        yuanjiatv = (TextView)findViewById(R.id.yuanjiatv);
        zhekoutv = (TextView)findViewById(R.id.zhekoutv);
        
        passrefundtv = (TextView)findViewById(R.id.passrefundtv);
        refundtv = (TextView)findViewById(R.id.refundtv);
        
        refund = (ImageView)findViewById(R.id.refund);
        passrefund = (ImageView)findViewById(R.id.passrefund);
        //商品名称
        productName = (TextView)findViewById(R.id.productName);
        //原价
        productOldPrice = (TextView)findViewById(R.id.productOldPrice);
        
        //原价的删除线（中横线穿过文字）
        productOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        
        //现价
        productPrice = (TextView)findViewById(R.id.productPrice);
        //折扣
        discount = (TextView)findViewById(R.id.discount);
        
        
        //产品介绍
        chanpinjieshao = (TextView)findViewById(R.id.chanpinjieshao);
        // Tapping the introduction label shows or hides the HTML description in the WebView; see
        // onClick.
        chanpinjieshao.setOnClickListener(this);
        //产品介绍内容
        webview = (WebView)findViewById(R.id.webview);
        scrollview = (ScrollView)findViewById(R.id.scrollview);
        
        productPic = (ImageView)findViewById(R.id.productPic);
        back = (Button)findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        rightBtn = (Button)findViewById(R.id.rightBtn);
        rightBtn.setVisibility(View.INVISIBLE);
        title = (TextView)findViewById(R.id.title);
        // A missing tname gives an empty title until the response supplies the product name.
        if(tname != null){
            title.setText(tname);
        }else{
            title.setText("");
        }
        
        buy = (Button)findViewById(R.id.buy);
        buy.setOnClickListener(this);
        
        RequestVo reqVo = new RequestVo();
        reqVo.requestUrl = "http://api.shop.example/api/tuan/productinfo?tid=" + tid;
        reqVo.parserJson = new TGProductInfoParser();
        getDataFromServer(0, true, reqVo,
                new DataCallback<TGProductInfo>() {

                    @Override
                    public void processData(TGProductInfo paramObject, boolean paramBoolean) {
                        if(paramObject != null){
                            // Taken before any null checks, so each response overwrites
                            // startState, even with null.
                            startState = paramObject.getStartState();
                            //图片
                            if(paramObject.getPic() != null){
                                mApplication.imageLoader.displayImage(paramObject.getPic(), productPic);
                            }
                            //商品名称
                            if(paramObject.getProduct_name() != null){
                                productName.setText(paramObject.getProduct_name());
                                // The product name replaces the title that initView set from
                                // tname.
                                title.setText(paramObject.getProduct_name());
                            }
                            //商品类型 1 显示原价，否则隐藏原价
                            if(paramObject.getProduct_type() != null){
                                proType = paramObject.getProduct_type();
                                // Type "1" (compared ignoring case) shows the original price and
                                // labels the discount row "折扣"; any other value hides the original
                                // price and uses the pay-at-store label.
                                if(proType.equalsIgnoreCase("1")){
                                    yuanjiatv.setVisibility(View.VISIBLE);
                                    productOldPrice.setVisibility(View.VISIBLE);
                                    zhekoutv.setText("折扣");
                                }else{
                                    yuanjiatv.setVisibility(View.GONE);
                                    productOldPrice.setVisibility(View.GONE);
                                    zhekoutv.setText("到店另付");
                                }
                            }
                            
                            
                            //prices价格s 0 最新价 1 原价
                            if(paramObject.getPrices() != null && paramObject.getPrices().size() >1){
                                // Index 1 is the original price and index 0 the current one, so
                                // at least two entries are required here.
                                oldPrice = ((Prices) paramObject.getPrices().get(1)).getValue();
                                price = ((Prices) paramObject.getPrices().get(0)).getValue();
                                    
                                    productOldPrice.setText("￥" + oldPrice);
                                    // proType is only set when the response has a product type; a
                                    // missing type takes the non-"1" branch.
                                    if("1".equalsIgnoreCase(proType)){
                                        productPrice.setText("￥" + price);
                                    }else{
                                        // Only non-"1" types parse the price: "0.00" parses to 0
                                        // and shows "￥ 0" with a space, while "12.50" shows
                                        // unchanged as "￥12.50".
                                        float f = Float.parseFloat(price);
                                        if(f == 0){
                                            productPrice.setText("￥ 0");
                                        }else{
                                            productPrice.setText("￥" + price);
                                        }
                                    }
                                    
                            }
                            //折扣
                            if(paramObject.getOnsale() != null){
                                if("1".equalsIgnoreCase(proType)){
                                    discount.setText(paramObject.getOnsale());
                                }else{
                                    // For non-"1" types the row shows the original price per
                                    // voucher, e.g. oldPrice "30" gives "￥30/券"; oldPrice comes
                                    // from the prices block above in this same callback.
                                    discount.setText("￥" + oldPrice + "/券");
                                }
                                
                                }
                            //加载Html产品介绍
                            if(paramObject.getContext() != null){
                                // The description HTML is rendered directly from the response
                                // string with an empty base URL and UTF-8 encoding.
                                webview.loadDataWithBaseURL("", paramObject.getContext(), 
                                        "text/html", "UTF-8", "");
                               }
                            //不支持退，支持退底下小图标
                            if(paramObject.getRefund().equals("true")){
                                refund.setImageResource(R.drawable.zhichisuishitui);
                                refundtv.setText("支持随时退");
                            }else{
                                refund.setImageResource(R.drawable.buzhichisuishitui);
                                refundtv.setText("不支持随时退");
                            }
                            if(paramObject.getPassrefund().equals("true")){
                                passrefund.setImageResource(R.drawable.zhichiguoqitui);
                                passrefundtv.setText("支持过期退");
                            }else{
                                passrefund.setImageResource(R.drawable.buzhichiguoqitui);
                                passrefundtv.setText("不支持过期退");
                            }
                            
                            //支持未过期购买，否则活动结束，“暂时不可购买”
                            //商品库存，0不可购买
                            if(paramObject.getNumber() != null){
                                proNum = paramObject.getNumber();
                                // Stock "0" disables the button. Otherwise start state "1" enables
                                // it and any other value disables it. A null start state leaves
                                // the button as it was.
                                if(proNum.equals("0")){
                                    buy.setClickable(false);
                                    buy.setText("暂时不可购买");
                                    buy.setBackgroundResource(R.drawable.quehuo);
                                }else{
                                    if(paramObject.getStartState() != null){
                                        if(paramObject.getStartState().equals("1")){
                                            buy.setClickable(true);
                                            buy.setText("立即购买");
                                            buy.setBackgroundResource(R.drawable.jiesuan_btn);
                                        }else{
                                            buy.setClickable(false);
                                            buy.setText("暂时不可购买");
                                            buy.setBackgroundResource(R.drawable.quehuo);
                                        }
                                    }
                                }
                                     
                            }
                            

                        }
                        
                    }
                });
        //定时器
        handler.postDelayed(runnable, runnableInterval);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops the self-rescheduling loop; without it the refreshes
        // would keep running after the screen closes.
        handler.removeCallbacks(runnable);
    }
    
    /***
     * 获取更新的数据
     */
    private void getNewData() {
        // With no network, no thread is started; a message with arg1 3 is sent instead.
        if (NetUtil.hasNetwork(mContext)) {
            // A new thread is started on each tick so the blocking request stays off the main
            // thread; results reach the views only through mHandler.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    RequestVo reqVo = new RequestVo();
                    reqVo.requestUrl = "http://api.shop.example/api/tuan/productbuy?tid=" + tid;
                    reqVo.parserJson = new TGProductInfoParser();
                    Header[] header = NetUtil.setHeader(mContext);
                    // what 4 tags refresh results. arg1 is 0 on success with the result in obj, 2
                    // on a connect timeout, 1 on any other IOException and 3 when there is no
                    // network.
                    Message msg = new Message();
                    msg.what = 4;
                    try {
                        // handleMessage casts this result to TGProductInfo, which matches the
                        // TGProductInfoParser set on the request.
                        Object o = NetUtil.get(reqVo, header);
                        msg.obj = o;
                        msg.arg1 = 0;
                        mHandler.sendMessage(msg);
                    } catch (IOException e) {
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
        } else {
            Message msg = new Message();
            msg.what = 4;
            msg.arg1 = 3;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there and may update the
     * buy button directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is stopped for every message, whatever its outcome.
            stopProgressDialog();
            switch (msg.what) {
            case 4:
                // Only arg1 0 updates the button; arg1 2 and 3 call addView(1), and arg1 1 matches
                // no branch, so only the dialog is stopped.
                if (msg.arg1 == 0) {
                    baseActivity.addView(2);
                    if (msg.obj != null) {
                        TGProductInfo paramObject = (TGProductInfo) msg.obj;
                        // Each refresh replaces startState, which the buy click reads, even when
                        // the refreshed value is null.
                        startState = paramObject.getStartState();
                        //根据库存和状态更新购买按钮
                        if(paramObject.getNumber() != null){
                            proNum = paramObject.getNumber();
                            if(proNum.equals("0")){
                                buy.setClickable(false);
                                buy.setText("暂时不可购买");
                                buy.setBackgroundResource(R.drawable.quehuo);
                            }else{
                                // Mirrors the button rules in the initial callback; a change to
                                // one needs the same change in the other.
                                if(paramObject.getStartState() != null){
                                    if(paramObject.getStartState().equals("1")){
                                        buy.setClickable(true);
                                        buy.setText("立即购买");
                                        buy.setBackgroundResource(R.drawable.jiesuan_btn);
                                    }else{
                                        buy.setClickable(false);
                                        buy.setText("暂时不可购买");
                                        buy.setBackgroundResource(R.drawable.quehuo);
                                    }
                                }
                            }
                        }

                    }
                } else if (msg.arg1 == 3) {
                    baseActivity.addView(1);
                } else if (msg.arg1 == 2){
                    baseActivity.addView(1);
                }
                break;
            default:
                break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.buy:          //  立即购买
            //判断是否过期，2过期不支持购买 1未过期支持购买
            if (!TextUtils.isEmpty(startState)) {
                // Only "2" blocks the purchase; any other non-empty state goes on to the login
                // check.
                if (startState.equals("2")) {
                    ToastUtils.show(mContext, "亲，该商品不在团购有效期内！");
                } else {
                    // A logged-in user goes to order confirmation with the raw price strings (e.g.
                    // "0.00", not the displayed "￥ 0"); otherwise the login screen opens.
                    if (NetUtil.isLogin(mContext)) {
                        Intent intent = new Intent(mContext, TuanGouOrderConfirmActivity.class);
                        intent.putExtra("proId", tid);
                        intent.putExtra("proName", productName.getText().toString());
                        intent.putExtra("oldPrice", oldPrice);
                        intent.putExtra("price", price);
                        intent.putExtra("proNum", proNum);
                        intent.putExtra("proType", proType);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(mContext, LoginActivity.class);
                        startActivity(intent1);
                    }
                }
            } else {
                ToastUtils.show(mContext, "数据错误，请刷新页面");
            }
            break;
        case R.id.chanpinjieshao:       //产品介绍
            // GONE shows the description and sets the down arrow; any other visibility hides it
            // and sets the up arrow.
            if(webview.getVisibility() == View.GONE){
                chanpinjieshao.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
                        R.drawable.bottom_arrow, 0);
                webview.setVisibility(View.VISIBLE);
            }else{
                chanpinjieshao.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
                        R.drawable.up_arrow, 0);
                webview.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
        
    }

}
