/*
 * Edits an existing delivery address. The screen is prefilled from intent extras, and the user
 * changes the recipient, phone and detail text and picks a region chain of province, city,
 * district and an optional town. Region lists come from the server one level at a time. Each
 * region tap sets currentIndex and requests the children of the id stored for the level above. The
 * shared list dialog's click handler then writes the chosen id and name back and blanks the names
 * of the levels below it. On confirm the inputs are checked in a fixed order, and the lowest
 * selected region id is posted with the other values.
 */
package com.brarorex.pf.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.AddressListParser;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.CharacterUtils;
import com.brarorex.pf.util.CommonUtil;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Address;
import com.brarorex.pf.vo.AddressList;
import com.brarorex.pf.vo.Responses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EditorAddressActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Values read from the launching intent in onCreate. init copies the region names into the
	 * text views and the region ids into provinceId, cityId, areaId and streetId.
	 */
	private String shouhuoren, shoujihao, dizhi, addressId, cityStr, areaStr,
			townStr, streetStr, provinceid, cityid, areaid, townid, proStr;
	private RelativeLayout back;
	private Button sure;
	private TextView title;
	private Context mContext;
	private TextView province, city, country, street;
	private EditText consigner, phoneNo, address;
	private LinearLayout fourth;
	/**
	 * Each level has its own list, which is cleared and refilled by its fetch method. The dialog
	 * adapter shows that same list object.
	 */
	private List<Address> provinces = new ArrayList<Address>();
	private List<Address> cityies = new ArrayList<Address>();
	private List<Address> areas = new ArrayList<Address>();
	private List<Address> streets = new ArrayList<Address>();
	private String parentId = "1602";
	/**
	 * These are the current region ids. streetId is the value sent as "area" on save: it holds the
	 * town id, or the district id when the district has no towns.
	 */
	private String provinceId = "", cityId = "", areaId = "", streetId = "";
	private AddressAdapter adapter;
	/**
	 * areaPosition starts at -1 so that no district row is checked until one is picked. id is the
	 * parent id used to fetch the top-level (province) list.
	 */
	private int areaPosition = -1, id = 1602;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private View addressView;
	private ListView listview;
	/**
	 * These are the checked rows for each level's dialog. As int fields they start at 0, so the
	 * first province, city and town rows show as checked until a choice is made. currentIndex
	 * tells the dialog click handler which level (0 to 3) is being chosen.
	 */
	private int cityPosition, provincePosition, streetPosition, currentIndex;
	/**
	 * All four start true and are only ever set to true again in the selection handler.
	 */
	private boolean sheng = true, shi = true, qu = true, jd = true;
	private Dialog newdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_address);
		mContext = this;
		// Any missing extra stays null. The null checks in init only guard the three text fields,
		// not the region fields.
		if (getIntent() != null) {
			shouhuoren = getIntent().getStringExtra("shouhuoren");
			shoujihao = getIntent().getStringExtra("shoujihao");
			dizhi = getIntent().getStringExtra("dizhi");
			addressId = getIntent().getStringExtra("addressId");
			cityStr = getIntent().getStringExtra("city");
			areaStr = getIntent().getStringExtra("area");
			townStr = getIntent().getStringExtra("townStr");
			streetStr = getIntent().getStringExtra("street");
			provinceid = getIntent().getStringExtra("provinceid");
			cityid = getIntent().getStringExtra("cityid");
			areaid = getIntent().getStringExtra("areaid");
			townid = getIntent().getStringExtra("townid");
			proStr = getIntent().getStringExtra("province");
		}
		init();
	}

	private void init() {
		fourth = (LinearLayout) this.findViewById(R.id.fourth);
		back = (RelativeLayout) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.title);
		title.setText(R.string.edit_address);

		sure = (Button) this.findViewById(R.id.sure);
		sure.setOnClickListener(this);

		province = (TextView) this.findViewById(R.id.province);
		province.setOnClickListener(this);
		city = (TextView) this.findViewById(R.id.city);
		city.setOnClickListener(this);
		country = (TextView) this.findViewById(R.id.country);
		country.setOnClickListener(this);
		consigner = (EditText) this.findViewById(R.id.consigner);
		phoneNo = (EditText) this.findViewById(R.id.phoneNo);
		/**增加详细地址中的表情过滤**/
		address = (EditText) this.findViewById(R.id.address);
		// After every edit, the detail-address text is run through stringFilter.
		address.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged( CharSequence s, int start, int before,
                    int count )
            {
                String editable = address.getText().toString();
                String str = stringFilter(editable.toString());
                // setText only runs when the filter changed something. setText fires this watcher
                // again, but the second pass finds nothing to strip, so the loop stops after one
                // extra call.
                if ( !editable.equals(str) )
                {
                	address.setText(str);
                }
                // The cursor is moved to the end because replacing the text would otherwise reset
                // it.
                address.setSelection(address.length());
            }
            
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count,
                    int after )
            {
            }
            
            @Override
            public void afterTextChanged( Editable s )
            {
            }
        });
		if (shouhuoren != null) {
			consigner.setText(shouhuoren);
		}
		if (shoujihao != null) {
			phoneNo.setText(shoujihao);
		}
		if (dizhi != null) {
			address.setText(dizhi);
		}
		street = (TextView) this.findViewById(R.id.street);
		street.setOnClickListener(this);
		// This shows the stored region chain as it is, without fetching any lists. The lists are
		// loaded only when a region field is tapped.
		province.setText(proStr);
		provinceId = provinceid;
		city.setText(cityStr);
		cityId = cityid;
		country.setText(areaStr);
		areaId = areaid;
		// townid must be present in the intent, or equals throws. A value of "0" means the saved
		// address has no town level, so the district id is what gets posted and the town row is
		// hidden.
		if (townid.equals("0")) {
			streetId = areaid;
			fourth.setVisibility(View.GONE);
		} else {
			street.setText(townStr);
			streetId = townid;
		}
	}
    /**
     * This removes every run of characters that are not ASCII letters, digits or CJK ideographs in
     * U+4E00–U+9FA5. Spaces and punctuation are removed too: for example, "Room 5-B" becomes
     * "Room5B".
     */
    public  String stringFilter(String str)throws PatternSyntaxException {
        //清除掉所有特殊字符
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m=p.matcher(str);
        // matches() is true only when the whole string is made of characters outside the allowed
        // set.
        if(m.matches()){
        	return str;
        }else{
            return m.replaceAll("");
        }
    } 
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.province:
			// currentIndex is set before the request starts. The dialog that opens when the list
			// arrives reads it to decide which level a tap updates.
			currentIndex = 0;
			getAddShengList();
			break;
		case R.id.city:
			currentIndex = 1;
			if (shi) {
				getAddShiList(provinceId);
			} else {
				shi = false;
				qu = false;
				jd = false;
				ToastUtils.show(mContext, "请先选择省");
			}
			break;
		case R.id.country:
			currentIndex = 2;
			if (qu) {
				getAddQuList(cityId);
			} else {
				qu = false;
				jd = false;
				ToastUtils.show(mContext, "请先选择市");
			}
			break;
		case R.id.street:
			currentIndex = 3;
			if (jd) {
				getAddJDListNew(areaId);
			} else {
				jd = false;
				ToastUtils.show(mContext, "请先选择区");
			}
			break;
		case R.id.sure:
			// The checks run in order, and only the first failing one shows a message. The request
			// is sent only when every check passes.
			String consignerStr = consigner.getText().toString().trim(), phoneNoStr = phoneNo
					.getText().toString().trim(), addressStr = address.getText()
					.toString().trim();
			if (consignerStr.length() == 0) {
				ToastUtils.show(mContext, "您还没有填写收货人！");
			} else if(CharacterUtils.length(consignerStr)> 40){
				FixAddress();
			} else if (phoneNoStr.length() == 0) {
				ToastUtils.show(mContext, "您还没有填写手机号！");
			} else if (!CommonUtil.isValidMobiNumber(phoneNoStr)) {
				ToastUtils.show(mContext, "请输入正确的手机号码！");
			} else if (TextUtils.isEmpty(provinceId)) {
				ToastUtils.show(mContext, "请选择省份！");
			} else if (TextUtils.isEmpty(city.getText())) {
				ToastUtils.show(mContext, "请选择城市！");
			} else if (TextUtils.isEmpty(country.getText())) {
				ToastUtils.show(mContext, "请选择省/区！");
			} else if (fourth.getVisibility() == View.VISIBLE
					&& TextUtils.isEmpty(street.getText())) {
				ToastUtils.show(mContext, "请选择城镇！");
			} else if (addressStr.length() == 0) {
				ToastUtils.show(mContext, "您还没有填写详细地址！");
			}else if (addressStr.length() < 2) {
				ToastUtils.show(mContext, "详细地址不能少于两个字符！");
			}else if (addressStr.length() > 120) {
				ToastUtils.show(mContext, "详细地址最多可输入120个字符！");
			} else {
				RequestVo reqVo = new RequestVo();
				reqVo.requestUrl = "https://api.store.example/api/address/update";
				reqVo.parserJson = new FindPasswordParser();
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("did", addressId);
				hm.put("recipients", consignerStr);
				hm.put("phone", phoneNoStr);
				// The server receives only the lowest region id. The province, city and district
				// ids are not sent.
				hm.put("area", streetId);
				hm.put("address", addressStr);
				reqVo.reqMap = hm;
				getDataFromServer(1, true, reqVo,
						new DataCallback<Responses>() {

							@Override
							public void processData(Responses data, boolean falg) {
								// The screen closes only when the parsed response carries a
								// message. Otherwise it stays open with the user's input intact.
								if (null != data && null != data.getResponse()) {
									ToastUtils.show(mContext, data.getResponse());
									finish();
								}
							}
						});
			}
			break;
		}
	}

	/**
	 * 得到新的省列表
	 */
	public void getAddShengList() {
		RequestVo reqVo = new RequestVo();
		// The province list is fetched by the fixed parent id. Every level uses the same list
		// endpoint with a different parent id.
		reqVo.requestUrl = "https://api.store.example/api/newaddresstwo/list?id=" + id;
		reqVo.parserJson = new AddressListParser();
		HashMap<String, String> hm = new HashMap<String, String>();
		reqVo.reqMap = hm;
		getDataFromServer(0, true, reqVo,
				new DataCallback<AddressList>() {

					@Override
					public void processData(AddressList result, boolean falg) {
						// If the result or its list is null, nothing happens and no dialog opens.
						if (null != result && null != result.getAddresslists()) {
							provinces.clear();
							provinces.addAll(result.getAddresslists());
							ShowAlertDialog("请选择省", provinces, provincePosition);
						}
					}
				});
	}

	/**
	 * 新的市的列表
	 * 
	 * @param id 省的id
	 */
	public void getAddShiList(String id) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "https://api.store.example/api/newaddresstwo/list?id=" + id;
		reqVo.parserJson = new AddressListParser();
		HashMap<String, String> hm = new HashMap<String, String>();
		reqVo.reqMap = hm;
		getDataFromServer(0, true, reqVo,
				new DataCallback<AddressList>() {

					@Override
					public void processData(AddressList result, boolean falg) {
						if (null != result && null != result.getAddresslists()) {
							cityies.clear();
							cityies.addAll(result.getAddresslists());
							ShowAlertDialog("请选择城市", cityies, cityPosition);
						}
					}
				});
	}

	/**
	 * 新的区列表
	 * 
	 * @param id 市的id
	 */
	public void getAddQuList(String id) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "https://api.store.example/api/newaddresstwo/list?id=" + id;
		reqVo.parserJson = new AddressListParser();
		HashMap<String, String> hm = new HashMap<String, String>();
		reqVo.reqMap = hm;
		getDataFromServer(0, true, reqVo,
				new DataCallback<AddressList>() {

					@Override
					public void processData(AddressList result, boolean falg) {
						if (null != result && null != result.getAddresslists()) {
							areas.clear();
							areas.addAll(result.getAddresslists());
							ShowAlertDialog("请选择地区", areas, areaPosition);
						}
					}
				});
	}

	/**
	 * 新的街道列表，只更新街道栏的显示
	 * 
	 * @param id 区的id
	 */
	public void getAddJDList(String id) {
		RequestVo reqVo = new RequestVo();
		// This is the silent variant called after a district is picked. It decides whether the
		// town row is shown but opens no dialog.
		reqVo.requestUrl = "https://api.store.example/api/newaddresstwo/list?id=" + id;
		reqVo.parserJson = new AddressListParser();
		HashMap<String, String> hm = new HashMap<String, String>();
		reqVo.reqMap = hm;
		getDataFromServer(0, true, reqVo,
				new DataCallback<AddressList>() {

					@Override
					public void processData(AddressList result, boolean falg) {
						if (null != result && null != result.getAddresslists()) {
							streets.clear();
							streets.addAll(result.getAddresslists());

							// An empty town list means the district is the lowest level. The town
							// row is hidden, and streetId falls back to the district id so that
							// the save still sends a valid region.
							if (streets.size() > 0) {
								fourth.setVisibility(View.VISIBLE);
							} else {
								fourth.setVisibility(View.GONE);
								street.setText("");
								streetId = areaId;
							}

						} else {
							// A failed or empty response is treated the same as a district without
							// towns.
							fourth.setVisibility(View.GONE);
							street.setText("");
							streetId = areaId;
						}
					}
				});
	}
	/**
	 * 新的街道列表，并弹出选择框
	 * 
	 * @param id 区的id
	 */
	public void getAddJDListNew(String id) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "https://api.store.example/api/newaddresstwo/list?id=" + id;
		reqVo.parserJson = new AddressListParser();
		HashMap<String, String> hm = new HashMap<String, String>();
		reqVo.reqMap = hm;
		getDataFromServer(0, true, reqVo,
				new DataCallback<AddressList>() {

					@Override
					public void processData(AddressList result, boolean falg) {
						if (null != result && null != result.getAddresslists()) {
							streets.clear();
							streets.addAll(result.getAddresslists());

							if (streets.size() > 0) {
								fourth.setVisibility(View.VISIBLE);
								 // The dialog is shown only when towns exist. Otherwise this tap
								 // just hides the row.
								 ShowAlertDialog("请选择城镇", streets, streetPosition);
							} else {
								fourth.setVisibility(View.GONE);
								street.setText("");
								streetId = areaId;
							}

						} else {
							fourth.setVisibility(View.GONE);
							street.setText("");
							streetId = areaId;
						}
					}
				});
	}

	class AddressAdapter extends BaseAdapter {

		/**
		 * temp is the caller's level list, not a copy. position is the index of the row whose
		 * radio button is checked.
		 */
		private List<Address> temp;
		private int position = 0;

		public void setPosition(int position) {
			this.position = position;
		}

		public AddressAdapter(List<Address> temp, int position) {
			this.temp = temp;
			this.position = position;
		}

		@Override
		public int getCount() {
			// This returns temp.size().
			return temp.size() > 0 ? temp.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return temp.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused. The holder kept in the row's tag spares a findViewById call on
			// every bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.address_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.radioBtn = (RadioButton) convertView
						.findViewById(R.id.radiobtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(temp.get(position).getName());
			// Only the row at the stored position is checked. A recycled row has to be explicitly
			// unchecked, or it would keep its old state.
			if (this.position == position) {
				holder.radioBtn.setChecked(true);
			} else {
				holder.radioBtn.setChecked(false);
			}
			return convertView;
		}

		class ViewHolder {
			TextView name;
			RadioButton radioBtn;
		}
	}
	
    /**
     * Each call inflates a new view, adapter and dialog and overwrites the shared fields. The
     * click handler below works on whichever dialog was built last.
     */
    private void ShowAlertDialog(String title, List<Address> list, int position) {
		addressView = LayoutInflater.from(mContext).inflate(
				R.layout.address, null);
		listview = (ListView) addressView.findViewById(R.id.listview);
		adapter = new AddressAdapter(list, position);
		listview.setAdapter(adapter);
		builder = new AlertDialog.Builder(mContext);
		dialog = builder.create();
		dialog.setView(addressView, 0, 0, 0, 0);
		dialog.setTitle(title);
		dialog.show();
		// Which ids and labels are updated depends on currentIndex, which was set by the tap that
		// triggered the fetch.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Address address = (Address) parent.getItemAtPosition(position);
				switch (currentIndex) {
				case 0:
					// A new province invalidates everything below it. The city, district and town
					// names are blanked and their ids set to "0", which is why the confirm checks
					// look at the displayed text.
					provinceId = address.getId();
					adapter.setPosition(position);
					adapter.notifyDataSetChanged();
                    provincePosition=position;
                    shi=true;
					province.setText(address.getName());
                    city.setText("");
                    cityId="0";
                    country.setText("");
                    areaId="0";
                    street.setText("");
                    streetId="0";
					break;
				case 1:
                    // Picking a city blanks the district and town. areaId is set to the city id,
                    // so until a district is chosen, a town tap fetches the city's children.
                    country.setText("");
                    street.setText("");
                    streetId="0";
					cityId = address.getId();
                    areaId=cityId;
                    qu=true;
					adapter.setPosition(position);
					adapter.notifyDataSetChanged();
					cityPosition = position;
					city.setText(address.getName());
					break;
				case 2:
                    street.setText("");
                    streetId="0";
					areaId = address.getId();
					// The new district's towns are fetched at once so that the town row's
					// visibility and streetId match the district before the user confirms.
					getAddJDList(areaId);
                    jd=true;
					adapter.setPosition(position);
					adapter.notifyDataSetChanged();
					areaPosition = position;
					country.setText(address.getName());
					break;
				case 3:
					adapter.setPosition(position);
					adapter.notifyDataSetChanged();
					streetPosition = position;
					// A town choice changes only streetId. The higher levels keep their values.
					streetId = address.getId();
					street.setText(address.getName());
					break;
				}
				// The dialog closes after every pick, whatever the level.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}
    private void FixAddress() {
		// This builds a small custom-styled notice for an over-long recipient name. Its single
		// button only dismisses it and leaves the form as it was.
		newdialog = new Dialog(this, R.style.CustomDialog);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_address_error2, null);
		int swidth = view.getWidth();
		int sheight = view.getHeight();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swidth, sheight);
		lp.width = (int) (swidth * 0.6);
		lp.gravity = Gravity.CENTER_VERTICAL;
		view.setLayoutParams(lp);
		newdialog.setContentView(view);
		Button know = (Button) view.findViewById(R.id.call);

		know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newdialog != null) {
					newdialog.dismiss();
				}
			}
		});
		newdialog.show();
	}
}
