/*
 * Shows a booking form for one service where the user picks a quantity, an address, a date and a
 * time slot, and then submits the order; if it succeeds, the payment screen opens. The service
 * arrives in the launching intent, either as a serialized object or as an id that is fetched from
 * the server. The UI handlers fill the shared fields service, address, count, chooseDate and
 * chooseTime, and submitOrder reads them. checkData must run before setPostData because it is what
 * copies the date and time out of the text views. The address comes back through onActivityResult
 * from the address screen.
 */
package com.brarorex.pf.fw.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.parse.main.ServicesParse;
import com.brarorex.pf.fw.model.parse.order.PostOrderResultParse;
import com.brarorex.pf.fw.model.vo.main.Service;
import com.brarorex.pf.fw.model.vo.main.Services;
import com.brarorex.pf.fw.model.vo.order.FwAddress;
import com.brarorex.pf.fw.model.vo.order.PostOrderResult;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.fw.view.DatePopupWindow;
import com.brarorex.pf.fw.view.TimePickDialog;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.app.InputFilters;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * 预约下单界面
 *
 */
public class ReleaseRecommendActivity extends BaseActivity {
	private WaitingDialog wd;// 加载对话框	
	private TextView tv_fw_title, tv_service_title,tv_shortdes,tv_price1, tv_price2, tv_count;// 标题，服务标题，简介，价格1，价格2，数量
	private TextView tv_address,tv_phone,tv_date,tv_time;//地址，电话，日期，时间
	private EditText  edt_other;//订单留言
	private ImageView img_service;// 服务图片
	private RelativeLayout rl_no_address, rl_choose_address;
	private String serviceId;
	private Service service;//服务项目
	/**
	 * Quantity starts at 1 and minusCount never lowers it below 1; the total price shown is this
	 * count times the unit price.
	 */
	private int count = 1;
	private InputMethodManager imm;
	/**
	 * Stays null until the address screen returns RESULT_OK, and checkData blocks submission while
	 * it is null.
	 */
	private FwAddress address;
	private DatePopupWindow datePopupWindow;
	private TimePickDialog timeDialog;
	/**
	 * chooseDate and chooseTime are set only inside checkData; the success callback reuses them
	 * for the payment intent, so they match what was posted.
	 */
	private String chooseDate,chooseTime,other;
	private final static int REQUEST_ADDRESS = 1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fw_activity_release_recommend);

		getIntents();
		wd = new WaitingDialog(this);
		//初始化输入法管理器
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		init();

		// A service passed in the intent is shown at once; otherwise it is fetched by serviceId
		// and the header stays empty until the response arrives.
		if (service != null) {
			setServiceData();
		} else {
			getServiceData();
		}
	}

	private void setServiceData() {
		// 显示服务图片
		FinalBitmap.create(this).display(img_service, service.getImage());
		tv_service_title.setText(service.getTitle());
		tv_shortdes.setText(service.getSdescription());
		// tv_price1 always shows the unit price; tv_price2 shows the total, which equals the unit
		// price while count is 1.
		tv_price1.setText("￥"+service.getPrice());
		//默认显示的价格是一份的价格
		tv_price2.setText("￥"+service.getPrice());
	}
	/**
	 * 获取服务数据
	 */
	private void getServiceData() {
		wd.show();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.services + "?serviceid="
				+ serviceId;
		reqVo.parserJson = new ServicesParse();
		getDataFromServer(0, reqVo, new DataCallback<Services>() {

			@Override
			public void processData(Services paramObject, boolean paramBoolean) {
				wd.dismiss();
				// A null result is treated as a network error; a non-null result with an empty
				// list leaves the header blank and shows no message.
				if(paramObject != null){
					if (paramObject.getData() != null
							&& paramObject.getData().size() > 0) {
						// Only the first service in the returned list is used.
						service = paramObject.getData().get(0);
						setServiceData();
					}
				}else{
					ToastUtil.show(getApplicationContext(), "网络错误，请稍后再试~");
				}
				
			}

		});

	}
	
	public void submitOrder(View v){
		if(checkData()){
			wd.show();
			RequestVo reqVo = setPostData();
			getDataFromServer(1, reqVo, new DataCallback<PostOrderResult>() {

				@Override
				public void processData(PostOrderResult paramObject,
						boolean paramBoolean) {
					wd.dismiss();
					if(paramObject != null){
						// Only the status "success" opens the payment screen; any other status
						// shows the server's status_info, and a null result shows nothing.
						if("success".equals(paramObject.getStatus())){
							Intent i = new Intent();
							i.putExtra("orderId", paramObject.getData().getOrderid());
							i.putExtra("price", paramObject.getData().getOrder_amount());
							i.putExtra("serviceName", service.getTitle());
							i.putExtra("phone", address.getPhone());
							i.putExtra("address", address.getCity_name()+" "+address.getAddress());
							i.putExtra("time", chooseDate+" "+chooseTime);
							i.setClass(ReleaseRecommendActivity.this, OrderPayActivity.class);
							startActivity(i);
						}else{
							ToastUtil.show(getApplicationContext(), paramObject.getStatus_info());
						}
					}
				}
				
			});
		}
		
	}
	/**
	 * The map holds the address, phone, date, time slot, service id, quantity and note;
	 * order_notes is always present, even when it is empty.
	 */
	private RequestVo setPostData() {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("district", address.getCity_name());
		hm.put("address", address.getAddress());
		hm.put("tel", address.getPhone());
		hm.put("service_date", chooseDate);
		hm.put("service_time", chooseTime);
		hm.put("serviceid", service.getServiceid());
		// The quantity is sent as a decimal string, so a count of 3 becomes "3".
		hm.put("num", count+"");
		// Trimming makes a note of only whitespace go out as an empty string.
		other = edt_other.getText().toString().trim();
		if(other != null && !"".equals(other)){
			hm.put("order_notes", other);
		}else{
			hm.put("order_notes", "");
		}
		
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.orders;
		reqVo.reqMap = hm;
		reqVo.parserJson = new PostOrderResultParse();
		return reqVo;
	}
	private boolean checkData() {
		boolean isTrue = false;
		// An empty stored user id means nobody is logged in; the login screen opens and false is
		// returned, so after logging in the user must tap submit again.
		if(MySharedPreferences.getString(this,MySharedPreferences.userId, "").equals("")){
			Intent i = new Intent();
			i.setClass(this, LoginActivity.class);
			startActivity(i);
		}else if(address == null){
			ToastUtil.show(this, "请选择地址");
		}else {
			// Checks run in this order: login, address, date, time. Only the first failure shows
			// its message, and true is returned only when all four pass.
			chooseDate = tv_date.getText().toString().trim();
			if(chooseDate != null && !"".equals(chooseDate)){
				chooseTime = tv_time.getText().toString().trim();
				if(chooseTime != null && !"".equals(chooseTime)){
					isTrue = true;
				}else{
					ToastUtil.show(this, "请选择服务时间段");
				}
			}else{
				ToastUtil.show(this, "请选择服务日期");
			}
			
		}
		return isTrue;
	}

	protected void getNetData() {

	}

	public void cancel(View v) {
		finish();
	}
	/**
	 * 选择日期
	 */
	public void chooseDate(View v){
		// The same dialog is reused; each tap toggles it between shown and dismissed.
		Dialog pop = datePopupWindow.getPopu();
		//关闭输入法键盘
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		if(pop.isShowing()){
			pop.dismiss();
		}else{
			pop.show();;
		}
	}
	/**
	 * 选择时间
	 */
	public void chooseTime(View v){
		// Does nothing until the service has loaded, because the slot list comes from it.
		if(service != null){
			String date = tv_date.getText().toString().trim();
			if(date != null && !"".equals(date)){
				// service_time is a comma-separated list, so "a,b,c" gives three slot options; the
				// dialog is rebuilt on every tap so it uses the currently chosen date.
				String[] times = service.getService_time().split(",");
				timeDialog = new TimePickDialog(this,tv_time,times,date);
				Dialog pop = timeDialog.getDialog();
				//关闭输入法键盘
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				if(pop.isShowing()){
					pop.dismiss();
				}else{
					pop.show();;
				}
			}else{
				ToastUtil.show(this, "请先选择服务日期");
			}
		}
	}
	private void init() {
		tv_fw_title = (TextView) findViewById(R.id.tv_fw_title);
		tv_fw_title.setText("预约下单");//设置标题
		img_service = (ImageView) findViewById(R.id.img_release);
		tv_service_title = (TextView) findViewById(R.id.fw_service_title);
		tv_shortdes = (TextView) findViewById(R.id.tv_shortdes);
		tv_price1 = (TextView) findViewById(R.id.fw_service_price);
		tv_price2 = (TextView) findViewById(R.id.tv_fw_price);
		tv_count = (TextView) findViewById(R.id.fw_count);
		rl_no_address = (RelativeLayout) findViewById(R.id.rl_no_address);
		rl_choose_address = (RelativeLayout) findViewById(R.id.rl_choose_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_date =(TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		edt_other = (EditText) findViewById(R.id.edt_other);
		//输入的文字数不能超过50
		edt_other.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The toast fires when the length reaches exactly 50, the LengthFilter limit
				// below, after which further input is rejected.
				if(s.length() == 50){
					ToastUtil.show(getApplicationContext(), "您已输入50个字");
				}
				
			}
		});
		edt_other.setFilters(new InputFilter[]{new InputFilters.NormalFilter(getApplicationContext()),
				new InputFilter.LengthFilter(50)});
		//初始化日期选择 控件
		datePopupWindow = new DatePopupWindow(this, tv_date,3);
	}

	private void getIntents() {
		Intent i = getIntent();
		// Both extras are optional; onCreate uses service if present and otherwise falls back to
		// serviceId.
		if (i.hasExtra("service")) {
			service = (Service) i.getSerializableExtra("service");
		}
		if (i.hasExtra("serviceId")) {
			serviceId = i.getStringExtra("serviceId");
		}
	}
	
	public void toDetail(View v){
		if(service != null){
			Intent i = new Intent();
			i.setClass(this, ServiceDetailActivity.class);
			// The detail screen gets only the service's content text.
			i.putExtra("content", service.getContent());
			startActivity(i);
		}
		
	}
	
	/**
	 * 选择地址
	 */
	public void toAddress(View v){
		Intent i = new Intent();
		i.setClass(this, OrderAddressActivity.class);
		// The result arrives in onActivityResult under REQUEST_ADDRESS.
		startActivityForResult(i, REQUEST_ADDRESS);
	}
	
	public void addCount(View v){
		if(service != null){
			// There is no upper limit on the quantity.
			count++;
			tv_count.setText(count+"");
			upDatePrice();
		}

	}

	private void upDatePrice() {
		//设计到精度丢失不能用float和double
		BigDecimal money = null;
		// The price string is parsed as a BigDecimal, so the multiplication is exact; new
		// BigDecimal throws NumberFormatException if the price is not numeric.
		money = new BigDecimal(service.getPrice());
		//计算总金额
		double res = money.multiply(new BigDecimal(count)).doubleValue();
		// The pattern always gives two decimals and at least one integer digit, so 5 is shown as
		// "5.00" and 0.5 as "0.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		tv_price2.setText("￥"+df.format(res));
	}

	public void minusCount(View v){
		if(service != null){
			// This guard is what keeps count at 1 or higher.
			if(count != 1){
				count--;
				tv_count.setText(count+"");
				upDatePrice();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled result leaves the previous address, or null, unchanged.
		if(requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK){
			address = (FwAddress) intent.getSerializableExtra("address");
			setAddressLayout();
		}
	}
	
	/**
	 * Exactly one of the two address layouts is visible: the placeholder when address is null,
	 * otherwise the filled one.
	 */
	private void setAddressLayout() {
		if(address == null){
			rl_no_address.setVisibility(View.VISIBLE);
			rl_choose_address.setVisibility(View.GONE);
		}else{
			rl_choose_address.setVisibility(View.VISIBLE);
			rl_no_address.setVisibility(View.GONE);
			tv_address.setText(address.getCity_name()+" "+address.getAddress());
			tv_phone.setText(address.getPhone());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu analytics onResume/onPause pair marks the period while this screen is visible.
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
