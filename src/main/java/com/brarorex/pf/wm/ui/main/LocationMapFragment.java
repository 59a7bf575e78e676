/*
 * Shows the user's current location and the configured delivery areas on a map, then tells the
 * user whether ordering is possible here. onAttach casts the host activity to three callback
 * interfaces. onCreateView passes the saved state to the MapView, and init reads the serialized
 * AreaLocations argument and hands it to getData. getData draws the map only when the static
 * WMActivity.location holds a fix. refData wires a LocationHelper whose success callback stores a
 * new fix there and asks the host to refresh. The order flag and result, set by setUpMap and
 * marker clicks, decide what the bottom button does in onClick.
 */
package com.brarorex.pf.wm.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.vo.main.AreaLocation;
import com.brarorex.pf.wm.model.vo.main.AreaLocations;
import com.brarorex.pf.wm.net.NetUtil;
import com.brarorex.pf.wm.overall.helper.LocationHelper;
import com.brarorex.pf.wm.overall.interfaces.BackListener;
import com.brarorex.pf.wm.overall.interfaces.GetDataByAreaIDListener;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class LocationMapFragment extends Fragment implements View.OnClickListener{

	/**
	 * Root layout inflated in onCreateView; init and getData look up and update their child views
	 * from it.
	 */
	private View view;
	private FragmentActivity context;//上下文
	private MapView mapView;//地图控件
	private AMap aMap;//MapView对应的map
	private BackListener backListener;//返回接口对象
	private RelativeLayout rel_locationfail;//提示布局
	private LinearLayout lin_refresh;//重新定位的按钮
	private TextView tv_btn;//提交修改或者反馈
	private TextView tv_area;
	private TextView tv_streat;
	private TextView tv_address;
	private TextView tv_info;
	private GetDataByAreaIDListener byAreaIDListener;//通过区域位置获取数据
	private WaitingDialog waitingDialog;
	private LocationHelper locationHelper;//定位
	private AreaLocations areaLocations;
	private RefreshDataListener refreshListener;
	/**
	 * Holds the circles drawn during one setUpMap pass, used only to test whether the current
	 * position falls inside any of them.
	 */
	private List<Circle> circles = new ArrayList<Circle>(); 
	/**
	 * Written by setUpMap and by marker clicks; onClick reads it to choose between ordering and
	 * the feedback dialog.
	 */
	private boolean order = false;//判断是否能够点餐
	/**
	 * Stays null until a marker title matches an area name, and keeps the previous match when a
	 * click matches none.
	 */
	private AreaLocation result;//点击Marker到时候点击到的数据

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.locationmap, container, false);
		mapView = (MapView) view.findViewById(R.id.map_locationmap);
		// The MapView must receive onCreate with the saved state before getMap is used; the
		// lifecycle overrides below forward the remaining calls.
		mapView.onCreate(savedInstanceState);
		
		// init must run before refData because it creates the waitingDialog that getData and the
		// location callback dismiss.
		init();
		refData();
		return view;
	}
	
	@Override
	@Deprecated
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException unless the host activity implements all three
		// interfaces.
		this.backListener = (BackListener) activity;
		this.refreshListener = (RefreshDataListener) activity;
		this.byAreaIDListener = (GetDataByAreaIDListener) activity;
	}

	private void init() {
		waitingDialog = new WaitingDialog(context);
		tv_btn = (TextView) view.findViewById(R.id.tv_btn_locationmap);
		tv_btn.setOnClickListener(this);
		tv_area = (TextView) view.findViewById(R.id.tv_area_locationmap);
		tv_streat = (TextView) view.findViewById(R.id.tv_streat_locationmap);
		tv_address = (TextView) view.findViewById(R.id.tv_address_locationmap);
		tv_info = (TextView) view.findViewById(R.id.tv_info_locationmap);
		rel_locationfail = (RelativeLayout) view.findViewById(R.id.rel_locationfail_locationmap);
		lin_refresh = (LinearLayout) view.findViewById(R.id.lin_refrsh_locationmap);
		lin_refresh.setOnClickListener(this);
		
		// When there is no network, the failure panel is shown and the action button is hidden so
		// nothing can be submitted.
		if(!NetUtil.hasNetwork(context)){
			if(rel_locationfail.getVisibility() == View.GONE){
				rel_locationfail.setVisibility(View.VISIBLE);
			}
			tv_info.setText("对不起！由于网络原因定位失败！请重新定位！或者去选择设定好的区域！");
			tv_area.setText("未知区域");
			if(tv_btn.getVisibility() == View.VISIBLE){
				tv_btn.setVisibility(View.GONE);
			}
		}
		// Draws right away from the passed areas, but only if a location is already stored.
		if(getArguments() != null){
			areaLocations = (AreaLocations) getArguments().getSerializable("AreaLocations");
			getData(true, areaLocations);
		}
		
	}
	/**
	 * 获取数据以及地图加载
	 */
	public void getData(Boolean flag, Object result){
		// With flag false the result argument is ignored and only the waiting dialog is closed.
		if(flag){
			areaLocations = (AreaLocations) result;
			// Without a stored fix nothing is drawn, and the panels stay as init left them.
			if(WMActivity.location != null){
				if(tv_btn.getVisibility() == View.GONE){
					tv_btn.setVisibility(View.VISIBLE);
				}
				if(rel_locationfail.getVisibility() == View.VISIBLE){
					rel_locationfail.setVisibility(View.GONE);
				}
				
				aMap = mapView.getMap();
				setUpMap();
				tv_area.setText(WMActivity.location.getDistrict());
				tv_streat.setText(WMActivity.location.getStreet());
				tv_address.setText(WMActivity.location.getAddress());
			}
			waitingDialog.dismiss();
		}else {
			waitingDialog.dismiss();
		}
	}
	/**
	 * 初始化定位信息
	 */
	private void refData() {
		locationHelper = new LocationHelper(context, new LocationHelper.GetLoactionListener() {
			@Override
			public void handleData(int resultFlag, AMapLocation location) {
				waitingDialog.dismiss();
				// A resultFlag of 1 counts as success; any other value only closes the dialog and
				// keeps the old location.
				if (resultFlag == 1)
				{
					// Stored in the static field shared with WMActivity, so the next getData and
					// setUpMap calls use this fix.
					WMActivity.location = location;
					refreshListener.refreshData();
				} else {
					waitingDialog.dismiss();
				}
			}
		});
	}
	
 	/**
	 * 显示区域范围的方法
	 */
	private void setUpMap() {
		if (aMap == null) {
			return;
		}
		if(WMActivity.location!=null){
			// Centres the camera on the fix at zoom level 15, then adds a blue (hue 240) marker
			// there; area centres below use red (hue 0).
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(WMActivity.location.getLatitude(), WMActivity.location.getLongitude()),15));
			aMap.addMarker(new MarkerOptions()
	        .anchor(0.5f, 0.5f)
	        .icon(BitmapDescriptorFactory.defaultMarker(240.0f))
	        .position(new LatLng(WMActivity.location.getLatitude(), WMActivity.location.getLongitude()))
	        .title("我在这").draggable(false));
		}
		
		if(areaLocations != null){
			for(int i = 0; i < areaLocations.getData().size(); i++){
				for(int j = 0; j < areaLocations.getData().get(i).getArea().size(); j++){
					// Areas missing either coordinate are logged and skipped. Coordinates are
					// trimmed before parsing, but the radius is parsed as given, so a non-numeric
					// radius throws NumberFormatException.
					if(areaLocations.getData().get(i).getArea().get(j).getLatitude() != null && areaLocations.getData().get(i).getArea().get(j).getLongitude() != null){
						// The circle outline and fill are red with alpha 50 of 255, so they stay
						// translucent over the map.
						Circle circle = aMap.addCircle(new CircleOptions()
			                .center(new LatLng(Double.parseDouble(areaLocations.getData().get(i).getArea().get(j).getLatitude().trim()), Double.parseDouble(areaLocations.getData().get(i).getArea().get(j).getLongitude().trim())))
			                .radius(Double.parseDouble(areaLocations.getData().get(i).getArea().get(j).getRadius()))
			                .strokeColor(Color.argb(50, 255, 0, 0))
			                .fillColor(Color.argb(50, 255, 0, 0))
			                .strokeWidth(1));
						circles.add(circle);
						MarkerOptions mo=new MarkerOptions();
						mo.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker(0.0f))
				        .position(new LatLng(Double.parseDouble(areaLocations.getData().get(i).getArea().get(j).getLatitude().trim()), 
				        		Double.parseDouble(areaLocations.getData().get(i).getArea().get(j).getLongitude().trim())))
				        .title(areaLocations.getData().get(i).getArea().get(j).getArea_name())
				        .draggable(false);
						aMap.addMarker(mo);
					}else{
						Log.e("坐标为空", areaLocations.getData().get(i).getArea().get(j).getArea_name());
					}
				}
			}
			// Ordering is allowed when the current position lies inside at least one delivery
			// circle. The flag is reset to false before each check.
			order = false;
			// Every circle is tested, so one hit is enough: with two circles and the position
			// inside only the second, order ends true.
			for(int i = 0; i < circles.size(); i++){
				if(WMActivity.location != null && circles.get(i).contains(new LatLng(WMActivity.location.getLatitude(), WMActivity.location.getLongitude()))){
					order = true;
				}
			}
			circles.clear();//判断完点餐是否可行之后清空这个对象值
			if(order){
				tv_info.setText("您所在的位置，在我们的送餐范围之内，可以去首页选菜品了。");
				tv_btn.setText("去订餐");
			}else{
				tv_info.setText("对不起，您目前位置不支持送餐服务！如果您要订餐请及时与我们反馈！");
				tv_btn.setText("反馈");
			}
			// The listener is registered only after the markers exist, and only on the branch
			// where area data is present.
			addMarkerOnclick();//标记的点击事件
		}else {
			if(rel_locationfail.getVisibility() == View.GONE){
				rel_locationfail.setVisibility(View.VISIBLE);
			}
			tv_info.setText("对不起！由于网络原因定位失败！请重新定位！或者去选择设定好的区域！");
			tv_area.setText("未知区域");
			if(tv_btn.getVisibility() == View.VISIBLE){
				tv_btn.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 对标记点击事件的处理
	 */
	private void addMarkerOnclick(){
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The "我在这" position marker matches no area name, so clicking it leaves result
				// unchanged.
				String title = marker.getTitle();
				if(areaLocations != null && areaLocations.getData()!=null){
					for(int i = 0; i < areaLocations.getData().size(); i++){
						for(int j = 0; j < areaLocations.getData().get(i).getArea().size(); j++){
							// The loop does not break, so if several areas share one name, the
							// last match wins.
							if(title.equals(areaLocations.getData().get(i).getArea().get(j).getArea_name())){
								result = areaLocations.getData().get(i).getArea().get(j);
							}
						}
					}
					// Any marker click sets order to true once area data exists, so the ordering
					// text below is the branch that runs.
					order = true;
					if(order){
						tv_info.setText("您所在的位置，在我们的送餐范围之内，可以去首页选菜品了。");
						tv_btn.setText("去订餐");
					}else{
						tv_info.setText("对不起，您目前位置不支持送餐服务！如果您要订餐请及时与我们反馈！");
						tv_btn.setText("反馈");
					}
				}
				// Returning false lets the map carry out its default marker handling after this
				// code runs.
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		Log.i("DemoKitchen","LocationMapFragment");
		super.onResume();
		// The statistics service needs matching onResume and onPause calls to time this page.
		StatService.onResume(this);
		mapView.onResume();
	}

	@Override
	public void onPause() {
		Log.i("DemoKitchen","LocationMapFragment");
		super.onPause();
		StatService.onPause(this);
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the map's resources together with the fragment.
		mapView.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map state goes into the same bundle that onCreateView later passes to
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_refrsh_locationmap:
			// The dialog is shown before the request, and both branches of the location callback
			// dismiss it.
			waitingDialog.show();
			locationHelper.requestLocation();
			break;
		case R.id.tv_btn_locationmap:
			// If ordering is allowed and an area was picked, the area goes to the host. If
			// ordering is allowed but nothing was picked, the host goes back. Otherwise the
			// feedback dialog opens.
			if(order){
				if(result != null){
					byAreaIDListener.GetDataByAreaID(result);
				}else
					backListener.goBack(this);
			}else{
				feedBack();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 弹出消息反馈
	 */
	private void feedBack(){
		// This local view hides the field of the same name. Its content is set after show so that
		// the dialog's window already exists.
		final View view = LayoutInflater.from(context).inflate(R.layout.locationfeedback, null);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure_feedback);
		final Dialog dialog = new AlertDialog.Builder(context).create();
		// The dialog cannot be cancelled by the user, so only the confirm button inside the layout
		// closes it.
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(view);
		
		tv_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * Implemented by the host activity and called after each successful location fix from
	 * refData's callback.
	 */
	public interface RefreshDataListener {
		public void refreshData();
	}
}
