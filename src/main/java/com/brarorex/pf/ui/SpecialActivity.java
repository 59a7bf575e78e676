/*
 * Shows the products for the item named by the sid extra: a header image, a paged product list
 * inside a pull-to-refresh list, and a button that opens the item's description in a dialog.
 * onCreate reads sid and title from the launching intent, then initView wires the widgets and
 * loads page 1 through getDataFromServer, whose callback builds the adapter. Later pulls go
 * through requestServer, which runs the request on a worker thread and reports to mHandler with
 * what set to 5 and an arg1 result code: 0 returned, 1 I/O failure, 2 connect timeout, 3 no
 * network. The flash flag, set by the pull-event listener before onRefresh reads it, tells
 * onRefresh and the handler whether a pull came from the top (reload) or the bottom (next page),
 * and page, totalCount and productLists are shared by all three.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.SpecialLsAdapter;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.SpecialListParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Product1;
import com.brarorex.pf.vo.SpecialList;
import com.brarorex.pf.widget.DialogSpecialDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class SpecialActivity extends BaseActivity implements OnClickListener {
	/**
	 * Page number sent as the page parameter; starts at 1, set back to 1 on a top refresh, raised
	 * on each load-more and lowered again when that load fails.
	 */
	private int page = 1;
	/**
	 * Page size sent as count, and used with page to tell whether more products remain: once
	 * totalCount < page * count the bottom pull is turned off.
	 */
	private int count = 10;
	private String sid;
	private Context mContext;
	private TextView title;
	private RelativeLayout back;
	/**
	 * Total product count from the last response that held products; zero until then.
	 */
	private int totalCount; 
	// 下拉刷新ListView
	private PullToRefreshListView mListView;
	// 内部ListView
	ListView listview;
	private View headView;
	private ImageView specialImage;
	/**
	 * Products loaded so far, read by the adapter and filled by both the first-load callback and
	 * mHandler; cleared when page 1 or a top refresh arrives.
	 */
	private List<Product1> productLists = new ArrayList<Product1>();
	private SpecialLsAdapter mSpecialLsAdapter;
	private BrarorexApplication mApplication;
	private Button detail;
	private int swidth;
	/**
	 * Description from the first response, shown by the detail dialog; empty until that response
	 * arrives.
	 */
	private String detailStr = "";
	private String titleStr="";
	/**
	 * True for a pull from the top and false for a pull from the bottom.
	 */
	private boolean flash = true;
	/**
	 * Stays true until the first response is handled, so onRefresh sends no top-refresh request
	 * while the first load is still open.
	 */
	private boolean firstTime = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special);
		mApplication = BrarorexApplication.mApplication;
		swidth = this.getWindowManager().getDefaultDisplay().getWidth();
		if (this.getIntent() != null) {
			// Either extra may be absent; a null or empty sid is caught in initView, which then
			// only shows an error toast.
			sid = this.getIntent().getStringExtra("sid");
			titleStr = this.getIntent().getStringExtra("title");
		}
		mContext = this;
		// This local shadows the mApplication field; the field keeps
		// BrarorexApplication.mApplication and is what the image-loader calls use.
		BrarorexApplication mApplication = (BrarorexApplication) BrarorexApplication
				.getInstance();
		mApplication.addActivity1(this);
		// Must run after sid and titleStr are read, since initView uses both.
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(titleStr);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		detail = (Button) findViewById(R.id.detail);
		detail.setOnClickListener(this);

		// Inflated with no parent and added as a header of the inner ListView, so it scrolls above
		// the products as list position 0.
		headView = LayoutInflater.from(mContext).inflate(
				R.layout.special_header, null);
		specialImage = (ImageView) headView.findViewById(R.id.specialImage);

		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH allows a top pull to reload and a bottom pull to load the next page; the response
		// code switches to PULL_FROM_START once all products are in.
		mListView.setMode(Mode.BOTH);
		listview = mListView.getRefreshableView();
		listview.addHeaderView(headView);

		// 监听下拉事件
		mListView
				.setOnPullEventListener(new OnPullEventListener<ListView>() {
					@Override
					public void onPullEvent(PullToRefreshBase<ListView> refresh,
							State state, Mode direction) {
						// A bottom pull shows load-more labels and clears flash; a top pull shows
						// refresh labels with the current time and sets flash.
						if (mListView.getCurrentMode() == Mode.PULL_FROM_END) {
							refresh.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
							refresh.getLoadingLayoutProxy().setReleaseLabel("松开加载更多");
							refresh.getLoadingLayoutProxy().setRefreshingLabel(
									"正在加载...");
							refresh.getLoadingLayoutProxy().setLastUpdatedLabel(
									"");
							flash = false;

						} else if (mListView.getCurrentMode() == Mode.PULL_FROM_START) {
							refresh.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 下拉可以刷新
							refresh.getLoadingLayoutProxy().setReleaseLabel("松开刷新");// 松开立即刷新
							refresh.getLoadingLayoutProxy().setRefreshingLabel(
									"正在刷新...");// 正在刷新
							refresh.getLoadingLayoutProxy().setLastUpdatedLabel(
									"更新于:" + new Date().toLocaleString());

							flash = true;
						}
					}
				});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 向下滚到底部
					if (listview.getLastVisiblePosition() == (listview.getCount() - 1)) {
						if (mSpecialLsAdapter != null
								&& totalCount <= mSpecialLsAdapter.getCount()*2) {
							Log.e("sdf", "到底了");
							ToastUtils.show(mContext, "已是全部");
						}
					}

					// 向上滚到顶部
					if (listview.getFirstVisiblePosition() == 0) {
					}
					break;
				}
			}
		});
		mListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (flash) {
							if(!firstTime){
								// A refresh from the top resets paging, so the request asks again
								// for page 1.
								page = 1;
								requestServer(5, page);
							}
						} else {
							// A bottom pull asks for more only while adapter count times two is
							// below totalCount; otherwise the indicator is closed at once.
							if (mSpecialLsAdapter != null
									&& mSpecialLsAdapter.getCount()*2 < totalCount) {
								// page++ passes the current page and then advances the field; the
								// worker thread reads the field page when it builds the request.
								requestServer(5, page++);
							} else {
								// Posted to the view's queue, so onRefreshComplete runs after this
								// callback returns.
								mListView.post(new Runnable() {
									@Override
									public void run() {
										mListView.onRefreshComplete();
									}
								});
							}
						}
					}
				});
		// The first load uses getDataFromServer with request code 1 instead of requestServer, and
		// its callback builds the adapter that later pages update.
		if (null != sid && !sid.equals("")) {
			RequestVo vo = new RequestVo();
			vo.requestUrl = "http://shop.example/api/special";
			HashMap<String, String> hm = new HashMap();
			hm.put("sid", sid);
			hm.put("page", String.valueOf(page));
			hm.put("count", String.valueOf(count));
			vo.reqMap = hm;
			vo.parserJson = new SpecialListParser();
			getDataFromServer(1, true, vo, new DataCallback<SpecialList>() {

				@Override
				public void processData(SpecialList paramObject,
						boolean paramBoolean) {
					// Ends the refresh indicator and clears firstTime, so later top pulls reach
					// requestServer.
					mListView.onRefreshComplete();
					firstTime = false;
					if (page == 1) {
						productLists.clear();
					}
					if (paramObject != null && paramObject.getProducts() != null
							&& paramObject.getProducts().getHome_product_list().size() > 0) {
						totalCount = paramObject.getProducts().getTotal_count();
						// Example: totalCount 8 with page 1 and count 10 gives 8 < 10, so only the
						// top pull stays enabled.
						if ((totalCount) < page * count) {
							mListView.setMode(Mode.PULL_FROM_START);
						}
						productLists.addAll(paramObject.getProducts().getHome_product_list());
						detailStr = paramObject.getDescribe();
						mApplication.imageLoader.displayImage(
								paramObject.getPic(), specialImage);

						// Each call of this callback makes a new adapter over productLists.
						mSpecialLsAdapter = new SpecialLsAdapter(mContext,
								productLists);
						mListView.setAdapter(mSpecialLsAdapter);
					}

				}
			});
			// Shows the refreshing indicator while the first request runs; false asks the library
			// not to scroll to show it.
			mListView.setRefreshing(false);
		} else {
			// Without an sid no request is sent and the list stays empty.
			ToastUtils.show(mContext, "数据错误");
		}
	}

	/**
	 * Created on the main thread, so requestServer's worker results are handled there; what 5 is
	 * the only code acted on.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 5:
				mListView.onRefreshComplete();

				// arg1 0 means NetUtil.post returned, and obj holds the parsed SpecialList or
				// null.
				if (msg.arg1 == 0) {
					baseActivity.addView(2);

					if (null != msg.obj) {		
						// On a top refresh the old list is dropped so the response replaces it; on
						// load-more the page is appended.
						if (flash) {
							productLists.clear();
						}		
						SpecialList paramObject = (SpecialList) msg.obj;	
						if (paramObject != null && paramObject.getProducts() != null
								&& paramObject.getProducts().getHome_product_list() != null
								&& paramObject.getProducts().getHome_product_list().size() > 0) {
							totalCount = paramObject.getProducts().getTotal_count();
							productLists.addAll(paramObject.getProducts().getHome_product_list());
							if (mSpecialLsAdapter != null) {
								// addItems receives the whole productLists each time, not only the
								// newly arrived page.
								mSpecialLsAdapter.addItems(productLists);
								mSpecialLsAdapter.notifyDataSetChanged();
							}
							// Example: with count 10 after page 2, a totalCount of 15 gives 15 <
							// 20 and turns off the bottom pull, while 25 restores BOTH.
							if ((totalCount) < page * count) {
								mListView.setMode(Mode.PULL_FROM_START);
							}else{
								mListView.setMode(Mode.BOTH);
							}
						}
					}
				} else if (msg.arg1 == 3) {
					baseActivity.addView(1);
				} else if (msg.arg1 == 2
						|| msg.arg1 == 1) {
					baseActivity.addView(1);
				}
				// A failed load-more gives the page back, so the next pull-up asks for it again.
				if (msg.arg1 != 0 && !flash) {
					page--;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * With a network, the request runs on a new thread and its outcome goes to mHandler; without
	 * one, arg1 3 is posted at once and no thread starts.
	 */
	private void requestServer(final int action, final int curPage) {
		if (NetUtil.hasNetwork(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					try {
						// what carries action so the handler's switch can route the message.
						msg.what = action;
						RequestVo vo = new RequestVo();
						vo.requestUrl = "http://shop.example/api/special";
						HashMap<String, String> hm = new HashMap();
						hm.put("sid", sid);
						hm.put("page", String.valueOf(page));
						hm.put("count", String.valueOf(count));
						vo.reqMap = hm;
						vo.parserJson = new SpecialListParser();
						Header[] header = NetUtil.setHeader(mContext);
						// NetUtil.post runs the request with the parser set on vo; if it throws
						// IOException, the send below is skipped and the catch reports the
						// failure.
						msg.obj = NetUtil.post(vo, header);
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					} catch (IOException e) {
						// ConnectTimeoutException is an IOException subtype, so it is checked
						// first to give arg1 2; any other I/O failure gives 1.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.detail:
			// Shows an empty description if the first response has not arrived.
			DialogSpecialDetail dialog = new DialogSpecialDetail(mContext,
					detailStr);
			dialog.show();
			break;
		}
	}

	/**
	 * Pager adapter showing one ImageView per image URL in list, each loaded through the
	 * application's image loader.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private List<String> list;
		private Context mContext;

		public MyPagerAdapter(Context context, List<String> list) {
			this.mContext = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size() > 0 ? list.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the ImageView itself as the page key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast matches instantiateItem, which returns the ImageView as the key.
			container.removeView((ImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(mContext);
			image.setScaleType(ScaleType.FIT_XY);
			if (list.size() > 0) {
				mApplication.imageLoader.displayImage(list.get(position), image);
			}
			((ViewPager) container).addView(image, 0);
			return image;
		}

	}

}
