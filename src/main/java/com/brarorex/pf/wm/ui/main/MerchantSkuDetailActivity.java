/*
 * Shows one catalogue item's details and keeps a local cart for one provider in sync with the
 * server. onCreate reads the intent extras, binds the views and requests the item; getData then
 * fills in the text, the image pager and the HTML body, and hides the loading overlay. Tapping the
 * cart button plays a flying-icon animation, inserts the item into ShopCartDao, and calls
 * cartListener. That listener posts the provider's counts as JSON; getNetData stores the server's
 * reply back in the DAO and refreshes the badge, price and popup. The methods share the foodlist2
 * snapshot, buyNum and isCartShown, and onResume rebuilds the badge from the DAO.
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
import com.brarorex.pf.wm.model.vo.main.MerchantFood;
import com.brarorex.pf.wm.model.vo.main.SkuDetails;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.interfaces.AddShoppingCartListener;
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
import com.brarorex.pf.wm.view.ViewPagerHelper;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Acts as its own AddShoppingCartListener, so the cart-button click is routed back into
 * addShopcart on this instance.
 */
public class MerchantSkuDetailActivity extends BaseActivity implements
		View.OnClickListener, AddShoppingCartListener {
	private RelativeLayout rel_loading, rly_error, rly_cart;
	private ImageView img_refresh, img_loading;
	private DialogAsk dialogAsk;
	private AskListener askListener;
	private ImageView imgv_cart, buyImg, imgv_shoppingcart;
	private TextView tv_name, tv_info, tv_price, tv_submit, tv_no_price,
			tv_total_price, tv_provider_name;
	private WebView webv_content;
	private ViewPager vP;
	/**
	 * Holds the image views built from the detail response; it is cleared before every fill, so a
	 * refresh does not append duplicates.
	 */
	private ArrayList<View> imgVs = new ArrayList<View>();
	private LinearLayout lin_dots;
	private String areaid, skuid;
	private ViewGroup anim_mask_layout;
	private BadgeView buyNumView;// 消息数
	private Button Back;
	private TextView title;
	/**
	 * Sum of getCount over all cart rows for this provider; zero drives the empty-cart state of
	 * the badge and submit button.
	 */
	private int buyNum = 0;
	private View view1;
	private ListView lv_cart;
	private ShopCartDao dao;
	/**
	 * Latest cart rows for group "4" and this provider, reloaded from the DAO by setCart,
	 * onResume, initPopup and getTotalNum; getNetData reads it when it rebuilds the open popup.
	 */
	private ArrayList<CartFood> foodlist2;
	private MerchantFood merchantFood;
	private String providerid;
	private String providerName;
	private AreaInfo areaInfo;
	/**
	 * Tracks whether the cart overlay is visible, so showCart can toggle it and getNetData knows
	 * whether to rebuild its list.
	 */
	private boolean isCartShown = false;// 购物车弹出框是否显示
	/**
	 * Refreshed from preferences on each onResume, so a login done in another screen is seen when
	 * the user returns; submit treats an empty value as logged out.
	 */
	private String userId = "";
	private CartListener cartListener;
	private WaitingDialog waitingDialog2;
	private AddShoppingCartListener addShoppingListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be read before init, because init already writes providerName into the
		// cart title.
		setContentView(R.layout.merchantskudetail);
		if (getIntent() != null) {
			skuid = getIntent().getStringExtra("skuid");
			areaid = getIntent().getStringExtra("areaid");
			merchantFood = (MerchantFood) getIntent().getSerializableExtra(
					"MerchantFood");
			providerid = getIntent().getStringExtra("providerid");
			areaInfo = (AreaInfo) getIntent().getSerializableExtra("areaInfo");
			if (getIntent().hasExtra("provider_name")) {
				providerName = getIntent().getStringExtra("provider_name");
			}
		}
		// The listener must exist before init and requestData, because onResume and setCart can
		// call cartListener.cartCountChange.
		dao = new ShopCartDao(getApplicationContext());
		newListener();
		init();
		requestData();
	}

	private void init() {
		addShoppingListener = this;
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		rly_error = (RelativeLayout) findViewById(R.id.rly_error);
		img_refresh = (ImageView) findViewById(R.id.img_refresh);
		img_refresh.setOnClickListener(this);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		AnimationDrawable animationDrawable = (AnimationDrawable) img_loading
				.getDrawable();
		// Starts the frame animation of the loading overlay; myHandler stops it once the detail
		// request has been handled.
		animationDrawable.start();
		waitingDialog2 = new WaitingDialog(this);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_no_price = (TextView) findViewById(R.id.tv_no_price);
		rly_cart = (RelativeLayout) findViewById(R.id.rly_cart);
		view1 = (View) findViewById(R.id.view1);
		lv_cart = (ListView) findViewById(R.id.lv_cart);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_provider_name = (TextView) findViewById(R.id.tv_cart_name);
		tv_provider_name.setText("购物车-" + providerName);
		Back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("菜品详情");
		Back.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name_merchantskudetail);
		tv_info = (TextView) findViewById(R.id.tv_info_merchantskudetail);
		tv_price = (TextView) findViewById(R.id.tv_price_merchantskudetail);
		imgv_cart = (ImageView) findViewById(R.id.imgv_cart_merchantskudetail);
		webv_content = (WebView) findViewById(R.id.webv_content_merchantskudetail);
		// Overview mode with a wide viewport scales the HTML body down to the screen width, not
		// its declared page width.
		webv_content.getSettings().setLoadWithOverviewMode(true);
		webv_content.getSettings().setUseWideViewPort(true);
		vP = (ViewPager) findViewById(R.id.vp_merchantskudetail);
		lin_dots = (LinearLayout) findViewById(R.id.lin_dots_merchantskudetail);
		imgv_cart.setOnClickListener(this);
		imgv_shoppingcart = (ImageView) this
				.findViewById(R.id.imgv_shoppingcart_tab);
		buyNumView = new BadgeView(this, imgv_shoppingcart);
		buyNumView.setTextColor(this.getResources()
				.getColor(R.color.txt_f75f22));
		buyNumView.setBackgroundResource(R.drawable.tab_goodsnum);
		buyNumView.setTextSize(8);
		buyNumView.setGravity(Gravity.CENTER);
		// The badge is anchored to the cart tab icon, with both 5 dp margins converted to pixels
		// for the current density.
		buyNumView.setBadgeMargin(Util.convertDpToPx(this, 5),
				Util.convertDpToPx(this, 5));
	}

	private void requestData() {
		RequestVo reqVo = new RequestVo();
		// The request carries the item id and the area id as parameters, and SkuDetailParse turns
		// the response into SkuDetails for getData.
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.skuDetailURL;
		reqVo.parserJson = new SkuDetailParse();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("skuid", skuid + "");
		hm.put("sku_area_id", areaid);
		reqVo.reqMap = hm;
		Message(1, reqVo, 0);
	}

	/**
	 * Sends the request and routes the callback by index; only index 0 is handled, and it goes to
	 * getData, so any other index drops the result.
	 */
	private void Message(int type, RequestVo vo, final int index) {
		getDataFromServer(type, vo, new DataCallback<Object>() {
			@Override
			public void processData(Object paramObject, boolean paramBoolean) {
				switch (index) {
				case 0:
					getData(paramBoolean, paramObject);
					break;
				}
			}
		});
	}

	/**
	 * The boolean reports whether the request succeeded. On success with result "1", the views are
	 * filled; with result "0", only the server message is toasted. Either way the error panel is
	 * hidden and the loading overlay is dismissed. On failure the error panel is shown instead.
	 */
	private void getData(Boolean b, Object object) {
		if (b) {
			SkuDetails skuDetails = (SkuDetails) object;
			if (skuDetails != null) {
				if (skuDetails.getResult().equals("1")) {
					tv_name.setText(skuDetails.getData().getSku_name());
					tv_price.setText(skuDetails.getData().getSku_money());
					tv_info.setText(skuDetails.getData().getSku_summary());
					// Items that are not selling get the disabled cart image and a disabled
					// button, so onClick can never reach addShopcart for them.
					if (skuDetails.getData().isSelling()) {
						imgv_cart.setImageResource(R.drawable.btn_cart_able);
						imgv_cart.setEnabled(true);
					} else {
						imgv_cart.setImageResource(R.drawable.btn_cart_unable);
						imgv_cart.setEnabled(false);
					}
					imgVs.clear();
					if (skuDetails.getData().getImgs() != null
							&& skuDetails.getData().getImgs().size() > 0) {
						for (int i = 0; i < skuDetails.getData().getImgs()
								.size(); i++) {
							FixImageView imageView = new FixImageView(this);
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							imageView.setLayoutParams(params);
							FinalBitmap.create(this).display(imageView,
									skuDetails.getData().getImgs().get(i));
							imgVs.add(imageView);
						}
						// The pager and its dots are rebuilt only when at least one image URL
						// exists; with none, the pager keeps whatever it showed before.
						new ViewPagerHelper(false, vP, imgVs, lin_dots,
								R.drawable.dot_red, R.drawable.dot_white);
					}
					if (skuDetails.getData().getSku_content() != null) {
						// Only img tags written exactly as "<img tit..." get width:100%, so those
						// images shrink to the WebView width; other img tags are left unchanged.
						String oldChar = "<img tit";
						String newChar = "<img style=\"width:100%\"; tit";
						String s = skuDetails.getData().getSku_content()
								.replace(oldChar, newChar);
						webv_content.loadDataWithBaseURL(null, s, "text/html",
								"utf-8", null);
					}
				} else if (skuDetails.getResult().equals("0")) {
					ToastUtil.show(this, skuDetails.getMsg());
				}
				// A null SkuDetails skips this block, so the loading overlay stays visible and the
				// error panel keeps its current state.
				rly_error.setVisibility(View.GONE);
				myHandler.sendEmptyMessage(0);
			}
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
			// The overlay is shown again before re-requesting, so myHandler has something to hide
			// when getData finishes.
			rel_loading.setVisibility(View.VISIBLE);
			requestData();
			break;
		case R.id.imgv_cart_merchantskudetail:
			// The button's window coordinates are the starting point of the flying icon; a fresh
			// ImageView is created for each tap.
			int[] start_location = new int[2];
			v.getLocationInWindow(start_location);
			buyImg = new ImageView(this);
			buyImg.setImageResource(R.drawable.global);
			addShoppingListener.addShopcart(buyImg, start_location,
					merchantFood);
			break;
		}
	}

	@Override
	public void addShopcart(ImageView buyImg, int[] startLocation, Object object) {
		setAnim(buyImg, startLocation);
		setCart(merchantFood);
	}

	/**
	 * Inserts into the local database first and then reloads the provider's rows; a server sync
	 * starts only when the reloaded list is non-empty.
	 */
	private void setCart(MerchantFood object) {
		dao.insert(object);
		foodlist2 = dao.getSingleList("4", providerid);
		if (foodlist2.size() > 0) {
			if (cartListener != null) {
				cartListener.cartCountChange(foodlist2);
			}
		}
	}

	/**
	 * Animates the icon from the button toward the cart tab on an overlay attached to the window's
	 * decor view. A linear X motion combines with an accelerating Y motion over 300 ms, which
	 * gives a falling arc.
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];
		imgv_shoppingcart.getLocationInWindow(end_location);
		// The horizontal offset doubles the cart's x and subtracts the start x. For example, start
		// x 100 and cart x 300 give endX 500; the vertical offset is the plain difference in y.
		int endX = end_location[0] * 2 - start_location[0];
		int endY = end_location[1] - start_location[1];
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);

		translateAnimationX.setFillAfter(true);
		AnimationSet set = new AnimationSet(false);
		// The set does not fill after, and onAnimationEnd hides the icon, so nothing is left drawn
		// at the end point.
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(300);
		view.startAnimation(set);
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
				v.setVisibility(View.GONE);
				buyNumView.setBadgePosition(2);
			}
		});
	}

	/**
	 * Builds a full-screen transparent LinearLayout and adds it to the decor view, so the flying
	 * icon can move over every other view.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Positions the view by using its window coordinates as left and top margins inside the
	 * full-screen overlay.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	@Override
	protected void onResume() {
		Log.i("速购私厨", "MerchantSkuDetailActivity");
		super.onResume();
		StatService.onResume(this);
		userId = (String) MySharedPreferences.getString(
				getApplicationContext(), MySharedPreferences.userId, "");
		buyNum = 0;
		// Recounts the badge from the database each time the screen returns. A non-empty cart also
		// starts a server sync, which shows the waiting dialog.
		foodlist2 = dao.getSingleList("4", providerid);
		if (foodlist2 != null && foodlist2.size() > 0) {
			for (int i = 0; i < foodlist2.size(); i++) {
				buyNum += foodlist2.get(i).getCount();
			}
			cartListener.cartCountChange(foodlist2);
		} else {
			if (isCartShown) {
				dismissPopup();
			}
		}
		// Duplicates setCartPrice, except that the total-price text is not cleared in the
		// non-empty case.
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

	@Override
	protected void onPause() {
		Log.i("速购私厨", "MerchantSkuDetailActivity");
		super.onPause();
		StatService.onPause(this);
	}

	public void showCart(View v) {
		if (isCartShown) {
			dismissPopup();
		} else {
			initPopup();
		}
	}

	/**
	 * 提交用户不能为空
	 */
	public void submit(View v) {
		Intent i = new Intent();

		if (userId != null && !userId.equals("")) {
			ArrayList<CartFood> confirmFoods = getConfirmFoods();
			if (confirmFoods != null && confirmFoods.size() > 0) {
				i.putExtra("foods", confirmFoods);
				i.putExtra("areaInfo", areaInfo);
				i.putExtra("provider_id", providerid);
				i.putExtra("group_id", "4");
				i.putExtra("provider_name", providerName);
				i.setClass(getApplicationContext(), ConfirmOrderActivity.class);
				startActivity(i);
			} else {
				ToastUtil.show(getApplicationContext(), "购物车中没有商品~");
			}
		} else {
			i.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(i);
		}
	}

	/**
	 * 获取用来结算的菜品(菜品数量不为0的)
	 */
	private ArrayList<CartFood> getConfirmFoods() {
		// Filters the freshly loaded rows to those with a positive count, so rows kept at zero
		// never reach the confirmation screen.
		ArrayList<CartFood> confirmFoods = new ArrayList<CartFood>();
		ArrayList<CartFood> foods = dao.getSingleList("4", providerid);
		for (int i = 0; i < foods.size(); i++) {
			if (foods.get(i).getCount() > 0) {
				confirmFoods.add(foods.get(i));
			}
		}
		return confirmFoods;
	}

	/**
	 * 点击购物车覆盖层时隐藏购物车
	 */
	public void dismisCart(View v) {
		dismissPopup();
	}

	/*
	 * 隐藏购物车
	 */
	protected void dismissPopup() {
		// The covering view1 and the cart panel are hidden together, and the flag is cleared, so
		// the next showCart opens the cart again.
		rly_cart.setVisibility(View.GONE);
		isCartShown = false;
		view1.setVisibility(View.GONE);
	}

	/**
	 * 显示购物车dialog
	 */
	protected void initPopup() {
		// Opens nothing when the cart is empty. Otherwise it shows the panel, starts a server sync
		// and binds a new adapter that reports count changes through cartListener.
		foodlist2 = dao.getSingleList("4", providerid);
		if (foodlist2.size() > 0) {
			view1.setVisibility(View.VISIBLE);
			rly_cart.setVisibility(View.VISIBLE);
			if (foodlist2.size() > 0) {
				if (cartListener != null) {
					cartListener.cartCountChange(foodlist2);
				}
			}
			DalyCartAdapter adapter = new DalyCartAdapter(
					getApplicationContext(), foodlist2);
			adapter.setListener(cartListener);
			// 添加数据源
			lv_cart.setAdapter(adapter);
			isCartShown = true;
		}
	}

	/**
	 * 清空购物车前弹出确认对话框
	 */
	public void clearShopCart(View v) {
		askListener = new AskListener() {
			@Override
			public void confirm() {
				// Deletes every row for this provider locally, then closes the popup and resets
				// the badge and price through setCartPrice with buyNum set to zero.
				dao.deleteAllByProvode(providerid);
				dismissPopup();
				buyNum = 0;
				setCartPrice();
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
	 * 购物车数量变化时向后台同步
	 */
	private void newListener() {
		// Each count change shows the waiting dialog and posts the whole list. The dialog is
		// dismissed in getNetData's callback on both success and failure.
		cartListener = new CartListener() {
			@Override
			public void cartCountChange(List<CartFood> foodList) {

				// 添加菜品到购物车中请求
				waitingDialog2.show();
				RequestVo reqVo = setPostData(foodList);
				getNetData(reqVo);

			}

		};
	}

	/**
	 * Serialises rows with a positive count into a JSON object whose keys are item ids and whose
	 * values are counts, both as strings. For example, ids 7, 9 and 12 with counts 2, 0 and 1 give
	 * {"7":"2","12":"1"}. An empty list gives {}. The string is URL-encoded before it goes into
	 * the request map.
	 */
	protected RequestVo setPostData(List<CartFood> foodList) {
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		String prams = "{";
		for (int i = 0; i < foodList.size(); i++) {
			CartFood food = foodList.get(i);
			if (food != null && food.getCount() > 0) {
				// 已有条目时先加分隔符
				if (!prams.equals("{")) {
					prams += ",";
				}
				prams += "\"" + food.getId() + "\"" + ":" + "\""
						+ food.getCount() + "\"";
			}
		}
		prams += "}";
		hm.put("cart", URLEncoder.encode(prams));
		reqVo.reqMap = hm;
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.cartOperaURL;
		reqVo.parserJson = new CartParse();
		return reqVo;
	}

	protected void getNetData(RequestVo reqVo) {
		getDataFromServer(1, reqVo, new DataCallback<Cart>() {
			@Override
			public void processData(Cart cart, boolean paramBoolean) {
				waitingDialog2.dismiss();
				if (paramBoolean == false) {
					ToastUtil.show(getApplicationContext(), "网络错误，请从新操作~");
				} else {
					// On result "1", at most one over-stock warning is shown: the loop breaks at
					// the first row whose beyond value is positive. The server's rows then replace
					// the local ones, and its info text becomes the total price. An empty data
					// list leaves the DAO unchanged.
					if (cart.getResult().equals("1")) {
						ArrayList<NetCartFood> netFoodlist = cart.getData();
						if (netFoodlist != null && netFoodlist.size() > 0) {
							for (int i = 0; i < netFoodlist.size(); i++) {
								NetCartFood netCartFood = netFoodlist.get(i);
								int num = netCartFood.getBeyond();
								if (num > 0) {
									ToastUtil.show(getApplicationContext(),
											"有菜品超出库存，已经为您修改为最大可卖数~");
									break;
								}
							}
							dao.batchReplaceFood(netFoodlist);
							tv_total_price.setText(cart.getInfo());
						}
					} else {
						ToastUtil.show(getApplicationContext(), cart.getMsg());
					}

					// getTotalNum reloads foodlist2 from the just-updated database, so the popup
					// rebuilt below shows the server-corrected counts. It also runs when the
					// result is not "1".
					getTotalNum();
					setCartPrice();

					if (isCartShown) {
						// If the reload left no rows, the open popup is closed rather than showing
						// an empty list.
						if (foodlist2.size() > 0) {
							DalyCartAdapter adapter = new DalyCartAdapter(
									getApplicationContext(), foodlist2);
							adapter.setListener(cartListener);
							// 添加数据源
							lv_cart.setAdapter(adapter);
						} else {
							dismissPopup();
						}
					}

				}
			}
		});
	}

	/**
	 * 统计购物车中菜品的总数量并更新角标
	 */
	private void getTotalNum() {
		// Recomputes the total in the same way as onResume, but touches only the badge;
		// setCartPrice handles the submit button and the texts.
		buyNum = 0;
		foodlist2 = dao.getSingleList("4", providerid);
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
	 * 根据购物车中的数量设置显示的总价
	 */
	private void setCartPrice() {
		// Zero items disables submit, greys it out, clears the total and shows the empty-cart
		// text; any positive count enables submit and updates the badge.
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
	 * 数据加载完成后隐藏加载动画
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (rel_loading.getVisibility() == View.VISIBLE) {
					((AnimationDrawable) img_loading.getDrawable()).stop();
					rel_loading.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

}
