/*
 * Runs a screen that swaps two fragments, home and person center, in one container by hiding and
 * showing them from a bottom tab bar. It also shows a cart panel over the content, filled from the
 * local ShopCartDao, and a badge that counts the items. When an item count changes in the panel,
 * the cart is posted to the server, the reply is written back into the DAO, and the panel is
 * redrawn from the DAO. The activity also serves as the fragments' callback: Message routes server
 * replies to the home fragment by index and stores the area they return, and the navigation
 * callbacks start other activities. The fields isCartShown, buyNum and areaInfo are shared by all
 * of these paths.
 */
package com.brarorex.pf.wm.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.brarorex.pf.R;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.wm.dao.cart.ShopCartDao;
import com.brarorex.pf.wm.model.parse.cart.CartParse;
import com.brarorex.pf.wm.model.vo.cart.Cart;
import com.brarorex.pf.wm.model.vo.cart.CartFood;
import com.brarorex.pf.wm.model.vo.cart.NetCartFood;
import com.brarorex.pf.wm.model.vo.main.AreaInfo;
import com.brarorex.pf.wm.model.vo.main.AreaLocation;
import com.brarorex.pf.wm.model.vo.main.LocationArea;
import com.brarorex.pf.wm.model.vo.main.MainFood;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.helper.LocationHelper;
import com.brarorex.pf.wm.overall.interfaces.AddShoppingCartListener;
import com.brarorex.pf.wm.overall.interfaces.AskListener;
import com.brarorex.pf.wm.overall.interfaces.BackListener;
import com.brarorex.pf.wm.overall.interfaces.CartListener;
import com.brarorex.pf.wm.overall.interfaces.DataListener;
import com.brarorex.pf.wm.overall.interfaces.ShowViewListener;
import com.brarorex.pf.wm.overall.interfaces.SkipToActivityListener;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.overall.util.Util;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.ui.adapter.DalyCartAdapter;
import com.brarorex.pf.wm.ui.order.ConfirmOrderActivity;
import com.brarorex.pf.wm.ui.person.CallPhoneActivity;
import com.brarorex.pf.wm.ui.person.PersonCenterFragment;
import com.brarorex.pf.wm.view.BadgeView;
import com.brarorex.pf.wm.view.DialogAsk;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WMActivity extends BaseActivity implements DataListener,
		AddShoppingCartListener, MainFragment.HomeListener, BackListener,
		View.OnClickListener, SkipToActivityListener, ShowViewListener {
	private FragmentManager fragmentManager;
	private MainFragment homeFragment;
	private PersonCenterFragment personCenterFragment;
	/**
	 * True while the cart panel is open; it decides whether the cart icon opens or closes the
	 * panel, whether onResume redraws the panel, and whether the back key closes the panel.
	 */
	private boolean isCartShown = false;
	/**
	 * True while the home tab is the active one; onClick reads it so that tapping the tab already
	 * shown runs no fragment transaction.
	 */
	private boolean lin_home_activated = true;

	private DialogAsk dialogAsk;
	private AskListener askListener;
	private Button btnBack;
	private TextView title;
	private LinearLayout linShoppingcart;
	private ImageView imgvShoppingcart;
	private TextView tvShoppingcart;
	private BadgeView buyNumView;
	private LinearLayout lin_home;
	private ImageView imgvHomeTab;
	private TextView tvHomeTab;
	private LinearLayout lin_personcenter;
	private ImageView imgvPersonTab;
	private TextView tvPersonTab;
	private RelativeLayout rly_cart;
	/**
	 * Static, so other classes can reach the location helper created in onCreate without holding
	 * this activity.
	 */
	public static LocationHelper locationHelper;
	public static AMapLocation location;
	private ListView lv_cart;
	private Button btn_confirm;
	private View view1;
	private TextView tv_nofood;
	private RelativeLayout rly_havefood;
	private TextView tv_total_price;
	private CartListener cartListener;
	private ArrayList<CartFood> foodlist2;
	private ShopCartDao dao;
	/**
	 * Total item count shown on the badge, rebuilt from the DAO by getTotalNum and raised by one
	 * after each add animation.
	 */
	private int buyNum = 0;
	/**
	 * An empty string means no user is logged in; confirmOrder sends the user to login in that
	 * case.
	 */
	private String userId = "";
	/**
	 * Null until a location or area reply arrives through Message; it is then passed to the sku
	 * and merchant screens.
	 */
	private AreaInfo areaInfo;
	private ViewGroup anim_mask_layout;//动画层
	private WaitingDialog wd;
	long exitTime = 0L;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Location is requested before the views exist, and the DAO is built before any cart code
		// can run; cartListener stays null until newListener, which initPopup checks for.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_main);
		locationHelper = new LocationHelper(WMActivity.this);
		locationHelper.requestLocation();
		dao = new ShopCartDao(getApplicationContext());
		init();
		newListener();
	}

	private void init() {
		// The waiting dialog opens as soon as the screen starts and stays open until hideView or a
		// network callback dismisses it.
		wd = new WaitingDialog(WMActivity.this);
		wd.show();
		btnBack = (Button) findViewById(R.id.back);
		btnBack.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		linShoppingcart = (LinearLayout) findViewById(R.id.lin_shoppingcart_main);
		imgvShoppingcart = (ImageView) findViewById(R.id.imgv_shoppingcart_tab);
		tvShoppingcart = (TextView) findViewById(R.id.tv_shoppingcart_tab);

		lin_home = (LinearLayout) findViewById(R.id.lin_home_main);
		imgvHomeTab = (ImageView) findViewById(R.id.imgv_home_tab);
		tvHomeTab = (TextView) findViewById(R.id.tv_home_tab);
		lin_personcenter = (LinearLayout) findViewById(R.id.lin_personcenter_main);
		imgvPersonTab = (ImageView) findViewById(R.id.imgv_person_tab);
		tvPersonTab = (TextView) findViewById(R.id.tv_person_tab);
		lin_home.setOnClickListener(this);
		lin_personcenter.setOnClickListener(this);
		linShoppingcart.setOnClickListener(this);

		rly_cart = (RelativeLayout) findViewById(R.id.rly_cart);
		lv_cart = (ListView) findViewById(R.id.lv_cart);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		view1 = findViewById(R.id.view1);
		tv_nofood = (TextView) findViewById(R.id.tv_nofood);
		rly_havefood = (RelativeLayout) findViewById(R.id.rly_havefood);
		// The badge is attached to the cart tab layout, so its margins place it relative to that
		// tab.
		buyNumView = new BadgeView(this, linShoppingcart);// 要显示提示的组件
		buyNumView.setTextColor(getResources().getColor(R.color.white));// 字体颜色
		buyNumView.setBackgroundResource(R.drawable.bg_global);// 背景颜色
		buyNumView.setTextSize(8);// 字体大小
		buyNumView.setGravity(Gravity.CENTER);// 设置对齐方式 此设置为居中对齐
		buyNumView.setBadgeMargin(Util.convertDpToPx(this, 40),
				Util.convertDpToPx(this, 2));

		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		// The cart icon toggles the panel; opening goes through initPopup, which also starts a
		// server sync.
		imgvShoppingcart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCartShown)// 购物车是否显示判断
					dismissPopup();
				else
					initPopup();
			}
		});
		selectFr();

	}

	/**
	 * If the intent's "WM" extra equals "personcenter", the person tab opens first; any other
	 * value, or none, opens home. The active tab is disabled so that tapping it again does nothing
	 * until the user switches.
	 */
	private void selectFr() {
		fragmentManager = getSupportFragmentManager();
		homeFragment = new MainFragment();
		personCenterFragment = new PersonCenterFragment();
		if (getIntent().getStringExtra("WM") != null
				&& "personcenter".equals(getIntent().getStringExtra("WM"))) {
			lin_home_activated = false;
			lin_personcenter.setEnabled(false);
			lin_home.setEnabled(true);
			imgvHomeTab.setImageResource(R.drawable.tab_home_2);
			tvHomeTab.setTextColor(getResources().getColor(
					R.color.txt_666666));
			imgvPersonTab.setImageResource(R.drawable.tab_person_1);
			tvPersonTab.setTextColor(getResources().getColor(
					R.color.txt_f75f22));
			// Fragments created just above are not added yet, so this hide has nothing to do on
			// first entry; it matters only if selectFr runs again.
			hideFragment();
			if (personCenterFragment.isAdded()) {
				fragmentManager.beginTransaction().show(personCenterFragment)
						.commit();
			} else {
				fragmentManager.beginTransaction()
						.add(R.id.content_fragment_wmmain, personCenterFragment)
						.commit();
			}
			title.setText("我的私厨");
		} else {
			lin_personcenter.setEnabled(true);
			lin_home.setEnabled(false);
			imgvHomeTab.setImageResource(R.drawable.tab_home_1);
			tvHomeTab
					.setTextColor(getResources().getColor(R.color.txt_f75f22));
			imgvPersonTab.setImageResource(R.drawable.tab_person_2);
			tvPersonTab.setTextColor(getResources()
					.getColor(R.color.txt_666666));
			hideFragment();
			if (homeFragment.isAdded()) {
				fragmentManager.beginTransaction().show(homeFragment).commit();
			} else {
				fragmentManager.beginTransaction()
						.add(R.id.content_fragment_wmmain, homeFragment).commit();
			}	
			title.setText("速购私厨");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user id is read again on each resume, so a login done in another activity counts
		// before the next order is confirmed.
		userId = MySharedPreferences.getString(getApplicationContext(),MySharedPreferences.userId, "");
		// With the panel open, the list and the badge are both redrawn from the DAO; otherwise
		// only the badge total is refreshed.
		if (isCartShown)
			showPopup();
		else
			getTotalNum();
	}

	private void newListener() {
		// The adapter calls this listener whenever a count changes. The confirm button stays
		// disabled until the server reply succeeds, so no order can start from counts the server
		// has not checked.
		cartListener = new CartListener() {

			@Override
			public void cartCountChange(List<CartFood> foodList) {
				wd.show();
				btn_confirm.setClickable(false);
				RequestVo reqVo = setPostData(foodList);
				getNetData(reqVo);
			}
		};
	}

	/**
	 * Request type 1. On a network error the dialog closes, confirm stays disabled and the panel
	 * is not redrawn. On a reply whose result is "1", the server's lines replace the local ones,
	 * and the total from info is shown. On any other result the server message is shown and
	 * confirm stays disabled. In both reply cases the panel is then redrawn from the DAO.
	 */
	protected void getNetData(RequestVo paramVo2) {
		getDataFromServer(1, paramVo2,
				new DataCallback<Cart>() {

					@Override
					public void processData(Cart result, boolean isSuccess) {
						wd.dismiss();
						if (!isSuccess) {
							ToastUtil.show(getApplicationContext(), "网络错误，请从新操作~");
						}else {
							if (result.getResult().equals("1")) {
								btn_confirm.setClickable(true);
								tv_total_price.setText(result.getInfo());
								ArrayList<NetCartFood> netFoodlist = result.getData();
							
								if (netFoodlist != null && netFoodlist.size() > 0) {
									 // The loop stops at the first line whose beyond value is
									 // above zero, so one toast shows however many lines went over
									 // stock.
									 for (int i = 0; i < netFoodlist.size(); i++) {
										 NetCartFood netCartFood = netFoodlist.get(i);
										 if (netCartFood.getBeyond() > 0) {
											ToastUtil.show(getApplicationContext(), "有菜品超出库存，已经为您修改为最大可卖数~");
											break;
										 }
									 }
									dao.batchReplaceFood(netFoodlist);
								}
							} else {
								ToastUtil.show(getApplicationContext(), result.getMsg());
							}
							showPopup();
						}
					}
				});
	}

	/**
	 * Builds a JSON object that maps each food id to its count as a string and skips null entries
	 * and counts of zero. For example, id 7 with count 2 and id 9 with count 1 give
	 * {"7":"2","9":"1"}. The string is encoded with the single-argument URLEncoder.encode, which
	 * uses the platform default charset.
	 */
	protected RequestVo setPostData(List<CartFood> foodList2) {
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		String prams = "{";
		for (int i = 0; i < foodList2.size(); i++) {
			CartFood food = foodList2.get(i);
			if (food != null) {
				if (food.getCount() > 0) {
					prams = prams + "\"" + food.getId() + "\"" + ":" + "\""
							+ food.getCount() + "\"";
					if (i != foodList2.size() - 1) {
						prams = prams + ",";
					}
				}
			}
		}
		prams = prams + "}";
		hm.put("cart", URLEncoder.encode(prams));
		reqVo.reqMap = hm;
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.cartOperaURL;
		reqVo.parserJson = new CartParse();
		return reqVo;
	}

	/**
	 * A logged-in user with at least one positive count is sent on to order confirmation with the
	 * foods, the stored area and group id "2". An empty cart gets a toast, and a missing user id
	 * opens login instead.
	 */
	public void confirmOrder(View v) {
		Intent i = new Intent();
		if (userId != null && !userId.equals("")) {
			ArrayList<CartFood> confirmFoods = getConfirmFoods();
			if (confirmFoods != null && confirmFoods.size() > 0) {
				i.putExtra("foods", confirmFoods);
				i.putExtra("areaInfo", MySharedPreferences.getAreainfo(this));
				Log.e("areaaaaa", MySharedPreferences.getAreainfo(this).toString());
				i.putExtra("group_id", "2");
				i.setClass(getApplicationContext(), ConfirmOrderActivity.class);
				startActivity(i);
			}else {
				ToastUtil.show(getApplicationContext(), "购物车中没有商品~");
			}
		} else {
			i.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(i);
		}
	}

	/**
	 * Keeps only the lines whose count is above zero, so lines brought down to zero are never
	 * ordered.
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
	 * The cart is wiped only after the user confirms in the dialog. Confirm also closes the panel
	 * and clears the badge; cancel does nothing here.
	 */
	public void clearShopCart(View v) {
		askListener = new AskListener() {
			@Override
			public void confirm() {
				dao.deleteAll();
				dismissPopup();
				buyNum = 0;
				buyNumView.hide();
				if (dialogAsk != null) {
					dialogAsk.dismiss();
				}
			}

			@Override
			public void cancel() {

			}

		};
		dialogAsk = new DialogAsk(WMActivity.this, askListener);
		dialogAsk.setTitleText("确认清空购物车吗？");
		dialogAsk.show();
	}

	public void dismisCart(View v) {
		dismissPopup();
	}

	/**
	 * Hides the panel and the view1 overlay and sets the cart tab back to its unselected image and
	 * grey text.
	 */
	protected void dismissPopup() {
		rly_cart.setVisibility(View.GONE);
		isCartShown = false;
		view1.setVisibility(View.GONE);
		imgvShoppingcart.setImageResource(R.drawable.tab_shoppingcart);
		tvShoppingcart.setTextColor(Color.parseColor("#666666"));
	}

	/**
	 * This is the opening path. If the DAO has items, the listener syncs them with the server at
	 * once, and the reply calls showPopup to redraw the list. Until then, the adapter shows the
	 * local list.
	 */
	protected void initPopup() {
		view1.setVisibility(View.VISIBLE);
		imgvShoppingcart.setImageResource(R.drawable.tab_shopcar_checked);
		tvShoppingcart.setTextColor(Color.parseColor("#F75F22"));
		foodlist2 = dao.getSingleList();
		if (foodlist2.size() > 0) {
			tv_nofood.setVisibility(View.GONE);
			rly_havefood.setVisibility(View.VISIBLE);
		} else {
			tv_nofood.setVisibility(View.VISIBLE);
			rly_havefood.setVisibility(View.GONE);
		}
		rly_cart.setVisibility(View.VISIBLE);
		if (foodlist2.size() > 0) {
			if (cartListener != null)
				cartListener.cartCountChange(foodlist2);
		}
		DalyCartAdapter adapter = new DalyCartAdapter(getApplicationContext(),
				foodlist2);
		adapter.setListener(cartListener);
		lv_cart.setAdapter(adapter);
		isCartShown = true;
		// Both tabs are enabled while the panel is open, so tapping either one, including the
		// current tab, reaches onClick and closes the panel.
		lin_home.setEnabled(true);
		lin_personcenter.setEnabled(true);
	}

	/**
	 * Redraws the panel from the DAO without a network call and updates the badge to match. An
	 * empty cart sets buyNum to zero and hides the badge.
	 */
	protected void showPopup() {
		view1.setVisibility(View.VISIBLE);
		imgvShoppingcart.setImageResource(R.drawable.tab_shopcar_checked);
		tvShoppingcart.setTextColor(Color.parseColor("#F75F22"));
		foodlist2 = dao.getSingleList();
		if (foodlist2.size() > 0) {
			tv_nofood.setVisibility(View.GONE);
			rly_havefood.setVisibility(View.VISIBLE);
			getTotalNum();
		} else {
			tv_nofood.setVisibility(View.VISIBLE);
			rly_havefood.setVisibility(View.GONE);
			buyNum=0;
			buyNumView.hide();
		}
		rly_cart.setVisibility(View.VISIBLE);
		DalyCartAdapter adapter = new DalyCartAdapter(getApplicationContext(),
				foodlist2);

		adapter.setListener(cartListener);
		lv_cart.setAdapter(adapter);
		isCartShown = true;
	}

	/**
	 * Adds up every line's count. For example, lines with counts 2 and 3 show "5" on the badge,
	 * and a total of 0 hides it.
	 */
	private void getTotalNum() {
		buyNum = 0;
		foodlist2 = dao.getSingleList();
		if (foodlist2 != null && foodlist2.size() > 0) {
			for (int i = 0; i < foodlist2.size(); i++) {
				buyNum = buyNum + foodlist2.get(i).getCount();
			}
		}
		if (buyNum == 0) {
			buyNumView.hide();
		}else {
			buyNumView.setText(buyNum + "");		
			buyNumView.setBadgePosition(2);
			buyNumView.show();		
		}
	}

	/**
	 * Back closes an open panel and is consumed. With the panel closed it takes the default route.
	 * Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isCartShown) {
				return super.onKeyDown(keyCode, event);
			}
			dismissPopup();
		}
		return false;
	}

	/**
	 * Tab taps always close the cart panel and set the title. The fragment swap runs only when the
	 * tapped tab is not already active.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		case R.id.lin_home_main: {
			title.setText("速购私厨");
			lin_personcenter.setEnabled(true);
			lin_home.setEnabled(false);
			dismissPopup();
			if (!lin_home_activated) {
				lin_home_activated = true;
				imgvHomeTab.setImageResource(R.drawable.tab_home_1);
				tvHomeTab
						.setTextColor(getResources().getColor(R.color.txt_f75f22));
				imgvPersonTab.setImageResource(R.drawable.tab_person_2);
				tvPersonTab.setTextColor(getResources()
						.getColor(R.color.txt_666666));
				hideFragment();
				if (homeFragment.isAdded()) {
					fragmentManager.beginTransaction().show(homeFragment).commit();
				} else {
					fragmentManager.beginTransaction()
							.add(R.id.content_fragment_wmmain, homeFragment).commit();
				}
			}
			break;
		}
		case R.id.lin_personcenter_main: {
			title.setText("我的私厨");
			lin_personcenter.setEnabled(false);
			lin_home.setEnabled(true);
			dismissPopup();
			if (lin_home_activated) {
				lin_home_activated = false;
				imgvHomeTab.setImageResource(R.drawable.tab_home_2);
				tvHomeTab.setTextColor(getResources().getColor(
						R.color.txt_666666));
				imgvPersonTab.setImageResource(R.drawable.tab_person_1);
				tvPersonTab.setTextColor(getResources().getColor(
						R.color.txt_f75f22));
				hideFragment();
				if (personCenterFragment.isAdded()) {
					fragmentManager.beginTransaction().show(personCenterFragment)
							.commit();
				} else {
					fragmentManager.beginTransaction()
							.add(R.id.content_fragment_wmmain, personCenterFragment)
							.commit();
				}
			}
			break;
		}
		}
	}

	/**
	 * Each added fragment is hidden in its own transaction before the caller shows or adds the one
	 * it wants.
	 */
	private void hideFragment() {
		if (homeFragment.isAdded()) {
			fragmentManager.beginTransaction().hide(homeFragment).commit();
		}
		if (personCenterFragment.isAdded()) {
			fragmentManager.beginTransaction().hide(personCenterFragment).commit();
		}
	}

	@Override
	public void goBack(Fragment mFragment) {

	}

	/**
	 * Routes a server reply by index: 3 carries food rules, 0 the location result, 6 feedback and
	 * 5 area loading. Indexes 0 and 5 cast the result to LocationArea and store its area. Index 0
	 * forwards the reply to the fragment even on failure. Any other index is ignored.
	 */
	@Override
	public void Message(int type, RequestVo vo, final int index) {
		getDataFromServer(type, vo, new DataCallback<Object>() {

			@Override
			public void processData(Object result, boolean isSuccess) {
				System.out.println("MESSAGE-----" + result);
				switch (index) {
				case 3: {
					// 规则接口返回
					if (isSuccess) {
						homeFragment.getFoodRuleData(isSuccess, result);
					}
					break;
				}
				case 0: {
					// 地址接口返回
					homeFragment.getLocationData(isSuccess, result);
					if (isSuccess) {
						LocationArea la = (LocationArea) result;
						areaInfo = null;
						areaInfo = la.getAreaInfo();
						saveAreainfo();
					}
					break;
				}
				case 6: {
					// 意见反馈
					if (isSuccess) {
						homeFragment.getFeedBackData(isSuccess, result);
					}
					break;
				}
				case 5: {
					// 加载区域
					if (isSuccess) {
						homeFragment.getLocationData(isSuccess, result);
						if (isSuccess) {
							areaInfo=null;
							areaInfo = ((LocationArea) result).getAreaInfo();
							saveAreainfo();
						}
					}
					break;
				}
				}
			}
		});
	}
	/**
	 * areaInfo must be set before this call. A stored area with a different id is overwritten and
	 * the cart is wiped, since the cart items belong to the old area. A matching id leaves
	 * everything as it is, and the area is stored when none was saved before.
	 */
	private void saveAreainfo(){
		if (MySharedPreferences.getAreainfo(this) != null) {
			if (!(MySharedPreferences.getAreainfo(this).getArea_id())
					.equals(areaInfo.getArea_id())) {
				MySharedPreferences.setAreainfo(
						WMActivity.this,
						areaInfo);
				dao.deleteAll();
				buyNum=0;
				buyNumView.setVisibility(View.GONE);
				
			}
		} else {
			MySharedPreferences
					.setAreainfo(WMActivity.this,
							areaInfo);
		}
	}

	// 在窗口根布局上创建透明的动画层
	private ViewGroup createAnimLayout() {
		// Adds a full-screen transparent layer on the window's decor view, so the flying item can
		// cross the tab bar and the fragments. A new layer is made on each call.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view at the given window coordinates through its left and top margins and returns
	 * that same view.
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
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

	/**
	 * Flies the tapped image toward the cart. The x motion is linear and ends at the screen's
	 * horizontal center, while the y motion speeds up and ends at the cart icon's height. For
	 * example, with a width of 1080 and a start x of 200, endX is 340; with a start y of 600 and a
	 * cart y of 1800, endY is 1200. The whole flight takes 300 ms.
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		@SuppressWarnings("static-access")

		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];
		imgvShoppingcart.getLocationInWindow(end_location);

		int endX = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth()/2 - start_location[0];// 移动到屏幕水平中间的偏移量
		int endY =end_location[1] - start_location[1];
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);

		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(300);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// 动画开始
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束时
				v.setVisibility(View.GONE);
				// The badge is raised by one when the flight ends, not when the DAO insert runs,
				// so for 300 ms the badge is behind the DAO.
				buyNum++;
				buyNumView.setText(buyNum + "");				
				buyNumView.setBadgePosition(2);
				buyNumView.show();
			}
		});

	}

	/**
	 * Unlike clearShopCart, this wipes the cart with no confirmation dialog and hides the badge
	 * through its visibility.
	 */
	@Override
	public void clearShopcart() {
		dao.deleteAll();
		buyNum = 0;
		buyNumView.setVisibility(View.GONE);
	}

	/**
	 * areaInfo is passed as it stands, which is null if no location or area reply has come in yet.
	 */
	@Override
	public void toMerchantSkuActivity(String providerid) {
		Intent intent = new Intent(this, MerchantSkuActivity.class);
		intent.putExtra("providerid", providerid);
		intent.putExtra("areaInfo", areaInfo);
		startActivity(intent);	
	}

	/**
	 * The call-phone and login screens open with their own slide transitions and do not receive
	 * the payload. Every other activity gets it under the "Serializable" extra.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void skipToActivity(Serializable serializable, Class activity) {
		if (activity.getName().equals(CallPhoneActivity.class.getName())) {
			Intent intent = new Intent(this, activity);
			startActivity(intent);		
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		} else if(activity.getName().equals(LoginActivity.class.getName())) {
			Intent intent = new Intent(this, activity);
			startActivity(intent);		
			overridePendingTransition(R.anim.login_bottom_in, R.anim.login_bottom_out);
		} else {
			Intent intent = new Intent(this, activity);
			intent.putExtra("Serializable", serializable);
			startActivity(intent);	
		}
	}

	/**
	 * The chosen area returns in onActivityResult, which matches on the result code, not on this
	 * request code.
	 */
	@Override
	public void toLocation() {
		Intent intent = new Intent(this, AddressSwitchActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void toSkuDetail(String skuid, String sku_area_id, MainFood mainFood) {
		Intent intent = new Intent(this, SkuDetailActivity.class);
		intent.putExtra("skuid", skuid);
		intent.putExtra("id", sku_area_id);
		intent.putExtra("mainFood", mainFood);
		intent.putExtra("areaInfo", areaInfo);
		startActivity(intent);
	}

	/**
	 * The object must be a MainFood, or the cast throws. The animation starts before the item is
	 * written to the DAO.
	 */
	@Override
	public void addShopcart(ImageView buyImg,int[] startLocation,Object object) {
		MainFood mainFood = (MainFood) object;
		setAnim(buyImg, startLocation); //开始动画
		addShopCart(mainFood);
	}

	private void addShopCart(MainFood mainFood) {
		dao.insert(mainFood);
	}
	/**
	 * A newly chosen area makes the home fragment reload by area id and empties the cart, since
	 * the old items belong to the previous area. The waiting dialog shown here is not dismissed in
	 * this method.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (AddressSwitchActivity.ADDRESSSWITCH == resultCode) {
			if (data !=null) {
				wd.show();
				AreaLocation aLocation =(AreaLocation) data.getExtras().getSerializable("AreaLocation");
				Log.e("aaaaaaaaa", aLocation.getArea_name());
				homeFragment.requstDataByAreaID(aLocation.getArea_id());
				dao.deleteAll();
				buyNum = 0;
				buyNumView.setText(buyNum + "");
				buyNumView.hide();
			}
		}
	}

	/**
	 * Lets the fragments show and hide the activity's single waiting dialog.
	 */
	@Override
	public void showView() {
		wd.show();
	}

	@Override
	public void hideView() {
		wd.dismiss();
	}

}
