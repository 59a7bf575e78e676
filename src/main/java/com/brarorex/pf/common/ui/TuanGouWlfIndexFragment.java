/*
 * Shows a group-buying index screen: a pull-to-refresh list whose header holds an auto-rotating
 * banner with dot indicators, a category grid and up to four featured image tiles, above a list of
 * recommended products. Pulling from the top resets to page 1 and rebuilds every section, while
 * pulling from the bottom requests the next page and only appends recommended items. Requests run
 * on plain threads and post a Message to mHandler, which, on the thread that created the fragment,
 * passes the parsed TuangouWlfIndex to getDataFromServer and saves it to a private file, or
 * reloads that file after an error or with no network. The flash flag, set by the pull listener,
 * decides both which request onRefresh starts and whether getDataFromServer clears the old data
 * first. A single-thread scheduler advances currentItem every few seconds and asks the handler to
 * move the banner.
 */
package com.brarorex.pf.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.TgBannerAdapter;
import com.brarorex.pf.adapter.TuangouWlfGridAdapter;
import com.brarorex.pf.adapter.WLFTuanGouListsAdapter;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.TuangouWlfIndexParser;
import com.brarorex.pf.ui.TuanGouGoodsDetailActivity;
import com.brarorex.pf.ui.TuanGouListsActivity;
import com.brarorex.pf.util.FixedSpeedScroller;
import com.brarorex.pf.vo.Banner;
import com.brarorex.pf.vo.Group;
import com.brarorex.pf.vo.TGProduct;
import com.brarorex.pf.vo.TuanGouWlfActivitysItem;
import com.brarorex.pf.vo.TuangouWlfIndex;
import com.brarorex.pf.widget.MGridView;
import com.brarorex.pf.widget.MyViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Implements OnClickListener so that back, search and the four featured tiles share one onClick
 * that dispatches on the view id.
 */
public class TuanGouWlfIndexFragment extends Fragment implements OnClickListener {
	
	private Context mContext;
	private View headView;
	
	private LinearLayout search;
	private LinearLayout two_view;
	private LinearLayout points;
	
	private ImageView view1;
	private ImageView view2;
	private ImageView view3;
	private ImageView view4;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	
	/**
	 * Copies of the category entries, rebuilt on each full refresh and passed as an extra to the
	 * list and search screens.
	 */
	private ArrayList<Group> groups =  new ArrayList<Group>();

	private WLFTuanGouListsAdapter tjadapter;
	private BrarorexApplication mApplication;
	/**
	 * Category entries shown in the grid; a grid position is used directly as an index into this
	 * list.
	 */
	public List<TuanGouWlfActivitysItem> fenlei_list = new ArrayList<TuanGouWlfActivitysItem>();
	TGProduct tGProduct;
	/**
	 * The last parsed response; onClick reads its featured list, so it is only filled once
	 * getDataFromServer has run.
	 */
	private TuangouWlfIndex index;
	/**
	 * Recommended products backing tjadapter; cleared on a full refresh and appended to on each
	 * load-more.
	 */
	private List<TuanGouWlfActivitysItem> tgPro=new ArrayList<TuanGouWlfActivitysItem>();
	TuangouWlfGridAdapter tuangouWlfGridAdapter;
	private TgBannerAdapter banAdapter;
	private List<Banner> banners = new ArrayList<Banner>();
	private MyViewPager banner;
	private View view;
	/**
	 * One-based page number; more() increments it before requesting, and the handler decrements it
	 * when a load-more fails or returns nothing, so the same page is asked for again next time.
	 */
	private int page = 1;
	private ImageView back;
	private MGridView gridview;
	private int iper_page = 10;
	private ScheduledExecutorService scheduledExecutorService; 
	private Object obj;
	private PullToRefreshListView mListview;
	private OnRefreshListener<ListView> refreshListener;
	/**
	 * True for a pull from the top (full refresh), false for a pull from the bottom (load more);
	 * written by the pull listener and read by onRefresh, getDataFromServer and the handler.
	 */
	private boolean flash = true;
	
	/**
	 * Banner page index shared by the page listener, ScrollTask and handler case 10.
	 */
	private int currentItem;
	/**
	 * Recommended-item total reported by the server; it stays 0 until a response arrives, so until
	 * then more() treats the list as complete.
	 */
	private int totalCount;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view must be assigned before initView, which looks up back, search and the list inside
		// it.
		view = inflater.inflate(R.layout.tuangou_index, null);
		mApplication = BrarorexApplication.mApplication;
		initView();
		return view;
	}

	private void initView() {
		
		// Header views come from a separate layout and are found in headView, while back, search
		// and the list are found in the fragment's own view.
		mContext = getActivity();
		headView = LayoutInflater.from(mContext).inflate(R.layout.tuangou_index_header, null);
		view1 = (ImageView) headView.findViewById(R.id.view1);
		view1.setOnClickListener(this);
		view2 = (ImageView) headView.findViewById(R.id.view2);
		view2.setOnClickListener(this);
		view3 = (ImageView) headView.findViewById(R.id.view3);
		view3.setOnClickListener(this);
		view4 = (ImageView) headView.findViewById(R.id.view4);
		view4.setOnClickListener(this);
		two_view = (LinearLayout) headView.findViewById(R.id.two_view);
		back = (ImageView) view.findViewById(R.id.back);
		back.setOnClickListener(this);
		search = (LinearLayout) view.findViewById(R.id.search);
		search.setOnClickListener(this);
		
		gridview = (MGridView) headView.findViewById(R.id.gridview);
		tuangouWlfGridAdapter = new TuangouWlfGridAdapter(getActivity());
		gridview.setAdapter(tuangouWlfGridAdapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, TuanGouListsActivity.class);
				intent.putExtra("flag", "0");
				intent.putExtra("typeIndex", position);
				// typeIndex and the title and id extras all come from the same position, so the
				// grid and fenlei_list must stay in the same order.
				intent.putExtra("title", fenlei_list.get(position).getTitle());
				intent.putExtra("strCid", fenlei_list.get(position).getValue());
				intent.putExtra("groups", groups);
				startActivity(intent);
			}
		});
		
		points = (LinearLayout) headView.findViewById(R.id.points);
		banner = (MyViewPager) headView.findViewById(R.id.banner);
		vpspeed(banner);
		
		// The adapter holds the banners list itself; getDataFromServer refills that list and then
		// swaps in a new adapter over it.
		banAdapter = new TgBannerAdapter(mContext, banners);
		banner.setAdapter(banAdapter);
		banner.setOnPageChangeListener(new PagerListener());
		
		mListview = (PullToRefreshListView) view.findViewById(R.id.expandListview);
		mListview.setMode(Mode.BOTH);
		ListView listview = mListview.getRefreshableView();
		// ListView before API 19 only accepts header views added before setAdapter, so the header
		// is attached first.
		listview.addHeaderView(headView);
		tjadapter = new WLFTuanGouListsAdapter(mContext, tgPro);
		mListview.setAdapter(tjadapter);
		mListview.setOnPullEventListener(new OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state,
					Mode direction) {
				// This runs on every pull event, so the labels and the flash state always match the
				// direction of the current gesture before onRefresh fires.
				if(mListview.getCurrentMode()==Mode.PULL_FROM_START){
					refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
					refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
					refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("更新于:"+new Date().toLocaleString());
					flash = true;
				}
				else if(mListview.getCurrentMode()==Mode.PULL_FROM_END){
					refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
					refreshView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多");
					refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
					flash = false;
				}
			}
		});
		mListview.setOnRefreshListener(refreshListener = new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(flash){
					// Only a refresh that really runs starts paging again from page 1.
					page = 1;
					refresh();
				}else{
					more();
				}
			}
			
		});
		mListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// id is used instead of position because position also counts header rows; header
				// rows report id -1 through the header-wrapping adapter and fail the bounds check,
				// and data rows index tgPro by their id.
				if (tgPro!=null && id >= 0 && id < tgPro.size()) {
					Intent intent = new Intent(mContext, TuanGouGoodsDetailActivity.class);
					intent.putExtra("tid", tgPro.get((int)id).getValue());
					intent.putExtra("tname", tgPro.get((int)id).getTitle());
					startActivity(intent);
				}
			}
		});
		
		// Cached data is shown at once so the screen is filled while the first request runs; flash
		// starts true, so the cache is applied as a full refresh.
		Serializable object = readObject(mContext, "brarorex_tuangou_index");
		if (object != null) {
			getDataFromServer(object);
		}
		// Shows the refreshing header without scrolling; with flash still true, the listener then
		// resets page to 1 and calls refresh().
		mListview.setRefreshing(false);
		refreshListener.onRefresh(mListview);	// PullToRefresh 2.1.1's setRefreshing calls no listener
		
		// ScrollTask only changes currentItem and sends a message, leaving all view changes to the
		// handler; the first tick comes after one second.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
		// 每三秒钟切换一次图片显示  
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS); 
		
	}
	
	/**
	 * Requests the page named by page with iper_page items, then posts what 0 with the parsed
	 * object (which may be null), what 2 on an IOException, or what 3 at once, without starting a
	 * thread, when there is no network.
	 */
	public void refresh() {
		if (NetUtil.hasNetwork(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					try {
						msg.what = 0;
						StringBuffer sb = new StringBuffer();
						sb.append("http://api.shop.example").append("/api/tuan_new/index_new")
								.append("?page=" + page + "&iper_page=" + iper_page);
						// The handler casts whatever this parser yields to TuangouWlfIndex.
						RequestVo reqVo = new RequestVo(sb.toString(), null, new TuangouWlfIndexParser());
						Header[] header = NetUtil.setHeader(mContext);
						msg.obj = NetUtil.get(reqVo, header);

						TuanGouWlfIndexFragment.this.mHandler.sendMessage(msg);
					} catch (IOException e) {
						if (e instanceof ConnectTimeoutException) {
							msg.what = 2;
							TuanGouWlfIndexFragment.this.mHandler.sendMessage(msg);
						} else {
							msg.what = 2;
							TuanGouWlfIndexFragment.this.mHandler.sendMessage(msg);
						}
					}
				}
			}).start();
		} else {
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Loads the next page only while the adapter holds fewer items than totalCount; for example,
	 * with 20 shown of 25, page goes from 2 to 3 and one request starts.
	 */
	public void more() {
		if (NetUtil.hasNetwork(mContext)) {
			if (tjadapter.getCount() < totalCount) {
				// page changes before the thread starts, so the request reads the new value and
				// the handler can undo it on failure.
				page += 1;
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						try {
							msg.what = 0;
							StringBuffer sb = new StringBuffer();
							sb.append("http://api.shop.example").append("/api/tuan_new/index_new")
									.append("?page=" + page + "&iper_page=" + iper_page);
							RequestVo reqVo = new RequestVo(sb.toString(), null, new TuangouWlfIndexParser());
							Header[] header = NetUtil.setHeader(mContext);
							msg.obj = NetUtil.get(reqVo, header);

							TuanGouWlfIndexFragment.this.mHandler.sendMessage(msg);
						} catch (IOException e) {
							if (e instanceof ConnectTimeoutException) {
								msg.what = 2;
								TuanGouWlfIndexFragment.this.mHandler.sendMessage(msg);
							} else {
								msg.what = 2;
								TuanGouWlfIndexFragment.this.mHandler.sendMessage(msg);
							}
						}
					}
				}).start();
			} else {
				// Posted to the list's queue instead of being called directly inside the onRefresh
				// callback, ending the loading state and telling the user that nothing more is
				// available.
				mListview.post(new Runnable() {
					@Override
					public void run() {
						mListview.onRefreshComplete();
						Toast.makeText(mContext, "已是全部", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else {
			// No network here means page was never incremented, so the handler does not roll it
			// back.
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * With flash true, replaces the banners, dots, categories and groups and empties tgPro; in
	 * both modes it then appends recommended items and lays out the featured tiles. A null
	 * argument skips every section except clearing tgPro, and an empty section keeps its previous
	 * content.
	 */
	public void getDataFromServer(Object obj) {
		index = (TuangouWlfIndex) obj;
		if (flash) {
			if (index!=null && index.getCarousels().size() > 0) {
				banners.clear();
				banners.addAll(index.getCarousels());
				banAdapter = new TgBannerAdapter(mContext, banners);
				banner.setAdapter(banAdapter);
				banAdapter.notifyDataSetChanged();
				points.removeAllViews();

				// initPoint creates a new list anyway, so this clear only drops references to the
				// old dots, whose views were removed above.
				if (imageViews != null) {
					imageViews.clear();
				}
				initPoint(banners);
				// Resets the banner to its first page; message 10 moves the pager later on this
				// thread, while draw_Point(0) marks the first dot right away.
				currentItem = 0;
				Message msg = mHandler.obtainMessage();
				msg.what = 10;
				mHandler.sendMessage(msg);
				draw_Point(0);
			}
			if (index!=null && index.getCategorynavigation().size()>0) {
				fenlei_list.clear();
				fenlei_list.addAll(index.getCategorynavigation());
				tuangouWlfGridAdapter.setData(fenlei_list);
				groups.clear();
				// Each Group copies title, value, pic and place from the category at the same
				// index.
				for (int i = 0; i < fenlei_list.size(); i++) {
					Group group = new Group();
					group.setTitle(fenlei_list.get(i).getTitle());
					group.setValue(fenlei_list.get(i).getValue());
					group.setPic(fenlei_list.get(i).getPic());
					group.setPlace(fenlei_list.get(i).getPlace());
					groups.add(group);
				}
			}
			
			// Clearing only in refresh mode is what lets load-more append to the existing list.
			tgPro.clear();
			tjadapter.notifyDataSetChanged();
		}
		
		if (index!=null && index.getRecommend().size()>0) {
			tgPro.addAll(index.getRecommend());
			tjadapter.notifyDataSetChanged();
		}
		
		// One item shows view1 with view2 INVISIBLE so it still takes up room; two items show
		// view1 and view2; three also show two_view and view3 with view4 INVISIBLE; four show all.
		// Any other count leaves the tiles as they were.
		if (index!=null && index.getTodayehot().size()>0) {
			if (index.getTodayehot().size()==1) {
				two_view.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.GONE);
				view4.setVisibility(View.GONE);
				mApplication.imageLoader.displayImage(index.getTodayehot().get(0).getPic(), view1);
			}else if (index.getTodayehot().size()==2) {
				two_view.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.GONE);
				view4.setVisibility(View.GONE);
				mApplication.imageLoader.displayImage(index.getTodayehot().get(0).getPic(), view1);
				mApplication.imageLoader.displayImage(index.getTodayehot().get(1).getPic(), view2);
				
			}else if (index.getTodayehot().size()==3) {
				two_view.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.VISIBLE);
				view4.setVisibility(View.INVISIBLE);
				mApplication.imageLoader.displayImage(index.getTodayehot().get(0).getPic(), view1);
				mApplication.imageLoader.displayImage(index.getTodayehot().get(1).getPic(), view2);
				mApplication.imageLoader.displayImage(index.getTodayehot().get(2).getPic(), view3);
			}else if (index.getTodayehot().size()==4) {
				two_view.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.VISIBLE);
				view4.setVisibility(View.VISIBLE);
				mApplication.imageLoader.displayImage(index.getTodayehot().get(0).getPic(), view1);
				mApplication.imageLoader.displayImage(index.getTodayehot().get(1).getPic(), view2);
				mApplication.imageLoader.displayImage(index.getTodayehot().get(2).getPic(), view3);
				mApplication.imageLoader.displayImage(index.getTodayehot().get(3).getPic(), view4);
			}
		}
	}

	/**
	 * Adds one dot per banner, with a 15-pixel left margin, to both the points layout and
	 * imageViews, so imageViews.size() equals the banner count that ScrollTask uses as its
	 * modulus.
	 */
	private void initPoint(List<Banner> banners) {
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < banners.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.point1);
			LayoutParams layoutParams = new LayoutParams(
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 15;
			points.addView(imageView, layoutParams);
			imageViews.add(imageView);
		}
	}
	

	/**
	 * When the user swipes, currentItem follows the new page, so automatic rotation continues from
	 * there, and message 10 updates the dots.
	 */
	class PagerListener implements OnPageChangeListener { 
		  
	    @Override  
	    public void onPageScrollStateChanged(int arg0) {  
	          
	    }  
	  
	    @Override  
	    public void onPageScrolled(int arg0, float arg1, int arg2) {  
	          
	    }  
	  
	    @Override  
	    public void onPageSelected(int arg0) {  
	         currentItem = arg0; 
	         mHandler.obtainMessage(10).sendToTarget();
	    }  
	}  
	
	/**
	 * Runs on the scheduler thread; with three banners currentItem cycles 0, 1, 2, 0, and with no
	 * dots it does nothing.
	 */
	private class ScrollTask implements Runnable {  
		   
	    @Override  
	    public void run() {  
	        synchronized (banner) {  
	            if (imageViews.size() > 0) {
	            	currentItem = (currentItem + 1) % imageViews.size(); 
	            	Message msg = mHandler.obtainMessage();
	    	    	msg.what = 10;
	    	    	mHandler.sendMessage(msg);
				}
	        }  
	    }
	}  
	
	/**
	 * Resets every dot to point1 and marks the one at index with point2; index must be below
	 * imageViews.size().
	 */
	private void draw_Point(int index) {
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).setImageResource(R.drawable.point1);
		}
		imageViews.get(index).setImageResource(R.drawable.point2);
	}
	
	/**
	 * Puts a FixedSpeedScroller with an accelerate-decelerate interpolator into the pager's
	 * private mScroller field; if the field cannot be found or set, the exception is swallowed and
	 * the pager keeps its default scroller.
	 */
	private void vpspeed(ViewPager viewPager) {
		try {
			// 通过反射替换 ViewPager 的 Scroller 以控制切换速度
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
			FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(),
					sInterpolator);
			mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException | IllegalArgumentException
				| IllegalAccessException e) {
			
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment. Codes:
	 * 0 response, 2 request error, 3 no network, 10 banner sync.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mListview.onRefreshComplete();
				
				// A response is applied before totalCount is read, and a load-more that returns
				// nothing gives its page number back.
				if (msg.obj != null) {
					getDataFromServer(msg.obj);
					TuangouWlfIndex index=(TuangouWlfIndex) msg.obj;
					// getRecommendCount must be a decimal integer string for parseInt to succeed.
					totalCount= Integer.parseInt(index.getRecommendCount());

					// Every non-null response, whatever its page, overwrites the cache file.
					saveObject(index, "brarorex_tuangou_index");
				} else if (!flash) {
					page -= 1;
				}
				break;
			case 2: //异常
				mListview.onRefreshComplete();
				// A failed load-more only rolls page back and leaves the list unchanged; a failed
				// refresh falls back to the cached response.
				if (!flash) {
					page -= 1;
					break;
				}
				// readObject returns null when there is no usable cache, and getDataFromServer
				// then only clears tgPro.
				obj = readObject(mContext, "brarorex_tuangou_index");
				getDataFromServer(obj);
				break;
			case 3: //无网络
				mListview.onRefreshComplete();
				if (!flash) {
					break;
				}
				obj = readObject(mContext, "brarorex_tuangou_index");
				getDataFromServer(obj);
				break;
			case 10: 
				// Runs on the handler's thread, so it is the only place where pager position and
				// dots change after a timer tick.
				banner.setCurrentItem(currentItem);         //切换当前显示的图片  
				draw_Point(currentItem);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.search:
			Intent intent = new Intent(mContext, TuanGouLsSearchActivity.class);
			intent.putExtra("groups", groups);
			startActivity(intent);
			break;
		case R.id.view1:
			// Each tile opens the featured entry at its own index (view1 to 0 through view4 to 3),
			// guarded by the list size.
			if (index.getTodayehot().size() >0) {
				Intent intent2 = new Intent(mContext, TuanGouGoodsDetailActivity.class);
				intent2.putExtra("tid", index.getTodayehot().get(0).getValue());
				intent2.putExtra("tname", index.getTodayehot().get(0).getTitle());
				startActivity(intent2);
			}
			break;
		case R.id.view2:
			if (index.getTodayehot().size() >1) {
				Intent intent2 = new Intent(mContext, TuanGouGoodsDetailActivity.class);
				intent2.putExtra("tid", index.getTodayehot().get(1).getValue());
				intent2.putExtra("tname", index.getTodayehot().get(1).getTitle());
				startActivity(intent2);
			}
			break;
		case R.id.view3:
			if (index.getTodayehot().size() >2) {
				Intent intent2 = new Intent(mContext, TuanGouGoodsDetailActivity.class);
				intent2.putExtra("tid", index.getTodayehot().get(2).getValue());
				intent2.putExtra("tname", index.getTodayehot().get(2).getTitle());
				startActivity(intent2);
			}
			break;
		case R.id.view4:
			if (index.getTodayehot().size() >3) {
				Intent intent2 = new Intent(mContext, TuanGouGoodsDetailActivity.class);
				intent2.putExtra("tid", index.getTodayehot().get(3).getValue());
				intent2.putExtra("tname", index.getTodayehot().get(3).getTitle());
				startActivity(intent2);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Serializes the object into a private file in the app's files directory, replacing any
	 * earlier one; returns false on any exception, and the finally block closes both streams,
	 * ignoring null streams and close errors.
	 */
	public boolean saveObject(Serializable ser, String file) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = mContext.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns null when the file is absent or cannot be read; an InvalidClassException means the
	 * stored class no longer matches, so the file is deleted and later calls return null at once.
	 */
	public Serializable readObject(Context mContext, String file) {
		if (!isExistDataCache(mContext, file))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = mContext.openFileInput(file);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof InvalidClassException) {
				File data = mContext.getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	private boolean isExistDataCache(Context mContext, String cachefile) {
		boolean exist = false;
		// getFileStreamPath resolves the name inside the same directory used by openFileOutput and
		// openFileInput.
		File data = mContext.getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the banner timer created in initView; a recreated view starts a new scheduler.
		scheduledExecutorService.shutdownNow();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // StatService page statistics are paired across onResume and onPause.
	    StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
}
