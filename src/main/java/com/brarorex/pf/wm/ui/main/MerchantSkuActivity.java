/*
 * Loads one merchant and its dishes for the given area, and keeps the bottom cart bar in step with
 * the local cart table. Adding a dish goes through addShopcart. The row is written to ShopCartDao
 * first, then syncCart sends this provider's whole cart to the server. On success, the server's
 * counts (capped at stock) overwrite the local rows and its total is shown. showCartCount reads
 * the table again to set the badge and the checkout button. It also runs on every onResume,
 * because the detail page changes the same table. Checkout needs a logged-in user id, which is
 * read from shared preferences in onResume.
 */
package com.brarorex.pf.wm.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.wm.dao.cart.ShopCartDao;
import com.brarorex.pf.wm.model.parse.MerchantFoodParse;
import com.brarorex.pf.wm.model.parse.cart.CartParse;
import com.brarorex.pf.wm.model.vo.cart.Cart;
import com.brarorex.pf.wm.model.vo.cart.CartFood;
import com.brarorex.pf.wm.model.vo.cart.NetCartFood;
import com.brarorex.pf.wm.model.vo.main.AreaInfo;
import com.brarorex.pf.wm.model.vo.main.MerchantFood;
import com.brarorex.pf.wm.model.vo.main.MerchantFoods;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.interfaces.AddShoppingCartListener;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.overall.util.Util;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.ui.adapter.MerchantListViewAdapter;
import com.brarorex.pf.wm.ui.order.ConfirmOrderActivity;
import com.brarorex.pf.wm.view.BadgeView;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * 商户页: the merchant given by the extra "providerid" (in the area "areaInfo") with its dishes.
 * Dishes go into the local cart under group "4" and this provider; each change is sent to the
 * server, whose counts and total replace the local ones. A tap on a dish opens
 * MerchantSkuDetailActivity, 去结算 opens ConfirmOrderActivity.
 */
public class MerchantSkuActivity extends BaseActivity implements View.OnClickListener,
		AddShoppingCartListener {

	private ImageView imgv_head;
	private TextView tv_name, tv_address, tv_deadline, tv_free, tv_total_price, tv_no_price, tv_submit;
	private ListView lv_merchant;
	private BadgeView buyNumView;
	private WaitingDialog wd;
	private ShopCartDao dao;
	/**
	 * Together with group "4", this keys this page's cart rows. It is also sent in the merchant
	 * request.
	 */
	private String providerid;
	private String providerName;
	private AreaInfo areaInfo;
	/**
	 * Empty means not logged in. It is refreshed in onResume, so a login started from submit
	 * counts once the user comes back.
	 */
	private String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant);
		providerid = getIntent().getStringExtra("providerid");
		// The caller must pass areaInfo, because requestData reads its area id directly.
		areaInfo = (AreaInfo) getIntent().getSerializableExtra("areaInfo");
		dao = new ShopCartDao(getApplicationContext());
		init();
		requestData();
	}

	private void init() {
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("商家");
		imgv_head = (ImageView) findViewById(R.id.imgv_head_merchant);
		tv_name = (TextView) findViewById(R.id.tv_name_merchant);
		tv_address = (TextView) findViewById(R.id.tv_address_merchant);
		tv_deadline = (TextView) findViewById(R.id.tv_deadline_merchant);
		tv_free = (TextView) findViewById(R.id.tv_free_merchant);
		lv_merchant = (ListView) findViewById(R.id.lv_merchant);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_no_price = (TextView) findViewById(R.id.tv_no_price);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		ImageView imgv_shoppingcart = (ImageView) findViewById(R.id.imgv_shoppingcart_tab);
		buyNumView = new BadgeView(this, imgv_shoppingcart);
		buyNumView.setTextColor(getResources().getColor(R.color.txt_f75f22));
		buyNumView.setBackgroundResource(R.drawable.tab_goodsnum);
		buyNumView.setTextSize(8);
		buyNumView.setGravity(Gravity.CENTER);
		buyNumView.setBadgeMargin(Util.convertDpToPx(this, 5), Util.convertDpToPx(this, 5));
		wd = new WaitingDialog(this);
	}

	/**
	 * 获取商户及其菜品
	 */
	private void requestData() {
		wd.show();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.merchantURL;
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("providerid", providerid);
		hm.put("areaid", areaInfo.getArea_id());
		reqVo.reqMap = hm;
		reqVo.parserJson = new MerchantFoodParse();
		getDataFromServer(1, reqVo, new DataCallback<MerchantFoods>() {
			@Override
			public void processData(MerchantFoods merchant, boolean success) {
				wd.dismiss();
				if (!success) {
					return;
				}
				if ("1".equals(merchant.getResult())) {
					showMerchant(merchant);
				} else {
					ToastUtil.show(getApplicationContext(), merchant.getMsg());
				}
			}
		});
	}

	private void showMerchant(MerchantFoods merchant) {
		providerName = merchant.getProvider_name();
		FinalBitmap.create(this).display(imgv_head, merchant.getProvider_photo());
		tv_name.setText(providerName);
		tv_address.setText(merchant.getProvider_address());
		tv_deadline.setText(merchant.getEndTimeStr());
		tv_free.setText(merchant.getShippingFeeStr());
		// A null dish list from the server becomes an empty list, so neither the adapter nor the
		// click handler sees null.
		final ArrayList<MerchantFood> foods = merchant.getSkuList() == null
				? new ArrayList<MerchantFood>() : merchant.getSkuList();
		lv_merchant.setAdapter(new MerchantListViewAdapter(this, foods, this));
		lv_merchant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes the same list the adapter was built from.
				MerchantFood food = foods.get(position);
				Intent i = new Intent(getApplicationContext(), MerchantSkuDetailActivity.class);
				i.putExtra("skuid", food.getSku_id());
				i.putExtra("areaid", food.getId());
				i.putExtra("MerchantFood", food);
				i.putExtra("providerid", providerid);
				i.putExtra("provider_name", providerName);
				i.putExtra("areaInfo", areaInfo);
				startActivity(i);
			}
		});
	}

	@Override
	public void addShopcart(ImageView shopcartImg, int[] start_location, Object model) {
		// The dish is written locally first so that the sync below sends the new count. The badge
		// only updates once the server answers.
		dao.insert((MerchantFood) model);
		syncCart();
	}

	/**
	 * 购物车数量变化时向后台同步: the whole cart of this provider as {"id":"count",...}.
	 */
	private void syncCart() {
		// The JSON is built by hand and zero counts are skipped. For example, ids 7 (count 2), 9
		// (count 0) and 12 (count 1) give {"7":"2","12":"1"}, and an empty cart gives {}. The
		// comma check works because prams equals "{" only before the first entry.
		ArrayList<CartFood> foods = dao.getSingleList("4", providerid);
		String prams = "{";
		for (CartFood food : foods) {
			if (food.getCount() > 0) {
				if (!prams.equals("{")) {
					prams += ",";
				}
				prams += "\"" + food.getId() + "\":\"" + food.getCount() + "\"";
			}
		}
		prams += "}";
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		// URL-encoded because the JSON's quotes and braces travel inside a request parameter.
		hm.put("cart", URLEncoder.encode(prams));
		reqVo.reqMap = hm;
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.cartOperaURL;
		reqVo.parserJson = new CartParse();
		wd.show();
		getDataFromServer(1, reqVo, new DataCallback<Cart>() {
			@Override
			public void processData(Cart cart, boolean success) {
				wd.dismiss();
				if (!success) {
					ToastUtil.show(getApplicationContext(), "网络错误，请从新操作~");
				} else if (cart.getResult().equals("1")) {
					ArrayList<NetCartFood> netFoodlist = cart.getData();
					if (netFoodlist != null && netFoodlist.size() > 0) {
						for (NetCartFood netCartFood : netFoodlist) {
							// One notice is shown however many dishes went over stock. The
							// replacement below still applies to every row.
							if (netCartFood.getBeyond() > 0) {
								ToastUtil.show(getApplicationContext(), "有菜品超出库存，已经为您修改为最大可卖数~");
								break;
							}
						}
						// The server's rows replace the local ones, so the local counts follow
						// what the server allowed.
						dao.batchReplaceFood(netFoodlist);
					}
					tv_total_price.setText(cart.getInfo());
				} else {
					ToastUtil.show(getApplicationContext(), cart.getMsg());
				}
				// This runs on every outcome, so the badge matches the table even after a failed
				// sync. In that case the table still holds the locally added dish.
				showCartCount();
			}
		});
	}

	/**
	 * 统计购物车中菜品的总数量: badge and checkout button.
	 */
	private void showCartCount() {
		int buyNum = 0;
		for (CartFood food : dao.getSingleList("4", providerid)) {
			buyNum += food.getCount();
		}
		// An empty cart disables checkout and clears the total that syncCart may have left
		// showing.
		if (buyNum == 0) {
			buyNumView.hide();
			tv_submit.setClickable(false);
			tv_submit.setBackgroundResource(R.color.bg_c7c7c7);
			tv_total_price.setText("");
			tv_no_price.setText("购物车空空如也");
		} else {
			buyNumView.setText(buyNum + "");
			// Position 2 is top right in BadgeView.
			buyNumView.setBadgePosition(2);
			buyNumView.show();
			tv_submit.setClickable(true);
			tv_submit.setBackgroundResource(R.drawable.bg_orange);
			tv_no_price.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_submit:
			submit();
			break;
		}
	}

	/**
	 * 去结算: the dishes of this provider with a count above zero; login first.
	 */
	private void submit() {
		Intent i = new Intent();
		// Checks the user id read at the last onResume. After logging in, the user returns here
		// and onResume refreshes it.
		if (userId == null || userId.equals("")) {
			i.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(i);
			return;
		}
		ArrayList<CartFood> confirmFoods = new ArrayList<CartFood>();
		// Rows with a zero count can remain in the table, so they are filtered out again here.
		for (CartFood food : dao.getSingleList("4", providerid)) {
			if (food.getCount() > 0) {
				confirmFoods.add(food);
			}
		}
		if (confirmFoods.size() == 0) {
			ToastUtil.show(getApplicationContext(), "购物车中没有商品~");
			return;
		}
		i.putExtra("foods", confirmFoods);
		i.putExtra("areaInfo", areaInfo);
		i.putExtra("provider_id", providerid);
		// Passes the same group and provider that key this cart.
		i.putExtra("group_id", "4");
		i.putExtra("provider_name", providerName);
		i.setClass(getApplicationContext(), ConfirmOrderActivity.class);
		startActivity(i);
	}

	@Override
	protected void onResume() {
		Log.i("速购私厨", "MerchantSkuActivity");
		super.onResume();
		StatService.onResume(this);
		userId = MySharedPreferences.getString(getApplicationContext(), MySharedPreferences.userId, "");
		// 购物车可能在菜品详情中改过
		showCartCount();
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "MerchantSkuActivity");
		super.onPause();
		StatService.onPause(this);
	}
}
