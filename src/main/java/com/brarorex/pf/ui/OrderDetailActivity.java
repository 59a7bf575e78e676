/*
 * Shows one order's details, loaded from the server for the id passed in the "orderId" intent
 * extra, and lets the user pay, cancel, leave feedback, call, or fold the transaction-detail
 * panel. The flow is onCreate, then initView, then getOrderDetailInfo, whose callback fills the
 * text views, refills the lists behind two adapters and enables or disables the pay and cancel
 * buttons. Those buttons follow the server's flags and whether the order id appears in the shared
 * Constant.list. Paying either uses a stored trans number directly or first asks the server for
 * one, chosen by payModeId. Cancelling reloads the detail, onResume re-applies the pay-button
 * state, and onActivityResult reports the pay result in a dialog.
 */
package com.brarorex.pf.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.alipay.PayDemoActivity;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.OrderDetailParser;
import com.brarorex.pf.parse.PayTransNumberParser;
import com.brarorex.pf.pay.UPPay;
import com.brarorex.pf.util.Constant;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Logistics;
import com.brarorex.pf.vo.OrderDetail;
import com.brarorex.pf.vo.OrderdetailInfo;
import com.brarorex.pf.vo.OrderdetailProduct;
import com.brarorex.pf.vo.PayTransNumber;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.widget.DialogCallPhone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout backBtn;
	private TextView title;

	private Context mContext;

	private LinearLayout jiaoyixiangqing;
	private RelativeLayout expand; //展开交易详情
	private ImageView arrow;
	
	private Button callphone,cancelOrder;
	private Button orderFeedback;

	private ListView goodsListview;
	private GoodsAdapter goodsAdapter;
	/**
	 * GoodsAdapter holds this same list object, so the load callback changes it in place and then
	 * notifies the adapter instead of assigning a new list.
	 */
	private List<OrderdetailProduct>list = new ArrayList<OrderdetailProduct>();

	private TextView address,consignee,phone,orderNo,orderCreate,sendtime,payway,orderState,orderPrivilege,totalPrice;
	private TextView remarkMsg;
	private String orderId;

	private LinearLayout fptt,fpnr;
	private TextView ititle,icontext;
	
	private Button pay;
	/**
	 * These are filled from the detail response and read by the pay click; price keeps its old
	 * value when a response has no order info.
	 */
	private String payModeId,transNumber,price;
	
	/**
	 * The order id as returned by the server, sent as "orderid" in pay requests; orderId is the
	 * one from the intent and is used for the reload, cancel, feedback and Constant.list checks.
	 */
	private String mOrderId;
	
	private ListView timelineListview;
	private TimeLineAdapter timeLineAdapter;
	private List<Logistics>logisticsList = new ArrayList<Logistics>();
	/**
	 * The last detail response, reused by onResume to rebuild the pay-button state; it stays null
	 * until the first response arrives.
	 */
	private OrderDetail tempOrderDetail;

	private LinearLayout rel_order_msg;
	private TextView txt_order_msg;
	
	/**
	 * Static reference set to the most recently created instance in onCreate.
	 */
	public static OrderDetailActivity orederDetail = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		mContext = this;
		orederDetail = this;
		// If the extra is absent, orderId stays null, and string concatenation then puts the text
		// "null" into the request URL.
		if(getIntent() != null) {
			orderId = getIntent().getStringExtra("orderId");
		}
		initView();
	}

	private void initView() {
		rel_order_msg = (LinearLayout) findViewById(R.id.rel_order_msg);
		txt_order_msg = (TextView) findViewById(R.id.txt_order_msg);
		remarkMsg = (TextView)findViewById(R.id.remarkMsg);

		ititle = (TextView)findViewById(R.id.ititle);
		icontext = (TextView)findViewById(R.id.icontext);
		callphone = (Button)findViewById(R.id.callphone);
		callphone.setOnClickListener(this);
		orderFeedback = (Button)findViewById(R.id.orderFeedback);
		orderFeedback.setOnClickListener(this);
		arrow = (ImageView)findViewById(R.id.arrow);
		address = (TextView)findViewById(R.id.address);
		consignee = (TextView)findViewById(R.id.consignee);
		phone = (TextView)findViewById(R.id.phone);
		orderCreate = (TextView)findViewById(R.id.orderCreate);
		sendtime = (TextView)findViewById(R.id.sendtime);
		payway = (TextView)findViewById(R.id.payway);
		backBtn = (RelativeLayout) findViewById(R.id.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.dingdanxiangqing));

		fptt = (LinearLayout)findViewById(R.id.fptt);
		fpnr = (LinearLayout)findViewById(R.id.fpnr);

		goodsListview = (ListView)findViewById(R.id.goodsListview);

		timelineListview = (ListView)findViewById(R.id.timelineListview);
		timeLineAdapter = new TimeLineAdapter(logisticsList);
		timelineListview.setAdapter(timeLineAdapter);

		orderNo = (TextView)findViewById(R.id.orderNo);
		orderState = (TextView)findViewById(R.id.orderState);

		goodsListview = (ListView)findViewById(R.id.goodsListview);
		goodsAdapter = new GoodsAdapter(list);
		goodsListview.setAdapter(goodsAdapter);

		orderPrivilege = (TextView)findViewById(R.id.orderPrivilege);
		totalPrice = (TextView)findViewById(R.id.totalPrice);

		jiaoyixiangqing = (LinearLayout)findViewById(R.id.jiaoyixiangqing);

		// The panel starts visible, so the first tap on expand hides it.
		jiaoyixiangqing.setVisibility(View.VISIBLE);
		expand = (RelativeLayout)findViewById(R.id.expand);
		expand.setOnClickListener(this);
		pay = (Button)findViewById(R.id.pay);
		pay.setOnClickListener(this);
		cancelOrder = (Button)findViewById(R.id.cancelOrder);
		cancelOrder.setOnClickListener(this);
		// The request starts last because its callback writes into the views and adapters created
		// above.
		getOrderDetailInfo();
	}

	private void getOrderDetailInfo(){
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "https://shop.example/api/jointorder/info?oid=" + orderId;
		reqVo.parserJson = new OrderDetailParser();
		getDataFromServer(0, true, reqVo, new DataCallback<OrderDetail>() {
			@Override
			public void processData(OrderDetail paramObject, boolean paramBoolean) {
				// Stored before the null check, so a null response clears the cached detail and
				// onResume then leaves the pay button alone.
				tempOrderDetail = paramObject;
				if(paramObject != null) {
					mOrderId = paramObject.getOrderid();
					payModeId = paramObject.getPaymodeid();
					transNumber = paramObject.getTransNumber();
					//订单总金额，在调起支付时要用
					price = paramObject.getOrderdetail_info() != null ? paramObject.getOrderdetail_info().getOrder_amount() : price;
					sendtime.setText(paramObject.getDeliveryRemark());
					if(paramObject.getOrderdetail_info() != null) {
						OrderdetailInfo info = paramObject.getOrderdetail_info();
						if(info.getOrder_aliascode() != null) {
							orderNo.setText(info.getOrder_aliascode());
						}
						if(info.getOrder_creattime() != null) {
							orderCreate.setText(info.getOrder_creattime());
						}
						if(info.getOrder_paymode() != null) {
							payway.setText(info.getOrder_paymode());
						}
						if(info.getOrder_status() != null) {
							orderState.setText(info.getOrder_status());
						}
						if(info.getRemark_msg() != null) {
							remarkMsg.setText(info.getRemark_msg());
						}
					}
					if(paramObject.getOrderdetail_productlist() != null) {
						// Clearing and refilling the shared list keeps the adapter's reference
						// valid; a response without a product list leaves the previous rows on
						// screen.
						list.clear();
						list.addAll(paramObject.getOrderdetail_productlist());
						goodsAdapter.notifyDataSetChanged();
					}
					if(paramObject.getOrderdetail_statistics() != null) {
						// The discount is shown with a leading minus and the total with a yuan
						// sign, e.g. values "5.00" and "128.00" show as "-5.00" and "￥128.00".
						orderPrivilege.setText("-" + paramObject.getOrderdetail_statistics().getOrder_privilege().getValue());
						totalPrice.setText("￥" + paramObject.getOrderdetail_statistics().getPro_total_price().getValue());
					}
					if(paramObject.getOrderdetail_receiveinfo() != null) {
						address.setText(paramObject.getOrderdetail_receiveinfo().getAddress());
						consignee.setText(paramObject.getOrderdetail_receiveinfo().getName());
						phone.setText(paramObject.getOrderdetail_receiveinfo().getPhone());
					}
					// These branches only ever set GONE, so an invoice section hidden by one load
					// stays hidden even if a later reload carries text for it.
					if(!TextUtils.isEmpty(paramObject.getInvoice_title())) {
						ititle.setText(paramObject.getInvoice_title());
					} else {
						fptt.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(paramObject.getInvoice_context())) {
						icontext.setText(paramObject.getInvoice_context());
					} else {
						fpnr.setVisibility(View.GONE);
					}
					// An order id in Constant.list disables paying regardless of the server flag;
					// otherwise any pay_button value other than "false" enables it.
					if(Constant.list.contains(orderId)) {
						pay.setClickable(false);
						pay.setBackgroundResource(R.drawable.quehuo);
						// The id is dropped from the shared list once the server itself reports
						// pay_button "false", so later checks rely on the server flag alone.
						if(paramObject.getPay_button().equals("false") && Constant.list.contains(orderId)){
							Constant.list.remove(orderId);
						}
					} else if(paramObject.getPay_button().equals("false")) {
						pay.setClickable(false);
						pay.setBackgroundResource(R.drawable.quehuo);
					} else {
						pay.setClickable(true);
						pay.setBackgroundResource(R.drawable.add_to_shopcar);
					}
					// Same rule for cancelling: only the exact string "false" disables the button.
					if(paramObject.getCancel_button().equals("false")) {
						cancelOrder.setClickable(false);
						cancelOrder.setBackgroundResource(R.drawable.quehuo);
					} else {
						cancelOrder.setClickable(true);
						cancelOrder.setBackgroundResource(R.drawable.add_to_shopcar);
					}
					if(paramObject.getLogistics() != null) {
						logisticsList.clear();
						logisticsList.addAll(paramObject.getLogistics());
						timeLineAdapter.notifyDataSetChanged();
					}
					// The message banner is shown only for a non-empty message and hidden
					// otherwise, so it tracks each reload.
					if (TextUtils.isEmpty(paramObject.getMessage())) {
						rel_order_msg.setVisibility(View.GONE);
					} else {
						rel_order_msg.setVisibility(View.VISIBLE);
						txt_order_msg.setText(paramObject.getMessage());
					}
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the load callback's pay-button rule against the cached detail, so returning to
		// this screen reflects changes to Constant.list made while it was in the background.
		if(tempOrderDetail != null) {
			if(Constant.list.contains(orderId)) {
				pay.setClickable(false);
				pay.setBackgroundResource(R.drawable.quehuo);
				if(tempOrderDetail.getPay_button().equals("false") && Constant.list.contains(orderId)){
					Constant.list.remove(orderId);
				}
			} else if(tempOrderDetail.getPay_button().equals("false")) {
				pay.setClickable(false);
				pay.setBackgroundResource(R.drawable.quehuo);
			} else {
				pay.setClickable(true);
				pay.setBackgroundResource(R.drawable.add_to_shopcar);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.orderFeedback:
			Intent intent = new Intent(mContext, OrderFeedbackActivity.class);
			intent.putExtra("oid", orderId);
			intent.putExtra("orderNo", orderNo.getText().toString());
			startActivity(intent);
			break;
		case R.id.pay://支付
			// A trans number that came with the order detail is handed to UPPay directly, with no
			// extra request.
			if(!TextUtils.isEmpty(transNumber)) {
				UPPay.uppay(this, transNumber);
			} else {
				if("51000".equals(payModeId)) { //银联
					RequestVo vo = new RequestVo();
					vo.requestUrl = "https://shop.example/api/newPay";
					HashMap<String, String>hashmap = new HashMap<String, String>();
					hashmap.put("paymodeid", payModeId);
					hashmap.put("orderid", mOrderId);
					// The currency sign is stripped before sending, e.g. price "￥128.00" is sent
					// as "128.00".
					String temp = price.replace("￥", "");
					hashmap.put("price", temp);
					vo.reqMap = hashmap;
					vo.parserJson = new PayTransNumberParser();
					getDataFromServer(1, true, vo, new DataCallback<PayTransNumber>() {
						@Override
						public void processData(PayTransNumber paramObject, boolean paramBoolean) {
							if(paramObject != null && paramObject.getBankOrderId() != null) {
								String tn = paramObject.getBankOrderId();
								// A null bank order id does nothing at all; only an empty one
								// shows the failure toast.
								if( TextUtils.isEmpty(tn)){
									ToastUtils.show(mContext, "交易流水号获取失败！");
								} else {
									UPPay.uppay(OrderDetailActivity.this, tn);
								}
							}
						}
					});
				} else if("200".equals(payModeId)) {
					// Sends the same request as the branch above, but this response is read for
					// payrecId and sign and goes to PayDemoActivity instead of UPPay.
					RequestVo vo = new RequestVo();
					vo.requestUrl = "https://shop.example/api/newPay";
					HashMap<String, String>hashmap = new HashMap<String, String>();
					hashmap.put("paymodeid", payModeId);
					hashmap.put("orderid", mOrderId);
					String temp = price.replace("￥", "");
					hashmap.put("price", temp);
					vo.reqMap = hashmap;
					vo.parserJson = new PayTransNumberParser();
					getDataFromServer(1, true, vo, new DataCallback<PayTransNumber>() {
						@Override
						public void processData(PayTransNumber paramObject, boolean paramBoolean) {
							if(paramObject != null && paramObject.getPayrecId() != null) {
								String payrecId = paramObject.getPayrecId();
								String sign = paramObject.getSign();
								if( TextUtils.isEmpty(payrecId)){
									ToastUtils.show(mContext, "交易流水号获取失败！");
								} else {
									// The new activity receives the pay record id as "orderId",
									// the intent's order id as "orderId1", plus the price and
									// sign.
									Intent intentaly = new Intent(mContext, PayDemoActivity.class);
									intentaly.putExtra("orderId", payrecId);
									intentaly.putExtra("orderId1", orderId);
									intentaly.putExtra("orderValue", price);
									intentaly.putExtra("sign", sign);
									mContext.startActivity(intentaly);
									// Pay is disabled as soon as the pay screen is launched;
									// onResume or a reload can enable it again from the server
									// flag and Constant.list.
									pay.setClickable(false);
									pay.setBackgroundResource(R.drawable.quehuo);

									// Reads the static flag as it stands when this callback runs,
									// so cancel is disabled here only if the flag was already 1.
									if(PayDemoActivity.success_flag == 1) {
										cancelOrder.setClickable(false);
										cancelOrder.setBackgroundResource(R.drawable.quehuo);
									}
								}
							}
						}
					});
				}
			}
			break;
		case R.id.expand:
			// Visibility 0 is View.VISIBLE, so a visible panel is hidden and the arrow flips to
			// point down.
			if (jiaoyixiangqing.getVisibility() == 0) {
				jiaoyixiangqing.setVisibility(View.GONE);
				arrow.setImageResource(R.drawable.bottom_arrow);
			} else {
				jiaoyixiangqing.setVisibility(View.VISIBLE);
				arrow.setImageResource(R.drawable.up_arrow);
			}
			break;
		case R.id.callphone:
			DialogCallPhone dialog=new DialogCallPhone(mContext);
	        dialog.show();
	        break;
		case R.id.cancelOrder:
			// Posts the intent's orderId as "orderId" and parses the reply into a Responses with
			// FindPasswordParser.
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "https://shop.example/api/orderCancel";
			reqVo.parserJson = new FindPasswordParser();
			HashMap<String, String> hm = new HashMap<String, String>();		
			hm.put("orderId", orderId);
			reqVo.reqMap = hm;
			getDataFromServer(1, true, reqVo, new DataCallback<Responses>() {
				@Override
				public void processData(Responses paramObject, boolean paramBoolean) {
					if(paramObject != null && paramObject.getResponse() != null) {
						ToastUtils.show(mContext, paramObject.getResponse());
						// The server's reply text is toasted and the whole detail is reloaded,
						// which also refreshes both button states.
						getOrderDetailInfo();
					}
				}
			});
		default:
			break;
		}

	}

	/**
	 * Renders one product row per OrderdetailProduct, reusing row views through a tagged holder.
	 */
	class GoodsAdapter extends BaseAdapter {
		private List<OrderdetailProduct> list;

		public GoodsAdapter(List<OrderdetailProduct> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size() > 0 ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				// Inflating with a null parent means the row root's layout params from the XML are
				// not applied by a parent.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_item, null);
				holder = new ViewHolder();
				holder.goodsImage = (ImageView)convertView.findViewById(R.id.goodsImage);
				holder.goodsName = (TextView)convertView.findViewById(R.id.goodsName);
				holder.goodsPrice = (TextView)convertView.findViewById(R.id.goodsPrice);
				holder.goodsNum = (TextView)convertView.findViewById(R.id.goodsNum);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			// FinalBitmap loads the product picture from its pro_pic value into the row's image
			// view.
			FinalBitmap.create(mContext).display(holder.goodsImage, list.get(position).getPro_pic());
			holder.goodsName.setText(list.get(position).getPro_name());
			holder.goodsPrice.setText(list.get(position).getTrade_price().getValue());
			// Wraps the quantity, e.g. amount 3 shows as "共3件".
			holder.goodsNum.setText("共" + list.get(position).getProduct_amount() + "件");
			return convertView;
		}

		class ViewHolder{
			ImageView goodsImage;
			TextView  goodsName,goodsPrice,goodsNum;
		}
	}

	/**
	 * Renders the logistics entries as a timeline whose connector images depend on each row's
	 * position.
	 */
	class TimeLineAdapter extends BaseAdapter {
		private List<Logistics> list;

		public TimeLineAdapter(List<Logistics> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size() > 0 ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.time_line_item, null);
				holder = new ViewHolder();
				holder.info = (TextView)convertView.findViewById(R.id.info);
				holder.date = (TextView)convertView.findViewById(R.id.date);
				holder.up = (ImageView)convertView.findViewById(R.id.up);
				holder.bottom = (ImageView)convertView.findViewById(R.id.bottom);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			holder.date.setText(list.get(position).getDate());
			holder.info.setText(list.get(position).getInfo());
			// The first row hides the upper connector, the last hides the lower one, and middle
			// rows show both; with three entries rows 0, 1 and 2 show bottom only, both, and up
			// only, while a single entry hides both.
			if(position == 0) {
				if(list.size() == 1) {
					holder.up.setVisibility(View.INVISIBLE);
					holder.bottom.setVisibility(View.INVISIBLE);
				} else {
					holder.up.setVisibility(View.INVISIBLE);
					holder.bottom.setVisibility(View.VISIBLE);
				}
			}else if(position == list.size() -1) {
				holder.up.setVisibility(View.VISIBLE);
				holder.bottom.setVisibility(View.INVISIBLE);
			}else
			{
				holder.up.setVisibility(View.VISIBLE);
				holder.bottom.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder{
			ImageView up,bottom;
			TextView  info,date;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result data, no dialog appears and the pay button stays as it is.
		if(data == null) {
			return;
		}
		String msg = "";
		String str = data.getExtras().getString("pay_result");
		// Matching ignores case; only "success" disables the pay button, here with the unable_btn
		// background.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			pay.setBackgroundResource(R.drawable.unable_btn);
			pay.setClickable(false);
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if(str.equalsIgnoreCase("cancel")) {
			msg = "您取消了支付";
		}
		// For a result other than the three known ones, msg stays empty and the dialog still
		// appears with the title alone.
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
		builder.create().show();
	}
}
