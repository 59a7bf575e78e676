/*
 * Shows a list of services for one category, named by the intent's title and catId extras, and
 * pages through it from the services endpoint. getNetData loads page 1 and rebuilds the adapter in
 * setNetData. An idle scroll that reaches the bottom calls getMoreService, which appends the next
 * page. page, hasNext and isAdding carry this paging state. Tapping a service opens the release
 * screen with that service.
 */
package com.brarorex.pf.fw.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.parse.main.ServicesParse;
import com.brarorex.pf.fw.model.vo.main.Service;
import com.brarorex.pf.fw.model.vo.main.Services;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.fw.ui.adapter.ServiceAdapter;
import com.brarorex.pf.fw.ui.order.ReleaseRecommendActivity;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class GoldServiceListActivity extends BaseActivity {
	private ListView listview;
	private ServiceAdapter adapter;
	
	private WaitingDialog wd;
	private TextView title;
	private int lastVisibleIndex;
	/**
	 * Filled from the "catId" extra and may be null; initGetParms leaves it out when it is null or
	 * empty.
	 */
	private String catid ="";
	private List<Service> serviceList = new ArrayList<Service>();
	private boolean isAdding = false;
	private int page;
	private static final int COUNT = 10;
	 // 是否有更多数据
	private boolean hasNext = true; 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fw_activity_gold_list);
		
		// Must run before getNetData, because the query includes catid.
		getIntents();
		
		wd = new WaitingDialog(this);

		init();
		
		getNetData();
		
	}
	
	/**
	 * Resets only page. hasNext is recomputed by setNetData when the reply succeeds.
	 */
	private void getNetData() {
		wd.show();
		page = 1;
		
		String parms = initGetParms();
		
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.services+parms;
		reqVo.parserJson = new ServicesParse();
		
		getDataFromServer(0, reqVo, new BaseActivity.DataCallback<Services>() {

			@Override
			public void processData(Services services, boolean paramBoolean) {
				wd.dismiss();
				if (services != null) {
					if ("success".equals(services.getStatus())) {
						setNetData(services);
					}else {
						ToastUtil.show(getApplicationContext(), services.getStatus_info());
					}
				}else {
					ToastUtil.show(getApplicationContext(), "网络错误，请稍后再试");
				}
			}
		});
	}
	

	/**
	 * Replaces the list contents and creates a new adapter, then reattaches the scroll and click
	 * listeners.
	 */
	protected void setNetData(Services services) {
		serviceList.clear();
		serviceList.addAll(services.getData());
		//判断是否有下一页
		if (!"true".equals(services.getPageinfo().getHas_next())) {
			hasNext = false;
		}else {
			hasNext = true;
		}
		// This size test runs last and decides hasNext: a full page of COUNT rows keeps paging
		// going.
		if (services.getData().size() < COUNT) {
			hasNext = false;
		}else {
			hasNext = true;
		}
		
		adapter = new ServiceAdapter(getApplicationContext(), serviceList);
		listview.setAdapter(adapter);
		setScrollListener();
		setItemClick();
	}
	
	/**
	 * Page 1 with catid "5" gives "?page=1&per_page=10&catid=5". Here catid comes after the paging
	 * parameters.
	 */
	private String initGetParms() {
		String s = "?";

		s += "page=" + page;
		s += "&";
		s += "per_page=" + COUNT;

		if (catid != null && !"".equals(catid)) {
			s += "&";
			s += "catid=" + catid;
		}
		return s;
	}

	private void setItemClick() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Service item = serviceList.get(arg2);
				Intent i= new Intent();
				// Tapping an item whose template is "tongcheng" does nothing.
				if (!"tongcheng".equals(item.getService_tmpl())) {
					i.setClass(getApplicationContext(), ReleaseRecommendActivity.class);
					i.putExtra("service", item);
					startActivity(i);
				}
			}
		});
	}

	private void setScrollListener() {
		// 为ListView注册一个滚动侦听器
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到滚动到底部
					if (lastVisibleIndex == adapter.getCount()) {
						// Loads more only when the last visible position equals the row count, as
						// in 6 + 4 = 10 rows.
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
	 * Appends to serviceList and notifies the adapter instead of rebuilding it.
	 */
	protected void getMoreService() {
		if (!isAdding && hasNext) {
			
			isAdding = true;
			page ++ ;
			
			String parms = initGetParms();
			
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.services+parms;
			reqVo.parserJson = new ServicesParse();
			
			getDataFromServer(0, reqVo, new BaseActivity.DataCallback<Services>() {

				@Override
				public void processData(Services services, boolean paramBoolean) {
					// isAdding is cleared on every reply so scrolling can trigger again. After a
					// failure, page is rolled back so the same page is requested again.
					isAdding = false;
					if (services != null) {
						if ("success".equals(services.getStatus())) {
							
							// An empty page adds nothing, and the size check below then stops
							// paging.
							if (services.getData().size() > 0) {
								// 更新本地数据，刷新列表
								serviceList.addAll(services.getData());
								adapter.notifyDataSetChanged();
								
								if (!"true".equals(services.getPageinfo().getHas_next())) {
									hasNext = false;
								}else {
									hasNext = true;
								}
							}
							
							if (services.getData().size() < COUNT) {
								hasNext = false;
							}else {
								hasNext = true;
							}
							
						}else {
							page -- ;
							ToastUtil.show(getApplicationContext(), services.getStatus_info());
						}
					}else {
						page -- ;
						ToastUtil.show(getApplicationContext(), "网络错误，请稍后再试");
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Closes this screen. Its View-taking signature matches a click handler.
	 */
	public void cancel(View v){
		finish();
	}

	private void init() {
		title = (TextView) findViewById(R.id.tv_fw_title);
		String titleS = getIntent().getStringExtra("title");
		title.setText(titleS);
		
		listview = (ListView) findViewById(R.id.lv_service);
		
	}
	
	private void getIntents() {
		catid = getIntent().getStringExtra("catId");
	}

	
}
