/*
 * Shows the specification parameters of one product as key and value rows. onCreate reads the
 * product name and pid from the intent, and initView sets up the header. A request built with pid
 * as a query parameter returns a ProductDesc whose item list feeds MyAdapter. The list view gets
 * an adapter only when the reply and its item list are non-null, so a failed or empty reply leaves
 * it blank.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.ProductDescParser;
import com.brarorex.pf.vo.ProductDesc;
import com.brarorex.pf.vo.ProductDescItem;
import com.brarorex.pf.widget.ExpandListview;

import java.util.List;

public class GgcsActivity extends BaseActivity implements View.OnClickListener{
	private Button back;
	private Button rightBtn;
	private TextView title;
	private TextView productName;
	private Context mContext;
	/**
	 * Defaults to empty, but getStringExtra replaces it with null when the extra is absent.
	 * initView checks for that before setting the name.
	 */
	private String proName = "";
	private String pid = "";
	private ExpandListview listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggcs);
		mContext = this;
		if(getIntent()!=null){
			proName = getIntent().getStringExtra("productName");
			pid = getIntent().getStringExtra("pid");
		}
		initView();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl="http://pf.shop.example/api/product/spec?pid="+pid;
		reqVo.parserJson=new ProductDescParser();
		getDataFromServer(0, true, reqVo, new DataCallback<ProductDesc>() {

			@Override
			public void processData(ProductDesc paramObject,
					boolean paramBoolean) {
				if(paramObject!=null&&paramObject.getProduct_dese()!=null){
					listview.setAdapter(new MyAdapter(mContext, paramObject.getProduct_dese()));
				}
			}
		});
	}
	private void initView() {
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		// INVISIBLE rather than GONE keeps the right button's space, so the header layout does not
		// shift.
		rightBtn.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText("规格参数");
		productName = (TextView) findViewById(R.id.productName);
		if(proName!=null){
			productName.setText(proName);
		}
		listview = (ExpandListview) findViewById(R.id.listview);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	class MyAdapter extends BaseAdapter{
		private Context mContext;
		private List<ProductDescItem> list ;
		public MyAdapter(Context mContext,List<ProductDescItem> list){
			this.mContext = mContext;
			this.list = list;
		}

		@Override
		public int getCount() {
			// Returns the item count, which is 0 for an empty list.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item ;
			// Rows are recycled. A new row inflates ggcs_item and stores its two text views in an
			// Item tag, while a reused row takes them from that tag instead of looking them up
			// again.
			if(convertView == null){
				item = new Item();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.ggcs_item, null);
				item.proName = (TextView) convertView.findViewById(R.id.proName);
				item.proValue = (TextView) convertView.findViewById(R.id.proValue);
				convertView.setTag(item);
			}else{
				item = (Item) convertView.getTag();
			}
			// Each row shows the key followed by " : ", with the value in its own text view.
			item.proName.setText(list.get(position).getKey()+" : ");
			item.proValue.setText(list.get(position).getValue());
			return convertView;
		}
		class Item {
			TextView proName,proValue;
		}
	}
}
