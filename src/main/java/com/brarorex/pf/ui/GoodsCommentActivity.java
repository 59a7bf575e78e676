/*
 * Shows a product's comments under four filter tabs (type "0" to "3"), with summary counts,
 * percentages and progress bars, and pulls further pages in when the list is dragged up from its
 * end. A tab click resets page, type and the list, slides the cursor under the chosen tab and
 * loads the first page through getDataFromServer. A pull-up calls requestServer, which fetches on
 * a background thread and posts a Message with what=5 to mHandler on the UI thread. The fields
 * page, type, list, totalCount and tabGen are shared by these paths. tabGen is a generation
 * counter: each response carries the generation it was issued under and is dropped if a tab click
 * has happened since.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.GoodsCommentAdapter;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.CommentListParser;
import com.brarorex.pf.vo.CommentList;
import com.brarorex.pf.vo.Comments;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class GoodsCommentActivity extends BaseActivity implements View.OnClickListener{
	private ImageView cursor;// 动画图片
	/**
	 * Width of one tab, a quarter of the screen width; the cursor sits at offset*index.
	 */
	private int offset = 0;// 动画图片偏移量
	private int index = 0;// 当前页卡编号
	private int bmpWidth = 0;// 动画图片宽度
	private Context mContext;
	private Button back, rightBtn;
	private TextView title;
	private LinearLayout tab1, tab2, tab3, tab4;
	private PullToRefreshListView mListView;                 // 自定义listview的实例
	private TextView quanbu,haoping,zhongping,chaping;
	private TextView totalPercent,goodPercent,middlePercent,poorPercent,goodCount,middleCount,poorCount;
	private ProgressBar goodbar,middlebar,poorbar;
	private GoodsCommentAdapter adapter;
	/**
	 * Page size sent with every request.
	 */
	private int count=10;
	/**
	 * Next page to fetch. It is reset to 1 on each tab click and advanced only after a non-empty
	 * page arrives, so an empty reply lets the same page be retried.
	 */
	private int page=1;
	private String pid;
	/**
	 * Filter sent to the server, set by the tab: "0" for tab1 through "3" for tab4.
	 */
	private String type="0";
	private List<Comments> list=new ArrayList<Comments>();
	/**
	 * Server's all_count for the current tab; pull-up stops requesting once the adapter holds this
	 * many rows.
	 */
	private int totalCount;
	/**
	 * Bumped on every tab click so late responses from an earlier tab can be recognised and
	 * ignored.
	 */
	private int tabGen = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_comment);
		mContext=this;
		// pid is only assigned when the extra exists; otherwise it stays null.
		if(getIntent().getStringExtra("pid")!=null){
			pid=getIntent().getStringExtra("pid");
		}
		initView(); // 初始化控件
	}
	
	
	/**
	 * 
	 * 初始化控件
	 */
	private void initView() {
		// For example, a 1080 px wide display gives offset 270, and the cursor is sized to that
		// width so it spans exactly one tab.
		offset = (getWindowManager().getDefaultDisplay().getWidth() / 4);// 获取分辨率宽度
		bmpWidth = BitmapFactory.decodeResource(getResources(), R.drawable.cursor_bg).getWidth();
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		cursor = (ImageView) findViewById(R.id.cursor);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)cursor.getLayoutParams();
		lp.width = offset;
		cursor.setLayoutParams(lp);
	
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setOnClickListener(this);
		rightBtn.setText(getString(R.string.pinglun));
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.shangpinpinglun));

		tab1 = (LinearLayout) findViewById(R.id.tab1);
		tab1.setOnClickListener(TabListener);
		tab2 = (LinearLayout) findViewById(R.id.tab2);
		tab2.setOnClickListener(TabListener);
		tab3 = (LinearLayout) findViewById(R.id.tab3);
		tab3.setOnClickListener(TabListener);
		tab4 = (LinearLayout) findViewById(R.id.tab4);
		tab4.setOnClickListener(TabListener);
		
		quanbu=(TextView)findViewById(R.id.quanbu);
		haoping=(TextView)findViewById(R.id.haoping);
		zhongping=(TextView)findViewById(R.id.zhongping);
		chaping=(TextView)findViewById(R.id.chaping);
		
		totalPercent = (TextView) findViewById(R.id.totalPercent);
		goodPercent= (TextView) findViewById(R.id.goodPercent);
		middlePercent= (TextView) findViewById(R.id.middlePercent);
		poorPercent = (TextView) findViewById(R.id.poorPercent);
		goodbar = (ProgressBar) findViewById(R.id.goodbar);
		middlebar = (ProgressBar) findViewById(R.id.middlebar);
		poorbar = (ProgressBar) findViewById(R.id.poorbar);
		goodCount = (TextView) findViewById(R.id.goodCount);
		middleCount = (TextView) findViewById(R.id.middleCount);
		poorCount = (TextView) findViewById(R.id.poorCount);
		mListView=(PullToRefreshListView)findViewById(R.id.listview);
		// Only pulling from the bottom is enabled, so the refresh gesture always means load more,
		// never reload.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter=new GoodsCommentAdapter(mContext, list);
		mListView.setAdapter(adapter);
		
		mListView
		.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

	
			@Override
			public void onPullEvent(
					PullToRefreshBase<ListView> refreshView,
					com.handmark.pulltorefresh.library.PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				// The labels are replaced only in end mode, which is the only mode set above.
				if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					refreshView.getLoadingLayoutProxy().setPullLabel(
							"上拉加载更多");
					refreshView.getLoadingLayoutProxy().setReleaseLabel(
							"松开加载更多");
					refreshView.getLoadingLayoutProxy().setRefreshingLabel(
							"正在加载...");
				refreshView.getLoadingLayoutProxy()
							.setLastUpdatedLabel("");
				} 
			}
		});
		
		mListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Fetches the next page only while fewer rows are loaded than the total. For
				// example, with totalCount 25 and two pages of 10 loaded, 20 < 25, so page 3 is
				// requested. With 25 loaded, the refresh is just ended.
				if(adapter.getCount()<totalCount){
					requestServer(5,page); // 请求数据
				}else{
					// Posted so the completion runs after this callback returns rather than inside
					// the library's refresh dispatch.
					mListView.post(new Runnable() {
						public void run() {
							mListView.onRefreshComplete();
						}
					});
				}
			}
		});
		
		// Simulates a click on the first tab to load all comments and set tab colours and cursor
		// on start.
		TabListener.onClick(tab1);
	}
	

	private void requestServer(final int action, final int curPage) {
		if (NetUtil.hasNetwork(mContext)) {
			// Captures the generation now, on the UI thread, so the reply can be checked against
			// tabGen when it returns.
			final int gen = tabGen;
			new Thread(new Runnable() {
				public void run() {
					// arg1 encodes the outcome for mHandler: 0 success, 1 other I/O error, 2
					// connect timeout, 3 no network.
					Message msg = new Message();
					try {
						msg.what = action;
						msg.arg2 = gen;
						RequestVo reqVo = new RequestVo();
						reqVo.requestUrl="http://api.market.example/api/product/discuss?count="+count+"&page="+page+"&pid="+pid+"&type="+type;
						reqVo.parserJson = new CommentListParser();
						Header[] header = NetUtil.setHeader(mContext);
						msg.obj =NetUtil.get(reqVo,header);
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					} catch (IOException e) {
						// ConnectTimeoutException is a subclass of IOException, so it must be
						// tested inside this catch to tell timeouts apart.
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
			// Without a network the message is sent straight away from the calling thread; arg2
			// stays 0, which only the success branch reads.
			Message msg = new Message();
			msg.what = action;
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		}
	}

	
	/**
	 * Created as a field on the UI thread, so it is bound to the main looper and handleMessage may
	 * touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				// The refresh indicator is stopped for every outcome, success or failure.
				mListView.onRefreshComplete();
				if (msg.arg1 == 0) {
					BaseActivity.addView(2);
					if (msg.obj != null) {
						CommentList result=(CommentList) msg.obj;
						// A reply is applied only if no tab click happened since it was requested
						// and it holds rows. An empty or stale reply leaves list, totalCount and
						// page unchanged.
						if(msg.arg2 == tabGen && result.getQuestionlist()!=null && result.getQuestionlist().size()>0){
							totalCount=result.getAll_count();
							list.addAll(result.getQuestionlist());
							adapter.notifyDataSetChanged();
							page++;
						}
					}
				} else if (msg.arg1 == 3) {
					BaseActivity.addView(1);
				} else if ((msg.arg1 == 2)||(msg.arg1 == 1)) {
					BaseActivity.addView(1);
				}
				break;
			default:
				break;
			}
		}
	};

	View.OnClickListener TabListener = new View.OnClickListener() {
		/**
		 * 
		 * 页卡的点击事件处理
		 * 
		 */
		@Override
		public void onClick(View v) {
			// Taken before index changes, so the animation starts from the previous tab. For
			// example, with offset 270, going from tab1 to tab3 slides from 0 to 540.
			int one = offset * index;
			switch (v.getId()) {
			case R.id.tab1:
				page=1;
				index = 0;
				type="0";
				quanbu.setTextColor(Color.parseColor("#f18416"));
				haoping.setTextColor(Color.WHITE);
				zhongping.setTextColor(Color.WHITE);
				chaping.setTextColor(Color.WHITE);
				break;
			case R.id.tab2:
				page=1;
				index = 1;
				type="1";
				quanbu.setTextColor(Color.WHITE);
				haoping.setTextColor(Color.parseColor("#f18416"));
				zhongping.setTextColor(Color.WHITE);
				chaping.setTextColor(Color.WHITE);
				break;
			case R.id.tab3:
				page=1;
				index = 2;
				type="2";
				quanbu.setTextColor(Color.WHITE);
				haoping.setTextColor(Color.WHITE);
				zhongping.setTextColor(Color.parseColor("#f18416"));
				chaping.setTextColor(Color.WHITE);
				break;
			case R.id.tab4:
				 page=1;
				index = 3;
				type="3";
				quanbu.setTextColor(Color.WHITE);
				haoping.setTextColor(Color.WHITE);
				zhongping.setTextColor(Color.WHITE);
				chaping.setTextColor(Color.parseColor("#f18416"));
				break;

			default:
				break;
			}

			int two = offset * index;
			Animation animation = new TranslateAnimation(one, two, 0, 0);
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			// Incrementing here invalidates any pull-up or first-page request still in flight for
			// the previous tab.
			final int gen = ++tabGen;
			// The old tab's rows are cleared before the request, so the list is empty until the
			// new data arrives.
			list.clear();
			adapter.notifyDataSetChanged();
			//异步请求数据
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl="http://api.market.example/api/product/discuss?count="+count+"&page="+page+"&pid="+pid+"&type="+type;
			reqVo.parserJson = new CommentListParser();
			getDataFromServer(0,true, reqVo, new DataCallback<CommentList>() {
				@Override
				public void processData(CommentList paramObject,boolean paramBoolean) {
					//处理从服务器获得的数据,paramObject 获取到的数据
					if(gen == tabGen && paramObject!=null && paramObject.getQuestionlist()!=null){
						// page moves to 2 only when rows came back, so the next pull-up asks for
						// the page after this one.
						if(paramObject.getQuestionlist().size()>0){
							page++;
						}
						totalCount=paramObject.getAll_count();
						goodCount.setText(paramObject.getGood_count());
						middleCount.setText(paramObject
								.getMiddle_count());
						poorCount.setText(paramObject
								.getPoor_count());

						totalPercent
								.setText(paramObject.getGood_percent());
						goodPercent.setText("好评("
								+ paramObject.getGood_percent()
								+ ")");
						middlePercent.setText("中评("
								+ paramObject
										.getMiddle_percent()
								+ ")");
						poorPercent.setText("差评("
								+ paramObject
										.getPoor_percent()
								+ ")");
						// Bars take whole numbers; formatStr turns a percent string such as
						// "85.5%" into 85.
						goodbar.setProgress(formatStr(paramObject
								.getGood_percent()));
						middlebar.setProgress(formatStr(paramObject
								.getMiddle_percent()));
						poorbar.setProgress(formatStr(paramObject
								.getPoor_percent()));
						
						list.addAll(paramObject.getQuestionlist());
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	};

	/**
	 * Strips every "%", parses the rest as a float and truncates toward zero. For example, "66.7%"
	 * gives 66.7, then 66. A null string gives 0, and text that is not a number makes
	 * Float.parseFloat throw NumberFormatException.
	 */
	private int formatStr(String str) {
		int result = 0;
		if (str != null) {
			str = str.replace("%", "");
			float f = Float.parseFloat(str);
			result = (int) f;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rightBtn:
			// Writing a comment needs a login. A logged-in user goes to CommentsActivity with this
			// product's pid; otherwise LoginActivity opens without it.
			if(NetUtil.isLogin(mContext)){
				Intent intent=new Intent(mContext,CommentsActivity.class);
				intent.putExtra("pid",pid);
				startActivity(intent);
			}else{
				Intent intent=new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
