/*
 * Binds saved products to collection_item rows and handles two actions per row. A delete tap goes
 * to the CancelCollectionListener set by the caller. A cart tap on a sellable product posts its id
 * with amount 1 to the cart endpoint while a ProgressHUD shows. On success it opens a
 * ShopcarAddDialog that has this adapter as its DialogListener, and jump then reopens MainActivity
 * on tab 2. A product that is not sellable opens its detail screen instead. Each bind also sets
 * the price, the rule text, a VIP badge and promotion badges chosen by keyword.
 */
package com.brarorex.pf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.interfaces.DialogListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.ui.MainActivity;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.view.ProgressHUD;
import com.brarorex.pf.vo.Collection;
import com.brarorex.pf.vo.Prices;
import com.brarorex.pf.vo.SaleItem;
import com.brarorex.pf.widget.ShopcarAddDialog;

import java.util.List;

import org.apache.http.Header;

public class CollectionAdapter extends BaseAdapter implements DialogListener {
	/**
	 * Shared by all rows. It is created on the first add, reused if another add starts before the
	 * response arrives, and dismissed and cleared by both callbacks.
	 */
	private ProgressHUD dialog;
	private Context mContext;
	private List<Collection> list;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams layoutParams;
	private DialogListener dialog_listener;
	private BrarorexApplication mApplication;
	/**
	 * Must be set through setCancelListener before any delete tap, because the delete click calls
	 * it directly.
	 */
	private CancelCollectionListener listener;

	public void setCancelListener(CancelCollectionListener listener) {
		this.listener = listener;
	}

	public interface CancelCollectionListener {
		public void cancel(Collection col);

	}

	public CollectionAdapter(Context context, List<Collection> list) {
		this.list = list;
		mContext = context;
		inflater = LayoutInflater.from(context);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 10, 0);

		mApplication = BrarorexApplication.mApplication;
		// Kept so the anonymous HTTP callback can pass this adapter to the ShopcarAddDialog.
		dialog_listener = this;
	}

	@Override
	public void doExec(String pid, String payType) {
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item = null;
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.collection_item, null);

			item.productPic = (ImageView) convertView
					.findViewById(R.id.productPic);
			item.productName = (TextView) convertView
					.findViewById(R.id.productName);
			item.price = (TextView) convertView.findViewById(R.id.price);
			item.good_rule = (TextView) convertView.findViewById(R.id.good_rule);
			item.oldPrice = (TextView) convertView.findViewById(R.id.oldPrice);
			item.oldPrice.getPaint().setFlags(
					Paint.HINTING_ON | Paint.STRIKE_THRU_TEXT_FLAG);
			item.intoShopcar = (LinearLayout) convertView
					.findViewById(R.id.intoShopcar);
			item.delete = (LinearLayout) convertView.findViewById(R.id.delete);
			item.intoCar = (ImageView) convertView.findViewById(R.id.intoCar);			
			item.vip_left = (ImageView) convertView.findViewById(R.id.vip_left);
			item.manjian_left = (ImageView) convertView.findViewById(R.id.manjian_left);
			item.xiangou_left = (ImageView) convertView.findViewById(R.id.xiangou_left);
			item.maizeng_left = (ImageView) convertView.findViewById(R.id.maizeng_left);
			item.manzeng_left = (ImageView) convertView.findViewById(R.id.manzeng_left);
			item.jiajiagou_left = (ImageView) convertView.findViewById(R.id.jiajiagou_left);
			item.tejia_left = (ImageView) convertView.findViewById(R.id.tejia_left);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// All badges and the old price are hidden on every bind because views are recycled.
		// Without this, a row would keep badges from the product it showed before.
		item.oldPrice.setVisibility(View.GONE);
		item.vip_left.setVisibility(View.GONE);
		item.manjian_left.setVisibility(View.GONE);
		item.xiangou_left.setVisibility(View.GONE);
		item.maizeng_left.setVisibility(View.GONE);
		item.manzeng_left.setVisibility(View.GONE);
		item.jiajiagou_left.setVisibility(View.GONE);
		item.tejia_left.setVisibility(View.GONE);
		mApplication.imageLoader.displayImage("", item.productPic);
		mApplication.imageLoader.displayImage(list.get(position).getPic(),
				item.productPic);
		item.productName.setText(list.get(position).getName());
		List<Prices> prices = list.get(position).getPrices();
		// Entity id "100" fills price and "0" fills oldPrice, and other ids are skipped. If two
		// prices share an id, the last one wins.
		for (Prices price : prices) {
			if (price.getEntityid().equals("100")) {
				item.price.setText(price.getValue());
			}
 
			else if (price.getEntityid().equals("0")) {
				item.oldPrice.setText(price.getValue());
			}
              
		}
		//开始设置销售规则
		if(list.get(position).getSellable().equals("true")){
			item.intoCar.setImageResource(R.drawable.s_cart_2);
		}else{
			item.intoCar.setImageResource(R.drawable.s_cart_1);
		}
		
		// A null or empty prompt hides the rule text as INVISIBLE, so the row keeps its space.
		if(list.get(position).getPromptMessage() != null && !list.get(position).getPromptMessage().isEmpty()){
			item.good_rule.setText(list.get(position).getPromptMessage());
			item.good_rule.setVisibility(View.VISIBLE);
		}else{
			item.good_rule.setVisibility(View.INVISIBLE);
		}
		
		//参与判断的促销数量，会员商品少取一个
		int show_flag = 3;
		if(this.list != null){
			if(list.get(position).getMembership().equals("1")){
				item.vip_left.setVisibility(View.VISIBLE);
				show_flag = 2;
			}else{
				item.vip_left.setVisibility(View.GONE);
			}
		}
		
		if(this.list != null  && list.get(position).getSaleInfo() != null && list.get(position).getSaleInfo().size() > 0){						
			List<SaleItem> sale = list.get(position).getSaleInfo();
			
			String all = "";
			
			// Only the names of the first show_flag items are joined. With show_flag 2 and items
			// X, Y, Z, only "XY" is searched, so a keyword found only in Z shows no badge. Each
			// test below is a substring test, so one name can light several badges.
			for(int i=0;i<sale.size();i++){
				if(i < show_flag){
					all += sale.get(i).getName();
				}
			}
			
			if(all.contains("满减")){
				item.manjian_left.setVisibility(View.VISIBLE);
			}
			if(all.contains("限购")){
				item.xiangou_left.setVisibility(View.VISIBLE);
			}
			if(all.contains("买赠")){
				item.maizeng_left.setVisibility(View.VISIBLE);
			}
			if(all.contains("满赠")){
				item.manzeng_left.setVisibility(View.VISIBLE);
			}
			if(all.contains("加价购")){
				item.jiajiagou_left.setVisibility(View.VISIBLE);
			}
			if(all.contains("特价")){
				item.tejia_left.setVisibility(View.VISIBLE);
			}
		}
		//结束设置销售规则
		item.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row's Collection is handed to the caller, and this adapter does not remove
				// it from its list itself.
				listener.cancel(list.get(position));
			}
		});
		
		item.intoShopcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Collection c_bean = list.get(position);
				if(c_bean.getSellable().equals("true")){					
					addShopCarMed("1", list.get(position).getPid());
				}else{
					String pid = c_bean.getPid();
					
					Intent intent = new Intent(mContext,GoodsDetailActivity.class);
					intent.putExtra("pid", pid);
					mContext.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

	public class Item {
		ImageView productPic;
		TextView productName;
		TextView price;
		TextView good_rule;
		TextView oldPrice;
		LinearLayout active;
		LinearLayout intoShopcar;
		LinearLayout delete;		
		ImageView intoCar;
		ImageView vip_left;
		ImageView manjian_left;
		ImageView xiangou_left;
		ImageView maizeng_left;
		ImageView manzeng_left;
		ImageView jiajiagou_left;
		ImageView tejia_left;
	}
	
	public void addShopCarMed(String amount, String pid) {
		if (dialog == null) {
			dialog = ProgressHUD.show(mContext, "", true, false, null);
		}

		String url = "https://pf.mall.example/api/shoppingCart/operate";

		Header[] header = NetUtil.setHeader(mContext);

		// The data has the form "pid,amount", so pid "123" with amount "1" gives "123,1". The
		// headers come from NetUtil.setHeader.
		StringBuffer data = new StringBuffer(); // 商品id,数量
		data.append(pid);
		data.append(",");
		data.append(amount);

		RequestParams params = new RequestParams();
		params.put("data", data.toString());

		HttpUtil.post(mContext, url, params, header,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						System.out.println("add shopcar------->" + response);
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;

						ShopcarAddDialog shop = new ShopcarAddDialog(mContext);
						shop.setListener(dialog_listener);
						shop.show();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg2, String arg3) {
						// On failure the HUD is only closed, and the user sees no message.
						System.out.println("add shopcar------->" + "error");
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
					}

				});
	}

	@Override
	public void jump() {
		// The static tab is set before MainActivity starts so it opens on tab 2, and then the host
		// is finished. mContext must be an Activity, or the cast throws.
		MainActivity.currentTab = 2;
		Intent intent = new Intent(mContext, MainActivity.class);
		mContext.startActivity(intent);
		((Activity)mContext).finish();
	}
	
	
}
