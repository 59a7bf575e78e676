/*
 * Runs a shake-to-win lottery screen: on creation it asks the server whether the event is running
 * and, if so, fetches the user's binding status, remaining shakes, per-shake cost and background
 * image and shows them. A shake triggers a draw only when every gate flag allows it; the draw
 * vibrates, plays a sound and, after half a second, requests the prize, shows a prize dialog on a
 * win, then refreshes the user info. yyTime is cleared at the start of a draw and restored only by
 * the prize callback, and yyTime2 is restored only by the user-info callback, so both requests
 * must return before the next shake counts. All requests share the dialog field: each shows a
 * spinner only when none is set, and callbacks dismiss it and set it to null.
 */
package com.brarorex.pf.shake;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.PrizeParser;
import com.brarorex.pf.parse.ShakeStateParser;
import com.brarorex.pf.parse.ShakeUserInfoParser;
import com.brarorex.pf.ui.BaseActivity;
import com.brarorex.pf.ui.SafetyActivity;
import com.brarorex.pf.ui.ShakeRecordActivity;
import com.brarorex.pf.ui.UserCardActivity;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.view.ProgressHUD;
import com.brarorex.pf.vo.Msg;
import com.brarorex.pf.vo.Prize;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.vo.ShakeState;
import com.brarorex.pf.vo.ShakeUserInfo;
import com.brarorex.pf.widget.DialogShake;
import com.brarorex.pf.widget.DialogSpecialRule;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 摇一摇活动
 */
public class ShakeActivity1 extends BaseActivity implements View.OnClickListener{

    /**
     * Created in init(), which onCreate runs before attaching the shake callback. It is stopped
     * while a draw is pending, on pause and on destroy, and restarted after the delayed prize
     * request and in onRestart.
     */
    ShakeListener mShakeListener = null; // 摇晃监听
    Vibrator mVibrator; // 声明一个振动器对象
    /**
     * Overwritten by every non-null prize response; a won draw plays the second sound and opens
     * the prize dialog.
     */
    private boolean isWon; //true：中奖
    private Msg msg;
    private Context cnx;
    /**
     * Result code from the prize response; when nothing is won, 101 and 102 show their string
     * resources and any other code shows nothing.
     */
    private int code;
    private SoundPool sndPool;
    /**
     * Key 0 holds the shake sound id and key 1 the win sound id; both are filled on a background
     * thread by loadSound().
     */
    private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer,Integer>();
    /**
     * This and the prize fields below are copied from the parsed message; each keeps its previous
     * value when the new message has null for it.
     */
    private String id;
    private int type;
    private String title;
    private String num;
    private String cardBatch;
    private String place;
    private String explain;
    private String validTime;
    private RelativeLayout singleLine;
    private RelativeLayout doubleLine;
    private TextView shaketips_singleLine;//提示
    private TextView shaketips_times;//提示
    private TextView shaketips_ledous;
    private ImageView shakeback;
    private TextView tvTitle;
    private LinearLayout linSearch;
    private Button activityRule;
    private Button btnRecord;
    /**
     * Parsed with Integer.parseInt from server strings, so a non-numeric string throws
     * NumberFormatException inside the user-info callback.
     */
    private int shake_time ;
    private int ledou_count ;
    /**
     * Set to 1 when the remaining-count rule or the per-shake cost rule is shown; when both are
     * still 0 the user-info callback sets noActive.
     */
    private int ledou_flag;
    private int time_flag;
    /**
     * Prize type values; win_flag copies the message type only when it is one of these four,
     * otherwise it keeps its last value (3 at start).
     */
    private final int WIN0 = 0;
    private final int WIN1 = 1;
    private final int WIN2 = 2;
    private final int WIN3 = 3;
    private int win_flag = 3;
    public static long lastClickTime;
    private ProgressHUD dialog;
    private DialogShake dialogShake;
    private DialogSpecialRule ruledialog;
    private SimpleDateFormat format;
    /**
     * Points to the most recently created instance; assigned in onCreate.
     */
    public static ShakeActivity1 shakeActivity;
    /**
     * Both flags turn true only when the user-info response shows the phone and the member card
     * bound, and the shake gate needs both.
     */
    private boolean phoneTest = false;// 检查手机绑定状态
    private boolean cardText = false;// 检查卡绑定状态
    private ImageView imgvBg;
    private String ruleStr = "";

    private TextView tvNextTime;//距下次摇奖时间
    private ImageView imgvEnd;//活动已经结束
    private String nextTime;// 距离下次摇奖开始的提示（用于摇奖间隔时间）
    /**
     * Cleared when a shake starts a draw and set back at the end of the prize callback.
     */
    private Boolean yyTime  = true;// 防止摇一摇多次触发
    /**
     * Cleared with yyTime and set back at the end of the user-info callback, which the prize
     * callback calls to refresh counts.
     */
    private Boolean yyTime2 = true;// 多次调用接口判断防抖
    /**
     * True when the server's remaining-shake string is exactly "0".
     */
    private Boolean shake0 = false; // 显示摇奖次数是否为0
    /**
     * Flips on each user-info response that carries an image path: true loads the image and sets
     * it false, and the next response only sets it back to true, so the image reloads on every
     * second refresh.
     */
    private Boolean changePic = true;// 是否要加载背景图片
    /**
     * Only overwritten when the server sends a non-null value, so otherwise the last known value
     * stays.
     */
    private Boolean isInTime = false;
    public static boolean winState = false; // 为true的时候摇一摇弹出弹框时不再执行摇一摇逻辑
    public static boolean noActive = false; // 为true的时候摇一摇活动没有开展

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cnx = this;
        shakeActivity = ShakeActivity1.this;
        // Static fields outlive an instance, so a value left by an earlier screen is reset here.
        winState = false;
        // Created before any response so the shake gate's isShowing() check always has a dialog;
        // the rule button later replaces it.
        ruledialog = new DialogSpecialRule(ShakeActivity1.this, ruleStr);
        setContentView(R.layout.shake_main);
        // Must run before the listener is wired below, since init() creates mShakeListener.
        init();
        // The remaining setup (user info, counts, gate flags) follows from this request's
        // callback.
        checkStateAgaing();

        mShakeListener
                .setOnShakeListener(new ShakeListener.OnShakeListener() {
                    @Override
                    public void onShake() {
                        // A draw starts only when the event is active, the rule dialog is closed,
                        // shakes remain, no prize dialog is open, phone and card are bound and
                        // neither previous request is still pending.
                        if( !noActive && !ruledialog.isShowing() && !shake0 && !winState && phoneTest && cardText && yyTime && yyTime2){
                            // Clearing both flags and stopping the listener keeps repeated shake
                            // events from starting more draws during the delay.
                            yyTime = false;
                            yyTime2 = false;
                            mShakeListener.stop();
                            startVibrato(); // 开始震动
                            if(sndPool != null){
                                // Plays the shake sound once (loop 0) at full left and right
                                // volume and normal rate.
                                sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1);
                            }
                            // After 500 ms the prize is requested, the vibration is cut off if
                            // still running, and shake detection resumes; the gate flags still
                            // block new draws until both callbacks finish.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestServer();
                                    mVibrator.cancel();
                                    mShakeListener.start();
                                }
                            }, 500);
                        }
                    }
                });
    }

    /**
     * 再次查看是否还处于活动期间
     */
    private void checkStateAgaing(){
        // Shows a spinner only when none is already up and the activity is alive; the other
        // requests follow the same rule and share the field.
        if (dialog == null && !isFinishing()) {
            dialog = ProgressHUD.show(ShakeActivity1.this, "",
                    true, false, null);
        }
        RequestVo reqVo = new RequestVo();
        reqVo.parserJson = new ShakeStateParser();
        reqVo.reqMap = new HashMap<>();
        reqVo.requestUrl = "https://pf.shop.example/api/shooks/state";
        getDataFromServer(0, false, reqVo, new DataCallback<ShakeState>() {
            @Override
            public void processData(ShakeState data, boolean arg1) {
                if (!isFinishing()) {
                    if(data != null){
                        // The state is compared as the string "true"; any other value, including
                        // null, marks the event as not running. A null response leaves noActive
                        // unchanged.
                        if("true".equals(data.getState())){     // 在活动期间
                            noActive = false;
                            // Called before the dismissal below, so it finds the spinner still set
                            // and creates no second one.
                            getShakeTimes();
                        }else{                                  // 没在活动期间
                            noActive = true;
                        }
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }else{
                    Log.e("摇一摇要将信息接口","当前页面已销毁");
                }
            }
        });
    }

    private void init() {

        // The vibrator is taken from the application context, and startVibrato() and the delayed
        // runnable use it.
        mVibrator = (Vibrator) getApplication().getSystemService(
                VIBRATOR_SERVICE);

        shaketips_times = (TextView) findViewById(R.id.shake_tip_times);
        shaketips_ledous = (TextView) findViewById(R.id.shake_tip_ledous);
        doubleLine = (RelativeLayout) findViewById(R.id.tip_box);
        singleLine = (RelativeLayout) findViewById(R.id.tip_box_singleline);
        shaketips_singleLine = (TextView) findViewById(R.id.shake_tips);

        shakeback = (ImageView) findViewById(R.id.back);
        shakeback.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        // The shared title bar is reused with this title and its search area hidden.
        tvTitle.setText("摇一摇");
        linSearch = (LinearLayout) findViewById(R.id.search);
        linSearch.setVisibility(View.GONE);

        format = new SimpleDateFormat("yyyy年MM月dd日");
        // 实例化摇晃监听
        mShakeListener = new ShakeListener(ShakeActivity1.this);

        activityRule = (Button) findViewById(R.id.active_btn_shakemain);
        activityRule.setOnClickListener(this);
        btnRecord = (Button) findViewById(R.id.record_btn_shakemain);
        btnRecord.setOnClickListener(this);
        tvNextTime = (TextView) findViewById(R.id.nextTime_tv_shakemain);
        imgvBg = (ImageView) findViewById(R.id.bg_imgv_shakemain);
        imgvEnd = (ImageView) findViewById(R.id.end_imgv_shakemain);

        // Sound loading starts here and finishes on its own thread after init() returns.
        loadSound();
    }

    /**
     * 获取摇奖次数和背景图片
     * 改变摇奖规则的显示效果
     */
    private void getShakeTimes(){
        // Reuses a spinner already shown by the caller (the state check or prize callback) instead
        // of stacking another.
        if (dialog == null && !isFinishing()) {
            dialog = ProgressHUD.show(ShakeActivity1.this, "",
                    true, false, null);
        }

        RequestVo reqVo = new RequestVo();
        reqVo.parserJson = new ShakeUserInfoParser();
        reqVo.reqMap = new HashMap<>();
        reqVo.requestUrl = "https://pf.shop.example/api/shooks/userInfo";
        getDataFromServer(1, false, reqVo,
                new DataCallback<ShakeUserInfo>() {
                    @Override
                    public void processData(ShakeUserInfo data, boolean arg1) {
                        if ( !isFinishing() ) {
                            // The phone check comes first, then the card check; either failure
                            // shows a non-cancelable dialog whose buttons both finish this screen,
                            // the positive one first opening the matching binding screen.
                            if(data != null && data.getIsPhone() == 0){ // 未绑定手机号
                                AlertDialog.Builder alterBuilder = new AlertDialog.Builder(cnx);
                                alterBuilder.setMessage("请先绑定手机号")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent intent = new Intent(cnx, SafetyActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                finish();
                                            }
                                        }).show();
                                alterBuilder.create();
                            } else if(data != null && data.getGoBindCRMCard() == 1){  // 未绑定会员卡
                                AlertDialog.Builder alterBuilder = new AlertDialog.Builder(cnx);
                                alterBuilder.setMessage("请先绑定会员卡")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent intent = new Intent(cnx, UserCardActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
																finish();
                                            }
                                        }).show();
                                alterBuilder.create();
                            }else if(data != null){     // 绑定了手机号及会员卡
                                // Only this branch enables the binding flags, so shaking stays
                                // blocked until a response confirms both bindings.
                                cardText = true;
                                phoneTest = true;
                                if(data.getIsInTime() != null){
                                    isInTime = data.getIsInTime();
                                }
                                if(!TextUtils.isEmpty(data.getNextTime())){
                                    nextTime = data.getNextTime();
                                }

                                //活动期间
                                imgvEnd.setVisibility(View.GONE);
                                // isInTime selects between the running layout and the ended or
                                // waiting layout below.
                                if( isInTime ){
                                    // 摇奖次数
                                    if(data != null && !TextUtils.isEmpty(data.getLotteryNum())) {
                                        if(!TextUtils.isEmpty(nextTime)){
                                            tvNextTime.setText(nextTime);
                                        }
                                        // When no shakes remain the next-round time is shown and
                                        // shake0 blocks the gate; otherwise that text is kept
                                        // invisible.
                                        if(data.getLotteryNum().equals("0")){
                                            shake0 = true;
                                            tvNextTime.setVisibility(View.VISIBLE);
                                        } else {
                                            shake0 = false;
                                            tvNextTime.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    // 摇一摇背景图片
                                    if(data != null && !TextUtils.isEmpty(data.getImgPath()) && changePic){
                                        initImageLoder(data.getImgPath());
                                        changePic = false;
                                    } else {
                                        changePic = true;
                                        if(TextUtils.isEmpty(data.getImgPath())){
                                            imgvBg.setImageResource(R.drawable.shake_bg);
                                        }
                                    }
                                    // 设置摇奖规则的显示效果
                                    if (data != null && data.getIsLotteryNum() == 1 && data.getIsWantAmount() == 1
                                            && data.getLotteryNum() != null && data.getWantAmount() != null) {
                                        ledou_flag = data.getIsLotteryNum();
                                        time_flag = data.getIsWantAmount();
                                        doubleLine.setVisibility(View.VISIBLE);
                                        singleLine.setVisibility(View.INVISIBLE);
                                        shake_time = Integer.parseInt(data.getLotteryNum());
                                        shaketips_times.setVisibility(View.VISIBLE);
                                        shaketips_times.setText("您当前还可以摇" + shake_time + "次");
                                        SpannableStringBuilder style = new SpannableStringBuilder(shaketips_times.getText()
                                                .toString());
                                        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
                                        // The prefix "您当前还可以摇" is 7 characters, so the span starts
                                        // at the number and stops before the final character; for
                                        // 12 shakes the text has 10 characters and indices 7 to 9
                                        // cover "12".
                                        style.setSpan(span, 7, shaketips_times.length() - 1,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        shaketips_times.setText(style);

                                        ledou_count = Integer.parseInt(data.getWantAmount());
                                        shaketips_ledous.setVisibility(View.VISIBLE);
                                        shaketips_ledous.setText("每次需扣减" + ledou_count + "个乐豆");
                                        SpannableStringBuilder styles = new SpannableStringBuilder(
                                                shaketips_ledous.getText().toString());
                                        ForegroundColorSpan spans = new ForegroundColorSpan(Color.WHITE);
                                        // The prefix "每次需扣减" is 5 characters and the suffix "个乐豆"
                                        // is 3, so the span covers only the number; for a cost of
                                        // 5 the text has 9 characters and the span is 5 to 6.
                                        styles.setSpan(spans, 5, shaketips_ledous.length() - 3,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        shaketips_ledous.setText(styles);
                                    } else if (data != null && data.getIsLotteryNum() == 1 && data.getLotteryNum() != null) {
                                        ledou_flag = data.getIsLotteryNum();
                                        singleLine.setVisibility(View.VISIBLE);
                                        doubleLine.setVisibility(View.INVISIBLE);
                                        shake_time = Integer.parseInt(data.getLotteryNum());
                                        shaketips_singleLine.setText("您当前还可以摇" + shake_time + "次");
                                        SpannableStringBuilder style = new SpannableStringBuilder(
                                                shaketips_singleLine.getText().toString());
                                        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
                                        // Same span rule as the two-line tip: from index 7 up to,
                                        // but not including, the trailing character.
                                        style.setSpan(span, 7, shaketips_singleLine.length() - 1,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        shaketips_singleLine.setText(style);
                                    } else if (data != null && data.getIsWantAmount() == 1 && data.getWantAmount() != null) {
                                        time_flag = data.getIsWantAmount();
                                        singleLine.setVisibility(View.VISIBLE);
                                        doubleLine.setVisibility(View.INVISIBLE);

                                        ledou_count = Integer.parseInt(data.getWantAmount());
                                        shaketips_singleLine.setText("每次需扣减" + ledou_count + "个乐豆");
                                        shaketips_singleLine.setVisibility(View.VISIBLE);
                                        SpannableStringBuilder style = new SpannableStringBuilder(
                                                shaketips_singleLine.getText().toString());
                                        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
                                        // Same span rule as the two-line cost tip: from index 5 up
                                        // to the last three characters.
                                        style.setSpan(span, 5, shaketips_singleLine.length() - 3,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        shaketips_singleLine.setText(style);
                                    }
                                    // Shaking is disabled when neither rule flag has been set to 1
                                    // by the branches above.
                                    if(ledou_flag == 0 && time_flag == 0){
                                        noActive = true;
                                    } else {
                                        noActive = false;
                                    }
                                } else {
                                    noActive = true;
                                    // An empty next time means the event is over for good and
                                    // shows the end image; otherwise the next-round text takes the
                                    // single-line tip.
                                    if(TextUtils.isEmpty(nextTime)){    //活动彻底结束了
                                        imgvEnd.setVisibility(View.VISIBLE);
                                        singleLine.setVisibility(View.GONE);
                                        doubleLine.setVisibility(View.GONE);
                                        tvNextTime.setVisibility(View.INVISIBLE);
                                    } else {                            //下轮活动还没开展
                                        singleLine.setVisibility(View.VISIBLE);
                                        doubleLine.setVisibility(View.GONE);
                                        shaketips_singleLine.setText(nextTime);
                                        tvNextTime.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            dialog = null;
                            // Releases the second shake gate after every response, including the
                            // first load, as long as the activity is alive.
                            yyTime2 = true;
                        }else{
                            Log.e("摇奖用户信息接口","当前页面已销毁");
                        }
                    }
                });
    }

    public void initImageLoder(String uri){
        // Caches in memory and on disk and decodes as RGB_565, 2 bytes per pixel instead of 4 for
        // ARGB_8888.
        DisplayImageOptions options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Loads without a target view, so the bitmap is applied through the listener; failure or
        // cancellation falls back to the bundled background.
        BrarorexApplication.mApplication.imageLoader.loadImage(uri, options2,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {

                    }
                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        imgvBg.setImageResource(R.drawable.shake_bg);
                    }
                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                                                  Bitmap arg2) {
                        imgvBg.setImageBitmap(arg2);
                    }
                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        imgvBg.setImageResource(R.drawable.shake_bg);
                    }
                });
    }

    /**
     * 向服务器请求奖品信息
     */
    private void requestServer() {
        // A spinner shows for the draw request unless one is already up.
        if (dialog == null && !isFinishing()) {
            dialog = ProgressHUD
                    .show(ShakeActivity1.this, "", true, false, null);
        }
        RequestVo reqVo = new RequestVo();
        reqVo.parserJson = new PrizeParser();
        reqVo.reqMap = new HashMap<String, String>();
        reqVo.requestUrl = "https://pf.shop.example/api/shooks/wInfo";
        getDataFromServer(1, false, reqVo,
                new DataCallback<Prize>() {

                    @Override
                    public void processData(Prize data, boolean arg1) {
                        if ( !isFinishing() ) {
                            if (data != null) {
                                // Both values are replaced on every non-null response, so code
                                // always belongs to the latest draw.
                                isWon = data.isWon();
                                code = data.getCode();// 错误信息
                                if (isWon) {
                                    if(sndPool != null){
                                        sndPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
                                    }
										String result = data.getMsg();
										// The prize message comes as JSON text inside the response
										// and is parsed into a Msg for the dialog and the fields
										// below.
										msg = JSON.parseObject(result, Msg.class);
										if(msg.getId()!=null){
											id = msg.getId();
										}
										type = msg.getType();
										if(msg.getTitle()!=null){
											title = msg.getTitle();
										}
										if(msg.getNum()!=null){
											num = msg.getNum();
										}
										if(msg.getCardBatch()!=null){
											cardBatch = msg.getCardBatch();
										}
										if(msg.getPlace()!=null){
											place = msg.getPlace();
										}
										if(msg.getExplain()!=null){
											explain = msg.getExplain();
										}
										if(msg.getValid()!=null){
											validTime = msg.getValid();
										}
							// 根据奖品类型传对应的值
							if (type == WIN0) {
								win_flag = WIN0;
							} else if (type == WIN1) {
								win_flag = WIN1;
							} else if (type == WIN2) {
								win_flag = WIN2;
							} else if (type == WIN3) {
								win_flag = WIN3;
							}
                            // While winState is true the shake gate rejects shakes; the dismiss
                            // listener below clears it.
                            if(!winState){
                                winState = true;
                            }
							dialogShake = new DialogShake(
									ShakeActivity1.this, msg);
							dialogShake.setCanceledOnTouchOutside(false);
							dialogShake.show();
                            // Fires on any dismissal, including the one in onDestroy, so winState
                            // never stays set after the dialog closes.
                            dialogShake.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    winState = false;
                                }
                            });
							// The spinner is closed before the refresh, so getShakeTimes opens a
							// new one for its own request.
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
						} else {
							switch (code) {
							case 101:
								ToastUtils.show(cnx,
										R.string.code101);
								break;

							case 102:
								ToastUtils.show(cnx,
										R.string.code102);
								break;
							default:
								break;
							}
						}
						// Every non-null prize response refreshes counts and flags; if the refresh
						// throws, the spinner is still cleared.
						try {
							getShakeTimes();
						} catch (Exception e) {
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
						}
					}
					// Clears whatever spinner is current, including one the refresh above just
					// created.
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
					// Releases the first shake gate; yyTime2 waits for the user-info callback.
					yyTime = true;
				        }else{
				            Log.e("奖品接口","当前页面已销毁");
				        }
			}
		});
	}

    @Override
    public void onResume() {
        super.onResume();
        // Reports page resume and pause to the statistics service, paired with the call in
        // onPause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        // Detection stops on every pause but restarts only in onRestart, which runs after the
        // screen was stopped, not after every pause.
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 页面由不可见变可见时回调此方法
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mShakeListener!= null) {
            mShakeListener.start();
        }
    }

    /**
     * 按钮事件
     */
    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                shake_activity_back(v);
                break;
            case R.id.active_btn_shakemain:
                // The rule text is fetched on every click; a null response reuses the previous
                // text.
                RequestVo reqVo = new RequestVo();
                reqVo.parserJson = new FindPasswordParser();
                reqVo.reqMap = new HashMap<>();
                reqVo.requestUrl = "https://pf.shop.example/api/shooks/declare";
                getDataFromServer(1, false, reqVo, new DataCallback<Responses>() {
                    @Override
                    public void processData(Responses data, boolean arg1) {
                        if ( !isFinishing() ) {
                            if(data != null){
                                ruleStr = data.getResponse();
                            }
                            // Replacing the field means the shake gate checks the dialog that is
                            // actually shown.
                            ruledialog = new DialogSpecialRule(ShakeActivity1.this, ruleStr);
                            ruledialog.show();
                        }else{
                            Log.e("摇一摇规则提示接口","当前页面已销毁");
                        }
                    }
                });
                break;
            case R.id.record_btn_shakemain:
                // Opens the draw record screen without finishing this one.
                startActivity(new Intent(this, ShakeRecordActivity.class));
                break;

        }
    }


    private void loadSound() {
        // Up to 2 sounds can play at once on the system stream.
        sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        // Files are loaded off the main thread; the map is filled from this thread and read on
        // shake and on win.
        new Thread() {
            public void run() {
                try {
                    // Key 0 is the shake sound and key 1 the win sound; an IOException from
                    // opening an asset is printed and the later key stays unset.
                    soundPoolMap.put(0, sndPool.load(getAssets().openFd("shaking.mp3"), 1));
                    soundPoolMap.put(1, sndPool.load(getAssets().openFd("bingo.mp3"), 1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * 震动
     */
    public void startVibrato() {
        // Vibrates for 300 ms; the delayed runnable in onCreate cancels it after 500 ms.
        mVibrator.vibrate(300);
    }

    /**
     * 返回按钮监听
     */
    public void shake_activity_back(View v) {
        // Closing only finishes this screen; onDestroy then stops detection and closes the
        // dialogs.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detection is stopped and all three dialogs closed so nothing runs or stays open after
        // the screen is gone.
        if (mShakeListener != null) {
            mShakeListener.stop();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
        if (ruledialog != null) {
            ruledialog.dismiss();
        }
        if (dialogShake != null) {
            // Dismissing the prize dialog also triggers its listener, which clears winState.
            dialogShake.dismiss();
        }
    }
}
