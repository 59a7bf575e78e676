/*
 * Lets the user pick a district for an address from a server list grouped under two cities, which
 * appear as two tabs. getData fetches the list, and setData labels the tabs from the first two
 * city entries, fills both district lists and shows the first one. changeArea1 and changeArea2
 * switch tabs by restyling the labels, rebuilding the grid adapter and repointing gridList. A grid
 * tap returns cityName, cityId, areaName and areaId in a RESULT_OK intent and closes with a
 * slide-down animation.
 */
package com.brarorex.pf.wm.ui.person;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.parse.AreaLocationParse;
import com.brarorex.pf.wm.model.vo.main.AreaLocation;
import com.brarorex.pf.wm.model.vo.main.AreaLocations;
import com.brarorex.pf.wm.model.vo.main.CityLocation;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.ui.adapter.SelectAreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddAddressAreaActivity extends BaseActivity {
    private TextView tv_area1;
    private TextView tv_area2;
    private GridView grid_area;
    private AreaLocations areaLocations;
    /**
     * easts and wests hold the districts of the first and second city; they stay empty until
     * setData replaces them with the server's lists.
     */
    private List<AreaLocation> easts = new ArrayList<AreaLocation>();
    private List<AreaLocation> wests = new ArrayList<AreaLocation>();
    private SelectAreaAdapter selectAreaAdapter;
    /**
     * The click handler indexes this list by grid position, so it must always be the list the
     * current adapter was built on.
     */
    private List<AreaLocation> gridList = new ArrayList<AreaLocation>();
    /**
     * Name of the city on the selected tab, sent back with the chosen district; setData and each
     * tab switch update it.
     */
    private String cityName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_addr_area);
        init();
        getData();
    }

    private void getData() {
        RequestVo reqVo = new RequestVo();
        reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.areaListURL;
        reqVo.parserJson = new AreaLocationParse();
        getDataFromServer(0, reqVo, new DataCallback<AreaLocations>() {
            @Override
            public void processData(AreaLocations paramObject, boolean paramBoolean) {
                // A failed reply is ignored, which leaves the grid empty and the tab labels unset.
                if (paramBoolean) {
                    areaLocations = (AreaLocations) paramObject;
                    setData();
                }
            }
        });
    }

    private void init() {
        tv_area1 = (TextView) findViewById(R.id.tv_area1);
        tv_area2 = (TextView) findViewById(R.id.tv_area2);
        grid_area = (GridView) findViewById(R.id.grid_area);
        // A transparent selector hides the grid's default press highlight.
        grid_area.setSelector(new ColorDrawable(0));
        grid_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // cityId is read from the district entry itself, not from the selected tab.
                AreaLocation area=gridList.get(position);
                Intent i=new Intent();
                i.putExtra("cityName", cityName);
                i.putExtra("cityId", area.getCity_id());
                i.putExtra("areaName", area.getArea_name());
                i.putExtra("areaId", area.getArea_id());
                setResult(RESULT_OK, i);
                finish();
                // The transition is set right after finish so it applies to this screen's closing.
                overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
            }
        });
    }

    public void changeArea1(View view) {
        // Both tabs are reset to the unselected style first, then this one is highlighted.
        // cityName is read from the label that setData fills, so before data arrives it takes the
        // label's initial text.
        setBtnUnPress();
        cityName=tv_area1.getText().toString();
        tv_area1.setTextColor(getResources().getColor(R.color.txt_f95f23));
        tv_area1.setBackgroundResource(R.color.white);
        selectAreaAdapter = new SelectAreaAdapter(getApplicationContext(), easts);
        grid_area.setAdapter(selectAreaAdapter);
        gridList = easts;
    }

    public void changeArea2(View view) {
        // Reading the name before setBtnUnPress gives the same result as in changeArea1, because
        // setBtnUnPress changes only colors and backgrounds.
        cityName=tv_area2.getText().toString();
        setBtnUnPress();
        tv_area2.setTextColor(getResources().getColor(R.color.txt_f95f23));
        tv_area2.setBackgroundResource(R.color.white);
        selectAreaAdapter = new SelectAreaAdapter(getApplicationContext(), wests);
        grid_area.setAdapter(selectAreaAdapter);
        gridList = wests;
    }

    private void setData() {
        // Requires at least two cities in getData(): index 0 feeds the first tab and index 1 the
        // second, and later entries are not shown.
        tv_area1.setText(((CityLocation) areaLocations.getData().get(0)).getCity_name());
        tv_area2.setText(((CityLocation) areaLocations.getData().get(1)).getCity_name());
        cityName=tv_area1.getText().toString();
        easts = ((CityLocation) areaLocations.getData().get(0)).getArea();
        wests = ((CityLocation) areaLocations.getData().get(1)).getArea();
        // The first city is the default, so gridList and cityName start from entry 0; the tab
        // styles are left unchanged here.
        gridList = easts;
        selectAreaAdapter = new SelectAreaAdapter(getApplicationContext(), gridList);
        grid_area.setAdapter(selectAreaAdapter);
    }

    private void setBtnUnPress() {
        tv_area1.setTextColor(getResources().getColor(R.color.txt_444444));
        tv_area2.setTextColor(getResources().getColor(R.color.txt_444444));
        tv_area1.setBackgroundResource(R.drawable.btn_eeeeee_e5e5e5);
        tv_area2.setBackgroundResource(R.drawable.btn_eeeeee_e5e5e5);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same slide animation as a selection. For every key the method
        // returns false and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_bottom_in,
                    R.anim.push_bottom_out);
        }
        return false;
    }

    @Override
    protected void onResume() {
        Log.i("速购私厨", "AddAddressAreaActivity");
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        Log.i("速购私厨", "AddAddressAreaActivity");
        super.onPause();
        StatService.onPause(this);
    }
}
