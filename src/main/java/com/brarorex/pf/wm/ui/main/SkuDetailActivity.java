/*
 * Shows one product's detail page and a small shopping cart kept in a local database that is
 * synced with the server. onCreate reads the product and area from the intent, binds views,
 * requests the detail and creates the cart listener. The detail response fills the name, price,
 * image pager and HTML body, then hides the loading overlay through the handler. Adding to the
 * cart plays a flying-ball animation, inserts the item locally and posts every cart count to the
 * server. The server's reply overwrites the local rows and refreshes the badge, price line and
 * open cart list.
 */
package com.brarorex.pf.wm.ui.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.wm.dao.cart.ShopCartDao;
import com.brarorex.pf.wm.model.parse.SkuDetailParse;
import com.brarorex.pf.wm.model.parse.cart.CartParse;
import com.brarorex.pf.wm.model.vo.cart.Cart;
import com.brarorex.pf.wm.model.vo.cart.CartFood;
import com.brarorex.pf.wm.model.vo.cart.NetCartFood;
import com.brarorex.pf.wm.model.vo.main.AreaInfo;
import com.brarorex.pf.wm.model.vo.main.MainFood;
import com.brarorex.pf.wm.model.vo.main.SkuDetails;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.interfaces.AskListener;
import com.brarorex.pf.wm.overall.interfaces.CartListener;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.overall.util.Util;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.ui.adapter.DalyCartAdapter;
import com.brarorex.pf.wm.ui.order.ConfirmOrderActivity;
import com.brarorex.pf.wm.view.BadgeView;
import com.brarorex.pf.wm.view.DialogAsk;
import com.brarorex.pf.wm.view.FixImageView;
import com.brarorex.pf.wm.view.MyScrollView;
import com.brarorex.pf.wm.view.ViewPagerHelper;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SkuDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Both ids come from the intent and are sent as-is in the detail request; a missing extra
	 * becomes the text "null" there.
	 */
	private String skuid, sku_area_id;
	private TextView tv_name,tv_price, tv_info, tv_total_price ,tv_no_price,tv_submit;
	private ImageView img_refresh, img_loading;
	private ImageView imgv_cart;
	private RelativeLayout rel_loading, rly_error, rly_cart, rel_cart;
	private WebView webv_content;
	private ViewPager vP;
	private LinearLayout lin_dots, lin_info;
	private Button btnBack;
	private TextView title;
	private ArrayList<View> imgVs = new ArrayList<View>();
	private ImageView buyImg;
	private BadgeView buyNumView;
	/**
	 * Sum of getCount() over all local cart rows, recomputed in onResume and getTotalNum; it
	 * drives the badge and whether the submit button is enabled.
	 */
	private int buyNum = 0;
	private ViewGroup anim_mask_layout;// 动画层
	private ShopCartDao dao;
	/**
	 * True only while the cart panel and its overlay are visible; showCart uses it to toggle, and
	 * sync responses use it to decide whether to rebuild the list.
	 */
	private boolean isCartShown = false;
	private CartListener cartListener;
	/**
	 * Last list read from the DAO; the sync callback reuses it when the panel is open, so it must
	 * be reloaded before that point.
	 */
	private ArrayList<CartFood> foodlist2;
	private ImageView imgv_shoppingcart;// 联系商家的购物车按钮
	private ListView lv_cart;// 选好后的购物车功能
	private AskListener askListener;
	private DialogAsk dialogAsk;
	private MainFood mainFood;
	private AreaInfo areaInfo;
	private WaitingDialog waitingDialog2;
	private View view ,view1;
	private String userId="";
	private MyScrollView scroll;

	/**
	 * The only message handled is 0, sent by getData after every response, success or failure, to
	 * stop the frame animation started in init.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 数据加载完成，停止并隐藏加载动画
				if (rel_loading.getVisibility() == View.VISIBLE) {
					((AnimationDrawable) img_loading.getDrawable()).stop();
					rel_loading.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The order matters: init must bind the views before requestData can fill them, and
	 * newListener must run before onResume, which calls cartListener whenever the cart is
	 * non-empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skudetail);
		dao = new ShopCartDao(this);
		if (getIntent() != null) {
			skuid = getIntent().getStringExtra("skuid");
			sku_area_id = getIntent().getStringExtra("id");
			mainFood = (MainFood) getIntent().getSerializableExtra("mainFood");
			areaInfo = (AreaInfo) getIntent().getSerializableExtra("areaInfo");
		}

		init();
		requestData();
		newListener();

	}

	/**
	 * Starts the loading frame animation right away; it keeps running until the handler receives
	 * message 0.
	 */
	private void init() {
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		rly_error = (RelativeLayout) findViewById(R.id.rly_error);
		img_refresh = (ImageView) findViewById(R.id.img_refresh);
		img_refresh.setOnClickListener(this);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		AnimationDrawable anim = (AnimationDrawable) img_loading
				.getDrawable();
		anim.start();
		btnBack = (Button) findViewById(R.id.back);
		btnBack.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("商品详情");
		
		scroll = (MyScrollView) findViewById(R.id.myscrollview_skudetail);
		tv_name = (TextView) findViewById(R.id.tv_name_skudetail);
		tv_info = (TextView) findViewById(R.id.tv_info_skudetail);
		lin_info = (LinearLayout) findViewById(R.id.lin_info_skudetail);
		tv_price = (TextView) findViewById(R.id.tv_price_skudetail);
		imgv_cart = (ImageView) findViewById(R.id.imgv_cart_skudetail);
		webv_content = (WebView) findViewById(R.id.webv_content_skudetail);
		webv_content.getSettings().setLoadWithOverviewMode(true);
		webv_content.getSettings().setUseWideViewPort(true);
		vP = (ViewPager) findViewById(R.id.vp_skudetail);
		lin_dots = (LinearLayout) findViewById(R.id.lin_dots_skudetail);

		rel_cart = (RelativeLayout) findViewById(R.id.rel_cart_skudetail);
		imgv_cart.setOnClickListener(this);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price_skudetail);
		tv_no_price = (TextView) findViewById(R.id.tv_no_price_skudetail);//去结算还是空空哒
		rly_cart = (RelativeLayout) findViewById(R.id.rly_cart);
		view1 = findViewById(R.id.view1_skudetail);
		tv_submit = (TextView) findViewById(R.id.tv_submit_skudetail);
		imgv_shoppingcart = (ImageView) findViewById(R.id.imgv_shoppingcart_tab_skudetail);
		lv_cart = (ListView) findViewById(R.id.lv_cart);
		
		waitingDialog2 = new WaitingDialog(this);
		// The badge is attached to the cart tab icon, which is also the target of the add-to-cart
		// animation.
		buyNumView = new BadgeView(this, imgv_shoppingcart);
		buyNumView.setTextColor(getResources().getColor(R.color.txt_f75f22));
		buyNumView.setBackgroundResource(R.drawable.tab_goodsnum);
		buyNumView.setTextSize(8);
		buyNumView.setGravity(Gravity.CENTER);
		buyNumView.setBadgeMargin(Util.convertDpToPx(this, 5),
				Util.convertDpToPx(this, 5));
	}

	/**
	 * 当界面显示时，显示购物车上的菜品数量
	 */
	@Override
	public void onResume() {
		// Fires on every return to the page, so the login state and cart totals are refreshed
		// after login or after changes made on other screens.
		Log.i("速购私厨", "MerchantSkuDetailActivity");
		super.onResume();
		StatService.onResume(this);
		// 从SharePrefernce中获取useId
		userId = MySharedPreferences.getString(getApplicationContext(),MySharedPreferences.userId,"");
		// 界面显示时，计算buy的商品总数
		buyNum = 0;
		// For example, rows with counts 2 and 3 give buyNum 5; a non-empty cart is also pushed to
		// the server so prices and stock limits are current.
		foodlist2 = dao.getSingleList();
		if (foodlist2 != null && foodlist2.size() > 0) {
			for (int i = 0; i < foodlist2.size(); i++) {
				buyNum += foodlist2.get(i).getCount();
			}
			cartListener.cartCountChange(foodlist2);
		} else {
			// An empty cart closes an open panel, because the panel cannot show an empty list.
			if (isCartShown) {
				dismissPopup();
			}
		}

		// Same display rules as setCartPrice: an empty cart hides the badge, greys out and
		// disables submit, and shows the empty-cart text.
		if (buyNum == 0) {
			buyNumView.hide();
			tv_submit.setClickable(false);
			tv_submit.setBackgroundResource(R.color.bg_c7c7c7);
			tv_total_price.setText("");
			tv_no_price.setText("购物车空空如也");
		} else {
			tv_submit.setClickable(true);
			tv_submit.setBackgroundResource(R.drawable.bg_orange);
			buyNumView.setText(buyNum + "");
			buyNumView.setBadgePosition(2);
			buyNumView.show();
			tv_no_price.setText("");
		}
	}

	/**
	 * Called from onCreate and again from the refresh icon; the response is handled in getData.
	 */
	private void requestData() {
		RequestVo reqVo = new RequestVo();

		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.skuDetailURL;
		reqVo.parserJson = new SkuDetailParse();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("skuid", skuid + "");
		hm.put("sku_area_id", sku_area_id + "");
		reqVo.reqMap = hm;

		Message(1, reqVo, 4);
	}

	/**
	 * Request code 1 and the listtype value are passed through; the callback hands the parsed
	 * object and a success flag to getData.
	 */
	public void Message(int what, RequestVo vo, int listtype) {
		getDataFromServer(what, vo, new DataCallback<Object>() {
			@Override
			public void processData(Object data, boolean paramBoolean) {
				System.out.println("skudetail-----" + data);
				getData(paramBoolean, data);
			}
		});
	}

	/**
	 * b is the network success flag. On success the object is treated as a SkuDetails; result "1"
	 * fills the page, "0" shows the server message, and any other result changes nothing but still
	 * hides the error and loading layers.
	 */
	private void getData(Boolean b, Object object) {
		if (b) {
			SkuDetails skuDetails = (SkuDetails) object;
			if (skuDetails.getResult().equals("1")) {
				tv_name.setText(skuDetails.getData().getSku_name());
				tv_price.setText(skuDetails.getData().getSku_money());
				tv_info.setText(skuDetails.getData().getSku_summary());

				// Selling state decides whether the add-to-cart icon can be clicked, so items that
				// are not for sale cannot reach addShopcart.
				if (skuDetails.getData().isSelling()) {
					imgv_cart.setImageResource(R.drawable.btn_cart_able);
					imgv_cart.setEnabled(true);
				} else {
					imgv_cart.setImageResource(R.drawable.btn_cart_unable);
					imgv_cart.setEnabled(false);
				}

				// Clearing first keeps a refresh from adding a second copy of each image to the
				// pager.
				imgVs.clear();
				if (skuDetails.getData().getImgs() != null
						&& skuDetails.getData().getImgs().size() > 0) {
					for (int i = 0; i < skuDetails.getData().getImgs().size(); i++) {
						FixImageView imageView = new FixImageView(this);
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
						imageView.setLayoutParams(params);
						FinalBitmap.create(this).display(imageView,
								(String) skuDetails.getData().getImgs().get(i));
						imgVs.add(imageView);
					}
					// Built only when at least one image URL exists, so a product without images
					// leaves the pager without an adapter from this code.
					new ViewPagerHelper(false, vP,
							imgVs, lin_dots, R.drawable.dot_red,
							R.drawable.dot_white);
				}
				
				 // Each "<img tit" becomes "<img style=\"width:100%\"; tit", so images whose tag
				 // starts with a title attribute are scaled to the WebView width; other img tags
				 // stay unchanged.
				 if(skuDetails.getData().getSku_content()!=null){  
	                  // webView显示图片问题（图片宽度大于屏幕） 
	                  String oldChar = "<img tit"; 
	                  String newChar = "<img style=\"width:100%\"; tit"; 
	                  String s = skuDetails.getData().getSku_content().replace(oldChar, newChar); 
	                  // A null base URL means relative links in the content have no base to
	                  // resolve against; only absolute image URLs will load.
	                  webv_content.loadDataWithBaseURL(null, s, "text/html", "utf-8", null); 
	              	}	
				
			} else if (skuDetails.getResult().equals("0")) {
				ToastUtil.show(this, skuDetails.getMsg());
			}
			
			rly_error.setVisibility(View.GONE);
			myHandler.sendEmptyMessage(0);

		} else {
			rly_error.setVisibility(View.VISIBLE);
			myHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.img_refresh:
			// Shows the overlay again, but the frame animation was already stopped in the handler,
			// so it is shown without restarting it.
			rel_loading.setVisibility(View.VISIBLE);
			requestData();
			break;
		// The ball starts at the button's window position, status bar included, which matches the
		// window-sized layer it is drawn in.
		case R.id.imgv_cart_skudetail: {
			// 商品购物车图标上的购买操作
			int[] start_location = new int[2];
			v.getLocationInWindow(start_location); // 获取添加按钮在窗口的位置，包括状态栏
			buyImg = new ImageView(this);// buyImg是动画的图片，图片是一个小球
			buyImg.setImageResource(R.drawable.global);// 设置buyImg的图片

			// Adds the MainFood passed in the intent, not data from the detail response, so the
			// cart row depends on what the caller sent.
			addShopcart(buyImg, start_location, mainFood);// 将该菜添加到购物车中

		}
			break;
		default:
			break;
		}
	}

	/**
	 * 将该商品添加到购物车，并播放动画
	 */
	private void addShopcart(ImageView buyImg, int[] startLocation, Object object) {
		// Animation and cart update are independent; the animation runs while setCart starts the
		// server sync.
		MainFood mainFood = (MainFood) object;

		// 组装动画
		setAnim(buyImg, startLocation);
		// 将该菜品添加到购物车中
		setCart(mainFood);// 增加购物车的中类的数

	}

	// 添加至购物车
	private void addShopCart(MainFood mainFood) {
		dao.insert(mainFood);
	}

	/** * 创建动画层 **/
	private ViewGroup createAnimLayout() {
		// The decor view covers the whole window, so a full-size child layer lets the ball be
		// placed by window coordinates above all content.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();// 获取参数
		LinearLayout animLayout = new LinearLayout(this);// 新建动画布局
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 初始化
		animLayout.setLayoutParams(lp);// 参数设置
		animLayout.setId(Integer.MAX_VALUE);// 设置id
		animLayout.setBackgroundResource(android.R.color.transparent);// 透明
		// Each add-to-cart call adds a new transparent layer on top of the decor view.
		rootView.addView(animLayout);// 添加动画
		return animLayout;
	}

	/** * 将需要动画的视图view添加到动画层 **/
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 初始化
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);// 初始化参数
		return view;
	}

	/** * 实现动画 **/
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();// 创建动画层
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		View view = addViewToAnimLayout(anim_mask_layout, v, start_location);// 添加到该视图
		int[] end_location = new int[2];// 存储动画结束位置的X、Y坐标
		imgv_shoppingcart.getLocationInWindow(end_location);
		// 设置动画参数和效果等。
		int endX = end_location[0] + imgv_shoppingcart.getWidth() / 2
				- start_location[0];
		int endY = end_location[1] - start_location[1];
		// 设置动画
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画不循环
		translateAnimationX.setFillAfter(true);// 动画结束后保持状态不变
		// X moves at a constant speed while Y accelerates, so the combined path curves downward
		// like a thrown ball.
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画不循环
		translateAnimationX.setFillAfter(true);
		// false means each animation keeps its own interpolator instead of sharing one from the
		// set.
		AnimationSet set = new AnimationSet(false);
		// 重置Animation.的属性
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// A duration on the set applies to both child animations, so they start and end together.
		set.setDuration(300);// 动画的执行时间
		view.startAnimation(set);
		// 监听动画状态
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the ball at the end keeps it from staying where fill-after would leave
				// it.
				v.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 去 提交
	 * 
	 * @param v
	 */

	public void submit(View v) {
		Intent i = new Intent();
		// Without a stored user id, the user goes to login instead; after returning, onResume
		// reads the id again.
		if (userId==null||userId.equals("")) {
			i.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(i);
		} else {
			ArrayList<CartFood> confirmFoods = getConfirmFoods();// 设置确认并提交的食品
			// Only rows with a positive count are sent; if none remain, a toast is shown instead
			// of opening the confirm screen.
			if (confirmFoods != null && confirmFoods.size() > 0) {
				i.putExtra("foods", confirmFoods);
				i.putExtra("areaInfo", areaInfo);
				i.putExtra("provider_id", "");
				i.putExtra("group_id", "2");//分组默认赋值为2
				i.putExtra("provider_name", "");
				i.setClass(getApplicationContext(), ConfirmOrderActivity.class);
				startActivity(i);
			} else {
				ToastUtil.show(getApplicationContext(), "购物车中没有商品~");
			}
		}
	}

	/**
	 * Reads the database fresh rather than using foodlist2, so the order reflects the latest
	 * server-synced counts.
	 */
	private ArrayList<CartFood> getConfirmFoods() {
		ArrayList<CartFood> confirmFoods = new ArrayList<CartFood>();
		ArrayList<CartFood> foods = dao.getSingleList();
		for (int i = 0; i < foods.size(); i++) {
			if (foods.get(i).getCount() > 0) {
				confirmFoods.add(foods.get(i));
			}
		}
		return confirmFoods;
	}

	/**
	 * 显示或隐藏充填购物车，显示并且已填入数据
	 * 
	 * @param v
	 */
	public void showCart(View v) {
		// Toggles between the two states using isCartShown.
		if (isCartShown) {
			dismissPopup();
		} else {
			initPopup();
		}
	}

	/**
	 * 隐藏购物车
	 */
	protected void dismissPopup() {

		rly_cart.setVisibility(View.GONE);

		isCartShown = false;
		view1.setVisibility(View.GONE);
	}

	/**
	 * 显示购物车
	 */
	protected void initPopup() {
		// 1.get data
		foodlist2 = dao.getSingleList();
		// 2.set view
		if (foodlist2.size() > 0) {
			view1.setVisibility(View.VISIBLE);
			rly_cart.setVisibility(View.VISIBLE);
			// Opening the panel also triggers a server sync; its response rebuilds this same list
			// when it arrives.
			if (foodlist2.size() > 0 && cartListener != null) {
				cartListener.cartCountChange(foodlist2);
			}

			// Passing cartListener lets the adapter's plus and minus buttons trigger the same
			// server sync.
			DalyCartAdapter adapter = new DalyCartAdapter(getApplicationContext(), foodlist2);
			adapter.setListener(cartListener);
			lv_cart.setAdapter(adapter);

			isCartShown = true;
		}
	}

	/**
	 * Inserts through the DAO, reloads the full list and sends it to the server; the badge is
	 * updated only in the server reply's callback.
	 */
	private void setCart(MainFood object) {
		// 将菜品信息存入数据库
		dao.insert(object);
		foodlist2 = dao.getSingleList();
		if (foodlist2.size() > 0 && cartListener != null) {
			// 购物车加减按钮事件
			cartListener.cartCountChange(foodlist2);
		}
	}

	/**
	 * 创建购物车数量变化的监听，与后台同步
	 */
	private void newListener() {
		// Every count change, whether from adding, opening the cart or the list's buttons, shows
		// the waiting dialog and posts the whole cart; getNetData's callback closes it.
		cartListener = new CartListener() {

			@Override
			public void cartCountChange(List<CartFood> foodList) {
				// 与后台交互处理
				waitingDialog2.show();
				RequestVo reqVo = setPostData(foodList);
				getNetData(reqVo);
			}

		};
	}

	/**
	 * Builds a JSON-style object from food id to count, skipping rows with a count of zero or
	 * less. For example, ids 7 and 9 with counts 2 and 1 give {"7":"2","9":"1"}, which is then
	 * URL-encoded as the cart parameter.
	 */
	protected RequestVo setPostData(List<CartFood> foodList) {
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		String prams = "{";
		for (int i = 0; i < foodList.size(); i++) {
			CartFood food = foodList.get(i);
			if (food != null && food.getCount() > 0) {
				prams += "\"" + food.getId() + "\"" + ":"
						+ "\"" + food.getCount() + "\"" ;
				// A comma is added after any kept entry that is not at the last list index.
				if (i != foodList.size() - 1) {
					prams += ",";
				}
			}
		}
		prams += "}";
		hm.put("cart", URLEncoder.encode(prams));
		reqVo.reqMap = hm;

		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.cartOperaURL;
		reqVo.parserJson = new CartParse();
		return reqVo;
	}

	/**
	 * 购物车与后台的交互
	 * 
	 * @param reqVo
	 */
	protected void getNetData(RequestVo reqVo) {
		// The waiting dialog is dismissed first, so it closes on both success and failure.
		getDataFromServer(1, reqVo, new DataCallback<Cart>() {

			@Override
			public void processData(Cart cart, boolean paramBoolean) {
				waitingDialog2.dismiss();
				if (paramBoolean) {
					if (cart.getResult().equals("1")) {
						ArrayList<NetCartFood> netFoodlist = cart.getData();
						// 根据后台的返回，如果超出库存则提示
						if (netFoodlist != null && netFoodlist.size() > 0) {
							for (int i = 0;i < netFoodlist.size();i++) {
								NetCartFood item = netFoodlist.get(i);
								// A positive beyond value means the server lowered that item's
								// count to what is in stock; one toast is enough, so the loop
								// stops at the first such item.
								if (item.getBeyond() > 0) {
									ToastUtil.show(getApplicationContext(),"有菜品超出库存，已经为您修改为最大可卖数~");
									break;
								} 
							}
							// 用后台返回的数据更新数据库
							dao.batchReplaceFood(netFoodlist);
							tv_total_price.setText(cart.getInfo());
						}
					} else {
						ToastUtil.show(getApplicationContext(), cart.getMsg());
					}
					// getTotalNum runs before setCartPrice because it recomputes buyNum and
					// reloads foodlist2, both of which the next steps use.
					getTotalNum();
					setCartPrice();
					// 如果购物车已经显示，重新加载数据
					if (isCartShown) {
						// If the synced cart is empty, the panel is closed instead of showing an
						// empty list.
						if (foodlist2.size() > 0) {
							DalyCartAdapter adapter = new DalyCartAdapter(getApplicationContext(),foodlist2);
							adapter.setListener(cartListener);
							lv_cart.setAdapter(adapter);
						} else {
							dismissPopup();
						}
					}
				} else {
					ToastUtil.show(getApplicationContext(), "网络错误，请从新操作~");
				}

			}

		});
	}

	/**
	 * Recomputes buyNum from the database and updates only the badge; the submit button and price
	 * text are handled by setCartPrice.
	 */
	private void getTotalNum() {
		buyNum = 0;
		foodlist2 = dao.getSingleList();
		if (foodlist2 != null && foodlist2.size() > 0) {
			for (int i = 0; i < foodlist2.size(); i++) {
				buyNum += foodlist2.get(i).getCount();
			}
		}
		if (buyNum == 0) {
			buyNumView.hide();

		} else {
			buyNumView.setText(buyNum + "");
			buyNumView.setBadgePosition(2);
			buyNumView.show();
		}
	}

	/**
	 * Relies on buyNum already being current; when it is zero, the total price text is cleared and
	 * the empty-cart text is shown.
	 */
	private void setCartPrice() {
		if (buyNum == 0) {
			buyNumView.hide();
			tv_submit.setClickable(false);
			tv_submit.setBackgroundResource(R.color.bg_c7c7c7);
			tv_total_price.setText("");
			tv_no_price.setText("购物车空空如也");
		} else {
			tv_submit.setClickable(true);
			tv_submit.setBackgroundResource(R.drawable.bg_orange);
			buyNumView.setText(buyNum + "");
			buyNumView.setBadgePosition(2);
			buyNumView.show();
			tv_no_price.setText("");
		}
	}

	/**
	 * 清空购物车
	 * 
	 * @param v
	 */

	public void clearShopCart(View v) {
		// Confirm clears the local table, closes the panel and resets the totals; no server
		// request is made here.
		askListener = new AskListener() {

			@Override
			public void confirm() {
				dao.deleteAll();
				dismissPopup();
				buyNum = 0;
				setCartPrice();
				// A null check is needed because confirm may run before the dialog field is
				// assigned.
				if (dialogAsk != null) {
					dialogAsk.dismiss();
				}
			}

			@Override
			public void cancel() {
			}
		};
		dialogAsk = new DialogAsk(this, askListener);
		dialogAsk.setTitleText("确认清空购物车吗？");
		dialogAsk.show();

	}

	/**
	 * 关闭购物车
	 * 
	 * @param v
	 */
	public void dismisCart(View v) {
		dismissPopup();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.i("速购私厨", "SkuDetailFragment");
		super.onPause();
		// Paired with StatService.onResume in onResume so the page's visit time is recorded.
		StatService.onPause(this);
	}

}
