/*
 * Shows the user's saved addresses and, depending on the extras it was started with, lets the user
 * pick one to return to the caller, delete one, or add a new one. onCreate reads the extras and
 * decides the list scope, initView wires up the list and buttons, and every onResume fetches the
 * list from the server again into the shared list that the adapter displays. Tapping an item
 * either returns it through setResult or, when the name is too long, opens a dialog that leads to
 * the editor; a long press asks for confirmation and then deletes it. Leaving through the back
 * button or the back key first broadcasts "refreshAddress".
 */
package com.brarorex.pf.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.MeAddressAdapter;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.AddressListParser;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.CharacterUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Address;
import com.brarorex.pf.vo.AddressList;
import com.brarorex.pf.vo.Responses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MeAddressActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private ListView listview;
	/**
	 * Backing list for the adapter; it is only changed in place (cleared and refilled), so the
	 * adapter always refers to the same instance.
	 */
	private List<Address> list = new ArrayList<Address>();
	private MeAddressAdapter adapter;
	private TextView title;
	private RelativeLayout back;
	private LinearLayout addAddress;
	private Dialog dialog;
	/**
	 * flag turns on selection mode when it is not empty, jumpflag comes from the starting intent,
	 * and scope is the "0"/"1" value appended to the list request.
	 */
	private String flag,scope,jumpflag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_address);
		mContext = this;
		flag = getIntent().getStringExtra("flag");
		jumpflag =getIntent().getStringExtra("jumpflag");
		// jumpflag must be present in the intent here; "center" maps to scope "1", and anything
		// else maps to "0".
		if(jumpflag.equals("center")){
			scope = "1";
		}else{
		    scope = "0";
		}
		// The list itself is loaded in onResume, which runs after onCreate, so initView only has
		// to set up the views.
		initView();
	}

	private void initView() {

		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.we_address);
		addAddress = (LinearLayout) findViewById(R.id.addAddress);
		addAddress.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listView);
		// The adapter gets the same list instance that onResume later refills.
		adapter = new MeAddressAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Address address = (Address) parent.getItemAtPosition(position);
				// A selection only happens when flag was supplied; without it, a tap does nothing.
				if (address != null && !TextUtils.isEmpty(flag)) {
					String pickupAddress = address.getTown();
					// A null town is replaced by an empty string so the detail line built below
					// doesn't contain the text "null".
					if(pickupAddress == null){
						pickupAddress = "";
					}
					// Names whose CharacterUtils length is over 40 are not returned; the user is
					// sent to the fix dialog instead.
					if (CharacterUtils.length(address.getName()) > 40) {
						FixAddress(address);
					} else {
						Intent intent = new Intent(mContext,
								ConfirmOrderActivity.class);
						intent.putExtra("name", address.getName()); // 收货人
						intent.putExtra("phone", address.getMobilephone()); // 收货人电话
						// The detail string joins province, city, area and town with no separator,
						// e.g. "A", "B", "C" and a missing town give "ABC".
						intent.putExtra("detail",
								new StringBuilder().append(
										address.getProvince()).append(
										address.getCity()).append(
										address.getArea()).append(pickupAddress).toString());
						intent.putExtra("addressId", address.getId()); // 地址id
						// Result code 10 and these extras go back to the activity that started
						// this one for a result, and finish then closes the screen.
						setResult(10, intent);
						finish();
					}
				}
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				// Declared final so the dialog's button listener can read the address later.
				final Address address = (Address) parent.getItemAtPosition(position);
				if (address != null) {
					AlertDialog.Builder del = new AlertDialog.Builder(mContext);
					del.setTitle("删除地址");
					del.setMessage("您确定要删除此地址");
					del.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							RequestVo reqVo = new RequestVo();
							reqVo.requestUrl = "http://pf.mall.example/api/address/del";
							HashMap<String, String> hm = new HashMap<String, String>();
							hm.put("did", address.getId());
							reqVo.reqMap = hm;
							reqVo.parserJson = new FindPasswordParser();
							// The delete response is parsed by FindPasswordParser into a Responses
							// object.
							getDataFromServer(1, true, reqVo,  new DataCallback<Responses>() {

								@Override
								public void processData(Responses paramObject,
														boolean paramBoolean) {
									if (paramObject != null && paramObject.getResponse() != null) {
										ToastUtils.show(mContext, paramObject.getResponse());
										// Calling onResume directly runs the list request again so
										// the deleted address disappears; the message is shown
										// only when the server returned one.
										onResume();
									}
								}
							});
						}
					});
					del.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					del.show();
				}
				// Returning true consumes the long press, so a normal item click is not also
				// delivered.
				return true;
			}
		});

	}

	/**
	 * Builds a dialog whose single button opens EditorAddressActivity, prefilled with every field
	 * of the address, including the province, city, area and town ids.
	 */
	private void FixAddress(final Address address) {
		dialog = new Dialog(this, R.style.CustomDialog);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_address_error1, null);
		int swidth = view.getWidth();
		int sheight = view.getHeight();
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				swidth, sheight);
		// The width is set to 60% of the width read from the view above.
		lp.width = (int) (swidth * 0.6);
		lp.gravity = Gravity.CENTER_VERTICAL;
		view.setLayoutParams(lp);
		dialog.setContentView(view);
		Button know = (Button) view.findViewById(R.id.call);
		know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Intent intent = new Intent(mContext,
						EditorAddressActivity.class);
				intent.putExtra("shouhuoren", address.getName());
				intent.putExtra("shoujihao", address.getMobilephone());
				intent.putExtra("dizhi", address.getDetail());
				intent.putExtra("city", address.getCity());
				intent.putExtra("area", address.getArea());
				intent.putExtra("street", address.getArea());
				intent.putExtra("addressId", address.getId());
				intent.putExtra("province", address.getProvince());
				intent.putExtra("townStr",address.getTown());
				intent.putExtra("provinceid", address.getProvinceid());
				intent.putExtra("cityid", address.getCityid());
				intent.putExtra("areaid", address.getAreaid());
				intent.putExtra("townid",address.getTownid());
				// This is started without a result; when the user comes back, onResume reloads the
				// list and picks up any edit.
				startActivity(intent);
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RequestVo reqVo = new RequestVo();
		// The scope decided in onCreate is the only request parameter, passed in the query string;
		// the body map stays empty.
		reqVo.requestUrl = "http://pf.mall.example/api/newaddress/list?scope=" + scope;
		reqVo.parserJson = new AddressListParser();
		HashMap<String, String> hm = new HashMap<String, String>();
		reqVo.reqMap = hm;
		getDataFromServer(0, true, reqVo, new DataCallback<AddressList>() {

			@Override
			public void processData(AddressList paramObject,
									boolean paramBoolean) {
				// When the response or its list is null, the old contents stay on screen.
				if (paramObject != null
						&& paramObject.getAddresslist() != null) {
					list.clear();
					list.addAll(paramObject.getAddresslist());
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.back:
				// Other screens can listen for this action to refresh their own address data.
				intent = new Intent("refreshAddress");
				sendBroadcast(intent);
				Timer timer = new Timer();
				// finish runs 400 ms later on the Timer's thread, after the broadcast has been
				// sent.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						finish();
					}
				}, 400);
				break;
			case R.id.addAddress:
				// Adding an address requires a login; otherwise LoginActivity opens and this
				// screen stays where it is.
				if (NetUtil.isLogin(mContext)) {
					intent = new Intent(this, AddAddressActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the screen as usual, then the same refresh broadcast as the back button's
		// is sent, without the delay.
		super.onBackPressed();
		Intent intent = new Intent("refreshAddress");
		sendBroadcast(intent);
	}
}
