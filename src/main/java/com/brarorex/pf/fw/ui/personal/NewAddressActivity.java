/*
 * Creates or edits a delivery address. Edit mode is chosen when the launching intent carries an
 * "address" extra, and in that mode the existing city name, address and phone fill the form.
 * submit checks the fields in order and calls postAddressData. postAddressData sends address,
 * phone and city_id to newAddress or editAddress, depending on whether editingAddress is set. The
 * result is preset to RESULT_CANCELED and changes to RESULT_OK only when the server reports
 * success, just before the activity finishes. cityId is set only from the address being edited or
 * from the district dialog.
 */
package com.brarorex.pf.fw.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.parse.PostBaseParse;
import com.brarorex.pf.fw.model.vo.PostBase;
import com.brarorex.pf.fw.model.vo.order.FwAddress;
import com.brarorex.pf.fw.model.vo.personal.District;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.fw.view.DistrictDialog;
import com.brarorex.pf.wm.overall.app.InputFilters;
import com.brarorex.pf.wm.overall.util.CommonUtil;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新增、编辑收货地址页面
 */
public class NewAddressActivity extends BaseActivity {
	/**
	 * district, address and phone hold the trimmed values that submit reads just before posting;
	 * cityId is the value sent as city_id.
	 */
	private String district, address, phone, cityId;
	private TextView title;
	private TextView right_btn;
	private TextView tv_district;
	private EditText tv_address, tv_phone;
	private FwAddress editingAddress;
	private WaitingDialog wd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fw_new_address);
		// Must run before the editingAddress check below, because it is the only place that sets
		// editingAddress.
		getIntents();
		// Any exit before a successful save, including cancel, reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		wd = new WaitingDialog(this);
		init();
		
		if(editingAddress != null) {
			// Copying the existing city id means that saving an edit without reopening the
			// district dialog still sends the stored city.
			cityId = editingAddress.getCity_id();
			setAddData();
		}
	}

	/**
	 * 设置编辑数据
	 */
	private void setAddData() {
		tv_district.setText(editingAddress.getCity_name());
		tv_address.setText(editingAddress.getAddress());
		tv_phone.setText(editingAddress.getPhone());
	}
	
	/**
	 * 提交地址数据
	 */
	private void postAddressData() {
		// The waiting dialog shown here is dismissed in both server callbacks, whatever the
		// response.
		wd.show();
		if(editingAddress == null) {
			newAddress();
		} else {
			editAddress();
		}
	}

	private void editAddress() {
		RequestVo reqVo = new RequestVo();
		// Edit goes to the same userAddress path as create, with the address id added as a query
		// parameter.
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.userAddress + "?id=" + editingAddress.getId();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("address", address);
		hm.put("phone", phone);
		hm.put("city_id", cityId);
		reqVo.reqMap = hm;
		reqVo.parserJson = new PostBaseParse();

		getDataFromServer(1, reqVo,
				new DataCallback<PostBase>() {
					@Override
					public void processData(PostBase paramObject, boolean paramBoolean) {
						wd.dismiss();
						// A null response only dismisses the dialog; the page stays open with no
						// message.
						if (paramObject != null) {
							if ("success".equals(paramObject.getStatus())) {
								// RESULT_OK is set before finish so the caller receives it.
								setResult(RESULT_OK); // 数据改变了
								finish();
							} else {
								ToastUtil.show(getApplicationContext(), paramObject.getStatus_info());
							}
						}
					}
				});
	}

	private void newAddress() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.userAddress;
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("address", address);
		hm.put("phone", phone);
		hm.put("city_id", cityId);
		reqVo.reqMap = hm;
		reqVo.parserJson = new PostBaseParse();

		getDataFromServer(1, reqVo,
				new DataCallback<PostBase>() {
					@Override
					public void processData(PostBase paramObject, boolean paramBoolean) {
						wd.dismiss();
						if (paramObject != null) {
							if ("success".equals(paramObject.getStatus())) {
								setResult(RESULT_OK);
								finish();
							} else {
								ToastUtil.show(getApplicationContext(), paramObject.getStatus_info());
							}
						}
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		StatService.onResume(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void cancel(View v) {
		finish();
	}
	
	public void chooseDistrict(View v) {
		
		// The choices are built fresh on each open from two fixed entries, with ids "1" and "2".
		List<District> districtList = new ArrayList<District>();

		District d1 = new District();
		d1.setId("1");
		d1.setName("桥东区");
		District d2 = new District();
		d2.setId("2");
		d2.setName("桥西区");
		districtList.add(d1);
		districtList.add(d2);
		
		DistrictDialog.DistrictListener listener = new DistrictDialog.DistrictListener() {
			@Override
			public void onDistrictChoose(String districtName, String districtId) {
				tv_district.setText(districtName);
				// The name is only displayed; the id stored in cityId is what gets posted.
				cityId = districtId;
			}
		};
		
		DistrictDialog dialog = new DistrictDialog(this, districtList, listener);
		dialog.show();
	}
	
	public void submit(View v) {
		// Checks run in the order district, address, phone present, phone format. The first one
		// that fails shows its toast and returns without posting.
		district = tv_district.getText().toString().trim();
		if(district == null || "".equals(district)){
			ToastUtil.show(this, "请选择区域");
			return;
		}
		
		address = tv_address.getText().toString().trim();
		if(address == null || "".equals(address)) {
			ToastUtil.show(this, "请输入地址");
			return;
		}
		
		phone = tv_phone.getText().toString().trim();
		if(phone == null || "".equals(phone)) {
			ToastUtil.show(this, "请输入手机号");
			return;
		}
		// Format checking is delegated to CommonUtil.isValidMobiNumber; only numbers that pass
		// reach postAddressData.
		if(!CommonUtil.isValidMobiNumber(phone)) {
			ToastUtil.show(this, "您输入的手机号码格式不正确！");
			return;
		}
		
		postAddressData();
	}
	
	private void init() {
		title = (TextView) findViewById(R.id.tv_fw_title);
		title.setText("新增地址");
		right_btn = (TextView) findViewById(R.id.right_bnttext);
		right_btn.setText("完成");
		
		tv_district = (TextView) findViewById(R.id.tv_district);
		tv_address = (EditText) findViewById(R.id.edt_address);
		tv_phone = (EditText) findViewById(R.id.edt_phone);
		
		// 输入监听
		tv_address.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The length filter caps the text at 50 characters, so this fires whenever an edit
				// leaves exactly 50. For example, typing the 50th character shows the toast, and
				// deleting one and typing it again shows it again.
				if(s.length() == 50) {
					ToastUtil.show(getApplicationContext(), "您已输入50个字");
				}
			}
		});
		// AddressFilter comes first in the array, followed by the standard 50-character length
		// limit.
		InputFilter[] filters = {new InputFilters.AddressFilter(getApplicationContext()), new InputFilter.LengthFilter(50)};
		tv_address.setFilters(filters);
	}
	
	private void getIntents() {
		Intent i = getIntent();
		// The "address" key matches the extra that AddressListActivity sets for edits; without it
		// editingAddress stays null and the page creates a new address.
		if(i.hasExtra("address")) {
			editingAddress = (FwAddress) i.getSerializableExtra("address");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		StatService.onPause(this);
	}
	
}
