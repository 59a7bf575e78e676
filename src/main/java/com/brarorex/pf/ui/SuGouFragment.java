/*
 * Shows the personal center: a login or logout button, the stored name and phone, and rows that
 * open orders, favourites, address, feedback and the about screen. Each row opens its screen only
 * when NetUtil.isLogin is true and opens LoginActivity otherwise. Logout is not performed here:
 * the request is passed to the host activity through DataListener.Message. getDataFromServer takes
 * a parsed logout response and, when it holds a message, clears the stored user and resets the
 * views. onResume re-reads login state every time the fragment is shown, so screens opened from
 * here can change what it displays.
 */
package com.brarorex.pf.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jauker.widget.BadgeView;
import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Responses;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 功能: “个人中心”
 */
public class SuGouFragment extends Fragment implements OnClickListener {
	private Button logon;
	private View baseView;
	private FragmentActivity mContext;
	private TextView title;
	private Button mTips;
	private BadgeView mBadgeView;
	private RelativeLayout relOrder;
	private RelativeLayout relAddress;
	private RelativeLayout relCollect;
	private RelativeLayout relAbout;
	private RelativeLayout relFeedBack;
	private TextView tvUserName;
	private TextView tvPhone;
	private RelativeLayout imgvSearch;
	private RelativeLayout back;
	private ImageView imgvBack;
	/**
	 * Host activity cast in onAttach; a host that does not implement DataListener makes that cast
	 * throw ClassCastException.
	 */
	private DataListener listener;
	private Button logout;
	/**
	 * Shown only while logged in; only onResume and getDataFromServer change its visibility.
	 */
	private LinearLayout linLogined;
	@Override
	public void onAttach(Activity activity) { // 相当于在构造方法中获取执行环境
		super.onAttach(activity);
		listener = (DataListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBadgeView = new BadgeView(mContext);
		// Inflated with no parent; Android attaches the returned view to the container.
		baseView = LayoutInflater.from(mContext).inflate(R.layout.sugou, null);
		initView();
		return baseView;
	}

	private void initView() {
		title = (TextView) baseView.findViewById(R.id.title);
		title.setText("个人中心");		
		imgvSearch = (RelativeLayout) baseView.findViewById(R.id.search);	
		imgvSearch.setOnClickListener(this);
		
		logout = (Button)baseView.findViewById(R.id.user_logout);
		logout.setOnClickListener(this);
		logon = (Button) baseView.findViewById(R.id.login_btn_sugou);
		logon.setOnClickListener(this);
		linLogined = (LinearLayout) baseView.findViewById(R.id.logined);
		relOrder = (RelativeLayout) baseView.findViewById(R.id.wodedingdan);
		relOrder.setOnClickListener(this);
		relAddress = (RelativeLayout) baseView.findViewById(R.id.wodedizhi);
		relAddress.setOnClickListener(this);
		relCollect = (RelativeLayout) baseView.findViewById(R.id.wodeshoucang);
		relCollect.setOnClickListener(this);
		relAbout = (RelativeLayout) baseView.findViewById(R.id.guanyuwomen);
		relAbout.setOnClickListener(this);
		relFeedBack = (RelativeLayout) baseView.findViewById(R.id.yijianfankui);
		relFeedBack.setOnClickListener(this);
		tvUserName = (TextView) baseView.findViewById(R.id.username_tv_sugou);
		tvPhone = (TextView)baseView.findViewById(R.id.phone_tv_sugou);
		// Sets the login-dependent views once here; onResume, which runs after onCreateView, sets
		// them again each time the fragment is shown.
		if (NetUtil.isLogin(mContext)) {
			logon.setVisibility(View.GONE);
			logout.setVisibility(View.VISIBLE);
			// Both reads fall back to the empty string when nothing is stored.
			String name = MySharedPreferences.getString(mContext, MySharedPreferences.userName, "");
			String user = MySharedPreferences.getString(mContext, MySharedPreferences.userMobile, "");
			if(name!=null){
				tvUserName.setText(name);
			}
			if(user!=null){
				tvUserName.setText(user);
			}
		}else{
			logon.setVisibility(View.VISIBLE);
			logout.setVisibility(View.GONE);
		}
		back = (RelativeLayout) baseView.findViewById(R.id.back);
		imgvBack = (ImageView) baseView.findViewById(R.id.imgvback);
		// The back slot shows a settings icon; its click opens SettingActivity when logged in, or
		// LoginActivity when not.
		imgvBack.setImageResource(R.drawable.btn_setting);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.back:
			if (NetUtil.isLogin(mContext)) {
				Intent intent = new Intent(mContext,SettingActivity.class);
                startActivity(intent);
			}else{
				Intent intent = new Intent(mContext,LoginActivity.class);
                startActivity(intent);
			}	
			break;
		case R.id.search:
			Uri uri = Uri.parse("tel:" + "4000000000");
			// ACTION_DIAL opens the dialer with the number filled in; the call is not placed
			// without the user.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;	
		case R.id.login_btn_sugou:
			Intent intent2 = new Intent(mContext,LoginActivity.class);
            startActivity(intent2);
			break;
		case R.id.wodedingdan:
			if (NetUtil.isLogin(mContext)) {
				Intent intent3 = new Intent(mContext,OrderListsActivity.class);
                startActivity(intent3);
			}else{
				Intent intent3 = new Intent(mContext,LoginActivity.class);
                startActivity(intent3);
			}			
			break;
		case R.id.wodeshoucang:
			if (NetUtil.isLogin(mContext)) {
				Intent intent4 = new Intent(mContext,CollectionActivity.class);
                startActivity(intent4);
			}else{
				Intent intent4 = new Intent(mContext,LoginActivity.class);
                startActivity(intent4);
			}				
			break;	
		case R.id.wodedizhi:       
			if (NetUtil.isLogin(mContext)) {
				Intent intent5 = new Intent(mContext,MeAddressActivity.class);
				// Passes jumpflag "center" so MeAddressActivity can tell it was opened from here.
				intent5.putExtra("jumpflag", "center");
				startActivity(intent5);
			}else{
				Intent intent5 = new Intent(mContext,LoginActivity.class);
                startActivity(intent5);
			}
			break;
		case R.id.yijianfankui:
			if (NetUtil.isLogin(mContext)) {
				Intent intent6 = new Intent(mContext,YijianActivity.class);
                startActivity(intent6);
			}else{
				Intent intent6 = new Intent(mContext,LoginActivity.class);
                startActivity(intent6);
			}				
			break;
		case R.id.guanyuwomen:
			if (NetUtil.isLogin(mContext)) {
				Intent intent7 = new Intent(mContext,MoreActivity.class);
                startActivity(intent7);
			}else{
				Intent intent7 = new Intent(mContext,LoginActivity.class);
                startActivity(intent7);
			}				
			break;
		case R.id.user_logout:
			// The logout request carries an empty parameter map; the host sends it through
			// listener.Message with arguments 1, true and 3.
			RequestVo vo= new RequestVo();
			vo.requestUrl= "http://shop.example/api/user/logout";
			vo.parserJson = new FindPasswordParser();
			HashMap<String,String> hMap = new HashMap<String, String>();
			vo.reqMap = hMap;
			listener.Message(1, true, vo, 3);
			// suGouSize is cleared as soon as logout is pressed, before any response arrives.
			MySharedPreferences.setString(mContext, "suGouSize", "");		
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Unlike initView, this also writes the phone into tvPhone and toggles linLogined.
		if (NetUtil.isLogin(mContext)) {
			logout.setVisibility(View.VISIBLE);
			logon.setVisibility(View.GONE);
			linLogined.setVisibility(View.VISIBLE);
			String nick = MySharedPreferences.getString(mContext, MySharedPreferences.userName, "");
			String phone = MySharedPreferences.getString(mContext, MySharedPreferences.userMobile, "");
			if(nick!=null){
				tvUserName.setText(nick);
			}
			if(phone!=null){
				tvPhone.setText(phone);
			}
		}else{
			logout.setVisibility(View.GONE);
			logon.setVisibility(View.VISIBLE);
			linLogined.setVisibility(View.GONE);
		}
	}
	/**
	 * Called with the parsed logout response. A result that is a Responses is handled; a result of
	 * any other type is ignored.
	 */
	public void getDataFromServer(Object paramObject) {
		if (paramObject != null) {
			String result = JSON.toJSONString(paramObject);
			if (paramObject instanceof Responses) {
				Responses res = (Responses) paramObject;
				// Only a Responses carrying a message counts as a finished logout; then the
				// message is shown, the views switch to logged out, and the stored user id and
				// suGouSize are cleared.
				if(res!=null&&res.getResponse()!=null){
					ToastUtils.show(mContext, res.getResponse());
					logout.setVisibility(View.GONE);
					logon.setVisibility(View.VISIBLE);
					linLogined.setVisibility(View.GONE);
					MySharedPreferences.clearUserid(mContext);
					MySharedPreferences.setString(mContext, "suGouSize", "");
				}
			} 
		}
	}
}
