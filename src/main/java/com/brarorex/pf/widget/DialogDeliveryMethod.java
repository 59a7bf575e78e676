/*
 * Shows a centred dialog that lists two fixed delivery options as single-choice radio rows and
 * reports the chosen one. Each option is a map with "name" and "id" keys. The inner adapter draws
 * the rows, and while it binds the selected row it copies that row's id and name into the dialog's
 * fields. The confirm button passes those fields to the registered listener and then dismisses the
 * dialog. Tapping a row moves the adapter's selection index and redraws the list, so the fields
 * follow the row last bound as selected.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogDeliveryMethod extends Dialog {
	private TextView title;
	private Button sure;
	private Button cancel;
	private Context mContext;
	private List<HashMap<String,String>> list;
	private ListView listview;
	/**
	 * Set only inside getView when the selected row is bound, and null until that first happens.
	 */
	private String id;
	private String name;
	private DeliveryMethodListener listener;
	private MyAdapter adapter;
	/**
	 * Called with the chosen option's name and id when the confirm button is pressed.
	 */
	public interface DeliveryMethodListener{
		public void deliveryMethod(String itemname,String itemid);
	}
	public void setDeliveryMethodListener(DeliveryMethodListener listener){
		this.listener = listener;
	}
	/**
	 * The options are built here, before onCreate, so getCount already sees both entries when the
	 * list first draws. The first map added is the one selected by default.
	 */
	public DialogDeliveryMethod(Context context) {
		super(context, R.style.CustomDialog);
		mContext = context;
		list = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("name", "来店自提");
		map.put("id", "50100");
		list.add(map);

		HashMap<String,String> map1 = new HashMap<String,String>();
		map1.put("name","云途快递");
		map1.put("id", "3");
		list.add(map1);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_discount_coupons);
		// The context is cast to Activity to read the display size, so the dialog must be created
		// with an Activity context or this throws ClassCastException.
		int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getWidth();
		int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getHeight();
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.width = (int) (swidth * 0.9); // 宽度
		// The division happens before the multiplication, so the result rounds down: a
		// 1920-pixel-high screen gives 640*2 = 1280, and a 1000-pixel one gives 333*2 = 666.
		lp.height = sheight/3*2; // 高度
		lp.gravity = Gravity.CENTER;
		// 当Window的Attributes改变时系统会调用此函数
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

		title = (TextView) findViewById(R.id.title);
		title.setText("选择配送方式");
		
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					// name and id are null if no row has been bound as selected yet.
					listener.deliveryMethod(name, id);
				}
				DialogDeliveryMethod.this.dismiss();
			}
		});
		
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogDeliveryMethod.this.dismiss();
			}
		});

		listview = (ListView) findViewById(R.id.listview);
		adapter = new MyAdapter();
		// Setting index 0 before attaching the adapter makes the first draw check row 0 and fill
		// id and name.
		adapter.setSelection(0);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				MyAdapter.ViewHold hold = (MyAdapter.ViewHold) view.getTag();
				// Checks the tapped radio at once. The redraw below then checks only the row at
				// the new index and clears the previously checked one.
				hold.radiobtn.toggle();
				adapter.setSelection(position);
				adapter.notifyDataSetChanged();
			}

		});
	}
	
	class MyAdapter extends BaseAdapter
	{  
		/**
		 * Data position of the checked row. It starts at 0.
		 */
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
			// This branch does more than set the check mark: binding the selected row is the only
			// place where the dialog's id and name change.
			if (index == position) {
				hold.radiobtn.setChecked(true);
				id = list.get(position).get("id");
				name = list.get(position).get("name");
			} else {
				hold.radiobtn.setChecked(false);
			}
			hold.desc.setText(list.get(position).get("name"));
			return convertView;  
		}
		
		class ViewHold{
			RadioButton radiobtn;
			TextView desc;
		}
	}
}
