/*
 * Confirms and submits a group-buy purchase. The product id, name, prices, stock and type come
 * from the launching intent. Type "1" shows a form with recipient, phone and address, and any
 * other type shows a phone-only form. The plus and minus buttons keep the quantity between 1 and
 * the stock and recompute the total. A physical order goes on to the payment screen after
 * submission, while a non-physical order shows a DialogTGSubmitOrder whose buttons call back into
 * tgSubmitOrder. A receiver registered in onCreate and unregistered in onDestroy shows a
 * processing dialog when a "groupOrderDetail" broadcast arrives.
 */
package com.brarorex.pf.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brarorex.pf.R;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.TGOrderDetailParser;
import com.brarorex.pf.parse.TGSubmitOrderParser;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.TGOrderDetail;
import com.brarorex.pf.vo.TGSubmitOrder;
import com.brarorex.pf.vo.TGSubmitOrderParam;
import com.brarorex.pf.widget.DialogTGSubmitOrder;

import java.util.HashMap;

/**
 * 团豆商品确认订单
 *
 */
public class TuanGouOrderConfirmActivity extends BaseActivity implements View.OnClickListener,DialogTGSubmitOrder.TgSubmitOrderListener{

	private Context mContext;
	private Button back;
	private TextView title;
	private Button rightBtn;
	private Button jian;
	private Button jia;
	private Button submit;
	private Button otherSubmit;
	private Button selectAddress;  //选择地址
	private TextView productName;  //商品名称
	private TextView productOldPrice; // 原价
	private TextView productPrice; //现价
	private TextView totalPrice;  //总价
	private TextView productNumber;//商品数量
	private EditText consignee;  //收件人
	private EditText phone;  //手机号
	private EditText otherPhone;  //非实物手机号
	private EditText address;   //收件地址
	private EditText message; //留言
	private EditText otherMessage; //非实物留言
	private String proId;
	private String proName;
	private String oldPrice;
	private String price;
	/**
	 * Upper limit for the quantity; the plus button parses it as an int on each press.
	 */
	private String proNum;
	/**
	 * "1" selects the form with recipient and address. Any other value, null included, selects the
	 * phone-only form.
	 */
	private String proType;
	/**
	 * These four fields hold the last submitted form values, so the submit callback can forward
	 * them to the payment screen.
	 */
	private String sjrStr;
	private String phoneNoStr;
	private String addressStr;
	private String messageStr;
	private TextView zonge;
	private View shiwu;
	private View feishiwu;
	private TextView yuanjiatv;
	private TextView xianjiatv;
	/**
	 * Set only after a successful non-physical submission, and read when the dialog's detail
	 * button is pressed.
	 */
	private String orderId;
	RetryRequest retryRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuangou_order_confirm);
		mContext = this;
		// Registered before anything else, so the receiver is active for the whole lifetime;
		// onDestroy unregisters it.
		register();
		proId = getIntent().getStringExtra("proId");
		proName = getIntent().getStringExtra("proName");
		oldPrice = getIntent().getStringExtra("oldPrice");
		price = getIntent().getStringExtra("price");
		proNum = getIntent().getStringExtra("proNum");
		proType = getIntent().getStringExtra("proType");
		initView();
	}

	private void initView(){
		zonge = (TextView) findViewById(R.id.zonge);
		yuanjiatv = (TextView) findViewById(R.id.yuanjiatv);
		xianjiatv = (TextView) findViewById(R.id.xianjiatv);

		selectAddress = (Button) findViewById(R.id.selectAddress);
		selectAddress.setOnClickListener(this);
		jia= (Button) findViewById(R.id.jia);
		jia.setOnClickListener(this);
		jian = (Button) findViewById(R.id.jian);
		jian.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.INVISIBLE);

		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.dingdanxinxiqueren));

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);

		otherSubmit = (Button) findViewById(R.id.otherSubmit);
		otherSubmit.setOnClickListener(this);

		productName = (TextView) findViewById(R.id.productName);
		productName.setText(proName);

		productOldPrice = (TextView) findViewById(R.id.productOldPrice);
		// setFlags replaces every paint flag, so anti-aliasing is set again together with the
		// strike-through for the original price.
		productOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		productPrice = (TextView) findViewById(R.id.productPrice);

		totalPrice = (TextView) findViewById(R.id.totalPrice);

		productNumber = (TextView) findViewById(R.id.productNumber);

		consignee = (EditText) findViewById(R.id.consignee);

		phone = (EditText) findViewById(R.id.phone);

		otherPhone = (EditText) findViewById(R.id.otherPhone);

		address = (EditText) findViewById(R.id.address);

		message = (EditText) findViewById(R.id.message);

		otherMessage = (EditText) findViewById(R.id.otherMessage);

		shiwu= findViewById(R.id.shiwu);
		feishiwu = findViewById(R.id.feishiwu);

		// For a physical product the total starts at the current price for quantity 1. Otherwise
		// the in-store price comes from oldPrice.
		if("1".equals(proType)){
			shiwu.setVisibility(View.VISIBLE);
			feishiwu.setVisibility(View.GONE);

			yuanjiatv.setVisibility(View.VISIBLE);
			productOldPrice.setVisibility(View.VISIBLE);
			xianjiatv.setText("现价");
			zonge.setText("应付金额:");

			productOldPrice.setText("￥"+oldPrice);
			productPrice.setText("￥"+price);
			totalPrice.setText("￥"+price);
		}else{
			shiwu.setVisibility(View.GONE);
			feishiwu.setVisibility(View.VISIBLE);

			yuanjiatv.setVisibility(View.GONE);
			productOldPrice.setVisibility(View.GONE);
			xianjiatv.setText("到店价");
			zonge.setText("到店应付总额:");

			productOldPrice.setText("￥"+oldPrice);

			// A price that parses to zero is shown as the fixed text, so "0.00" displays as "￥ 0".
			if(Float.parseFloat(oldPrice) == 0){
				productPrice.setText("￥ 0");
			}else {
				productPrice.setText("￥" + oldPrice);
			}

			totalPrice.setText("￥"+oldPrice);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.submit:
				entityOrder();
				break;
			case R.id.jian:
				// The quantity is kept only in this TextView and is read back from it on each
				// press.
				int num = Integer.parseInt(productNumber.getText().toString());
				// The quantity never goes below 1.
				if(num > 1){
					productNumber.setText(String.valueOf(num-1));
					float total = 0;
					if("1".equalsIgnoreCase(proType)){
						// The total is the unit price times the new quantity. For example, at
						// price "9.9", pressing minus on 3 gives 2 × 9.9 = 19.8.
						total = (float)((num-1) * Double.parseDouble(price));
					}else{
						total = (float)((num-1) * Double.parseDouble(oldPrice));
					}

					totalPrice.setText("￥"+String.valueOf(total));
				}
				break;
			case R.id.jia:
				int number = Integer.parseInt(productNumber.getText().toString());
				// The quantity is capped at proNum: with proNum "5" and 5 shown, the press is
				// ignored.
				if(number < Integer.parseInt(proNum)){
					productNumber.setText(String.valueOf(number+1));
					float total1 = 0;
					if("1".equalsIgnoreCase(proType)){
						total1 = (float)((number+1) * Double.parseDouble(price));
					}else{
						total1 = (float)((number+1) * Double.parseDouble(oldPrice));
					}
					totalPrice.setText("￥"+String.valueOf(total1));
				}
				break;
			case R.id.otherSubmit:
				abstractOrder();
				break;
			case R.id.selectAddress:
				// The address picker needs a login. Otherwise the login screen opens, and it
				// returns no result here.
				if(NetUtil.isLogin(mContext)){
					Intent intent = new Intent(mContext,MeAddressActivity.class);
					intent.putExtra("jumpflag", "confirm");
					intent.putExtra("flag", "flag");
					// Only resultCode 10 counts in onActivityResult; the request code 9 is not
					// checked there.
					startActivityForResult(intent, 9);
				}else{
					Intent intent = new Intent(mContext,LoginActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned "detail" extra fills the address field; any other result or a missing extra
		// leaves it unchanged.
		if(data!=null&&resultCode==10){
			String str1=data.getStringExtra("detail");	//返回的详细地址
			if(str1!=null){
				address.setText(str1);
			}
		}
	}

	/**
	 * 提交实物订单
	 */
	private void entityOrder(){// 提交操作
		// Stored in fields rather than locals so that the asynchronous callback can pass them on.
		sjrStr = consignee.getText().toString().trim();
		phoneNoStr = phone.getText().toString().trim();
		addressStr = address.getText().toString().trim();
		messageStr =message.getText().toString().trim();

		// Checks run in order: recipient, phone present, phone format, then address. The first
		// failure shows a toast and stops; the message is optional.
		if (TextUtils.isEmpty(sjrStr)) {
			ToastUtils.show(mContext, "您还没有填写收件人！");
			return;
		}
		if (TextUtils.isEmpty(phoneNoStr)) {
			ToastUtils.show(mContext, "您还没有填写手机号！");
			return;
		}
		if(!CommonUtil.isValidMobiNumber(phoneNoStr)){
			ToastUtils.show(mContext, "您填写手机号码格式不正确！");
			return;
		}
		if (TextUtils.isEmpty(addressStr)) {
			ToastUtils.show(mContext, "您还没有填写收件地址！");
			return;
		}

		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://api.shop.example/api/submit/tuan";

		TGSubmitOrderParam entity = new TGSubmitOrderParam();

		entity.setProductid(proId);// 商品ID
		// The quantity is sent as the displayed text.
		entity.setAmount(productNumber.getText().toString());// 商品数量
		entity.setReceivername(sjrStr);// 收件人
		entity.setReceiveraddress(addressStr);// 收件地址
		entity.setReceiverphone(phoneNoStr);// 收件人手机
		entity.setIsRealProduct(proType);// 商品类型

		// A blank message is left unset on the entity.
		if(!TextUtils.isEmpty(messageStr)){
			entity.setReceiverMassage(messageStr);//留言
		}


		// 装入集合
		HashMap<String, String> hm = new HashMap<String, String>();
		// The whole entity goes as JSON in a single "data" form field.
		hm.put("data", JSON.toJSONString(entity));
		reqVo.reqMap = hm;

		reqVo.parserJson = new TGSubmitOrderParser();
		getDataFromServer(1, true, reqVo, new DataCallback<TGSubmitOrder>() {

			@Override
			public void processData(TGSubmitOrder result, boolean paserError) {
				// A statuscode of 0 means success. The screen then passes the form values and the
				// server's order id to the payment screen and finishes, so back does not return
				// here. A non-zero code shows the server's message; a null result shows nothing.
				if (result != null && result.getStatuscode() == 0) {
					ToastUtils.show(mContext, result.getMessage());

					Intent intent = new Intent(mContext,TuanGouPaymentMethodActivity.class);
					intent.putExtra("proName",proName);
					intent.putExtra("oldPrice",oldPrice);
					intent.putExtra("price",price);
					intent.putExtra("proNum",productNumber.getText().toString());
					intent.putExtra("proType",proType);
					intent.putExtra("sjrStr",sjrStr);
					intent.putExtra("phoneNo",phoneNoStr);
					intent.putExtra("address",addressStr);
					intent.putExtra("message",messageStr);
					intent.putExtra("orderId",result.getOrderid());
					startActivity(intent);
					finish();
				}else if (result != null) {
					ToastUtils.show(mContext, result.getMessage());
				}
			}
		});
	}

	/**
	 * 提交非实物订单
	 */
	private void abstractOrder() {
		// Reads from the phone-only form's own fields and reuses the same stored fields.
		phoneNoStr = otherPhone.getText().toString().trim();
		messageStr = otherMessage.getText().toString().trim();

		// The order is submitted only when a phone number is present and passes the format check.
		if (TextUtils.isEmpty(phoneNoStr)) {
			ToastUtils.show(mContext, "您还没有填写手机号！");
		} else if (!CommonUtil.isValidMobiNumber(phoneNoStr)) {
			ToastUtils.show(mContext, "您填写手机号码格式不正确！");
		} else {

			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://api.shop.example/api/submit/tuan";

			TGSubmitOrderParam entity = new TGSubmitOrderParam();

			entity.setProductid(proId);// 商品ID
			entity.setAmount(productNumber.getText().toString());// 商品数量
			entity.setReceiverphone(phoneNoStr);// 收件人手机
			// No recipient or address is set for this product type.
			entity.setIsRealProduct(proType);// 商品类型

			if (!TextUtils.isEmpty(messageStr)) {
				entity.setReceiverMassage(messageStr);// 留言
			}

			// 装入集合
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("data", JSON.toJSONString(entity));
			reqVo.reqMap = hm;

			reqVo.parserJson = new TGSubmitOrderParser();
			getDataFromServer(1, true, reqVo, new DataCallback<TGSubmitOrder>() {

				@Override
				public void processData(TGSubmitOrder result, boolean paserError) {

					if (result != null && result.getStatuscode() == 0) {
						// Kept so that the dialog's detail button can fetch this order.
						orderId = result.getOrderid();
						DialogTGSubmitOrder dialogTg = new DialogTGSubmitOrder(mContext,"",true);
						dialogTg.setTgSubmitOrderListener(TuanGouOrderConfirmActivity.this);
						dialogTg.show();
					} else if (result != null) {
						ToastUtils.show(mContext, result.getMessage());
					}
				}
			});
		}
	}

	@Override
	public void tgSubmitOrder(View view) {
		// The sure and buy buttons both broadcast "goOnBuy" and open MainActivity. The detail
		// button fetches the order's details.
		switch (view.getId()) {
			case R.id.sure:
				Intent it = new Intent("goOnBuy");
				sendBroadcast(it);

				Intent intent3 = new Intent(mContext,MainActivity.class);
				startActivity(intent3);
				break;
			case R.id.detail:
				// orderId is empty unless a non-physical submission has succeeded, so the detail
				// button has nothing to fetch.
				if (TextUtils.isEmpty(orderId)) {
					ToastUtils.show(mContext,"获取订单id失败！");
					return;
				}
				getOrderDetail(orderId);
				break;
			case R.id.buy:
				Intent it2 = new Intent("goOnBuy");
				sendBroadcast(it2);

				Intent intent2 = new Intent(mContext,MainActivity.class);
				startActivity(intent2);
				break;
			default:
				break;
		}
	}

	private void register(){
		retryRequest = new RetryRequest();
		IntentFilter filter = new IntentFilter();
		filter.addAction("groupOrderDetail");
		registerReceiver(retryRequest,filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(retryRequest);
	}

	/**
	 * 获取订单详情后跳转到订单详情页
	 * @param id 订单id
	 */
	private void getOrderDetail(String id){
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://api.shop.example/api/tuan/order/detail?gid="+id;
		reqVo.parserJson = new TGOrderDetailParser();
		getDataFromServer(0, true, reqVo, new DataCallback<TGOrderDetail>() {
			@Override
			public void processData(TGOrderDetail order, boolean paserError) {
				// The detail screen is opened with the id whenever this callback runs, whatever
				// order or parse flag it receives.
				Intent intent = new Intent(mContext,TuanGouOrderDetailActivity.class);
				intent.putExtra("orderId",id);
				startActivity(intent);
			}
		});
	}
	class RetryRequest extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The same dialog opens with a processing message, and its buttons also call back into
			// tgSubmitOrder.
			if(intent.getAction().equalsIgnoreCase("groupOrderDetail")){
				String msg = "订单正在处理中，请稍后查看...";
				DialogTGSubmitOrder dialogTg = new DialogTGSubmitOrder(mContext,msg,false);
				dialogTg.setTgSubmitOrderListener(TuanGouOrderConfirmActivity.this);
				dialogTg.show();
			}
		}
	}
}
