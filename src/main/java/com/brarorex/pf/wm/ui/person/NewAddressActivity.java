/*
 * Lets the user add a new delivery address or edit an existing one, then submits it to the server.
 * onCreate reads the launching Intent into addressOrg (edit mode) and areaInfo (area fixed when
 * fromActivity is 1), then fills the form from them. submit runs checkData, which copies the
 * inputs into the name, phone and detail fields. setPostData then turns those fields into a
 * request, and the getNetData callback hands a success to setSuccess. An area picked through
 * chooseArea comes back in onActivityResult and sets cityId and areaId, which checkData and
 * setPostData read.
 */
package com.brarorex.pf.wm.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.parse.person.EditAddressParse;
import com.brarorex.pf.wm.model.vo.main.AreaInfo;
import com.brarorex.pf.wm.model.vo.person.Address;
import com.brarorex.pf.wm.model.vo.person.EditAddress;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.app.InputFilters;
import com.brarorex.pf.wm.overall.util.CommonUtil;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 添加或修改收货地址页面
 *
 */
public class NewAddressActivity extends BaseActivity {
	private TextView tv_add_area, tv_title;
	private ImageView img_sex1, img_sex2;
	private EditText edt_name, edt_phone, edt_detail;
	private WaitingDialog wd;
	private Address addressOrg;
	private AreaInfo areaInfo;
	/**
	 * Set from the "activity" extra. When 1, the area comes from areaInfo and cannot be changed;
	 * the submitted and returned city and area come from areaInfo rather than cityId/areaId.
	 */
	private int fromActivity = 0; // 1:menuDetails-dishDetails
	/**
	 * Mirrors sexs for the radio images: 0 pairs with "male", 1 with anything else.
	 */
	private int sex = 0; // 0:男 1:女
	private String name, phone, detail, userId = "", cityId, cityName, areaId, areaName, sexs = "male";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: init must bind the views before getIntents sets the title.
		// setData needs fromActivity and addressOrg from getIntents, and setSexPoint comes last so
		// it shows the sex that setData loaded.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		userId = MySharedPreferences.getString(getApplicationContext(), MySharedPreferences.userId, "");
		// 初始化
		init();
		// 添加收货地址过程中，如果是从地址列表页面过来，接收地址
		getIntents();
		// 如果是修改收货地址，则显示原地址信息；如果从菜单页面进入页面，则显示当前区域
		setData();
		// 设置性别
		setSexPoint();
	}

	/**
	 * 设置字段
	 */
	private void setData() {
		// If both an areaInfo and an address were passed, the address's area text set below
		// replaces this one.
		if(fromActivity == 1) {
			tv_add_area.setText(areaInfo.getCity_name() + " " + areaInfo.getArea_name());
		}
		if(addressOrg != null) {
			edt_name.setText(addressOrg.getUser_info().getAddress_user_name());
			edt_detail.setText(addressOrg.getUser_info().getAddress_user_address());
			edt_phone.setText(addressOrg.getUser_info().getAddress_user_phone());
			tv_add_area.setText(addressOrg.getCity_name() + " " + addressOrg.getArea_name());
			cityId = addressOrg.getCity_id();
			cityName = addressOrg.getCity_name();
			areaId = addressOrg.getArea_id();
			areaName = addressOrg.getArea_name();
			// Any value other than "male", including null, selects the second option.
			sexs = addressOrg.getUser_info().getSex();
			if("male".equals(sexs)) {
				sex = 0;
			} else {
				sex = 1;
			}
		}
	}

	/**
	 * 完成按钮事件，提交数据至服务器
	 * @param v
	 */
	public void submit(View v) {
		// checkData also fills name, phone and detail, which setPostData and setSuccess read.
		if(checkData() == true) {
			// A new dialog each submit; the network callback dismisses it whatever the outcome.
			wd = new WaitingDialog(this);
			wd.show();
			RequestVo reqVo = setPostData(fromActivity);
			getNetData(reqVo);
		}
	}

	/**
	 * 设置城市
	 * @param view
	 */
	public void chooseArea(View view) {
		if(fromActivity == 1) {
			ToastUtil.show(getApplicationContext(), "选择菜品后不可更换区域~");
		} else {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), AddAddressAreaActivity.class);
			// Request code 1 is the case onActivityResult handles.
			startActivityForResult(i, 1);
		}
		
	}

	/**
	 * 网络请求
	 * @param reqVo
	 */
	protected void getNetData(RequestVo reqVo) {
		getDataFromServer(1, reqVo, new DataCallback<EditAddress>() {
			@Override
			public void processData(EditAddress editAddress, boolean paramBoolean) {
				wd.dismiss();
				if(paramBoolean == false) {
					ToastUtil.show(getApplicationContext(), "网络错误，请从新操作~");
				} else {
					// A result of "1" means success; any other result shows the server's message
					// and keeps the form open.
					if(editAddress.getResult().equals("1")) {
						setSuccess(editAddress.getAddrid());
					} else {
						ToastUtil.show(getApplicationContext(), editAddress.getMsg());
					}
				}
				
			}
		});
	}

	/**
	 * 数据处理成功则执行此方法
	 * @param addid 收货地址ID
	 */
	private void setSuccess(String addid) {
		// Only the fromActivity 1 caller receives the saved address. Its area comes from areaInfo,
		// its person data from the just-validated fields, and the id from the server. Other
		// callers get no result data.
		if(fromActivity == 1) {
			// 直接把Address对象返回
			Address address = new Address();
			address.setId(addid);
			address.setArea_id(areaInfo.getArea_id());
			address.setArea_name(areaInfo.getArea_name());
			address.setCity_id(areaInfo.getCity_id());
			address.setCity_name(areaInfo.getCity_name());
			Address.UserInfo userInfo = address.new UserInfo();
			userInfo.setAddress_user_address(detail);
			userInfo.setAddress_user_name(name);
			userInfo.setAddress_user_phone(phone);
			userInfo.setSex(sexs);
			address.setUser_info(userInfo);
			Intent i = new Intent();
			i.putExtra("address", address);
			// Passed back under "opera" with value 1 next to the address.
			i.putExtra("opera", 1);
			setResult(RESULT_OK, i);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * 设置提交数据
	 * @param fromActivity 判断来源页面
	 * @return
	 */
	private RequestVo setPostData(int fromActivity) {
		RequestVo reqVo = new RequestVo();
		HashMap<String, String> hm = new HashMap<String, String>();
		// Builds the JSON text by concatenation, with each value placed between quotes as it
		// stands. For example, name "Li" and sex "male" yield
		// ...,"address_user_name":"Li","sex":"male",... The whole string is URL-encoded and sent
		// as the "info" parameter.
		String info = "{";
		if (fromActivity == 1) {
			info += "\"city_id\":\"" + areaInfo.getCity_id();
			info += "\",\"area_id\":\"" + areaInfo.getArea_id();
			info += "\",\"address_user_name\":\"" + name;
			info += "\",\"sex\":\"" + sexs;
			info += "\",\"address_user_phone\":\"" + phone;
			info += "\",\"address_user_address\":\"" + detail + "\"}";
		} else {
			info += "\"city_id\":\"" + cityId;
			info += "\",\"area_id\":\"" + areaId;
			info += "\",\"address_user_name\":\"" + name;
			info += "\",\"sex\":\"" + sexs;
			info += "\",\"address_user_phone\":\"" + phone;
			info += "\",\"address_user_address\":\"" + detail + "\"}";
		}
		Log.e("address", info);
		hm.put("info", URLEncoder.encode(info));
		// "addrid" is sent only when an existing address is being edited.
		if(addressOrg != null) {
			hm.put("addrid", addressOrg.getId());
		}
		hm.put("userid", userId);
		reqVo.reqMap = hm;
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.editAdd;
		// The parser's EditAddress result is what the getNetData callback receives.
		reqVo.parserJson = new EditAddressParse();
		return reqVo;
	}

	/**
	 * 获取用户输入的信息
	 * @return
	 */
	private boolean checkData() {
		// Checks run in a fixed order: name, phone presence, phone format, area (skipped when
		// fromActivity is 1), then detail. Only the first failure is shown. Empty name, phone or
		// detail fall through to the final return false.
		name = edt_name.getText().toString().trim();
		if (name == null || "".equals(name)) {
			ToastUtil.show(getApplicationContext(), "请输入姓名");
		} else {
			phone = edt_phone.getText().toString().trim();
			if (phone == null || "".equals(phone)) {
				ToastUtil.show(getApplicationContext(), "请输入手机号");
			} else {
				if(CommonUtil.isValidMobiNumber(phone) == false) {
					ToastUtil.show(this, "您输入的手机号码格式不正确！");
					return false;
				} else {
					if(fromActivity != 1) {
						if(areaId == null || "".equals(areaId)) {
							ToastUtil.show(getApplicationContext(), "请选择区域");
							return false;
						}
						if(cityId == null || "".equals(cityId)) {
							ToastUtil.show(getApplicationContext(), "请选择区域");
							return false;
						}
					} 
					// Unlike name and phone, detail is not trimmed.
					detail = edt_detail.getText().toString();
					if (detail == null || "".equals(detail)) {
						ToastUtil.show(getApplicationContext(), "请输入详细地址");
					} else {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 页面右上角取消按钮
	 * @param v
	 */
	public void cancel(View v) {
		finish();
	}

	/**
	 * 设置性别：男
	 * @param v
	 */
	public void setMan(View v) {
		sex = 0;
		sexs = "male";
		setSexPoint();
	}

	/**
	 * 设置性别：女
	 * @param v
	 */
	public void setWoman(View v) {
		sex = 1;
		sexs = "female";
		setSexPoint();
	}

	/**
	 * 页面初始化
	 */
	private void init() {
		img_sex1 = (ImageView) findViewById(R.id.img_sex1);
		img_sex2 = (ImageView) findViewById(R.id.img_sex2);
		tv_add_area = (TextView) findViewById(R.id.tv_add_area);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_detail = (EditText) findViewById(R.id.edt_detail);
		tv_title = (TextView) findViewById(R.id.tv_add_title);
		// Name input is limited to 10 characters and detail to 50, each also passed through its
		// custom filter.
		edt_name.setFilters(new InputFilter[] { new InputFilters.NameFilter(getApplicationContext()), new InputFilter.LengthFilter(10) });
		edt_detail.setFilters(new InputFilter[] { new InputFilters.AddressFilter(getApplicationContext()), new InputFilter.LengthFilter(50) });
	}

	/**
	 * 添加收货地址过程中，如果是从地址列表页面过来，接收地址
	 */
	private void getIntents() {
		Intent i = getIntent();
		// Defaults to 0 when the extra is missing.
		fromActivity = i.getIntExtra("activity", 0);
		if(fromActivity == 1) {
			areaInfo = (AreaInfo) i.getSerializableExtra("areaInfo");
		} 
		// The presence of "address" alone switches the page to edit mode and later adds "addrid"
		// to the request.
		if(i.hasExtra("address")) {
			addressOrg = (Address) i.getSerializableExtra("address");
			tv_title.setText("编辑收货地址");
		}
	}

	/**
	 * 设置性别按钮点选
	 */
	private void setSexPoint() {
		// Both images are reset first, so exactly one is highlighted for sex 0 or 1. Any other
		// value leaves both unselected.
		img_sex1.setBackgroundResource(R.drawable.btn_choice_2);
		img_sex2.setBackgroundResource(R.drawable.btn_choice_2);
		switch (sex) {
		case 0:
			img_sex1.setBackgroundResource(R.drawable.btn_choice_1);
			break;
		case 1:
			img_sex2.setBackgroundResource(R.drawable.btn_choice_1);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch(requestCode) {
			case 1 :
				// A cancelled pick keeps the previously chosen city and area.
				if(resultCode == RESULT_OK) {
					cityName = intent.getStringExtra("cityName");
					cityId = intent.getStringExtra("cityId");
					areaName = intent.getStringExtra("areaName");
					areaId = intent.getStringExtra("areaId");
					tv_add_area.setText(cityName + " " + areaName);
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		Log.i("速购私厨", "NewAddressActivity");
		super.onResume();
		// StatService.onResume here is matched by StatService.onPause in onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.i("速购私厨", "NewAddressActivity");
		super.onPause();
		StatService.onPause(this);
	}

}
