/*
 * Lets the user pick one entry from a list of Deliverybyself records in a centred single-choice
 * dialog, then reports its name and id. The constructor keeps only the records marked available.
 * The inner adapter draws each record as a radio row, and while it binds the selected row it
 * copies that record's id and department name into the dialog's fields. The confirm button hands
 * those fields to the listener and dismisses the dialog. Row taps change the adapter's selection
 * index and redraw the list.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.Deliverybyself;

import java.util.ArrayList;
import java.util.List;

public class DialogDeliverybyself extends Dialog {
	private TextView title;
	private Button sure;
	private Button cancel;
	private Context mContext;
	private List<Deliverybyself> list;
	private ListView listview;
	/**
	 * Written only by getView when the selected row is bound. It stays null if the list is empty.
	 */
	private String id;
	private String name;
	private DeliverybyselfListener listener;
	private MyAdapter adapter;
	/**
	 * Receives the selected record's department name and id when confirm is pressed.
	 */
	public interface DeliverybyselfListener{
		public void Deliverybyself(String itemname,String itemid);
	}
	public void setDeliverybyselfListener(DeliverybyselfListener listener){
		this.listener = listener;
	}
	/**
	 * Copies only the records whose getAvailable() equals "true", ignoring case. If temp is null
	 * or nothing is available, the list is empty, no row is ever bound as selected, and confirm
	 * reports null for both values.
	 */
	public DialogDeliverybyself(Context context,List<Deliverybyself> temp) {
		super(context, R.style.CustomDialog);
		mContext = context;
		list = new ArrayList<Deliverybyself>();
		if(temp != null){
			for(Deliverybyself d : temp){
				if(d.getAvailable().equalsIgnoreCase("true")){
					list.add(d);
				}
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_discount_coupons);
		// Casting the context to Activity means this dialog needs an Activity context, or creation
		// fails with ClassCastException.
		int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getWidth();
		int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getHeight();
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.width = (int) (swidth * 0.9); // 宽度
		// The height is rounded down by integer division first, e.g. 1000 / 3 = 333, then 333 * 2
		// = 666 pixels.
		lp.height = sheight/3*2; // 高度
		lp.gravity = Gravity.CENTER;
		// 当Window的Attributes改变时系统会调用此函数
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

		title = (TextView) findViewById(R.id.title);
		title.setText("选择自提地点");
		
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					// Passes whatever getView last stored for the selected row.
					listener.Deliverybyself(name, id);
				}
				DialogDeliverybyself.this.dismiss();
			}
		});
		
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogDeliverybyself.this.dismiss();
			}
		});

		listview = (ListView) findViewById(R.id.listview);
		adapter = new MyAdapter();
		// Row 0 starts selected, so the first draw fills id and name from the first available
		// record.
		adapter.setSelection(0);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				MyAdapter.ViewHold hold = (MyAdapter.ViewHold) view.getTag();
				// Gives instant feedback. notifyDataSetChanged then rebinds every visible row
				// against the new index.
				hold.radiobtn.toggle();
				adapter.setSelection(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	class MyAdapter extends BaseAdapter
	{  
		int index;
		public MyAdapter(){}
		public void setSelection(int index){
			this.index = index;
		}
		@Override  
		public int getCount() {  
			return list.size()>0?list.size():0;  
		}  
		
		@Override  
		public Object getItem(int position) {  
			return list.get(position);  
		}  
  
		@Override  
		public long getItemId(int position) {  
			return position;
		}  
		
		@Override  
		public View getView(int position, View convertView, ViewGroup parent){  
			ViewHold hold = null;
			if(convertView == null){  
				hold = new ViewHold();  
				convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_payway_item,null);  
				hold.radiobtn = (RadioButton)convertView.findViewById(R.id.radiobtn); 
				hold.desc = (TextView)convertView.findViewById(R.id.desc); 
				convertView.setTag(hold);  
			}else{  
				hold = (ViewHold)convertView.getTag();  
			}
			// The only place the dialog's id and name are updated, and it happens on every bind of
			// the selected row.
			if (index == position) {
				hold.radiobtn.setChecked(true);
				// The id comes from getId, and the name from getByselfdepartmentName, which is the
				// same text shown in the row.
				id = list.get(position).getId();
				name =list.get(position).getByselfdepartmentName();
			} else {
				hold.radiobtn.setChecked(false);
			}
			hold.desc.setText(list.get(position).getByselfdepartmentName());
			return convertView;  
		}
		
		class ViewHold{
			RadioButton radiobtn;
			TextView desc;
		}
	}
}
