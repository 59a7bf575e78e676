/*
 * Lets the user pick a delivery area from either a map tab or a city-list tab, and both tabs are
 * fed by one area list fetched from the server. onCreate shows a waiting dialog and starts the
 * request. The first answer creates the map fragment, while a refresh asked for by the map through
 * refreshData goes to the existing map instead. Each fragment gets the current areaLocations in
 * its arguments. The choice comes back through GetDataByAreaID, which returns it to the caller and
 * closes the screen. mapFragment also records which tab is on: non-null means the map.
 */
package com.brarorex.pf.wm.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.parse.AreaLocationParse;
import com.brarorex.pf.wm.model.vo.main.AreaLocation;
import com.brarorex.pf.wm.model.vo.main.AreaLocations;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.interfaces.BackListener;
import com.brarorex.pf.wm.overall.interfaces.GetDataByAreaIDListener;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.view.WaitingDialog;

/**
 * 切换送餐区域: the map of the delivery areas around the current location (LocationMapFragment)
 * or the list of areas by city (SelectAreaFragment). The chosen area goes back to the caller as
 * the Serializable extra "AreaLocation" with result code ADDRESSSWITCH.
 */
public class AddressSwitchActivity extends BaseActivity implements View.OnClickListener,
		BackListener, LocationMapFragment.RefreshDataListener, GetDataByAreaIDListener {

	/**
	 * This is used as the result code instead of RESULT_OK, so callers must compare against this
	 * value before reading the "AreaLocation" extra.
	 */
	public static final int ADDRESSSWITCH = 100;

	private TextView tv_location, tv_select;
	/**
	 * The last area list that loaded. A failed request leaves it unchanged, so it stays null until
	 * some request succeeds, and the fragments then get null in their arguments.
	 */
	private AreaLocations areaLocations;
	/**
	 * Non-null only while the map tab is showing. showSelect clears it, and both onClick and
	 * processData decide what to do by checking it.
	 */
	private LocationMapFragment mapFragment;
	private WaitingDialog wd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_select);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("切换地址");
		tv_location = (TextView) findViewById(R.id.tv_location_addressselect);
		tv_select = (TextView) findViewById(R.id.tv_select_addressselect);
		tv_location.setOnClickListener(this);
		tv_select.setOnClickListener(this);
		wd = new WaitingDialog(this);
		wd.show();
		getData();
	}

	/**
	 * 获取城市区域列表. The map is shown once the first answer (or failure) is in; later answers
	 * are handed to it.
	 */
	private void getData() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.areaListURL;
		reqVo.parserJson = new AreaLocationParse();
		getDataFromServer(0, reqVo, new DataCallback<AreaLocations>() {
			@Override
			public void processData(AreaLocations paramObject, boolean paramBoolean) {
				wd.dismiss();
				if (paramBoolean) {
					areaLocations = paramObject;
				}
				if (mapFragment == null) {
					showLocation();
				} else {
					mapFragment.getData(paramBoolean, areaLocations);
				}
			}
		});
	}

	private void showLocation() {
		mapFragment = new LocationMapFragment();
		showFragment(mapFragment);
		setTab(tv_location, tv_select);
	}

	private void showSelect() {
		mapFragment = null;
		showFragment(new SelectAreaFragment());
		setTab(tv_select, tv_location);
	}

	private void showFragment(Fragment fragment) {
		// A new Bundle is built on every switch, so the list tab sees the list as it stood when it
		// was opened. Only the map receives later refreshes, through getData.
		Bundle args = new Bundle();
		args.putSerializable("AreaLocations", areaLocations);
		fragment.setArguments(args);
		// Replacing the container's content discards the previous fragment, so switching back to
		// the map builds a new LocationMapFragment.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_fragment_addressselect, fragment).commit();
	}

	private void setTab(TextView on, TextView off) {
		on.setTextColor(getResources().getColor(R.color.txt_f95f23));
		off.setTextColor(getResources().getColor(R.color.txt_444444));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_location_addressselect:
			// A tap on the tab that is already shown does nothing, so its fragment is not rebuilt.
			if (mapFragment == null) {
				showLocation();
			}
			break;
		case R.id.tv_select_addressselect:
			if (mapFragment != null) {
				showSelect();
			}
			break;
		}
	}

	@Override
	public void GetDataByAreaID(AreaLocation location) {
		Intent data = new Intent();
		data.putExtra("AreaLocation", location);
		setResult(ADDRESSSWITCH, data);
		finish();
	}

	@Override
	public void goBack(Fragment fragment) {
		finish();
	}

	@Override
	public void refreshData() {
		wd.show();
		getData();
	}

	@Override
	protected void onResume() {
		Log.i("速购私厨", "AddressSwitchActivity");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "AddressSwitchActivity");
		super.onPause();
		StatService.onPause(this);
	}
}
