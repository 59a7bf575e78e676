/*
 * Collects a new delivery address through a four-level cascade of province, city, area and street
 * lists, then submits it. Each list comes from the same list endpoint, keyed by the ID chosen one
 * level up, and the province list is fetched from onCreate. Choosing an entry in the shared picker
 * dialog stores its ID, clears every lower level and fetches the next list. The flags shi, qu and
 * jd gate which level may be opened, and currentIndex tells the dialog listener which level it is
 * filling. The confirm button checks the form, then posts the recipient, phone, final area ID and
 * street address.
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

/**
 * 
 * 添加地址
 *
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout back;
	private TextView title;
	private Button sure;//确定
	private TextView province;//省级别
	private TextView city;//市级别
	private TextView country;//区级别
	private TextView street;//街道级别
	private EditText consigner;//收货人
	private EditText phoneNo;//手机号
	private EditText address;//详细地址
	private Context mContext;
	private ListView listview;//显示弹窗内容的ListView
	private AlertDialog.Builder builder;//对话框构造器
	private AddressAdapter adapter;
	private AlertDialog dialog;
	private View addressView;//地址弹窗布局
	/**
	 * The adapter keeps a reference to whichever of these lists it is given, not a copy, so
	 * clearing and refilling a list in a fetch callback changes what an open dialog reads.
	 */
	private List<Address> provinces = new ArrayList<Address>();//省级集合
	private List<Address> cityies = new ArrayList<Address>();//市级集合
	private List<Address> areas = new ArrayList<Address>();//区级集合
	private List<Address> streets = new ArrayList<Address>();//街道级集合
	/**
	 * An empty string means "not chosen yet"; submit tests these with TextUtils.isEmpty, and
	 * choosing a higher level resets all lower IDs to "".
	 */
	private String provinceId = "";//省级ID
	private String cityId = "";//市级ID
	private String areaId = "";//区级ID
	private String streetId = "";//街道级ID
	private LinearLayout fourth;//街道级布局
	/**
	 * 0 = province, 1 = city, 2 = area, 3 = street; set in onClick before the dialog opens and
	 * read by the item listener to decide which level a tap updates.
	 */
	private int currentIndex;//当前选中哪个选项
	/**
	 * Parent ID for the top-level request only; lower levels send the ID chosen one level above
	 * instead.
	 */
	private int id = 1602;//请求省级列表时传的ID
	/**
	 * Set to true only after the level above has been chosen in the dialog; onClick refuses to
	 * open a level whose flag is false.
	 */
	private boolean shi = false;//是否可选择市
	private boolean qu = false;//是否可选择区
	private boolean jd = false;//是否可选择街道
	/**
	 * Passed to the adapter as the checked row when a dialog reopens; lower positions are reset to
	 * 0 whenever a higher level changes.
	 */
	private int provincePosition;//选中省级位置
	private int cityPosition;//选中市级位置
	private int areaPosition;//选中区级位置
	private int streetPosition;//选中街道级位置
	private Dialog newdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		mContext = this;
		// initView also starts the province fetch, so the first list is requested as soon as the
		// screen is created.
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		fourth = (LinearLayout) findViewById(R.id.fourth);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.add_address);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		province = (TextView) findViewById(R.id.province);
		province.setOnClickListener(this);
		city = (TextView) findViewById(R.id.city);
		city.setOnClickListener(this);
		country = (TextView) findViewById(R.id.country);
		country.setOnClickListener(this);
		consigner = (EditText) findViewById(R.id.consigner);
		phoneNo = (EditText) findViewById(R.id.phoneNo);
		address = (EditText) findViewById(R.id.address);
		street = (TextView) findViewById(R.id.street);
		street.setOnClickListener(this);
		//设置详细地址输入变化监听器
		address.addTextChangedListener(new TextWatcher() {
		    @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {  
		        // Reads the field rather than s, filters it, and writes back only if something was
		        // removed; the rewrite fires this callback again, but the filtered text then
		        // equals itself, so the loop stops after one pass.
		        String editable = address.getText().toString();
		        String str = stringFilter(editable.toString());
		        if(!editable.equals(str)){
		        	address.setText(str);
		        }
		        // Moves the cursor to the end, because setText otherwise leaves it at the start
		        // after characters are stripped.
		        address.setSelection(address.length());
		    } 
		    @Override  
		    public void beforeTextChanged(CharSequence s, int start, int count,  int after) {  
		    }
		    @Override  
		    public void afterTextChanged(Editable s) {  
		    }  
		});  
		province.setText("请选择");
		city.setText("请选择");
		country.setText("请选择");	
		street.setText("请选择");
		getAddShengList();//获取省级信息
	}
	/**
	 * Removes every run of characters that are not ASCII letters, digits or CJK ideographs in
	 * U+4E00..U+9FA5; for example "ab 1-中#" becomes "ab1中". An empty string does not match the +
	 * pattern and comes back empty from replaceAll.
	 */
	public String stringFilter(String str)throws PatternSyntaxException{     
	    String   regEx  =  "[^a-zA-Z0-9\u4E00-\u9FA5]+";
	    Pattern p = Pattern.compile(regEx);     
	    Matcher m = p.matcher(str);    
	    if(m.matches()){
	    	return str;
	    }else{
	    	return   m.replaceAll("");   
	    }
	}  

	@Override
	public void onClick(View v) {
		// Level rows open the picker only when the level above has been chosen; otherwise a toast
		// names the level to pick first.
		switch(v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.province:
				currentIndex = 0;
				// If no province data has arrived yet, the fetch is requested again before the
				// dialog is shown with the current list.
				if(provinces.size() <= 0){
					getAddShengList();
				}
				ShowAlertDialog("请选择省", provinces, provincePosition);
				break;
			case R.id.city:
				currentIndex = 1;
				if(shi){
					if(cityies.size() <= 0){
						getAddShiList(provinceId);
					}
					ShowAlertDialog("请选择城市", cityies, cityPosition);
				}else{
					shi = false;
					qu = false;
					jd = false;
					ToastUtils.show(mContext, "请先选择省");
				}
				break;
			case R.id.country:
				currentIndex = 2;
				if(qu){
					if(areas.size() <= 0){
						getAddQuList(cityId);
					}
					ShowAlertDialog("请选择地区", areas, areaPosition);
				}else{
					qu = false;
					jd = false;
					ToastUtils.show(mContext, "请先选择市");
				}
				break;
			case R.id.street:
				currentIndex = 3;
				if(jd){
					ShowAlertDialog("请选择城镇", streets, streetPosition);
				}else{
					jd = false;
					ToastUtils.show(mContext, "请先选择区");
				}
				break;
			case R.id.sure:
				// Checks run in a fixed order and each returns on the first failure, so only one
				// message is shown per tap.
				String consignerStr = consigner.getText().toString().trim();
				String phoneNoStr = phoneNo.getText().toString().trim();
				String addressStr = address.getText().toString().trim();
				if(consignerStr.length() == 0){
					ToastUtils.show(mContext, "您还没有填写收货人！");
					return;
				}
				// Recipient length is measured with CharacterUtils.length rather than
				// String.length; anything above 40 opens the custom error dialog instead of a
				// toast.
				if(CharacterUtils.length(consignerStr) > 40){
					FixAddress();
					return;
				}
				if(phoneNoStr.length() == 0){
					ToastUtils.show(mContext, "您还没有填写手机号！");
					return;
				}
				if(!CommonUtil.isValidMobiNumber(phoneNoStr)){
					ToastUtils.show(mContext, "请输入正确的手机号码！");
					return;
				}
				if(TextUtils.isEmpty(provinceId)){
					ToastUtils.show(mContext, "请选择省份！");
					return;
				}
				if(TextUtils.isEmpty(cityId)){
					ToastUtils.show(mContext, "请选择城市！");
					return;
				}
				if(TextUtils.isEmpty(areaId)){
					ToastUtils.show(mContext, "请选择省/区！");
					return;
				}
				if(addressStr.length() == 0){
					ToastUtils.show(mContext, "您还没有填写详细地址！");
					return;
				}
				// These bounds count UTF-16 characters of the trimmed text: 2 to 120 inclusive are
				// accepted.
				if(addressStr.length() < 2){
					ToastUtils.show(mContext, "详细地址不能少于两个字符！");
					return;
				}
				if(addressStr.length() > 120){
					ToastUtils.show(mContext, "详细地址最多可输入120个字符");
					return;
				}
				// The street row is hidden when the chosen area returned no streets; the area ID
				// is then sent as the final area, otherwise a street must have been chosen.
				if(fourth.getVisibility() == View.GONE){
					streetId = areaId;
					addMed(consignerStr, phoneNoStr, addressStr);
				}else{
					if(TextUtils.isEmpty(streetId)){
						ToastUtils.show(mContext, "请选择城镇！");
						return;
					}
					addMed(consignerStr, phoneNoStr, addressStr);
				}
				break;
		}
		
	}
	
	//获取省
	public void getAddShengList(){
			// The result is delivered to processData; the province list is replaced only when a
			// non-null list arrives, so a failed or empty response leaves the earlier data in
			// place.
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://api.market.example/api/newaddresstwo/list?id="+id;
			reqVo.parserJson = new AddressListParser();
			HashMap<String, String> hm = new HashMap<String, String>();
			reqVo.reqMap = hm;

			getDataFromServer(0, true, reqVo,
					new DataCallback<AddressList>() {
						@Override
						public void processData(AddressList paramObject,
								boolean paramBoolean) {
							if (paramObject != null && paramObject.getAddresslists() != null) {
							   provinces.clear();
							   provinces.addAll(paramObject.getAddresslists());
							}
						}
			});
	}
	
	//获取市
	public void getAddShiList(String id){
			// Same request shape as the province fetch, with the chosen province ID as parent;
			// fills cityies for the city dialog.
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://api.market.example/api/newaddresstwo/list?id="+id;
			reqVo.parserJson = new AddressListParser();
			HashMap<String, String> hm = new HashMap<String, String>();
			reqVo.reqMap = hm;
			getDataFromServer(0, true, reqVo,
					new DataCallback<AddressList>() {
						@Override
						public void processData(AddressList paramObject,
								boolean paramBoolean) {
							if (paramObject != null && paramObject.getAddresslists() != null) {
								cityies.clear();
							    cityies.addAll(paramObject.getAddresslists());
							}
						}
			});
	}
	
	//获取区
	public void getAddQuList(String id){
			// Fetches areas under the chosen city ID and replaces areas only when a non-null list
			// is returned.
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://api.market.example/api/newaddresstwo/list?id="+id;
			reqVo.parserJson = new AddressListParser();
			HashMap<String, String> hm = new HashMap<String, String>();
			reqVo.reqMap = hm;
			getDataFromServer(0, true, reqVo,
					new DataCallback<AddressList>() {
						@Override
						public void processData(AddressList paramObject,
								boolean paramBoolean) {
							if (paramObject != null && paramObject.getAddresslists() != null) {
							    areas.clear();
							    areas.addAll(paramObject.getAddresslists());
							}
						}
			});
	}
	
	//提交新增地址
	public void addMed(String consignerStr,String phoneNoStr,String addressStr){
		// The response is parsed with FindPasswordParser into Responses; when it carries a
		// message, that message is shown and the screen closes.
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "https://api.market.example/api/address/add";
		reqVo.parserJson = new FindPasswordParser();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("recipients", consignerStr);
		hm.put("phone", phoneNoStr);
		// streetId holds either a chosen street ID or, when the street row is hidden, the area ID
		// copied in onClick.
		hm.put("area", streetId);
		hm.put("address", addressStr);
		reqVo.reqMap = hm;
		getDataFromServer(1, true, reqVo,
					new DataCallback<Responses>() {
						@Override
						public void processData(Responses paramObject,
								boolean paramBoolean) {
							if (paramObject != null && paramObject.getResponse() != null) {
								ToastUtils.show(mContext, paramObject.getResponse());
								finish();
							}
						}
			});
	}
	
	//获取街道级别
	public void getAddJDList(String id){
			RequestVo reqVo = new RequestVo();
			// Besides filling streets, this callback decides whether the street row is shown,
			// which in turn decides whether submit requires a street.
			reqVo.requestUrl = "http://api.market.example/api/newaddresstwo/list?id="+id;
			reqVo.parserJson = new AddressListParser();
			HashMap<String, String> hm = new HashMap<String, String>();
			reqVo.reqMap = hm;
			getDataFromServer(0, true, reqVo,
					new DataCallback<AddressList>() {
						@Override
						public void processData(AddressList paramObject,
								boolean paramBoolean) {
							if (paramObject != null && paramObject.getAddresslists() != null) {
							    streets.clear();
							    streets.addAll(paramObject.getAddresslists());
							    // An area with streets shows the row; an empty list hides it so
							    // the area itself becomes the final level.
							    if(streets.size() > 0){
								    	fourth.setVisibility(View.VISIBLE);
								    }else{
								    	fourth.setVisibility(View.GONE);
								    }
							}else{
								// A null response also hides the row and blanks its label, so
								// submit falls back to the area ID.
								fourth.setVisibility(View.GONE);
								street.setText("");
							}
						}
			});
	}
	
	/**
	 * 弹出地址选择对话框
	 * 
	 */
	private  void  ShowAlertDialog(String title,List<Address> list,int position){
		// Builds a new view, adapter and dialog on every call and stores them in fields; the item
		// listener reads the adapter and dialog fields, so it always acts on the most recent
		// dialog.
		addressView = LayoutInflater.from(mContext).inflate(R.layout.address, null);
		listview = (ListView) addressView.findViewById(R.id.listview);
		// position marks which row's radio button starts checked, taken from the remembered
		// position for this level.
		adapter = new AddressAdapter(list,position);
		listview.setAdapter(adapter);
		builder = new AlertDialog.Builder(mContext);
		dialog = builder.create();
		dialog.setView(addressView, 0, 0, 0, 0);
		dialog.setTitle(title);
		dialog.show();
		//点击 显示item的名字
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's getItem returns the Address at that index of the level's list.
				Address address = (Address) parent.getItemAtPosition(position);
				switch (currentIndex) {
					// Choosing a province clears city, area and street IDs, positions and labels,
					// fetches the city list, then enables the city row; shi is set true only here.
					case 0:
						provinceId = address.getId();
						cityId = "";
						areaId = "";
						streetId = "";
						qu = false;
						jd = false;
						cityPosition = 0;
						areaPosition = 0;
						streetPosition = 0;
						city.setText("请选择");
						country.setText("请选择");
						street.setText("请选择");
						getAddShiList(provinceId);
						adapter.setPosition(position);
						adapter.notifyDataSetChanged();
						provincePosition = position;
						shi = true;
						province.setText(address.getName());
						break;
					// Choosing a city clears area and street, fetches areas and enables the area
					// row.
					case 1:
						cityId = address.getId();
						areaId = "";
						streetId = "";
						jd = false;
						areaPosition = 0;
						streetPosition = 0;
						country.setText("请选择");
						street.setText("请选择");
						getAddQuList(cityId);
						qu = true;
						adapter.setPosition(position);
						adapter.notifyDataSetChanged();
						cityPosition = position;
						city.setText(address.getName());
						break;
					// Choosing an area clears the street choice and fetches streets; that fetch
					// also decides whether the street row stays visible.
					case 2:
						areaId = address.getId();
						streetId = "";
						streetPosition = 0;
						street.setText("请选择");
						getAddJDList(areaId);
						jd = true;
						adapter.setPosition(position);
						adapter.notifyDataSetChanged();
						areaPosition = position;
						country.setText(address.getName());
						break;
					// The street is the last level, so nothing further is fetched or reset.
					case 3:
						adapter.setPosition(position);
						adapter.notifyDataSetChanged();
						streetPosition = position;
						streetId = address.getId();
						street.setText(address.getName());
						break;
				}
				// The dialog closes after any tap, whichever level was updated.
				if(dialog != null){
					dialog.dismiss();
				}
			}

			
		});
	}
	private void FixAddress(){
		// Shows the recipient-too-long message in a dialog styled by R.style.CustomDialog; its
		// only button just dismisses it.
		newdialog=new Dialog(this,R.style.CustomDialog);
		View view=LayoutInflater.from(mContext).inflate(R.layout.dialog_address_error2, null);
		int swidth=view.getWidth();
		int sheight=view.getHeight();
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(swidth,sheight);
		lp.width=(int) (0.6*swidth);
		lp.gravity=Gravity.CENTER_VERTICAL;
		view.setLayoutParams(lp);
		newdialog.setContentView(view);
		
		Button know=(Button) view.findViewById(R.id.call);
	    know.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(newdialog != null){
					newdialog.dismiss();
				}
			}
		});
		newdialog.show();
	}
	/**
	 * 省 市 区 下拉列表适配器
	 * 
	 *
	 */
	class AddressAdapter extends BaseAdapter{
		/**
		 * Index of the row whose radio button is checked; the item listener updates it before the
		 * dialog is dismissed.
		 */
		private int position = 0;//被选中的item
		private List<Address> temp;
		
		public AddressAdapter(List<Address> temp,int position) {
			super();
			this.temp = temp;
			this.position = position;
		}
		
		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public int getCount() {
			// Equivalent to temp.size(); a null list is not handled and would throw here.
			return temp.size()>0?temp.size() :0  ;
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
		public View getView(int position,  View convertView, ViewGroup parent) {			
			ViewHolder holder;
			// Rows are recycled through the ViewHolder stored as the view tag, so findViewById
			// runs only when a new row is inflated.
			if(convertView == null){
				holder =new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.address_item, null);
				holder.name =  (TextView) convertView.findViewById(R.id.name);
				holder.radioBtn = (RadioButton) convertView.findViewById(R.id.radiobtn);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.name.setText(temp.get(position).getName());
			// Both branches set the radio state, because a recycled row may still show the check
			// from the item it displayed before.
			if(this.position == position){
				 holder.radioBtn.setChecked(true);
			}else{
				 holder.radioBtn.setChecked(false);
			}
			return convertView;
		}
		class  ViewHolder{
			TextView name;
			RadioButton  radioBtn;
		}
	}
}
