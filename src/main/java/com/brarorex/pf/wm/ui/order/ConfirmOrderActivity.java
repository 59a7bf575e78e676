/*
 * Confirms a cart as an order: it sends the cart passed in the intent to the settlement endpoint,
 * shows the returned prices, delivery fee, discount and addresses, lets the user pick one payment
 * way and an address, then submits the order. The settlement callback may write capped counts back
 * through ShopCartDao before showData reloads the food list from it. orderAddress and ableAddList
 * are static, so they outlive one instance until finish() clears them. payway is set by the toggle
 * handlers and read by checkData, submit and the success dialog. After a successful submit the
 * dialog opens either the order list or a payment screen, and that screen's result returns through
 * onActivityResult.
 */
package com.brarorex.pf.wm.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.dao.cart.ShopCartDao;
import com.brarorex.pf.wm.model.parse.cart.MakeOrderParse;
import com.brarorex.pf.wm.model.parse.order.SettleParse;
import com.brarorex.pf.wm.model.vo.cart.CartFood;
import com.brarorex.pf.wm.model.vo.cart.NetCartFood;
import com.brarorex.pf.wm.model.vo.main.AreaInfo;
import com.brarorex.pf.wm.model.vo.order.MakeOrder;
import com.brarorex.pf.wm.model.vo.order.Settle;
import com.brarorex.pf.wm.model.vo.person.Address;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.ui.adapter.ConfirmFoodAdapter;
import com.brarorex.pf.wm.ui.pay.PayAliActivity;
import com.brarorex.pf.wm.ui.pay.PayUPAcitvity;
import com.brarorex.pf.wm.ui.person.MyAddressActivity;
import com.brarorex.pf.wm.ui.person.NewAddressActivity;
import com.brarorex.pf.wm.view.DialogOrderSucess;
import com.brarorex.pf.wm.view.DialogPayFail;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认订单页面
 */
public class ConfirmOrderActivity extends BaseActivity {
	// 用户Id
	private String userId = "";
	// 传回的订单编号
	private String orderid = "";
	// 当前右侧选中地址
	public static Address orderAddress = null;
	// 可选地址集合
	public static ArrayList<Address> ableAddList = null;
	public static boolean fixAdd = false;
	//一些控件的定义
	private RelativeLayout mainView,waitView,errorView;
	private TextView tv_no_address,tv_confirm_provider,tv_order_youhui,tv_order_youhui2,tv_yunfei,tv_price,tv_price2,tv_total,tv_total2,
			tv_add_name,tv_add_phone,tv_add_detail,tv_online_pay	;
	private ListView lv_confirm_foods;
	private LinearLayout lly_add;
	private ConfirmFoodAdapter adapter;
	private List<CartFood> foods;
	private Settle settle;
	private RelativeLayout rly_offline_pay,rly_online_ali,rly_online_uup;
	private ImageView img_ali,img_off,img_uup,img_arrow;
	//新增地址、选择地址及两种付款类型的请求码
	private final int REQ_CODE_ADD = 1,REQ_CODE_CHOOSE = 2,REQ_CODE_ALIPAY = 3,REQ_CODE_UPPAY = 4;
	//当前选择的支付类型
	private int payway = 0;
	/**
	 * Arrow animations for the online-payment expander; init sets fill-after on both so the arrow
	 * stays in its end position.
	 */
	private Animation imgInAnimation,imgOutAnimation;
	// 地区商圈信息
	private AreaInfo areaInfo;
	/**
	 * When the intent carries no matching extras, these keep their defaults. An empty providerName
	 * leaves the provider label unset, and an empty provider_id leaves provider_id out of the
	 * submit request.
	 */
	private String providerName="",group_id="2",provider_id = "";
	/**
	 * Rebuilt on every submit by initSuccessDialog, so it always carries the payway chosen at
	 * submit time.
	 */
	private DialogOrderSucess sucessDialog;
	private DialogOrderSucess.OrderSucessListener sucessListner;
	/**
	 * Local cart store: the settlement callback may rewrite it, and showData reloads the displayed
	 * foods from it.
	 */
	private ShopCartDao dao;
	private WaitingDialog wd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		userId = MySharedPreferences.getString(getApplicationContext(),
				MySharedPreferences.userId, "");
		dao = new ShopCartDao(this);
		// Order matters: getIntents fills providerName, foods and areaInfo, init reads
		// providerName and binds the views, and getNetData needs both the views and areaInfo.
		getIntents();
		init();
		getNetData();
	}
	
	@Override
	protected void onResume() {
		Log.i("速购私厨", "ConfirmOrderActivity");
		super.onResume();
		StatService.onResume(this);//百度统计
		//如果JavaBean对象为空，说明当前还没有选择地址，则显示暂无地址
		if(orderAddress == null){
			// onResume also runs when an address or payment screen returns, so a cleared or
			// never-set address switches the screen back to the no-address hint.
			tv_no_address.setVisibility(View.VISIBLE);
			lly_add.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onPause() {
		Log.i("速购私厨", "ConfirmOrderActivity");
		super.onPause();
		StatService.onPause(this);//百度统计
	}
	
	@Override
	public void finish() {
		//如果当前页退出，要清空此页面的Bean对象
		orderAddress = null;
		ableAddList = null;
		// Clearing the statics first means the next instance does not start with this order's
		// address or address list.
		super.finish();
	}
	/**
	 * 刷新订单数据
	 * 
	 * @param v
	 */
	public void refresh(View v){
		getNetData();
	}
	/**
	 * 提交订单
	 * 
	 * @param v
	 */
	public void submit(View v){
		// Returns without sending anything unless an address exists and a payment way is chosen.
		if(!checkData()){
			return;
		}
		//构建成功订单的对话框
		initSuccessDialog();
		wd = new WaitingDialog(this);
		wd.show();
		RequestVo submitReqVo = new RequestVo();
		submitReqVo.parserJson = new MakeOrderParse();
		submitReqVo.requestUrl = BaseUrl.baseurl + BaseUrl.cartSubmit;
		HashMap<String, String> hm = new HashMap<String, String>();
		// Builds the cart JSON by hand with id keys and quoted counts, skipping null items and
		// items with count 0. For example, id 12 with count 2 and id 15 with count 1 give
		// {"12":"2","15":"1"}.
		String prams = "{";
		for (int i = 0; i < foods.size(); i++) {
			CartFood food = foods.get(i);
			if (food != null && food.getCount() > 0) {
				prams = prams + "\"" + food.getId() + "\"" + ":" + "\""
						+ food.getCount() + "\"";
				if (i != foods.size() - 1) {
					prams = prams + ",";
				}
			}
		}
		prams = prams + "}";
		hm.put("userid", userId);
		// checkData has already ensured orderAddress is non-null.
		hm.put("addrid", orderAddress.getId());
		// Sends the payway code: 1, 2 or 4, depending on which option is selected.
		hm.put("payid", payway + "");
		hm.put("device", "1");
		if (provider_id != null && !"".equals(provider_id)) {
			hm.put("provider_id", provider_id);
		}
		// The cart JSON is URL-encoded before it goes into the request map.
		hm.put("cart", URLEncoder.encode(prams));
		submitReqVo.reqMap = hm;
		getDataFromServer(1, submitReqVo, new DataCallback<MakeOrder>() {
			@Override
			public void processData(MakeOrder makeOrder, boolean arg1) {
				wd.dismiss();
				// arg1 false means the request itself failed; no order is created and the cart is
				// kept.
				if(!arg1){
					ToastUtil.show(getApplicationContext(), "网络错误，请从新操作~");
					return;
				}
				// Result "1" stores the order id for toNetPay, shows the success dialog and
				// deletes every cart row. Any other result shows the server message and keeps the
				// cart.
				if(makeOrder.getResult().equals("1")){
					orderid = makeOrder.getOrderid();
					sucessDialog.show();
					//生成订单成功，最终清空购物车
					ShopCartDao dao = new ShopCartDao(getApplicationContext());
					dao.deleteAll();
				}else{
					ToastUtil.show(getApplicationContext(), makeOrder.getMsg());
				}
			}
		});
	}
	/**
	 * 初始化订单提交成功的对话框
	 */
	private void initSuccessDialog(){
		sucessListner = new DialogOrderSucess.OrderSucessListener() {
			// Opens the order list, then dismisses the dialog, which in turn finishes this screen
			// through the dismiss listener.
			@Override
			public void toOrder() {
				Intent i = new Intent();
				i.setClass(ConfirmOrderActivity.this, OrderListActivity.class);
				startActivity(i);
				sucessDialog.dismiss();
			}
			
			@Override
			public void toNetPay(int type) {
				// The type argument is ignored; the choice rests on payway. Code 1 opens
				// PayAliActivity and code 4 opens PayUPAcitvity, each given the order id. Code 2
				// opens nothing.
				if(payway == 1){
					//支付宝支付
					Intent i = new Intent();
					i.putExtra("orderId", orderid);
					i.setClass(getApplicationContext(), PayAliActivity.class);
					startActivityForResult(i, REQ_CODE_ALIPAY);
				}else if(payway == 4){
					//银联支付
					Intent i = new Intent();
					i.putExtra("orderId", orderid);
					i.setClass(getApplicationContext(), PayUPAcitvity.class);
					startActivityForResult(i, REQ_CODE_UPPAY);
				}
			}
		};
		sucessDialog = new DialogOrderSucess(ConfirmOrderActivity.this, sucessListner, payway);
		// Every dismissal of the success dialog, however it is triggered, finishes this screen.
		sucessDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				finish();
			}
		});
	}
	/**
	 * 检测提交数据是否完整
	 * 
	 * @return boolean
	 */
	private boolean checkData(){
		boolean status = false;
		// Address is checked before payment way, so only one toast appears. With no address and
		// payway 0, the user sees only the add-address prompt.
		if(orderAddress == null){
			ToastUtil.show(getApplicationContext(), "请先增加地址~");
		}else if(payway == 0){
			ToastUtil.show(getApplicationContext(), "请选择支付方式~");
		}else{
			status = true;
		}
		return status;
	}
	/**
	 * 在线支付方式选择
	 * 
	 * @param v
	 */
	public void onLinePay(View v){
		// Toggles the two online rows. Collapsing labels the chosen online way, or shows an empty
		// label when payway is 0 or 2. Expanding clears the label.
		if(rly_online_ali.getVisibility() == View.VISIBLE){
			rly_online_ali.setVisibility(View.GONE);
			rly_online_uup.setVisibility(View.GONE);
			img_arrow.startAnimation(imgOutAnimation);
			if(payway == 4){
				tv_online_pay.setText("银联");
			}else if(payway == 1){
				tv_online_pay.setText("支付宝");
			}else{
				tv_online_pay.setText("");
			}
		}else{
			rly_online_ali.setVisibility(View.VISIBLE);
			rly_online_uup.setVisibility(View.VISIBLE);
			tv_online_pay.setText("");
			img_arrow.startAnimation(imgInAnimation);
		}
	}
	/**
	 * 选择货到付款
	 * 
	 * @param v
	 */
	public void offLinePay(View v){
		// Tapping the selected way again resets payway to 0 (none), which checkData rejects. The
		// same toggle rule holds in uupPay and aliPay.
		if(payway == 2){
			payway = 0;
		}else{
			payway = 2;
		}
		setPaywayPoint();
	}
	/**
	 * 选择银联支付
	 * 
	 * @param v
	 */
	public void uupPay(View v){
		if(payway == 4){
			payway = 0;
		}else{
			payway = 4;
		}
		setPaywayPoint();
	}
	/**
	 * 选择支付宝支付
	 * 
	 * @param v
	 */
	public void aliPay(View v){
		if(payway == 1){
			payway = 0;
		}else{
			payway = 1;
		}
		setPaywayPoint();
	}
	/**
	 * 按当前支付方式刷新选中标记
	 * 
	 */
	private void setPaywayPoint(){
		// Resets all three markers first and then marks at most one, so payway 0 leaves all of
		// them unmarked.
		img_ali.setBackgroundResource(R.drawable.btn_choice_2);
		img_off.setBackgroundResource(R.drawable.btn_choice_2);
		img_uup.setBackgroundResource(R.drawable.btn_choice_2);
		switch (payway) {
		case 1:
			img_ali.setBackgroundResource(R.drawable.btn_choice_1);
			break;
		case 2:
			img_off.setBackgroundResource(R.drawable.btn_choice_1);
			break;
		case 4:
			img_uup.setBackgroundResource(R.drawable.btn_choice_1);
			break;
		}
	}
	/**
	 * 进入地址管理页面
	 * 
	 * @param v
	 */
	public void getAddress(View v){
		Intent i = new Intent();
		// With known addresses it opens the picker under REQ_CODE_CHOOSE. Otherwise it opens the
		// new-address form under REQ_CODE_ADD. Both receive areaInfo and activity=1.
		if(ableAddList != null && ableAddList.size() > 0){
			i.setClass(getApplicationContext(), MyAddressActivity.class);
			i.putExtra("activity", 1);
			i.putExtra("addList", ableAddList);
			i.putExtra("areaInfo", areaInfo);
			startActivityForResult(i, REQ_CODE_CHOOSE);
		}else{
			i.putExtra("activity", 1);
			i.putExtra("areaInfo", areaInfo);
			i.setClass(getApplicationContext(), NewAddressActivity.class);
			startActivityForResult(i, REQ_CODE_ADD);
		}
	}
	/**
	 * 点击关闭按钮关闭窗口，返回之前页面
	 * 
	 * @param v
	 */
	public void cancel(View v){
		finish();
	}
	
	private void getNetData(){
		// Shows the current foods right away, before the settlement reply arrives. On the first
		// call these are the intent's foods; after showData they are the rows reloaded from the
		// dao.
		if(foods != null && foods.size() > 0){
			adapter = new ConfirmFoodAdapter(getApplicationContext(), foods);
			lv_confirm_foods.setAdapter(adapter);
		}
		waitView.setVisibility(View.VISIBLE);
		RequestVo reqVo = setPostData(foods);
		getNetData(reqVo);
	}
	
	/**
	 * Receives the settlement reply. A failed request swaps the main view for the error view and
	 * stops; a successful one always ends in showData, even when the result is not "1".
	 */
	protected void getNetData(RequestVo reqVo){
		getDataFromServer(1, reqVo, new DataCallback<Settle>() {
			@Override
			public void processData(Settle json, boolean arg1) {
				waitView.setVisibility(View.GONE);
				if(!arg1){
					mainView.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
					return;
				}else{
					mainView.setVisibility(View.VISIBLE);
					errorView.setVisibility(View.GONE);
				}
				settle = json;
				//如果返回的是正常数据，则刷新
				if(json.getResult().equals("1")){
					ArrayList<NetCartFood> netFoodlist = json.getSkus();
					if(netFoodlist != null && netFoodlist.size() > 0){
						for (int i = 0; i < netFoodlist.size(); i++) {
							NetCartFood item = netFoodlist.get(i);
							// A single item over stock is enough to write the whole server list to
							// the cart store once and toast once; the loop then stops.
							if(item.getBeyond() > 0){
								ToastUtil.show(getApplicationContext(), "有菜品超出库存，已经为您修改为最大可卖数~");
								dao.batchReplaceFood(netFoodlist);
								break;
							}
						}
					}
				}else{
					ToastUtil.show(getApplicationContext(), json.getMsg());
				}
				showData();
			}
		});
	}
	/**
	 * 将settle对象的数据显示到页面对应的位置
	 * 
	 */
	protected void showData(){
		// Does nothing unless the settlement result is "1". A non-"1" reply is still stored in
		// settle, but it leaves the screen unchanged.
		if(settle != null && settle.getResult().equals("1")){
			// Reloads from the dao so that counts capped by the settlement callback appear in the
			// list.
			foods = dao.getSingleList();
			adapter = new ConfirmFoodAdapter(getApplicationContext(), foods);
			lv_confirm_foods.setAdapter(adapter);
			// The offline-payment row is shown only when the settlement reply allows it.
			if(settle.isHuodao()){
				rly_offline_pay.setVisibility(View.VISIBLE);
			}else{
				rly_offline_pay.setVisibility(View.GONE);
			}
			ArrayList<Address> adds =  settle.getAddrs();
			if(adds != null && adds.size() > 0){
				// Preselects the first returned address. This runs on every refresh, so it
				// replaces an address the user picked earlier.
				orderAddress = settle.getAddrs().get(0);
				ableAddList = settle.getAddrs();
				showAddress();
			}else{
				tv_no_address.setVisibility(View.VISIBLE);
				lly_add.setVisibility(View.GONE);
			}
			tv_yunfei.setText("￥" + settle.getShipping_fee());
			tv_order_youhui.setText("优惠-￥" + settle.getYouhui());
			tv_order_youhui2.setText("优惠-￥" + settle.getYouhui());
			tv_price.setText("￥" + settle.getPrice());
			tv_price2.setText("￥" + settle.getPrice());
			tv_total.setText("总计￥" + settle.getTotal());
			// The second total label is always cleared, while tv_total carries the total.
			tv_total2.setText("");
		}
	}
	
	/**
	 * Expects a non-null orderAddress that has user info.
	 */
	private void showAddress(){
		tv_no_address.setVisibility(View.GONE);
		lly_add.setVisibility(View.VISIBLE);
		tv_add_name.setText(orderAddress.getUser_info().getAddress_user_name());
		tv_add_phone.setText(orderAddress.getUser_info().getAddress_user_phone());
		// Detail line is city, area and street address joined by single spaces.
		tv_add_detail.setText(orderAddress.getCity_name() + " " + orderAddress.getArea_name() + " " + orderAddress.getUser_info().getAddress_user_address());
	}
	
	/**
	 * Uses the same cart JSON format as submit, adding the city and area ids from areaInfo. It
	 * expects both foodList and areaInfo to be non-null.
	 */
	protected RequestVo setPostData(List<CartFood> foodList) {
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		String prams = "{";
		for (int i = 0; i < foodList.size(); i++) {
			CartFood food = foodList.get(i);
			if (food != null && food.getCount() > 0) {
				prams = prams + "\"" + food.getId() + "\"" + ":" + "\""
						+ food.getCount() + "\"";
				if (i != foodList.size() - 1) {
					prams = prams + ",";
				}
			}
		}
		prams = prams + "}";
		hm.put("userid", userId);
		hm.put("city_id", areaInfo.getCity_id());
		hm.put("area_id", areaInfo.getArea_id());
		hm.put("cart", URLEncoder.encode(prams));
		reqVo.reqMap = hm;
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.cartSettlement;
		reqVo.parserJson = new SettleParse();
		return reqVo;
	}
	/**
	 * 接收Intent数据
	 * 
	 * 读取菜品和商圈信息
	 * 如果有商户名、商户组ID、商户ID则设置
	 */
	private void getIntents() {
		Intent i = getIntent();
		foods = (ArrayList<CartFood>) i.getSerializableExtra("foods");
		areaInfo = (AreaInfo) i.getSerializableExtra("areaInfo");
		// Each optional extra overrides its field's default only when it is present.
		if (i.hasExtra("provider_name")) {
			providerName = i.getStringExtra("provider_name");
		}
		if(i.hasExtra("group_id")){
			group_id = i.getStringExtra("group_id");
		}
		if(i.hasExtra("provider_id")){
			provider_id = i.getStringExtra("provider_id");
		}
	}
	/**
	 * 初始化控件信息
	 */
	private void init(){
		waitView = (RelativeLayout)findViewById(R.id.rel_loading);
		mainView = (RelativeLayout)findViewById(R.id.rly_main);
		errorView = (RelativeLayout)findViewById(R.id.rly_error);
		tv_no_address = (TextView)findViewById(R.id.tv_no_address);
		tv_online_pay = (TextView)findViewById(R.id.tv_online_pay);
		tv_order_youhui = (TextView)findViewById(R.id.tv_youhui);
		tv_order_youhui2 = (TextView)findViewById(R.id.tv_youhui2);
		tv_yunfei = (TextView)findViewById(R.id.tv_yunfei);
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_price2 = (TextView)findViewById(R.id.tv_price2);
		tv_total = (TextView)findViewById(R.id.tv_total);
		tv_total2 = (TextView)findViewById(R.id.tv_total2);
		tv_confirm_provider = (TextView) findViewById(R.id.tv_confirm_provider);
		// The provider label is only set when a name was passed in the intent.
		if(!"".equals(providerName)){
			tv_confirm_provider.setText(" - " + providerName);
		}
		lv_confirm_foods = (ListView)findViewById(R.id.lv_confirm_foods);
		rly_online_ali = (RelativeLayout) findViewById(R.id.rly_pay1);
		rly_online_uup = (RelativeLayout) findViewById(R.id.rly_pay2);
		rly_offline_pay = (RelativeLayout)findViewById(R.id.rly_offline);
		lly_add = (LinearLayout)findViewById(R.id.lly_add);
		tv_add_name = (TextView)findViewById(R.id.tv_add_name);
		tv_add_phone = (TextView)findViewById(R.id.tv_add_phone);
		tv_add_detail = (TextView)findViewById(R.id.tv_add_detail);
		img_ali = (ImageView)findViewById(R.id.img_alipay);
		img_off = (ImageView)findViewById(R.id.img_off);
		img_uup = (ImageView) findViewById(R.id.img_uup);
		img_arrow = (ImageView) findViewById(R.id.img_arrow);
		imgInAnimation = AnimationUtils.loadAnimation(this, R.anim.choose_payway_in);
		imgOutAnimation = AnimationUtils.loadAnimation(this, R.anim.choose_payway_out);
		imgInAnimation.setFillAfter(true);
		imgOutAnimation.setFillAfter(true);
	}
	/**
	 * 页面请求返回
	 * 
	 * 新增地址返回时，以新地址作为可选地址集合
	 * 选择地址返回时，新增的地址插入集合开头，修改的地址替换集合中同Id的地址
	 * 支付宝、银联支付返回时，提示支付结果
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Address results: any OK result that has an intent and is not from the first payment
		// request goes through this branch. A returned address is shown at once.
		if(resultCode == RESULT_OK && intent != null && requestCode != REQ_CODE_ALIPAY){
			orderAddress = (Address) intent.getSerializableExtra("address");
			if(orderAddress != null){
				showAddress();
			}
			// A newly added address replaces the whole list with a single entry.
			if(requestCode == REQ_CODE_ADD){
				ableAddList = new ArrayList<Address>();
				ableAddList.add(orderAddress);
			}else if(requestCode == REQ_CODE_CHOOSE){
				// The opera extra defaults to 1. Value 1 inserts the address at the head of the
				// list. Value 3 replaces the list entry with the same id, and only the first
				// match.
				if(intent.getIntExtra("opera", 1) == 1){
					ableAddList.add(0, orderAddress);
				}else if(intent.getIntExtra("opera", 1) == 3){
					if(orderAddress != null){
						for (int i = 0; i < ableAddList.size(); i++) {
							if(ableAddList.get(i).getId().equals(orderAddress.getId())){
								ableAddList.set(i, orderAddress);
								break;
							}
						}
					}
				}
			}
		}
		if(resultCode == RESULT_OK && intent != null && requestCode == REQ_CODE_ALIPAY){
			final DialogPayFail dialog = new DialogPayFail(this);
			dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					finish();
				}
			});
			// "9000" shows a toast and finishes. Four other codes each show a failure dialog with
			// its own tip, and dismissing it finishes the screen. Any other code does nothing.
			String payCode = intent.getStringExtra("code");
			if ("9000".equals(payCode)) {
				ToastUtil.show(getApplicationContext(), "支付成功");
				finish();
			} else if ("8000".equals(payCode)) {
				dialog.setTip("正在处理中");
				dialog.show();
			} else if ("4000".equals(payCode)) {
				dialog.setTip("订单支付失败,请稍后再试");
				dialog.show();
			} else if ("6001".equals(payCode)) {
				dialog.setTip("用户中途取消");
				dialog.show();
			} else if ("6002".equals(payCode)) {
				dialog.setTip("网络连接出错");
				dialog.show();
			}
		}
		// Handled whatever the result code, provided an intent came back. pay_result is compared
		// case-insensitively to success, fail and cancel; any other value does nothing.
		if(requestCode == REQ_CODE_UPPAY){
			final DialogPayFail dialog = new DialogPayFail(this);
			dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					finish();
				}
			});
			if (intent != null) {
				String str = intent.getExtras().getString("pay_result");
				if (str.equalsIgnoreCase("success")) {
					ToastUtil.show(getApplicationContext(), "支付成功");
					finish();
				} else if (str.equalsIgnoreCase("fail")) {
					dialog.setTip("支付失败！");
					dialog.show();
				} else if (str.equalsIgnoreCase("cancel")) {
					dialog.setTip("您取消了支付");
					dialog.show();
				}
			}
		}
	}
}
