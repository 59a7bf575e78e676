/*
 * Checks whether the current user has a membership card bound and shows one of two panels: a bind
 * form (phone, SMS code, card number) or the card's details with a QR code and a CODE_128 barcode.
 * Each onResume hides both panels and calls checkBindState. Its async response picks the panel,
 * and setData fills the card panel. The codes are written as image files under app storage,
 * decoded to bitmaps and paged in a ViewPager. Tapping a page shows a large copy in
 * imgvBigBarCode, and a tap or the back key hides it and recycles the large bitmap. After a
 * successful bind, dismissing the dialog calls onResume again, which reloads the bind state.
 */
package com.brarorex.pf.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarorex.pf.R;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.BindCardParser;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.NoticeParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.CreateCode;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.util.V;
import com.brarorex.pf.view.DialogOneBtn;
import com.brarorex.pf.view.ProgressHUD;
import com.brarorex.pf.vo.BindCardBean;
import com.brarorex.pf.vo.Notice;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.wm.view.ViewPagerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/***
 * 绑定会员卡
 */
public class UserCardActivity extends BaseActivity implements View.OnClickListener {
	
	//绑定会员
	private EditText phone, code;
	/**
	 * Requests the SMS code; timer disables it and shows the remaining seconds during the
	 * countdown.
	 */
	private Button send;
	private Button sure;
	private TextView title;
	private Button back;
	private LinearLayout bind_card;
	private LinearLayout card_detail;
	private Context mContext;
	private RelativeLayout right_btn;
	/**
	 * A 120-second countdown with one-second ticks, bound to send; started on a getCode click and
	 * cancelled in onDestroy.
	 */
	private TimerCountIdent timer;
	/**
	 * Created and shown on the first onResume only; every later onResume and every getbind
	 * callback dismisses it.
	 */
	private ProgressHUD loading;
	/**
	 * Success/failure dialog of the bind request, kept in a field so its button listener can
	 * dismiss it.
	 */
	private Dialog dialog;
	private EditText cardNum;
	private TextView notice;
	
	//电子会员卡
	private TextView tvName;// 姓名
	private TextView tvCardLevel;// 等级
	private TextView tvCardStatus;// 状态
	private TextView tvMoneyBalance;// 余额
	private RelativeLayout relRecord;// 充值记录
	private TextView crmPhone;// 手机号码

	private TextView cardNumT;// 会员卡号
	private TextView integralT;// 积分
	private TextView baojiT;// 保级

	private LinearLayout lly_barcode;// 一线码区域
	private ViewPager VP;// 一维码和二维码滑动切换控制器
	private LinearLayout linDots;// 一维码和二维码滑动点显示
	
	private ImageView imgvBigBarCode;//大条码

	/**
	 * Last parsed getbind response; the record_rel click reads its card number.
	 */
	BindCardBean bean = null;
	/**
	 * Pixel sizes set in caculateWindow; on a 1080-pixel-wide screen width1=648, width2=972,
	 * width3=216 and width4=432, while width5 equals the screen height.
	 */
	private int width1;
	private int width2;
	private int width3;
	private int width4;
	private int width5;
	private int AppWidth, AppHeight;

	/**
	 * Paths are set in onCreate; CreateCode writes the images there and BitmapFactory reads them
	 * back.
	 */
	private String smalBarCodeFilePath;//小号条形码
	private String bigBarCodeFilePath;//大Size条码
	private String smalQRFilePath;//小号二维码
	private String bigQRFilePath;//大SizeQR码

	/**
	 * Small bitmaps are decoded in setData, large ones on a tap; the large ones are recycled when
	 * the large view is hidden, and all four in onDestroy.
	 */
	private Bitmap smallQRBitmap;
	private Bitmap bigQRBitmap;
	private Bitmap smallBarbitmap;
	private Bitmap bigBarbitmap;
	/**
	 * ViewPager pages in order: QR view first, barcode view second.
	 */
	private ArrayList<View> imgVs = new ArrayList<View>();
	/**
	 * Reused to rotate the large barcode by 90 degrees.
	 */
	private Matrix matrix = new Matrix();
	
	/**
	 * Both null means the code views are not built yet; setData builds them then, and onPause
	 * resets both to null so the next setData regenerates them.
	 */
	ImageView QRImageview = null;
	ImageView BarImageview = null;

	//获取手机手储存路径
	private String getFileRoot(Context context) {
		// Uses the app-specific external files directory only when storage is MEDIA_MOUNTED and
		// getExternalFilesDir returns non-null; otherwise it falls back to the internal files
		// directory. File names are fixed, so each generation overwrites the previous images.
		String filePath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File external = context.getExternalFilesDir(null);
			if (external != null) {
				filePath = external.getAbsolutePath();
			}
		}
		if (filePath == null) {
			filePath = context.getFilesDir().getAbsolutePath();
		}
		return filePath;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_card);
		
		mContext = this;
		// Widths must exist before setData runs. setData is reached only from the getbind
		// callback, after onCreate has returned.
		caculateWindow();
		// Views must be bound before getNoitice, whose callback writes to notice.
		init();
		getNoitice();
		//获取存放条码路径
		smalBarCodeFilePath = getFileRoot(this) + File.separator +"bar_small_codepic.jpg";
		bigBarCodeFilePath = getFileRoot(this) + File.separator + "bar_big_codepic.jpg";
		smalQRFilePath = getFileRoot(this) + File.separator + "qr_small_codepic.jpg";
		bigQRFilePath = getFileRoot(this) + File.separator + "qr_big_codepic.jpg";
	}

	/**
	 * Reads the screen size in pixels from the default display's metrics and derives the code
	 * sizes from it.
	 */
	private void caculateWindow() {
		DisplayMetrics dm = new DisplayMetrics();
	    WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    manager.getDefaultDisplay().getMetrics(dm);

	    AppWidth = dm.widthPixels;
	    AppHeight = dm.heightPixels;

	    // Example: AppWidth 1080 gives (int)(1080*0.6)=648 for the square small QR code.
	    width1 = (int)(AppWidth * 0.6);//二维小
	    width2 = (int)(AppWidth * 0.9);//一维小
	    width3 = (int)(AppWidth * 0.2);
	    width4 = (int)(AppWidth * 0.4);
	    
	    //大号一维码宽度
	    width5 = AppHeight;
	}
	
	/**
	 * 查询服务器上的公告内容
	 */
	private void getNoitice(){
		// Sends an empty parameter map to the sysArg/getInfo endpoint, parsed by NoticeParser.
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		reqVo.requestUrl = "http://api.store.example/api/sysArg/getInfo";
		reqVo.reqMap = hm;
		
		reqVo.parserJson = new NoticeParser();
		
		getDataFromServer(1, true, reqVo, new DataCallback<Notice>(){

			@Override
			public void processData(Notice data, boolean paramBoolean) {
				// Null data leaves notice in its state from init, which is GONE. Only a
				// non-"error" response with result 1 shows the message.
				if(data != null){
					if(!data.getResponse().equals("error")){
						if(data.getResult() == 1){
							notice.setVisibility(View.VISIBLE);
							notice.setText(data.getMsg());
						}else{
							notice.setVisibility(View.GONE);
						}
					}else{//不含公告
						notice.setVisibility(View.GONE);
					}
				}
			}
		});
		
	}

	/**
	 * Binds every view and click listener. Both panels stay under onResume's control.
	 */
	private void init() {
		//控件初始化
		bind_card = (LinearLayout) findViewById(R.id.bind_card);
		card_detail = (LinearLayout) findViewById(R.id.card_detail);
		
		//返回按钮初始化
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		//Title名称信息初始化
		title = (TextView) findViewById(R.id.title);
		title.setText("绑定会员卡");
		
		//发送按钮初始化
		send = (Button) findViewById(R.id.getCode);
		send.setOnClickListener(this);
		// 1000*120 = 120000 ms total with a tick every 1000 ms; the timer changes send's text,
		// background and clickability.
		timer = new TimerCountIdent(1000 * 120, 1000, send);
		
		//绑定按钮初始化
		sure = (Button) V.f(this,R.id.sureBtn);
		sure.setOnClickListener(this);
		
		//电话、验证码、会员卡等控件初始化
		phone = (EditText) V.f(this,R.id.phone);
		code = (EditText) V.f(this,R.id.verificationCode);
		cardNum = (EditText) V.f(this, R.id.cardNum);
		
		right_btn = (RelativeLayout) findViewById(R.id.right_btn);
		right_btn.setOnClickListener(this);
		
		//绑定后界面初始化
		//会员卡号
		cardNumT = (TextView) V.f(this, R.id.cardnumber_tv_membercard);
		//积分
		integralT = (TextView) V.f(this, R.id.scorebalance_tv_membercard);
		//保级条件
		baojiT = (TextView) V.f(this, R.id.baoji_tv_membercard);
		lly_barcode = (LinearLayout) findViewById(R.id.barcode_lin_membercard);
		VP = (ViewPager) findViewById(R.id.vp_membercard);
		linDots = (LinearLayout)findViewById(R.id.lin_dots_membercard);
		
		lly_barcode.setOnClickListener(this);
		
		//姓名
		tvName = (TextView) findViewById(R.id.name_tv_membercard);
		//会员级别
		tvCardLevel = (TextView) findViewById(R.id.cardlevel_tv_membercard);
		//会员卡状态
		tvCardStatus = (TextView) findViewById(R.id.cardstatus_tv_membercard);
		//余额
		tvMoneyBalance = (TextView) findViewById(R.id.moneybalance_tv_membercard);
		//查看充值记录界面
		relRecord = (RelativeLayout) findViewById(R.id.record_rel_membercard);
		relRecord.setOnClickListener(this);
		//手机号码
		crmPhone = (TextView) findViewById(R.id.mobile_tv_membercard);
		//公告
		notice = (TextView) findViewById(R.id.tv_notice);
		// Kept hidden until getNoitice's callback decides otherwise.
		notice.setVisibility(View.GONE);
		//大条码
		imgvBigBarCode = (ImageView) V.f(this, R.id.bigbarcode_imgv_userbind);
		// The large code view is also its own close target (see onClick).
		imgvBigBarCode.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-null HUD here means this is a repeat resume, so it is dismissed rather than shown
		// again.
		if (loading != null) {
			loading.dismiss();
		} else {		
			loading = ProgressHUD.show(this, "", true, false, null);
		}
		// The request is asynchronous, so the hides below run before its callback. That callback
		// then reveals exactly one panel, or none.
		checkBindState();
		
		card_detail.setVisibility(View.GONE);
		bind_card.setVisibility(View.GONE);
		right_btn.setVisibility(View.GONE);
	}

	// 判断是否绑定会员卡
	private void checkBindState() {
		// Request headers come from NetUtil.setHeader.
		Header[] header = NetUtil.setHeader(mContext);
		HttpUtil.get(mContext, "http://api.store.example/api/bindcard/getbind", header,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg2, String results) {
						System.err.println("getbind error-----" + results);
						// Skips view updates once the activity is finishing.
						if (!isFinishing()) {
							if (loading != null) {
								loading.dismiss();
							}
						}

					}

					@Override
					public void onSuccess(int code, String results) {
						System.err.println("getbind--------" + results);
						if (!isFinishing()) {
							try {
								// A parse failure dismisses the HUD, shows a network toast and
								// returns, leaving both panels hidden.
								bean = JSON
										.parseObject(results, BindCardBean.class);
							} catch (Exception e) {
								if (loading != null) {
									loading.dismiss();
								}
								ToastUtils.show(mContext, "您的网络错误，请检查网络");
								return;
							}
							if (loading != null) {
								loading.dismiss();
							}
							// A null bean shows nothing. A non-empty card number shows the card
							// panel; an empty one shows the bind form and the register button.
							if (bean != null) {
								if (!TextUtils.isEmpty(bean.getCardNumber())) {
									setData(bean);
									card_detail.setVisibility(View.VISIBLE);
									bind_card.setVisibility(View.GONE);
									right_btn.setVisibility(View.GONE);
									title.setText("家乐园会员卡");
								} else {
									card_detail.setVisibility(View.GONE);
									bind_card.setVisibility(View.VISIBLE);
									right_btn.setVisibility(View.VISIBLE);
									title.setText("绑定会员卡");
								}
									
							}

						}
					}
				});
	}
	/**
	 * Opens RegisterOfflineMemberActivity, the same as the right_btn click. Its View parameter
	 * fits an XML onClick handler.
	 */
	public void toRegister(View v){
		Intent i = new Intent();
		i.setClass(mContext, RegisterOfflineMemberActivity.class);
		startActivity(i);
	}
	/**
	 * Fills the card panel from bean. Codes are generated only when crmCardTrackInfo is non-null
	 * and both image views are null.
	 */
	private void setData(BindCardBean bean) {
		if (getIntent() != null) {
			tvName.setText("姓名：" + bean.getMemberName());// 名称
			tvCardLevel.setText(bean.getMemberLevel());// 等级
			tvCardStatus.setText(bean.getMemberState());// 状态
			tvMoneyBalance.setText("¥" + bean.getMemberCash());// 余额
			cardNumT.setText(bean.getCardNumber());
			integralT.setText(bean.getIntegral());
			// An empty cardMsg shows "无" rather than a blank condition.
			if (TextUtils.isEmpty(bean.getCardMsg())) {
				baojiT.setText("保级条件：无");
			} else {
				baojiT.setText("保级条件：" + bean.getCardMsg());
			}
			// crmCardTrackInfo is the content encoded into both the QR code and the barcode.
			if (bean.getCrmCardTrackInfo() != null) {
				lly_barcode.setVisibility(View.VISIBLE);
				
				// Prevents regenerating files and bitmaps on repeated setData calls within one
				// resume; onPause clears the views so the next resume builds them again.
				if(QRImageview == null && BarImageview == null){
					QRImageview = new ImageView(this);
					BarImageview = new ImageView(this);
					
					// CENTER draws the bitmap at its own pixel size without scaling, which is why
					// the sizes come from the screen width.
					QRImageview.setScaleType(ImageView.ScaleType.CENTER);
					BarImageview.setScaleType(ImageView.ScaleType.CENTER);
					imgVs.clear();
					
					
					// 生成小号二维码
					CreateCode.createQRImage(bean.getCrmCardTrackInfo(), width1, width1, null, smalQRFilePath);					
					

					//生成大号二维码
					
					CreateCode.createQRImage(bean.getCrmCardTrackInfo(), AppWidth, AppWidth, null, bigQRFilePath);
					smallQRBitmap = (Bitmap) BitmapFactory.decodeFile(smalQRFilePath);
					QRImageview.setImageBitmap(smallQRBitmap);
					imgVs.add(QRImageview);
					
					//生成小号条码
					CreateCode.encodeAsBitmap(bean.getCrmCardTrackInfo(), BarcodeFormat.CODE_128, width2, width3, smalBarCodeFilePath);
					
					//生成大SIZE条码
					CreateCode.encodeAsBitmap(bean.getCrmCardTrackInfo(), BarcodeFormat.CODE_128, width5 , width4, bigBarCodeFilePath);
									
					smallBarbitmap = BitmapFactory.decodeFile(smalBarCodeFilePath);					
					BarImageview.setImageBitmap(smallBarbitmap);
					imgVs.add(BarImageview);
				}
				
				// Listeners are set on every setData call, replacing earlier ones on the same
				// views.
				QRImageview.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens only when the large view is hidden, so a second tap while it shows
						// does nothing here.
						if (imgvBigBarCode.getVisibility() == View.GONE) {											
							bigQRBitmap = (Bitmap) BitmapFactory.decodeFile(bigQRFilePath);
							imgvBigBarCode.setImageBitmap(bigQRBitmap);
							imgvBigBarCode.setVisibility(View.VISIBLE);
						}
					}
				});
				
				BarImageview.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (imgvBigBarCode.getVisibility() == View.GONE) {
							// Decodes the file first, then replaces the reference with a rotated
							// copy, so the displayed bitmap is the one later recycled.
							bigBarbitmap = (Bitmap) BitmapFactory.decodeFile(bigBarCodeFilePath);
							imgvBigBarCode.setImageBitmap(bigBarbitmap);
							imgvBigBarCode.setVisibility(View.VISIBLE);
							
							//给bitmap图片设置旋转角度
							matrix.setRotate(90);
							
							//重新生成图片
							bigBarbitmap = Bitmap.createBitmap(bigBarbitmap, 0, 0, bigBarbitmap.getWidth(), bigBarbitmap.getHeight(), matrix, true);	
							imgvBigBarCode.setImageBitmap(bigBarbitmap);										
						}
					}
				});
							
				// Hands the two pages, the dot container and the red and yellow dot drawables to
				// ViewPagerHelper.
				new ViewPagerHelper(false, VP, imgVs,linDots,R.drawable.dot_red,R.drawable.dot_yellow);
			} else {
				// With no track info, the whole code area is hidden.
				lly_barcode.setVisibility(View.GONE);
			}
			// A null bind phone clears the field instead of showing "手机号：null".
			if (bean.getCrmBindPhone() != null) {
				crmPhone.setText("手机号：" + bean.getCrmBindPhone());
			} else {
				crmPhone.setText("");
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forces fresh code views and files on the next setData after a resume.
		QRImageview = null;
		BarImageview = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled checks matter because the back key or a tap may already have recycled the
		// large bitmaps and nulled them.
		if (imgvBigBarCode != null) {
			imgvBigBarCode=null;
		}
		if (smallBarbitmap != null && !smallBarbitmap.isRecycled()) {
			smallBarbitmap.recycle();
			smallBarbitmap = null;
		}
		if (bigBarbitmap != null && !bigBarbitmap.isRecycled()) {
			bigBarbitmap.recycle();
			bigBarbitmap = null;
		}
		if (smallQRBitmap != null && !smallQRBitmap.isRecycled()) {
			smallQRBitmap.recycle();
			smallQRBitmap = null;
		}
		if (bigQRBitmap != null && !bigQRBitmap.isRecycled()) {
			bigQRBitmap.recycle();
			bigQRBitmap = null;
		}
		System.gc();
		if (loading != null)
			loading.dismiss();
		// Stops pending ticks that would otherwise keep updating send after destruction.
		timer.cancel();
	}

	
	/**
	 * Countdown for the SMS button: each tick makes bnt unclickable and grey and shows seconds
	 * left; finishing restores it with "重新获取". Only the three-argument constructor sets bnt.
	 */
	public class TimerCountIdent extends CountDownTimer {
		private TextView bnt;

		public TimerCountIdent(long millisInFuture, long countDownInterval,
				TextView bnt) {
			super(millisInFuture, countDownInterval);
			this.bnt = bnt;
		}

		public TimerCountIdent(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			bnt.setClickable(true);
			bnt.setBackgroundResource(R.drawable.other_bg);
			bnt.setTextColor(getResources().getColor(
					R.color.white));
			bnt.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bnt.setClickable(false);
			bnt.setBackgroundResource(R.drawable.login_btn);
			bnt.setTextColor(getResources().getColor(
					R.color.cl_gray_888888));
			// Example: 45300 ms left gives 45300/1000 = 45, shown as "45s".
			bnt.setText((millisUntilFinished / 1000) + "s");
		}
	}

	//按下设备的的返回按钮时，返回按钮事件的消息
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// When the large code is showing, back hides it, recycles both large bitmaps and returns
		// true so the activity stays. Otherwise the default back handling runs.
		boolean flag = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && imgvBigBarCode.getVisibility() == View.VISIBLE ) 
		{
			//首先让大条码所在的ImageView视图隐藏
			imgvBigBarCode.setVisibility(View.GONE);
			//销毁大条码图片
			if (bigBarbitmap != null && !bigBarbitmap.isRecycled()) {
				bigBarbitmap.recycle();
				bigBarbitmap = null;
			}
			//销毁大二维码图片
			if (bigQRBitmap != null && !bigQRBitmap.isRecycled()) {
				bigQRBitmap.recycle();
				bigQRBitmap = null;
			}
			flag = true;
			
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id for every listener registered in init.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bigbarcode_imgv_userbind:
			// Tapping the large code closes it and frees both large bitmaps, the same as the back
			// key.
			if (imgvBigBarCode.getVisibility() == View.VISIBLE) {
				//首先让大条码所在的ImageView视图隐藏
				imgvBigBarCode.setVisibility(View.GONE);
				//销毁大条码图片
				if (bigBarbitmap != null && !bigBarbitmap.isRecycled()) {
					bigBarbitmap.recycle();
					bigBarbitmap = null;
				}
				//销毁大二维码图片
				if (bigQRBitmap != null && !bigQRBitmap.isRecycled()) {
					bigQRBitmap.recycle();
					bigQRBitmap = null;
				}
			}
			break;
		case R.id.getCode: {
			// An empty phone and an invalid number each toast and return before the timer starts.
			String mobilePhoneNoStr = phone.getText().toString().trim();
			if(mobilePhoneNoStr.equals("")){
				ToastUtils.show(mContext, "手机号不能为空");
				return;
			}
			
			if (!CommonUtil.isValidMobiNumber(mobilePhoneNoStr)) {
				ToastUtils.show(mContext, "请输入正确的11位手机号码");
				return;
			}
			// The countdown starts before the request, so the button stays locked even if sending
			// fails.
			timer.start();

			RequestVo reqVo = new RequestVo();
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("phone", mobilePhoneNoStr);
			hm.put("type", String.valueOf(2));
			reqVo.requestUrl = "http://api.store.example/api/regist/message";
			reqVo.reqMap = hm;

			reqVo.parserJson = new FindPasswordParser();
			getDataFromServer(1, true, reqVo, new DataCallback<Responses>() {

				@Override
				public void processData(Responses data, boolean paramBoolean) {
					if (data != null && data.getResponse() != null) {
						// A numeric response string counts as sent; any other non-null response is
						// shown verbatim in a one-button dialog.
						if (MyTimeUtils.isNum(data.getResponse())) {
							ToastUtils.show(mContext, "短信已发送");
						} else {
	
							// This local dialog shadows the field, so the listener dismisses this
							// one-button dialog.
							DialogOneBtn dialog = new DialogOneBtn(
									UserCardActivity.this);
							dialog.setNoticeText(data.getResponse());
							DialogOneBtn.BtnListener listener = new DialogOneBtn.BtnListener() {
	
								@Override
								public void click() {
									dialog.dismiss();
								}
							};
							dialog.setListener(listener);
							dialog.setBtnText("我知道了");
							dialog.show();
						}
					}
				}
			});

			break;
		}
		case R.id.sureBtn:
			// Checks run in order: phone, then card number, then code. An empty phone reuses the
			// 11-digit message, and the number's format is not checked here.
			if (!TextUtils.isEmpty(phone.getText().toString().trim())) {
				if (!TextUtils.isEmpty(cardNum.getText().toString().trim())) {

					if (TextUtils.isEmpty(code.getText().toString().trim())) {
						ToastUtils.show(mContext, "校验码不能为空！");
						return;
					}

					RequestVo reqVo = new RequestVo();
					String phoneStr = phone.getText().toString().trim();
					String codeStr = code.getText().toString().trim();
					String cardid = cardNum.getText().toString().trim();
					// Parameters travel in the query string, each passed through Uri.encode;
					// reqMap stays empty.
					reqVo.requestUrl = "https://api.store.example/api/bindcard/bind"
							+ "?phone=" + Uri.encode(phoneStr) + "&code=" + Uri.encode(codeStr)
							+ "&cardid=" + Uri.encode(cardid);
					HashMap<String, String> hm = new HashMap<String, String>();
					reqVo.reqMap = hm;

					reqVo.parserJson = new BindCardParser();
					getDataFromServer(0, true, reqVo, new DataCallback<BindCardBean>() {

						@Override
						public void processData(final BindCardBean data,
								boolean paramBoolean) {
							// On success, a non-null userMain is stored in shared preferences
							// under the userInfo key.
							if (data != null && data.isResult()) {
								if(data.getUserMain()!=null){
									MySharedPreferences.setString(mContext, MySharedPreferences.userInfo, data.getUserMain());
								}
								
								dialog = new Dialog(UserCardActivity.this,
										R.style.CustomDialog);
								View view = LayoutInflater.from(mContext).inflate(
										R.layout.dialog_address_error, null);

								int swidth = view.getWidth();
								int sheight = view.getHeight();

								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swidth, sheight);
								lp.width = (int) (swidth * 0.6);
								lp.gravity = Gravity.CENTER_VERTICAL;
								view.setLayoutParams(lp);

								dialog.setContentView(view);

								Button know = (Button) view.findViewById(R.id.call);

								TextView phone = (TextView) view.findViewById(R.id.phone);
								phone.setText("您的会员卡已经绑定成功");
								know.setOnClickListener(new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (dialog != null) {
											dialog.dismiss();
										}
									}
								});
								// Dismissing the success dialog reruns onResume, so checkBindState
								// reloads and switches to the card panel.
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									
									@Override
									public void onDismiss(DialogInterface dialog) {
										onResume();
									}
								});
								dialog.show();
							} else if (data != null && data.getErrorMsg() != null
									&& data.getErrorMsg().length() > 0) {
								// A non-empty server error message is shown as-is; otherwise the
								// generic "绑卡失败" dialog below appears. That dialog has no dismiss
								// listener, so the bind form stays.
								DialogOneBtn dialog = new DialogOneBtn(
										UserCardActivity.this);
								dialog.setNoticeText(data.getErrorMsg());
								DialogOneBtn.BtnListener listener = new DialogOneBtn.BtnListener() {

									@Override
									public void click() {
										dialog.dismiss();
									}
								};
								dialog.setListener(listener);
								dialog.setBtnText("我知道了");
								dialog.show();
							} else {
								dialog = new Dialog(UserCardActivity.this,
										R.style.CustomDialog);
								View view = LayoutInflater.from(mContext).inflate(
										R.layout.dialog_address_error, null);

								int swidth = view.getWidth();
								int sheight = view.getHeight();

								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swidth, sheight);
								lp.width = (int) (swidth * 0.6);
								lp.gravity = Gravity.CENTER_VERTICAL;
								view.setLayoutParams(lp);

								dialog.setContentView(view);

								Button know = (Button) view.findViewById(R.id.call);

								TextView phone = (TextView) view.findViewById(R.id.phone);
								phone.setText("绑卡失败");
								know.setOnClickListener(new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (dialog != null) {
											dialog.dismiss();
										}
									}
								});

								dialog.show();
							}
						}
					});
				} else {
					ToastUtils.show(mContext, "您输入的会员卡号错误，请重新输入");
				}
			} else {
				ToastUtils.show(mContext, "请输入正确的11位手机号码");
			}
			break;
		case R.id.right_btn:
			// Opens offline member registration, shown only alongside the bind form.
			Intent i = new Intent();
			i.setClass(mContext, RegisterOfflineMemberActivity.class);
			startActivity(i);
			break;
		case R.id.record_rel_membercard:
			// Logged-in users open the record screen with the card number as an extra, and only if
			// that number is non-empty; everyone else goes to LoginActivity.
			if (NetUtil.isLogin(mContext)) {
				if(!TextUtils.isEmpty(bean.getCardNumber())){
					Intent it = new Intent(mContext, MemberCardRecordActivity.class);
					it.putExtra("cardNumber", bean.getCardNumber());
					startActivity(it);
				}
				
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
}
