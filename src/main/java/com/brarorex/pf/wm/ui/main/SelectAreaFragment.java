/*
 * Shows two tab labels and a grid of areas taken from a serialized AreaLocations argument, and
 * reports the area the user taps to the host activity. The first two entries of the argument's
 * data list are read as CityLocation: the first feeds the left tab and easts, the second the right
 * tab and wests. gridList always points at the list the grid's current adapter was built from, so
 * the item click listener can map a position back to an AreaLocation. The host activity must
 * implement GetDataByAreaIDListener, because onAttach casts it.
 */
package com.brarorex.pf.wm.ui.main;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.vo.main.AreaLocation;
import com.brarorex.pf.wm.model.vo.main.AreaLocations;
import com.brarorex.pf.wm.model.vo.main.CityLocation;
import com.brarorex.pf.wm.overall.interfaces.GetDataByAreaIDListener;
import com.brarorex.pf.wm.ui.adapter.SelectAreaAdapter;
import com.brarorex.pf.wm.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/** 
 * @description 地区查询界面
 */

public class SelectAreaFragment extends Fragment implements View.OnClickListener {
	private AreaLocations areaLocations;// 分东西城的地区
	private List<AreaLocation> easts = new ArrayList<AreaLocation>();// 东城地区
	private List<AreaLocation> wests = new ArrayList<AreaLocation>();// 西城地区
	private List<AreaLocation> gridList = new ArrayList<AreaLocation>();// 展示的地区
	private FragmentActivity context;
	private View view;
	private TextView tv_area1, tv_area2;
	private MyGridView grid_area;
	private SelectAreaAdapter selectAreaAdapter;
	private GetDataByAreaIDListener byAreaIDListener;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Without arguments, areaLocations stays null, so init skips getData and the grid gets
		// neither data nor an item listener.
		if (getArguments() != null) {
			areaLocations = (AreaLocations) getArguments().getSerializable(
					"AreaLocations");
		}
		context = getActivity();
		view = inflater.inflate(R.layout.selectarea, null);
		init();
		return view;
	}

	private void init() {
		tv_area1 = (TextView) view.findViewById(R.id.tv_area1_selectarea);
		tv_area2 = (TextView) view.findViewById(R.id.tv_area2_selectarea);
		grid_area = (MyGridView) view.findViewById(R.id.grid_area_selectarea);
		grid_area.setSelector(new ColorDrawable(0));// 取消listView/gridView默认的点击或者选中时的黄色高亮背景
		tv_area1.setOnClickListener(this);
		tv_area2.setOnClickListener(this);
		if (null != areaLocations) {
			getData();
		}
	}

	private void getData() {
		// Assumes the data list holds at least two entries and that both are CityLocation.
		tv_area1.setText(((CityLocation) areaLocations.getData().get(0)).getCity_name());
		tv_area2.setText(((CityLocation) areaLocations.getData().get(1)).getCity_name());
		easts = ((CityLocation) areaLocations.getData().get(0)).getArea();
		wests = ((CityLocation) areaLocations.getData().get(1)).getArea();
		gridList = easts;
		// An empty or null left list leaves the grid without an adapter, but the click listener
		// below is still set.
		if (null != gridList && gridList.size() > 0) {
			selectAreaAdapter = new SelectAreaAdapter(context, gridList);
			grid_area.setAdapter(selectAreaAdapter);
		}
		grid_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped position, looked up in whichever list the current tab
				// selected.
				byAreaIDListener.GetDataByAreaID(gridList.get(arg2));
			}
		});
	}

	@Override
	@Deprecated
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement the listener.
		byAreaIDListener = (GetDataByAreaIDListener) activity;
	}

	@Override
	public void onClick(View v) {
		// Each tab click resets both tabs, highlights the tapped one, rebuilds the adapter and
		// updates gridList in the same step, so the item listener stays in sync with what is
		// shown.
		switch (v.getId()) {
		case R.id.tv_area1_selectarea:
			setBtnUnPress();
			tv_area1.setTextColor(getResources().getColor(R.color.txt_f95f23));
			tv_area1.setBackgroundResource(R.color.white);
			selectAreaAdapter = new SelectAreaAdapter(context, easts);
			grid_area.setAdapter(selectAreaAdapter);
			gridList = easts;
			break;
		case R.id.tv_area2_selectarea:
			setBtnUnPress();
			tv_area2.setTextColor(getResources().getColor(R.color.txt_f95f23));
			tv_area2.setBackgroundResource(R.color.white);
			selectAreaAdapter = new SelectAreaAdapter(context, wests);
			grid_area.setAdapter(selectAreaAdapter);
			gridList = wests;
			break;

		default:
			break;
		}

	}

	/**
	 * Restores both tabs to the unselected gray text and background before one is highlighted.
	 */
	private void setBtnUnPress() {
		tv_area1.setTextColor(getResources().getColor(R.color.txt_444444));
		tv_area2.setTextColor(getResources().getColor(R.color.txt_444444));
		tv_area1.setBackgroundResource(R.drawable.btn_eeeeee_e5e5e5);
		tv_area2.setBackgroundResource(R.drawable.btn_eeeeee_e5e5e5);
	}


	@Override
	public void onResume(){
		Log.i("MealBox","SelectAreaFragment");
		super.onResume();
		// Baidu statistics page tracking, paired with the call in onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause(){
		Log.i("MealBox","SelectAreaFragment");
		super.onPause();
		StatService.onPause(this);
	}
}
