/*
 * Shows a paged list of group-buy products that can be narrowed by category, subcategory, area,
 * sort order and a search word. onCreate reads the caller's extras, builds the first-level
 * category list from the passed groups, and loads the first page. Three tabs open one shared popup
 * whose primary list is refilled from primary, areas or sorts. A pick there stores one filter
 * field, resets page to 1 and reloads. getRequestUrl folds every current filter field into each
 * request. Pull-up loads run on a worker thread, and mHandler appends their results to tgPro.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.TuanGouListsAdapter;
import com.brarorex.pf.common.ui.TuanGouLsSearchActivity;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.GroupInfoListParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Filters;
import com.brarorex.pf.vo.Group;
import com.brarorex.pf.vo.GroupInfoList;
import com.brarorex.pf.vo.TGProduct;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class TuanGouListsActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Set to pull-from-end only, so its refresh callback always means "load next page", never a
	 * reload from the top.
	 */
	private PullToRefreshListView mListView;
	private TuanGouListsAdapter tgadapter;
	private Button back,search,rightBtn;
	private ImageView img_search;
	private EditText edittext;
	private TextView title;
	private Context mContext;
	/**
	 * Used only to prefill the edit text; later requests read the edit text itself.
	 */
	private String searchWord = null;
	private TextView type,city,defaultSort;
	/**
	 * Backing list of cateAdapter, refilled with primary, areas or sorts each time a tab is
	 * opened.
	 */
	private List<Filters> all = new ArrayList<Filters>();
	/**
	 * First-level categories passed in by the caller; source of primary and forwarded to the
	 * search screen.
	 */
	private ArrayList<Group> groups = new ArrayList<Group>();
	private CateAdapter cateAdapter;
	private SecondaryAdapter secondaryAdapter;
	PopupWindow pop;
	View popView;
	/**
	 * 0 is category, 1 is area and 2 is sort; it decides how a click in primaryListview is
	 * handled.
	 */
	private int currentIndex;  //记录当前是哪个tab
	private LinearLayout tab1,tab2,tab3;
	private ImageView tab1Cursor,tab2Cursor,tab3Cursor;
	/**
	 * typeIndex indexes groups for the category the caller chose; sWidth and sHeight size the
	 * popup and its lists.
	 */
	private int sWidth,sHeight,typeIndex;
	private ListView primaryListview,secondaryListview;
	/**
	 * page is the next page to request: 1 after any filter change, and raised by one after each
	 * non-empty load. totalCount is the server's total, which caps pull-up loading.
	 */
	private int page = 1,totalCount;
	private int per_page = 10;	
	/**
	 * "0" means the category came from groups[typeIndex]; any other value builds the first URL
	 * through getRequestUrl.
	 */
	private String flag = "0";
	private String titleStr;
	/**
	 * Each filter is appended to the request URL only when non-null. This lets entries with a null
	 * id remove a filter.
	 */
	private String strCid,strCCid,bussinessid,bussinessAreaName,orderSort;
	/**
	 * Products shown by tgadapter; every change must be followed by notifyDataSetChanged.
	 */
	private List<TGProduct> tgPro = new ArrayList<TGProduct>();
	/**
	 * Leading null-id "all" entry, then one entry per group, so groups[i] sits at primary[i+1].
	 */
	private List<Filters> primary = new ArrayList<Filters>();
	private List<Filters>  secondary = new ArrayList<Filters>();
	/**
	 * Filled from the first response's locals; it stays empty until then, leaving the area tab
	 * blank.
	 */
	private List<Filters> areas = new ArrayList<Filters>();
	private List<Filters> sorts = new ArrayList<Filters>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuangou_lists);
		mContext = this;
		sWidth = getWindowManager().getDefaultDisplay().getWidth();
		sHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The default sort has a null id, so no orderSort is sent; the other two ids are sent
		// verbatim as orderSort.
		Filters s1 = new Filters();
		s1.setId(null);
		s1.setName("默认排序");
		sorts.add(s1);
		Filters s2 = new Filters();
		s2.setId("mer_price---string---desc");
		s2.setName("从高到低");
		sorts.add(s2);
		Filters s3 = new Filters();
		s3.setId("mer_price---string---asc");
		s3.setName("从低到高");
		sorts.add(s3);
		if (getIntent()!=null) {
			searchWord = getIntent().getStringExtra("searchWord");
			flag = getIntent().getStringExtra("flag");
			titleStr = getIntent().getStringExtra("title");
			strCid = getIntent().getStringExtra("strCid");
			typeIndex = getIntent().getIntExtra("typeIndex", 0);
			groups = (ArrayList<Group>) getIntent().getSerializableExtra("groups");
			// With flag "0", the category id from groups[typeIndex] replaces any strCid extra.
			if (flag.equals("0")) {
				strCid = groups.get(typeIndex).getValue();
			}
			// Index 7 switches the first load to the getRequestUrl path, though strCid is already
			// taken from groups.
			if(typeIndex == 7){
				flag = "-1";
			}
			// For example, three groups give four entries, with groups[2] at primary[3]; initView
			// relies on this offset.
			if (groups.size()>0) {
				primary.clear();
				Filters primaryF = new Filters();
				primaryF.setId(null);
				primaryF.setName("全部");
				primary.add(primaryF);
				for (Group group : groups) {
					Filters primaryFi = new Filters();
					primaryFi.setId(group.getValue());
					primaryFi.setName(group.getTitle());
					primary.add(primaryFi);
				}
			}
		}
		// Must run after the intent fields and primary are set, since it reads titleStr, flag,
		// typeIndex and primary.
		initView();
		RequestVo reqVo = new RequestVo();
		
		// This URL carries only page, per_page and strCid. getRequestUrl instead adds the search
		// word from the edit text that initView just filled.
		if (flag.equals("0")) {
			reqVo.requestUrl = "http://tuan.example/api/tuan/list?page=" + page
					+ "&per_page=" + per_page + "&strCid=" + strCid;
		}else {
			reqVo.requestUrl = getRequestUrl();
		}
		reqVo.parserJson = new GroupInfoListParser();
		
		getDataFromServer(0, true, reqVo, new DataCallback<GroupInfoList>() {

			@Override
			public void processData(GroupInfoList paramObject, boolean paramBoolean) {
				// A non-empty first page replaces the list and moves page to 2; a null or empty
				// response leaves page at 1.
				if (paramObject!=null && paramObject.getLi()!=null && paramObject.getLi().size()>0) {
					tgPro.clear();
					tgPro.addAll(paramObject.getLi());
					tgadapter.notifyDataSetChanged();
					page++;
					totalCount = paramObject.getCount();
				}
				if (paramObject!=null) {
					@SuppressWarnings("unused")
					List<Filters> types = paramObject.getTypes();
				}
				// If the response has no locals, areas keeps its previous contents.
				if (paramObject!=null) {
					List<Filters> locals = paramObject.getLocals();
					if (locals!=null) {
						areas.clear();
						List<Filters> localList = new ArrayList<Filters>();
						Filters area = new Filters();
						area.setId(null);
						area.setName("全城");
						localList.add(area);
						// The null-id entry goes first. Picking it clears bussinessid but still
						// sends its name as bussinessAreaName.
						areas.addAll(0, localList);
						areas.addAll(paramObject.getLocals());
					}
				}
			}
		});	
	}

	private void initView() {
		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setVisibility(View.VISIBLE);
		img_search.setOnClickListener(this);
		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(this);
		edittext = (EditText) findViewById(R.id.edittext);
		String content = edittext.getText().toString();
		edittext.setSelection(content.length());
		if (searchWord!=null) {
			edittext.setText(searchWord);
		}else {
			edittext.setText("");
		}
		// Inflated once and reused by every tab; it holds both the primary and the secondary list.
		popView = LayoutInflater.from(mContext).inflate(R.layout.poptg2, null);
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		title = (TextView) findViewById(R.id.title);
		// A null title falls back to a fixed heading; the one special title value is swapped for
		// the all-categories label.
		if (titleStr!=null) {
			if (titleStr.equals("更多")) {
				title.setText("全部");
			}else {
				title.setText(titleStr);
			}
		}else {
			title.setText("团购列表");
		}
		type = (TextView) findViewById(R.id.type);
		if (primary!=null && primary.size()>0) {
			// With flag "0", titleStr is dereferenced here, so such callers must pass a title. For
			// example, typeIndex 2 labels the tab with primary[3], which is groups[2].
			if (flag.equals("0")) {
				if (titleStr.equals("更多")) {
					type.setText("全部");
				}else {
					type.setText(primary.get(typeIndex+1).getName());
				}
			}else {
				type.setText(primary.get(0).getName());
			}
		}
		city = (TextView) findViewById(R.id.city);
		defaultSort = (TextView) findViewById(R.id.defaultSort);
		tab1 = (LinearLayout) findViewById(R.id.tab1);
		tab1.setOnClickListener(this);
		tab2 = (LinearLayout) findViewById(R.id.tab2);
		tab2.setOnClickListener(this);
		tab3 = (LinearLayout) findViewById(R.id.tab3);
		tab3.setOnClickListener(this);
		tab1Cursor = (ImageView) findViewById(R.id.tab1Cursor);
		tab2Cursor = (ImageView) findViewById(R.id.tab2Cursor);
		tab3Cursor = (ImageView) findViewById(R.id.tab3Cursor);
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		tgadapter = new TuanGouListsAdapter(mContext, tgPro);
		mListView.setAdapter(tgadapter);
		// Replaces the library's default labels with load-more wording while pulling from the end.
		mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
					refreshView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多");
					refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
				}
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, with 20 shown and a total of 25, it requests the current page value
				// through action 5. Otherwise it only ends the refresh, posted to the list's queue
				// so it runs after this callback returns.
				if (tgadapter.getCount() < totalCount) {
					requestServer(5, page);
				} else {
					mListView.post(new Runnable() {
						@Override
						public void run() {
							mListView.onRefreshComplete();
							Toast.makeText(mContext, "已是全部", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item is resolved through the AdapterView rather than tgPro, so the position
				// is matched against the list's own adapter; a null item is ignored.
				TGProduct product = (TGProduct) arg0.getItemAtPosition(arg2);
				if (product!=null) {
					Intent intent = new Intent(mContext,TuanGouGoodsDetailActivity.class);
					intent.putExtra("tid", product.getId());
					intent.putExtra("tname", product.getName());
					startActivity(intent);
				}
			}
		});
		secondaryListview = (ListView) popView.findViewById(R.id.secondaryListview);
		secondaryAdapter = new SecondaryAdapter(secondary);
		secondaryListview.setAdapter(secondaryAdapter);
		primaryListview = (ListView) popView.findViewById(R.id.primaryListview);
		cateAdapter = new CateAdapter(all);
		primaryListview.setAdapter(cateAdapter);
		primaryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Cleared first so subcategories of a previously chosen category are never shown
				// beside a new one.
				secondary.clear(); //清空之前的二级菜单
				secondaryAdapter.notifyDataSetChanged();
				Filters filters = (Filters) arg0.getItemAtPosition(arg2);
				
			if (currentIndex ==0) {
					// The null-id entry drops both category ids, closes the popup and reloads the
					// products at once.
					if (arg2==0) {//第一个item为全部，即一级菜单的全部
					tgPro.clear();
					tgadapter.notifyDataSetChanged();
					page = 1;
					strCid = filters.getId();
					strCCid = null;
					type.setText(filters.getName());
					closePopWindow();
					RequestVo reqVo = new RequestVo();
					reqVo.parserJson = new GroupInfoListParser();
					reqVo.requestUrl = getRequestUrl();
					getDataFromServer(0, true, reqVo, new DataCallback<GroupInfoList>() {

						@Override
						public void processData(GroupInfoList paramObject, boolean paramBoolean) {
							if (paramObject!=null && paramObject.getLi()!=null && paramObject.getLi().size()>0) {
								page++;
								totalCount = paramObject.getCount();
								tgPro.clear();
								tgPro.addAll(paramObject.getLi());
								tgadapter.notifyDataSetChanged();
							}
						}
					});	
							
				}else {//其他一级分类：加载其二级菜单
						// Another category only fetches its subtypes into the secondary list; the
						// products shown stay until a subcategory is picked. If there are no
						// subtypes, the popup closes.
						strCid = filters.getId();
						if (!TextUtils.isEmpty(strCid)) {
							page = 1;
							RequestVo reqVo = new RequestVo();
							reqVo.parserJson = new GroupInfoListParser();
							reqVo.requestUrl = getRequestUrl();
							getDataFromServer(0, false, reqVo, new DataCallback<GroupInfoList>() {

								@Override
								public void processData(GroupInfoList paramObject,
										boolean paramBoolean) {
									if (paramObject!=null && paramObject.getTypes()!=null) {
										   if (paramObject.getTypes().isEmpty()) {
											closePopWindow();   //没二级菜单，就关闭popWindow
										}
										secondary.clear();
										secondary.addAll(paramObject.getTypes());
										secondaryAdapter.notifyDataSetChanged();
									}
								}
							});
						}
					}
			}else if (currentIndex ==1){
				// Both the id and the name of the area are stored, so both parameters are sent on
				// later requests.
				tgPro.clear();
				tgadapter.notifyDataSetChanged();
				page = 1;
				closePopWindow();
				bussinessid = filters.getId();
				bussinessAreaName = filters.getName();
				city.setText(filters.getName());
				RequestVo reqVo = new RequestVo();
				reqVo.parserJson = new GroupInfoListParser();
				reqVo.requestUrl = getRequestUrl();
				getDataFromServer(0, true, reqVo, new DataCallback<GroupInfoList>() {

					@Override
					public void processData(GroupInfoList paramObject, boolean paramBoolean) {
						if (paramObject!=null && paramObject.getLi()!=null && paramObject.getLi().size()>0) {
							tgPro.addAll(paramObject.getLi());
							tgadapter.notifyDataSetChanged();
							page++;
							totalCount = paramObject.getCount();
						}
					}
				});	
			}else if (currentIndex ==2) {
				tgPro.clear();
				tgadapter.notifyDataSetChanged();
				page = 1;
				closePopWindow();
				// A null id from the default entry removes orderSort from later URLs.
				orderSort = filters.getId();
				defaultSort.setText(filters.getName());
				RequestVo reqVo = new RequestVo();
				reqVo.parserJson = new GroupInfoListParser();
				reqVo.requestUrl = getRequestUrl();
				getDataFromServer(0, true, reqVo, new DataCallback<GroupInfoList>() {

					@Override
					public void processData(GroupInfoList paramObject, boolean paramBoolean) {
						if (paramObject!=null && paramObject.getLi()!=null && paramObject.getLi().size()>0) {
							tgPro.addAll(paramObject.getLi());
							tgadapter.notifyDataSetChanged();
							page++;
							totalCount = paramObject.getCount();
						}
					}
				});	
			}
			}
		});
		// Keeps strCid from the earlier primary pick and adds strCCid, so both ids go into the
		// request; the title also shows the subcategory.
		secondaryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tgPro.clear();
				tgadapter.notifyDataSetChanged();
				page = 1;
				Filters filters = (Filters) arg0.getItemAtPosition(arg2);
				strCCid = filters.getId();
				type.setText(filters.getName());
				title.setText(filters.getName());
				closePopWindow();
				RequestVo reqVo = new RequestVo();
				reqVo.parserJson = new GroupInfoListParser();
				reqVo.requestUrl = getRequestUrl();
				getDataFromServer(0, true, reqVo, new DataCallback<GroupInfoList>() {

					@Override
					public void processData(GroupInfoList paramObject, boolean paramBoolean) {
						// Like the other full reloads, a non-empty response replaces tgPro and
						// moves page to 2.
						if (paramObject!=null && paramObject.getLi()!=null && paramObject.getLi().size()>0) {
							page++;
							totalCount = paramObject.getCount();
							tgPro.clear();
							tgPro.addAll(paramObject.getLi());
							tgadapter.notifyDataSetChanged();
						}
					}
				});
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// getRequestUrl combines the typed keyword with all current filters. A blank keyword shows
		// a toast and sends no request.
		case R.id.search:
			tgPro.clear();
			tgadapter.notifyDataSetChanged();
			page = 1;
			String keyword = edittext.getText().toString().trim();
			if (keyword.length() == 0) {
				ToastUtils.show(mContext, "请输入搜索关键字！");
				return;
			}
			RequestVo reqVo = new RequestVo();
			reqVo.parserJson = new GroupInfoListParser();
			reqVo.requestUrl = getRequestUrl();
			getDataFromServer(0, true, reqVo, new DataCallback<GroupInfoList>() {

				@Override
				public void processData(GroupInfoList paramObject, boolean paramBoolean) {
					if (paramObject!=null && paramObject.getLi()!=null && paramObject.getLi().size()>0) {
						tgPro.addAll(paramObject.getLi());
						tgadapter.notifyDataSetChanged();
						page++;
						totalCount = paramObject.getCount();
					}
				}
			});
			break;
		case  R.id.img_search:
			// Passes the same category groups on so the search screen can offer them.
			Intent intent = new Intent(mContext,TuanGouLsSearchActivity.class);
			intent.putExtra("groups", groups);
			startActivity(intent);
			break;
		case R.id.tab1:
			currentIndex=0;
			// The category tab shows both lists side by side: the primary list takes tab1's width
			// and the secondary list fills the rest.
			secondaryListview.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 550);
			secondaryListview.setLayoutParams(lp);
			showPopwindow(tab1,sWidth, sHeight);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tab1.getWidth(), 550);
			primaryListview.setLayoutParams(params);
			all.clear();
			all.addAll(primary);
			cateAdapter.notifyDataSetChanged();
			// Highlights the chosen tab's background, cursor and arrow; reset() later returns all
			// three to the unselected look.
			tab1.setBackgroundColor(Color.parseColor("#d8d8d8"));
			tab2.setBackgroundColor(Color.parseColor("#5f5f5f"));
			tab3.setBackgroundColor(Color.parseColor("#5f5f5f"));
			tab1Cursor.setVisibility(View.VISIBLE);
			tab2Cursor.setVisibility(View.GONE);
			tab3Cursor.setVisibility(View.GONE);
			type.setTextColor(Color.BLACK);
			type.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xiala_sanjiao_chengse, 0);
			city.setTextColor(Color.WHITE);
			city.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xiala_sanjiao_baise, 0);
			defaultSort.setTextColor(Color.WHITE);
			defaultSort.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xiala_sanjiao_baise, 0);
			break;
		case R.id.tab2:
			currentIndex = 1;
			// The area tab hides the secondary list and lets the primary list span the full screen
			// width.
			secondaryListview.setVisibility(View.GONE);
			showPopwindow(tab2,sWidth, sHeight);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(sWidth, 550);
			primaryListview.setLayoutParams(lparams);
			all.clear();
			all.addAll(areas);
			cateAdapter.notifyDataSetChanged();
			tab1.setBackgroundColor(Color.parseColor("#5f5f5f"));
			tab2.setBackgroundColor(Color.parseColor("#d8d8d8"));
			tab3.setBackgroundColor(Color.parseColor("#5f5f5f"));
			tab1Cursor.setVisibility(View.GONE);
			tab2Cursor.setVisibility(View.VISIBLE);
			tab3Cursor.setVisibility(View.GONE);
			type.setTextColor(Color.WHITE);
			type.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xiala_sanjiao_baise, 0);
			city.setTextColor(Color.BLACK);
			city.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.xiala_sanjiao_chengse, 0);
			defaultSort.setTextColor(Color.WHITE);
			defaultSort.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xiala_sanjiao_baise, 0);
			break;
		case R.id.tab3:
			currentIndex = 2;
			// The sort tab is laid out like the area tab but filled with the fixed sorts.
			secondaryListview.setVisibility(View.GONE);
			showPopwindow(tab2,sWidth, sHeight);
			LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(sWidth, 550);
			primaryListview.setLayoutParams(parameters);
			all.clear();
			all.addAll(sorts);
			cateAdapter.notifyDataSetChanged();
			tab1.setBackgroundColor(Color.parseColor("#5f5f5f"));
			tab2.setBackgroundColor(Color.parseColor("#5f5f5f"));
			tab3.setBackgroundColor(Color.parseColor("#d8d8d8"));
			tab1Cursor.setVisibility(View.GONE);
			tab2Cursor.setVisibility(View.GONE);
			tab3Cursor.setVisibility(View.VISIBLE);
			type.setTextColor(Color.WHITE);
			type.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xiala_sanjiao_baise, 0);
			city.setTextColor(Color.WHITE);
			city.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.xiala_sanjiao_baise, 0);
			defaultSort.setTextColor(Color.BLACK);
			defaultSort.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xiala_sanjiao_chengse, 0);
			break;
		default:
			break;
		}
	}
	
	/** 显示 */
	private void showPopwindow(View anchor,int width,int height) {
		// One PopupWindow is reused; its content and size are set again on every call, from the
		// screen size passed in.
		if (pop == null) {
			pop = new PopupWindow();
		}
		pop.setContentView(popView);
		pop.setWidth(width);
		pop.setHeight(height);
		pop.showAsDropDown(anchor);
		// These flags are set after showing, and update() then applies them to the open window.
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.update();
		// A touch that reaches popView itself, outside the two lists, dismisses the popup and
		// restores the tab styling. Returning true consumes it. Each call replaces the previous
		// listener.
		popView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (pop != null) {
					pop.setFocusable(false);
					pop.dismiss();
					reset();
				}
				return true;
			}
		});
		popView.setFocusable(true);
		popView.setFocusableInTouchMode(true);
		// Back dismisses the popup while popView has focus. Every key returns true, so other keys
		// are consumed as well.
		popView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK) && pop != null) {
					pop.setFocusable(false);
					pop.dismiss();
					reset();
				}
				return true;
			}
		});
	}
	
	/**
	 * Restores the tab styling even when the popup was never created.
	 */
	private void closePopWindow() {
		if (pop != null) {
			pop.dismiss();
		}
		reset();
	}
	
	private void reset() {
		tab1.setBackgroundColor(Color.parseColor("#5f5f5f"));
		tab2.setBackgroundColor(Color.parseColor("#5f5f5f"));
		tab3.setBackgroundColor(Color.parseColor("#5f5f5f"));
		tab1Cursor.setVisibility(View.GONE);
		tab2Cursor.setVisibility(View.GONE);
		tab3Cursor.setVisibility(View.GONE);
		type.setTextColor(Color.WHITE);
		type.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xiala_sanjiao_baise, 0);
		city.setTextColor(Color.WHITE);
		city.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.xiala_sanjiao_baise, 0);
		defaultSort.setTextColor(Color.WHITE);
		defaultSort.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.xiala_sanjiao_baise, 0);
	}
	
	
	
	/**
	 * Loads on a new thread when a network is available. mHandler then gets a Message whose what
	 * is action and whose arg1 is 0 on success, 1 on other IO errors, 2 on connect timeout or 3
	 * with no network. The no-network case is sent directly from the caller's thread.
	 */
	private void requestServer(final int action,final int curPage) {
		if (NetUtil.hasNetwork(mContext)) {
			new Thread(new Runnable() {
				// One Message per call, filled on the success path or the IOException path and
				// sent once.
				Message msg = new Message();

				@Override
				public void run() {
					try {
						msg.what = action;
						RequestVo reqVo = new RequestVo();
						// The URL is read on the worker thread, from the field values at the
						// moment it runs.
						reqVo.requestUrl = getRequestUrl();
						reqVo.parserJson = new GroupInfoListParser();
						Header[] header = NetUtil.setHeader(mContext);
						msg.obj = NetUtil.get(reqVo, header);
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					} catch (IOException e) {
						// ConnectTimeoutException is an IOException, so it reaches this block and
						// is told apart as code 2.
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
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5://上拉加载更多
				// The refresh indicator is finished first, whatever the outcome.
				mListView.onRefreshComplete();
				// arg1: 0 成功, 1 出错, 2 超时, 3 无网络
				if (msg.arg1 == 0) {
					// Success maps to addView(2) and any failure code maps to addView(1).
					baseActivity.addView(2);
					if (msg.obj != null) {
						GroupInfoList infoList = (GroupInfoList) msg.obj;
						// A non-empty page is appended and page is raised. An empty one leaves
						// page unchanged, so the next pull asks for the same page again.
						if (infoList.getLi()!=null && infoList.getLi().size()>0) {
							tgPro.addAll(infoList.getLi());
							tgadapter.notifyDataSetChanged();
							totalCount = infoList.getCount();
							page  +=  1;
						}
					}
				} else if (msg.arg1 == 3) {
					baseActivity.addView(1);
				} else if (msg.arg1 == 2 || msg.arg1 == 1) {
					baseActivity.addView(1);
				}
				break;
			}
		}
	};
	
	/**
	 * Builds the URL from page and per_page, then each non-null filter in a fixed order. The
	 * search word and area name are UTF-8 URL-encoded, while ids are appended raw. For example,
	 * page 2 with only strCid "5" set gives "...page=2&per_page=10&strCid=5".
	 */
	private String getRequestUrl(){
		String bUrl = "http://tuan.example/api/tuan/list?" + "page=" + page + "&per_page="
				+ per_page;
		String sWord = edittext.getText().toString().trim();  //搜索栏输入内容
		// Text is trimmed first, so whitespace-only input adds no searchWord.
		if (!TextUtils.isEmpty(sWord)) {
			bUrl = bUrl + "&searchWord=" + encode(sWord);
		}
		if (strCid!=null) {  //一级菜单id
			bUrl = bUrl + "&strCid=" + strCid;
		}
		if (strCCid!=null) {
			bUrl = bUrl + "&strCCid=" + strCCid;
		}
		if (bussinessid!=null) {
			bUrl = bUrl + "&bussinessid=" + bussinessid;
		}
		if (bussinessAreaName!=null) {
			bUrl = bUrl + "&bussinessAreaName=" + encode(bussinessAreaName);
		}
		if (orderSort!=null) {
			bUrl = bUrl + "&orderSort=" + orderSort;
		}
		return bUrl;
	
	}
	
	private static String encode(String value) {
		try {
			// UTF-8 is a charset every Java platform must support, so the raw-value fallback
			// exists only to satisfy the checked exception.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * Backs primaryListview. It keeps the list reference it is given (all), so refills of that
	 * list show after notifyDataSetChanged.
	 */
	class CateAdapter extends BaseAdapter {
		List<Filters> list;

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
			// View-holder pattern: the row is inflated once, its TextView is cached in the tag and
			// reused when the row is recycled.
			Item item = null;
			if (convertView == null) {
				item = new Item();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.tuangou_lists_search_item, null);
				item.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}
			item.name.setText(list.get(position).getName());
			return convertView;
		}

		class Item {
			TextView name;
		}
	}
	
	/**
	 * Same shape as CateAdapter, but bound to secondary and using the secondary row layout.
	 */
	class SecondaryAdapter extends BaseAdapter {
		List<Filters> list;

		public SecondaryAdapter(List<Filters> list) {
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
			// The same holder reuse as CateAdapter, with a different row layout.
			Item item = null;
			if (convertView == null) {
				item = new Item();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.tuangou_lists_secondary_item, null);
				item.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}
			item.name.setText(list.get(position).getName());
			return convertView;
		}

		class Item {
			TextView name;
		}
	}
}
