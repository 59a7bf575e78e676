/*
 * Shows one seller's mall storefront: a header with the shop name and image, a short recommended
 * product list, a longer hot product list, a bottom bar, and a search popup. onCreate reads the
 * seller id, builds the views and popup in initView, then getData starts two independent requests
 * whose callbacks fill the shared list fields and views. The trimmed recommendList and hotList
 * fields back both the adapters and the row click handlers, so a row position maps directly to a
 * product. Searching from the Enter key, the popup button or the bottom bar opens
 * MallGoodsActivity with the shop id, the category id and keyWord.
 */
package com.brarorex.pf.mall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.mall.adapter.MallShopAdapter;
import com.brarorex.pf.mall.bean.Category;
import com.brarorex.pf.mall.bean.MallShop;
import com.brarorex.pf.mall.bean.MallShopList;
import com.brarorex.pf.mall.bean.Malls;
import com.brarorex.pf.mall.popuwindow.CategorySelectWindow;
import com.brarorex.pf.mall.view.MyListView;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.widget.DialogCallPhone;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class MallIndexActivity extends Activity implements
		OnClickListener {

	private Context mContext;
	private Button back;
	private Button backReal;
	private RelativeLayout searchBut;
	private RelativeLayout searchBtnReal;
	private LinearLayout gohomeBut;
	private LinearLayout categoryBut;
	private LinearLayout contactsPhone;
	private Button moreBut;
	LinearLayout bottomLinear;
	private RelativeLayout moreLinear;
	private CategorySelectWindow categorySelectWindow;

	private ImageView searchBg;
	private TextView searchText;
	private MyListView recommendListView;
	private MyListView hotListView;
	private LinearLayout hotLinear;
	private LinearLayout recommendLinear;
	private MallShopAdapter recommendAdapter;
	private MallShopAdapter hotAdapter;

	/**
	 * category holds the raw hot columns from the shop response; categoryList is the copy that is
	 * handed to CategorySelectWindow.
	 */
	private List<Category> category;
	private List<Category> categoryList;
	/**
	 * today and hot hold the full server lists; recommendList and hotList are their capped copies
	 * shown on screen.
	 */
	private List<MallShop> today;
	private List<MallShop> hot;
	private List<MallShop> recommendList;
	private List<MallShop> hotList;

	private Malls malls;
	private MallShopList mallshops;
	private Malls.Seller seller;

	private String shopId;
	/**
	 * These start as an empty category filter and type "1"; with type "1" the searchBut click
	 * opens CategoryActivity instead of MallGoodsActivity.
	 */
	private String categoryId = "";
	private String type = "1";

	private BrarorexApplication mApplication;
	private EditText searchEditText;
	private View searchView;
	private LayoutInflater searchInflater;
	private PopupWindow popSearch;

	/**
	 * Shared by the Enter-key search, the popup search button and the non-"1" searchBut branch.
	 */
	private String keyWord = "";
	/**
	 * Assigned only inside the delayed task started by a searchBg click, and read later by the
	 * searchButReal case.
	 */
	private InputMethodManager inputManager;
	private String phone;
	private ImageView shopLogo;
	private TextView shopName;
	/**
	 * Zero means the status bar height has not been read yet.
	 */
	private int statusBarHeight;
	private String shopTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_mall_index);
		
		
		((BrarorexApplication) BrarorexApplication.getInstance()).addActivity1(this);
		mContext = this;
		if (getIntent() != null) {
			// The extra is named "sellerId" and is null when absent; both requests in getData send
			// this value.
			shopId = getIntent().getStringExtra("sellerId");
		}
		mApplication = (BrarorexApplication) BrarorexApplication.mApplication;
		// initView must run first because the request callbacks write into the views it looks up.
		initView();
		getData();
	}

	public void initView() {

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		recommendListView = (MyListView) findViewById(R.id.recommendListView);
		hotListView = (MyListView) findViewById(R.id.hotListView);
		recommendLinear = (LinearLayout) findViewById(R.id.recommendLinear);
		hotLinear = (LinearLayout) findViewById(R.id.hotLinear);

		gohomeBut = (LinearLayout) findViewById(R.id.gohomeBut);
		gohomeBut.setOnClickListener(this);

		moreLinear = (RelativeLayout) findViewById(R.id.moreLinear);
		moreBut = (Button) findViewById(R.id.moreBut);
		moreBut.setOnClickListener(this);

		categoryBut = (LinearLayout) findViewById(R.id.categoryBut);
		categoryBut.setOnClickListener(this);

		contactsPhone = (LinearLayout) findViewById(R.id.contactsPhone);
		contactsPhone.setOnClickListener(this);

		searchBut = (RelativeLayout) findViewById(R.id.searchBut);
		searchBut.setOnClickListener(this);
		searchText = (TextView) findViewById(R.id.searchText);
		
		bottomLinear = (LinearLayout) findViewById(R.id.bottomLinear);
		bottomLinear.setVisibility(View.VISIBLE);
		
		searchBg = (ImageView) findViewById(R.id.searchBg);
		searchBg.setOnClickListener(this);
		searchInflater = LayoutInflater.from(this);
		searchInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The search popup content is inflated once here and reused each time the popup is shown.
		searchView = searchInflater.inflate(R.layout.popupwindow_search, null);
		searchEditText = (EditText) searchView.findViewById(R.id.searchEdit);

		searchBtnReal = (RelativeLayout) searchView
				.findViewById(R.id.searchButReal);
		searchBtnReal.setOnClickListener(this);

		RelativeLayout goneBut = (RelativeLayout) searchView.findViewById(R.id.goneBut);
		goneBut.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(popSearch != null)
				{
					popSearch.dismiss();
				}

			}});

		backReal = (Button) searchView.findViewById(R.id.backReal);
		backReal.setOnClickListener(this);
		
		getResources();
		
		// The final true makes the popup focusable so its EditText can take typing; outside
		// touches dismiss it because a background drawable is set below.
		popSearch = new PopupWindow(searchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);	
		popSearch.setFocusable(true);
		popSearch.setOutsideTouchable(true);
		// Semi-transparent black backdrop behind the search row.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popSearch.setBackgroundDrawable(dw);
		// Showing the popup hides the bottom bar, so every dismissal path brings it back here.
		popSearch.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				bottomLinear.setVisibility(View.VISIBLE);
				
			}
			
		});
		
		shopLogo = (ImageView) findViewById(R.id.mallLogo);
		shopName = (TextView) findViewById(R.id.shopName);
		//为ListView添加监听器
		recommendListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter was built from recommendList, so the clicked position indexes the
				// same list.
				MallShop shop = recommendList.get(position);
				String goodsId = shop.getId();
				Intent t = new Intent(mContext, GoodsDetailActivity.class);
				t.putExtra("pid", goodsId);
				t.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(t);
			}
		});
		hotListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MallShop shop = hotList.get(position);
				String goodsId = shop.getId();
				Intent t = new Intent(mContext, GoodsDetailActivity.class);
				t.putExtra("pid", goodsId);
				t.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(t);
			}
		});
		// 侦听回车事件
		searchEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the Enter key-down is consumed; the key-up and all other keys return false
				// and go on to the default handling.
				boolean key_up = false;
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					key_up = true;
					// The text is captured before the field is cleared, and searchMed then reads
					// it from keyWord.
					keyWord = searchEditText.getText().toString();
					searchEditText.setText("");
					searchMed();
					if(popSearch != null)
					{
						popSearch.dismiss();
					}
				}
				return key_up;

			}
		});


	}

	public void getData() {
		
		// Both requests are asynchronous and unordered, so either callback may run first.
		getShopInfo(shopId);
		getShopCommende(shopId);
	}

	public void getShopInfo(String shopId){
		// GET request with sellerId in the query string; the params object stays empty.
		String url = "http://api.mall.example/api/shop/index?sellerId="+shopId;
		Header[] header = NetUtil.setHeader(this);
		RequestParams params = new RequestParams();
		HttpUtil.get(this, url, params, header, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println("The response is "+response);
				// A fresh list on each success; if parsing throws before addAll, the exception is
				// swallowed and categoryList stays empty for the category window.
				categoryList = new ArrayList<Category>();
				try {

					malls = JSON.parseObject(response, Malls.class);
					seller = malls.getSeller();
					category = malls.getHotColumns();
					
					// Without a seller the header is left unchanged, but the categories are still
					// copied.
					if(seller != null)
					{
						shopTitle = seller.getShopname();
						shopName.setText(shopTitle);
						String picUrl = seller.getBackgroundUrl();
						mApplication.imageLoader.displayImage(picUrl,
								shopLogo);
					}
					categoryList.addAll(category);

				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {

			}
		});
	}
	public void getShopCommende(String shopId)
	{
		Header[] header = NetUtil.setHeader(this);
		RequestParams params = new RequestParams();
		// POST request that sends sellerId as a form parameter.
		params.put("sellerId", shopId);
		HttpUtil.post(this, "http://api.mall.example/api/shop/commend", params, header,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						System.out.println("the response is "+response);
						try{
						mallshops = JSON.parseObject(response, MallShopList.class);
						// Both lists must be present; otherwise nothing is updated and the
						// sections keep their previous visibility.
						if(mallshops != null && mallshops.getToday()!=null && mallshops.getHot()!= null){
						today = mallshops.getToday();
						hot = mallshops.getHot();
						
						//根据后台返回值判断是否隐藏推荐和热销列表
						recommendList = new ArrayList<MallShop>();
						hotList = new ArrayList<MallShop>();
						// Caps the lists at 4 recommended and 10 hot items, e.g. 7 today items
						// keep indices 0 to 3, while 3 items are all kept.
						if(today.size() > 4){
							for(int i=0; i<4; i++){
								recommendList.add(today.get(i));
							}
						}else{
							recommendList.addAll(today);
						}
						if(hot.size() > 10){
							for(int i=0; i<10; i++){
								hotList.add(hot.get(i));
							}
						}else{
							hotList.addAll(hot);
						}
						// An empty list hides both the section header and its list view.
						if(recommendList.size()==0){
							recommendLinear.setVisibility(View.GONE);
							recommendListView.setVisibility(View.GONE);
						}else{
							recommendLinear.setVisibility(View.VISIBLE);
							recommendListView.setVisibility(View.VISIBLE);
							
							// Each successful response builds a new adapter over the newly built
							// list.
							recommendAdapter = new MallShopAdapter(recommendList,MallIndexActivity.this);
							recommendListView.setAdapter(recommendAdapter);
						}
						if(hotList.size()==0){
							hotLinear.setVisibility(View.GONE);
							hotListView.setVisibility(View.GONE);
						}else{
							hotLinear.setVisibility(View.VISIBLE);
							hotListView.setVisibility(View.VISIBLE);
							
							hotAdapter = new MallShopAdapter(hotList,mContext);
							hotListView.setAdapter(hotAdapter);
						}
						}
						}catch(Exception e){
							// Any parse or data error hides all four recommended and hot views.
							Log.i("JSON-ERROR",e.toString());
							recommendLinear.setVisibility(View.GONE);
							recommendListView.setVisibility(View.GONE);
							hotLinear.setVisibility(View.GONE);
							hotListView.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {

					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.searchBut:
			if (type.equals("1")) {
				Intent it1 = new Intent(this, CategoryActivity.class);
				it1.putExtra("shopId",shopId);
				startActivity(it1);
			} else {
				Intent it1 = new Intent(this, MallGoodsActivity.class);
				it1.putExtra("shopId",shopId);
				it1.putExtra("categoryId", categoryId);
				it1.putExtra("keyword", keyWord);
				startActivity(it1);
			}
			break;
		case R.id.searchBg:
			// Toggles the popup. The y offset equals minus the height of the top view, so a 120px
			// top bar gives -120 and the popup covers the bar instead of dropping below it.
			if (popSearch.isShowing()) {
				popSearch.dismiss();
				searchEditText.clearFocus();
				searchEditText.setFocusable(false);
			} else {
				getStatusBarHeight();
				popSearch.showAsDropDown(findViewById(R.id.top), 0, -findViewById(R.id.top).getHeight());
				bottomLinear.setVisibility(View.GONE);
			}
			// Focus is always requested, then the keyboard is shown 100ms later from a Timer task,
			// after the popup has had time to appear.
			searchEditText.setFocusable(true);
			searchEditText.setFocusableInTouchMode(true);
			searchEditText.requestFocus();
			Timer timer = new Timer();
	        timer.schedule(new TimerTask() {
	            @Override
	            public void run() {  
	                inputManager = (InputMethodManager)searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	                inputManager.showSoftInput(searchEditText, 0);  
	            }  
	              
	        }, 100);
			break;
		case R.id.gohomeBut:
			goHome();
			break;

		case R.id.categoryBut://商品品类选择
			// A new window is made on each click, given categoryList, the handler and shopId. Its
			// y is the bar's top minus the window height, e.g. a bar at 1700 and a height of 500
			// give 1200, so the window sits above the bar.
			categorySelectWindow = new CategorySelectWindow(this,categoryList,handler,shopId);
			int location[] = new int[2];  
			findViewById(R.id.bottomLinear).getLocationOnScreen(location);
			categorySelectWindow.showAtLocation((View) findViewById(R.id.bottomLinear), Gravity.NO_GRAVITY, location[0], location[1]-categorySelectWindow.getHeight());
			break;
		case R.id.contactsPhone:
			// 获取联系方式
			DialogCallPhone callphone = new DialogCallPhone(this);
			callphone.show();
			break;
		case R.id.moreBut://更多
			// Lists all goods of the shop in the current category with an empty keyword and no
			// jumpflag.
			Intent it = new Intent(this, MallGoodsActivity.class);
			it.putExtra("shopId",shopId);
			it.putExtra("categoryId",categoryId);
			it.putExtra("keyword","");
			startActivity(it);
			break;
		case R.id.backReal:

			if(popSearch != null)
			{
				popSearch.dismiss();
			}
			break;
		case R.id.searchButReal:
			// Hides the keyboard opened by the searchBg delayed task before the popup closes.
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(v
						.getApplicationWindowToken(), 0);
			}
			if(popSearch != null)
			{
				popSearch.dismiss();
			}
			Intent it2 = new Intent(this, MallGoodsActivity.class);
			
			// An empty keyword shows a toast and returns; the popup is already closed at that
			// point and no screen is opened.
			keyWord = searchEditText.getText().toString();
			if(TextUtils.isEmpty(keyWord))
			{
				ToastUtils.show(mContext, "搜索内容不能为空！");
				return;
			}
			it2.putExtra("shopId",shopId);
			it2.putExtra("categoryId", categoryId);
			it2.putExtra("keyword", keyWord);
			// The "search" jumpflag is sent by both search paths and is left out by the moreBut
			// path.
			it2.putExtra("jumpflag","search");
			searchEditText.setText("");
			startActivity(it2);
			break;
		default:
			break;
		}
	}
	/** 商品品类选择窗口的回调 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			default:
				break;
			}
		}

	};
	
	/**
	 * Reads the platform's internal status_bar_height dimension by reflection. A successful read
	 * is cached; on failure the value stays 0, so the lookup is tried again on the next call.
	 */
	private int getStatusBarHeight() { 
	     if(statusBarHeight == 0){ 
	         try { 
	        	 	Class<?> c = Class.forName("com.android.internal.R$dimen");  
	        	 	Object o = c.newInstance();  
	        	 	Field field = c.getField("status_bar_height");  
	        	 	int x = (Integer) field.get(o);  
	        	 	statusBarHeight = getResources().getDimensionPixelSize(x);  
	        } catch (Exception e1) { 
	                     e1.printStackTrace(); 
	             } 
	     } 
	     return statusBarHeight; 
	 } 
	
	/**
	 * Used by the Enter-key path and sends the same extras as the searchButReal case.
	 */
	public void searchMed() {
		Intent it = new Intent(this, MallGoodsActivity.class);
		it.putExtra("shopId",shopId);
		it.putExtra("categoryId", categoryId);
		it.putExtra("keyword", keyWord);
		it.putExtra("jumpflag","search");
		startActivity(it);
	}
	/**
	 * Calls exit1 on the application and finishes this activity, then relies on the static
	 * MainActivity.mainActivity being set to switch to the home screen.
	 */
	public void goHome(){
		((BrarorexApplication) BrarorexApplication.getInstance()).exit1();
		finish();
		MainActivity.mainActivity.goHome();
	}
}
