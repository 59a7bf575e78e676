/*
 * Shows the user's saved addresses and lets them be edited, deleted or added. addressList is the
 * one list object given to AddressEditAdapter. getNetData clears it, refills it from the server
 * and notifies the adapter. Because onResume calls getNetData, the list reloads on first display
 * and whenever the user returns from NewAddressActivity. Deleting asks for confirmation in a
 * DialogAsk, sends the delete request, and reloads the list on success.
 */
package com.brarorex.pf.fw.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.parse.PostBaseParse;
import com.brarorex.pf.fw.model.parse.order.FwAddressesParse;
import com.brarorex.pf.fw.model.vo.PostBase;
import com.brarorex.pf.fw.model.vo.order.FwAddress;
import com.brarorex.pf.fw.model.vo.order.FwAddresses;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.fw.ui.adapter.AddressEditAdapter;
import com.brarorex.pf.fw.view.DialogAsk;
import com.brarorex.pf.wm.overall.interfaces.AskListener;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListActivity extends BaseActivity {
	private ListView listview;
	private AddressEditAdapter adapter;
	/**
	 * The adapter receives this same object, so a refresh clears and refills it in place and then
	 * calls notifyDataSetChanged instead of assigning a new list.
	 */
	private List<FwAddress> addressList = new ArrayList<FwAddress>();
	private AddressEditAdapter.FwAddressListener listener;
	/**
	 * Holds the most recently shown confirmation dialog so that confirm() can dismiss it.
	 */
	private DialogAsk dialog;
	private WaitingDialog wd;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fw_activity_address);
		getIntents();
		
		wd = new WaitingDialog(this);
		// init must run before initListView, because initListView sets the adapter on the listview
		// that init looks up.
		init();
		initListView();
	}

	private void getNetData() {
		wd.show();
		// Clearing before the request means a failed, empty or error response leaves the list
		// empty rather than showing stale rows.
		addressList.clear();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.userAddress;
		reqVo.parserJson = new FwAddressesParse();

		getDataFromServer(0, reqVo,
				new DataCallback<FwAddresses>() {

					@Override
					public void processData(FwAddresses paramObject, boolean paramBoolean) {
						wd.dismiss();
						if (paramObject != null) {
							if ("success".equals(paramObject.getStatus())) {
								if (paramObject.getData() != null
										&& paramObject.getData().size() > 0) {
									addressList.addAll(paramObject.getData());
								} else {
									ToastUtil.show(getApplicationContext(), "暂无地址");
								}
							} else {
								ToastUtil.show(getApplicationContext(), paramObject.getStatus_info());
							}
						}
						// Runs even when the response is null, so the cleared list is always
						// redrawn.
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		listener = new AddressEditAdapter.FwAddressListener() {
			@Override
			public void edit(FwAddress address) {
				Intent i = new Intent();
				i.setClass(getApplicationContext(), NewAddressActivity.class);
				// The "address" extra is what NewAddressActivity checks to open in edit mode with
				// this address's fields.
				i.putExtra("address", address);
				startActivity(i);
			}

			@Override
			public void delete(final FwAddress address) {
				AskListener askListener = new AskListener() {
					@Override
					public void confirm() {
						// The request starts first and the dialog is then dismissed; cancel has an
						// empty body.
						deleteAddress(address);
						dialog.dismiss();
					}
					@Override
					public void cancel() {
					}
				};
				// A new dialog is built for each delete, bound to the address of the row that was
				// tapped.
				dialog = new DialogAsk(AddressListActivity.this, askListener);
				dialog.setBtnText("取消", "删除");
				dialog.setTitleText("确认删除该地址吗？");
				dialog.show();
			}
		};
		adapter = new AddressEditAdapter(this, addressList, listener);
		listview.setAdapter(adapter);
	}

	private void deleteAddress(FwAddress address) {
		wd.show();
		RequestVo reqVo = new RequestVo();
		// The delete uses the same userAddress path, with the address id added as a query
		// parameter.
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.userAddress + "?id="
				+ address.getId();
		reqVo.parserJson = new PostBaseParse();

		getDataFromServer(3, reqVo,
				new DataCallback<PostBase>() {
					@Override
					public void processData(PostBase paramObject, boolean paramBoolean) {
						wd.dismiss();
						if (paramObject != null) {
							if ("success".equals(paramObject.getStatus())) {
								// On success the whole list is fetched again, which shows the
								// waiting dialog a second time.
								getNetData();
								ToastUtil.show(getApplicationContext(), "删除成功");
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
		// onCreate does not load data; this call performs the first load and every later refresh.
		getNetData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Takes a View so it can act as a click handler; it only closes the page.
	 */
	public void cancel(View v) {
		finish();
	}
	
	/**
	 * With no "address" extra, NewAddressActivity opens in create mode. It is started without a
	 * request code, so the refresh relies on onResume.
	 */
	public void toNewAdd(View v) {
		Intent i = new Intent();
		i.setClass(this, NewAddressActivity.class);
		startActivity(i);
	}
	
	private void init() {
		title = (TextView) findViewById(R.id.tv_fw_title);
		title.setText("我的地址");
		
		listview = (ListView) findViewById(R.id.lv_address);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		StatService.onPause(this);
	}

	private void getIntents(){
	}
	
}
