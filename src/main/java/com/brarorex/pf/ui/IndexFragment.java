/*
 * Shows a home screen: a pull-to-refresh list whose header holds an auto-rotating banner pager
 * with dot indicators, a seckill pager with left and right arrows, and shortcut buttons. On
 * creation it first shows any cached Index read from a private file, then starts a refresh that
 * fetches on a background thread. Results come back through mHandler as message codes: 0 for
 * fetched data, 2 for a connect timeout, and 3 for other I/O errors or no network. Fetched data is
 * re-saved to the cache, while errors show a dialog and redisplay the cache. A single-thread
 * scheduler and the page listener both post code 10, which moves the banner to currentItem and
 * redraws the dots.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.BannerAdapter;
import com.brarorex.pf.adapter.ExpandAdapter;
import com.brarorex.pf.adapter.SeckillAdapter;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.IndexParser;
import com.brarorex.pf.util.FixedSpeedScroller;
import com.brarorex.pf.vo.Activitys;
import com.brarorex.pf.vo.Banner;
import com.brarorex.pf.vo.Index;
import com.brarorex.pf.vo.Seckill;
import com.brarorex.pf.widget.DialogException;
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
 * 首页
 */
public class IndexFragment extends Fragment implements View.OnClickListener{
	/**
	 * Set in initView from getActivity and used by every later step, including the cache helpers
	 * and the worker thread.
	 */
	private Context mContext;
    // 知道Fragment生命和activity联系的listener接口  
    private DataListener listener;  
	
	/**
	 * The Index last passed to getDataFromServer; it may be null when a cache read failed.
	 */
	private Index index;
	
	private View view;
	
	private PullToRefreshListView mListview;
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;
	
	private LinearLayout points;
	private MyViewPager miaoshaqu;//秒杀区轮播
	private ImageView left,right;
	private LinearLayout tuangou,cuxiao,saomiao,myOrder;
	private LinearLayout search;
	private MyViewPager banner;
	private View headView;
	/**
	 * One dot per banner; its size is the modulus ScrollTask uses, so it must match the banner
	 * count.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private List<Banner> banners = new ArrayList<Banner>();
	private List<Seckill> seckills = new ArrayList<Seckill>();
	
	private List<Activitys> activitys = new ArrayList<Activitys>();
	/**
	 * Written by the scheduler thread, the page listener and getDataFromServer, and read by the
	 * handler when it applies code 10.
	 */
	private int currentItem;
	/**
	 * Holds the cached Index read after a failed refresh.
	 */
	private Object obj;
	
	private ScheduledExecutorService scheduledExecutorService;
	
	private BannerAdapter banAdapter;
	private List<View> bannerViews = new ArrayList<View>();

	private ExpandAdapter expandAdapter;
	
	private SeckillAdapter seckillAdapter;
	private List<View> miaosha = new ArrayList<View>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement DataListener.
		this.listener = (DataListener) activity;  
	}

	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        // With a null parent, the root's layout_ attributes are not resolved against any
        // container.
        view = inflater.inflate(R.layout.index, null);  
        initView();
        return view;  
    }  
  
	private void initView() {
		mContext = getActivity();
		// The header is inflated apart from the fragment view and attached at addHeaderView, so
		// its widgets are looked up through headView, while search lives in the main view.
		headView = LayoutInflater.from(mContext).inflate(R.layout.index_header, null);
		search = (LinearLayout)view.findViewById(R.id.search);
		left = (ImageView)headView.findViewById(R.id.left);
		right = (ImageView)headView.findViewById(R.id.right);
		tuangou = (LinearLayout)headView.findViewById(R.id.tuangou);
		cuxiao = (LinearLayout)headView.findViewById(R.id.cuxiao);
		myOrder = (LinearLayout)headView.findViewById(R.id.myOrder);
		saomiao = (LinearLayout)headView.findViewById(R.id.saomiao);
		
		search.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		tuangou.setOnClickListener(this);
		cuxiao.setOnClickListener(this);
		myOrder.setOnClickListener(this);
		saomiao.setOnClickListener(this);
		
		points = (LinearLayout)headView.findViewById(R.id.points);
		
		//广告轮播
		banner = (MyViewPager)headView.findViewById(R.id.banner);
		// Swaps in the custom scroller before the adapter is set, so every page change uses its
		// speed.
		vpspeed(banner);//轮播控制
		// The adapter shares the banners list, which getDataFromServer refills in place.
		banAdapter= new BannerAdapter(mContext, banners);
		banner.setAdapter(banAdapter);
		banner.setOnPageChangeListener(new PagerListener());
		
		//秒杀区轮播
		miaoshaqu = (MyViewPager)headView.findViewById(R.id.miaoshaqu);
		seckillAdapter = new SeckillAdapter(mContext, seckills);
		miaoshaqu.setAdapter(seckillAdapter);
		
		mListview = (PullToRefreshListView)view.findViewById(R.id.expandListview);
		// Only pulling down from the top refreshes; there is no load-more at the bottom.
		mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ListView listview = mListview.getRefreshableView();
		listview.addHeaderView(headView);
		expandAdapter = new ExpandAdapter(mContext, activitys);
		mListview.setAdapter(expandAdapter);
		mListview.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>(){
        	@Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, 
            		PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        		// The labels are reset on every pull event, so the last-updated text shows the
        		// time of the current pull.
        		if(mListview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
        			refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            		refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
            		refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
            		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("更新于:" + new Date().toLocaleString());
        		}
            }
        });
        
        // The listener is kept in a field so initView can call it directly for the first load.
        mListview.setOnRefreshListener(refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(NetUtil.hasNetwork(mContext)) {
					// The network call runs off the UI thread; its results reach the views only
					// through mHandler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = new Message();
			            	try {
			            		// The code is set before the request, so a request that returns
			            		// without throwing always sends 0, even with a null result.
			            		msg.what = 0;
			            		RequestVo reqVo = new RequestVo("http://api.example/api/index",null,new IndexParser());
			                	Header[] header=NetUtil.setHeader(mContext);
				                msg.obj = NetUtil.get(reqVo, header);
				                mHandler.sendMessage(msg);
			            	} catch(IOException e) {
			            		// A connect timeout gets its own code (2), so a timeout message is
			            		// shown instead of the generic network one.
			            		if(e instanceof ConnectTimeoutException) {
				            		msg.what = 2;
				            		mHandler.sendMessage(msg);
			            		} else {
			            			msg.what = 3;
			            			mHandler.sendMessage(msg);
			            		}
			            	}
						}
					}).start();
				} else {
					// Without a network, code 3 is sent at once: the same dialog and cache
					// fallback as a failed request.
					Message msg = new Message();
				    msg.what = 3;
				    mHandler.sendMessage(msg);
				}
			}
		});
        
        // Shows cached content first, so the list is not empty while the fresh fetch runs.
        Serializable object = readObject(mContext, "brarorex_index");
		if(object != null) {
			getDataFromServer(object);
		}
		// Shows the refreshing header without a scroll animation.
		mListview.setRefreshing(false);
		refreshListener.onRefresh(mListview);	// PullToRefresh 2.1.1's setRefreshing calls no listener
		
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes after 1 second, then every 3 seconds. The task runs on the
		// executor thread, so it only updates currentItem and posts a message.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
	}
	
	/**
	 * 服务端获取数据，并赋值
	 */
	public void getDataFromServer(Object obj) {
		// If obj is null, every block below is skipped and the screen keeps its old data. Each
		// section is replaced only when its new list is non-empty.
		index = (Index)obj;
		if(index != null && index.getCarousels().size() > 0) {
			banners.clear();
			banners.addAll(index.getCarousels());
			
			banAdapter = new BannerAdapter(mContext, banners);
			banner.setAdapter(banAdapter);
			banAdapter.notifyDataSetChanged();
			
			// Old dots are removed before initPoint adds new ones; otherwise each refresh would
			// append another set.
			points.removeAllViews();
			if(imageViews != null) {
				imageViews.clear();
			}
			initPoint(banners);
			// Resets to the first banner. Message 10 moves the pager, and draw_Point(0) marks the
			// first dot straight away.
			currentItem = 0;
			Message msg = mHandler.obtainMessage();
			msg.what = 10;
			mHandler.sendMessage(msg);
			draw_Point(0);
		}
		
		if(index != null && index.getActivitys().size() > 0) {
			activitys.clear();
			activitys.addAll(index.getActivitys());
			expandAdapter.notifyDataSetChanged();
		}
		
		if(index != null && index.getSeckills().size() > 0) {
			seckills.clear();
			seckills.addAll(index.getSeckills());
			seckillAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 初始化点
	 */
	private void initPoint(List<Banner> banners) {
		// A fresh list replaces the one cleared by the caller; each dot is added both to the
		// layout and to this list.
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < banners.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.point1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The margin is in raw pixels, not dp.
			layoutParams.leftMargin = 15;
			points.addView(imageView, layoutParams);
			imageViews.add(imageView);
		}
	}
	
	/**
	 * 重绘点
	 * 
	 * @param index
	 */
	private void draw_Point(int index) {
		// All dots are reset to point1, then only the selected one gets point2; index must be
		// below imageViews.size().
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).setImageResource(R.drawable.point1);
		}
		imageViews.get(index).setImageResource(R.drawable.point2);
	}
	
	/**
	 * 设置viewpager的滑动速度
	 * 
	 * @param viewpager
	 */
	private void vpspeed(ViewPager viewpager) {
		try {
			Field mField;
			// Uses reflection to replace ViewPager's private scroller. If the field is absent or
			// inaccessible, the exception is swallowed and the default scroller stays.
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);

			Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
			FixedSpeedScroller mScroller = new FixedSpeedScroller(viewpager.getContext(), sInterpolator);
			mField.set(viewpager, mScroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * 使用线程池自动切换广告
	 *
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (banner) {
				// With no dots there are no banners, so the step is skipped; this also avoids a
				// modulo by zero.
				if(imageViews.size() > 0) {
					// Wraps around to the first banner. Example: with 4 banners and currentItem 3,
					// (3 + 1) % 4 = 0.
					currentItem = (currentItem + 1) % imageViews.size();
					Message msg = mHandler.obtainMessage();
					msg.what = 10;
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * 使用handler来更改UI。</br>
	 * 使用switch来判断是哪个线程更新的UI。</br>
	 * 更新UI的操作都在handler中
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// Runs on the looper of the thread that created the fragment; all view changes for the
		// refresh and the auto-scroll go through here.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				banner.setCurrentItem(currentItem);
				draw_Point(currentItem);
				break;
			case 0:
            	mListview.onRefreshComplete();
            	// Only a successful non-null fetch rewrites the cache, so errors never overwrite
            	// good cached data.
            	if(msg.obj != null) {
            		getDataFromServer(msg.obj);  
                    Index index = (Index)msg.obj;
	            	
	            	saveObject(index, "brarorex_index");
            	}
				break;
			case 2:
            	mListview.onRefreshComplete();
	        	DialogException dialogTimeout = new DialogException(mContext, getString(R.string.connection_timeout));
	        	dialogTimeout.show();
				// If no cache exists, readObject returns null and getDataFromServer leaves the
				// screen unchanged.
				obj = readObject(mContext, "brarorex_index");
				getDataFromServer(obj); 
				break;
			case 3:
            	mListview.onRefreshComplete();
	        	DialogException network = new DialogException(mContext, getString(R.string.network_exception));
	        	network.show();
				obj = readObject(mContext, "brarorex_index");
				getDataFromServer(obj); 
				break;
			}
		}
	};

	class PagerListener implements ViewPager.OnPageChangeListener{

		@Override
	    public void onPageScrollStateChanged(int arg0) {

	    }

	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) {

	    }

	    @Override
	    public void onPageSelected(int arg0) {
	    	// A manual swipe moves currentItem, so the auto-scroll continues from the page the
	    	// user chose; posting 10 redraws the dots.
	    	currentItem = arg0;
	    	Message msg = mHandler.obtainMessage();
    		msg.what = 10;
    		msg.sendToTarget();
	    }
	}
	
	/** 点击事件 */ 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// Stops at the first seckill page.
			if(miaoshaqu.getCurrentItem() > 0) {
				miaoshaqu.setCurrentItem(miaoshaqu.getCurrentItem() - 1);
			}
			break;
		case R.id.right:
			if(miaoshaqu.getCurrentItem() < miaoshaqu.getChildCount()) {
				miaoshaqu.setCurrentItem(miaoshaqu.getCurrentItem() + 1);
			}
			break;
		case R.id.search:
			Intent intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.cuxiao:
			Intent intent1 = new Intent(mContext, CuXiaoActivity.class);
			startActivity(intent1);
			break;
		case R.id.tuangou:
			Intent intent3 = new Intent(mContext, TuanGouActivity.class);
			startActivity(intent3);
			break;
		case R.id.myOrder:
			// The order page needs a logged-in user; otherwise the login screen opens instead.
			if(NetUtil.isLogin(mContext)){
				Intent intent2 = new Intent(mContext, OrderActivity.class);
				startActivity(intent2);
			} else {
				Intent intent4 = new Intent(mContext, LoginActivity.class);
				startActivity(intent4);
			}
			
			break;
		case R.id.saomiao:
			Intent mIntent = new Intent(mContext, ScanQRCodeActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存序列化对象的方法
	 * @param ser
	 * @param file
	 * @return
	 */
	public boolean saveObject(Serializable ser, String file) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier file with the same name.
			fos = mContext.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			// Any failure returns false; the only caller here ignores the result.
			e.printStackTrace();
			return false;
		} finally {
			// If opening failed, the stream is still null, and the resulting exception is caught
			// and ignored; streams are closed outer first, then the file.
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
	 * 获取序列化对象的方法
	 * @param mContext
	 * @param file
	 * @return
	 */
	public Serializable readObject(Context mContext, String file) {
		// Returns null without opening anything when no cache file exists.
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
			// 反序列化失败 - 删除缓存文件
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
		// Reached after any caught exception, so callers must handle null.
		return null;
	}

	/**
	 * 判断缓存数据是否存在
	 * @param mContext
	 * @param cachefile
	 * @return
	 */
	private boolean isExistDataCache(Context mContext, String cachefile) {
		boolean exist = false;
		// getFileStreamPath resolves the name in the same private files directory that
		// openFileOutput writes to.
		File data = mContext.getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}
	
	/** 百度统计 */
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking with the stats service; each onResume is paired with onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (scheduledExecutorService != null) {
			// Stops the auto-scroll first, then drops any code 10 messages it already queued, so
			// none reaches the views being destroyed.
			scheduledExecutorService.shutdownNow();
		}
		mHandler.removeMessages(10);
	}
}
