/*
 * Loads a list of shared-food posts from the server and shows them in a multi-column list, opening
 * a post's picture full screen when it is tapped. getData shows a waiting dialog and fetches
 * through BaseActivity.getDataFromServer with ShowFoodParse. The callback dismisses the dialog and
 * then either fills foods and calls showList or shows a toast. A separate action opens the order
 * list, or the login screen when no user id is stored.
 */
package com.brarorex.pf.wm.ui.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.wm.model.parse.ShowFoodParse;
import com.brarorex.pf.wm.model.vo.main.ShowFood;
import com.brarorex.pf.wm.model.vo.main.ShowFoods;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.ui.adapter.ShowFoodAdapter;
import com.brarorex.pf.wm.ui.order.OrderListActivity;
import com.brarorex.pf.wm.view.WaitingDialog;
import com.brarorex.pf.wm.view.plalist.MultiColumnListView;
import com.brarorex.pf.wm.view.plalist.PLA_AdapterView;

import java.util.List;

public class ShowFoodActivitiy extends BaseActivity {
	
	private MultiColumnListView listView;
	private ShowFoodAdapter adapter;
	private List<ShowFood> foods;
	private WaitingDialog wd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_food);
		init();
		getData();
		
	}

	private void getData() {
		wd = new WaitingDialog(this);
		wd.show();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.showFoodURL;
		reqVo.parserJson = new ShowFoodParse();
		getDataFromServer(0, reqVo, new DataCallback<ShowFoods>() {
            @Override
            public void processData(ShowFoods paramObject, boolean paramBoolean) {
                // Dismissed before either branch, so the dialog also closes on failure.
                wd.dismiss();
                // paramBoolean reports success; a false flag or a null result both end in the
                // toast.
                if (paramBoolean && paramObject != null) {
                    foods = paramObject.getCommentList();
                    showList();
                }
                else {
                    ToastUtil.show(getApplicationContext(), "没找到晒单~");
                }
            }
        });
	}
	
	protected void showList()
	{
		// An empty list leaves the list view without an adapter or click handler, and no toast is
		// shown.
		if(foods.size()>0)
		{
			adapter = new ShowFoodAdapter(this, foods);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id)
            	{
					Intent i = new Intent();
					// ShowPicActivity reads this path from the "picpath" extra.
					i.putExtra("picpath",foods.get(position).getCommensc_img());//传递晒单图片地址
					i.setClass(getApplicationContext(),
							ShowPicActivity.class);
					startActivity(i);
					// Fades the picture screen in instead of using the default transition.
					overridePendingTransition(R.anim.alpha_fade_in,R.anim.alpha_fade_out);
            	}

				
    		});
		}
	}

	private void init() {
		listView = (MultiColumnListView) findViewById(R.id.list_show_food);
		// A transparent selector removes the default highlight on pressed items.
		listView.setSelector(new ColorDrawable(0));
	}
	
	public void cancel(View v) {
		finish();
	}
	
	public void toOrderList(View v) {
		Intent i = new Intent();
		String userId = MySharedPreferences.getString(getApplicationContext(),
				MySharedPreferences.userId, "");
		// A missing or empty stored user id counts as logged out.
		if (userId == null || userId.equals("")) {
			i.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(i);
		} else {
			i.setClass(getApplicationContext(), OrderListActivity.class);
			startActivity(i);
		}
	}

	@Override
	protected void onResume(){
		Log.i("MealBox","ShowFoodActivitiy");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause(){
		Log.i("MealBox","ShowFoodActivitiy");
		super.onPause();
		StatService.onPause(this);
	}
}
