/*
 * Shows the detail of one card coupon: its coupon number, a Code 128 barcode and a QR code built
 * from the "barCode" extra, and a list of consumption lines fetched from the server. onCreate
 * reads the extras, builds four image file paths, measures the screen, then init renders small and
 * large versions of both codes to those files through CreateCode and displays the small ones, and
 * requestData asks the server for the detail that getData loads into the list. Tapping a small
 * code shows its large version in one shared overlay view; tapping that overlay or pressing back
 * hides it and recycles the large bitmaps, and onDestroy recycles all of them.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.ConsumAdapter;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.ConsumParse;
import com.brarorex.pf.util.CreateCode;
import com.brarorex.pf.vo.Consum;
import com.brarorex.pf.widget.ExpandListview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardCouponsBarCodeActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Uses the app's external files directory when external storage is mounted and that directory
	 * is available, otherwise the internal files directory.
	 */
	private String getFileRoot(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File external = context.getExternalFilesDir(null);
			if (external != null) {
				return external.getAbsolutePath();
			}
		}
		return context.getFilesDir().getAbsolutePath();
	}
	// 流水单号
	private String billNo;
	private String sysId;
	private String cardNo;
	private String qNo;
	private ImageView back;
	private TextView title;
	private LinearLayout search;
	private Bitmap smallBarbitmap, bigBarbitmap, smallQRBitmap, bigQRBitmap;
	private List<String> consumList = new ArrayList<String>();
	private ExpandListview lvConsum;
	private ConsumAdapter consumAdapter;
	private Matrix matrix=new Matrix();  
	private String barCode;
	private TextView tvTicket;
	private ImageView imgvBarCode,imgvBigBarCode,imgvQRCode;
	private Consum consum;
	/**
	 * Code sizes as fractions of the screen, set in caculateWindow before init uses them.
	 */
	private int width1,width2,width3,width4,width5;
	private String smalBarCodeFilePath; //小条形码
	private String bigBarCodeFilePath; //放大时旋转90度显示
	private String smalQRFilePath; //二维码 等宽1:1
	private String bigQRFilePath; //等宽1:1
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_coupons);
		qNo = getIntent().getStringExtra("qNo");
		cardNo = getIntent().getStringExtra("cardNo");
		billNo = getIntent().getStringExtra("billNo");
		sysId = getIntent().getStringExtra("sysId");
		barCode = getIntent().getStringExtra("barCode");
		smalBarCodeFilePath = new StringBuilder(getFileRoot(this))
				.append(File.separator).append("bar_small_codepic.jpg")
				.toString();
		bigBarCodeFilePath = new StringBuilder(getFileRoot(this))
				.append(File.separator).append("bar_big_codepic.jpg")
				.toString();
		smalQRFilePath= new StringBuilder(getFileRoot(this))
		.append(File.separator).append("qr_small_codepic.jpg")
		.toString();
		bigQRFilePath = new StringBuilder(getFileRoot(this))
		.append(File.separator).append("qr_big_codepic.jpg")
		.toString();
		// Must run before init, because init passes width1 to width5 and AppWidth to CreateCode.
		caculateWindow();
		init();
		requestData();
	}
	private int AppWidth;
	private int AppHeight;// 屏幕宽高
	private void caculateWindow(){		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWindowManager;
		mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);  
	    mWindowManager.getDefaultDisplay().getMetrics(dm);
		AppWidth = dm.widthPixels;
		AppHeight = dm.heightPixels;
		// On a 1080x1920 screen this gives width1 648, width2 972, width3 216, width4 432 and
		// width5 1920.
		width1=(int) (0.6*AppWidth);//二维码
		width2=(int) (0.9*AppWidth); //小barCode 宽
		width3=(int) (0.2*AppWidth);//小
		width4=(int) (0.4*AppWidth);//大barCode 40%
		// The large barcode is laid out along the screen height because it is shown rotated by 90
		// degrees.
		width5=AppHeight; //放大的时候，旋转90度
	}

	/**
	 * Clears and refills consumList, the same list object given to the adapter in init, rather
	 * than replacing it, then notifies the adapter.
	 */
	private void getData(Object object) {
		consum = (Consum) object;
		consumList.clear();
		consumList.addAll(consum.getDetail());
		consumAdapter.notifyDataSetChanged();
	}

	private void init() {
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.title);
		title.setText("卡券详情");
		search = (LinearLayout) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		tvTicket = (TextView) findViewById(R.id.ticket_tv_coupons);
		imgvBarCode = (ImageView) findViewById(R.id.barcode_imgv_coupons);
		imgvQRCode = (ImageView) findViewById(R.id.QRcode_imgv_coupons);
		imgvBigBarCode = (ImageView) findViewById(R.id.bigbarcode_imgv_coupons);
		imgvBarCode.setOnClickListener(this);
		imgvQRCode.setOnClickListener(this);
		imgvBigBarCode.setOnClickListener(this);
		lvConsum = (ExpandListview) findViewById(R.id.consum_lv_coupons);
		consumAdapter = new ConsumAdapter(this, consumList);
		lvConsum.setAdapter(consumAdapter);
		// An empty or null qNo hides the coupon number line.
		if (TextUtils.isEmpty(qNo)) {
			tvTicket.setVisibility(View.GONE);
		} else {
			tvTicket.setVisibility(View.VISIBLE);
			tvTicket.setText("券号：" + qNo);
		}
		if (!TextUtils.isEmpty(barCode)) {
			
			 // The small QR code is width1 square and the large one AppWidth square; both are
			 // written to files and only the small one is decoded now.
			 CreateCode.createQRImage(barCode, width1, width1, null,
					 smalQRFilePath);
			 CreateCode.createQRImage(barCode, AppWidth, AppWidth, null,
					 bigQRFilePath);
			 smallQRBitmap = BitmapFactory.decodeFile(smalQRFilePath);
			 imgvQRCode.setImageBitmap(smallQRBitmap);
			 
			 // The small barcode uses width2 and width3, the large one width5 and width4; the
			 // large file is decoded only when the small barcode is tapped.
			 CreateCode.encodeAsBitmap(barCode, BarcodeFormat.CODE_128, width2,
					 width3, smalBarCodeFilePath);
			 CreateCode.encodeAsBitmap(barCode, BarcodeFormat.CODE_128, width5,
					 width4, bigBarCodeFilePath);
			 smallBarbitmap = BitmapFactory
					 .decodeFile(smalBarCodeFilePath);
			 imgvBarCode.setImageBitmap(smallBarbitmap);
			 } else {
				 imgvBarCode.setVisibility(View.GONE);
			 }
		 }
	private void requestData() {
		RequestVo vo = new RequestVo();
		vo.requestUrl = "http://api.example/api/offlinecard/carddetail";
		vo.parserJson = new ConsumParse();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sysId", sysId);
		map.put("billNo", billNo);
		map.put("qNo", qNo);
		map.put("cardNo", cardNo);
		vo.reqMap = map;
		// Index 0 routes the parsed result to getData.
		Message(1, false, vo, 0);
	}

	public void Message(int type, boolean isVisibility, RequestVo reqvo,
			final int index) {
		getDataFromServer(type, isVisibility, reqvo, new DataCallback<Object>() {
			@Override
			public void processData(Object paramObject,
					boolean paramBoolean) {
				switch (index) {
				case 0:
					getData(paramObject);
					break;

				default:
					break;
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
		case R.id.bigbarcode_imgv_coupons://图片放大后点击隐藏
			// Tapping the overlay hides it and frees whichever large bitmap was loaded, so the
			// next tap decodes again from file.
			if (imgvBigBarCode.getVisibility()==View.VISIBLE) {
				imgvBigBarCode.setVisibility(View.GONE);
				if (bigBarbitmap!=null&&!bigBarbitmap.isRecycled()) {
					bigBarbitmap.recycle();
					bigBarbitmap = null;
				}
				if (bigQRBitmap!=null&&!bigQRBitmap.isRecycled()) {
					bigQRBitmap.recycle();
					bigQRBitmap = null;
				}
			}
			break;
		case R.id.barcode_imgv_coupons:
			// Only acts while the overlay is hidden, so at most one large image is shown at a
			// time.
			if (imgvBigBarCode.getVisibility()==View.GONE) {
				bigBarbitmap = BitmapFactory.decodeFile(bigBarCodeFilePath);
				imgvBigBarCode.setImageBitmap(bigBarbitmap);
				imgvBigBarCode.setVisibility(View.VISIBLE);
				//放大后顺时针旋转90度显示
				matrix.setRotate(90);
				// Creating a bitmap through the rotation matrix yields a rotated copy with width
				// and height swapped, e.g. 1920x432 becomes 432x1920, which then replaces the
				// unrotated image in the overlay.
				bigBarbitmap=Bitmap.createBitmap(bigBarbitmap,0,0,bigBarbitmap.getWidth(),
						bigBarbitmap.getHeight(),matrix,true);
				imgvBigBarCode.setImageBitmap(bigBarbitmap);
			}
			break;
		case R.id.QRcode_imgv_coupons:
			// The QR code is square, so it is shown without rotation.
			if (imgvBigBarCode.getVisibility()==View.GONE) {
				bigQRBitmap = BitmapFactory.decodeFile(bigQRFilePath);
				imgvBigBarCode.setImageBitmap(bigQRBitmap);
				imgvBigBarCode.setVisibility(View.VISIBLE);
			}
			break;
			
		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the overlay is visible, back only closes it and frees the large bitmaps; returning
		// true keeps the activity open.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& imgvBigBarCode.getVisibility() == View.VISIBLE) {
			imgvBigBarCode.setVisibility(View.GONE);
			if (bigBarbitmap!=null&&!bigBarbitmap.isRecycled()) {
				bigBarbitmap.recycle();
				bigBarbitmap = null;
			}
			if (bigQRBitmap!=null&&!bigQRBitmap.isRecycled()) {
				bigQRBitmap.recycle();
				bigQRBitmap = null;
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imgvBigBarCode!=null) {
			imgvBigBarCode=null;
		}
		// Each bitmap is recycled only if it is non-null and not already recycled, since the
		// overlay handlers may have freed the large ones already.
		if (smallBarbitmap!=null&&!smallBarbitmap.isRecycled()) {
			smallBarbitmap.recycle();
			smallBarbitmap = null;
		}
		if (bigBarbitmap!=null&&!bigBarbitmap.isRecycled()) {
			bigBarbitmap.recycle();
			bigBarbitmap = null;
		}
		if (smallQRBitmap!=null&&!smallQRBitmap.isRecycled()) {
			smallQRBitmap.recycle();
			smallQRBitmap = null;
		}
		if (bigQRBitmap!=null&&!bigQRBitmap.isRecycled()) {
			bigQRBitmap.recycle();
			bigQRBitmap = null;
		}
		System.gc();
	}
}
