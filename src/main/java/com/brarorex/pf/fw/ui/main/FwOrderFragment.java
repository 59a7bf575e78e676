/*
 * Lists the user's service orders in a pull-to-refresh ListView, loaded page by page from the
 * orders endpoint. getNetData restarts at page 1 and rebuilds the adapter through setNetData.
 * getMoreService appends the next page when an idle scroll reaches the bottom. The page, hasNext,
 * isAdding and orderList fields carry the paging state between these calls. Order actions either
 * open another screen or post a status change and then reload page 1. When no category filter is
 * set, each first-page reply also hands its order categories to the registered observer.
 */
package com.brarorex.pf.fw.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.parse.PostBaseParse;
import com.brarorex.pf.fw.model.parse.order.FwOrderParse;
import com.brarorex.pf.fw.model.vo.PostBase;
import com.brarorex.pf.fw.model.vo.order.FwOrder;
import com.brarorex.pf.fw.model.vo.order.FwOrders;
import com.brarorex.pf.fw.model.vo.order.OrderCategory;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.NetHelper;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.adapter.FwOrderAdapter;
import com.brarorex.pf.fw.ui.order.OrderDetailActivity;
import com.brarorex.pf.fw.ui.order.OrderDetailActivityTongcheng;
import com.brarorex.pf.fw.ui.order.OrderRefundActivity;
import com.brarorex.pf.fw.ui.pay.PayAliActivity;
import com.brarorex.pf.fw.view.DialogAsk;
import com.brarorex.pf.wm.overall.interfaces.AskListener;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FwOrderFragment extends Fragment {
	private ListView lv_order;

	private View view;// 主页面
	private WaitingDialog wd;// 加载框类
	private SwipeRefreshLayout mSwipeLayout;//刷新

	private FragmentActivity context;
	/**
	 * Position just past the last visible row, kept up to date by onScroll and compared with the
	 * adapter's count to detect the bottom of the list.
	 */
	private int lastVisibleIndex;
	private FwOrderAdapter adapter;

	private List<FwOrder> orderList = new ArrayList<FwOrder>();
	/**
	 * Blocks overlapping next-page requests; it is set before the request and cleared in its
	 * reply.
	 */
	private boolean isAdding = false;
	/**
	 * One-based page number: getNetData resets it to 1, getMoreService raises it, and a failed
	 * load-more lowers it again.
	 */
	private int page;
	private static final int COUNT = 10;
	private boolean hasNext = true; // 是否有更多数据
	/**
	 * Null or empty leaves catid out of the query and lets setNetData pass categories to the
	 * observer.
	 */
	private String categoryId = ""; // 按分类显示，如果没有设置则显示全部
	private TextView tv_title;
	private FwOrderAdapter.FwOrderListener listener;
	private DialogAsk dialog;
	private LinearLayout lly_no_order; // 无订单
	
	/**
	 * The value is read when the query is built, so it affects the next getNetData or
	 * getMoreService call, not a request already sent.
	 */
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * Called with the order categories from a first-page reply, but only when the fragment is
	 * unfiltered.
	 */
	public interface OrderCategoryObserver {
		void onGetData(ArrayList<OrderCategory> orderCategory);
	}

	private OrderCategoryObserver observer;

	public void setOrderCategoryObserver(OrderCategoryObserver observer) {
		this.observer = observer;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fw_fragment_order, container, false);
		
		context = getActivity();

		wd = new WaitingDialog(getActivity());
		
		init();
		initSwipeRefresh();

		// Runs after init and initSwipeRefresh because the reply uses mSwipeLayout, lv_order and
		// lly_no_order.
		getNetData();

		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again reloads page 1, so the list is fresh after each switch back.
		if (!hidden) {
			getNetData();
		}
	}

	/**
	 * Sets page to 1 and hasNext to true before building the query. With categoryId "3" the URL
	 * ends in "?catid=3&page=1&per_page=10".
	 */
	public void getNetData() {
		wd.show();
		page = 1;
		hasNext = true;

		String parms = initGetParms();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.orders + parms;
		reqVo.parserJson = new FwOrderParse();

		NetHelper netHelper = new NetHelper(context);
		netHelper.getDataFromServer(0, reqVo,
				new NetHelper.DataCallback<FwOrders>() {

					@Override
					public void processData(FwOrders fwOrders, boolean paramBoolean) {
						wd.dismiss();
						// Pull-to-refresh hides the dialog image, so it is restored here for later
						// loads.
						wd.setImageVisble(true);
						if (mSwipeLayout.isShown()) {
							mSwipeLayout.setRefreshing(false);
						}
						if (fwOrders != null) {
							if ("success".equals(fwOrders.getStatus())) {
								setNetData(fwOrders);
							} else {
								ToastUtil.show(context,
										fwOrders.getStatus_info());
							}
						} else {
							ToastUtil.show(context,
									"网络错误，请稍后再试");
						}
					}
				});
	}

	/**
	 * Rebuilt on each setNetData and given to the new adapter. refund passes the whole order, pay
	 * passes only its id, and comment does nothing.
	 */
	private void initOrderLitener() {
		listener = new FwOrderAdapter.FwOrderListener() {
			
			@Override
			public void refund(FwOrder order) {
				Intent i = new Intent();
				i.putExtra("order", order);
				i.setClass(getActivity(), OrderRefundActivity.class);
				startActivity(i);
			}
			
			@Override
			public void pay(FwOrder order) {
				Intent i = new Intent();
				i.putExtra("orderId", order.getOrderid());
				if ("1".equals(order.getPay_id())) {
					i.setClass(getActivity(), PayAliActivity.class);
				}else{
					i.setClass(getActivity(), PayAliActivity.class);
				}
				startActivity(i);
			}
			
			@Override
			public void confirm(FwOrder order) {
				confirmOrder(order);
			}
			
			@Override
			public void comment(FwOrder order) {
			}
			
			@Override
			public void cancel(FwOrder order) {
				cancelOrder(order);
			}
		};
		
	}

	/**
	 * cancelOrder and confirmOrder share the one dialog field, and the listener dismisses through
	 * that field, so it closes whichever dialog was created last.
	 */
	protected void cancelOrder(final FwOrder order) {
		dialog = new DialogAsk(getActivity(), new AskListener() {
			@Override
			public void confirm() {
				changeOrderStatus(order.getOrderid(), "cancel");
				dialog.dismiss();
			}

			@Override
			public void cancel() {
				dialog.dismiss();
			}
		});
		dialog.setTitleText("确认取消此订单？");
		dialog.show();
		
	}

	protected void confirmOrder(final FwOrder order) {
		dialog = new DialogAsk(getActivity(), new AskListener() {
			@Override
			public void confirm() {
				changeOrderStatus(order.getOrderid(), "userconfirm");
				dialog.dismiss();
			}

			@Override
			public void cancel() {
				dialog.dismiss();
			}
		});
		dialog.setTitleText("确认已为您完成服务？");
		dialog.show();
	}

	/**
	 * Uses request type 1 with orderid and changeto in reqMap and no query string. On success it
	 * reloads from page 1, so the list shows the new status.
	 */
	private void changeOrderStatus(String orderid, String orderStatus){
		wd.show();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.orders;
		reqVo.parserJson = new PostBaseParse();
		
		HashMap<String, String> hm = new HashMap<>();
		hm.put("orderid", orderid);
		hm.put("changeto", orderStatus);
		reqVo.reqMap = hm;
		
		NetHelper netHelper = new NetHelper(context);
		netHelper.getDataFromServer(1, reqVo, new NetHelper.DataCallback<PostBase>() {

			@Override
			public void processData(PostBase postBase, boolean paramBoolean) {
				wd.dismiss();
				if (postBase != null) {
					if ("success".equals(postBase.getStatus())) {
						getNetData();
					} else {
						ToastUtil.show(context, postBase.getStatus_info());
					}
				} else {
					ToastUtil.show(context, "网络错误，请稍后再试");
				}
			}
		});
	}
	
	/**
	 * With no category and page 2 this gives "?page=2&per_page=10".
	 */
	private String initGetParms() {
		String s = "?";
		if (categoryId != null && !"".equals(categoryId)) {
			s += "catid=" + categoryId + "&";
		}

		s += "page=" + page + "&per_page=" + COUNT;

		return s;
	}

	/**
	 * Replaces the whole list with the reply's data, then installs a fresh adapter and fresh
	 * listeners.
	 */
	protected void setNetData(FwOrders orders) {

		// 订单分类
		if ((categoryId == null || "".equals(categoryId)) && observer != null) {
			observer.onGetData(orders.getOrderCategory());
		}

		orderList.clear();

		orderList.addAll(orders.getData());

		// With no orders, the whole swipe layout is hidden in favour of the placeholder.
		if (orderList.size() == 0) {
			mSwipeLayout.setVisibility(View.GONE);
			lly_no_order.setVisibility(View.VISIBLE);
		} else {
			mSwipeLayout.setVisibility(View.VISIBLE);
			lly_no_order.setVisibility(View.GONE);
		}

		if (!"true".equals(orders.getPageInfo().getHas_next())) {
			hasNext = false;
		} else {
			hasNext = true;
		}
		// This size test runs last, so it alone sets hasNext: 10 rows give true and 7 give false.
		if (orders.getData().size() < COUNT) {
			hasNext = false;
		} else {
			hasNext = true;
		}

		initOrderLitener();
		
		adapter = new FwOrderAdapter(context, orderList, listener);
		lv_order.setAdapter(adapter);
		// Listeners read orderList and adapter when an event fires, so they always see the current
		// data.
		setScrollListener();
		setItemClick();

	}

	private void setItemClick() {
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The clicked position is used directly as an index into orderList.
				FwOrder order = orderList.get(arg2);
				
				Intent i = new Intent();
				i.putExtra("order", order);
				// An empty address2 opens the plain detail screen. Any other value, including
				// null, opens the Tongcheng screen.
				if ("".equals(order.getAddress2())) {
					i.setClass(context, OrderDetailActivity.class);
					context.startActivity(i);
				}else{
					i.setClass(context, OrderDetailActivityTongcheng.class);
					context.startActivity(i);
				}
			}
		});
	}
	
	private void setScrollListener() {
		lv_order.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到滚动到底部
					if (lastVisibleIndex == adapter.getCount()) {
						// For example, firstVisibleItem 5 and visibleItemCount 5 give 10, which
						// equals a 10-row adapter, so page 2 is requested.
						getMoreService();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 当前页面最后一条Item的位置
				lastVisibleIndex = firstVisibleItem + visibleItemCount;
			}
		});
	}

	/**
	 * Appends to the existing orderList and notifies the adapter, keeping the rows already loaded
	 * in place.
	 */
	protected void getMoreService() {
		if (!isAdding && hasNext) {
			isAdding = true;
			page++;

			String parms = initGetParms();

			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.orders + parms;
			reqVo.parserJson = new FwOrderParse();

			NetHelper netHelper = new NetHelper(context);
			netHelper.getDataFromServer(0, reqVo,
					new NetHelper.DataCallback<FwOrders>() {

						@Override
						public void processData(FwOrders fwOrders,
								boolean paramBoolean) {
							// isAdding is cleared on every reply, including errors, so a later
							// scroll can try again. page is stepped back after a failure, so a
							// retry asks for the failed page again.
							isAdding = false;
							if (fwOrders != null) {
								if ("success".equals(fwOrders.getStatus())) {
									// An empty page leaves the list as it is, and the size test
									// below then sets hasNext to false.
									if (fwOrders.getData().size() > 0) {
										// 更新本地数据，刷新列表
										orderList.addAll(fwOrders.getData());
										adapter.notifyDataSetChanged();

										if (!"true".equals(fwOrders
												.getPageInfo().getHas_next())) {
											hasNext = false;
										} else {
											hasNext = true;
										}
									}

									if (fwOrders.getData().size() < COUNT) {
										hasNext = false;
									} else {
										hasNext = true;
									}
								} else {
									page--;
									ToastUtil.show(context,
											fwOrders.getStatus_info());
								}
							} else {
								page--;
								ToastUtil.show(context,
										"网络错误，请稍后再试");
							}
						}
					});
		}
	}

	@Deprecated
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Must run before initSwipeRefresh and before any reply, because both use these views.
	 */
	private void init() {
		tv_title = (TextView)view.findViewById(R.id.tv_fw_title);
		tv_title.setText("我的订单");
		
		lv_order = (ListView)view.findViewById(R.id.lv_order);
		mSwipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_fw_order);
		lly_no_order = (LinearLayout)view.findViewById(R.id.lly_no_order);
	}
	
	private void initSwipeRefresh() {
		mSwipeLayout.setColorScheme(R.color.fw_title, R.color.fw_title, R.color.fw_title, R.color.fw_title);

		mSwipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The swipe spinner already shows progress, so the dialog image is hidden
						// for this load.
						wd.setImageVisble(false);
						getNetData();
					}
				});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so Baidu Mobstat can time the page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
