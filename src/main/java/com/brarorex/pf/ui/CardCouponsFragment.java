/*
 * Loads the user's offline coupons page by page on a worker thread and shows them in a
 * pull-up-to-load list, with a total-count header and an all/used/unused filter. requestData posts
 * the filter flag, the page index and the page size, then sends message 5 to mHandler. arg1 is 0
 * on success, 1 on an IO failure, 2 on a connect timeout and 3 when there is no network. The
 * handler ends the pull and, on success, calls setData, which appends the page, records the total,
 * advances index and refreshes the adapter. A pull asks for the next page only while fewer rows
 * are loaded than the total. Picking a filter resets the page to 1, empties the list and loads
 * again.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.CardCouponsAdapter;
import com.brarorex.pf.interfaces.FilterListewListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.CardCouponParse;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.OfflineCardSimpleVO;
import com.brarorex.pf.vo.OfflineCardSimpleVos;
import com.brarorex.pf.widget.DialogListview;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class CardCouponsFragment extends Fragment implements View.OnClickListener,
		FilterListewListener {
	private View view;
	private FragmentActivity mContext;
	private RelativeLayout pb;
	private TextView tvNum;
	private PullToRefreshListView lvCoupons;
	private ListView listview;
	private LinearLayout linFilter;
	public TextView tvFilter;
	/**
	 * Total coupon count reported by the server for the current filter; it is compared with the
	 * adapter count to decide whether another page can be loaded.
	 */
	private int totalCount;
	
	private CardCouponsAdapter cardcouponsAdapter;
	/**
	 * The adapter is given this same list in init, so appending or clearing here and then calling
	 * notifyDataSetChanged changes what the list shows.
	 */
	private List<OfflineCardSimpleVO> cardcouponslist = new ArrayList<OfflineCardSimpleVO>();
	
	/**
	 * Next page to request, starting at 1; setData advances it after a successful load and
	 * itemOnclick resets it.
	 */
	private int index = 1;
	private int numberPerPage = 10;
	
	private DialogListview dialogListview;
	private List<String> filterList = new ArrayList<String>();
	/**
	 * Sent as the flag parameter: empty for all coupons, "0" for unused and "1" for used, as set
	 * by itemOnclick.
	 */
	private String filterFlag = "";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.card_offline_coupons, null);
		mContext = getActivity();
		// This runs before init. That works because handler messages are processed on the main
		// thread only after onCreateView returns, and by then init has set lvCoupons, tvNum and
		// pb.
		requestData();
		init();
		return view;
	}


	/**
	 * Bound to the looper of the thread that constructs the fragment, normally the main thread, so
	 * the worker in requestData reports back through it and all view changes stay off the worker.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 5:
				lvCoupons.onRefreshComplete();
				// arg1 0 means success, and msg.obj holds whatever NetUtil.post returned, which
				// setData casts to OfflineCardSimpleVos.
				if (msg.arg1 == 0) {
					BaseActivity.addView(2);
					if (msg.obj != null) {
						setData(msg.obj); // 增加数据
					}
				} else if (msg.arg1 == 3) {// 无网络
					BaseActivity.addView(1);
				} else if (msg.arg1 == 2 || msg.arg1 == 1) {
					BaseActivity.addView(1);
				}
				break;
			}
		};
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 请求网络数据
	 */
	private void requestData() {
		// Without a network no thread is started; a message with arg1 3 goes straight to the
		// handler, so the pull is still completed.
		if (NetUtil.hasNetwork(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 5;
					try {
						RequestVo reqVo = new RequestVo();
						reqVo.requestUrl = "http://api.shop.example/api/offlinecard/mycard";
						reqVo.parserJson = new CardCouponParse();
						HashMap<String, String> hm = new HashMap<String, String>();
						// filterFlag and index are read on the worker thread when the request is
						// built, so they hold the values current at the moment the thread runs.
						hm.put("flag", filterFlag);
						hm.put("page", Integer.toString(index));
						hm.put("numberPerPage", Integer.toString(numberPerPage));
						reqVo.reqMap = hm;

						Header[] header = NetUtil.setHeader(mContext);
						msg.obj = NetUtil.post(reqVo, header);
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					} catch (IOException e) {
						// ConnectTimeoutException is a subclass of IOException, so it is tested
						// here to report arg1 2 instead of the generic 1.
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
			msg.what = 5;
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		}
	}
	
	
	public void setData(Object object) {
		OfflineCardSimpleVos cardSimpleVos;
		// The handler calls this only on its success path and only with a non-null object.
		if (object != null && !object.equals("")) {
			cardSimpleVos = (OfflineCardSimpleVos) object;
			List<OfflineCardSimpleVO> offlinelist = cardSimpleVos.getOfflineCardList();
			if (offlinelist != null) {
				cardcouponslist.addAll(offlinelist);
			}
			String num = cardSimpleVos.getOfflineCardTotalNum();
			if (num != null) {
				// Example: a total of "23" makes the header show 23 and lets pulls keep loading
				// until the adapter holds 23 rows.
				totalCount = Integer.parseInt(num);
				tvNum.setText("我的线下优惠券：" + totalCount + "张");
			}
			
			//如果有数据，则页码加1
			if (cardcouponslist.size() > 0) {
				// The check is on the accumulated list, so once anything has loaded, each
				// successful response moves index on, for example from 1 to 2 after the first page
				// of 10.
				index++;
			}
			// 更新
			cardcouponsAdapter.notifyDataSetChanged();
		}
		// The progress view is hidden after the first non-null response, whether or not that
		// response held any coupons.
		if (pb.getVisibility() == View.VISIBLE) {
			pb.setVisibility(View.GONE);
		}
	}

	private void init() {
		pb = (RelativeLayout) view.findViewById(R.id.progressbar_coupons);
		tvNum = (TextView) view.findViewById(R.id.num_tv_offliecoupons);
		lvCoupons = (PullToRefreshListView) view.findViewById(R.id.coupon_lv_offlinecoupons);
		linFilter = (LinearLayout) view.findViewById(R.id.filter_lin_offlinecoupons);
		tvFilter = (TextView) view.findViewById(R.id.filter_tv_offlinecoupons);
		linFilter.setOnClickListener(this);
		
		//筛选
		filterList.add("全部");
		filterList.add("已使用");
		filterList.add("未使用");
		// This fragment is passed as the dialog's FilterListewListener, so the chosen label comes
		// back through itemOnclick.
		dialogListview = new DialogListview(mContext, filterList, this);
		
		//上拉加载更多
		cardcouponsAdapter = new CardCouponsAdapter(mContext, cardcouponslist);
		lvCoupons.setAdapter(cardcouponsAdapter);
		// Only pulling up from the bottom is enabled, so onRefresh always means loading the next
		// page.
		lvCoupons.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview = lvCoupons.getRefreshableView();
		lvCoupons.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
				refreshView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多");
				refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
				// The labels are set again on every pull event, so the loading view always shows
				// these load-more texts.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
			}
		});
		lvCoupons.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A page is requested only while fewer rows are loaded than totalCount. With 10 of
				// 23 loaded it calls requestData; with 23 of 23 it shows the all-loaded toast.
				if (cardcouponsAdapter != null && cardcouponsAdapter.getCount() < totalCount) {
					if (totalCount <= cardcouponsAdapter.getCount()) {
						lvCoupons.post(new Runnable() {
							@Override
							public void run() {
								ToastUtils.show(mContext, "已是全部");
								lvCoupons.onRefreshComplete();
							}
						});
					} else {
						requestData();
					}
				} else {
					// The toast and onRefreshComplete are posted to the list's queue, so they run
					// after this refresh callback has returned rather than inside it.
					lvCoupons.post(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(mContext, "已是全部");
							lvCoupons.onRefreshComplete();
						}
					});
				}
			}
		});
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// When scrolling stops with the last row visible and every counted coupon is
					// loaded, the user is told that nothing more remains.
					if (listview.getLastVisiblePosition() == (listview.getCount() - 1)) {
						if (totalCount <= cardcouponsAdapter.getCount()) {
							ToastUtils.show(mContext, "已是全部");
						}
					}
					int position = listview.getFirstVisiblePosition();
					break;
				}
			}


			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
		
		//点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// 列表头部占一个位置，故下标减1
				Intent intent = new Intent(mContext,
						CardCouponsBarCodeActivity.class);
				// With the header at position 0, tapping the first coupon gives arg2 1 and reads
				// element 0; its five fields are handed to CardCouponsBarCodeActivity.
				intent.putExtra("cardNo", cardcouponslist.get(arg2 - 1).getCardNo());
				intent.putExtra("billNo", cardcouponslist.get(arg2 - 1).getCardBillNo());
				intent.putExtra("sysId", cardcouponslist.get(arg2 - 1).getCardSysId());
				intent.putExtra("qNo", cardcouponslist.get(arg2 - 1).getCardQNo());
				intent.putExtra("barCode", cardcouponslist.get(arg2 - 1).getBarCode());         
				startActivity(intent);

			}
		});
		
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_lin_offlinecoupons:
			// The dialog only shows the choices; the selection arrives later in itemOnclick.
			dialogListview.show();
			break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// StatService onResume and onPause are paired, so the analytics page time covers only the
		// time this fragment is visible.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void itemOnclick(String text) {
		tvFilter.setText(text);
		// These labels must match the ones added to filterList in init; any other text keeps the
		// previous flag.
		if (text.equals("全部")) {
			filterFlag = "";
		} else if (text.equals("未使用")) {
			filterFlag = "0";
		} else if (text.equals("已使用")) {
			filterFlag = "1";
		}
		
		// Paging restarts at 1 under the new filter before the request is sent.
		index = 1;
		
		//清空已加载的优惠券
		cardcouponslist.clear();
		// Clearing and notifying first empties the visible list at once, so coupons from the
		// previous filter never mix with the new results.
		cardcouponsAdapter.notifyDataSetChanged();
		
		requestData();
	}

}
