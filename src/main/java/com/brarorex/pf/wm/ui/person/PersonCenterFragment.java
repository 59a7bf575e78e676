/*
 * Shows the personal-center menu and routes each tapped entry to another screen. The host activity
 * must implement both SkipToActivityListener and ShowViewListener. onAttach captures it as both,
 * and onCreateView relies on that. The order and address entries require a stored user id; without
 * one they show a toast and route to login instead.
 */
package com.brarorex.pf.wm.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.wm.overall.interfaces.ShowViewListener;
import com.brarorex.pf.wm.overall.interfaces.SkipToActivityListener;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.order.OrderListActivity;

public class PersonCenterFragment  extends Fragment implements View.OnClickListener{
	private RelativeLayout relAddress,relMyorder,relSetting,rel_feedback;
	private TextView tv_servicetel;
	private FragmentActivity context;
	private SkipToActivityListener toActivityListener;
	private ShowViewListener showviewlistener;
	private View view;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// context is taken here, and init then uses view and the listeners set in onAttach.
		view=inflater.inflate(R.layout.personcenter, null);
		context=getActivity();
		init();
		return view;
	}


	private void init() {
		tv_servicetel=(TextView)view.findViewById(R.id.tv_servicetel_personcenter);
		rel_feedback=(RelativeLayout)view.findViewById(R.id.rel_feedback_personcenter);
		relSetting=(RelativeLayout)view.findViewById(R.id.rel_setting_personcenter);
		relMyorder=(RelativeLayout)view.findViewById(R.id.rel_myorder_personcenter);
		relAddress=(RelativeLayout)view.findViewById(R.id.rel_address_personcenter);
		
		relSetting.setOnClickListener(this);
		relMyorder.setOnClickListener(this);
		relAddress.setOnClickListener(this);
		tv_servicetel.setOnClickListener(this);
		rel_feedback.setOnClickListener(this);
		
		// Asks the host to hide its view once this page is built; the host decides which view.
		showviewlistener.hideView();
	}
	 @Deprecated
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException if the host lacks either interface.
		toActivityListener=(SkipToActivityListener)activity;
		showviewlistener=(ShowViewListener)activity;
	}
	 @Override
	    public void onResume() {
	        Log.i("速购私厨", "PersonCenterFragment");
	        super.onResume();
	        StatService.onResume(this);
	    }



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_setting_personcenter:
			// Settings, feedback and the service phone entry go through the host's navigation with
			// no login check.
			toActivityListener.skipToActivity(null, SettingActivity.class);
			break;
		case R.id.rel_myorder_personcenter:
			String userId1=MySharedPreferences.getString(context, MySharedPreferences.userId, "");
			// An empty stored user id, the default when none is saved, counts as logged out.
			if(!userId1.equals("")){
				Intent i=new Intent();
				i.setClass(context, OrderListActivity.class);
				// Started directly from the fragment rather than through the host listener.
				startActivity(i);
			}else {
				ToastUtil.show(context, "查看我的订单需要登录后才能执行");
				toActivityListener.skipToActivity(null, LoginActivity.class);
			}
			break;
		case R.id.rel_address_personcenter:
			String userId2=MySharedPreferences.getString(context, MySharedPreferences.userId, "");
			if(!userId2.equals("")){
				Intent i1=new Intent();
				i1.setClass(context, MyAddressActivity.class);
				startActivity(i1);
			}else {
				// Shows the reason, then sends the user to login through the host.
				ToastUtil.show(context, "查看地址管理需要登录后才能执行");
				toActivityListener.skipToActivity(null, LoginActivity.class);
			}
			break;
		case R.id.rel_feedback_personcenter:
			toActivityListener.skipToActivity(null, HelpFeedBackActivity.class);
			break;
		case R.id.tv_servicetel_personcenter:
			toActivityListener.skipToActivity(null, CallPhoneActivity.class);
			break;
		}
	}

	@Override
	public void onPause() {
		Log.i("速购私厨", "PersonCenterFragment");
		super.onPause();
		// Pairs with StatService.onResume in onResume.
		StatService.onPause(this);
	}

}
