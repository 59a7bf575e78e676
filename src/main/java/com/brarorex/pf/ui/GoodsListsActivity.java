/*
 * Shows a paged, pull-to-refresh product list for a category pid or a search keyword, re-sorted by
 * three tabs and narrowed by a three-checkbox filter popup. onCreate reads the intent extras,
 * builds both popups and the list, then clicks the first tab to start the first load. Tab clicks,
 * the price popup and the filter confirm button reset page to 1 and go through getDataFromServer
 * with getReqVo. Pull gestures instead go through requestServer, a background thread that posts a
 * message with what 5 to mHandler. All these paths share page, order, filterCondition, totalCount
 * and the products list, which feeds whichever of the two adapters flagCata selects.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.GoodsListAdapter;
import com.brarorex.pf.adapter.GoodsLsListAdapter;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.dao.HistorySearchWordDao;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.ProductListParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Filters;
import com.brarorex.pf.vo.Product;
import com.brarorex.pf.vo.ProductList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * The activity is its own click listener for back, search, the layout toggle, the three tabs and
 * both popup backgrounds; onClick dispatches on the view id.
 */
public class GoodsListsActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView mListView;
	ListView listview;
	private EditText json;
	private GoodsListAdapter adapter;
	private GoodsLsListAdapter lsListAdapter;
	private RelativeLayout back;
	private RelativeLayout rightBtn;
	private ImageView rightImg;
	private LinearLayout search;
	private TextView nothingTip;
	private String uid;

	private String pid;
	/**
	 * Next page to request, starting at 1. It is reset to 1 before every fresh load and
	 * incremented only after a response brings at least one product, so a page that comes back
	 * empty is asked for again on the next pull.
	 */
	private int page = 1;
	/**
	 * Counts toggles into the lsListAdapter layout. Only while it is 1 does the toggle copy
	 * products into that adapter, and onRestart sets it back to 1.
	 */
	private int count = 1;
	/**
	 * Total reported by the server for the current query. It is compared with the adapter counts
	 * to allow or refuse loading more, and at 10 or fewer it turns pulling off.
	 */
	private int totalCount;
	/**
	 * Sent as the count parameter, so each request asks for ten items.
	 */
	private int per_page = 10;
	private String keyword;
	/**
	 * Sort key sent to the server: empty for tab1, the sales key for tab2, or the id of the
	 * Filters chosen in the price popup.
	 */
	private String order = "";

	private Context mContext;
	/**
	 * One list shared by both adapters: adapter was built on it directly, while lsListAdapter
	 * receives it through setData or addItems.
	 */
	private List<Product> products = new ArrayList<Product>();
	/**
	 * Intent extra that picks the parameter set in getReqVo. The value search also lets loading go
	 * ahead without a pid and records the keyword in search history.
	 */
	private String flag;

	// 价格筛选
	private LinearLayout zyq;
	private LinearLayout zyq1;
	private LinearLayout tab1, tab2, tab3;// 综合，销量,，筛选
	private TextView tabText1, tabText2, tabText3;// 综合，销量，筛选的文字
	PopupWindow pop;// 显示价格筛选的
	private PopupWindow popScreen;// 显示筛选的
	View popView;
	int sWidth;
	int sHeight;
	private ListView primaryListview;// 用来显示所有的
	// 是否刷新，true,刷新，false,加载更多
	private boolean flash = true;
	// 0：使用adapter，1：使用lsListAdapter（默认）
	private int flagCata = 1;
	private CateAdapter cateAdapter;
	/**
	 * Backing list of cateAdapter. It stays empty until tab3 refills it from primary.
	 */
	private List<Filters> all = new ArrayList<Filters>();// 主要是赋值用的
	/**
	 * The two fixed price-sort options from initFilters, kept apart so that all can be rebuilt
	 * from them on each open.
	 */
	private List<Filters> primary = new ArrayList<Filters>();

	/**
	 * The three choices add up as 1, 2 and 4, the same sums the confirm button assigns; for
	 * example, discount plus self-operated gives 5.
	 */
	private String filterCondition="0";
	// 优惠，促销，自营

	// 0:默认，
	// --1：优惠，
	// --2：促销，
	// --3：优惠，促销
	// --4：自营
	// --5：优惠，自营
	// --6：促销，自营
	// --7优惠，促销，自营
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_lists);
		((BrarorexApplication) BrarorexApplication.getInstance())
				.addActivity1(GoodsListsActivity.this);
		mContext = this;
		// Screen size is used as the price popup size and as the width of its list.
		sWidth = getWindowManager().getDefaultDisplay().getWidth();
		sHeight = getWindowManager().getDefaultDisplay().getHeight();
		if (getIntent() != null) {
			keyword = getIntent().getStringExtra("keyword");
			String title = getIntent().getStringExtra("title");
			pid = getIntent().getStringExtra("pid");
			flag = getIntent().getStringExtra("flag");
		}

		// initFilters must fill primary before tab3 can copy it into all.
		initFilters();
		// initView must run before the tab1 click below, because that handler unchecks the
		// checkboxes created in initScreenView.
		initView();
		// order:默认排序
		tab1.performClick();

	}

	/**
	 * 价格筛选的Filters
	 */
	private void initFilters() {
		Filters filters = new Filters();
		filters = new Filters();
		filters.setId("mer_price---string---desc");
		filters.setName("价格最高");
		primary.add(filters);
		filters = new Filters();
		filters.setId("mer_price---string---asc");
		filters.setName("价格最低");
		primary.add(filters);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// This field receives each response serialized to JSON in getData and mHandler.
		json = (EditText) findViewById(R.id.json);

		back = (RelativeLayout) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightImg = (ImageView) findViewById(R.id.rightBtn);
		rightBtn = (RelativeLayout) findViewById(R.id.listFlagBut);
		rightBtn.setOnClickListener(this);
		search = (LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(this);

		tab1 = (LinearLayout) findViewById(R.id.tab1);
		tab1.setOnClickListener(this);
		tab2 = (LinearLayout) findViewById(R.id.tab2);
		tab2.setOnClickListener(this);
		tab3 = (LinearLayout) findViewById(R.id.tab3);
		tab3.setOnClickListener(this);

		tabText1 = (TextView) findViewById(R.id.tabText1);
		tabText2 = (TextView) findViewById(R.id.tabText2);
		tabText3 = (TextView) findViewById(R.id.tabText3);

		tabText1.setTextColor(Color.parseColor("#FF8000"));
		tabText2.setTextColor(Color.parseColor("#FFFFFF"));
		tabText3.setTextColor(Color.parseColor("#FFFFFF"));

		nothingTip = (TextView) findViewById(R.id.nothingTip);

		// 初始化价格筛选的fileters
		initFilterView();
		// 初始化 筛选
		initScreenView();

		// 上拉刷新控件
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH allows pulling from either end; getData later switches to DISABLED when totalCount
		// is 10 or fewer.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		listview = mListView.getRefreshableView();

		adapter = new GoodsListAdapter(mContext, products);
		lsListAdapter = new GoodsLsListAdapter(mContext);

		// The list starts on lsListAdapter, which matches the default flagCata of 1.
		mListView.setAdapter(lsListAdapter);

		mListView
				.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() // 下拉箭头的转换
				{

					@Override
					public void onPullEvent(PullToRefreshBase<ListView> refreshView,
							PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
						// The pull direction sets flash, which onRefresh then reads. Pulling from
						// the end means load more. Pulling from the start resets page to 1 and
						// means refresh.
						if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							refreshView.getLoadingLayoutProxy()
									.setPullLabel("上拉加载更多");
							refreshView.getLoadingLayoutProxy()
									.setReleaseLabel("松开加载更多");
							refreshView.getLoadingLayoutProxy()
									.setRefreshingLabel("正在加载...");
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel("");
							flash = false;
						} else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							refreshView.getLoadingLayoutProxy()
									.setPullLabel("下拉刷新");
							refreshView.getLoadingLayoutProxy()
									.setReleaseLabel("松开刷新");
							refreshView.getLoadingLayoutProxy()
									.setRefreshingLabel("正在刷新...");
							refreshView
									.getLoadingLayoutProxy()
									.setLastUpdatedLabel(
											"更新于:"
													+ new Date().toLocaleString());
							page = 1;
							flash = true;
						}

					}
				});
		// 刷新监听，进入抓取数据，解析数据，显示到ui
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() // 下拉刷新，加载更多
				{
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Without a pid only the search flow can load; otherwise the indicator is
						// stopped and an error toast is shown.
						if ((pid == null || pid.equals("")== true)
								&& !flag.equals("search")) {// 数据错误
							mListView.onRefreshComplete();
							ToastUtils.show(mContext, "数据错误");
							return;
						}
						// A refresh requests page 1, because onPullEvent already set page back to
						// 1.
						if (flash) {// 刷新
							requestServer();
						} else {
							// Loading more needs both adapters under totalCount. For example, with
							// totalCount 25 and 20 rows in each adapter, the next page is
							// requested; with 25 in either, the all-loaded toast is shown.
							if ((adapter != null && adapter.getCount() < totalCount)
									|| (lsListAdapter != null && lsListAdapter
											.getCount() < totalCount)) {
								// 加载更多
								if (adapter.getCount() < totalCount
										&& lsListAdapter.getCount() < totalCount) {
									requestServer();
								} else {
									// Posting makes the toast and onRefreshComplete run on a later
									// pass of the UI thread, after onRefresh has returned.
									mListView.post(new Runnable() {
										@Override
										public void run() {
											ToastUtils.show(mContext, "已是全部");
											mListView.onRefreshComplete();
										}
									});
								}
							} else {
								mListView.post(new Runnable() {
									@Override
									public void run() {
										ToastUtils.show(mContext, "已是全部");
										mListView.onRefreshComplete();
									}
								});
							}
						}

					}
				});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() { // 滚动事件
					
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
							// When scrolling stops on the last row and either adapter already
							// holds totalCount items, the all-loaded toast is shown.
							if (listview.getLastVisiblePosition() == (listview
									.getCount() - 1)
									&& (totalCount <= adapter.getCount() || totalCount <= lsListAdapter
											.getCount())) {
								Log.e("sdf", "到底了");
								ToastUtils.show(mContext, "已是全部");
							}
							listview.getFirstVisiblePosition();
						}
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

					}
				});

	}

	/**
	 * 初始化价格筛选的popWindow
	 */
	private void initFilterView() {
		// popView is inflated once here and reused by every showPopwindow call.
		popView = LayoutInflater.from(mContext).inflate(R.layout.pop, null);
		zyq = (LinearLayout) popView.findViewById(R.id.zyq);// 控制popwindow消失
		zyq.setOnClickListener(this);
		primaryListview = (ListView) popView.findViewById(R.id.primaryListview);

		// cateAdapter keeps a reference to all, so refilling all and notifying is enough to change
		// the rows.
		cateAdapter = new CateAdapter(all);
		primaryListview.setAdapter(cateAdapter);
		primaryListview.setSelector(R.color.jinghuang);
		primaryListview.setBackgroundResource(R.color.jinghuang);

		// 价格筛选的点击事件
		primaryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a price sort starts over: page 1, empty products, popup closed, and the
				// option's id becomes order.
				Filters filters = (Filters) parent.getItemAtPosition(position);
				page = 1;
				products.clear();
				adapter.notifyDataSetChanged();
				closePopWindow();

				order = filters.getId();
				// CateAdapter.getView reads selectItem to draw the chosen row orange.
				selectItem = position;
				if ((pid != null && !pid.equals("")) || flag.equals("search")) {

					// Requests page 1 with the new order. Unlike getData, this callback leaves
					// nothingTip alone.
					getDataFromServer(
							1,
							true,
							getReqVo(),
							new BaseActivity.DataCallback<ProductList>() {

								@Override
								public void processData(
										ProductList productList,
										boolean paramBoolean) {
									// totalCount is updated even when the page is empty, so the
									// load-more checks use the new query's total.
									totalCount = productList.getTotal_count();
									if (productList.getSlp() != null
											&& productList.getSlp().size() > 0) {
										products.addAll(productList.getSlp());

										if (flagCata == 0) {// 切换成adapter
											adapter.notifyDataSetChanged();
										} else if (flagCata == 1) {// 切换成lsadapter
											lsListAdapter.setData(products);
											lsListAdapter.notifyDataSetChanged();
										}
										// After page 1 arrives, page becomes 2 for the next pull
										// from the end.
										page++;
										if (totalCount <= 10) {
											mListView
													.setMode(PullToRefreshBase.Mode.DISABLED);
										}
									}
									// The keyword is saved to search history only when the search
									// returned at least one product.
									if (flag.equals("search")) {
										if (productList.getSlp() != null
												&& productList.getSlp().size() > 0) {
											new HistorySearchWordDao(mContext)
													.add(keyword);
										}
									}
								}
							});

				} else {
					ToastUtils.show(mContext, "数据错误");
				}
			}
		});
	}

	/**
	 * -1 means no row of the price popup is highlighted.
	 */
	private int selectItem = -1;

	/**
	 * 初始化筛选的popWindow
	 */
	private View screenView;
	private LayoutInflater screenInflater;

	private CheckBox checkBoxYH;
	private CheckBox checkBoxCX;
	private CheckBox checkBoxZY;

	private LinearLayout LineYH;
	private LinearLayout LineCX;
	private LinearLayout LineZY;

	private TextView YHText;
	private TextView ZXText;
	private TextView ZYText;

	/**
	 * Builds the full-screen filter popup. Tapping a row flips its checkbox, the checkbox listener
	 * recolors that row's label, and the confirm button folds the three states into
	 * filterCondition before reloading.
	 */
	private void initScreenView() {

		screenInflater = LayoutInflater.from(this);
		screenInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenView = screenInflater.inflate(
				R.layout.popupwindow_screenview_x, null);
		zyq1 = (LinearLayout) screenView.findViewById(R.id.windowshell);// 控制popwindow消失
		zyq1.setOnClickListener(this);
		/* 弹出窗口 */
		popScreen = new PopupWindow(screenView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);

		// 产生背景变暗效果
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popScreen.setBackgroundDrawable(dw);

		popScreen.setOutsideTouchable(false); /* 触摸popupwindow外部，popupwindow不会消失 */
		popScreen.setFocusable(true); /* 获取焦点 */
		popScreen.setAnimationStyle(R.style.popwindowAnimation);


		LineYH= (LinearLayout) screenView.findViewById(R.id.LineYH);
		LineCX= (LinearLayout) screenView.findViewById(R.id.LineCX);
		LineZY= (LinearLayout) screenView.findViewById(R.id.LineZY);

		// These row listeners are set before the checkbox fields are assigned below. They read
		// those fields only when clicked, by which time the assignments have run.
		LineYH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkBoxYH.isChecked()){
					checkBoxYH.setChecked(false);
				}else {
					checkBoxYH.setChecked(true);
				}
			}
		});
		LineCX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkBoxCX.isChecked()){
					checkBoxCX.setChecked(false);
				}else {
					checkBoxCX.setChecked(true);
				}
			}
		});
		LineZY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkBoxZY.isChecked()){
					checkBoxZY.setChecked(false);
				}else {
					checkBoxZY.setChecked(true);
				}
			}
		});

		checkBoxYH= (CheckBox) screenView.findViewById(R.id.checkBoxYH);
		checkBoxCX= (CheckBox) screenView.findViewById(R.id.checkBoxCX);
		checkBoxZY= (CheckBox) screenView.findViewById(R.id.checkBoxZY);

		YHText= (TextView) screenView.findViewById(R.id.YHText);
		ZXText= (TextView) screenView.findViewById(R.id.ZXText);
		ZYText= (TextView) screenView.findViewById(R.id.ZYText);
		Button sureBut= (Button) screenView.findViewById(R.id.sureBut);

		// A checked label turns orange and an unchecked one turns dark grey, so tab1 and tab2
		// unchecking the boxes also restores the labels.
		checkBoxYH.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if(isChecked){
					YHText.setTextColor(Color.parseColor("#FF8000"));
				}else{
					YHText.setTextColor(Color.parseColor("#333333"));
				}
			}
		});

		checkBoxCX.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if(isChecked){
					ZXText.setTextColor(Color.parseColor("#FF8000"));
				}else{
					ZXText.setTextColor(Color.parseColor("#333333"));
				}
			}
		});

		checkBoxZY.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if(isChecked){
					ZYText.setTextColor(Color.parseColor("#FF8000"));
				}else{
					ZYText.setTextColor(Color.parseColor("#333333"));
				}
			}
		});

		sureBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The nested checks cover all eight combinations. For example, discount and
				// promotion checked with self-operated unchecked gives 3, and nothing checked
				// gives 0.
				if(checkBoxYH.isChecked()){
					if(checkBoxCX.isChecked()){
						if(checkBoxZY.isChecked()){
							filterCondition="7";
						}else {
							filterCondition="3";
						}
					}else {
						if(checkBoxZY.isChecked()){
							filterCondition="5";
						}else {
							filterCondition="1";
						}
					}
				}else {
					if(checkBoxCX.isChecked()){
						if(checkBoxZY.isChecked()){
							filterCondition="6";
						}else {
							filterCondition="2";
						}
					}else {
						if(checkBoxZY.isChecked()){
							filterCondition="4";
						}else {
							filterCondition="0";
						}
					}
				}
				// The popup closes first; then page 1 is reloaded with the new filter, but only
				// when a pid exists or the flow is search.
				popScreen.dismiss();
				if ((pid != null && !pid.equals(""))
						|| flag.equals("search")) {

					getData();
				} else {
					ToastUtils.show(mContext, "数据错误");
				}
				reset();
			}
		});

	}

	/**
	 * 网络请求，获取商品列表数据
	 */

	private void requestServer() {

		// Runs the POST off the UI thread and reports to mHandler with what 5. arg1 holds the
		// outcome: 0 means success with the parsed result in obj, 1 another IOException, 2 a
		// connect timeout, and 3 no network, which is sent at once without a thread.
		if (NetUtil.hasNetwork(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 5;
					try {
						// The request is built on the worker thread, so it uses whatever page,
						// order and filterCondition hold when the thread runs.
						RequestVo reqVo = getReqVo();
						Header[] header=NetUtil.setHeader(mContext);
						msg.obj = NetUtil.post(reqVo,header);
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					} catch (IOException e) {
						// ConnectTimeoutException is a subclass of IOException, so it is told
						// apart inside the same catch.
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

	// 进入获取数据,传值
	private RequestVo getReqVo() {
		// Every known flag gets the same endpoint and parser; only the parameters differ. search
		// adds uid and keyword, type adds keyword, and index and index_column send neither. Any
		// other flag returns a RequestVo with no URL or map set.
		RequestVo reqVo = new RequestVo();
		StringBuffer sBuffer = new StringBuffer();
		if (flag.equals("index")) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("pid", pid);
			// page and per_page are sent as decimal strings, for example page 2 and count 10.
			hm.put("page", Integer.toString(page));
			hm.put("count", Integer.toString(per_page));
			hm.put("order", order);
			hm.put("filterCondition", filterCondition);// 0:默认，1：优惠，2：促销，3：优惠，促销
			reqVo.reqMap = hm;
			reqVo.requestUrl = "http://pf.mall.example/api/newProductlist";
			reqVo.parserJson = new ProductListParser();
		} else if (flag.equals("search")) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("uid", uid);
			hm.put("pid", pid);
			hm.put("page", Integer.toString(page));
			hm.put("count", Integer.toString(per_page));
			hm.put("keyword", keyword);
			hm.put("order", order);
			hm.put("filterCondition", filterCondition);// 0:默认，1：优惠，2：促销，3：优惠，促销
			reqVo.reqMap = hm;
			reqVo.requestUrl = "http://pf.mall.example/api/newProductlist";
			reqVo.parserJson = new ProductListParser();

		} else if (flag.equals("type")) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("pid", pid);
			hm.put("page", Integer.toString(page));
			hm.put("count", Integer.toString(per_page));
			hm.put("keyword", keyword);
			hm.put("order", order);
			hm.put("filterCondition", filterCondition);// 0:默认，1：优惠，2：促销，3：优惠，促销
			reqVo.reqMap = hm;
			reqVo.requestUrl = "http://pf.mall.example/api/newProductlist";
			reqVo.parserJson = new ProductListParser();

		} else if (flag.equals("index_column")) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("pid", pid);
			hm.put("page", Integer.toString(page));
			hm.put("count", Integer.toString(per_page));
			hm.put("order", order);
			hm.put("filterCondition", filterCondition);// 0:默认，1：优惠，2：促销，3：优惠，促销
			reqVo.reqMap = hm;
			reqVo.requestUrl = "http://pf.mall.example/api/newProductlist";
			reqVo.parserJson = new ProductListParser();

		}

		return reqVo;
	}

	/**
	 * 数据处理
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// The handler is created on the UI thread, so handleMessage may touch the views directly.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				// The refresh indicator is stopped for every outcome before arg1 is examined.
				mListView.onRefreshComplete();// 停止刷新
				switch (msg.arg1) {
				case 0:
					// Success passes 2 to BaseActivity.addView, and each failure code passes 1.
					BaseActivity.addView(2);
					// A page-1 result is a refresh, so the old items are dropped before the new
					// ones are appended.
					if (page == 1) {
						products.clear();
					}
					if (msg.obj != null) {
						ProductList productList = (ProductList) msg.obj;
						String jsonstr =JSON.toJSONString(productList);
						json.setText("");
						json.setText(jsonstr);
						if (null != productList.getSlp()
								&& productList.getSlp().size() > 0) {
							products.addAll(productList.getSlp());

							if (flagCata == 0) {// 切换成adapter
								adapter.notifyDataSetChanged();
							} else if (flagCata == 1) {// 切换成lsadapter
								// Past page 1, lsListAdapter gets addItems with the whole products
								// list; on page 1 it gets setData instead.
								if (page > 1) {
									lsListAdapter.addItems(products);
								} else {
									lsListAdapter.setData(products);
								}
								lsListAdapter.notifyDataSetChanged();// 刷新
							}
							// page advances only when items arrived, so an empty page is asked for
							// again on the next pull.
							page++;
						}
					}
					break;
				case 3:
					BaseActivity.addView(1);
					break;
				case 2:
					BaseActivity.addView(1);
					break;
				case 1:
					BaseActivity.addView(1);
					break;
				}
				break;
			}
		};

	};

	/**
	 * Adapter for the price-sort popup: one text row per Filters name, reusing rows through the
	 * Item holder, with the row at selectItem drawn orange.
	 */
	class CateAdapter extends BaseAdapter {
		List<Filters> list = new ArrayList<Filters>();

		public CateAdapter(List<Filters> list) {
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
			Item item;
			// A new row is inflated only when there is no view to reuse; a reused row gets its
			// holder back from the tag, which avoids a second findViewById.
			if (convertView == null) {
				item = new Item();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_lists_item, null);
				item.name = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}
			item.name.setText(list.get(position).getName());

			if (selectItem == position) {
				item.name.setTextColor(Color.parseColor("#FF8000"));
			} else {
				item.name.setTextColor(Color.parseColor("#000000"));
			}

			return convertView;
		}

		class Item {
			TextView name;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The activity is removed from the application's list before finishing.
		case R.id.back:
			((BrarorexApplication) BrarorexApplication.getInstance())
					.removeActivity(GoodsListsActivity.this);
			finish();
			break;
		case R.id.search:
			// Only pid is passed on to SearchActivity.
			Intent intent = new Intent(mContext, SearchActivity.class);
			intent.putExtra("pid", pid);
			startActivity(intent);
			break;
		case R.id.listFlagBut:

			// Switching to lsListAdapter copies products into it on the first switch only.
			// Switching back to adapter needs no copy, because adapter was built on products
			// itself.
			if (flagCata == 0) {// 需要切换新格式的
				rightImg.setBackgroundResource(R.drawable.list_type2);
				flagCata = 1;
				if (count == 1) {
					// 需要取products
					lsListAdapter.setData(products);
				}
				count++;

				// 更新一下list
				mListView.setAdapter(lsListAdapter);
				lsListAdapter.notifyDataSetChanged();
			} else {// 默认
				rightImg.setBackgroundResource(R.drawable.list_type1);
				flagCata = 0;
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

			break;
		// tab1 clears order and filterCondition and unchecks the boxes so the filter popup
		// matches, then reloads page 1.
		case R.id.tab1:
			tabText1.setTextColor(Color.parseColor("#FF8000"));
			tabText2.setTextColor(Color.parseColor("#FFFFFF"));
			tabText3.setTextColor(Color.parseColor("#FFFFFF"));
			tabText3
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							R.drawable.xiala_sanjiao_baise,
							0);

			order = "";
			filterCondition="0";
			
			checkBoxCX.setChecked(false);
			checkBoxYH.setChecked(false);
			checkBoxZY.setChecked(false);
			
			if ((pid != null && !pid.equals(""))
					|| flag.equals("search")) {

				getData();
			} else {
				ToastUtils.show(mContext, "数据错误");
			}
			break;
		case R.id.tab2:
			tabText2.setTextColor(Color.parseColor("#FF8000"));
			tabText1.setTextColor(Color.parseColor("#FFFFFF"));
			tabText3.setTextColor(Color.parseColor("#FFFFFF"));
			tabText3
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							R.drawable.xiala_sanjiao_baise,
							0);

			// Sales count, highest first, in the same three-part form as the price ids in
			// initFilters.
			order = "mer_sellcount---string---desc";
			filterCondition="0";
			
			checkBoxCX.setChecked(false);
			checkBoxYH.setChecked(false);
			checkBoxZY.setChecked(false);
			
			if ((pid != null && !pid.equals(""))
					|| flag.equals("search")) {

				getData();
			} else {
				ToastUtils.show(mContext, "数据错误");
			}
			break;
		// tab3 only opens the price popup; data is loaded when an option in it is clicked.
		case R.id.tab3:

			tabText1.setTextColor(Color.parseColor("#FFFFFF"));
			tabText2.setTextColor(Color.parseColor("#FFFFFF"));
			tabText3.setTextColor(Color.parseColor("#FF8000"));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					sWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			primaryListview.setLayoutParams(lp);
			// all is rebuilt from primary each time, so it always holds exactly the two price
			// options.
			all.clear();
			all.addAll(primary);
			cateAdapter.notifyDataSetChanged();
			showPopwindow(tab3, sWidth, sHeight);
			tabText3
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							R.drawable.xiala_sanjiao_chengse,
							0);

			break;

		case R.id.zyq:

			closePopWindow();
			break;

		// Tapping the dimmed shell closes the filter popup without changing filterCondition,
		// though the boxes stay as they were ticked.
		case R.id.windowshell:

			if(popScreen.isShowing()){
				popScreen.dismiss();
				reset();
			}

			break;


		default:
			break;
		}
	}

	/**
	 * Fresh load of page 1 using the current order and filterCondition, shared by tab1, tab2 and
	 * the filter confirm button.
	 */
	private void getData() {

		// Products are cleared and adapter is notified before the request, so the old rows
		// disappear at once.
		products.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		getDataFromServer(1, true, getReqVo(),
				new BaseActivity.DataCallback<ProductList>() {

					@Override
					public void processData(ProductList productList,
							boolean paramBoolean) {
						String jsonstr =JSON.toJSONString(productList);
						json.setText("");
						json.setText(jsonstr);
						totalCount = productList.getTotal_count();
						
						
						// An empty result shows nothingTip and leaves page at 1.
						if (productList.getSlp() != null
								&& productList.getSlp().size() > 0) {
							products.addAll(productList.getSlp());
							page++;
							nothingTip.setVisibility(View.GONE);
						} else {
							nothingTip.setVisibility(View.VISIBLE);
						}

						// For flagCata 0, adapter is bound to the list again before notifying.
						if (flagCata == 0) {// 切换成adapter
							mListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else if (flagCata == 1) {// 切换成lsadapter
							lsListAdapter.setData(products);
							lsListAdapter.notifyDataSetChanged();
						}
						// 数据加载完成，判断是否需要加载新数据
						if (totalCount <= 10) {
							// For example, totalCount 8 fits in one page of 10, so pulling is
							// turned off; 25 restores BOTH.
							mListView.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							mListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						if (flag.equals("search")) {
							if (productList.getSlp() != null
									&& productList.getSlp().size() > 0) {
								new HistorySearchWordDao(mContext)
										.add(keyword);
							}
						}

					}
				});
	}

	/**
	 * 价格筛选的pop
	 * 
	 * @param anchor
	 * @param width
	 * @param height
	 */
	private void showPopwindow(View anchor, int width, int height) {

		// pop is created once and reconfigured on every call with popView and the given size.
		if (pop == null) {
			pop = new PopupWindow(mContext);
		}
		pop.setContentView(popView);
		pop.setWidth(width);
		pop.setHeight(height);

		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.popwindowAnimation);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pop.setBackgroundDrawable(dw);
		pop.showAsDropDown(anchor);
		pop.update();

		// A touch that reaches popView itself rather than a list row closes the popup and is
		// consumed.
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop != null) {
					pop.setFocusable(false);
					pop.dismiss();
					reset();
				}
				return true;
			}
		});

		// popView must be focusable in touch mode for the key listener below to receive the back
		// key.
		popView.setFocusable(true);
		popView.setFocusableInTouchMode(true);

		popView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (pop != null) {
						pop.setFocusable(false);
						pop.dismiss();
						reset();
					}
				}
				// Every key is consumed while popView has focus, not only back.
				return true;
			}
		});
	}

	/**
	 * 关闭popWindow
	 */
	private void closePopWindow() {
		// pop is null until showPopwindow first runs.
		if (pop != null) {
			pop.dismiss();
		}
		reset();
	}

	private void reset() {
		
	}

	@Override
	protected void onRestart() {
		
		super.onRestart();

		// Returning to the activity reloads page 1 with the current order and filter, and resets
		// count so the next switch to lsListAdapter copies products again.
		page = 1;
		count = 1;

		products.clear();
		adapter.notifyDataSetChanged();
		getDataFromServer(1, true, getReqVo(),
				new BaseActivity.DataCallback<ProductList>() {

					@Override
					public void processData(ProductList productList,
							boolean paramBoolean) {
						// totalCount is refreshed before the empty check, as in getData.
						totalCount = productList.getTotal_count();
						if (productList.getSlp() != null
								&& productList.getSlp().size() > 0) {
							products.addAll(productList.getSlp());

							if (flagCata == 0) {// 切换成adapter
								adapter.notifyDataSetChanged();
							} else if (flagCata == 1) {// 切换成lsadapter
								lsListAdapter.setData(products);
								lsListAdapter.notifyDataSetChanged();
							}
							// Pulling is turned off when one page holds everything; as in the
							// price popup callback, BOTH is not set back here.
							if (totalCount <= 10) {
								mListView
										.setMode(PullToRefreshBase.Mode.DISABLED);
							}
							// page becomes 2 only when items arrived, so the next pull from the
							// end asks for the second page.
							page++;
						}
						if (flag.equals("search")) {
							if (productList.getSlp() != null
									&& productList.getSlp().size() > 0) 
							{
								
							}
						}

					}
				});
		
	}

}
