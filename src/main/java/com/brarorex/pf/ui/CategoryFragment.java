/*
 * Loads the top-level category list page by page into a pull-to-refresh list, and opens the chosen
 * category's children in CategoryTwoActivity. A pull from the top resets to page 1 and sends
 * action 4. A pull from the bottom sends action 5 for the next page, but only while fewer rows are
 * shown than the server's total. requestServer runs the HTTP GET on a new thread and reports back
 * through mHandler with a Message whose what is the action and whose arg1 is a status: 0 success,
 * 1 I/O error, 2 connect timeout, 3 no network. Only the handler, on the main thread, changes
 * categories, page and totalCount.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.ClassifyAdapter;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.CategoryParser;
import com.brarorex.pf.vo.Categories;
import com.brarorex.pf.vo.Category;
import com.brarorex.pf.vo.SubCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class CategoryFragment extends Fragment implements View.OnClickListener{
	private View baseView;
	private PullToRefreshListView listview;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener;
	private Context mContext;
	private ClassifyAdapter adapter;
	/**
	 * Backing list handed to ClassifyAdapter by reference; it is changed in place and followed by
	 * notifyDataSetChanged so the adapter shows the same rows.
	 */
	private List<Category> categories = new ArrayList<Category>();
	/**
	 * Next page to request, moved on by one after each non-empty reply: once a refresh loads page
	 * 1 it is 2, so the next pull-up asks for page 2.
	 */
	private int page = 1;
	private int per_page = 10;
	private ImageView back;
	private TextView title;
	private LinearLayout search;
	private DataListener listener;
	/**
	 * Total taken from the last non-empty refresh; load-more replies never change it. It stays 0
	 * until the first refresh succeeds, so a pull-up before then only ends the indicator.
	 */
	private int totalCount;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//Activity必须实现该接口
		listener = ((DataListener)activity);
	}
	
	public View onCreateView(LayoutInflater inflater,ViewGroup container,android.os.Bundle savedInstanceState) {
		mContext = getActivity();
		baseView = LayoutInflater.from(mContext).inflate(R.layout.classify, null);
		init();
		return baseView;
	};
	private void init(){
		back = (ImageView)baseView.findViewById(R.id.back);
		back.setVisibility(View.GONE);
		title = (TextView)baseView.findViewById(R.id.title);
		title.setText("分类");
		search = (LinearLayout)baseView.findViewById(R.id.search);
		search.setOnClickListener(this);
		listview = (PullToRefreshListView)baseView.findViewById(R.id.listView1);
		// BOTH enables pulling from the top and from the bottom, which reach onPullDownToRefresh
		// and onPullUpToRefresh below.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ClassifyAdapter(mContext, categories);
		listview.setAdapter(adapter);
		//下拉加载事件
		listview.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// The labels follow the current pull direction; only the pull-from-top header gets
				// a last-updated time.
				if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					//下拉刷新
					refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
					refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
					refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel( "更新于:"
							+ new Date().toLocaleString());
				} else {
					refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
					refreshView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多");
					refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel( "");
				}
			}
		});
		
		listview.setOnRefreshListener(refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
				
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Reset so a refresh starts again from the first page; getDataFromServer then
					// replaces the rows and moves page to 2.
					page=1;
					requestServer(4,page);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Example: totalCount 25 with 20 rows shown after pages 1 and 2 leaves page at
					// 3, so page 3 is requested; once 25 rows are shown nothing is fetched.
					if(adapter.getCount()<totalCount){	
						requestServer(5,page);
					}else{
						// With nothing left to load the indicator must still be cleared, done here
						// through a posted Runnable rather than inside the callback itself.
						refreshView.post(new Runnable(){
							@Override
							public void run() {
								//刷新完毕
								listview.onRefreshComplete();
							}
						});
					}
				}
			});
		listview.setRefreshing(false);
		refreshListener.onPullDownToRefresh(listview);	// PullToRefresh 2.1.1's setRefreshing calls no listener
		//items点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Category category = (Category) parent.getItemAtPosition(position);
				if(category != null){
					String title = category.getTitle();
					ArrayList<SubCategory> sub = category.getSub_categories();
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					// The title and children travel in a bundle under the extra "bundle";
					// CategoryTwoActivity reads back these same keys.
					bundle.putSerializable("sub", sub);
					Intent intent = new Intent(mContext, CategoryTwoActivity.class);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * curPage is captured at call time, because page itself only changes later, when the handler
	 * processes the reply.
	 */
	private void requestServer(final int action,final int curPage) {
		if(NetUtil.hasNetwork(mContext)){
			//获取数据
			new Thread(new Runnable() {
				public void run() {
					// Created before the try so both catch branches can send it with the same
					// what.
					Message msg=new Message();
					try {
						msg.what = action;
						StringBuffer sb = new StringBuffer();
						// For curPage 2 this builds the /api/type path with the query
						// page=2&per_page=10.
						sb.append("http://api.market.example").append("/api/type").append("?page=")
						.append(curPage).append("&per_page=").append(per_page);
						RequestVo reqVo = new RequestVo(sb.toString(),null,new CategoryParser(false));
						Header[] header = NetUtil.setHeader(mContext);
						msg.obj = NetUtil.get(reqVo, header);
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					} catch (IOException e) {
						// A connect timeout is reported as 2 so it can be told apart from other
						// I/O failures, which are reported as 1.
						if(e instanceof ConnectTimeoutException){
				        	msg.arg1 = 2;
							mHandler.sendMessage(msg);
			       		}else{
			       			msg.arg1 = 1;
			     			mHandler.sendMessage(msg);
			       		}
					}
				};
			}).start();
		}else{
			// With no network the status 3 message is sent at once from the calling thread, and
			// the handler still ends the refresh indicator.
			Message msg = new Message();
			msg.what = action;
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		}
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4:
				// The indicator is cleared first for every status; for a refresh, statuses 3 and 2
				// show BaseActivity.view when it exists, while 1 only clears the indicator.
				listview.onRefreshComplete();
				if(msg.arg1 == 0){
					if(msg.obj != null){
						getDataFromServer(msg.obj);
					}
				}else if(msg.arg1 == 3){
					if(BaseActivity.view != null){
						BaseActivity.view.setVisibility(View.VISIBLE);
					}
				}else if(msg.arg1 == 2){
					if(BaseActivity.view != null){
						BaseActivity.view.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 5:
				listview.onRefreshComplete();
				if(msg.arg1 == 0){
					if(msg.obj != null){
						// A load-more reply is appended after the current rows; an empty page
						// leaves page unchanged, so the same page is asked for next time.
						Categories cates = (Categories)msg.obj;
						if(cates.getCategories_pictext().size()>0){
							categories.addAll(cates.getCategories_pictext());
							adapter.notifyDataSetChanged();
							page++;
						}
					}
				}else if(msg.arg1 == 3){
					if(BaseActivity.view != null){
						BaseActivity.view.setVisibility(View.VISIBLE);
					}
				}else if(msg.arg1 == 2 || msg.arg1 == 1){
					if(BaseActivity.view != null){
						BaseActivity.view.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		};
	};
	
	/**
	 * Only a non-empty reply replaces the rows, sets totalCount and advances page; an empty one
	 * keeps the previous rows and count.
	 */
	public void getDataFromServer(Object obj){
		Categories cates = (Categories)obj;
		if(cates.getCategories_pictext().size()>0){
			totalCount = cates.getTotal_count();
			this.categories.clear();
			this.categories.addAll(cates.getCategories_pictext());
			adapter.notifyDataSetChanged();
			page++;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			Intent intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	/**
	 * 补全统计
	 */
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
