/*
 * Drives a home screen that gets a device location, asks the server for the area and per-day dish
 * lists at that position, and shows one day's dishes at a time under a row of day labels. Requests
 * are handed to the host activity through DataListener.Message with a numeric code, and the public
 * getLocationData, getFoodRuleData and getFeedBackData methods take the parsed results. The host
 * must implement DataListener, AddShoppingCartListener, HomeListener and ShowViewListener.
 * Location comes from the shared WMActivity.location and its helper at startup, or from this
 * fragment's own LocationHelper on pull-to-refresh and on the relocation row. Loading state is
 * ended by sending message 0 to myHandler.
 */
package com.brarorex.pf.wm.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.BaseEntity;
import com.brarorex.pf.wm.model.parse.FoodRuleParse;
import com.brarorex.pf.wm.model.parse.LocationParse;
import com.brarorex.pf.wm.model.parse.ShowFoodParse;
import com.brarorex.pf.wm.model.vo.main.FoodRule;
import com.brarorex.pf.wm.model.vo.main.LocationArea;
import com.brarorex.pf.wm.model.vo.main.MainFood;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.helper.LocationHelper;
import com.brarorex.pf.wm.overall.helper.LocationHelper.GetLoactionListener;
import com.brarorex.pf.wm.overall.interfaces.AddShoppingCartListener;
import com.brarorex.pf.wm.overall.interfaces.DataListener;
import com.brarorex.pf.wm.overall.interfaces.ShowViewListener;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.adapter.MyListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * Also serves as the Runnable that getLocationData posts as a six-second location timeout.
 */
public class MainFragment extends Fragment implements OnClickListener,
		Runnable {
	private FragmentActivity context;
	private View view;
	private ImageView imgv_banner;
	private Button btn_more_show;
	private RelativeLayout rel_feedback, rel_relocation;
	private DataListener listener;
	private AddShoppingCartListener addListener;
	private ShowViewListener showvielistener;
	private RelativeLayout relLocation;
	private ListView lv_foodlist;
	// 布局
	private LinearLayout lin_dateline, lin_expand; // 时间布局
	private TextView tv_area, tv_street, tv_addressmenu, tv_expand;// 获取地址
	/**
	 * Dishes grouped by day: the outer index is the day and the inner list holds that day's
	 * dishes. This list object is never reassigned, only cleared and refilled, and it is the one
	 * passed to the adapter in init.
	 */
	private ArrayList<ArrayList<MainFood>> food = new ArrayList<ArrayList<MainFood>>();// 菜的列表
	private MyListViewAdapter adapter;
	/**
	 * Set to false by pull-to-refresh and area changes, toggled by the expand row, and passed to
	 * the adapter in showfoodOnday.
	 */
	public Boolean EXPAND = false;
	/**
	 * Selected day, used as an index into food, into the adapter and into the day labels. It is
	 * kept across reloads unless the new list has fewer days.
	 */
	private int index = 0;
	/**
	 * Coordinates of the last location that passed the check in requestData. They stay 0.0 until
	 * then and are sent in the feedback message.
	 */
	private double lng, lat;
	private ImageView imgv_expand;
	private HomeListener homeListener;
	private LocationHelper locationHelper;
	private SwipeRefreshLayout swipe;
	/**
	 * Carries only the six-second timeout posted in getLocationData; result handling goes through
	 * myHandler.
	 */
	private Handler handler = new Handler();
	/**
	 * Static, so all instances share it, and no shown code resets it. Once any location callback
	 * has arrived, later requestData calls send the area request and the timeout no longer hides
	 * the loading view.
	 */
	public static boolean isLocationed = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// init must run before refreshData and getLocationData: requestData touches rel_relocation
		// and may run at once from getLocationData when WMActivity.location is already set. The
		// swipe and relocation handlers also need the locationHelper created by refreshData.
		context = getActivity();
		view = inflater.inflate(R.layout.homefragment, container, false);
		init();
		refreshData();
		getLocationData();
		return view;
	}

	private void init() {
		swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe_home);
		swipe.setColorScheme(R.color.title_f85f23, R.color.title_f85f23, R.color.title_f85f23, R.color.title_f85f23);
		// Pull-to-refresh collapses the list, empties the cart through the host and asks this
		// fragment's own helper for a new fix. The reply goes to the listener built in
		// refreshData, and the spinner is stopped through myHandler message 0.
		swipe.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				EXPAND = false;
				tv_expand.setText("展开全部菜品");
				imgv_expand.setImageResource(R.drawable.expand_menu);
				homeListener.clearShopcart();
				locationHelper.requestLocation();
			}
		});

		rel_feedback = (RelativeLayout) view
				.findViewById(R.id.rel_feedback_homefragment);
		rel_feedback.setOnClickListener(this);
		rel_relocation = (RelativeLayout) view
				.findViewById(R.id.rel_relocation_homefragment);
		rel_relocation.setOnClickListener(this);
		relLocation = (RelativeLayout) view
				.findViewById(R.id.rel_location_homefragment);
		relLocation.setOnClickListener(this);
		lin_dateline = (LinearLayout) view
				.findViewById(R.id.lin_dateline_homefragment);
		tv_area = (TextView) view.findViewById(R.id.tv_area_homefragment);
		imgv_banner = (ImageView) view.findViewById(R.id.imgv_banner_homefragment);
		tv_street = (TextView) view.findViewById(R.id.tv_streat_homefragment);
		tv_addressmenu = (TextView) view
				.findViewById(R.id.tv_addressmenu_homfragment);
		btn_more_show = (Button) view
				.findViewById(R.id.btn_showfood_homefragment);
		btn_more_show.setOnClickListener(this);
		lin_expand = (LinearLayout) view
				.findViewById(R.id.lin_expand_homefragment);
		imgv_expand = (ImageView) view
				.findViewById(R.id.imgv_expand_homefragment);
		tv_expand = (TextView) view.findViewById(R.id.tv_expand_homefragment);
		lin_expand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles first, so that showfoodOnday passes the new EXPAND value to the adapter.
				// The label and arrow are then set to match it.
				EXPAND = !EXPAND;
				if (adapter != null) {
					showfoodOnday(index);
					if (EXPAND) {
						tv_expand.setText("收起菜品");
						imgv_expand.setImageResource(R.drawable.expand_menu_up);
					} else {
						tv_expand.setText("展开全部菜品");
						imgv_expand.setImageResource(R.drawable.expand_menu);
					}
				}
			}
		});
		// Matches the label and arrow to the current EXPAND value, because the field keeps its
		// value if onCreateView runs again on the same instance.
		if (EXPAND) {
			tv_expand.setText("收起菜品");
			imgv_expand.setImageResource(R.drawable.expand_menu_up);
		} else {
			tv_expand.setText("展开全部菜品");
			imgv_expand.setImageResource(R.drawable.expand_menu);
		}
		lv_foodlist = (ListView) view.findViewById(R.id.foodlist);
		// The adapter gets the food list, the starting day and the cart listener. Later changes
		// reach it through setIndex, setExpand and notifyDataSetChanged.
		adapter = new MyListViewAdapter(context, food, index, addListener);
		lv_foodlist.setAdapter(adapter);
		lv_foodlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is taken within the selected day's list, so position 2 on day 1
				// opens food.get(1).get(2). That item's sku id, its id and the item itself go to
				// the host.
				if(food != null && food.get(index) != null){
					homeListener.toSkuDetail(food.get(index).get(position)
							.getSku_id(), food.get(index).get(position)
							.getId(), food.get(index).get(position));
				}
			}

		});
	}

	private void refreshData() {
		// Builds this fragment's own location helper. A result flag of 1 stores the fix in the
		// shared WMActivity.location and reloads; any other flag only ends the loading state.
		locationHelper = new LocationHelper(context, new GetLoactionListener() {

	        @Override
	        public void handleData(int resultFlag, AMapLocation location) {
	            if (resultFlag == 1) {
					WMActivity.location = location;
	                requestData();
	            } else {
	                myHandler.sendEmptyMessage(0);
	            }
	        }
	    });
	}

	public void requestData() {
		// The fix is rejected when it is null or when latitude or longitude is exactly 0 or 1.0.
		// For example, lat 30.5 with lng 0 takes the failure branch, which shows a toast, ends
		// loading and shows the relocation row.
		if (WMActivity.location != null && WMActivity.location.getLatitude() != 0 && WMActivity.location.getLongitude() != 0 && WMActivity.location.getLatitude() != 1.0 && WMActivity.location.getLongitude() != 1.0) {
			if (rel_relocation.getVisibility() == View.VISIBLE) {
				rel_relocation.setVisibility(View.GONE);
			}
			lng = WMActivity.location.getLongitude();
			lat = WMActivity.location.getLatitude();

			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.locationURL;
			reqVo.parserJson = new LocationParse();

			HashMap<String, String> hm = new HashMap<String, String>();

			hm.put("lat", lat + "");
			hm.put("lng", lng + "");

			reqVo.reqMap = hm;
			// The area request, code 0, goes out only after a location callback has set
			// isLocationed. The dish-display and rule requests below, codes 2 and 3, are sent in
			// every case, including a failed fix.
			if (isLocationed) {
				listener.Message(1, reqVo, 0);
			}
		} else {
			ToastUtil.show(context, "定位失败，请重试!");
			myHandler.sendEmptyMessage(0);
			if (rel_relocation.getVisibility() == View.GONE) {
				rel_relocation.setVisibility(View.VISIBLE);
			}
		}

		RequestVo showFoodVo = new RequestVo();
		showFoodVo.requestUrl = BaseUrl.baseurl + BaseUrl.showFoodURL;
		showFoodVo.parserJson = new ShowFoodParse();

		// 展示菜品的请求
		listener.Message(0, showFoodVo, 2);

		RequestVo foodRuleVo = new RequestVo();
		foodRuleVo.requestUrl = BaseUrl.baseurl + BaseUrl.setURL;
		foodRuleVo.parserJson = new FoodRuleParse();

		// 菜品规则的请求
		listener.Message(0, foodRuleVo, 3);

	}

	/**
	 * Reloads dishes for an area chosen by id instead of by coordinates, after collapsing the list
	 * and resetting the expand label. It is sent with code 5 and parsed by the same LocationParse
	 * as the coordinate lookup.
	 */
	public void requstDataByAreaID(String areaid) {
		EXPAND = false;
		tv_expand.setText("展开全部菜品");
		imgv_expand.setImageResource(R.drawable.expand_menu);
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.SkuListByAreaIdURL;
		reqVo.parserJson = new LocationParse();

		HashMap<String, String> hm = new HashMap<String, String>();

		hm.put("areaid", areaid);

		reqVo.reqMap = hm;

		listener.Message(1, reqVo, 5);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException if the host activity lacks that interface. onAttach
		// runs before onCreateView, so addListener is already set when init passes it to the
		// adapter.
		listener = (DataListener) activity;
		addListener = (AddShoppingCartListener) activity;
		homeListener = (HomeListener) activity;
		showvielistener = (ShowViewListener) activity;
	}

	/**
	 * Acts on the area result string. "1" shows the area and replaces the day lists. "2" shows the
	 * feedback row and the server message and hides the day labels. "0" only shows the message.
	 * Any other value, a failed call or a null object changes nothing, but loading still ends
	 * below.
	 */
	public void getLocationData(Boolean success, Object object) {
		if (success) {
			if (object != null) {
				LocationArea areaInfo = (LocationArea) object;
				if (areaInfo.getResult().equals("1")) {
					if (rel_feedback.getVisibility() == View.VISIBLE)
						rel_feedback.setVisibility(View.GONE);
					tv_area.setText(areaInfo.getAreaInfo().getCity_name());
					tv_street.setText(areaInfo.getAreaInfo().getArea_name());
					tv_addressmenu.setText(areaInfo.getAreaInfo().getArea_name()
							+ "的菜品");
					lin_dateline.setVisibility(View.VISIBLE);
					// Cleared and refilled in place rather than replaced. If getSkuList is null,
					// the list stays empty.
					food.clear();
					if (areaInfo.getSkuList() != null) {
						food.addAll(areaInfo.getSkuList());
						// Example: day 3 was selected (index 2) and the new list has two days, so
						// index drops to 0.
						if (index >= food.size()) {
							index = 0;
						}

						initDateTextView(areaInfo);
						// Keeps the previously selected day index; if the new list has fewer days
						// than before, the index was reset to the first day above. An empty list
						// only tells the adapter that its rows are gone.
						if (!food.isEmpty()) {
							showfoodOnday(index);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else if (areaInfo.getResult().equals("2")) {
					if (rel_feedback.getVisibility() == View.GONE)
						rel_feedback.setVisibility(View.VISIBLE);
					ToastUtil.show(context, areaInfo.getMsg());
					tv_area.setText(areaInfo.getAreaInfo().getCity_name());
					tv_street.setText(areaInfo.getAreaInfo().getArea_name());
					tv_addressmenu.setText(areaInfo.getAreaInfo().getArea_name()
							+ "的菜品");
					lin_dateline.setVisibility(View.GONE);
				} else if (areaInfo.getResult().equals("0")) {
					ToastUtil.show(context, areaInfo.getMsg());
				}
			}
		}
		// Runs on every path, so the loading view and the refresh spinner end even when the result
		// was unusable.
		myHandler.sendEmptyMessage(0);
	}

	/**
	 * Rebuilds the day bar as label, divider, label, divider, and drops the trailing divider. With
	 * three days the children are label 0, divider, label 1, divider, label 2, so day i is child 2
	 * * i; setColorGray depends on this layout.
	 */
	private void initDateTextView(LocationArea areaInfo) {
		// 移除所有的子view
		lin_dateline.removeAllViews();
		for (int i = 0; i < areaInfo.getSkuList().size(); i++) {
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			// A weight of 1 shares the bar width evenly among the labels.
			params.weight = 1;


			// The selected day starts highlighted; later selections are recoloured by
			// setColorGray.
			if (index == i) {
				textView.setTextColor(context.getResources().getColor(
						R.color.txt_f75f22));
			} else {
				textView.setTextColor(context.getResources().getColor(
						R.color.txt_888888));
			}
			textView.setGravity(Gravity.CENTER);
			// An empty or null-headed day list gets no label text. The label is set once here and
			// again below only when the date string is non-empty.
			if (!areaInfo.getSkuList().get(i).isEmpty() && areaInfo.getSkuList().get(i).get(0) != null) {
				textView.setText(areaInfo.getSkuList().get(i).get(0).getDate_str());
			}
			textView.setClickable(false);
			textView.setLayoutParams(params);

			if (!areaInfo.getSkuList().get(i).isEmpty() && areaInfo.getSkuList().get(i).get(0) != null) {
				String day = areaInfo.getSkuList().get(i).get(0).getDate_str();
				if (day != null && !"".equals(day)) {
					textView.setText(day);
					// 加载数据
					textView.setClickable(true);
					// Copied to a final local so that each click listener keeps its own day.
					final int postion = i;
					textView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 加载数据
							showfoodOnday(postion);
						}
					});
				}
			}

            View divider = new View(context);
            // The divider is 2 by 40 pixels, since LayoutParams sizes are given in pixels.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(2, 40);
            divider.setLayoutParams(params2);
            divider.setBackgroundColor(context.getResources().getColor(R.color.bg_f4f4f4));
            lin_dateline.addView(textView);
            lin_dateline.addView(divider);
		}
        // Removes the divider added after the last label. With no days nothing was added, so
        // nothing is removed.
        if (lin_dateline.getChildCount() > 0) {
            lin_dateline.removeViewAt(lin_dateline.getChildCount() - 1);
        }
	}

	/**
	 * Records the day in index and recolours the labels. It shows the expand row only when that
	 * day has more than four dishes: 5 dishes show it and 4 hide it. It then passes the expand
	 * state and the day to the adapter and asks it to redraw. postion must be a valid index into
	 * food.
	 */
	public void showfoodOnday(int postion) {
		index = postion;
		// 设置颜色为灰色
		setColorGray();
		if (food.get(postion).size() > 4) {
			lin_expand.setVisibility(View.VISIBLE);
		} else {
			lin_expand.setVisibility(View.GONE);
		}
		// 加载数据
		adapter.setExpand(EXPAND);
		adapter.setIndex(index);
		adapter.notifyDataSetChanged();
	}

	private void setColorGray() {
		// Greys every label, then highlights the one for index. Labels are read at child 2 * i to
		// skip the dividers.
		for (int i = 0; i < food.size(); i++) {
			((TextView) lin_dateline.getChildAt(i * 2)).setTextColor(context
					.getResources().getColor(R.color.txt_888888));
		}
		((TextView) lin_dateline.getChildAt(index * 2)).setTextColor(context
				.getResources().getColor(R.color.txt_f75f22));
	}


	/**
	 * Message 0 is the only code acted on: it hides the host's loading view and stops the refresh
	 * spinner if the swipe layout is on screen.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					showvielistener.hideView();
					if (swipe.isShown()) {
						swipe.setRefreshing(false);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * On success, FinalBitmap loads the rule's banner image into the banner view. Both branches
	 * end the loading state.
	 */
	public void getFoodRuleData(Boolean success, Object object) {
		if (success) {
			FoodRule foodRule = (FoodRule) object;
			FinalBitmap.create(context).display(imgv_banner,
					foodRule.getBannerImg());
			myHandler.sendEmptyMessage(0);
		} else {
			myHandler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rel_location_homefragment:// 定位
				homeListener.toLocation();
				break;
			case R.id.rel_feedback_homefragment:// 定位失败反馈
				feedBack();
				break;
			case R.id.rel_relocation_homefragment:
				// 开始定位
				boolean isTure = locationHelper.requestLocation();
				if (isTure) {
					showvielistener.showView();
				}
				break;
			case R.id.btn_showfood_homefragment:
				// 进入
				Intent i = new Intent();
				i.setClass(getActivity(), ShowFoodActivitiy.class);
				getActivity().startActivity(i);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled. In this code the only way to close it is the
	 * confirm text, which sends the stored coordinates and the shared location's address as
	 * feedback with code 6 and type 2, then shows the loading view.
	 */
	private void feedBack() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.locationfeedback, null);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure_feedback);
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.show();
		// The content view is set after show(), because an AlertDialog installs its own layout
		// when first shown and would replace a view set earlier.
		dialog.getWindow().setContentView(view);
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				RequestVo reqVo = new RequestVo();
				reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.feedBackURL;
				reqVo.parserJson = new LocationParse();

				HashMap<String, String> hm = new HashMap<String, String>();

				// Example message for lat 30.5 and lng 114.3: "lat:30.5lng:114.3 " followed by the
				// address.
				hm.put("msg", "lat:" + lat + "lng:" + lng + " " + WMActivity.location.getAddress());
				hm.put("type", 2 + "");

				reqVo.reqMap = hm;
				listener.Message(1, reqVo, 6);
				dialog.cancel();
				showvielistener.showView();
			}
		});

	}

	/**
	 * Hides the loading view first, then shows the server message when the result is "1" or "0".
	 * Other results and failed calls show nothing.
	 */
	public void getFeedBackData(Boolean success, Object object) {
		showvielistener.hideView();
		if (success) {
			BaseEntity entity = (BaseEntity) object;
			if (entity.getResult().equals("1")) {
				ToastUtil.show(context, entity.getMsg());
			} else if (entity.getResult().equals("0")) {
				ToastUtil.show(context, entity.getMsg());
			}
		}

	}

	/**
	 * Actions the host activity performs for this fragment, such as opening location selection and
	 * SKU detail and clearing the cart.
	 */
	public interface HomeListener {
		public void toLocation();

		public void toMerchantSkuActivity(String merchantId);

		public void toSkuDetail(String skuId, String id, MainFood food);

		public void clearShopcart();
	}

	@Override
	public void onResume() {
		Log.i("速购私厨", "HomeFragment");
		super.onResume();
		// StatService is told of each resume and pause of this page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.i("速购私厨", "HomeFragment");
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Starts the first location-driven load. The six-second timeout is posted first. If
	 * WMActivity.location already exists, data is requested at once; otherwise the listener is
	 * registered on the activity's shared helper. The listener sets isLocationed even for an
	 * unusable fix, and requestData then shows the failure state.
	 */
	private void getLocationData() {
		handler.postDelayed(this, 6000);
		loactionListener = new GetLoactionListener() {
			@Override
			public void handleData(int resultFlag, AMapLocation l) {
				WMActivity.location = l;
				isLocationed = true;
				requestData();

			}
		};
		if (WMActivity.location != null) {
			isLocationed = true;
			requestData();
		} else {
			WMActivity.locationHelper.setGetLoactionListener(loactionListener);
		}

	}


	/**
	 * Listener handed to WMActivity.locationHelper when no location was known at startup. A new
	 * one is created on each call of getLocationData().
	 */
	public  GetLoactionListener loactionListener;



	// 超时后仍未定位成功则隐藏加载视图
	@Override
	public void run() {
		// Runs on handler's thread six seconds after getLocationData(). If a callback has already
		// arrived, hiding is left to the result handlers.
		if (!isLocationed) {
			showvielistener.hideView();
		}
	}
}
