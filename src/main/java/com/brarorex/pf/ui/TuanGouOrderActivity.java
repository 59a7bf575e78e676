/*
 * Lists the user's group-buy orders in a list that loads more when pulled up from the bottom.
 * onResume starts again at page 1 and loads the first page through getDataFromServer, replacing
 * the list contents. A pull-up calls requestServer, which fetches the next page on a worker thread
 * and posts the result to mHandler, which appends it on the UI thread. page and totalCount are
 * shared by both paths: each non-empty load advances page, and loading stops once the adapter
 * holds totalCount items. Tapping an order opens its detail screen by id.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.TuanGouOrderAdapter;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.TGOrderListParser;
import com.brarorex.pf.vo.TGOrder;
import com.brarorex.pf.vo.TGOrderList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 团豆订单
 *
 */
public class TuanGouOrderActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private Button back;
	private TextView title;
	private Button rightBtn;
	private PullToRefreshListView mListView;
	private TuanGouOrderAdapter adapter;
	/**
	 * Total order count reported by the server. It starts at 0, so a pull before any load has
	 * completed only ends the refresh.
	 */
	private int totalCount;
	/**
	 * Next page to request, counting from 1. It is reset in onResume and incremented after each
	 * non-empty page, so after a first load of 10 items it is 2.
	 */
	private int page = 1;
	/**
	 * Page size sent with every request.
	 */
	private int count = 10;
	/**
	 * Backing list shared with the adapter. It is changed in place and then notifyDataSetChanged
	 * is called, so the adapter must keep this same instance.
	 */
	private List<TGOrder> list = new ArrayList<TGOrder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuangou_order);
		mContext = this;
		initView();
	}

	private void initView(){
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.INVISIBLE);

		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.tuandoudingdan));

		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pull-up from the end is enabled; reloading from the top happens in onResume
		// instead.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		adapter = new TuanGouOrderAdapter(mContext, list);
		mListView.setAdapter(adapter);

		mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
									PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// In end mode the default labels are replaced with load-more text and the
				// last-updated label is cleared.
				if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					refreshView.getLoadingLayoutProxy().setPullLabel(
							"上拉加载更多");
					refreshView.getLoadingLayoutProxy().setReleaseLabel(
							"松开加载更多");
					refreshView.getLoadingLayoutProxy().setRefreshingLabel(
							"正在加载...");
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
				}
			}

		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With 10 items shown and totalCount 25 another page is requested; once 25 are
				// shown the refresh just ends.
				if (adapter.getCount() < totalCount) {
					requestServer(5, page);
				} else {
					// Completion is posted to the view's queue so it runs after this refresh
					// callback returns.
					mListView.post(new Runnable() {
						@Override
						public void run() {
							mListView.onRefreshComplete();
						}
					});
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				TGOrder order = (TGOrder) parent.getItemAtPosition(position);
				if(order != null){
					Intent intent = new Intent(mContext,TuanGouOrderDetailActivity.class);
					intent.putExtra("orderId",order.getId());
					startActivity(intent);
				}
			}
		});
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 5:
					// The refresh indicator is ended for every outcome, failures included.
					mListView.onRefreshComplete();
					if (msg.arg1 == 0) {
						baseActivity.addView(2);
						if (msg.obj != null) {
							TGOrderList olist = (TGOrderList) msg.obj;
							if (olist.getOrders() != null
									&& olist.getOrders().size() > 0) {
								// Pages are appended. page advances only when the page held
								// orders, so an empty page leaves it unchanged.
								list
										.addAll(olist.getOrders());
								adapter.notifyDataSetChanged();
								totalCount = olist.getCount();
								page++;
							}
						}
					} else if (msg.arg1 == 3) {
						baseActivity.addView(1);
					} else if (msg.arg1 == 2 || msg.arg1 == 1) {
						baseActivity.addView(1);
					}
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reset so that each return to the screen reloads from the first page.
		page = 1;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://api.shop.example/api/tuan/order/list?page=" + page
				+ "&count=" + count;
		reqVo.parserJson = new TGOrderListParser();
		getDataFromServer(0, true, reqVo, new DataCallback<TGOrderList>() {
			@Override
			public void processData(TGOrderList result, boolean paserError) {
				// Clearing happens in the callback, so the old rows stay visible until a response
				// arrives. They are still cleared when the result is null or empty.
				list.clear();
				adapter.notifyDataSetChanged();
				if (result != null && result.getOrders() != null
						&& result.getOrders().size() > 0) {
					// After the first page, page becomes 2, so the next pull-up asks for page 2.
					page++;
					totalCount = result.getTotal_count();
					list.addAll(result.getOrders());
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 在后台线程加载下一页订单，结果通过 mHandler 返回
	 */
	private void requestServer(final int action, final int curPage) {
		// Without a network no thread is started, and a code-3 message goes straight to the
		// handler.
		if (NetUtil.hasNetwork(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Created before the try so that the catch blocks send the same message with
					// the same what value.
					Message msg = new Message();
					try {
						msg.what = action;
						RequestVo reqVo = new RequestVo();
						// The URL is built from the page field as it stands when the thread runs.
						reqVo.requestUrl = "http://api.shop.example/api/tuan/order/list?page="
								+ page + "&count=" + count;
						reqVo.parserJson = new TGOrderListParser();
						Header[] header = NetUtil.setHeader(mContext);
						msg.obj = NetUtil.get(reqVo, header);
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					} catch (IOException ioex) {
						// Timeouts are reported as 2, apart from other I/O errors (1); the handler
						// treats both with addView(1).
						if (ioex instanceof ConnectTimeoutException) {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			default:
				break;
		}
	}
}
