/*
 * Runs the order confirmation screen. It sends the cart id, delivery mode, pickup point, address,
 * invoice, chosen coupons and rebate amount as JSON to the checkout service, then redraws the
 * consignee, totals, payment ways, coupon rows and product list from the reply. Every user choice
 * writes into the activity's fields and then calls initOrderInfo again, so those fields are the
 * state that the next request carries. These choices come from address or invoice results, the
 * delivery, pickup, coupon and rebate dialogs, and the refreshAddress broadcast. Submitting builds
 * a Sorder from the same fields. Its success dialog calls back gettransNum, which fetches a
 * payment sign and hands off to the WeChat or Alipay screen.
 */
package com.brarorex.pf.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.brarorex.pf.R;
import com.brarorex.pf.alipay.PayDemoActivity;
import com.brarorex.pf.interfaces.DialogFanliListener;
import com.brarorex.pf.interfaces.DialogListener;
import com.brarorex.pf.interfaces.DiscountCouponsListener;
import com.brarorex.pf.net.PayMode;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.ConfirmOrderParser;
import com.brarorex.pf.parse.PayTransNumberParser;
import com.brarorex.pf.parse.SubmitOrderParser;
import com.brarorex.pf.pay.UPPay;
import com.brarorex.pf.pay.WeChatPay;
import com.brarorex.pf.util.CharacterUtils;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.util.V;
import com.brarorex.pf.view.OrderTimePickDialog;
import com.brarorex.pf.vo.Address;
import com.brarorex.pf.vo.CCItem;
import com.brarorex.pf.vo.CheckoutProduct;
import com.brarorex.pf.vo.CheckoutStatistics;
import com.brarorex.pf.vo.ConfirmOrder;
import com.brarorex.pf.vo.ConfirmPayWay;
import com.brarorex.pf.vo.Deliverybyself;
import com.brarorex.pf.vo.Invoice;
import com.brarorex.pf.vo.PayTransNumber;
import com.brarorex.pf.vo.PayWay;
import com.brarorex.pf.vo.SCar;
import com.brarorex.pf.vo.Sorder;
import com.brarorex.pf.vo.SubmitOrderSuccess;
import com.brarorex.pf.vo.Temp;
import com.brarorex.pf.widget.DialogDeliveryMethod;
import com.brarorex.pf.widget.DialogDeliverybyself;
import com.brarorex.pf.widget.DialogDiscountCoupons;
import com.brarorex.pf.widget.DialogFanliCard;
import com.brarorex.pf.widget.DialogPayWay;
import com.brarorex.pf.widget.DialogSubmitOrderSuccess;
import com.brarorex.pf.wm.overall.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Acts as the listener for every dialog it opens: payment way (doExec), coupons (couponsData),
 * delivery mode, pickup point, rebate card (doExecfinli) and the submit-success dialog
 * (gettransNum). Each callback updates fields and, where the price can change, triggers a fresh
 * checkout request.
 */
public class ConfirmOrderActivity extends BaseActivity implements
		View.OnClickListener, DialogListener, DialogSubmitOrderSuccess.GetTransNumber,
		DiscountCouponsListener, DialogDeliveryMethod.DeliveryMethodListener,
		DialogDeliverybyself.DeliverybyselfListener, DialogFanliListener {
	private Context mContext;
	private TextView phone, name, addressdetail, accountInfo, proWeight,
			checkoutPrivilege, freight, freightPrivilege, couponcardAgainst,
			totalPrice, needPay, paywaytv, invoiceContent, deliveryRedMsg;
	private RelativeLayout back, payway, fapiaoxinxi;
	private Button rightBtn;
	private LinearLayout shoujiandizhi, deliveryLinearMsg, coLinear;
	private ListView goodsListview;
	private TextView discountCoupons;// 返利券金额
	private Button submitOrder;// 提交订单
	private EditText orderFeedback, payPwd;
	/**
	 * Empty until an address result arrives or a checkout reply carries a consignee id;
	 * submitOrder refuses to proceed while it is empty.
	 */
	private String addressId = "";
	/**
	 * Payment ways from the latest checkout reply, minus id "303", which the code only sets on its
	 * own when the total is zero. Handed to DialogPayWay.
	 */
	private List<PayWay> payways = new ArrayList<PayWay>();
	private TextView title, deliveryMsg;
	private MyAdapter mAdapter;
	private List<CheckoutProduct> products = new ArrayList<CheckoutProduct>();
	/**
	 * Coupon ids the user picked, accumulated by couponsData and sent with each checkout request.
	 */
	private List<String> selectedCouponcard = new ArrayList<String>();
	/**
	 * Coupon ids the server reports as actually applied, rebuilt from usedCard on each reply as
	 * "self_", "seller_" or "all_" plus the id. This list, not selectedCouponcard, is what
	 * submitOrder sends.
	 */
	private List<String> selectedCouponcard_real = new ArrayList<String>();

	/**
	 * totalPay holds the server's amount still to pay, as text. It stays "" until the first reply
	 * fills it, and submitOrder parses it as a double. invoiceId starts as "-1" and is replaced by
	 * the server's invoice id, or by "" when the reply or the invoice screen gives none.
	 */
	private String totalPay = "", accountBalance = "", paywayId = "",
			invoiceId = "-1";
	/**
	 * Snapshot of the rebate amount shown in discountCoupons, taken at each checkout request and
	 * read again in the reply to choose the automatic payment way.
	 */
	private String discountCouponsMoney = "";
	/**
	 * Both flags are set by couponsData. isShow makes the next checkout reply reopen the coupon
	 * dialog. isClickedCancel, true when no coupon ids remain, makes that reply reset the dialog
	 * lists instead of reopening it.
	 */
	private boolean isShow = false;
	private boolean isClickedCancel = false;
	private RelativeLayout choosedc, chooseflj, deliveryMethod;
	private DialogDiscountCoupons dc;
	/**
	 * Working list of picked coupon ids that couponsData edits; it is copied into
	 * selectedCouponcard before each reload.
	 */
	private List<String> ids;
	private Dialog dialog;
	/**
	 * Starts at the mode the code labels as in-store pickup, which also shows the pickup-point
	 * row. A reply with no pickup points switches it to "3" with the express label.
	 */
	private String deliverymodeId = "50100";
	private TextView deliveryMethodtv;
	private TextView deliverytv;
	private RelativeLayout deliveryRelative;
	private List<Deliverybyself> deliveryBySelf = new ArrayList<Deliverybyself>();
	/**
	 * Empty means no pickup point is chosen. A checkout reply fills in the first point only while
	 * it is empty, so a point the user chose survives reloads.
	 */
	private String byselfId = "";
	private String express_time = "";
	/**
	 * Comes from the reply; the delivery-mode row opens its dialog only when this is "1".
	 */
	private String showType = "0";
	private RefreshView refreshView;
	/**
	 * flag and carId come from the launching intent; type becomes 1 when flag is "goodsDetail" and
	 * 0 otherwise, and is sent with both checkout and submit.
	 */
	private String flag;
	private String carId;
	private int type;
	private TextView merber_discount;
	private TextView dcoupons;
	private LinearLayout one;
	private LinearLayout two;
	private LinearLayout three;
	private LinearLayout four;
	private LinearLayout five;
	private LinearLayout six;
	private TextView selfCardTv;
	private TextView selfCardValueTv;
	private TextView unioCardTv;
	private TextView unioCardValueTv;
	private TextView allCardTv;
	private TextView allCardValueTv;
	private TextView tv_order_time;

	/**
	 * Current rebate amount and its cap, from the latest reply, passed to DialogFanliCard.
	 */
	String count, max_count;
	private ArrayList<String> orderTimes;

	/**
	 * Coupon lists per group (self, seller, all) exactly as the latest reply sent them, with every
	 * flag reset to 0.
	 */
	private List<CCItem> selfcouponcard = new ArrayList<CCItem>();
	private List<CCItem> unioncouponcard = new ArrayList<CCItem>();
	private List<CCItem> allcouponcard = new ArrayList<CCItem>();

	/**
	 * Copies shown in DialogDiscountCoupons. Their flags persist between dialog openings: 1 marks
	 * the used coupon, 2 marks one not selectable, and 0 marks one still available.
	 */
	private List<CCItem> selfcouponcard_local = new ArrayList<CCItem>();
	private List<CCItem> unioncouponcard_local = new ArrayList<CCItem>();
	private List<CCItem> allcouponcard_local = new ArrayList<CCItem>();

	/**
	 * Ids the reply lists as still usable; a coupon in a group with nothing used gets flag 0 when
	 * its id appears here.
	 */
	private List<String> avList = new ArrayList<String>();
	
	/**
	 * Id and amount of the coupon applied in each group, from usedCard; null and 0.0 when the
	 * group has none.
	 */
	String self_id, all_id, union_id;
	double selfint = 0.0, unionint = 0.0, allint = 0.0;

	/**
	 * Filled at submit time from the chosen delivery time text.
	 */
	private String deliveryRemark = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order);
		mContext = this;
		con = this;
		ids = new ArrayList<String>();
		// The refreshAddress receiver is registered here and unregistered in onDestroy, so the two
		// must stay paired.
		register();

		// flag is read only when carId is present, so an intent without carId leaves flag null and
		// type 0.
		if (getIntent().getStringExtra("carId") != null) {
			flag = getIntent().getStringExtra("flag");
			carId = getIntent().getStringExtra("carId");
			if (flag.equals("goodsDetail")) {
				type = 1;
			} else {
				type = 0;
			}
		}
		// No request is sent here; onResume starts the first checkout load because products is
		// still empty.
		initView();

	}

	/**
	 * Opens the delivery-time picker with the times from the last checkout reply, writing the
	 * choice into tv_order_time. The soft keyboard is hidden first so it does not cover the
	 * picker. When no reply has supplied times yet, a toast says no times are available.
	 */
	public void chooseTime(View v) {
		if (orderTimes != null) {
			OrderTimePickDialog tpDialog = new OrderTimePickDialog(this,
					tv_order_time, orderTimes);
			Dialog pop = tpDialog.getDialog();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.show();
			}
		} else {
			ToastUtil.show(mContext, "暂无可选配送时间");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			if (null == data) {
				return;
			}

			// Result code 10 means an address was picked. Delivery mode, pickup point, payment way
			// and all coupon selections are reset before reloading, because each can differ for a
			// new address.
			if (resultCode == 10) {
				addressId = data.getStringExtra("addressId");

				// 来店自提
				deliveryMethodtv.setText("来店自提");
				deliverymodeId = "50100";
				deliveryRelative.setVisibility(View.VISIBLE);
				deliveryLinearMsg.setVisibility(View.GONE);
				byselfId = "";
				deliverytv.setText("请选择");

				paywaytv.setText("");
				paywayId = "";
				// New list objects rather than clear(), so the next coupon dialog opening refills
				// them from the server lists.
				selfcouponcard_local = new ArrayList<CCItem>();
				unioncouponcard_local = new ArrayList<CCItem>();
				allcouponcard_local = new ArrayList<CCItem>();
				selectedCouponcard.clear();
				ids.clear();
				dcoupons.setText("请选择折扣券");

				// The request is asynchronous, so the name, phone and detail set just below show
				// at once; the reply's consignee data may overwrite them later.
				initOrderInfo();

				String nameStr = data.getStringExtra("name");
				String phoneStr = data.getStringExtra("phone");
				String detailStr = data.getStringExtra("detail");
				addressId = data.getStringExtra("addressId");
				name.setText(nameStr);
				phone.setText(phoneStr);
				addressdetail.setText(detailStr);
			}else if (resultCode == 12) {
				// Codes 12 and 1001 both carry an invoice choice and reload prices; an empty id is
				// stored as "".
				invoiceId = data.getStringExtra("invoiceId");
				if (TextUtils.isEmpty(invoiceId)) {
					invoiceId = "";
				}
				initOrderInfo();

			}else if (resultCode== 1001){
				invoiceId = data.getStringExtra("invoiceId");
				if (TextUtils.isEmpty(invoiceId)) {
					invoiceId = "";
				}
				initOrderInfo();
			}else if (resultCode== 1000){
				// Code 1000 stores the invoice id without reloading, so the next checkout or
				// submit picks it up.
				invoiceId = data.getStringExtra("invoiceId");
				if (TextUtils.isEmpty(invoiceId)) {
					invoiceId = "";
				}
			} else {
				String msg = "";
				// 支付通道返回支付结果
				String payResult = data.getExtras().getString("pay_result");
				if (payResult.equalsIgnoreCase("success")) {
					msg = "支付成功！";
				} else if (payResult.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (payResult.equalsIgnoreCase("cancel")) {
					msg = "您取消了支付";
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("支付结果通知");
				builder.setMessage(msg);
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				if (!this.isFinishing()) {
					builder.create().show();
				}

			}
		}
	}

	/**
	 * Used by both checkout and submit serialization. It drops every empty list and every "" value
	 * from the JSON. For example, a SCar with byselfId "" and no coupons is sent without those two
	 * keys at all.
	 */
	PropertyFilter propertyFilter = new PropertyFilter() {
		public boolean apply(Object object, String name, Object value) {
			boolean lean = true;
			if (value instanceof List) {
				List<String> list = (List<String>) value;
				if (list.isEmpty()) {
					lean = false;
				}
			}

			if ("".equals(value)) {
				lean = false;
			}

			return lean;
		}
	};

	/**
	 * Builds a SCar from the current fields and posts it to the checkout service. The reply
	 * callback then rewrites nearly every price, payment, coupon and product view. Any caller that
	 * changes a field the price depends on must call this afterwards.
	 */
	private void initOrderInfo() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://shop.example/api/newcheckout";
		SCar scar = new SCar();
		scar.setCartId(carId);
		scar.setType(type);
		scar.setByselfId(byselfId);
		scar.setExpress_time(express_time);
		scar.setDeliverymodeId(deliverymodeId);
		scar.setAddressid(addressId);

		scar.setCouponcard(selectedCouponcard);

		// 发票
		scar.setInvoiceId(invoiceId);
		ConfirmPayWay payway = new ConfirmPayWay();
		// 返利券金额
		discountCouponsMoney = discountCoupons.getText().toString();
		if (TextUtils.isEmpty(discountCouponsMoney)) {
			payway.setAmount("0");
		} else {
			payway.setAmount(discountCouponsMoney);
		}
		payway.setOther("");
		scar.setPayway(payway);

		JSONSerializer js = new JSONSerializer();
		js.getPropertyFilters().add(propertyFilter);
		js.write(scar);
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("data", js.toString());
		reqVo.reqMap = hm;
		reqVo.parserJson = new ConfirmOrderParser();
		getDataFromServer(1, true, reqVo,
				new DataCallback<ConfirmOrder>() {

					@Override
					public void processData(ConfirmOrder result,
							boolean fromCache) {
						if (result != null) {
							// Kept for chooseTime; null until a reply arrives.
							orderTimes = result.getDeliveryTimeList();
							JSONObject.toJSONString(result);
							 Address consigneeifo =
							 result.getCheckout_consigneeinfo();
							 if (consigneeifo != null) {
							 if (consigneeifo.getName() != null) {
							 name.setText(consigneeifo.getName());
							 if
							 (consigneeifo.getName().equals(""))
							 {
							 ToastUtils.show(getApplicationContext(),
							 "请您重新编辑地址!");
							 }
							 }
							 if
							 (consigneeifo.getMobilephone()
							 != null) {
							 phone.setText(consigneeifo.getMobilephone());
							 }
							String province = consigneeifo.getProvince(), city = consigneeifo.getCity(), area = consigneeifo.getArea(), detail = consigneeifo
									.getDetail();
							
							String town = consigneeifo.getTown();
							if(town == null){
								town = "";
							}
							if (province != null && city != null
									&& area != null && detail != null) {
								StringBuffer sb = new StringBuffer();
								sb.append(province).append(city).append(area)
										.append(town).append(detail);
								addressdetail.setText(sb.toString());
							}
							// The server's consignee id replaces the local one, so a default
							// address from the server lets submit proceed without a pick.
							addressId = consigneeifo.getConsignee_id();
							 }

							Invoice invoice = result.getCheckout_invoice();
							if (invoice != null) {
								// Invoice id "0" shows the choose-invoice prompt and clears
								// invoiceId; any other id shows its description.
								if (invoice.getId().equals("0")) {
									invoiceContent.setText("选择发票");
									invoiceId = "";
								} else {
									invoiceContent.setText(invoice.getDesc());
									invoiceId = invoice.getId();
								}

							}

							deliveryBySelf.clear();
							if (result.getDeliverybyself_info() != null) {
								deliveryBySelf.addAll(result
										.getDeliverybyself_info());
								// Auto-selects the first pickup point only while none is chosen.
								// For example, after deliveryMethod clears byselfId, the next
								// reply selects points[0] again.
								if (deliveryBySelf.size()>0&&deliveryBySelf.get(0) != null&&"".equals(byselfId)) {
									deliverytv.setText(deliveryBySelf.get(0).getByselfdepartmentName());
									byselfId = deliveryBySelf.get(0).getId();
								}
							}
							// With no pickup points the mode is forced to "3", shown with the
							// express label, and the pickup row is hidden.
							if (result.getDeliverybyself_info() == null
									|| result.getDeliverybyself_info().size() < 1) {
								deliverymodeId = "3";
								deliveryMethodtv.setText("百汇快递");
								deliveryRelative.setVisibility(View.GONE);
							}

							// 自提说明
							if (!TextUtils.isEmpty(result.getByselfMsg())) {
								deliveryMsg.setText(result.getByselfMsg());
							}

							// 配送方式显示
							showType = result.getShowType();

							// 折扣信息
							if (!TextUtils.isEmpty(result.getMember_discount())) {
								// Only updated when the reply carries a discount; otherwise the
								// previous text stays.
								merber_discount.setText("-￥"
										+ result.getMember_discount());
							}

							// 自提服务费提示
							if (result != null
									& result.getSelfFreightInfo() != null) {
								if (result.getSelfFreightInfo().getShowSelf()
										.equals("1")) {
									deliveryLinearMsg.setVisibility(View.VISIBLE);
									String qian = result.getSelfFreightInfo()
											.getFreeLimit();
									String hou = result.getSelfFreightInfo()
											.getBaseFee();

									String redmsg = "自提订单不满" + qian + "元加收"
											+ hou + "元服务费";
									deliveryRedMsg.setText(redmsg);
								} else {
									deliveryLinearMsg.setVisibility(View.GONE);
								}
							} else {
								deliveryLinearMsg.setVisibility(View.GONE);
							}

							// 计算信息
							if (result.getCheckout_statistics() != null
									&& result.getCheckout_statistics()
											.getTotal_need_pay() != null) {
								CheckoutStatistics cs = result
										.getCheckout_statistics();
								// Every statistic except total_need_pay is used without a null
								// check once total_need_pay is present.
								totalPay = cs.getTotal_need_pay().getValue();
								proWeight.setText(cs.getProduct_total_weight()
										.getValue());// 商品总重量
								checkoutPrivilege.setText("-"
										+ cs.getCheckout_privilege().getValue());// 结算优惠
								freight.setText(cs.getFreight().getValue());// 运费
								freightPrivilege.setText("-"
										+ cs.getFreight_privilege().getValue());// 运费优惠
								// The currency sign is stripped and then added back once, so a
								// value with or without it shows as "-￥" plus the number.
								String temp = cs.getCouponcard_against()
										.getValue().replace("￥", "");
								couponcardAgainst.setText("-￥" + temp);// 返利券抵消
								totalPrice.setText(cs
										.getProduct_total_price().getValue());// 商品总金额
								needPay.setText("实付款：￥" + totalPay);
								// A zero total fixes the payment way and locks its row. A positive
								// rebate gives "303" with the rebate-pay label; otherwise "1" with
								// the cash-on-delivery label. For example, total "0.00" and rebate
								// "12.50" give paywayId "303". With an empty rebate text nothing
								// changes. A non-zero total clears the way so the user must choose
								// again.
								if (Double.parseDouble(totalPay) == 0) {
									if (!TextUtils
											.isEmpty(discountCouponsMoney)) {
										if (Double
												.parseDouble(discountCouponsMoney) > 0) {
											ConfirmOrderActivity.this.payway.setClickable(false);
											paywaytv.setText("优选返利券支付");
											paywayId = "303";
										} else {
											ConfirmOrderActivity.this.payway.setClickable(false);
											paywaytv.setText("货到付款");
											paywayId = "1";
										}
									}
								} else {
									ConfirmOrderActivity.this.payway.setClickable(true);
									paywaytv.setText("");
									paywayId = "";
								}

							}

							// 支付相关信息
							if (result.getCheckout_pay() != null) {// 支付方式信息
								// Cleared before refilling so repeated reloads do not duplicate
								// payment ways.
								payways.clear();// 之前要移除
								if (result.getCheckout_pay().getPay_way() != null) {
									List<PayWay> temp = result
											.getCheckout_pay().getPay_way();
									if (temp.size() > 0) {
										for (PayWay pw : temp) {
											// "303" is left out of the selectable list because the
											// zero-total branch above sets it by itself.
											if (!pw.getPayway_id().equals("303")) {
												payways.add(pw);
											}
										}
									}
								}
								if (result.getCheckout_pay()
										.getWmcard_balance() != null) {// 帐户余额
									if (result.getCheckout_pay()
											.getWmcard_balance().getCount() != null) {
										accountBalance = result
												.getCheckout_pay()
												.getWmcard_balance().getCount();
									}
								}
							}
							// 返利券金额
							String show_card_pay = "0.00";
							if (result.getCheckout_statistics() != null
									&& result.getCheckout_statistics()
											.getShow_card_pay() != null) {
								show_card_pay = result
										.getCheckout_statistics()
										.getShow_card_pay().getValue();
							}
							if (show_card_pay != null) {
								discountCoupons.setText(show_card_pay);
								count = show_card_pay;
							}
							// 返利券允许使用的最大金额
							String show_card_pay_max = "0.00";
							if (result.getCheckout_statistics() != null
									&& result.getCheckout_statistics()
											.getShow_card_pay_max() != null) {
								show_card_pay_max = result
										.getCheckout_statistics()
										.getShow_card_pay_max().getValue();
							}
							// The account rows are shown only when a balance is known.
							if (TextUtils.isEmpty(accountBalance)) {
								one.setVisibility(View.GONE);
								two.setVisibility(View.GONE);
								three.setVisibility(View.GONE);
								four.setVisibility(View.GONE);
							} else {
								one.setVisibility(View.VISIBLE);
								two.setVisibility(View.VISIBLE);
								three.setVisibility(View.VISIBLE);
								four.setVisibility(View.VISIBLE);
							}
							// The cap is the smaller of the server maximum and the balance. For
							// example, max "50.00" with balance "30.00" gives "支付上限：30.00元" and
							// max_count "30.00". When no balance is known, max_count keeps its old
							// value.
							if (!TextUtils.isEmpty(accountBalance)) {
								if (Float.parseFloat(show_card_pay_max) > Float
										.parseFloat(accountBalance)) {
									show_card_pay_max = accountBalance;
								}
								accountInfo.setText("支付上限：" + show_card_pay_max
										+ "元\n" + "账户余额：" + accountBalance + "元");
								max_count = show_card_pay_max;
							}
							// Rebuilt from scratch on every reply, so it always mirrors the
							// coupons the server applied last.
							selectedCouponcard_real.clear();
							if (result.getUsedCard() != null
									&& (result.getUsedCard().containsKey("self")
											|| result.getUsedCard().containsKey(
													"seller") || result
												.getUsedCard().containsKey("all"))) {
								six.setVisibility(View.VISIBLE);
								if (result.getUsedCard().containsKey("self")) {
									selfCardTv.setVisibility(View.VISIBLE);
									selfCardValueTv.setVisibility(View.VISIBLE);
									selfCardValueTv.setText("用券：¥" + MyTimeUtils.FormatYtoJ(result
											.getUsedCard().get("self").getAmount()));
									selfint = Double.parseDouble(result
											.getUsedCard().get("self").getAmount());
									self_id = result.getUsedCard().get("self").getId();
									selectedCouponcard_real.add("self_"+self_id);
								} else {
									selfCardTv.setVisibility(View.GONE);
									selfCardValueTv.setVisibility(View.GONE);
									self_id = null;
									selfint = 0.0;
								}
								if (result.getUsedCard().containsKey("seller")) {
									unioCardTv.setVisibility(View.VISIBLE);
									unioCardValueTv.setVisibility(View.VISIBLE);
									unioCardValueTv
											.setText("用券：¥"
													+ MyTimeUtils.FormatYtoJ(result
															.getUsedCard()
															.get("seller")
															.getAmount()));
									union_id = result.getUsedCard().get("seller").getId();
									unionint = Double.parseDouble(result
											.getUsedCard().get("seller").getAmount());
									selectedCouponcard_real.add("seller_"+union_id);
								} else {
									unioCardTv.setVisibility(View.GONE);
									unioCardValueTv.setVisibility(View.GONE);
									union_id = null;
									unionint = 0.0;
								}
								if (result.getUsedCard().containsKey("all")) {
									allCardTv.setVisibility(View.VISIBLE);
									allCardValueTv.setVisibility(View.VISIBLE);
									allCardValueTv.setText("用券：¥" + MyTimeUtils.FormatYtoJ(result
											.getUsedCard().get("all").getAmount()));
									all_id = result.getUsedCard().get("all").getId();
									allint = Double.parseDouble(result
											.getUsedCard().get("all").getAmount());
									selectedCouponcard_real.add("all_"+all_id);
								} else {
									allCardTv.setVisibility(View.GONE);
									allCardValueTv.setVisibility(View.GONE);
									all_id = null;
									allint = 0.0;
								}
								// Sums the per-group coupon amounts for the summary line. For
								// example, self 5.0 and all 3.0 with no seller coupon give 8.0.
								double totalamount = selfint + unionint + allint;
								dcoupons.setText("用券" + MyTimeUtils.FormatYtoJ(Double.toString(totalamount)) + " 元");
							} else {
								six.setVisibility(View.GONE);
								dcoupons.setText("请选择折扣券");
							}

							// 本次订单可用卡券列表
							avList = new ArrayList<String>();
							avList.clear();
							avList = result.getAvailable_cards();
							
							// 折扣券信息
							unioncouponcard.clear();
							selfcouponcard.clear();
							allcouponcard.clear();
							// The group lists are refilled from checkout_couponcard with flags
							// reset to 0. Row five shows when any group has coupons or any coupon
							// is in use.
							if (result.getCheckout_couponcard() != null
									|| result.getUsedCard() != null) {
								if (result.getCheckout_couponcard() != null
										&& result.getCheckout_couponcard()
												.containsKey("seller")
										&& result.getCheckout_couponcard().get(
												"seller") != null) {
									for (CCItem ccitem : result
											.getCheckout_couponcard().get(
													"seller")) {
										ccitem.setFlag(0);
									}
									unioncouponcard.addAll(result
											.getCheckout_couponcard().get(
													"seller"));
								}
								if (result.getCheckout_couponcard() != null
										&& result.getCheckout_couponcard()
												.containsKey("self")
										&& result.getCheckout_couponcard().get(
												"self") != null) {
									for (CCItem ccitem : result
											.getCheckout_couponcard().get("self")) {
										ccitem.setFlag(0);
									}
									selfcouponcard.addAll(result
											.getCheckout_couponcard().get("self"));
								}
								
								if (result.getCheckout_couponcard() != null
										&& result.getCheckout_couponcard()
												.containsKey("all")
										&& result.getCheckout_couponcard().get(
												"all") != null) {
									for (CCItem ccitem : result
											.getCheckout_couponcard().get("all")) {
										ccitem.setFlag(0);
									}
									allcouponcard.addAll(result
											.getCheckout_couponcard().get("all"));
								}

								if (selfcouponcard.size() > 0
										|| unioncouponcard.size() > 0
										|| allcouponcard.size() > 0
										|| (result.getUsedCard() != null && result.getUsedCard()
												.size() > 0)) {
									five.setVisibility(View.VISIBLE);
								} else {
									five.setVisibility(View.GONE);
								}

								// Reached only when couponsData asked to reshow the dialog. Flags
								// on the local lists are recomputed against the server's answer.
								// In a group with a used coupon, that coupon gets 1 and the rest
								// get 2. In a group with none used, entries get 2 unless listed in
								// avList, which gives 0. For example, self_id "A" with [A, B]
								// gives A=1, B=2; self_id null with avList [B] gives A=2, B=0.
								if (isShow) {
									isShow = false;
									if (!isClickedCancel) {

										for (int i = 0; i < selfcouponcard_local
												.size(); i++) {
											
											if( self_id != null){
												if (self_id.equals(selfcouponcard_local.get(i).getId())) {
													selfcouponcard_local.get(i).setFlag(
															1);
												} else {
													selfcouponcard_local.get(i).setFlag(
															2);
												}
											}else {
												selfcouponcard_local.get(i).setFlag(
														2);
												
												for (int j = 0; j < avList.size(); j++) {
													if ( selfcouponcard_local.get(i).getId().equals(avList.get(j))) {
														selfcouponcard_local.get(i).setFlag(0);
													}
												}
											}
										}

										for (int i = 0; i < unioncouponcard_local
												.size(); i++) {
											if ( union_id != null) {
												if (union_id.equals(unioncouponcard_local.get(
														i).getId())) {
													unioncouponcard_local.get(i).setFlag(1);
												} else {
													unioncouponcard_local.get(i).setFlag(2);
													
												}
											} else {
												unioncouponcard_local.get(i).setFlag(2);
												
												for (int j = 0; j < avList.size(); j++) {
													if (unioncouponcard_local.get(i).getId().equals(avList.get(j))) {
														unioncouponcard_local.get(
																i).setFlag(0);
													}
												}
											}

										}
										
										
										
										for (int i = 0; i < allcouponcard_local
												.size(); i++) {
											if ( all_id != null) {
												if (all_id.equals(allcouponcard_local.get(
														i).getId())) {
													allcouponcard_local.get(i).setFlag(1);
												} else {
													allcouponcard_local.get(i).setFlag(2);
													
												}
											} else {
												allcouponcard_local.get(i).setFlag(2);
												
												for (int j = 0; j < avList.size(); j++) {
													if (allcouponcard_local.get(i).getId().equals(avList.get(j))) {
														allcouponcard_local.get(
																i).setFlag(0);
													}
												}
											}

										}
										
										
										// The dialog is rebuilt only while the activity is alive,
										// since showing a dialog on a finishing activity can fail.
										if (!ConfirmOrderActivity.this.isFinishing()) {
										
										dc = new DialogDiscountCoupons(
												mContext,
												selfcouponcard_local,
												unioncouponcard_local, allcouponcard_local);
										dc.setDiscountCouponsListener(ConfirmOrderActivity.this);
										dc.show();
										}
									} else {
										// After a cancel, meaning every coupon was deselected, the
										// local lists are reset to fresh server copies with all
										// flags 0. The dialog is not reopened.
										unioncouponcard_local.clear();
										selfcouponcard_local.clear();
										allcouponcard_local.clear();
										if (result.getCheckout_couponcard() != null
												&& result
														.getCheckout_couponcard()
														.containsKey("seller")
												&& result
														.getCheckout_couponcard()
														.get("seller") != null) {
											for (CCItem ccitem : result
													.getCheckout_couponcard().get(
															"seller")) {
												ccitem.setFlag(0);
											}
											unioncouponcard_local.addAll(result
													.getCheckout_couponcard().get(
															"seller"));
										}
										if (result.getCheckout_couponcard() != null
												&& result
														.getCheckout_couponcard()
														.containsKey("self")
												&& result
														.getCheckout_couponcard()
														.get("self") != null) {
											for (CCItem ccitem : result
													.getCheckout_couponcard().get(
															"self")) {
												ccitem.setFlag(0);
											}
											selfcouponcard_local.addAll(result
													.getCheckout_couponcard().get(
															"self"));
										}
										
										if (result.getCheckout_couponcard() != null
												&& result
														.getCheckout_couponcard()
														.containsKey("all")
												&& result
														.getCheckout_couponcard()
														.get("all") != null) {
											for (CCItem ccitem : result
													.getCheckout_couponcard().get(
															"all")) {
												ccitem.setFlag(0);
											}
											allcouponcard_local.addAll(result
													.getCheckout_couponcard().get(
															"all"));
										}
									}

								}
								// The product list is rebuilt only inside the branch taken when
								// the reply has coupon data or used cards. Plain products come
								// first, then each seller group from checkout_productmap in mapkey
								// order.
								products.clear();
								if (result.getCheckout_productlist() != null) {
									products.addAll(result
											.getCheckout_productlist());
								}

								if (result.getMapkey() != null) {
									for (int i = 0; i < result.getMapkey()
											.size(); i++) {
										String key = result.getMapkey().get(i);
										if (result.getCheckout_productmap()
												.containsKey(key)) {
											products.addAll(result
													.getCheckout_productmap()
													.get(key));
										}
									}
								}
								// The adapter holds this same products list, so a notify is enough
								// to redraw it.
								mAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	/**
	 * Binds the views, hooks click handlers to this activity and hides the per-group coupon rows
	 * until a reply shows them. It must run before any checkout reply, because the callback writes
	 * into these fields.
	 */
	private void initView() {
		coLinear = (LinearLayout) findViewById(R.id.coLinear);
		coLinear.setOnClickListener(this);
		dcoupons = (TextView) findViewById(R.id.dcoupons);
		one = (LinearLayout) findViewById(R.id.one);
		two = (LinearLayout) findViewById(R.id.two);
		three = (LinearLayout) findViewById(R.id.three);
		four = (LinearLayout) findViewById(R.id.four);
		five = (LinearLayout) findViewById(R.id.five);
		fapiaoxinxi = (RelativeLayout) findViewById(R.id.fapiaoxinxi);
		fapiaoxinxi.setOnClickListener(this);
		shoujiandizhi = (LinearLayout) findViewById(R.id.shoujiandizhi);
		shoujiandizhi.setOnClickListener(this);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.querendingdan));
		phone = (TextView) findViewById(R.id.phone);
		name = (TextView) findViewById(R.id.name);
		addressdetail = (TextView) findViewById(R.id.addressdetail);
		payway = (RelativeLayout) findViewById(R.id.payway);
		payway.setOnClickListener(this);
		accountInfo = (TextView) findViewById(R.id.accountInfo);
		paywaytv = (TextView) findViewById(R.id.paywaytv);
		goodsListview = (ListView) findViewById(R.id.goodsListview);
		mAdapter = new MyAdapter(mContext, products);
		goodsListview.setAdapter(mAdapter);
		discountCoupons = (TextView) findViewById(R.id.discountCoupons);
		orderFeedback = (EditText) findViewById(R.id.orderFeedback);
		orderFeedback.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires only when the text reaches exactly 21 characters; the filter below caps
				// input at 50.
				if (s.length() == 21) {
					ToastUtil.show(getApplicationContext(), "您已输入20个字");
				}
			}
		});
		orderFeedback.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				50) });
		proWeight = (TextView) findViewById(R.id.proWeight);
		checkoutPrivilege = (TextView) findViewById(R.id.checkoutPrivilege);
		freight = (TextView) findViewById(R.id.freight);
		freightPrivilege = (TextView) findViewById(R.id.freightPrivilege);
		couponcardAgainst = (TextView) findViewById(R.id.couponcardAgainst);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		needPay = (TextView) findViewById(R.id.needPay);
		invoiceContent = (TextView) findViewById(R.id.invoiceContent);
		submitOrder = (Button) findViewById(R.id.submitOrder);
		submitOrder.setOnClickListener(this);
		choosedc = (RelativeLayout) findViewById(R.id.choosedc);
		choosedc.setOnClickListener(this);
		chooseflj = (RelativeLayout) findViewById(R.id.chooseflj);
		chooseflj.setOnClickListener(this);
		payPwd = (EditText) findViewById(R.id.payPwd);
		deliveryMsg = (TextView) findViewById(R.id.deliveryMsg);
		deliveryMsg.setVisibility(View.GONE);// 默认隐藏自提说明
		/* 配送方式布局 */
		deliverytv = (TextView) findViewById(R.id.deliverytv);
		deliveryRelative = (RelativeLayout) findViewById(R.id.deliveryRelative);
		deliveryRelative.setOnClickListener(this);
		// Both lookups go through V.f, unlike the other rows.
		deliveryLinearMsg = (LinearLayout) V.f(this, R.id.deliveryLinearMsg);
		deliveryRedMsg = (TextView) V.f(this, R.id.deliverytvMsg);
		deliveryMethod = (RelativeLayout) findViewById(R.id.deliveryMethod);
		deliveryMethod.setOnClickListener(this);
		deliveryMethodtv = (TextView) findViewById(R.id.deliveryMethodtv);

		merber_discount = (TextView) findViewById(R.id.memberdiscount);
		selfCardTv = (TextView) findViewById(R.id.selfOrderCard);
		selfCardTv.setVisibility(View.GONE);
		selfCardValueTv = (TextView) findViewById(R.id.selfOrderCardvalue);
		selfCardValueTv.setVisibility(View.GONE);
		unioCardTv = (TextView) findViewById(R.id.unioOrderCard);
		unioCardTv.setVisibility(View.GONE);
		unioCardValueTv = (TextView) findViewById(R.id.unioOrderCardvalue);
		unioCardValueTv.setVisibility(View.GONE);
		allCardTv = (TextView) findViewById(R.id.allOrderCard);
		allCardTv.setVisibility(View.GONE);
		allCardValueTv = (TextView) findViewById(R.id.allOrderCardvalue);
		allCardValueTv.setVisibility(View.GONE);
		six = (LinearLayout) findViewById(R.id.six);
		six.setVisibility(View.GONE);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
	}

	@Override
	public void onClick(View v) {
		// The address and invoice screens are opened for a result with request codes 9 and 11.
		// onActivityResult, however, branches on resultCode, not requestCode.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shoujiandizhi:
			// 获取收件人地址
			Intent intent = new Intent(mContext, MeAddressActivity.class);
			intent.putExtra("flag", "flag");
			intent.putExtra("jumpflag", "confirm");
			startActivityForResult(intent, 9);
			break;
		case R.id.submitOrder:
			submitOrder();
			break;
		case R.id.deliveryMethod:
			if (!this.isFinishing()) {

				// The delivery-mode dialog opens only when the last reply set showType to "1";
				// otherwise tapping the row does nothing.
				if (showType.equalsIgnoreCase("1")) {
					DialogDeliveryMethod ddm = new DialogDeliveryMethod(
							mContext);
					ddm.setDeliveryMethodListener(this);
					ddm.show();
				}
			}

			break;
		case R.id.deliveryRelative:
			if (!this.isFinishing()) {
				DialogDeliverybyself self = new DialogDeliverybyself(mContext,
						deliveryBySelf);
				self.setDeliverybyselfListener(this);
				self.show();
			}

			break;
		case R.id.chooseflj:
			// Opens the rebate dialog with the current amount, cap and balance only when the
			// balance is above zero; otherwise a toast reports too little balance.
			if (Float.parseFloat(accountBalance) > 0) {
				if (!this.isFinishing()) {
					DialogFanliCard flj = new DialogFanliCard(mContext, count,
							max_count, accountBalance);
					flj.setFanliListener(this);
					flj.show();
				}
			} else {
				ToastUtils.show(mContext, "帐户余额不足！");
			}
			break;
		case R.id.choosedc:
			// The local lists are seeded from the server lists only when empty, so flags set on an
			// earlier opening survive a reopen.
			if (selfcouponcard_local.isEmpty()) {
				selfcouponcard_local.addAll(selfcouponcard);
			}
			if (unioncouponcard_local.isEmpty()) {
				unioncouponcard_local.addAll(unioncouponcard);
			}
			if (allcouponcard_local.isEmpty()) {
				allcouponcard_local.addAll(allcouponcard);
			}
			
			if (!this.isFinishing()) {
				
			
			dc = new DialogDiscountCoupons(
					mContext, selfcouponcard_local, unioncouponcard_local, allcouponcard_local);
			dc.setDiscountCouponsListener(ConfirmOrderActivity.this);
			dc.show();
			}
			break;
		case R.id.payway:
			if (!this.isFinishing()) {
				DialogPayWay dialogPayWay = new DialogPayWay(mContext, payways);
				dialogPayWay.setListener(this);
				dialogPayWay.show();
			}

			break;
		case R.id.fapiaoxinxi:
			// 选择发票
			Intent intent1 = new Intent(mContext, InvoiceActivity.class);
			intent1.putExtra("invoiceId", this.invoiceId);
			startActivityForResult(intent1, 11);
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in order and stop at the first failure: an address is set; the name is at most 40
	 * as measured by CharacterUtils.length; a pickup point exists in pickup mode; the rebate does
	 * not exceed the balance. After that, a missing payment way is allowed only when the amount to
	 * pay is zero.
	 */
	private void submitOrder() {
		String amount = discountCoupons.getText().toString().trim();// 返利券金额
		String remark = orderFeedback.getText().toString().trim();
		String payPassword = payPwd.getText().toString().trim();
		if (TextUtils.isEmpty(addressId)) {
			ToastUtils.show(mContext, "您还没有选择收件人地址！");
		} else if (CharacterUtils.length(name.getText().toString().trim()) > 40) {
			// A name over the limit opens a dialog whose button reopens the address picker with
			// the same extras and request code as the address row.
			dialog = new Dialog(this, R.style.CustomDialog);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_address_error, null);
			int swidth = view.getWidth();
			int sheight = view.getHeight();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					swidth, sheight);
			lp.width = (int) (swidth * 0.6);
			lp.gravity = Gravity.CENTER_VERTICAL;
			view.setLayoutParams(lp);
			dialog.setContentView(view);
			Button know = (Button) view.findViewById(R.id.call);
			know.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
					Intent intent = new Intent(mContext, MeAddressActivity.class);
					intent.putExtra("flag", "flag");
					intent.putExtra("jumpflag", "confirm");
					startActivityForResult(intent, 9);
				}
			});
			if (!this.isFinishing()) {
				dialog.show();
			}

		} else if (deliverymodeId.equalsIgnoreCase("50100")
				&& TextUtils.isEmpty(byselfId)) {
			ToastUtils.show(mContext, "请选择自提地点！");
		} else if (!TextUtils.isEmpty(amount)
				&& !TextUtils.isEmpty(accountBalance)
				&& Double.parseDouble(amount) > Double
						.parseDouble(accountBalance)) {
			ToastUtils.show(mContext, "您输入的返利券金额大于账户余额！");
			if (!TextUtils.isEmpty(amount) && Double.parseDouble(amount) > 0) {
				if (TextUtils.isEmpty(payPwd.getText().toString())) {
					ToastUtils.show(mContext, "您还没有输入支付密码！");
				}
			}
		} else {// 以上例外情况排除了，接下来判断支付方式
			// The delivery time text is taken only once validation has passed.
			deliveryRemark = tv_order_time.getText().toString().trim();
			if (TextUtils.isEmpty(paywayId)) {
				// With no payment way chosen, the order is still sent when the amount to pay is
				// zero, with an empty payment type. Otherwise the user is told to pick one.
				if (Double.parseDouble(totalPay) == 0) {// 支付金额为0
					if (TextUtils.isEmpty(amount)) {
						amount = "0";
					}

					if (TextUtils.isEmpty(remark)) {
						remark = "";
					}

					if (TextUtils.isEmpty(payPassword)) {
						payPassword = "";
					}

					if (TextUtils.isEmpty(invoiceId)) {
						invoiceId = "";
					}

					Sorder sorder = new Sorder();
					sorder.setAddressid(addressId);
					sorder.setInvoice_id(invoiceId);
					sorder.setType(type);
					sorder.setPayPassword(payPassword);
					sorder.setRemark(remark);
					sorder.setCartId(carId);
					// Sends the coupon ids the server confirmed, not the raw picks.
					sorder.setCouponcard(selectedCouponcard_real);
					sorder.setByselfId(byselfId);
					sorder.setDeliverymodeId(deliverymodeId);
					sorder.setDeliveryRemark(deliveryRemark);
					ConfirmPayWay pw = new ConfirmPayWay();
					pw.setAmount(amount);
					pw.setOther(paywayId);// 支付类型
					sorder.setPayway(pw);
					JSONSerializer sz = new JSONSerializer();
					sz.getPropertyFilters().add(propertyFilter);

					sz.write(sorder);
					RequestVo reqVo = new RequestVo();
					reqVo.requestUrl = "https://shop.example/api/newsubmit/order";
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("data", sz.toString());

					reqVo.reqMap = hm;
					reqVo.parserJson = new SubmitOrderParser();
					getDataFromServer(1, true, reqVo,
							new DataCallback<SubmitOrderSuccess>() {

								@Override
								public void processData(SubmitOrderSuccess result,
										boolean fromCache) {
									if (result != null
											&& result.getParentId() != null) {
										// A successful submit disables and greys the button so the
										// same cart cannot be ordered twice. The success dialog
										// gets this activity as its GetTransNumber and reports
										// back through gettransNum.
										submitOrder.setClickable(false);
										submitOrder
												.setBackgroundResource(R.color.yahui);
										String orderId = result.getParentId();
										String price = result.getPrice();
										DialogSubmitOrderSuccess dialog = new DialogSubmitOrderSuccess(
												mContext, orderId, paywayId,
												price);
										dialog.setTransNum(ConfirmOrderActivity.this);
										dialog.setIntegral(result.getIntegral());
										if (result.getPromotionInfo() != null
												&& !"".equals(result.getPromotionInfo())) {
											dialog.setTips(result.getPromotionInfo());
										}
										if (!ConfirmOrderActivity.this.isFinishing()) {
											dialog.show();
										}

									}
								}
							});
				} else {
					ToastUtils.show(mContext, "您还没有选择支付方式！");
				}
			} else {
				// Same request as the zero-total branch, but with the user's chosen payment way in
				// "other".
				if (TextUtils.isEmpty(amount)) {
					amount = "0";
				}

				if (TextUtils.isEmpty(remark)) {
					remark = "";
				}

				if (TextUtils.isEmpty(payPassword)) {
					payPassword = "";
				}

				if (TextUtils.isEmpty(invoiceId)) {
					invoiceId = "";
				}

				Sorder sorder = new Sorder();
				sorder.setType(type);
				sorder.setAddressid(addressId);
				sorder.setInvoice_id(invoiceId);
				sorder.setPayPassword(payPassword);
				sorder.setRemark(remark);
				sorder.setCartId(carId);
				sorder.setCouponcard(selectedCouponcard_real);
				sorder.setByselfId(byselfId);
				sorder.setDeliverymodeId(deliverymodeId);
				sorder.setDeliveryRemark(deliveryRemark);
				ConfirmPayWay pw = new ConfirmPayWay();
				pw.setAmount(amount);
				pw.setOther(paywayId);// 支付类型
				sorder.setPayway(pw);
				JSONSerializer sz = new JSONSerializer();
				sz.getPropertyFilters().add(propertyFilter);
				sz.write(sorder);
				RequestVo reqVo = new RequestVo();
				reqVo.requestUrl = "https://shop.example/api/newsubmit/order";
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("data", sz.toString());

				reqVo.reqMap = hm;
				reqVo.parserJson = new SubmitOrderParser();
				getDataFromServer(1, true, reqVo,
						new DataCallback<SubmitOrderSuccess>() {

							@Override
							public void processData(SubmitOrderSuccess result,
									boolean fromCache) {
								if (result != null
										&& result.getParentId() != null) {
									submitOrder.setClickable(false);
									submitOrder
											.setBackgroundResource(R.color.yahui);

									String orderId = result.getParentId();
									String price = result.getPrice();
									DialogSubmitOrderSuccess dialog = new DialogSubmitOrderSuccess(
											mContext, orderId, paywayId, price);
									dialog.setTransNum(ConfirmOrderActivity.this);
									dialog.setIntegral(result.getIntegral());
									if (result.getPromotionInfo() != null
											&& !"".equals(result.getPromotionInfo())) {
										dialog.setTips(result.getPromotionInfo());
									}
									if (!ConfirmOrderActivity.this.isFinishing()) {
										dialog.show();
									}

								}
							}
						});
			}
		}
	}

	/**
	 * Called by DialogPayWay with the chosen way's label and id. There is no reload, since the
	 * payment way is sent only on submit.
	 */
	@Override
	public void doExec(String name, String id) {
		paywaytv.setText(name);
		paywayId = id;
	}

	@Override
	public void jump() {

	}

	/**
	 * Shares the activity's products list by reference, so clearing and refilling that list then
	 * calling notifyDataSetChanged redraws the goods.
	 */
	class MyAdapter extends BaseAdapter {
		List<CheckoutProduct> products = new ArrayList<CheckoutProduct>();
		private Context mContext;

		public MyAdapter(Context mContext, List<CheckoutProduct> products) {
			this.mContext = mContext;
			this.products = products;
		}

		@Override
		public int getCount() {
			return products.size() > 0 ? products.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold;
			if (convertView == null) {
				hold = new ViewHold();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.confirm_order_view3_item, null);
				hold.goodsImage = (ImageView) convertView
						.findViewById(R.id.goodsImage);
				hold.goodsName = (TextView) convertView
						.findViewById(R.id.goodsName);
				hold.goodsPrice = (TextView) convertView
						.findViewById(R.id.goodsPrice);
				hold.goodsNum = (TextView) convertView
						.findViewById(R.id.goodsNum);
				hold.nameLine = (LinearLayout) convertView
						.findViewById(R.id.nameLine);
				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}

			FinalBitmap.create(mContext).display(hold.goodsImage,
					products.get(position).getPic());
			hold.goodsName.setText(products.get(position).getName());
			hold.goodsPrice.setText(products.get(position).getPrice());
			hold.goodsNum.setText(products.get(position).getNumber());
			// The seller header line is shown only on the first row of each run of the same seller
			// id. For example, sellers [a, a, b] give visible, gone, visible. This relies on the
			// reply grouping products by seller.
			if (position > 0) {
				if (products.get(position).getSellerid()
						.equals(products.get(position - 1).getSellerid())) {
					hold.nameLine.setVisibility(View.GONE);
				} else {
					hold.nameLine.setVisibility(View.VISIBLE);
				}
			} else {
				hold.nameLine.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHold {
			ImageView goodsImage;
			TextView goodsName, goodsPrice, goodsNum;
			LinearLayout nameLine;
		}
	}

	/**
	 * Lists key/value pairs from Temp items in two text views per row. Its list starts empty, and
	 * getItem returns null.
	 */
	class GoodsInfoAdapter extends BaseAdapter {
		private Context mContext;
		List<Temp> list = new ArrayList<Temp>();

		public GoodsInfoAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item;
			if (convertView == null) {
				item = new Item();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.confirm_order_view3_item2, null);
				item.goodsInfo = (TextView) convertView
						.findViewById(R.id.goodsInfo);
				item.value = (TextView) convertView.findViewById(R.id.value);
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}
			item.goodsInfo.setText(list.get(position).getKey());
			item.value.setText(list.get(position).getValue());
			return convertView;
		}

		class Item {
			TextView goodsInfo, value;
		}
	}

	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static ConfirmOrderActivity con;

	/**
	 * Called by the success dialog. The currency sign is removed, and the same pay id is passed as
	 * both the old and the new payment mode.
	 */
	@Override
	public void gettransNum(String payId, String orderId, String price) {
		String temp = price.replace("￥", "");
		getPaySign(payId, payId, temp, orderId);
	}

	/**
	 * Asks the pay service for a payment record for the order, then routes by the new mode. WeChat
	 * modes go to toWeChatPay, Alipay modes to aliPay, and any other mode shows an unsupported
	 * toast. A null reply or a missing payrecId does nothing.
	 */
	private void getPaySign(String oldPayId, final String newPayId,
			final String price, final String orderId) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = "http://shop.example/api/ndspay";
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("oldpaymodeid", oldPayId);
		hashmap.put("newpaymodeid", newPayId);
		hashmap.put("parentid", orderId);// 订单id
		String temp = price.replace("￥", "");
		hashmap.put("price", temp);
		vo.reqMap = hashmap;
		vo.parserJson = new PayTransNumberParser();
		getDataFromServer(1, true, vo, new DataCallback<PayTransNumber>() {
			@Override
			public void processData(PayTransNumber result, boolean fromCache) {
				if (result != null && result.getPayrecId() != null) {
					if (PayMode.OFFLINE_WECHAT.equals(newPayId)
							|| PayMode.WECHAT.equals(newPayId)) {// 微信安卓端支付
						toWeChatPay(result, orderId, price);
					} else if (PayMode.OFFLINE_ALI.equals(newPayId)
							|| PayMode.ALI.equals(newPayId)) {// 支付宝
						aliPay(result, orderId, price);
					} else {
						ToastUtil.show(mContext, "不支持该支付方式");
					}

				}
			}

		});

	}

	/**
	 * The payment record id is sent as the orderId extra and the shop order id as orderId1,
	 * together with the price and the server's sign.
	 */
	private void aliPay(PayTransNumber result, String orderId, String price) {
		String payrecId = result.getPayrecId();
		String sign = result.getSign();
		if (TextUtils.isEmpty(payrecId)) {
			ToastUtils.show(mContext, "交易流水号获取失败！");
		} else {
			Intent intent = new Intent(mContext, PayDemoActivity.class);
			intent.putExtra("orderId", payrecId);
			intent.putExtra("orderId1", orderId);
			intent.putExtra("orderValue", price);
			intent.putExtra("sign", sign);
			startActivity(intent);
		}
	}

	/**
	 * Starts the UPPay flow with the bank order id; an empty id only shows a toast.
	 */
	private void upPay(PayTransNumber result, String orderId, String price) {
		String tn = result.getBankOrderId();
		if (TextUtils.isEmpty(tn)) {
			ToastUtils.show(mContext, "交易流水号获取失败！");
		} else {
			UPPay.uppay(this, tn);
		}
	}

	/**
	 * Passes the whole PayTransNumber as an extra, so that type must stay Serializable or
	 * Parcelable.
	 */
	private void toWeChatPay(PayTransNumber result, String orderId, String price) {
		Intent intent = new Intent(mContext, WeChatPay.class);
		intent.putExtra("wechatpay", result);
		startActivity(intent);
	}

	/**
	 * Merges the coupon dialog's choice into ids, then reloads. Type 2 removes inid, or clears
	 * everything when inid is empty or at most one id is held. Non-empty group ids are then
	 * appended. For example, ids [s1, u1], type 2, inid "u1" and no new ids leave [s1]. An empty
	 * result marks a cancel, so the reply resets the dialog lists.
	 */
	@Override
	public void couponsData(String ids_self, String ids_union, String ids_all, boolean isShow,
			String inid, int type) {
		if (type == 2) {
			if (ids.size() > 1) {
				if (inid.equals("")) {
					ids = new ArrayList<String>();
				} else {
					ids.remove(inid);
				}
			} else {
				ids = new ArrayList<String>();
			}
		}
		
		if (!TextUtils.isEmpty(ids_self)) {
			ids.add(ids_self);
		}
		if (!TextUtils.isEmpty(ids_union)) {
			ids.add(ids_union);
		}
		if (!TextUtils.isEmpty(ids_all)) {
			ids.add(ids_all);
		}
		this.isShow = isShow;
		if (ids.size() == 0) {
			isClickedCancel = true;
		} else {
			isClickedCancel = false;
		}

		StringBuffer sb = new StringBuffer();
		for (String id : ids) {
			sb.append(id).append(",");
		}

		// Copied into selectedCouponcard because initOrderInfo serializes that list, not ids.
		selectedCouponcard.clear();
		selectedCouponcard.addAll(ids);
		initOrderInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning from a cart launch sets the main screen's tab to 2.
		if (keyCode == KeyEvent.KEYCODE_BACK && flag.equals("shopcar")) {
			MainActivity.currentTab = 2;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the product list is empty, which covers the first load and any reply
		// that left no products.
		if (products.isEmpty()) {
			initOrderInfo();
		} else {
			submitOrder.isClickable();
		}

	}

	/**
	 * A new delivery mode clears the pickup point and the payment way, since both depend on the
	 * mode. The pickup row shows only for the pickup mode. The reload then refills the first
	 * pickup point and resets the payment way.
	 */
	@Override
	public void deliveryMethod(String name, String id) {
		deliveryMethodtv.setText(name);
		deliverymodeId = id;
		byselfId = "";
		deliverytv.setText("请选择");
		if (id.equalsIgnoreCase("50100")) {
			deliveryRelative.setVisibility(View.VISIBLE);
		} else {
			deliveryRelative.setVisibility(View.GONE);
		}
		paywaytv.setText("");
		paywayId = "";
		initOrderInfo();
	}

	/**
	 * Stores the chosen pickup point and reloads, because the pickup fee hint and totals can
	 * change.
	 */
	@Override
	public void Deliverybyself(String name, String id) {
		deliverytv.setText(name);
		byselfId = id;
		initOrderInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with register() in onCreate.
		unregisterReceiver(refreshView);

		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Listens for the refreshAddress action while the activity exists.
	 */
	private void register() {
		refreshView = new RefreshView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshAddress");
		registerReceiver(refreshView, filter);
	}

	class RefreshView extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast resets the delivery mode to pickup but keeps byselfId, unlike an
			// address result, and then reloads.
			if (intent.getAction().equalsIgnoreCase("refreshAddress")) {
				// 来店自提
				deliveryMethodtv.setText("来店自提");
				deliverymodeId = "50100";
				deliveryRelative.setVisibility(View.VISIBLE);
				deliveryLinearMsg.setVisibility(View.GONE);

				initOrderInfo();

			}
		}
	}

	/**
	 * The rebate dialog's amount is written to discountCoupons before reloading, because
	 * initOrderInfo reads the amount back from that view.
	 */
	@Override
	public void doExecfinli(String name) {
		discountCoupons.setText(name);
		initOrderInfo();

	}

	@Override
	public void jumpinli() {

	}
}
