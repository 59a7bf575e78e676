/*
 * Shows the add-on-price or gift products passed in by the caller and lets the user tick some and
 * put them into the local shopping cart. The products arrive as a serialized list in the launching
 * intent and back JiaJiaGouAdapter. The adapter reports the ticked count through selectCount and
 * hands back the ticked items on demand. Adding writes each product through ShopCarDao, notifies
 * observers of the cart content URI, sets MainActivity.currentTab to the cart tab and closes.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.JiaJiaGouAdapter;
import com.brarorex.pf.dao.ShopCarDao;
import com.brarorex.pf.dao.SqliteHelper;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.ShopcarProduct;

import java.util.ArrayList;

/*
 * 加价购页面
 * */
public class JiaJiaGouActivity extends BaseActivity implements View.OnClickListener,JiaJiaGouAdapter.GCallback{

	private Context mContext;
	private TextView title;
	private Button back,rightBtn;
	private ListView listView;
	private JiaJiaGouAdapter adapter;
	private TextView goodsNum;
	private Button addToShopcar;
	private ArrayList<ShopcarProduct> list = new ArrayList<ShopcarProduct>();
	private ShopCarDao dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiajiagou);
		mContext = this;
		dao = new ShopCarDao(mContext);
		if(getIntent() != null){
			// A missing extra leaves the list empty; the page then keeps the layout's default
			// title and shows no items.
			ArrayList<ShopcarProduct> scp = (ArrayList<ShopcarProduct>)getIntent().getSerializableExtra("addPriceProduct");
			if(scp != null){
				list.addAll(scp);
			}
		}
		initView();
	}

	private void initView() {
		goodsNum = (TextView) findViewById(R.id.goodsNum);
		goodsNum.setText("共计0件加价购商品");
		addToShopcar =(Button) findViewById(R.id.addToShopcar);
		addToShopcar.setOnClickListener(this);
		title =(TextView) findViewById(R.id.title);
		if(list.size() > 0){
			// Only the first product decides the title: a price1 value of exactly "0.00" marks the
			// whole page as gifts, and any other non-empty value as add-on-price items.
			if(!TextUtils.isEmpty(list.get(0).getPrice1().getValue())){
				if(list.get(0).getPrice1().getValue().equals("0.00")){
					title.setText("赠品");
				}else{
					title.setText("加价购");
				}
			}
		}
		back = (Button) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.INVISIBLE);
		listView = (ListView) findViewById(R.id.listview);
		View footer = LayoutInflater.from(mContext).inflate(R.layout.shopcar_footer, null);
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView after an adapter is set.
		listView.addFooterView(footer);
		adapter = new JiaJiaGouAdapter(mContext,list,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.addToShopcar://加购物车
			ArrayList<ShopcarProduct> selectedProduct = adapter.getSelectedItem();
			if(selectedProduct.size() > 0){
					for(ShopcarProduct product : selectedProduct){
						String skuId = product.getPro_id();
						String amount = product.getPro_count2();
						String productType = "1";
						String type = null;
						// The type sent to the cart is "2" for fresh products and "1" for normal
						// ones; any other flag value leaves it null.
						if(product.getFreshProduct().equals("true")){  //判断是否生鲜
							type = "2";
						}else if(product.getFreshProduct().equals("false")){//普通商品
							type = "1";
						}
						dao.addProductToShopcar(skuId, amount,productType,type);
						// Notifying once per product lets screens observing CONTENT_URI reload
						// their cart data.
						getContentResolver().notifyChange(
								SqliteHelper.CONTENT_URI, null);
					}
					MainActivity.currentTab = 2; //跳转购物车
					finish();
			}else{
				ToastUtils.show(mContext, "您还没有选择加价购商品！");
			}
			break;
		}

	}

	@Override
	public void selectCount(int count) {
		// Called by the adapter each time the number of ticked items changes.
		goodsNum.setText("共计"+count+"件加价购商品");
	}

}
