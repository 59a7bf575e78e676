/*
 * Shows the signed-in user's name and avatar from shared preferences, and offers password change
 * and logout. Logout sends a request through Message. Its callback clears the stored user id and
 * "suGouSize" and closes the screen. The waiting dialog shown before the request is dismissed in
 * that callback.
 */
package com.brarorex.pf.wm.ui.person;

import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.parse.personcenter.FindPasswordParser;
import com.brarorex.pf.wm.model.vo.person.Responses;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.HashMap;

/**
 * 
 * 个人管理中心
 *
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener{
	private DisplayImageOptions options;
	private RelativeLayout rel_back,rel_changepwd;
	private TextView tv_username,tv_logout;
	private ImageView imgv_head;
	private WaitingDialog waitingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter);
		// Every loading state shows the default head icon: loading, empty URL and failure. Images
		// are cached in memory and on disk and decoded as RGB_565.
		options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_user_head) 
			.showImageForEmptyUri(R.drawable.icon_user_head) 
			.showImageOnFail(R.drawable.icon_user_head) 
			.cacheInMemory(true)  
			.cacheOnDisc(true)
			.considerExifParams(true) 
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		init();
	}

	private void init() {
		waitingDialog=new WaitingDialog(this);
		rel_back=(RelativeLayout)findViewById(R.id.rel_back_usercenter);
		rel_back.setOnClickListener(this);
		imgv_head=(ImageView)findViewById(R.id.imgv_header_usercenter);
		tv_username=(TextView)findViewById(R.id.tv_username_usercenter);
		rel_changepwd=(RelativeLayout)findViewById(R.id.rel_changepwd_usercenter);
		tv_logout=(TextView)findViewById(R.id.tv_logout_usercenter);
		
		rel_changepwd.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
		
		// An empty stored picture URL falls back to the empty-URI image.
		tv_username.setText(MySharedPreferences.getString(this, MySharedPreferences.userName, ""));
		ImageLoader.getInstance().displayImage(MySharedPreferences.getString(this, MySharedPreferences.picUrl, ""), imgv_head,options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_back_usercenter:
			finish();
			break;
		case R.id.rel_changepwd_usercenter:
			// The stored user name is passed under "phone" to the password screen.
			startActivity(new Intent(this, ChangePWDActivity.class).putExtra("phone",
					MySharedPreferences.getString(this, MySharedPreferences.userName, "")));
			break;
		case R.id.tv_logout_usercenter:
			waitingDialog.show();
			RequestVo vo=new RequestVo();
			vo.requestUrl= "http://api.shop.example/api/user/logout";
			vo.parserJson=new FindPasswordParser();
			vo.reqMap=new HashMap<String, String>();
			// Type 1 and index 0 are passed through; the header flag is true.
			Message(true, 1, vo, 0);
			// Cleared as soon as the request is sent, before any reply; the callback clears it
			// again on the paths that finish.
			MySharedPreferences.setString(this, "suGouSize", "");
			break;
		}
	}
	private void Message(Boolean addHeader, int type, RequestVo vo, final int index){
		getDataFromServer(addHeader, type, vo, new DataCallback<Object>() {
			@Override
			public void processData(Object paramObject, boolean paramBoolean) {
				// On a failed request only the dialog is dismissed, and the user stays signed in.
				if(paramBoolean){
					String s=JSON.toJSONString(paramObject);
					int i=s.length();
					Responses responses=(Responses)paramObject;
					// The branch depends on the serialized reply's length. Under 32 characters, it
					// signs out only when there is no error text. Otherwise it shows the error
					// text and signs out anyway.
					if (i<32) {
						if(responses!=null && responses.getError().getText()==null){
							ToastUtil.show(UserCenterActivity.this, responses.getResponse());
							// 清除登陆时保存的用户信息
							MySharedPreferences.clearUserid(UserCenterActivity.this);
							MySharedPreferences.setString(UserCenterActivity.this, "suGouSize", "");
							finish();
						}
					}else {
						ToastUtil.show(UserCenterActivity.this, responses.getError().getText());
						// 清除登陆时保存的用户信息
					MySharedPreferences.clearUserid(UserCenterActivity.this);
					MySharedPreferences.setString(UserCenterActivity.this, "suGouSize", "");
						finish();
					}
				}
				// Runs after either branch, even after finish has been called.
				waitingDialog.dismiss();
			}
		});
	}
	@Override
	protected void onResume() {
		Log.i("速购私厨", "UserCenterActivity");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "UserCenterActivity");
		super.onPause();
		// Matches the StatService.onResume call above.
		StatService.onPause(this);
	}
}
