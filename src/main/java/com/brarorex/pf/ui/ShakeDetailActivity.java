/*
 * Displays the details of one prize draw result. init must run first: it reads the "id" extra into
 * pid, binds the views, hides the rule section and builds the date format. getDetail then requests
 * the record for that pid, and its callback fills the views according to the numeric prize type.
 * Type 0 shows a claim status from isSend plus an optional claim time and place. Types 1 and 2
 * show fixed account-delivery messages. The rule section is revealed for every type except 3.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.ShakeGoodsDetailParser;
import com.brarorex.pf.vo.ShakeGoodsDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 详情界面
 */
public class ShakeDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private LinearLayout right;
    private TextView titles;
    private TextView cretetimeTv,shakeStatus,typeShake,titleTv,placeTv,timeTv,explainTv;
    private String pid;
    private String isSend;
    /**
     * Created in init with the default locale, and used only to print the draw time.
     */
    private SimpleDateFormat format;
    private RelativeLayout ruleLayout;
    private LinearLayout useRule;
    private String validTime;
    private Date createtime;
    private String place,explain,title;
    /**
     * Codes handled by the callback are 0, 1, 2 and 3. Any other value still shows the rule
     * section but sets no type text.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_detail);
        init();
        // Must follow init, because the request URL uses pid and the callback writes to views
        // bound there.
        getDetail();
    }

    /**
     * 请求中奖详情并填充界面
     */
    private void getDetail() {
        RequestVo reqVo = new RequestVo();
        // pid is appended as is, so a missing "id" extra puts the text "null" into the query.
        reqVo.requestUrl = "http://shop.example/api/shooks/wonDetail?id="+pid;
        reqVo.parserJson = new ShakeGoodsDetailParser();
        reqVo.reqMap = new HashMap<String ,String>();
        getDataFromServer(1, true, reqVo, new DataCallback<ShakeGoodsDetail>() {
            @Override
            public void processData(ShakeGoodsDetail result, boolean paramBoolean) {
                if (result != null ){
                    createtime = result.getCreatetime();
                    title = result.getTitle();
                    explain = result.getExplain();
                    place = result.getPlace();
                    type =  result.getType();
                    isSend = result.getIssend();
                    if (type==0 || type==1){
                        titleTv.setText(title);
                    }else {
                        titleTv.setText(title);
                    }
                    if (type==0){
                        // An empty isSend, or a value other than "0" or "1", leaves this view with
                        // its layout text.
                        if (!TextUtils.isEmpty(isSend)){
                            if(isSend.equals("0")){
                                typeShake.setText("领取状态：未领取");
                            }else if(isSend.equals("1")){
                                typeShake.setText("领取状态：已领取");
                            }
                        }
                    }else {
                        // Reached for every nonzero type, 3 included.
                        typeShake.setText("领取状态：已发放至您的账户");
                    }

                    switch (type){
                        case 0:
                            shakeStatus.setText("奖项类型：实物奖");
                            break;
                        case 1:
                            shakeStatus.setText("奖项类型：速购券");
                            break;
                        case 2:
                            shakeStatus.setText("奖项类型：乐豆");
                            break;
                    }
                    validTime = result.getValid();
                    // Expects createtime to be set, since format is called on it directly.
                    cretetimeTv.setText("摇奖时间："+format.format(createtime));
                    // For example, type 0 with both valid and place set shows both lines. Type 1
                    // shows its fixed message only when valid is non-null, and ignores place.
                    if (type!=3){
                        ruleLayout.setVisibility(View.VISIBLE);
                        if (type==0&&result.getValid()!=null){
                            timeTv.setVisibility(View.VISIBLE);
                            timeTv.setText("领奖时间："+validTime);
                        }
                        if (type==0&&place!=null){
                            placeTv.setVisibility(View.VISIBLE);
                            placeTv.setText("领奖地点："+place);
                        }
                        if (type==1&&result.getValid()!=null){
                            timeTv.setVisibility(View.VISIBLE);
                            timeTv.setText("本奖品将自动发放至您的账户，请在“我的速购”——“我的卡券”查看相关信息。");
                        }
                        if (type==2&&result.getValid()!=null){
                            timeTv.setVisibility(View.VISIBLE);
                            timeTv.setText("乐豆已通过系统自动发放至您的账户，在“我的速购”顶部即可查看乐豆数量。");
                        }
                        // Any non-null explain, even an empty one, reveals both the explanation
                        // text and its container.
                        if (explain!=null){
                            explainTv.setVisibility(View.VISIBLE);
                            useRule.setVisibility(View.VISIBLE);
                            explainTv.setText(explain);
                        }
                    }

                }
            }
        });
    }

    /**
     * SimpleDateFormat is built without an explicit Locale here, which this annotation keeps lint
     * from flagging.
     */
    @SuppressLint("SimpleDateFormat")
	private void init() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        right = (LinearLayout) findViewById(R.id.search);
        right.setVisibility(View.INVISIBLE);
        titles = (TextView) findViewById(R.id.title);
        titles.setText(R.string.yaojiangxiangqing);
        pid = getIntent().getStringExtra("id");
        typeShake = (TextView)findViewById(R.id.type);
        titleTv = (TextView)findViewById(R.id.detail);
        placeTv = (TextView)findViewById(R.id.receiveplace1);
        cretetimeTv = (TextView)findViewById(R.id.time0);
        shakeStatus =(TextView)findViewById(R.id.time1);
        timeTv = (TextView)findViewById(R.id.receivetime1);
        explainTv = (TextView)findViewById(R.id.explainTv);
        ruleLayout = (RelativeLayout)findViewById(R.id.somerule);
        useRule = (LinearLayout)findViewById(R.id.userule);
        // INVISIBLE keeps the section's space in the layout until the callback reveals it.
        ruleLayout.setVisibility(View.INVISIBLE);
        format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

}
