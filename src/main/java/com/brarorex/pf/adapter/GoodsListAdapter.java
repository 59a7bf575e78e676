/*
 * Binds a list of Product objects to single-product rows, one row per list entry, each showing
 * picture, name, prompt message, price, shop name, a sold-out button and promotion badges. getView
 * inflates goods_list_item only when no recycled view is given and caches its child views in an
 * Item holder stored as the view's tag. It then resets every badge and text before binding, so a
 * reused row carries nothing over from its earlier product. Tapping a row opens
 * GoodsDetailActivity with the product id under the "pid" extra.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.vo.Product;
import com.brarorex.pf.vo.SaleItem;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
	private Context mContext;
	private LinearLayout.LayoutParams layoutParams;
	private BrarorexApplication mApplication;
	private List<Product> products;
	public GoodsListAdapter(Context c, List<Product> prods){
		mContext = c;
		products = prods;
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 10, 0);
		// Reads the application's shared instance, whose imageLoader loads the product pictures in
		// getView.
		mApplication = BrarorexApplication.mApplication;
	}
	   

	public int getCount() {
		return products.size()>0?products.size():0;
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item;
		// A null convertView means no recycled row is available, so one is inflated and its
		// children looked up once, kept in the holder so later binds skip findViewById.
		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_list_item, null);
			item.good = (ImageView) convertView.findViewById(R.id.good);
			item.good_rule = (TextView) convertView.findViewById(R.id.good_rule);
			item.manzeng =  (TextView) convertView.findViewById(R.id.manzeng);
			item.goodName = (TextView) convertView.findViewById(R.id.goodName);
			item.price = (TextView) convertView.findViewById(R.id.price);
			item.oldPrice = (TextView) convertView.findViewById(R.id.oldprice);
			// Strike-through paint for the original price is set once at inflate time, since the
			// flag stays with the view through recycling.
			item.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			item.shouqing = (Button) convertView.findViewById(R.id.shouqing);
			item.shopName = (TextView) convertView.findViewById(R.id.shopname);
			item.layout_hen =(LinearLayout) convertView.findViewById(R.id.layout_hen);
			item.vip_left = (ImageView) convertView.findViewById(R.id.vip_left);
			item.manjian_left = (ImageView) convertView.findViewById(R.id.manjian_left);
			
			item.xiangou_left = (ImageView) convertView.findViewById(R.id.xiangou_left);
			item.maizeng_left = (ImageView) convertView.findViewById(R.id.maizeng_left);
			item.manzeng_left = (ImageView) convertView.findViewById(R.id.manzeng_left);
			item.jiajiagou_left = (ImageView) convertView.findViewById(R.id.jiajiagou_left);
			item.tejia_left = (ImageView) convertView.findViewById(R.id.tejia_left);
			item.ruleLine = (LinearLayout) convertView.findViewById(R.id.ruleicons);
			item.ruleLine.setVisibility(View.VISIBLE);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// Recycled rows may still show badges of an earlier product, so all seven are hidden here
		// and only those the current product earns are turned back on below.
		item.vip_left.setVisibility(View.GONE);
		item.manjian_left.setVisibility(View.GONE);
		item.xiangou_left.setVisibility(View.GONE);
		item.maizeng_left.setVisibility(View.GONE);
		item.manzeng_left.setVisibility(View.GONE);
		item.jiajiagou_left.setVisibility(View.GONE);
		item.tejia_left.setVisibility(View.GONE);
	
		mApplication.imageLoader.displayImage("", item.good);
		item.goodName.setText("");
		item.price.setText("");
		item.oldPrice.setText("");
		if(products != null && products.size()>0){
			mApplication.imageLoader.displayImage(products.get(position).getPic270(), item.good
					);
			String gn = products.get(position).getName();
			if(gn!=null){
				gn = gn.trim().toString();
			}
			item.goodName.setText(gn);
			if(products.get(position).getPromptMessage()!=null && !products.get(position).getPromptMessage().isEmpty()){
				item.good_rule.setText(products.get(position).getPromptMessage());
				item.good_rule.setVisibility(View.VISIBLE);
			}else{
				item.good_rule.setVisibility(View.GONE);
			}
			if(products.get(position).getZeroLimit() == 1){
				item.price.setText("\uFFE50");
			}else{
				item.price.setText("\uFFE5"+products.get(position).getSeckillPrice().get("value"));
			}
			item.oldPrice.setText("\uFFE5"+products.get(position).getPrice().get("value"));
			// The original price text is filled but made INVISIBLE, which keeps its layout space,
			// unlike GONE.
			item.oldPrice.setVisibility(View.INVISIBLE);
			
			// getSellable() is compared as a string: only exactly "true" hides the sold-out
			// button, and any other value shows it.
			if(products.get(position).getSellable().equals("true")){
				item.shouqing.setVisibility(View.INVISIBLE);
			}else{
				item.shouqing.setVisibility(View.VISIBLE);
			}
			
			// maxNum caps how many sale items feed the badge check: 3 normally, 2 when membership
			// is "1" and the vip badge shows. Example: a member product with four sale items has
			// only items 0 and 1 examined.
			int maxNum=3;
			
			item.shopName.setText(products.get(position).getShopName());
			if(products != null){
			if(products.get(position).getMembership().equals("1")){
				item.vip_left.setVisibility(View.VISIBLE);
				maxNum=2;
			}else{
				item.vip_left.setVisibility(View.GONE);
			}
			}
			
			if(products!=null&&products.get(position).getSaleInfo()!=null&&products.get(position).getSaleInfo().size()>0){
				List<SaleItem> sale = products.get(position).getSaleInfo();
				String ruleStr = "";
				// Names of the first maxNum sale items are joined with no separator, and each of
				// the six keywords below turns on its badge if it appears anywhere in the joined
				// text, so several badges can show together.
				for(int i=0;i<sale.size();i++){
					if(i<maxNum){
						ruleStr = ruleStr+sale.get(i).getName();
					}
				}
				if(ruleStr.contains("满减")){
					item.manjian_left.setVisibility(View.VISIBLE);
				}
				if(ruleStr.contains("限购")){
					item.xiangou_left.setVisibility(View.VISIBLE);
				}
				if(ruleStr.contains("买赠")){
					item.maizeng_left.setVisibility(View.VISIBLE);
				}
				if(ruleStr.contains("满赠")){
					item.manzeng_left.setVisibility(View.VISIBLE);
				}
				if(ruleStr.contains("加价购")){
					item.jiajiagou_left.setVisibility(View.VISIBLE);
				}
				if(ruleStr.contains("特价")){
					item.tejia_left.setVisibility(View.VISIBLE);
				}
			}
			
			// The listener is replaced on every bind and captures this call's final position, so a
			// recycled row opens the product it now shows.
			item.layout_hen.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,GoodsDetailActivity.class);
					intent.putExtra("pid", products.get(position).getProduct_id());
					mContext.startActivity(intent);
				}
			});
			
			
			
		}
		
		return convertView;
	}
	/**
	 * Holds the child views of one inflated row so getView can rebind a recycled view without
	 * looking them up again.
	 */
	class Item {
		ImageView jiajiagou_left,manzeng_left,maizeng_left,xiangou_left,manjian_left,vip_left,tejia_left;
		ImageView good;
		TextView  good_rule,goodName,oldPrice,price,manzeng;
		LinearLayout active,layout_hen,ruleLine;
		Button shouqing;
		TextView shopName;
	}

}
