/*
 * Builds a home screen from a pull-to-refresh list whose header holds an auto-rotating banner
 * pager with indicator dots, a six-slot ad block and a menu button grid, and whose rows are
 * recommended activities. A refresh fetches the index data on a background thread and posts it to
 * mHandler, which renders it through getDataFromServer2 and serializes it to a private cache file.
 * When the fetch fails or there is no network, the cached object is read back and rendered
 * instead. A single-thread scheduled executor advances currentItem every four seconds and posts
 * message 10, so the pager and dots only change on the main thread. Sign-in state is requested
 * through the host's DataListener and applied in getDataFromServer.
 */
package com.brarorex.pf.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.BannerLsAdapter;
import com.brarorex.pf.adapter.IndexLsCenterAdapter;
import com.brarorex.pf.adapter.MainBtnAdapter;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.interfaces.ViewShowListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.IndexLsParser;
import com.brarorex.pf.parse.RegisterParser;
import com.brarorex.pf.ui.BaseActivity;
import com.brarorex.pf.ui.GetCouponActivity;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.ui.GoodsListsActivity;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.ui.NormalWebActivity;
import com.brarorex.pf.ui.SearchActivity;
import com.brarorex.pf.ui.SpecialActivity;
import com.brarorex.pf.ui.TuanGouGoodsDetailActivity;
import com.brarorex.pf.util.FixedSpeedScroller;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.vo.ActivitysItemLs3;
import com.brarorex.pf.vo.ActivitysLs2;
import com.brarorex.pf.vo.Advertisement;
import com.brarorex.pf.vo.BannerLs;
import com.brarorex.pf.vo.IndexLs;
import com.brarorex.pf.vo.MainBtn;
import com.brarorex.pf.vo.SignInfo;
import com.brarorex.pf.vo.UserInfo;
import com.brarorex.pf.widget.CustomProgressDialog;
import com.brarorex.pf.widget.DialogQianDao;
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
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 定制化后的首页fragment
*/
public class IndexLsFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Inflated in initHeaderView and added as the list header; it holds the banner, dots, ad
	 * images and menu grid.
	 */
	private View headView;//标头布部局
	private PullToRefreshListView mListview;
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;
	private MyViewPager banner;//轮播图
	private MGridView gridView;
	private View view;
	
	/**
	 * Shared with BannerLsAdapter; getDataFromServer2 clears and refills this same list instead of
	 * replacing it.
	 */
	private List<BannerLs> banners=new ArrayList<BannerLs>();
	
	private List<MainBtn> btnList;	//菜单按钮
	/**
	 * One dot per banner page, in page order; its size is the modulus ScrollTask uses to wrap
	 * currentItem.
	 */
	private ArrayList<ImageView> imageViews=new ArrayList<ImageView>(); ///////////存放指示点的集合
	private BannerLsAdapter banAdapter;//自定的轮播图适配器	
	/**
	 * Written by ScrollTask on the executor thread and by PagerListener on the main thread, and
	 * read by mHandler for message 10.
	 */
	private int currentItem;	//当前轮播图
	/**
	 * Backing list of centerAdapter; refilled in place so the adapter keeps seeing the same list
	 * object.
	 */
	public List<ActivitysLs2> recommendactivitys=new ArrayList<ActivitysLs2>();
	public List<ActivitysItemLs3> themeactivitys=new ArrayList<ActivitysItemLs3>();
		
	private IndexLsCenterAdapter centerAdapter;
	private DataListener listener;
	
	private Context mContext;

	private DialogQianDao mDialogQianDao;
	
	BrarorexApplication mApplication;

	protected CustomProgressDialog progressDialog;
	private RelativeLayout titleLayout;
	private LinearLayout search;
	private TextView tv_search;
	private ImageView searchIcon;
	private LinearLayout points; 
	
	/**
	 * Set to 1 only when the sign button sends a sign request; getDataFromServer shows the result
	 * dialog when it is 1 and then resets it, and getQianDao resets it to 0.
	 */
	private int clicked = 0;
	
	private LinearLayout linAd;
	private LinearLayout linTop;
	private LinearLayout linBottom;
	private ImageView imgvAd1;
	private ImageView imgvAd2;
	private ImageView imgvAd3;
	private ImageView imgvAd4;
	private ImageView imgvAd5;
	private ImageView imgvAd6;
	private List<Advertisement> ADs=new ArrayList<Advertisement>();
	/**
	 * Six ad slots, where slot index is the ad's place minus one; a null slot means no ad there,
	 * and the whole array is null until data with recommendads arrives.
	 */
	private Advertisement[] advertisement;
	private IndexLs indexLs;
	
	private Object obj;
	/**
	 * Ad image sizes in pixels, filled by the layout listeners in calculateAdHeight.
	 */
	private int Height_Ad1=0;
	private int Height_Ad2=0;
	private int Height_Ad3=0;
	private int width_Ad1=0;
	private int width_Ad2=0;
	private int width_Ad3=0;
	private MainBtnAdapter btnAdapter;
	/**
	 * 0 means not logged in (sign opens login), 1 means already signed today (sign does nothing),
	 * 2 means signing is allowed (sign sends the request).
	 */
	private int signState;
	private MainBtnAdapter.SignListener signListener;

	/**
	 * Only handles message 1, posted by a Timer two seconds after the sign dialog is shown; the
	 * Timer runs on its own thread, so the dismiss is routed through this main-thread handler.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if(mDialogQianDao != null) mDialogQianDao.dismiss();
					break;
			}
		}
	};
	private ViewShowListener viewShowListener;
	/**
	 * Every message first dismisses the progress dialog and shows the title bar again, which
	 * onRefresh hides while loading. Codes: 0 fresh data, 2 fetch failed, 3 no network, 10 move
	 * the banner, 110 toast.
	 */
	Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			stopProgressDialog();

			titleLayout.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case 0:
				if(BaseActivity.view!=null){
					BaseActivity.view.setVisibility(View.GONE);
				}
				// A null result renders nothing and leaves the previous cache file in place; a
				// parsed IndexLs is rendered and then cached so later failures can fall back to
				// it.
				if(msg.obj!=null){
					getDataFromServer2(msg.obj);
					IndexLs index=(IndexLs) msg.obj;
					saveObject(index,"brarorex_index");
				}
				mListview.onRefreshComplete();
				break;
			// On failure the cached copy is shown; readObject returns null when there is no cache
			// or it cannot be read, and getDataFromServer2 then only empties the menu grid.
			case 2:
				mListview.onRefreshComplete();
				if(BaseActivity.view!=null){
					BaseActivity.view.setVisibility(View.VISIBLE);
				}
				obj=readObject(mContext, "brarorex_index");
				getDataFromServer2(obj);
				break;
			case 3:
				mListview.onRefreshComplete();
				if(BaseActivity.view!=null){
					BaseActivity.view.setVisibility(View.VISIBLE);
				}
				obj=readObject(mContext, "brarorex_index");
				getDataFromServer2(obj);
				break;
			// Posted by ScrollTask, PagerListener and getDataFromServer2 so the pager position and
			// highlighted dot always follow currentItem.
			case 10:
				banner.setCurrentItem(currentItem);
				draw_Point(currentItem);
				break;
			case 110:
				ToastUtils.show(mContext, "网络错误");
				break;
			default:
				break;
			}
			
			
		}
		
	};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both interfaces, or these casts throw
		// ClassCastException.
		listener = (DataListener) activity;
		viewShowListener = (ViewShowListener) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// The progress dialog is shown before initView because initView starts the first refresh.
		// initBtns comes after initView because mContext is first set in initHeaderView. The
		// refresh result only arrives through the message queue, so btnAdapter exists before
		// getDataFromServer2 uses it.
		view=inflater.inflate(R.layout.index, null);
		mApplication = BrarorexApplication.mApplication;
		startProgressDialog();
		initView();
		initBtns();
		return view;
	}
	private void initBtns() {
		// Behaviour on tap depends on signState, which getQianDao and getDataFromServer keep
		// current.
		signListener = new MainBtnAdapter.SignListener() {
			
			@Override
			public void sign() {
				if(signState==0){
					startActivity(new Intent(mContext,LoginActivity.class));
				}else if(1==signState){
				}else if(2==signState){
					// Marks that the next getDataFromServer call should show the sign result
					// dialog.
					clicked = 1;
					RequestVo reqvo = new RequestVo();
					reqvo.requestUrl = "http://pf.shop.example/api/user/signin";
					reqvo.parserJson = new RegisterParser();
					reqvo.reqMap = new HashMap<String, String>();
					listener.Message(1, true, reqvo, 0);
				}
			}
		};
		btnList = new ArrayList<MainBtn>();
		btnAdapter=new MainBtnAdapter(mContext, btnList,signListener);
		// Requires the host activity to be MainActivity.
		btnAdapter.setCateGoryListener((MainActivity)mContext);
	}
	void initHeaderView() {
		// mContext is first assigned here; every later use of mContext depends on initHeaderView
		// having run.
		mContext=getActivity();
		headView = LayoutInflater.from(mContext).inflate(R.layout.index_ls_header, null);
		
		// The search bar and title come from the fragment's root view, not the header, so they
		// stay fixed above the scrolling list.
		search = (LinearLayout) view.findViewById(R.id.search);
		search.setOnClickListener(this);
		searchIcon = (ImageView) view.findViewById(R.id.nds_search);
		tv_search = (TextView) view.findViewById(R.id.tv_nds_search);
		titleLayout=(RelativeLayout) view.findViewById(R.id.nds_title);
		
		points=(LinearLayout) headView.findViewById(R.id.points);
		
	    banner=(MyViewPager)headView.findViewById(R.id.banner);
	    // The pager's scroller is swapped before the adapter is set, so every page change uses the
	    // custom speed.
	    vpspeed(banner);
	    banAdapter=new BannerLsAdapter(mContext,banners);
		banner.setAdapter(banAdapter);
		banner.setOnPageChangeListener(new PagerListener());
		
		setBannerHeight();
		
		
		
		linAd=(LinearLayout) headView.findViewById(R.id.lin_ad_home);
		linTop=(LinearLayout) headView.findViewById(R.id.lin_top_ad);
		linBottom=(LinearLayout) headView.findViewById(R.id.lin_bottom_ad);
		
		imgvAd1=(ImageView) headView.findViewById(R.id.imgv1_ad_home);
		imgvAd2=(ImageView) headView.findViewById(R.id.imgv2_ad_home);
		imgvAd3=(ImageView) headView.findViewById(R.id.imgv3_ad_home);
		imgvAd4=(ImageView) headView.findViewById(R.id.imgv4_ad_home);
		imgvAd5=(ImageView) headView.findViewById(R.id.imgv5_ad_home);
		imgvAd6=(ImageView) headView.findViewById(R.id.imgv6_ad_home);
		
        imgvAd1.setOnClickListener(this);
		imgvAd2.setOnClickListener(this);
		imgvAd3.setOnClickListener(this);
		imgvAd4.setOnClickListener(this);
		imgvAd5.setOnClickListener(this);
		imgvAd6.setOnClickListener(this);
		
	    gridView = (MGridView) headView.findViewById(R.id.btn_gridview);
		// A transparent selector hides the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(0));
	
	}

	private void setBannerHeight() {
		FrameLayout flBanner = (FrameLayout)headView.findViewById(R.id.frame);
		ViewGroup.LayoutParams lp = flBanner.getLayoutParams();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The banner frame is as wide as the screen and 17/32 as tall; for a 1080 px width the
		// height is 1080*17/32 = 573 after integer division.
		lp.width =   wm.getDefaultDisplay().getWidth();
		lp.height = lp.width*17/32;
		flBanner.setLayoutParams(lp);
	}
	void initView() {
		mListview=(PullToRefreshListView)view.findViewById(R.id.expandListview);
	    // Only the pull-down refresh is enabled; there is no load-more at the bottom.
	    mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	    initHeaderView();
		ListView listview=mListview.getRefreshableView();
		// The header is added before setAdapter, since older ListView versions reject headers
		// added after an adapter is set.
		listview.addHeaderView(headView);
		
		centerAdapter= new IndexLsCenterAdapter(mContext,recommendactivitys);
		
		mListview.setAdapter(centerAdapter);
		setListListener();
		// refreshListener is only assigned inside setListListener, so this call has to stay after
		// it.
		mListview.setRefreshing(false);
		refreshListener.onRefresh(mListview);	// PullToRefresh 2.1.1's setRefreshing calls no listener
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 延迟两秒后，每四秒切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 4, TimeUnit.SECONDS);
		setTitleStyle();
	}
	
	private void setListListener(){
		mListview.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>(){

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// Labels are reset on each pull event, so the last-updated text shows the time of
				// the current pull.
				if(mListview.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_START){
					refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
				    refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
				    refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
				    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("更新于:"+new Date().toLocaleString());
				}
			}
			
		});
		
		mListview.setOnRefreshListener(refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {				
				if (NetUtil.hasNetwork(mContext)) {
					// The title bar stays hidden until mHandler handles the result.
					titleLayout.setVisibility(View.GONE);
					// The state check runs asynchronously, in parallel with the index fetch below.
					checkShack();
					new Thread(new Runnable() {

						@Override
						public void run() {
							Message msg = new Message();
							try {
								msg.what = 0;

								StringBuffer sb = new StringBuffer();

								HashMap<String, String> hm = new HashMap<String, String>();

								// The URL passed to the constructor is empty and is overwritten on
								// the next line; the parser turns the response into an IndexLs.
								RequestVo vo = new RequestVo(sb.toString(),null, new IndexLsParser());
								vo.requestUrl = "http://pf.shop.example/api/index_new";
								vo.reqMap = hm;

								Header[] header = NetUtil.setHeader(mContext);
								msg.obj = NetUtil.get(vo, header);
								mHandler.sendMessage(msg);
							} catch (IOException e) {
								// A timeout and any other IO failure both end as message 2, so
								// either way the cached data is shown.
								if (e instanceof ConnectTimeoutException) {

									msg.what = 2;
									mHandler.sendMessage(msg);

								} else {
									msg.what = 2;
									mHandler.sendMessage(msg);
								}
							} catch (JSONException e) {
								new Message().what = 110;
								mHandler.sendMessage(msg);
							}
						}
					}).start();
				}
				else{
					// Without a network no request is made; message 3 falls back to the cache.
					Message msg=new Message();
					msg.what=3;
					mHandler.sendMessage(msg);
				}
			
			}
			
		});
	}
	private void setTitleStyle(){
		mListview.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			
			}

			// State for the title fade: the first visible position and, in recordSp, the last seen
			// height and top of each list position.
			private int mCurrentfirstVisibleItem = 0;
			private int progress;

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mCurrentfirstVisibleItem = firstVisibleItem;
				View firstView = listView.getChildAt(0);
				if (firstView != null) {
					// Only the first visible child is measured; records for earlier positions keep
					// the values from when each was last at the top.
					ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
					if (itemRecord == null) {
						itemRecord = new ItemRecod();
					}
					itemRecord.height = firstView.getHeight();
					itemRecord.top = firstView.getTop();
					recordSp.append(firstVisibleItem, itemRecord);
					// Approximate scroll offset: for example, with recorded heights 400 and 200
					// for positions 0 and 1, and position 2 first visible at top -50, this is 400
					// + 200 + 50 = 650.
					int h = getScrollY();
					int lHeight=300;
					
					if (h < 0) {
						titleLayout.setVisibility(View.GONE);
					}
					// The fade covers the first 300 px: progress = h/300*255, so h = 150 gives
					// 127. Beyond 300 px nothing is updated, and the last values set stay.
					if (h < lHeight) {
						progress = (int) (new Float(h) / new Float(lHeight) * 255);
						// progress < 100 means h up to 117 (117/300*255 = 99.45 truncates to 99).
						// Above that the search bar switches to grey icon and text, with alpha
						// 0.8*progress (127 gives 101).
						if(progress < 100){
							// mutate() gives this view its own drawable state, so changing the
							// alpha does not change other views that share the same background
							// resource.
							search.getBackground().mutate().setAlpha(60);
							searchIcon.setImageResource(R.drawable.nds_search);
							tv_search.setTextColor(getResources().getColor(R.color.white));
						}else{
							search.getBackground().mutate().setAlpha((int)(progress*0.8));
							searchIcon.setImageResource(R.drawable.nds_search_grey);
							tv_search.setTextColor(getResources().getColor(R.color.bottom_tab));
						}
						titleLayout.getBackground().mutate().setAlpha(progress);
					
					}
				}
			}
			SparseArray recordSp = new SparseArray(0);

			// Sums the recorded heights of all positions above the first visible one, then
			// subtracts that item's top, which is zero or negative when it is partly scrolled off.
			private int getScrollY() {
				int height = 0;
				for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
					ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
					if (itemRecod != null) height += itemRecod.height;
				}
				ItemRecod itemRecod = (ItemRecod) recordSp
						.get(mCurrentfirstVisibleItem);
				if (null == itemRecod) {
					itemRecod = new ItemRecod();
				}
				return height - itemRecod.top;
			}

			class ItemRecod {
				int height = 0;
				int top = 0;
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Each ad image maps to the slot index of its place: image n opens slot n-1.
		switch(v.getId()){
			case R.id.search:
				Intent intent=new Intent(mContext,SearchActivity.class);
				startActivity(intent);
				break;
			case R.id.imgv1_ad_home:
				onclickAD(0);
				break;
			case R.id.imgv2_ad_home:
				onclickAD(1);
				break;
			case R.id.imgv3_ad_home:
				onclickAD(2);
				break;
			case R.id.imgv4_ad_home:
				onclickAD(3);
				break;
			case R.id.imgv5_ad_home:
				onclickAD(4);
				break;
			case R.id.imgv6_ad_home:
				onclickAD(5);
				break;
			case R.id.tuangou:
				Intent intent1=new Intent(mContext,GetCouponActivity.class);
				startActivity(intent1);
				break;
		}
		
	}
	/**
	 * An activitytype of "1" takes precedence and opens the group-buy detail. Otherwise type picks
	 * the screen: special, category, productid or website. An empty or unknown type, or an empty
	 * slot, does nothing.
	 */
	private void onclickAD(int i){
		if(advertisement!=null && advertisement[i]!=null && !advertisement[i].equals("")){
			String type=advertisement[i].getType();
			String activitytype = advertisement[i].getActivitytype();
			if(!TextUtils.isEmpty(activitytype) && activitytype.equalsIgnoreCase("1")){
				Intent intent=new Intent(mContext, TuanGouGoodsDetailActivity.class);
				intent.putExtra("tid", advertisement[i].getValue());
				startActivity(intent);
			}else{
				if(!TextUtils.isEmpty(type)){
					if(type.equals("special")){
						Intent intent=new Intent(mContext,SpecialActivity.class);
						intent.putExtra("sid", advertisement[i].getId());
						intent.putExtra("title",advertisement[i].getTitle());
						startActivity(intent);
					}else if(type.equals("category")){
						Intent intent=new Intent(mContext,GoodsListsActivity.class);
						intent.putExtra("pid", advertisement[i].getValue());					
						intent.putExtra("title",advertisement[i].getTitle());
						intent.putExtra("flag",   "index");
						startActivity(intent);
					}else if(type.equals("productid")){
						Intent intent=new Intent(mContext,GoodsDetailActivity.class);
						intent.putExtra("pid", advertisement[i].getValue());
						startActivity(intent);
					} else if (type.equals("website")) {
						Intent intent = new Intent(mContext,
								NormalWebActivity.class);
						intent.putExtra("url",advertisement[i].getValue());

						startActivity(intent);
					}
				}
			}
		}
	}
	
	private ScheduledExecutorService scheduledExecutorService;
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
		// Sign state is refreshed every time the fragment becomes visible, not only on creation.
		getQianDao();
	}

	public void getQianDao() {

		// Logged in: server data is requested through the host, and in the meantime the locally
		// stored status sets the button right away. "1" means already signed; "0", missing or any
		// other value means signing is allowed.
		if (NetUtil.isLogin(mContext)) {
			clicked = 0;
			// 获取服务器最新乐豆数据
			RequestVo reqvo = new RequestVo();
			reqvo.requestUrl = "http://pf.shop.example/api/userinfo/info";
			reqvo.parserJson = new RegisterParser();
			HashMap<String, String> hm = new HashMap<String, String>();
			reqvo.reqMap = hm;
			listener.Message(1, false, reqvo, 0);
			// 获取本地签到信息
			 String state = MySharedPreferences.getString(mContext,
			 MySharedPreferences.status, "");
			if ("0".equals(state)) {
				signState = 2;
				btnAdapter.setSignState("0");
				btnAdapter.notifyDataSetChanged();
			} else if ("1".equals(state)) {
				signState = 1;
				btnAdapter.setSignState("1");
				btnAdapter.notifyDataSetChanged();
			} else {
				signState = 2;
				btnAdapter.setSignState("0");
				btnAdapter.notifyDataSetChanged();
			}
		} else {
			// 1--已签到，显示“今日已签到”
			// 2--显示“签到” \n 领取会员福利
			signState = 0;
			btnAdapter.setSignState("0");
			btnAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Applies user info from the server. Exp values are parsed only when both are present;
	 * non-numeric text makes parseInt throw. getSignInfo must not return null, because its fields
	 * are read below without a check.
	 */
	public void getDataFromServer(Object obj) {// 获取解析好的乐豆数据
		UserInfo userInfo = (UserInfo) obj;
		if (userInfo == null) {

		} else {
			int cExp = 0;
			int uExp = 0;
			if (!TextUtils.isEmpty(userInfo.getCurrentExp())
					&& !TextUtils.isEmpty(userInfo.getUpExp())) {
				cExp = Integer.parseInt(userInfo.getCurrentExp());
				uExp = Integer.parseInt(userInfo.getUpExp());
			}
			SignInfo signInfo = userInfo.getSignInfo();

			// An empty status leaves signState and the button as they were.
			if (!TextUtils.isEmpty(signInfo.getStatus())) {
				if ("0".equals(signInfo.getStatus())) {
					signState = 2;
					btnAdapter.setSignState("0");
					btnAdapter.notifyDataSetChanged();
				} else {
					btnAdapter.setSignState("1");
					btnAdapter.notifyDataSetChanged();
					signState = 1;
				}
			}
			// Persisted so that getQianDao can restore the sign state from local storage before
			// the next server reply.
			MySharedPreferences.setString(mContext,
					MySharedPreferences.level, userInfo.getLevel());
			MySharedPreferences.setString(mContext,
					MySharedPreferences.currentExp, cExp + "");
			MySharedPreferences.setString(mContext,
					MySharedPreferences.upExp, uExp + "");
			MySharedPreferences.setString(mContext,
					MySharedPreferences.status, signInfo.getStatus());
			MySharedPreferences.setString(mContext,
					MySharedPreferences.days, signInfo.getDays());
			MySharedPreferences.setString(mContext,
					MySharedPreferences.exp, signInfo.getExp());
			// The result dialog appears only for the reply that follows a sign tap, not for the
			// refresh that onResume starts.
			switch (clicked) {
			case 1:
				clicked = 0;
				// "1" 表示签到点击后，显示“XX天 XX 个乐豆” ，其余情况显示“签到”\n“会员福利”
				mDialogQianDao = new DialogQianDao(mContext, "你已连续签到"
						+ signInfo.getDays() + "天，本次获得" + signInfo.getExp()
						+ "个乐豆");
				// The dialog is not shown while the activity is finishing, since showing it then
				// would fail.
				if (!getActivity().isFinishing())
					mDialogQianDao.show();
				// The Timer fires on its own thread after 2000 ms; the dismiss goes through hander
				// so the dialog is touched only on the main thread.
				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						hander.sendMessage(msg);
					}
				}, 2000);
				break;
			default:
				break;
			}

		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(progressDialog!=null) {
			progressDialog.dismiss();
		}
		if(mDialogQianDao != null) mDialogQianDao.dismiss();
		// Stopping the executor ends ScrollTask, so no more banner messages are posted after
		// destruction.
		if(scheduledExecutorService != null) scheduledExecutorService.shutdown();
	}

	/**	根据已显示广告位的宽度按比例计算各广告图的宽高
	 */
	private void calculateAdHeight(){
		// Widths are only known after layout, so the sizing runs in one-shot global layout
		// listeners that remove themselves on first call.
		ViewTreeObserver vto=imgvAd1.getViewTreeObserver();
		vto. addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
			@Override  
			public void onGlobalLayout() {  
				imgvAd1.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
				// With the top row visible, imgvAd1's width sets the scale for the 310x412 design
				// slot: width 155 gives Ad1 155x206, Ad2 155x102 and Ad3 103x100.
				if(linTop.getVisibility()==View.VISIBLE){
					width_Ad1 = imgvAd1.getWidth();
					width_Ad2=width_Ad1;
					width_Ad3=width_Ad1*206/310;
					Height_Ad1=width_Ad1*412/310;
					Height_Ad2=Height_Ad1*204/412;
					Height_Ad3=Height_Ad1*200/412;
					
					imgvAd1.setLayoutParams(new TableRow.LayoutParams(width_Ad1,Height_Ad1));	
					imgvAd2.setLayoutParams(new TableRow.LayoutParams(width_Ad2,Height_Ad2));
					imgvAd3.setLayoutParams(new TableRow.LayoutParams(width_Ad2,Height_Ad2));
					imgvAd4.setLayoutParams(new TableRow.LayoutParams(width_Ad3,Height_Ad3));
					imgvAd5.setLayoutParams(new TableRow.LayoutParams(width_Ad3,Height_Ad3));
					imgvAd6.setLayoutParams(new TableRow.LayoutParams(width_Ad3,Height_Ad3));
				}
			}  
		});  
		ViewTreeObserver vto2=imgvAd4.getViewTreeObserver();
		vto2. addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
			@Override  
			public void onGlobalLayout() {  
				imgvAd4.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
				// Sizes from the bottom row's width when it is visible: width 206 gives Ad1
				// 310x412, Ad2 310x204 and Ad3 206x200. When both rows are visible, whichever
				// listener runs later sets the final sizes.
				if(linBottom.getVisibility()==View.VISIBLE){
					width_Ad3 = imgvAd4.getWidth();
					width_Ad2=width_Ad3*310/206;
					width_Ad1=width_Ad3*310/206;
					Height_Ad1=width_Ad3*412/206;
					Height_Ad2=width_Ad3*204/206;
					Height_Ad3=width_Ad3*200/206;
					
					imgvAd1.setLayoutParams(new TableRow.LayoutParams(width_Ad1,Height_Ad1));	
					imgvAd2.setLayoutParams(new TableRow.LayoutParams(width_Ad2,Height_Ad2));
					imgvAd3.setLayoutParams(new TableRow.LayoutParams(width_Ad2,Height_Ad2));
					imgvAd4.setLayoutParams(new TableRow.LayoutParams(width_Ad3,Height_Ad3));
					imgvAd5.setLayoutParams(new TableRow.LayoutParams(width_Ad3,Height_Ad3));
					imgvAd6.setLayoutParams(new TableRow.LayoutParams(width_Ad3,Height_Ad3));
					
				}
				
				
			}  
		});  
		
	}
	public void getDataFromServer2(Object obj) {// 获取解析好的数据
		// Renders one IndexLs, from the server or the cache, into the banner, ads, activity list
		// and menu grid. A null argument clears only the menu grid.
		indexLs=(IndexLs) obj;

		// An empty carousel list keeps the previous banner; when there are pages, a new adapter, a
		// new set of dots and page 0 are installed together.
		if (indexLs !=null && indexLs.carousels.size()>0){			
			banners.clear();
			banners.addAll(indexLs.carousels);
			banAdapter=new BannerLsAdapter(mContext,banners);
			banner.setAdapter(banAdapter);
			banAdapter.notifyDataSetChanged();
			points.removeAllViews();
			if(imageViews!=null){
				imageViews.clear();
			}
			initPoint(banners);
			currentItem=0;

			Message msg2=mHandler.obtainMessage();
			msg2.what=10;
			mHandler.sendMessage(msg2);
			draw_Point(0);
		}
		// Cleared first, so old ads stop being clickable when the new data has no recommendads.
		advertisement=null;
		
		if(indexLs!=null && indexLs.recommendads!=null){
			advertisement = new Advertisement[6];
			ADs=indexLs.recommendads;
			// The listeners only run on the next layout pass, so they see the row visibility set
			// further down in this method.
			calculateAdHeight();
			
			// place 1 to 6 fills slot place-1; other places are ignored, and a later ad with the
			// same place replaces the earlier one.
			for(int i=0;i<ADs.size();i++){
				switch(ADs.get(i).getPlace()){
				case 1:
					advertisement[0]=ADs.get(i);
					FinalBitmap.create(mContext).display(imgvAd1,ADs.get(i).getPic());
					break;
				case 2:
					advertisement[1]=ADs.get(i);
					FinalBitmap.create(mContext).display(imgvAd2,ADs.get(i).getPic());
					break;
				case 3:
					advertisement[2]=ADs.get(i);
					FinalBitmap.create(mContext).display(imgvAd3,ADs.get(i).getPic());
					break;
				case 4:
					advertisement[3]=ADs.get(i);
					FinalBitmap.create(mContext).display(imgvAd4,ADs.get(i).getPic());
					break;
				case 5:
					advertisement[4]=ADs.get(i);
					FinalBitmap.create(mContext).display(imgvAd5,ADs.get(i).getPic());
					break;
				case 6:
					advertisement[5]=ADs.get(i);
					FinalBitmap.create(mContext).display(imgvAd6,ADs.get(i).getPic());
					break;
				}
			}
			
			// The block is hidden when all six slots are empty; otherwise each row is shown only
			// if at least one of its three slots is filled.
			if(advertisement[0] == null && advertisement[1] == null && advertisement[2] == null
				&& advertisement[3] == null && advertisement[4] == null && advertisement[5] == null){
				
				linAd.setVisibility(View.GONE);
			}else{
				linAd.setVisibility(View.VISIBLE);
				linTop.setVisibility(View.VISIBLE);
				linBottom.setVisibility(View.VISIBLE);
			}		
			
			if(advertisement[0] == null && advertisement[1] == null && advertisement[2] == null){
				linTop.setVisibility(View.GONE);
			}
			if(advertisement[3] == null && advertisement[4] == null && advertisement[5] == null){
				linBottom.setVisibility(View.GONE);
			}
			
			// Empty slots have their image reset, but only while the fragment is attached, since
			// resources are read here.
			for(int i=0;i<advertisement.length;i++){
				if(advertisement[i]==null){
					switch(i){
					case 0:
						if(isAdded()){
							imgvAd1.setImageResource(mContext.getResources().getColor(R.color.white));
						}
						break;
					case 1:
						if(isAdded()){
							imgvAd2.setImageResource(mContext.getResources().getColor(R.color.white));
						}
						break;
					case 2:
						if(isAdded()){
							imgvAd3.setImageResource(mContext.getResources().getColor(R.color.white));
						}
						break;
					case 3:
						if(isAdded()){
							imgvAd4.setImageResource(mContext.getResources().getColor(R.color.white));
						}
						break;
					case 4:
						if(isAdded()){
							imgvAd5.setImageResource(mContext.getResources().getColor(R.color.white));
						}
						break;
					case 5:
						if(isAdded()){
							imgvAd6.setImageResource(mContext.getResources().getColor(R.color.white));
						}
						break;
					}
				}
			}
		}

		
		// Without recommended activities the list keeps its previous rows.
		if (indexLs!=null &&indexLs.recommendactivitys !=null&& indexLs.recommendactivitys.size()>0){
			recommendactivitys.clear();
			recommendactivitys.addAll(indexLs.recommendactivitys);
			centerAdapter.notifyDataSetChanged();
			mListview.setAdapter(centerAdapter);
		}

		// The menu list is always cleared, so null data or data without menus hides the grid
		// through setBtn.
		btnList.clear();
		if(indexLs!=null&&indexLs.menus!=null)
		btnList.addAll(indexLs.menus);
		setBtn();
	}
	/**
	 * 添加点
	 */
	private void initPoint(List<BannerLs> banners){
		// Builds a fresh list of dots, one per banner, each 5 dp square with a 3 px left margin;
		// the caller first removes the old dot views.
		imageViews=new ArrayList<ImageView>();
		for (int i = 0; i < banners.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.point1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					Util.convertDpToPx(mContext, 5), Util.convertDpToPx(mContext, 5)));
			layoutParams.leftMargin = 3;
			points.addView(imageView, layoutParams);
			imageViews.add(imageView);
		}

	}
	/**
	 * 描绘点
	 * 
	 * @param index
	 */
	private void draw_Point(int index) {

		// All dots are reset to the plain image and then the selected one is highlighted; index
		// must be less than the number of dots.
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).setImageResource(R.drawable.point1);
		}
		imageViews.get(index).setImageResource(R.drawable.point2);
	}
	/**
	 * 设置viewpager滑动的速度
	 * @param vp
	 */
	private void vpspeed(ViewPager vp){
		// Replaces ViewPager's private mScroller with a FixedSpeedScroller through reflection; if
		// that fails, the exception is ignored and the pager keeps its default speed.
		try {

            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedSpeedScroller scroller = new FixedSpeedScroller(vp.getContext(),sInterpolator);
            mField.set(vp,scroller);
        }catch(NoSuchFieldException e){

        }catch (IllegalArgumentException e){

        }catch (IllegalAccessException e){

        }
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());
	}

	/**
	 * Runs on the executor thread and only advances currentItem, wrapping around (with 3 dots, 2
	 * goes to 0). The page change itself is posted to mHandler. With no dots it does nothing.
	 */
	private class ScrollTask implements Runnable {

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

	class PagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// A manual swipe updates the dots and restarts the executor, so the next automatic
			// advance comes three seconds after the swipe rather than on the old schedule.
			currentItem = arg0;
			mHandler.obtainMessage(10).sendToTarget();
			if(scheduledExecutorService.isShutdown()) return;	// stopped by onDestroy
			scheduledExecutorService.shutdown();
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 4,
					TimeUnit.SECONDS);
		}

	}
	/**
	 * Overwrites the app-private file with the serialized object and returns false on any
	 * exception. The streams are closed in finally, and close errors are ignored, including a null
	 * stream when opening failed.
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
     * Returns null when the file is missing or cannot be read. An InvalidClassException deletes
     * the file, so a cache written with an older class layout is not read again.
     */
    public Serializable readObject(Context context, String file) {
        if (!isExistDataCache(context, file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = context.getFileStreamPath(file);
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
    /**
     * Checks only that the file exists in app-private storage, not that it can be deserialized.
     */
    private boolean isExistDataCache(Context context, String cachefile) {
        boolean exist = false;
        File data = context.getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }
	/**
	 * The dialog is created lazily and reused; stopProgressDialog sets it to null, so the next
	 * call creates a new one.
	 */
	protected void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
        }
        progressDialog.show();

    }
    protected void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }
	/**
	 * Asynchronously reads a boolean state flag and sets MainActivity's static switch and current
	 * tab from it before asking the host to show its view. A parse failure shows a toast, and an
	 * HTTP failure is ignored.
	 */
	public void checkShack() {
		String saveurl = "http://pf.shop.example/api/shooks/state";
		Header[] header = NetUtil.setHeader(mContext);
		HttpUtil.get(mContext, saveurl, header, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				System.out.println(content);
				try {
					JSONObject obj = JSONObject.parseObject(content);
					boolean state = obj.getBooleanValue("state");
					if (state) {
							MainActivity.yykaiguan = true;
							MainActivity.currentTab = 0;
					}else{
						MainActivity.currentTab = 1;
					}
					viewShowListener.viewShow("");
				} catch (Exception e) {
					ToastUtils.show(mContext, "网络链接异常，请检查您的网络~");
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
			}

		});
	}
	/**
	 * The adapter is set again on each call, and the grid is hidden when there are no menu
	 * buttons.
	 */
	private void setBtn(){
		btnAdapter.notifyDataSetChanged();
		gridView.setAdapter(btnAdapter);
		if (btnAdapter.getCount() > 0) {
			gridView.setVisibility(View.VISIBLE);
		} else {
			gridView.setVisibility(View.GONE);
		}
	}
}
