/*
 * Shows the signed-in user's orders in a pull-to-load list with four filter tabs, and starts
 * cancel, delete, buy-again and payment flows for single orders. A tab click resets paging and
 * calls getDataMed, which loads the first page through getDataFromServer. Pulling up at the list
 * end calls requestServer, which fetches the next page on a background thread and hands the result
 * to mHandler. Both paths share page, totalCount, nopayCount, parentids and tgPro, the list behind
 * OrderAdapter, and getRequestUrl builds every list request from those fields plus state. Payment
 * goes through getPaySign to a WeChat or Alipay screen, whose result comes back in
 * onActivityResult.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.OrderAdapter;
import com.brarorex.pf.adapter.OrderAdapter.BtnListener;
import com.brarorex.pf.alipay.PayDemoActivity;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.PayMode;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.OrderListParser;
import com.brarorex.pf.parse.PayTransNumberParser;
import com.brarorex.pf.pay.UPPay;
import com.brarorex.pf.pay.WeChatPay;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.view.ProgressHUD;
import com.brarorex.pf.vo.Filters;
import com.brarorex.pf.vo.Msg;
import com.brarorex.pf.vo.OrderList;
import com.brarorex.pf.vo.Orders;
import com.brarorex.pf.vo.PayTransNumber;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.widget.DialogDelOrder;
import com.brarorex.pf.widget.DialogDelOrder.DelOrderListener;
import com.brarorex.pf.widget.DialogReBuy;
import com.brarorex.pf.widget.DialogReBuy.reBuyListenere;
import com.brarorex.pf.widget.OrderPayWayWindow;
import com.brarorex.pf.wm.overall.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Implements the adapter's button callbacks and the delete and buy-again dialog listeners, so
 * those objects call straight back into this activity.
 */
public class OrderListsActivity extends BaseActivity implements OnClickListener, BtnListener, DelOrderListener, reBuyListenere {

	private RelativeLayout back;
	private TextView title,tvWaitGet,tvFinish,tvCancel,tvAll;
	private Context mContext;
	private PullToRefreshListView mListView;

	private OrderAdapter tgadapter;

	/**
	 * selectItem1, selectItem2 and selectItem3 give the row that CateAdapter1, CateAdapter2 and
	 * CateAdapter3 paint in the highlight colour.
	 */
	private int selectItem1 = 0;
	private int selectItem2 = 0;
	private int selectItem3 = 0;
	/**
	 * The tab clicks set this to "", "400", "410" or "1". getRequestUrl leaves out the state
	 * parameter when it is empty.
	 */
	private String state ;//订单状态筛选字段
	/**
	 * time, type and source are each appended to the list URL only when non-null and non-empty.
	 */
	private String time;

	private String type; 
	private String source;
	/**
	 * Comma-terminated parent ids of the unpaid entries in the last response, for example "a,b,".
	 * It is cleared before every first-page load.
	 */
	private String parentids;
	/**
	 * Selected tab for initTab: -1 all, 0 awaiting payment, 1 finished, 2 cancelled.
	 */
	private int currentIndex;
	/**
	 * Number of the next page to request. It is reset to 1 per tab and raised by one after each
	 * non-empty response, so after the first page loads it is 2.
	 */
	private int page = 1;
	private int per_page = 10;
	/**
	 * onRefresh requests another page only while the adapter holds fewer than totalCount -
	 * nopayCount rows. For example, with totalCount 25, nopayCount 3 and 12 rows, 12 < 22, so it
	 * loads more.
	 */
	private int totalCount;
	/**
	 * The sum of the picture-list sizes of the unpaid entries in the latest response. It is not a
	 * count of orders.
	 */
	private int nopayCount;
	/**
	 * The single list the adapter renders. Loads clear or extend it in place with unpaid entries
	 * first, then call notifyDataSetChanged.
	 */
	private List<Orders> tgPro = new ArrayList<Orders>();
	/**
	 * A progress HUD is created only when this is null and is set back to null when a request
	 * ends, so overlapping requests share one HUD.
	 */
	private ProgressHUD dialog;
	private OrderPayWayWindow orderPayWay;
	/**
	 * Row index of the order being paid. refreshAdapter hands it to the adapter after a successful
	 * payment, then resets it to -1.
	 */
	private int paySucessPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_lists);
		mContext = this;
		initView();
		// Runs the "all" branch of onClick, which selects that tab and loads the first page. It
		// must follow initView, which assigns tvAll.
		tvAll.performClick();
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		tvAll=(TextView)findViewById(R.id.all_tv_orderlist);
		tvWaitGet=(TextView)findViewById(R.id.waitingget_tv_orderlist);
		tvFinish=(TextView)findViewById(R.id.finish_tv_orderlist);
		tvCancel=(TextView)findViewById(R.id.cancel_tv_orderlist);
		title.setText(R.string.wodedingdan);
		tvAll.setOnClickListener(this);
		tvWaitGet.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		tvCancel.setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.listview);

		// Only a pull up from the bottom triggers onRefresh, so the gesture acts as "load more"
		// and never as a reload from the top.
		mListView.setMode(Mode.PULL_FROM_END);

		// The adapter is built once over tgPro. Later code changes that same list and notifies,
		// rather than creating a new adapter.
		tgadapter = new OrderAdapter(mContext, tgPro);
		tgadapter.setClickListener(this);
		mListView.setAdapter(tgadapter);

		mListView.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					State state, Mode direction) {
				// Sets the loading labels on every pull event, but only while the list is in
				// end-pull mode.
				if (mListView.getCurrentMode() == Mode.PULL_FROM_END) {
					refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");// 刚下拉时，显示的提示
					refreshView.getLoadingLayoutProxy().setReleaseLabel(
							"松开加载更多");// 下拉到一定距离时，显示的提示
					refreshView.getLoadingLayoutProxy().setRefreshingLabel(
							"正在加载...");// 刷新时
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");// 时间的label
				}
			}
		});

		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// When more rows remain, the next page is fetched and mHandler later closes the
				// refresh indicator. Otherwise the "all loaded" branch closes it.
				if (tgadapter.getCount() < totalCount-nopayCount) {
					 requestServer(5,page);

				} else {
					// onRefreshComplete and the toast are posted to the list's message queue, so
					// they run after onRefresh has returned.
					mListView.post(new Runnable() {
						@Override
						public void run() {
							mListView.onRefreshComplete();
							Toast.makeText(mContext, "已是全部", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

		});
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows whose order has a non-empty picture list only print a line. Every other row
				// opens OrderDetailActivity with its orderId.
				Orders orders = (Orders)parent.getItemAtPosition(position);
				if(orders.getPicList() != null && orders.getPicList().size()>0) {
					// 合一单
					System.err.println("come to here");
				} else {
					// 非合一单  toOrderDetail
					if(orders != null) {
						 Intent intent = new Intent(mContext,OrderDetailActivity.class);
						 intent.putExtra("orderId",orders.getOrderId());
						 startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Loads page 1 for the current filter and replaces the list contents. Callers set page to 1
	 * first, and parentids is cleared so the first request sends an empty value.
	 */
	private void getDataMed() { 
		parentids="";

		RequestVo reqVo = new RequestVo();
		reqVo.parserJson = new OrderListParser();
		reqVo.requestUrl = getRequestUrl();
		getDataFromServer(0, true, reqVo, new DataCallback<OrderList>() {
			@Override
			public void processData(OrderList paramObject, boolean paramBoolean) {
				if (paramObject != null) {

					// The list is cleared before the response is checked, so an empty response
					// leaves the list empty.
					tgPro.clear();

					// && binds tighter than ||, so this tests "orders list non-empty" or "unpaid
					// list non-empty".
					if (paramObject.getOrders_list() != null
							&& paramObject.getOrders_list().size() > 0||paramObject.getNopaylist()!=null&&paramObject.getNopaylist().size() >0) {
						page += 1;
						totalCount=paramObject.getTotal_count();
						// Both totals are rebuilt from this response alone. Two unpaid entries
						// with 2 and 3 pictures give nopayCount 5 and parentids like "a,b,".
						nopayCount=0;
						parentids="";
						for(int i=0;i<paramObject.getNopaylist().size();i++)
						{
							nopayCount +=paramObject.getNopaylist().get(i).getPicList().size();
							// parentids collects every unpaid order's parent id, each followed
							// by a comma.
							// getRequestUrl sends this value on the next page request.
							parentids+=paramObject.getNopaylist().get(i).getParentid()+",";
						}
						// Unpaid entries go in before the other orders, so they appear at the top
						// of the list.
						tgPro.addAll(paramObject.getNopaylist());
						tgPro.addAll(paramObject.getOrders_list());
					}
					tgadapter.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
	    	// The activity closes 400 ms after the tap. finish is called from the Timer's own
	    	// background thread.
	    	Timer timer = new Timer();
			timer.schedule(new TimerTask() {
                  public void run() 
                  {
                      finish();
                  }
            }, 400);
			break;
		case R.id.search:
			// Users who are not logged in are sent to LoginActivity instead of
			// TuanGouOrderActivity.
			if (NetUtil.isLogin(mContext)) {
				Intent intent = new Intent(mContext, TuanGouOrderActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.all_tv_orderlist:
			//全部订单
			currentIndex=-1;
			// Each tab branch repaints the tabs and clears and notifies the list, so old rows
			// vanish at once. It then sets the filter and page 1 before getDataMed builds the URL
			// from them.
			initTab();
			tgPro.clear();
			tgadapter.notifyDataSetChanged();
			state="";
			page = 1;
			per_page=10;
			getDataMed();
			break;
		case R.id.waitingget_tv_orderlist:
			//待付款
			currentIndex=0;
			initTab();
			tgPro.clear();
			tgadapter.notifyDataSetChanged();
			state="400";      //未付款、
			page = 1;
			getDataMed();

			break;
		case R.id.finish_tv_orderlist:
			//已完成
			currentIndex=1;
			initTab();
			tgPro.clear();
			tgadapter.notifyDataSetChanged();
			state="410";
			page = 1;
			per_page=10;
			getDataMed();
			break;
		case R.id.cancel_tv_orderlist:
			//取消的
			currentIndex=2;
			initTab();
			tgPro.clear();
			tgadapter.notifyDataSetChanged();
			state="1";
			page = 1;
			per_page = 10;
			getDataMed();
			break;
		}
	}
	/**
	 * Paints all four tabs grey, then paints the one named by currentIndex orange. Any value other
	 * than -1 to 2 leaves all four grey.
	 */
	private void  initTab()
	{
		tvAll.setTextColor(getResources().getColor(R.color.cl_gray_888888));
		tvWaitGet.setTextColor(getResources().getColor(R.color.cl_gray_888888));
		tvFinish.setTextColor(getResources().getColor(R.color.cl_gray_888888));
		tvCancel.setTextColor(getResources().getColor(R.color.cl_gray_888888));
				
				
		switch (currentIndex) {
		case -1:
			tvAll.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
			break;
		case 0:
			tvWaitGet.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
			break;
		case 1:
			tvFinish.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
			break;
		case 2:
			tvCancel.setTextColor(getResources().getColor(R.color.cl_orange_ff7701));
			break;
		default:
			break;
		}
	}

	/**
	 * Shows each Filters name in an order_lists_item row without highlighting. It reuses a
	 * recycled row through the Item holder stored as the view's tag.
	 */
	class CateAdapter extends BaseAdapter {

		List<Filters> list;

		public CateAdapter(List<Filters> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Returns list.size(); the conditional gives the same value, since a size is never
			// negative.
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
			Item item = null;
			if (null == convertView) {
				item = new Item();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_lists_item, null);
				item.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}

			item.name.setText(list.get(position).getName());

			return convertView;
		}

		class Item {
			TextView name;
		}
	}

	/**
	 * Same row layout as CateAdapter, but the row at selectItem1 gets the jinghuang colour.
	 */
	class CateAdapter1 extends BaseAdapter {

		List<Filters> list;

		public CateAdapter1(List<Filters> list) {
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
			Item item = null;
			if (null == convertView) {
				item = new Item();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_lists_item, null);
				item.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}

			item.name.setText(list.get(position).getName());

			// Both branches set a colour because a recycled row keeps the colour it was last
			// given.
			if (position == selectItem1) {
				item.name.setTextColor(getResources().getColor(
						R.color.jinghuang));
			} else {
				item.name.setTextColor(getResources().getColor(R.color.black));
			}

			return convertView;
		}

		class Item {
			TextView name;
		}
	}

	/**
	 * Same as CateAdapter1, with the highlight taken from selectItem2.
	 */
	class CateAdapter2 extends BaseAdapter {

		List<Filters> list;

		public CateAdapter2(List<Filters> list) {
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
			Item item = null;
			if (null == convertView) {
				item = new Item();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_lists_item, null);
				item.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}

			item.name.setText(list.get(position).getName());

			if (position == selectItem2) {
				item.name.setTextColor(getResources().getColor(
						R.color.jinghuang));
			} else {
				item.name.setTextColor(getResources().getColor(R.color.black));
			}

			return convertView;
		}

		class Item {
			TextView name;
		}
	}

	/**
	 * Same as CateAdapter1, with the highlight taken from selectItem3.
	 */
	class CateAdapter3 extends BaseAdapter {

		List<Filters> list;

		public CateAdapter3(List<Filters> list) {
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
			Item item = null;
			if (null == convertView) {
				item = new Item();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_lists_item, null);
				item.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}

			item.name.setText(list.get(position).getName());

			if (position == selectItem3) {
				item.name.setTextColor(getResources().getColor(
						R.color.jinghuang));
			} else {
				item.name.setTextColor(getResources().getColor(R.color.black));
			}
			return convertView;
		}

		class Item {
			TextView name;
		}
	}

	/**
	 * Created during activity construction, so it handles messages on the main thread, where views
	 * and tgPro may be touched. It handles only what == 5, the next-page requests from onRefresh.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 5:
				// Runs before the result is examined, so the pull indicator closes on success,
				// failure and no-network alike.
				mListView.onRefreshComplete();
				// arg1 comes from requestServer: 0 is a response, 1 is an I/O error, 2 is a
				// connect timeout and 3 is no network. All three failures call addView(1).
				if (msg.arg1 == 0) {
					addView(2);
					if (null != msg.obj) {
						OrderList  groupInfoList = (OrderList) msg.obj;
						// Unlike the first-page loaders, this path does not clear tgPro, so the
						// new page is appended below the rows already shown.
						if (groupInfoList.getOrders_list() != null
							&& groupInfoList.getOrders_list().size() > 0||groupInfoList.getNopaylist()!=null&&groupInfoList.getNopaylist().size() >0) {
							page += 1;
							totalCount=groupInfoList.getTotal_count();
							nopayCount=0;
							// parentids and nopayCount are replaced with this page's values, not
							// added to the earlier pages' values.
							parentids="";
							for(int i=0;i<groupInfoList.getNopaylist().size();i++)
							{
								// This handler path adds picture counts, like the first-page
								// loaders.
								nopayCount +=groupInfoList.getNopaylist().get(i).getPicList().size();
								parentids+=groupInfoList.getNopaylist().get(i).getParentid()+",";
							}
							tgPro.addAll(groupInfoList.getNopaylist());
							tgPro.addAll(groupInfoList.getOrders_list());
						} 
						tgadapter.notifyDataSetChanged();
					} 
				} else if (msg.arg1 == 3) {
					addView(1);
				} else if (msg.arg1 == 2
						|| msg.arg1 == 1) {
					addView(1);
				}
				break;
			}
		};
	};

	/**
	 * action becomes msg.what, and mHandler acts only on 5. The URL is built on the worker thread
	 * from page and the filter fields as they are when it runs.
	 */
	private void requestServer(final int action, int curPage) {
		if (NetUtil.hasNetwork(mContext)) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					android.os.Message msg = new android.os.Message();
					try {
						msg.what = action;
						RequestVo reqVo = new RequestVo();
						reqVo.requestUrl = getRequestUrl();
						reqVo.parserJson = new OrderListParser();
						Header[] header = NetUtil.setHeader(mContext);
						// A blocking GET on the worker thread. Only IOException is caught, and a
						// ConnectTimeoutException is reported separately as arg1 2.
						Object object = NetUtil.get(reqVo,header);
						msg.obj = object;
						msg.arg1 = 0;

						mHandler.sendMessage(msg);
					} catch (IOException e) {
						if (e instanceof ConnectTimeoutException) {
							msg.arg1 = 2;

							mHandler.sendMessage(msg);
						} else {
							msg.arg1 = 1;

							mHandler.sendMessage(msg);
						}
					}
				}
			}).start();
		} else {
			// With no network, the failure message is sent at once from the calling thread,
			// without starting a worker.
			android.os.Message msg = new android.os.Message();
			msg.what = action;
			msg.arg1 = 3;

			mHandler.sendMessage(msg);
		}
	}

	/**
	 * For page 2, per_page 10, parentids "a,b," and state "400", this gives
	 * ...jointorders?page=2&per_page=10&parentids=a,b,&state=400. The parentids parameter is
	 * always present, even when empty.
	 */
	private String getRequestUrl() {
		String url = "https://shop.example/api/jointorders";
		StringBuilder bUrl = new StringBuilder();
		bUrl.append(url).append("?").append("page="+page)
				.append("&").append("per_page="+per_page).append("&").append("parentids="+parentids);

		if (type != null && !type.equals(""))
			bUrl.append("&").append("type=" + type);
		if (state != null && !state.equals(""))
			bUrl.append("&").append("state=" + state);
		if (time != null && !time.equals(""))
			bUrl.append("&").append("time=" + time);
		if (source != null && !source.equals(""))
			bUrl.append("&").append("source=" + source);
		Log.e("ZZZZZZZZZZZZ", bUrl.toString());
		return bUrl.toString();
	}

	/**
	 * Called from the adapter's delete button. It registers this activity as the dialog's
	 * DelOrderListener before showing the dialog.
	 */
	@Override
	public void delOrder(String orderId) {
		DialogDelOrder dialogDelOrder = new DialogDelOrder(mContext, orderId);
		dialogDelOrder.setDelListern(this);
		dialogDelOrder.show();
	}

	/**
	 * Asks the server whether the order can be bought again. Flag true sets
	 * MainActivity.currentTab to 2, opens MainActivity and closes this screen. Flag false shows
	 * DialogReBuy with the server's "mark" text, with this activity as its listener.
	 */
	@Override
	public void reBuy(final String orderId) {
		String url = "https://shop.example/api/onceagain/judge";
		Header[] header = NetUtil.setHeader(mContext);
		RequestParams params = new RequestParams();
		params.put("oid", orderId);

		// A HUD is shown only if none is already up. Both the success and failure handlers dismiss
		// it and clear the field.
		if (dialog == null) {
			dialog = ProgressHUD.show(mContext, "", true, false, null);
		}

		HttpUtil.get(mContext, url, params, header, new AsyncHttpResponseHandler() {
			@SuppressLint("NewApi")
			public void onSuccess(String content) {
				System.out.println("rebuy------------" + content);
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				// Parse errors and missing fields end in the catch, which only prints the stack
				// trace, leaving the user on this screen.
				try {
					JSONObject json = JSONObject.parseObject(content);
					boolean success = json.getBooleanValue("flag");
					if (success) {
						MainActivity.currentTab = 2;
						Intent intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						String reason = json.getString("mark");
						DialogReBuy dialogReBuy = new DialogReBuy(mContext, orderId, reason);
						dialogReBuy.setreBuyListener(OrderListsActivity.this);
						dialogReBuy.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				if(dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			};
		});


	}

	/**
	 * Sends the order id as "parentId" and parses the reply into Responses. Only a non-null
	 * response text triggers the toast and the reload from page 1.
	 */
	@Override
	public void cancelOrder(String orderId) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "https://shop.example/api/neworderCancel";
		reqVo.parserJson = new FindPasswordParser();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("parentId", orderId);
		reqVo.reqMap = hm;
		getDataFromServer(1, true, reqVo, new DataCallback<Responses>() {
			@Override
			public void processData(Responses paramObject,
					boolean paramBoolean) {
				if (paramObject != null && paramObject.getResponse() != null) {
					ToastUtils.show(mContext, paramObject.getResponse());
					
					getDataMedRefreseh();
					
				}
			}
		});

	}

	/**
	 * updatetype 0 pays at once, and 1 first opens the pay-way window. Other values only record
	 * listPosition.
	 */
	@Override
	public void payOrder(String orderId, String price, String paymodeId, int updatetype, int listPosition) {
		paySucessPosition = listPosition;
		if (updatetype == 0) {
			// 支付
			getPaySign(paymodeId, paymodeId, price, orderId);
		}
		else if (updatetype == 1) {
			// 切换支付方式
			orderPayWay = new OrderPayWayWindow(orderId, price, paymodeId, mContext, orderHandler, 1);
			orderPayWay.showAtLocation((View) findViewById(R.id.orderMainView), Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Receives the choice from OrderPayWayWindow. what 1 first updates the order's pay mode on the
	 * server. what 2 goes straight to getPaySign with the old and new ids from the message.
	 */
	Handler orderHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 切换支付方式
				final String payway = msg.getData().getString("payway");
				final String orderId = msg.getData().getString("orderId");
				final String price = msg.getData().getString("price");

				String url = "https://shop.example/api/updatepay";
				Header[] header = NetUtil.setHeader(mContext);
				RequestParams params = new RequestParams();
				params.put("paymodeid", payway);
				params.put("orderid", orderId);
				HttpUtil.get(mContext, url, params, header, new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {
						Log.e("http://shop.example/api/updatepay", content);
						try {
							JSONObject json = JSONObject.parseObject(content);
							String type = json.getString("type");
							// The window is closed once a reply parses, before type is checked.
							// Any type other than "1" just closes it without paying.
							orderPayWay.dismiss();
							if (type.equals("1")) {
								// After the server has switched the pay mode, the old id is sent
								// empty and the chosen mode as the new one.
								getPaySign("", payway, price, orderId);
							}
						} catch (Exception e) {
							orderPayWay.dismiss();
						}

					};
					@Override
					public void onFailure(Throwable error, String content) {
						orderPayWay.dismiss();
					};
				});
				break;
			case 2:
				// 切换支付方式
				final String newPayway = msg.getData().getString("payway");
				final String newOrderId = msg.getData().getString("orderId");
				final String newPrice = msg.getData().getString("price");
				final String oldPayId = msg.getData().getString("paymodeId");
				// The window is closed before the signing request starts, since this branch makes
				// no update call.
				orderPayWay.dismiss();
				getPaySign(oldPayId, newPayway, newPrice, newOrderId);
				break;
			}
		};
	};

	/**
	 * Requests payment data for the order, then picks the client by newPayId: the WeChat modes,
	 * the Alipay modes, or an "unsupported" toast.
	 */
	private void getPaySign(final String oldPayId, final String newPayId, final String price,final String orderId) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = "https://shop.example/api/ndspay";
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("oldpaymodeid", oldPayId);
		hashmap.put("newpaymodeid", newPayId);
		hashmap.put("parentid", orderId);
		// Strips the full-width yen sign (U+FFE5), so "￥12.50" is sent as "12.50". The unstripped
		// price is still passed on to the pay screens.
		String temp = price.replace("\uffe5", "");
		hashmap.put("price", temp);
		vo.reqMap = hashmap;
		vo.parserJson = new PayTransNumberParser();
		getDataFromServer(1, true, vo, new DataCallback<PayTransNumber>() {
			@Override
			public void processData(PayTransNumber paramObject,
					boolean paramBoolean) {
				// Nothing happens, not even a toast, when the response or its payrecId is null.
				if (paramObject != null && paramObject.getPayrecId() != null) {
					if (PayMode.OFFLINE_WECHAT.equals(newPayId)
							|| PayMode.WECHAT.equals(newPayId)) {
						toWeChatPay(paramObject, orderId, price);
					}	else if (PayMode.OFFLINE_ALI.equals(newPayId)
							|| PayMode.ALI.equals(newPayId)) {
						aliPay(paramObject, orderId, price);
					} else 	{
						 ToastUtil.show(mContext, "不支持该支付方式");
					}
				}
			}
		});
	}

	/**
	 * Opens PayDemoActivity under request code 2, whose result is read in onActivityResult. The
	 * extra "orderId" carries the payrecId and "orderId1" carries the order id.
	 */
	private void aliPay(PayTransNumber paramObject, final String orderId, String price) {
		String payrecId = paramObject.getPayrecId();
		String sign = paramObject.getSign();
		if (TextUtils.isEmpty(payrecId)) {
			ToastUtils.show(mContext, "交易流水号获取失败！");
		}
		else {
			Intent intent = new Intent(mContext,PayDemoActivity.class);
			intent.putExtra("orderId", payrecId);
			intent.putExtra("orderId1", orderId);
			intent.putExtra("orderValue", price);
			intent.putExtra("sign", sign);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * Uses the bank order id from PayTransNumber as the UPPay transaction number. An empty one
	 * shows the failure toast instead.
	 */
	@SuppressWarnings("unused")
	private void upPay(PayTransNumber paramObject, final String orderId, final String price) {
		String tn = paramObject.getBankOrderId();
		if (TextUtils.isEmpty(tn)) {
			ToastUtils.show(mContext, "交易流水号获取失败！");
		}
		else {
			UPPay.uppay(this, tn);
		}
	}

	/**
	 * Passes the whole PayTransNumber as the "wechatpay" extra under request code 3. orderId and
	 * price are not sent.
	 */
	private void toWeChatPay(PayTransNumber paramObject, String orderId, String price) {
		Intent intent = new Intent(mContext,WeChatPay.class);
		intent.putExtra("wechatpay", paramObject);
		startActivityForResult(intent, 3);
	}

	/**
	 * Deletes the order once the dialog is confirmed. onFinish, onSuccess and onFailure each
	 * dismiss the HUD after a null check, so whichever runs later finds dialog null and skips the
	 * dismiss.
	 */
	@Override
	public void delOrderWay(String orderId) {
		Header[] header = NetUtil.setHeader(mContext);
		RequestParams params = new RequestParams();
		params.put("oid", orderId);

		if (dialog == null) {
			dialog = ProgressHUD.show(mContext, "", true, false, null);
		}

		HttpUtil.get(mContext, "https://shop.example/api/jointdel", params, header, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}

			@Override
			public void onSuccess(String content) {
				Log.e("http://shop.example/api/jointdel", content);
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				// The server's response text is shown as a toast, and the current filter is then
				// reloaded from page 1.
				Msg msg= JSON.parseObject(content, Msg.class);
				String response=msg.getResponse();
				ToastUtils.show(mContext, response);
				
				getDataMedRefreseh();
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				// After a failed delete, the current filter's list is reloaded from page 1.
				getDataMedRefreseh();
			}
		});
	}

	/**
	 * Adds the order's goods again. Only flag true switches to MainActivity with currentTab 2 and
	 * closes this screen. Parse errors and HTTP failures are ignored silently.
	 */
	@Override
	public void reBuyWay(String orderId) {
		Header[] header = NetUtil.setHeader(mContext);
		RequestParams params = new RequestParams();
		params.put("oid", orderId);
		HttpUtil.get(mContext, "https://shop.example/api/onceagain/addtocard", params, header, new AsyncHttpResponseHandler(){
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String content) {
				Log.e("http://shop.example/api/onceagain/addtocard", content);
				try {
					boolean success = JSONObject.parseObject(content).getBooleanValue("flag");
					if (success) {
						MainActivity.currentTab = 2;
					    Intent intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {}
		});
	}
	
	/**
	 * Same as getDataMed, but it also sets page to 1 before building the URL. That lets it reload
	 * the current filter from the top after a cancel, delete or WeChat payment.
	 */
	private void getDataMedRefreseh() { 
		parentids="";
		page=1;
		RequestVo reqVo = new RequestVo();
		reqVo.parserJson = new OrderListParser();
		reqVo.requestUrl = getRequestUrl();
		getDataFromServer(0, true, reqVo, new DataCallback<OrderList>() {
			@Override
			public void processData(OrderList paramObject, boolean paramBoolean) {
				if (paramObject != null) {

					JSON.toJSONString(paramObject);

					// Clearing replaces the rows, so the shared list does not keep stale or
					// deleted orders.
					tgPro.clear();

					if (paramObject.getOrders_list() != null
							&& paramObject.getOrders_list().size() > 0||paramObject.getNopaylist()!=null&&paramObject.getNopaylist().size() >0) {
						page += 1;
						totalCount=paramObject.getTotal_count();
						nopayCount=0;
						parentids="";
						for(int i=0;i<paramObject.getNopaylist().size();i++)
						{
							nopayCount +=paramObject.getNopaylist().get(i).getPicList().size();
							parentids+=paramObject.getNopaylist().get(i).getParentid()+",";
						}
						tgPro.addAll(paramObject.getNopaylist());
						tgPro.addAll(paramObject.getOrders_list());
					}
					tgadapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The Alipay and WeChat codes are read only for RESULT_OK. The pay_result check below runs
		// for every result.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2: {
				if (data != null) {
					String payResult = data.getStringExtra("alipaycode");
					// "9000" shows the success toast and marks the paid row through
					// refreshAdapter, without reloading. "6001" and any other code do nothing.
					if("9000".equals(payResult)) {
						ToastUtils.show(getApplicationContext(), "支付成功");
						refreshAdapter();
					} else if("6001".equals(payResult)) {
						// nothing to do
					}
				}
			}
			break;
			case 3:{
				// A missing extra defaults to 1, which reaches the "unknown error" toast. Only 0
				// reloads the list.
				int result = data.getIntExtra("wechatpay", 1);
				switch (result) {
				case 0:
					ToastUtils.show(
							mContext,
							"支付成功！");
					getDataMedRefreseh();
					break;

				case -1:
					ToastUtils.show(
							mContext,
							"错误代码：-1，系统错误，请联系客服");
					break;

				case -2:
					ToastUtils.show(
							mContext,
							"取消支付！");
					break;

				default:
					ToastUtils.show(mContext,
							"未知错误，请联系客服");
					break;
				}
			}
			default:
				break;
			}
		}

		/**
		 * 处理银联手机支付控件返回的支付结果
		 */
		if (data == null || !data.hasExtra("pay_result")) {
			// Results without a pay_result extra, including those handled above, stop here.
			return;
		}

		String msg = "";
		// 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		String str = data.getExtras().getString("pay_result");
		// Matched case-insensitively. "success" marks the paid row, "fail" and "cancel" only show
		// a toast, and any other value shows nothing.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功";
			ToastUtils.show(getApplicationContext(), msg);
			refreshAdapter();
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败";
			ToastUtils.show(getApplicationContext(), msg);
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "支付取消";
			ToastUtils.show(getApplicationContext(), msg);
		}
	}
	
	/**
	 * Hands the remembered row to the adapter and redraws, then resets the field to -1 so a later
	 * result cannot mark the same row. For example, paying row 3 passes 3 and leaves -1.
	 */
	private void refreshAdapter() {
		tgadapter.setPaySucessPosition(paySucessPosition);
		tgadapter.notifyDataSetChanged();
		paySucessPosition = -1;
	}
}
