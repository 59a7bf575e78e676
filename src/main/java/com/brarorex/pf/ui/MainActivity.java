/*
 * Hosts a four-tab bottom bar (index, category, cart, sugou) and swaps its fragments with
 * hide/show transactions in setTabSelection. onCreate registers a receiver for download-complete
 * and "goOnBuy" broadcasts. It also registers a content observer that is given the badge handler,
 * then starts server requests for upgrade info, shake state, scratch card and cart count. The
 * shake response sets the static yykaiguan flag, and that flag plus currentTab decide whether the
 * draggable shake button is shown. onResume repeats the shake and cart-count requests, and the
 * static mainActivity and mContext point at the latest instance.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.common.ui.CategoryWlfFragment;
import com.brarorex.pf.common.ui.IndexLsFragment;
import com.brarorex.pf.dao.SqliteHelper;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.interfaces.ViewShowListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.net.netchecking.NetStateService;
import com.brarorex.pf.parse.ClientUpdateParser;
import com.brarorex.pf.parse.ScratchParser;
import com.brarorex.pf.parse.ShakeStateParser;
import com.brarorex.pf.provider.ShopCarContentObserver;
import com.brarorex.pf.shake.ShakeActivity1;
import com.brarorex.pf.util.Constant;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.ClientUpdate;
import com.brarorex.pf.vo.NewShopCarBean;
import com.brarorex.pf.vo.Scratch;
import com.brarorex.pf.vo.ShakeState;
import com.brarorex.pf.widget.DialogClientUpdate;
import com.brarorex.pf.wm.overall.helper.UpgradeHelper;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.Header;

public class MainActivity extends BaseActivity implements View.OnClickListener,DataListener,View.OnTouchListener,ViewShowListener{
	private Intent intent;
	private LinearLayout indexRelative, categoryRelative, sugouRelative;
	private RelativeLayout shopcarRelative;
	private ImageView index, category, shopcar,sugou,imgvSkake;
	private TextView record,index_tv, category_tv,shopcar_tv,sugou_tv;	//提醒数量，文字标题
	private FragmentManager fragmentManager;
	private IndexLsFragment indexLsFragment;
	private CategoryWlfFragment categoryWlfFragment;
	private SuGouFragment sugouFragment;
	private NewShopCarFragment shopcarFragment;
	private ShopCarContentObserver observer;
	/**
	 * Assigned in onCreate, so it always refers to the most recently created instance.
	 */
	public static MainActivity mainActivity; 
	public static Context mContext;
	/**
	 * Selected tab index, 0 to 3, written only by setTabSelection; read by the shake-button
	 * visibility checks and by onRestart.
	 */
	public static int currentTab=0;
	/**
	 * Last cart quantity parsed in updateBottomNum.
	 */
	private int num;
	private int left = 0, top = 0, right = 0, bottom = 0;	//摇摇按钮位置记录
	/**
	 * Start as full display size in onCreate, then become the content-area size once the window
	 * gains focus; onTouch clamps dragging to these bounds.
	 */
	private int screenWidth, screenHeight;
	/**
	 * Registered in registerBroadcastReceiver and unregistered in onDestroy.
	 */
	InstallApkBroadcast installApk;
	public static Intent shakeService;
	FragmentTransaction transaction;
	/**
	 * Shake switch from the server; true only if the latest non-null response had state "true",
	 * and unchanged when the response is null.
	 */
	public static boolean yykaiguan = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The cast assumes every message carries an Integer; what is ignored.
			int count = (Integer) msg.obj;	//更新数量通知
			if (count > 0) {
				record.setVisibility(View.VISIBLE);
				if (count > 99) {
					record.setText("99+");
				} else {
					record.setText(String.valueOf(count));
				}
			} else {
				record.setVisibility(View.INVISIBLE);
				record.setText(String.valueOf(count));
			}
		}
	};
	DownloadManager downloadManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		mainActivity = this;
		//获取屏幕高宽
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		downloadManager = (DownloadManager) mContext
				.getSystemService(DOWNLOAD_SERVICE);
		registerBroadcastReceiver();	//广播注册
		// 版本升级
		upgrade();
		new UpgradeHelper(this).checkUpgrade();
		startService(new Intent(this, NetStateService.class));
		// 购物车栏数字的通知
		observer = new ShopCarContentObserver(handler, mContext);
		// The true flag also matches descendant URIs; notifying right away makes the observer fire
		// once, so the badge gets an initial value.
		getContentResolver().registerContentObserver(SqliteHelper.CONTENT_URI,true, observer);
		getContentResolver().notifyChange(SqliteHelper.CONTENT_URI, null);
		initView();
		// Must be set before the first tab selection below, because setTabSelection begins a
		// transaction on it; initView must run first too, since the tab views are used there.
		fragmentManager = getSupportFragmentManager();
		// 第一次启动时选中第0个tab
		onClick(indexRelative);
		//检查摇一摇状态
		shakeStateCheck();
		updateBottomNum();
		//检测刮刮卡
		initScratch();
	}
	
	/**
	 * Opens ScratchActivity only when the server state is "true" and the activity id differs from
	 * the one last stored in preferences. The new id is stored before launching, so repeated
	 * checks for the same id do not reopen the screen.
	 */
	private void initScratch() {
		RequestVo reqVo = new RequestVo();
		reqVo.parserJson = new ScratchParser();
		reqVo.reqMap = new HashMap<String, String>();
		reqVo.requestUrl = "http://shop.example/api/scratch/state";
		//获取刮刮卡信息
		getDataFromServer(0,false,reqVo,new DataCallback<Scratch>() {

			@Override
			public void processData(Scratch paramObject, boolean paramBoolean) {
				if(paramObject!=null && "true".equals(paramObject.getState())){
					// With nothing stored, the default "-1" is compared, so the first real id
					// always passes.
					if(!MySharedPreferences.getString(mContext, MySharedPreferences.scratchType, "-1").equals(paramObject.getActivityId())){
						MySharedPreferences.setString(mContext, MySharedPreferences.scratchType, paramObject.getActivityId());
						//启动刮刮卡界面
						Intent intent = new Intent(MainActivity.this,ScratchActivity.class);
						intent.putExtra("Scratch",paramObject);
						startActivity(intent);
					}
				}
			}
		});
	}
	public static void checkShark(){
		
	}
	//获取界面宽高
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		//获取屏幕高宽
		if (hasFocus) {
			Dimension dimen3 = getAreaThree(this);
			screenWidth = dimen3.mWidth;
			screenHeight = dimen3.mHeight;
		}
	}
	private class Dimension {
		public int mWidth;
		public int mHeight;
	}
	/**
	 * Measures the drawing rect of the window's android.R.id.content view.
	 */
	private Dimension getAreaThree(Activity activity) {
		Dimension dimen = new Dimension();
		Rect outRect = new Rect();
		activity.getWindow().findViewById(android.R.id.content).getDrawingRect(outRect);
		dimen.mWidth = outRect.width();
		dimen.mHeight = outRect.height();
		return dimen;
	}

	/**
	 * Called from onCreate, onResume, goHome and after index-tab data arrives in Message, so the
	 * button follows the server switch.
	 */
	private void shakeStateCheck(){
		RequestVo reqVo = new RequestVo();
		reqVo.parserJson = new ShakeStateParser();
		reqVo.reqMap = new HashMap<String, String>();
		reqVo.requestUrl = "http://shop.example/api/shooks/state";
		//获取摇一摇状态,true为开，false为关
				getDataFromServer(0,false,reqVo,new DataCallback<ShakeState>() {

					@Override
					public void processData(ShakeState paramObject,boolean paramBoolean) {
						if(paramObject!=null){
							if("true".equals(paramObject.getState())){
								yykaiguan=true;
							}else{
								yykaiguan=false;
							}
							if("true".equals(paramObject.getState())){//返回结果为开
								// Even when the switch is on, the button shows only on tab 0.
								if(currentTab==0){
									imgvSkake.setVisibility(View.VISIBLE);
								}else{
									imgvSkake.setVisibility(View.GONE);
								}
							}else{//关闭时隐藏摇一摇按钮
								imgvSkake.setVisibility(View.GONE);
							}
						}else{
							// A null result shows a network toast and leaves yykaiguan and the
							// button as they were.
							ToastUtils.show(mContext, "网络错误，请检查网络是否正常~");
						}
					}
				});
	}
	//版本升级
		private void upgrade() {
			RequestVo reqVo = new RequestVo();
			reqVo.parserJson = new ClientUpdateParser();
			reqVo.reqMap = new HashMap<String, String>();
			reqVo.requestUrl = "http://shop.example/api/client/update";
			getDataFromServer(1,false,reqVo,new DataCallback<ClientUpdate>() {
				
				@Override
				public void processData(ClientUpdate paramObject,boolean paramBoolean) {
					if (paramObject != null) {
						String type = paramObject.getAndroid_type();
						// Description is the first ';' segment with "android:" removed, or empty
						// when the server sends none.
						String descript = ""; 
						if(!TextUtils.isEmpty(paramObject.getDescript())){
							descript = paramObject.getDescript().split(";")[0].replace("android:",""); 
						}
						String downloadUrl = paramObject.getUrl();
						String reversion = paramObject.getRevision();
						if(reversion!=null&&downloadUrl!=null&&reversion.split(";")[0].replace("android:V","").replace(".","")!=null){
						// The installed version comes from preferences under appVersion, not from
						// the package manager.
						int oldVersion=Integer.parseInt(MySharedPreferences.getString(mContext,MySharedPreferences.appVersion, "").replace(".",""));
						int newVersion=Integer.parseInt(reversion.split(";")[0].replace("android:V","").replace(".",""));
						if(newVersion>oldVersion){
							DialogClientUpdate update =new DialogClientUpdate(mContext, type, descript,
									downloadUrl);
							update.show();
						    }
						}
					}
				}
			});
			
		}

		//摇一摇按钮的拖动
		private int lastX, lastY, lastX2, lastY2;		//移动记录
		private int dx, dy;
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				lastX2 = (int) event.getRawX();
				lastY2 = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				dx = (int) event.getRawX() - lastX;
				dy = (int) event.getRawY() - lastY;
				left = view.getLeft() + dx;
				top = view.getTop() + dy;
				right = view.getRight() + dx;
				bottom = view.getBottom() + dy;
				if (left < 0) {
					left = 0;
					right = left + view.getWidth();
				}
				if (right > screenWidth) {
					right = screenWidth;
					left = right - view.getWidth();
				}
				if (top < 0) {
					top = 0;
					bottom = top + view.getHeight();
				}				
				if (bottom > screenHeight) {
					bottom = screenHeight;
					top = bottom - view.getHeight();
				}
				// layout moves the view at once; the margins written next keep that position on
				// later layout passes instead of snapping back.
				view.layout(left, top, right, bottom);
				RelativeLayout.LayoutParams params = 
						(RelativeLayout.LayoutParams) imgvSkake.getLayoutParams();
				params.setMargins(left, top, 0, 0);
				params.width = imgvSkake.getWidth();
				params.height = imgvSkake.getHeight();
				imgvSkake.setLayoutParams(params);
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				//判断按钮是否被移动
				if (Math.abs(lastX - lastX2) < 50 && Math.abs(lastY - lastY2) < 50) {
					if (NetUtil.isLogin(mContext)) {	//已经登录
						intent = new Intent(mContext, ShakeActivity1.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
						mContext.startActivity(intent);
					} else {	//没有登录
						intent = new Intent(mContext, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	/**
	 * Places the shake button at the right edge, ending half its height above mid-screen.
	 * measure(0,0) gives a size before any layout has run, and screenWidth/screenHeight are still
	 * the display metrics at this point.
	 */
	private void initView() {
		imgvSkake = (ImageView) findViewById(R.id.shakebtn);
		imgvSkake.setOnTouchListener(this);
		imgvSkake.measure(0, 0);
		RelativeLayout.LayoutParams params = 
				(RelativeLayout.LayoutParams) imgvSkake.getLayoutParams();
		params.setMargins(screenWidth - imgvSkake.getMeasuredWidth(), screenHeight/2 - imgvSkake.getMeasuredHeight(), 0, 0);
		imgvSkake.setLayoutParams(params);

		indexRelative = (LinearLayout) findViewById(R.id.indexRelative);
		categoryRelative = (LinearLayout) findViewById(R.id.categoryRelative);
		shopcarRelative = (RelativeLayout) findViewById(R.id.shopcarRelative);
		sugouRelative = (LinearLayout) findViewById(R.id.sugouRelative);
		
		index = (ImageView) findViewById(R.id.index);
		indexRelative.setOnClickListener(this);
		category = (ImageView) findViewById(R.id.category);
		categoryRelative.setOnClickListener(this);
		shopcar = (ImageView) findViewById(R.id.shopcar);
		sugouRelative.setOnClickListener(this);
		sugou = (ImageView) findViewById(R.id.sugou);
		shopcarRelative.setOnClickListener(this);
		record = (TextView) findViewById(R.id.record);
		index_tv = (TextView) findViewById(R.id.index_tv);
		category_tv = (TextView) findViewById(R.id.category_tv);
		shopcar_tv = (TextView) findViewById(R.id.shopcar_tv);
		sugou_tv = (TextView) findViewById(R.id.sugou_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.indexRelative:
			setTabSelection(0);
			break;
		case R.id.categoryRelative:
			setTabSelection(1);
			break;
		case R.id.shopcarRelative:
			setTabSelection(2);
			break;
		case R.id.sugouRelative:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: record the tab, set shake visibility, reset every icon and label, hide every
	 * existing fragment, then highlight the chosen tab and add or show its fragment.
	 * commitAllowingStateLoss does not throw if state was already saved, which matters for calls
	 * from the receiver or onRestart.
	 */
	private void setTabSelection(int item) {
		currentTab = item;
		if (currentTab == 0 && yykaiguan) {	//首页显示摇一摇
			imgvSkake.setVisibility(View.VISIBLE);
		} else {
			imgvSkake.setVisibility(View.GONE);
		}
		//重置按钮
		clearSelection();	
		transaction = fragmentManager.beginTransaction();	//开启一个事务
		hideFragment(transaction);	
		switch (item) {
		case 0:
			index.setImageResource(R.drawable.index_checked);
			index_tv.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
			if (indexLsFragment == null) {
				indexLsFragment = new IndexLsFragment();
				transaction.add(R.id.tab_content, indexLsFragment);
			} else {
				transaction.show(indexLsFragment);
				// Each time the index tab is shown again, getQianDao is called.
				indexLsFragment.getQianDao();
			}
			break;
		case 1:
			category.setImageResource(R.drawable.category_checked);
			category_tv.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
			if (categoryWlfFragment == null) {
				categoryWlfFragment = new CategoryWlfFragment();
				transaction.add(R.id.tab_content, categoryWlfFragment);
			} else {
				// With a network, a new category fragment is added and the old one stays hidden in
				// the container; offline, the existing one is shown.
				if (NetUtil.hasNetwork(mContext)) {
					categoryWlfFragment = new CategoryWlfFragment();
					transaction.add(R.id.tab_content, categoryWlfFragment);
				}else{
					transaction.show(categoryWlfFragment);
				}
			}
			break;
		case 2:
			shopcar.setImageResource(R.drawable.shopcar_checked);
			shopcar_tv.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
			// 每次进入购物车都新建页面以刷新数据
			shopcarFragment = new NewShopCarFragment();
			transaction.add(R.id.tab_content, shopcarFragment);
			transaction.show(shopcarFragment);
			break;
		case 3:
			sugou.setImageResource(R.drawable.sugou_checked);
			sugou_tv.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
			if (sugouFragment == null) {
				sugouFragment = new SuGouFragment();
				transaction.add(R.id.tab_content, sugouFragment);
			} else {
				transaction.show(sugouFragment);
			}
			break;
		default:
			break;		
		}
		transaction.commitAllowingStateLoss();	//提交事务
	}

	// 隐藏所有fragment
	private void hideFragment(FragmentTransaction transaction) {
		if (indexLsFragment != null) {
			transaction.hide(indexLsFragment);
		}
		if (categoryWlfFragment != null) {
			transaction.hide(categoryWlfFragment);
		}
		if (shopcarFragment != null) {
			transaction.hide(shopcarFragment);
		}
		
		if (sugouFragment != null) {
			transaction.hide(sugouFragment);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(installApk);
		getContentResolver().unregisterContentObserver(observer);
	}

	// 清除所有的选中状态
	private void clearSelection() {
		// 把图片设置为灰色
		index.setImageResource(R.drawable.index);
		category.setImageResource(R.drawable.category);
		shopcar.setImageResource(R.drawable.shopcar);
		sugou.setImageResource(R.drawable.sugou);
		// 设置文字颜色
		index_tv.setTextColor(getResources().getColor(R.color.bottom_tab));
		category_tv.setTextColor(getResources().getColor(R.color.bottom_tab));
		shopcar_tv.setTextColor(getResources().getColor(R.color.bottom_tab));
		sugou_tv.setTextColor(getResources().getColor(R.color.bottom_tab));
	}

	@Override
	public void Message(int type, boolean isVisibility, RequestVo vo,int index) {
		getDataFromServer(type,isVisibility,vo,new DataCallback<Object>() {
			
			@Override
			public void processData(Object paramObject, boolean paramBoolean) {
				switch(index){
				case 0:
					if(indexLsFragment!=null){
						indexLsFragment.getDataFromServer(paramObject);
						shakeStateCheck();
					}
					break;
				case 2:
					Fragment cart = fragmentManager.findFragmentById(R.id.tab_content);
					if (cart instanceof ShopCarFragment) {
						((ShopCarFragment) cart).getData(paramObject);
					}
					break;
				case 3:
					if (sugouFragment != null) {
						sugouFragment.getDataFromServer(paramObject);
					}
					break;
				}
				
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (currentTab == 2) {
			currentTab = 0;
			setTabSelection(2);
		}else if(currentTab == 3) {
			currentTab = 0;
			setTabSelection(3);	
		}
	}

	@Override
	public void goHome() {	
		setTabSelection(0);
		shakeStateCheck();
	}
	/**
	* 广播注册
	**/
	private void registerBroadcastReceiver() {
		installApk = new InstallApkBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("goOnBuy");
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(installApk, intentFilter);
	}
	
	/**
	 * Any completed download triggers this, but only Constant.DOWNLOAD_ID is looked up. Only
	 * STATUS_SUCCESSFUL continues, by building the file path in the public Downloads directory,
	 * checking the signer and opening the package installer. A missing row or any other status
	 * does nothing.
	 */
	private void queryDownloadStatus() {
	//查询下载状态
	DownloadManager.Query query = new DownloadManager.Query();
	query.setFilterById(Constant.DOWNLOAD_ID);
	Cursor c = downloadManager.query(query);
	if (c.moveToFirst()) {
		int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
		switch (status) {
		case DownloadManager.STATUS_SUCCESSFUL:
			//下载完成安装APK
			String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
			+ File.separator + Constant.DOWNLOAD_FILENAME;
			// The installer is opened only when the downloaded file passes the signer check.
			if (!hasSameSigner(filePath)) {
				break;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
			mContext.startActivity(intent);
			break;
		default:
			break;
		     }
		 }	
	}
	/**
	 * Returns false if the archive cannot be parsed, has no signatures, or has a different package
	 * name. Otherwise it compares the archive's signature array with the installed one, element by
	 * element and in order; a missing installed package also yields false.
	 */
	private boolean hasSameSigner(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	class InstallApkBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		// Actions are compared ignoring case.
		if(intent.getAction().equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
			queryDownloadStatus();
			return;
		} else if(intent.getAction().equalsIgnoreCase("goOnBuy")){
			goHome();
	     }
		}
	}

	 /**
	  * Time of the last back press that showed the hint; starting at 0 makes the first press
	  * always show it.
	  */
	 long exitTime = 0;  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)   
    {   
		if (keyCode == KeyEvent.KEYCODE_BACK)   
		  {   
			if((System.currentTimeMillis()-exitTime) > 2000){  
            	ToastUtils.show(mContext, "再按一次返回键退出程序");  
                exitTime = System.currentTimeMillis();  
            } else {
		  		BrarorexApplication app = (BrarorexApplication) getApplicationContext();
		  		//Fragment和所有Activity都关闭，退出程序
		  		view=null;
		  		app.exit();
	  		}
		  }   
		  return false;   
    }    
	/**
	 * Posts to the cart endpoint with headers from NetUtil, parses totalAmount as an int and sends
	 * it to handler. Any exception, such as a non-numeric amount or a null bean, is swallowed, so
	 * the badge keeps its old value.
	 */
	public void updateBottomNum() {
		Header[] header = NetUtil.setHeader(mContext);
		HttpUtil.post(mContext, "https://shop.example/api/shoppingCart/show", header,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						try {
							NewShopCarBean newshopCarBean = JSON.parseObject(arg0,
									NewShopCarBean.class);
							num = Integer.parseInt(newshopCarBean.getTotalAmount());	//获取购物车产品数量
							Log.e("store", "shopcar----num--" + num);
							handler.obtainMessage(0, num).sendToTarget();
						} catch (Exception e) {
						}
					}
				});
	}
	@Override
	public void updateProCount(int count) {
		handler.obtainMessage(0, count).sendToTarget();
	}
	@Override
	protected void onResume() {
		super.onResume();
		shakeStateCheck();
		updateBottomNum();
	}

	@Override
	public void goCateGory() {
		setTabSelection(1);
	}
	//其余界面返回时首页摇一摇显示隐藏
	@Override
	public void viewShow(Object object) {
		if(yykaiguan){
			if(currentTab==0){
				imgvSkake.setVisibility(View.VISIBLE);
			}else{
				imgvSkake.setVisibility(View.GONE);
			}
		}else{
			imgvSkake.setVisibility(View.GONE);
		}
	}
	
}
