/*
 * Shows the user's orders as a paged list under three tabs, which map to the order type strings
 * "1", "2" and "3", with a cursor that slides under the chosen tab. Tab clicks and onResume reset
 * paging and load the first page through the base class's getDataFromServer. Pulling up at the
 * list's end loads later pages on a worker thread, which posts its result to mHandler. The fields
 * page, type, totalCount and list link these paths: each non-empty load appends rows and advances
 * page, and loading stops once the adapter holds totalCount rows. onResume also refreshes two tip
 * indicators from the tickling endpoint.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jauker.widget.BadgeView;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.OrderAdapter;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.OrderListParser;
import com.brarorex.pf.parse.SuGouTipsParser;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.vo.OrderList;
import com.brarorex.pf.vo.Orders;
import com.brarorex.pf.vo.SuGouTip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * @ClassName: OrderActivity
 * @Description: 我的订单
 *
 */
public class OrderActivity extends BaseActivity implements OnClickListener {

	private Context mContext;
	// 返回键
	private RelativeLayout back;
	// 标题
	private TextView title;

	//提示
    private BadgeView mBadgeView;
	
	// tab
	private ImageView cursor;
	/**
	 * Tab labels in the order that index uses (0, 1, 2); the selected label gets the highlight
	 * color and the others turn white.
	 */
	private TextView Outstanding_text, month_text, all_text;
	private LinearLayout Outstanding, month, all;
	
	
	/**
	 * Shown or hidden in onResume, depending on the size from the orderTypeId=1 tickling response.
	 */
	private ImageView tuan_img_tips;

	// 动画图片偏移量
	private int offset;
	private int bmpWidth = 0;// 动画图片宽度
	// 当前页卡编号
	private int index;
   // 订单类型
	private String type = "1";
	/**
	 * Next page to request; reset to 1 on tab change and in onResume, and incremented only after a
	 * load that returns rows.
	 */
	private int page = 1;
	private int count = 10;
	/**
	 * Total reported by the last non-empty response; onRefresh compares it with the adapter count
	 * to decide whether another page exists.
	 */
	private int totalCount;

	private OrderAdapter adapter;
	private PullToRefreshListView mListView;
	/**
	 * The adapter wraps this same list, so changes appear after notifyDataSetChanged.
	 */
	private List<Orders> list = new ArrayList<Orders>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		mBadgeView = new BadgeView(this);
		mContext = this;
		initView();
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.wodedingdan);


		//tab
		Outstanding = (LinearLayout) findViewById(R.id.Outstanding);
		month = (LinearLayout) findViewById(R.id.month);
		all = (LinearLayout) findViewById(R.id.all);
		Outstanding.setOnClickListener(TabListener);
		month.setOnClickListener(TabListener);
		all.setOnClickListener(TabListener);
		// One tab's width in pixels, e.g. a 1080px screen gives 360; it is both the cursor width
		// and the step of its slide.
		offset = (getWindowManager().getDefaultDisplay().getWidth()) / 3;
		// 获取cursor图片宽度
		bmpWidth = (BitmapFactory.decodeResource(this.getResources(), R.drawable.cursor_bg)).getWidth();
		// 获取矩阵的对象
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		// 获取cursor对象
		cursor = (ImageView) findViewById(R.id.cursor);
		cursor.setImageMatrix(matrix);
		// The cast assumes the cursor's parent is a LinearLayout; with another parent it throws
		// ClassCastException.
		LayoutParams lp = (LayoutParams) cursor.getLayoutParams();
		lp.width = offset;
		cursor.setLayoutParams(lp);
		Outstanding_text = (TextView) findViewById(R.id.Outstanding_text);
		month_text = (TextView) findViewById(R.id.month_text);
		all_text = (TextView) findViewById(R.id.all_text);
		
		tuan_img_tips = (ImageView) findViewById(R.id.tuan_img_tips);

		// The stored value is a number kept as a string: empty skips the badge, "4" gives a badge
		// of 4 on all_text, and a non-numeric value makes parseInt throw NumberFormatException.
		String size = MySharedPreferences.getString(mContext, "suGouSize", "");
		if (!TextUtils.isEmpty(size)&&Integer.parseInt(size)>0) {
			mBadgeView.setBadgeCount(Integer.parseInt(size));
			mBadgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
			mBadgeView.setBadgeMargin(0, 5, 5, 0);
			mBadgeView.setBackground(12, Color.parseColor("#FC7D02"));// 设置提示小球的背景，第一个参数是圆角,第二个参数是背景色
			mBadgeView.setTargetView(all_text);
		}
      

		// listview
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pull-from-end is enabled, so the gesture loads more rows and never refreshes from
		// the top.
		mListView.setMode(Mode.PULL_FROM_END);
		mListView.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
				if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
					refreshView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多");
					refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
				}
			}
		});
	
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: totalCount 25 and 20 rows shown, so requestServer runs with action 5.
				// Otherwise onRefreshComplete is posted to run after this callback returns, so the
				// loading footer does not stay stuck.
				if (adapter.getCount() < totalCount) {
					requestServer(5, page);
				} else {
					mListView.post(new Runnable() {
						@Override
						public void run() {
							mListView.onRefreshComplete();
						}
					});
				}
			}
		});

		
		adapter = new OrderAdapter(mContext, list);
		mListView.setAdapter(adapter);

		// Starts on the first tab with no request here; the first page is loaded by onResume,
		// which follows onCreate.
		index = 0;
		page = 1;
		type = "1";
		Outstanding_text.setTextColor(Color.parseColor("#f18416"));
		month_text.setTextColor(Color.WHITE);
		all_text.setTextColor(Color.WHITE);
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Orders orders = (Orders) arg0.getItemAtPosition(arg2);
				if (orders != null) {
					Intent intent = new Intent(mContext, OrderDetailActivity.class);
					intent.putExtra("orderId", orders.getOrderId());
					startActivity(intent);
				}
			}
		});
		
	}

	/**
	 * Sends one Message to mHandler, with what set to action and arg1 set to 0 for success, 1 for
	 * another IOException, 2 for a connect timeout and 3 for no network. Without network it starts
	 * no thread.
	 */
	private void requestServer(final int action, final int curPage) {
		if (NetUtil.hasNetwork(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					try {
						msg.what = action;
						RequestVo reqVo = new RequestVo();
						// Reads the fields page, count and type when the worker runs, not the
						// curPage argument.
						reqVo.requestUrl = "http://pf.market.example/api/orders?page=" + page + "&count=" + count + "&type=" + type;
						reqVo.parserJson = new OrderListParser();
						Header[] header = NetUtil.setHeader(mContext);
						msg.obj = NetUtil.get(reqVo, header);
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					} catch (IOException e) {
						// ConnectTimeoutException is a subclass of IOException, so it must be told
						// apart inside this catch.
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
			Message msg = new Message();
			msg.what = action;
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 5:
				mListView.onRefreshComplete();
				if (msg.arg1 == 0) {
					baseActivity.addView(2);
					if (msg.obj == null) {
					} else {
						OrderList orderList = (OrderList) msg.obj;
						if (orderList.getOrders_list() == null || orderList.getOrders_list().size() <= 0) {
						} else {
							totalCount = orderList.getTotal_count();
							list.addAll((List<Orders>) orderList.getOrders_list());
							adapter.notifyDataSetChanged();
							// Advanced only after rows are appended, so the next pull asks for the
							// following page.
							page++;
						}
					}
				} else if (msg.arg1 == 3) {
					baseActivity.addView(1);
				} else {
					if (msg.arg1 == 2 || msg.arg1 == 1) {
						baseActivity.addView(1);
					}
				}
				break;
			}
		};
	};
	
	
	


	/**
	 * Tab点击事件
	 */
	OnClickListener TabListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cursor's old x position, read before index changes; two is the new one. Example:
			// with offset 360, going from tab 0 to tab 2 slides it from 0 to 720.
			int one = index * offset;
			switch (v.getId()) {
			case R.id.Outstanding:
				index = 0;
				page = 1;
				type = "1";
				Outstanding_text.setTextColor(Color.parseColor("#f18416"));
				month_text.setTextColor(Color.WHITE);
				all_text.setTextColor(Color.WHITE);
				break;
			case R.id.month:
				index = 1;
				page = 1;
				type = "2";
				Outstanding_text.setTextColor(Color.WHITE);
				month_text.setTextColor(Color.parseColor("#f18416"));
				all_text.setTextColor(Color.WHITE);
				break;
			case R.id.all:
				index = 2;
				page = 1;
				type = "3";
				Outstanding_text.setTextColor(Color.WHITE);
				month_text.setTextColor(Color.WHITE);
				all_text.setTextColor(Color.parseColor("#f18416"));
				break;
			}
			int two = index * offset;
			Animation animation = new TranslateAnimation(one, two, 0, 0);
			// Keeps the cursor at its end position, since the animation does not move the view
			// itself.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			
			// Old rows are cleared before the request, so the previous tab's orders never mix with
			// the new type.
			list.clear();
			adapter.notifyDataSetChanged();
			
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://pf.market.example/api/orders?page=" + page + "&count=" + count + "&type=" + type;
			reqVo.parserJson = new OrderListParser();
			// If the result is null or empty the list stays empty and page stays 1.
			getDataFromServer(0, true, reqVo, new DataCallback<OrderList>() {
				
				@Override
				public void processData(OrderList paramObject, boolean paramBoolean) {
					if (paramObject == null) {
					} else {
						if (paramObject.getOrders_list() == null || paramObject.getOrders_list().size() <= 0) {
						} else {
							// Set to 2 after the first page, which matches what the pull-up path
							// expects next.
							page++;
							totalCount = paramObject.getTotal_count();
							list.addAll(paramObject.getOrders_list());
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
		
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.search:
			// Goes to the login screen instead when NetUtil.isLogin is false.
			if (NetUtil.isLogin(mContext)) {
				Intent zhangdan = new Intent(mContext, TuanGouOrderActivity.class);
				startActivity(zhangdan);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// With no stored user id, none of the three requests run and the list keeps its rows.
		final String uid = MySharedPreferences.getString(mContext, MySharedPreferences.userId, "");
		if (TextUtils.isEmpty(uid)) {
		} else {
			RequestVo reqVo = new RequestVo();
			reqVo.parserJson = new SuGouTipsParser();
			reqVo.reqMap = new HashMap<String, String>();
			reqVo.requestUrl = "http://pf.market.example/api/neworder/tickling?uid=" + uid + "&orderTypeId=1";
			getDataFromServer(0, false, reqVo, new DataCallback<SuGouTip>() {
				@Override
				public void processData(SuGouTip paramObject, boolean paramBoolean) {
					int size = paramObject.size;
					if(size > 0){
						tuan_img_tips.setVisibility(View.VISIBLE);
					} else {
						tuan_img_tips.setVisibility(View.GONE);
					}
				}
			});

			RequestVo reqVo2 = new RequestVo();
			reqVo2.parserJson = new SuGouTipsParser();
			reqVo2.reqMap = new HashMap<String, String>();
			// The same endpoint with orderTypeId=0; its size drives the badge on the third tab's
			// label instead of tuan_img_tips.
			reqVo2.requestUrl = "http://pf.market.example/api/neworder/tickling?uid=" + uid + "&orderTypeId=0";
			getDataFromServer(0, false, reqVo2, new DataCallback<SuGouTip>() {
				@Override
				public void processData(SuGouTip paramObject, boolean paramBoolean) {
					int size = paramObject.size;
					// The count is applied even when it is zero, replacing the value set from
					// preferences in initView.
					mBadgeView.setBadgeCount(size);
					mBadgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
					mBadgeView.setBadgeMargin(0, 5, 5, 0);
					mBadgeView.setBackground(12, Color.parseColor("#FC7D02"));// 设置提示小球的背景，第一个参数是圆角,第二个参数是背景色
					mBadgeView.setTargetView(all_text);
				}
			});

			
			// Returning to the screen always reloads the first page of the current type.
			page = 1;
			
			RequestVo reqVo3 = new RequestVo();
			reqVo3.requestUrl = "http://pf.market.example/api/orders?page=" + page + "&count=" + count + "&type=" + type;
			reqVo3.parserJson = new OrderListParser();
			getDataFromServer(0, true, reqVo3, new DataCallback<OrderList>() {
				
				@Override
				public void processData(OrderList paramObject, boolean paramBoolean) {
					// Clearing happens in the callback, so the old rows stay visible until the
					// response arrives, and they are cleared even when the result is null.
					list.clear();
					adapter.notifyDataSetChanged();
					if (paramObject == null) {
					} else {
						if (paramObject.getOrders_list() == null || paramObject.getOrders_list().size() <= 0) {
						} else {
							page++;
							totalCount = paramObject.getTotal_count();
							list.addAll(paramObject.getOrders_list());
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
	

		}
	}


}
