/*
 * Shows a paged list of services, optionally limited to one category, and opens a detail screen
 * when an item is tapped. getNetData loads page one, and setNetData replaces the list and adapter
 * with it. When scrolling stops at the end, getMoreService appends the next page. initGetParms
 * builds both requests from the shared page counter and catid, and the hasNext and isAdding flags
 * decide whether more loading is allowed. Pull-to-refresh reruns getNetData.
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
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.parse.main.ServicesParse;
import com.brarorex.pf.fw.model.vo.main.Service;
import com.brarorex.pf.fw.model.vo.main.Services;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.NetHelper;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.adapter.ServiceAdapter;
import com.brarorex.pf.fw.ui.order.ReleaseRecommendActivity;
import com.brarorex.pf.fw.ui.order.ReleaseRecommendTongchengActivity;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class FwCategoryFragment extends Fragment {
	
	private View view;
	
	/**
	 * Empty means no category filter, and initGetParms then leaves catid out of the query.
	 */
	private String catid = "";
	
	private ServiceAdapter adapter;
	private int page;
	private ListView lv_service;
	private FragmentActivity context;
	
	private List<Service> serviceList = new ArrayList<Service>();
	private boolean isAdding = false;
	
	private static final int COUNT = 10;
	//标记有无下一页
	private boolean hasNext = true;
	private WaitingDialog wd;
	private SwipeRefreshLayout mSwipeLayout;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fw_fragment_category, container, false);
		context = getActivity();
		wd = new WaitingDialog(getActivity());
		init();
		initSwipeRefresh();

		// Loads automatically only when no category id was set before the view was created; with
		// an id set, data loads once getNetData is called.
		if("".equals(catid)){
			getNetData();
		}
		return view;
	}
	private void initSwipeRefresh(){
		mSwipeLayout.setColorScheme(R.color.fw_title, R.color.fw_title, R.color.fw_title, R.color.fw_title);

		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// The swipe spinner already shows progress, so the waiting dialog's image is
				// hidden here; the response callback turns it back on.
				wd.setImageVisble(false);
				getNetData();
			}
		});
	}
	
	public void setCid(String cid){
		catid = cid;
	}
	public void getNetData(){
		wd.show();
		// Resets paging to the first page, and the reply replaces the list instead of appending to
		// it.
		page = 1;
		String parms = initGetParms();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.services + parms;
		reqVo.parserJson = new ServicesParse();

		NetHelper netHelper = new NetHelper(context);
		netHelper.getDataFromServer(0, reqVo, new NetHelper.DataCallback<Services>() {

			@Override
			public void processData(Services o, boolean paramBoolean) {
				wd.dismiss();
				wd.setImageVisble(true);
				// Stops the swipe spinner only while the layout is on screen.
				if(mSwipeLayout.isShown()){
					mSwipeLayout.setRefreshing(false);
				}
				if(o != null){
					if("success".equals(o.getStatus())){
						setNetData(o);
					}else{
						ToastUtil.show(context, o.getStatus_info());
					}
				}else{
					ToastUtil.show(context, "网络错误，请稍后再试");
				}
			}
		});
	}

	protected void setNetData(Services o) {
		serviceList.clear();
		serviceList.addAll(o.getData());
		if(!"true".equals(o.getPageinfo().getHas_next())){
			hasNext = false;
		}else{
			hasNext = true;
		}
		// A page with fewer than COUNT items means no more data. For example, 7 items with COUNT
		// 10 set hasNext to false, and 10 items set it to true.
		if(o.getData().size() < COUNT){
			hasNext = false;
		}else{
			hasNext = true;
		}
		// Each full load builds a new adapter, and the scroll and click listeners are attached
		// again for it.
		adapter = new ServiceAdapter(context, serviceList);
		lv_service.setAdapter(adapter);
		
		setScrollListener();
		setItemClick();
	}
	/**
	 * Item点击事件
	 */
	private void setItemClick() {
		lv_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Service item = serviceList.get(arg2);
				Intent i = new Intent();
				// A service whose template is "tongcheng" opens ReleaseRecommendTongchengActivity,
				// and any other opens ReleaseRecommendActivity. Both pass the tapped Service as
				// the "service" extra.
				if(!"tongcheng".equals(item.getService_tmpl())){
					i.setClass(context, ReleaseRecommendActivity.class);
					i.putExtra("service", item);
					context.startActivity(i);
				}else{
					i.putExtra("service", item);
					i.setClass(context, ReleaseRecommendTongchengActivity.class);
					context.startActivity(i);
				}
			}
			
		});
	}
	/**
	 * 设置listview滑动监听，用于加载更多数据
	 */
	private int lastVisibleIndex;
	private void setScrollListener(){
		lv_service.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisibleIndex == adapter.getCount()) {
					getMoreService();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Counts rows up to the end of the visible window. For example, first visible 5
				// with 5 visible gives 10, which equals a 10-item adapter and triggers loading
				// more once scrolling stops.
				lastVisibleIndex = firstVisibleItem + visibleItemCount ; 
			}
		});
	}
	/*
	 * 载入更多数据
	 */
	protected void getMoreService() {
		// Skips the request while one is in flight, or when the last page showed there is no more
		// data.
		if(isAdding == false && hasNext == true){
			isAdding = true;//一定要加在这，不然全报重复了
			page++;
			String parms = initGetParms();
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.services + parms;
			reqVo.parserJson = new ServicesParse();
	
			NetHelper netHelper = new NetHelper(context);
			netHelper.getDataFromServer(0, reqVo,
					new NetHelper.DataCallback<Services>() {
	
						@Override
						public void processData(Services o, boolean paramBoolean) {
							// Cleared first so that a failed reply still allows the next attempt.
							isAdding = false;
							if(o != null){
								if("success".equals(o.getStatus())){
									if(o.getData().size() > 0){
										serviceList.addAll(o.getData());
										adapter.notifyDataSetChanged();
										if(!"true".equals(o.getPageinfo().getHas_next())){
											hasNext = false;
										}else{
											hasNext = true;
										}
									}
									if(o.getData().size() < COUNT){
										hasNext = false;
									}else{
										hasNext = true;
									}
								}else{
									// Rolls the counter back so the next scroll asks for the same
									// page again.
									page--;
									ToastUtil.show(context, o.getStatus_info());
								}
							}else{
								page--;
								ToastUtil.show(context, "网络错误，请稍后再试");
							}
						}
					});
		}
	}
	/**
	 * 拼装请求私有参数
	 */
	private String initGetParms(){
		// For example, page 2 with catid "7" gives "?page=2&per_page=10&catid=7"; with a null or
		// empty catid, the last part is dropped.
		String s = "?";
		s+= "page=" + page + "&per_page=" + COUNT;
		if(catid != null && !"".equals(catid))
			s +="&catid=" + catid;
		return s;
	}
	
	@Override
	@Deprecated
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		lv_service = (ListView) view.findViewById(R.id.lv_service);
		mSwipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_fw_service);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to the Baidu statistics service.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
