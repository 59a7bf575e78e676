/*
 * Shows the signed-in user's orders in three tabs and reloads them from the server each time the
 * screen resumes. A load goes from getOrderList through setPostData and getNetData; the callback
 * shows the error view, the empty view or setSuccess. setSuccess splits the full list into two
 * filtered lists, and setTabData binds the list for the chosen tab, so switching tabs needs no
 * network call. Delete and cancel actions ask for confirmation first, then post through
 * postOrderData, which reloads the whole list on success.
 */
package com.brarorex.pf.wm.ui.order;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.BaseEntity;
import com.brarorex.pf.wm.model.parse.BaseEntityParser;
import com.brarorex.pf.wm.model.parse.order.OrderListParse;
import com.brarorex.pf.wm.model.vo.order.OrderItem;
import com.brarorex.pf.wm.model.vo.order.OrderList;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.interfaces.AskListener;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.ui.adapter.OrderAdapter;
import com.brarorex.pf.wm.ui.main.AddShowActivity;
import com.brarorex.pf.wm.ui.main.WMActivity;
import com.brarorex.pf.wm.ui.pay.PayUPAcitvity;
import com.brarorex.pf.wm.view.DialogAsk;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The three order lists and chooseTab are shared between the network callbacks and the tab
 * handlers, and are replaced on every successful load.
 */
public class OrderListActivity extends BaseActivity {
	private WaitingDialog wd;
	private ListView lv_order;
	private LinearLayout lly_tab, lly_no_order, lly_order;
	private RelativeLayout rly_loading, errorView;
	private SwipeRefreshLayout mSwipeLayout;
	private TextView tab1, tab2, tab3;
	private OrderAdapter orderAdapter;
	
	private DialogAsk deleteAsk;

	/**
	 * Must match the check in onActivityResult, or payment results from PayUPAcitvity are ignored.
	 */
	private final int REQ_CODE_UPPAY = 4;
	/**
	 * Holds the full list from the server; all three lists stay null until a load returns result
	 * "1".
	 */
	private ArrayList<OrderItem> orderList;
	/**
	 * Holds the subset whose status id is 0 and pay id is 1 or 4.
	 */
	private ArrayList<OrderItem> orderList2;
	/**
	 * Holds the subset whose status id is 10.
	 */
	private ArrayList<OrderItem> orderList3;
	private String userId = "";
	/**
	 * Values 1 to 3 pick the tab; it is not reset on reload, so a refresh keeps the tab the user
	 * was on.
	 */
	private int chooseTab = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		// Falls back to an empty string, which is then sent as the "userid" parameter of every
		// request.
		userId = MySharedPreferences.getString(getApplicationContext(),
				MySharedPreferences.userId, "");
		wd = new WaitingDialog(this);
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Skipped when the payment screen returns no intent data.
		if (requestCode == REQ_CODE_UPPAY && data != null) {
			String code = data.getExtras().getString("pay_result");
			if (code.equalsIgnoreCase("success")) {
				ToastUtil.show(getApplicationContext(), "支付成功");
			} else if (code.equalsIgnoreCase("fail")) {
				ToastUtil.show(getApplicationContext(), "支付失败！");
			} else if (code.equalsIgnoreCase("cancel")) {
				ToastUtil.show(getApplicationContext(), "您取消了支付");
			}
		}
	}

	@Override
	protected void onResume() {
		Log.i("速购私厨", "OrderListActivity");
		super.onResume();
		// 统计sdk埋点
		StatService.onResume(this);

		// Reloading on every resume means order states changed on the detail or payment screens
		// show up when the user returns.
		getOrderList();
	}

	/**
	 * Takes a View so it can serve as a click handler; it runs the same load as onResume.
	 */
	public void refresh(View v) {
		getOrderList();
	}

	private void getOrderList() {
		RequestVo reqVo = setPostData();
		getNetData(reqVo);
	}

	/**
	 * Resets all three tabs to the unselected colors, then highlights the chosen one and gives the
	 * list a new adapter over that tab's list. The item-click listener and the adapter's action
	 * listener are replaced on each call.
	 */
	private void setTabData() {
		tab1.setBackgroundResource(R.color.bg_eeeeee);
		tab2.setBackgroundResource(R.color.bg_eeeeee);
		tab3.setBackgroundResource(R.color.bg_eeeeee);
		ArrayList<OrderItem> orderListTemp = null;
		Resources resource = getBaseContext().getResources();
		ColorStateList csl = resource
				.getColorStateList(R.color.txt_444444);
		ColorStateList cslChoosed = resource
				.getColorStateList(R.color.txt_f75f22);
		tab1.setTextColor(csl);
		tab2.setTextColor(csl);
		tab3.setTextColor(csl);
		switch (chooseTab) {
		case 1:
			orderListTemp = orderList;
			tab1.setTextColor(cslChoosed);
			tab1.setBackgroundResource(R.color.white);
			orderAdapter = new OrderAdapter(OrderListActivity.this, orderList);
			lv_order.setAdapter(orderAdapter);
			break;
		case 2:
			orderListTemp = orderList2;
			tab2.setTextColor(cslChoosed);
			tab2.setBackgroundResource(R.color.white);
			orderAdapter = new OrderAdapter(OrderListActivity.this, orderList2);
			lv_order.setAdapter(orderAdapter);
			break;
		case 3:
			orderListTemp = orderList3;
			tab3.setTextColor(cslChoosed);
			tab3.setBackgroundResource(R.color.white);
			orderAdapter = new OrderAdapter(OrderListActivity.this, orderList3);
			lv_order.setAdapter(orderAdapter);
			break;
		default:
			break;
		}
		// Copied into a final local so the click listener can capture it; the listener then
		// indexes the same list the adapter was built from.
		final ArrayList<OrderItem> orderListFinal = orderListTemp;
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos is the row position in the adapter, so it maps directly to the item in the
				// captured list.
				if (orderListFinal != null && orderListFinal.get(pos) != null) {
					Intent i = new Intent();
					i.putExtra("orderId", orderListFinal.get(pos)
							.getOrder_id());
					i.setClass(getApplicationContext(), OrderDetailActivity.class);
					startActivity(i);
				}
			}
		});
		orderAdapter.setListener(new OrderAdapter.OrderListener() {

			@Override
			public void delete(final String orderId, final int pos) {
				// Both confirmation dialogs are stored in this one field; confirm dismisses
				// whichever dialog was created most recently.
				deleteAsk = new DialogAsk(OrderListActivity.this,new AskListener() {
					
					@Override
					public void confirm() {
						deleteOrder(orderId, pos);
						deleteAsk.dismiss();
					}
					
					@Override
					public void cancel() {
						
					}
				});
				deleteAsk.setTitleText("确定删除该订单吗？");
				deleteAsk.show();
			}

			@Override
			public void cancelOrder(final String orderId, final int pos) {
				deleteAsk = new DialogAsk(OrderListActivity.this,new AskListener() {
					
					@Override
					public void confirm() {
						cancelOrderById(orderId, pos);
						deleteAsk.dismiss();
					}
					
					@Override
					public void cancel() {
						
					}
				});
				deleteAsk.setTitleText("确定取消该订单吗？");
				deleteAsk.show();
			}

			@Override
			public void showOrder(String orderId, int pos) {
				Intent i = new Intent();
				i.setClass(getApplicationContext(), AddShowActivity.class);
				i.putExtra("orderId", orderId);
				startActivity(i);
			}

			@Override
			public void uppay(String orderId, int pos) {
				Intent i = new Intent();
				i.putExtra("orderId", orderId);
				i.setClass(getApplicationContext(), PayUPAcitvity.class);
				// The payment result comes back through onActivityResult under REQ_CODE_UPPAY.
				startActivityForResult(i, REQ_CODE_UPPAY);
			}
		});
	}

	public void tab1(View v) {
		chooseTab = 1;
		setTabData();
	}

	public void tab2(View v) {
		chooseTab = 2;
		setTabData();
	}

	public void tab3(View v) {
		chooseTab = 3;
		setTabData();
	}

	/**
	 * Every outcome hides the loading panel and waiting dialog and stops the swipe spinner. It
	 * also restores the dialog image that a pull-to-refresh hid.
	 */
	protected void getNetData(RequestVo reqVo) {
		getDataFromServer(1, reqVo, new DataCallback<OrderList>() {

			@Override
			public void processData(OrderList paramObject, boolean paramBoolean) {
				rly_loading.setVisibility(View.GONE);
				wd.dismiss();
				wd.setImageVisble(true);
				if (mSwipeLayout.isShown()) {
					mSwipeLayout.setRefreshing(false);
				}
				// A false flag means the request itself failed, so only the error view stays
				// visible.
				if (!paramBoolean) {
					errorView.setVisibility(View.VISIBLE);
					lly_no_order.setVisibility(View.GONE);
					lly_tab.setVisibility(View.GONE);
					lv_order.setVisibility(View.GONE);
				} else {
					errorView.setVisibility(View.GONE);
					if (paramObject.getResult().equals("1")) {

						setSuccess(paramObject);

					} else {
						lly_no_order.setVisibility(View.VISIBLE);
						lly_tab.setVisibility(View.GONE);
						lv_order.setVisibility(View.GONE);
						lly_order.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	// 数据加载成功时
	private void setSuccess(OrderList orders) {
		// Builds fresh sub-lists on each load, so repeated loads never duplicate items. For
		// example, an item with status 10 goes to tab 3 only; status 0 with pay id 4 goes to tab
		// 2; status 0 with pay id 2 appears only in tab 1. No item can land in both sub-lists,
		// because the status ids differ.
		orderList = orders.getData();
		if (!orderList.isEmpty()) {
			lly_order.setVisibility(View.VISIBLE);
			lly_no_order.setVisibility(View.GONE);
			lly_tab.setVisibility(View.VISIBLE);
			lv_order.setVisibility(View.VISIBLE);
			mSwipeLayout.setVisibility(View.VISIBLE);
			orderList2 = new ArrayList<OrderItem>();
			orderList3 = new ArrayList<OrderItem>();
			for (int i = 0; i < orderList.size(); i++) {
				OrderItem item = orderList.get(i);
				if (item.getOrder_status_id() == 10) {
					orderList3.add(item);
				}
				if (item.getOrder_status_id() == 0
						&& (item.getOrder_pay_id() == 1 || item
								.getOrder_pay_id() == 4)) {
					orderList2.add(item);
				}
			}
			// Rebinds the current tab, so its adapter and click listener use the new lists.
			setTabData();

		} else {
			lly_no_order.setVisibility(View.VISIBLE);
			lly_order.setVisibility(View.GONE);
			lly_tab.setVisibility(View.GONE);
			lv_order.setVisibility(View.GONE);
			mSwipeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the order id under the key "orderid".
	 */
	private void deleteOrder(String orderId, int pos) {
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("userid", userId);
		hm.put("orderid", orderId);
		reqVo.reqMap = hm;
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.delOrder;
		reqVo.parserJson = new BaseEntityParser();
		postOrderData(reqVo);

	}

	/**
	 * Sends the same id value the adapter passes for cancel, but under the key "ordercode".
	 */
	private void cancelOrderById(String ordercode, int pos) {
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("userid", userId);
		hm.put("ordercode", ordercode);
		reqVo.reqMap = hm;
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.orderCancel;
		reqVo.parserJson = new BaseEntityParser();
		postOrderData(reqVo);

	}

	/**
	 * On success the waiting dialog is not dismissed here; getOrderList runs next and its callback
	 * dismisses it after the reload. On a network failure or a non-"1" result, the dialog is
	 * closed and a toast is shown.
	 */
	private void postOrderData(RequestVo reqVo) {
		wd.show();
		getDataFromServer(1, reqVo, new DataCallback<BaseEntity>() {

					@Override
					public void processData(BaseEntity paramObject,
							boolean paramBoolean) {
						if (!paramBoolean) {
							wd.dismiss();
							ToastUtil.show(OrderListActivity.this, "网络错误，请从新操作~");
						} else if (paramObject.getResult().equals("1")) {
							getOrderList();
						} else {
							wd.dismiss();
							ToastUtil.show(getApplicationContext(),
									paramObject.getMsg());
						}
					}
				});
	}

	private RequestVo setPostData() {
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("userid", userId);
		reqVo.reqMap = hm;
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.getOrderList;
		reqVo.parserJson = new OrderListParse();
		return reqVo;
	}

	public void cancel(View v) {
		this.finish();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing WMActivity to the front and clears the activities
	 * above it; "showFrag" 0 is passed along with it.
	 */
	public void toHome(View v) {
		Intent i = new Intent();
		i.setClass(getApplicationContext(), WMActivity.class);
		i.putExtra("showFrag", 0);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	private void init() {
		lv_order = (ListView) findViewById(R.id.lv_order);
		// A transparent selector means tapped rows show no highlight.
		lv_order.setSelector(new ColorDrawable(0x00000000));
		rly_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		// Stays visible until the first response arrives.
		rly_loading.setVisibility(View.VISIBLE);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		// All four colors are the same, so the refresh spinner shows a single color.
		mSwipeLayout.setColorScheme(R.color.title_f85f23, R.color.title_f85f23, R.color.title_f85f23, R.color.title_f85f23);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Hides the dialog's image while the swipe spinner is showing; getNetData turns it
				// back on.
				wd.setImageVisble(false);
				wd.show();
				getOrderList();
			}
		});
		errorView = (RelativeLayout) findViewById(R.id.rly_error);
		tab1 = (TextView) findViewById(R.id.tv_order1);
		tab2 = (TextView) findViewById(R.id.tv_order2);
		tab3 = (TextView) findViewById(R.id.tv_order3);
		lly_tab = (LinearLayout) findViewById(R.id.lly_tab);
		lly_order = (LinearLayout) findViewById(R.id.lly_order);
		lly_no_order = (LinearLayout) findViewById(R.id.lly_no_order);
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "OrderListActivity");
		super.onPause();
		// 统计sdk埋点
		StatService.onPause(this);
	}

}
