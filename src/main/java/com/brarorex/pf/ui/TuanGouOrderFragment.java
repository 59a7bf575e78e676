/*
 * Loads a paged list of TGOrder records from the order-list endpoint, shows them in a list you
 * pull up to load more, and opens a detail screen for the tapped order. requestServer() fetches
 * page 1 behind a progress dialog and replaces the rows through mHandler1. A pull from the end
 * calls requestServer(5, page) only while more orders remain, and appends the result through
 * mHandler. Both paths run the HTTP call on a new thread and hand back a Message whose arg1 is 0
 * for success, 1 for an I/O error, 2 for a connect timeout and 3 for no network. The page,
 * totalCount and list fields are the shared paging state: the handlers update them, and the worker
 * threads read page into the URL.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.TGOrder;
import com.brarorex.pf.vo.TGOrderList;
import com.brarorex.pf.widget.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class TuanGouOrderFragment extends Fragment implements View.OnClickListener{
	View baseView;
	private Context mContext;
	
	protected CustomProgressDialog progressDialog;
	
	private Button back;
	private Button rightBtn;
	private TextView title;
	private PullToRefreshListView mListView;
	
	private TuanGouOrderAdapter adapter;
	
	/**
	 * Next page number to request, starting at 1; each first-page load resets it to 1, and each
	 * non-empty page received advances it by one.
	 */
	private int page = 1;
	/**
	 * Order total reported by the server; more pages are requested only while it exceeds the
	 * adapter's row count.
	 */
	private int totalCount;
	/**
	 * Page size sent as the count query parameter.
	 */
	private int count = 10;
	/**
	 * Rows handed to the adapter at creation; the handlers change them in place and then call
	 * notifyDataSetChanged.
	 */
	private List<TGOrder> list = new ArrayList<TGOrder>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		baseView = LayoutInflater.from(mContext).inflate(R.layout.tuangou_order, null);
		initView();
		return baseView;
	}

	private void initView() {
		back = (Button) baseView.findViewById(R.id.back);
		back.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		rightBtn = (Button) baseView.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.INVISIBLE);
		title = (TextView) baseView.findViewById(R.id.title);
		title.setText(getString(R.string.tuandoudingdan));
		
		mListView = (PullToRefreshListView) baseView.findViewById(R.id.listview);
		// Only pull-up from the list end is enabled, so there is no pull-down reload; page 1 is
		// fetched again from initView and onHiddenChanged.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new TuanGouOrderAdapter(mContext, list);
		mListView.setAdapter(adapter);
		
		mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(
					PullToRefreshBase<ListView> refreshView,
					com.handmark.pulltorefresh.library.PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				// The labels are set again on every pull event while the mode is PULL_FROM_END.
				if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
					refreshView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多");
					refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
				}
			}
			
		});
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With count 10 and a total of 25, the first load leaves 10 rows, pulls fetch
				// pages 2 and 3 to reach 20 and then 25 rows, and the next pull finds 25 > 25
				// false and loads nothing.
				if (totalCount > adapter.getCount()) {
					requestServer(5, page);
				} else {
					// Nothing is left to load, but the refresh indicator still has to be cleared;
					// post runs this after the current callback returns.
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The item is looked up through the AdapterView rather than the list, so a
				// position that is not an order row yields null and is skipped.
				TGOrder tgOrder = (TGOrder) arg0.getItemAtPosition(arg2);
				if (tgOrder != null) {
					Intent intent = new Intent(mContext, TuanGouOrderDetailActivity.class);
					intent.putExtra("orderId", tgOrder.getId());
					startActivity(intent);
				}
			}
			
		});
		requestServer();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Every time the fragment is shown again, page 1 is fetched again and replaces the current
		// rows.
		if (!hidden) requestServer();
	}
	
	/**
	 * Handles the append-page results (what 5) on this Handler's Looper thread, so the network
	 * thread never touches the list or the adapter directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 5:
				// The pull indicator is cleared for every outcome, including errors and no
				// network.
				mListView.onRefreshComplete();
				if (msg.arg1 == 0) {
					BaseActivity.addView(2);
					if (msg.obj != null) {
						TGOrderList orderList = (TGOrderList) msg.obj;
						if (orderList.getOrders() != null && orderList.getOrders().size() > 0) {
							list.addAll(orderList.getOrders());
							adapter.notifyDataSetChanged();
							// This path takes the total from getCount(), while the first-page path
							// reads getTotal_count().
							totalCount = orderList.getCount();
							page ++;
						}
						
					}
				} else if (msg.arg1 == 3) {
					BaseActivity.addView(1);
				} else if (msg.arg1 == 2 || msg.arg1 == 1) {
					BaseActivity.addView(1);
				}
				break;
			}
		};
	};
	
	/**
	 * Handles first-page results. It always dismisses the progress dialog first, even for messages
	 * that don't match case 1.
	 */
	Handler mHandler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			stopProgressDialog();
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 0) {
					BaseActivity.addView(2);
					TGOrderList paramObject = (TGOrderList) msg.obj;
					// A non-empty first page advances page and replaces the rows. An empty one only
					// records the total, so the "no data" toast can still show.
					if (paramObject != null && paramObject.getOrders() != null && paramObject.getOrders().size() > 0) {
						page ++;
						totalCount = paramObject.getTotal_count();
						list.clear();
						list.addAll(paramObject.getOrders());
						adapter.notifyDataSetChanged();
						if (totalCount == 0) ToastUtils.show(mContext, "暂无数据！");
					} else {
						if (paramObject != null && paramObject.getOrders() != null) {
							totalCount = paramObject.getTotal_count();
							if (totalCount == 0) ToastUtils.show(mContext, "暂无数据！");
						}
					}
				} else if (msg.arg1 == 3) {
					BaseActivity.addView(1);
				} else if (msg.arg1 == 2) {
					BaseActivity.addView(1);
				} else if (msg.arg1 == 1) {
					
				}
				break;
			}
		};
	};
	
	/**
	 * Fetches one page on a new thread and tags the reply with action as msg.what, set before the
	 * request so that error replies carry it too.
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
						// The page in the URL is the field as read on this worker thread when the
						// request is built.
						reqVo.requestUrl = "https://api.shop.example/api/tuan/order/list?page=" + page + "&count=" + count;
						reqVo.parserJson = new TGOrderListParser();
						Header[] header = NetUtil.setHeader(mContext);
						msg.obj = NetUtil.get(reqVo, header);
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					} catch (IOException e) {
						// A connect timeout is told apart from other I/O errors only by arg1 (2
						// versus 1).
						if(e instanceof ConnectTimeoutException) { // 连接超时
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
			// With no network, no thread is started and arg1 3 is sent straight to the handler.
			Message msg = new Message();
    		msg.what = action;
    		msg.arg1 = 3;
    		mHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back:
			((Activity)mContext).finish();
			break;
		}
		
	}

	private void requestServer() {
		if (NetUtil.hasNetwork(mContext)) {
			startProgressDialog();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Message msg = new Message();
					// page is reset on the worker thread before the URL is built, so this request
					// always asks for page 1.
					page = 1;
					try {
						RequestVo reqVo = new RequestVo();
						reqVo.requestUrl = "https://api.shop.example/api/tuan/order/list?page=" + page + "&count=" + count;
						reqVo.parserJson = new TGOrderListParser();
						Header[] header = NetUtil.setHeader(mContext);
						msg.obj = NetUtil.get(reqVo, header);
						msg.arg1 = 0;
						msg.what = 1;
						mHandler1.sendMessage(msg);
					} catch (IOException e) {
						if(e instanceof ConnectTimeoutException) { // 连接超时
							msg.arg1 = 2;
				    		mHandler1.sendMessage(msg);
						} else {
							msg.arg1 = 1;
				    		mHandler1.sendMessage(msg);
						}
					}
				}
			}).start();
		} else {
			Message msg = new Message();
    		msg.what = 2;
    		msg.arg1 = 3;
    		mHandler1.sendMessage(msg);
		}
	}
	
	/**
     * 显示加载条.
     */
    protected void startProgressDialog() {
        // One dialog is built and reused until stopProgressDialog clears the field, so the next
        // start builds a fresh one.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            // Cancelling only hides the dialog: the request keeps running, and its result still
            // updates the list.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                	
                }
            });
        }
        
        progressDialog.show();
    }
    
    /**
     * 停止加载条.
     */
    protected void stopProgressDialog() {
        // Dismissing with no dialog in place does nothing, so repeated stops are harmless.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
