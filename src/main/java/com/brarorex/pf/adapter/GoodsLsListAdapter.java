/*
 * Shows products two per row: setData pairs consecutive products into Item rows (mode1 on the
 * left, mode2 on the right), and getView binds each half of the good_item_act layout from those
 * two products. View lookups are cached in a Holder kept as the row's tag, and all fourteen badges
 * are hidden at the start of each bind before the earned ones are shown again. Pictures load
 * through afinal's FinalBitmap, and tapping either half opens GoodsDetailActivity with that
 * product's id under "pid". setData and addItems both drop the old rows through clear() before
 * refilling.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.vo.Product;
import com.brarorex.pf.vo.SaleItem;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GoodsLsListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * One entry per displayed row, each holding up to two products; getCount and getItem read this
	 * list, not the product list.
	 */
	private List<Item> mData = new ArrayList<>();
	private LayoutInflater inflater;

	public GoodsLsListAdapter(Context c) {
		mContext = c;
		inflater = LayoutInflater.from(c);
	}

	public void setData(List<Product> data) {
		// clear() empties the rows and notifies before the pairs below are added; no further
		// notify follows in this method.
		clear();
		// Row count is the product count divided by two, rounded up. Example: 5 products give 3
		// rows: (0,1), (2,3) and (4, null).
		int size = data.size() % 2 == 0 ? data.size() / 2 : (data.size() / 2) + 1;
		for (int i = 0; i < size ; i++) {
			Item item = new Item(); 
			item.mode1 = data.get(i * 2);
			// Only an odd count leaves the last row's mode2 null, which getView answers by hiding
			// the right half.
			if((i*2+1)<data.size()){
				item.mode2 = data.get(i * 2 + 1);
			}
			mData.add(item);
		}

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Empties the rows and tells the attached list to redraw; setData and addItems both call it
	 * before refilling.
	 */
	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	public void addItems(List<Product> data) {
		// Does nothing until rows already exist; when they do, it replaces them with rows built
		// from data alone rather than appending, so earlier products are dropped.
		if (mData.size() == 0) {
			return;
		}
		clear();
		int size = data.size() % 2 == 0 ? data.size() / 2 : data.size() / 2 + 1;
		for (int i = 0; i < size; i++) {
			Item item = new Item();
			item.mode1 = data.get(i * 2);
			if((i*2+1)<data.size()){
				item.mode2 = data.get(i * 2 + 1);
			}
			mData.add(item);
		}
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder = null;
		// Inflates and looks up children only when no recycled view is passed in; otherwise the
		// cached Holder is read back from the tag.
		if (v == null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.good_item_act, null);
			holder.left_Layout = (LinearLayout) v.findViewById(R.id.g_left_layout);
			holder.right_layout = (LinearLayout) v.findViewById(R.id.g_right_layout);
			holder.left_img = (ImageView) v.findViewById(R.id.g_left_img);
			holder.right_img = (ImageView) v.findViewById(R.id.g_right_img);
			holder.content1 = (TextView) v.findViewById(R.id.g_left_content);
			holder.g_left_rule = (TextView) v.findViewById(R.id.g_left_rule);
			holder.g_right_rule = (TextView) v.findViewById(R.id.g_right_rule);
			holder.content2 = (TextView) v.findViewById(R.id.g_right_content);
			holder.price_red1 = (TextView) v.findViewById(R.id.g_left_price1);
			holder.price_grey1 = (TextView) v.findViewById(R.id.g_left_price2);
			holder.price_red2 = (TextView) v.findViewById(R.id.g_right_price1);
			holder.price_grey2 = (TextView) v.findViewById(R.id.g_right_price2);
			// Strike-through on both original prices is set once per inflated view and survives
			// recycling.
			holder.price_grey1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			holder.price_grey2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			holder.lin_left = (LinearLayout) v.findViewById(R.id.lin_left);
			holder.lin_right = (LinearLayout) v.findViewById(R.id.lin_right);
			holder.img_left = (ImageView) v.findViewById(R.id.img_left);
			holder.img_right = (ImageView) v.findViewById(R.id.img_right);
			holder.shopnamel = (TextView) v.findViewById(R.id.g_left_shopname);
			holder.shopnamer = (TextView) v.findViewById(R.id.g_right_name);
			holder.vip_left = (ImageView) v.findViewById(R.id.vip_left);
			holder.manjian_left = (ImageView) v.findViewById(R.id.manjian_left);
			
			holder.xiangou_left = (ImageView) v.findViewById(R.id.xiangou_left);
			holder.maizeng_left = (ImageView) v.findViewById(R.id.maizeng_left);
			holder.manzeng_left = (ImageView) v.findViewById(R.id.manzeng_left);
			holder.jiajiagou_left = (ImageView) v.findViewById(R.id.jiajiagou_left);
			holder.tejia_left = (ImageView) v.findViewById(R.id.tejia_left);
			
			holder.vip_right = (ImageView) v.findViewById(R.id.vip_right);
			holder.manjian_right = (ImageView) v.findViewById(R.id.manjian_right);
			holder.xiangou_right = (ImageView) v.findViewById(R.id.xiangou_right);
			holder.maizeng_right = (ImageView) v.findViewById(R.id.maizeng_right);
			holder.manzeng_right = (ImageView) v.findViewById(R.id.manzeng_right);
			holder.jiajiagou_right = (ImageView) v.findViewById(R.id.jiajiagou_right);
			holder.tejia_right = (ImageView) v.findViewById(R.id.tejia_right);
			
			
			
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		// A recycled row may still show badges of earlier products, so every left and right badge
		// is hidden before binding.
		holder.vip_left.setVisibility(View.GONE);
		holder.manjian_left.setVisibility(View.GONE);
		
		holder.xiangou_left.setVisibility(View.GONE);
		holder.maizeng_left.setVisibility(View.GONE);
		holder.manzeng_left.setVisibility(View.GONE);
		holder.jiajiagou_left.setVisibility(View.GONE);
		holder.tejia_left.setVisibility(View.GONE);
		
		holder.vip_right.setVisibility(View.GONE);
		holder.manjian_right.setVisibility(View.GONE);
		holder.xiangou_right.setVisibility(View.GONE);
		holder.maizeng_right.setVisibility(View.GONE);
		holder.manzeng_right.setVisibility(View.GONE);
		holder.jiajiagou_right.setVisibility(View.GONE);
		holder.tejia_right.setVisibility(View.GONE);
		
	
		final Item item = mData.get(position);

		// The left product is stored under the key R.id.g_left_layout; this keyed tag does not
		// disturb the Holder kept as the row view's plain tag.
		holder.left_Layout.setTag(R.id.g_left_layout, item.mode1);

		// Captures the final row Item, so the click opens whichever product this row holds at bind
		// time.
		holder.left_Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,GoodsDetailActivity.class);
				intent.putExtra("pid", item.mode1.getProduct_id());
				mContext.startActivity(intent);
			}
		});
	
		
		// mode1 is set for every row built by setData or addItems, so the left half is bound
		// without a null check.
		FinalBitmap.create(mContext).display(holder.left_img,
				item.mode1.getPic270());
		holder.content1.setText(item.mode1.getName());
		if(item.mode1.getZeroLimit() == 1){
			holder.price_red1.setText("\uFFE50");
		}else{
			holder.price_red1.setText("\uFFE5"+item.mode1.getSeckillPrice().get("value"));
		}
		if(item.mode1.getPromptMessage()!=null && !item.mode1.getPromptMessage().isEmpty()){
			holder.g_left_rule.setText(item.mode1.getPromptMessage());
			holder.g_left_rule.setVisibility(View.VISIBLE);
		}else{
			holder.g_left_rule.setVisibility(View.GONE);
		}
		
		// Filled but made INVISIBLE, which keeps the original price's layout space, unlike GONE.
		holder.price_grey1.setText("\uFFE5"+item.mode1.getPrice().get("value"));
		holder.price_grey1.setVisibility(View.INVISIBLE);
		holder.shopnamel.setText(item.mode1.getShopName());
		// Badge cap: three sale items, or two when membership is "1". Example: a non-member
		// product with four sale items has names 0, 1 and 2 joined and searched.
		int maxNum=3;
		if(item.mode1.getMembership().equals("1")){
			holder.vip_left.setVisibility(View.VISIBLE);
			maxNum=2;
		}else{
			holder.vip_left.setVisibility(View.GONE);
		}
		List<SaleItem> sale_left = item.mode1.getSaleInfo();
		String rulesL = "";
		// Names are joined with no separator and searched for each of the six keywords, so any
		// number of badges can show at once.
		for(int i=0;i<sale_left.size();i++){
			if(i<maxNum){
				rulesL = rulesL+sale_left.get(i).getName();
			}
		}
		if(rulesL.contains("满减")){
			holder.manjian_left.setVisibility(View.VISIBLE);
		}
		if(rulesL.contains("限购")){
			holder.xiangou_left.setVisibility(View.VISIBLE);
		}
		if(rulesL.contains("买赠")){
			holder.maizeng_left.setVisibility(View.VISIBLE);
		}
		if(rulesL.contains("满赠")){
			holder.manzeng_left.setVisibility(View.VISIBLE);
		}
		if(rulesL.contains("加价购")){
			holder.jiajiagou_left.setVisibility(View.VISIBLE);
		}
		if(rulesL.contains("特价")){
			holder.tejia_left.setVisibility(View.VISIBLE);
		}
		// sellable is read directly as a field; only the string "true" hides the img_left overlay,
		// and any other value shows it.
		if(item.mode1.sellable.equals("true")){
			holder.img_left.setVisibility(View.GONE);
		}else{
			holder.img_left.setVisibility(View.VISIBLE);
		}
		// The right half is bound only when the row has a second product; otherwise it is hidden
		// in the else branch.
		if (item.mode2 != null) {
			holder.right_layout.setTag(R.id.g_right_layout, item.mode2);
			FinalBitmap.create(mContext).display(holder.right_img,
					item.mode2.getPic270());
			holder.content2.setText(item.mode2.getName());
			if(item.mode2.getPromptMessage()!=null && !item.mode2.getPromptMessage().isEmpty()){
				holder.g_right_rule.setText(item.mode2.getPromptMessage());
				holder.g_right_rule.setVisibility(View.VISIBLE);
			}else{
				holder.g_right_rule.setVisibility(View.GONE);
			}
			
			if(item.mode2.getZeroLimit() == 1){
				holder.price_red2.setText("\uFFE50");
			}else{
				holder.price_red2.setText("\uFFE5"+item.mode2.getSeckillPrice().get("value"));
			}
			holder.price_grey2.setText("\uFFE5"+item.mode2.getPrice().get("value"));
			holder.price_grey2.setVisibility(View.INVISIBLE);
			// Set VISIBLE explicitly because this recycled view may have had its right half hidden
			// by an earlier row with no second product.
			holder.right_layout.setVisibility(View.VISIBLE);

			
			
			holder.right_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,GoodsDetailActivity.class);
					intent.putExtra("pid", item.mode2.getProduct_id());
					mContext.startActivity(intent);
				}
			});
			
			holder.shopnamer.setText(item.mode2.getShopName());
			// Reset because the left product may have lowered maxNum to 2.
			maxNum=3;
			if(item.mode2.getMembership().equals("1")){
				holder.vip_right.setVisibility(View.VISIBLE);
				maxNum =2;
			}else{
				holder.vip_right.setVisibility(View.GONE);
			}
			List<SaleItem> sale_right = item.mode2.getSaleInfo();
			String rulesR = "";
			for(int i=0;i<sale_right.size();i++){
				if(i<maxNum){
					rulesR = rulesR+sale_right.get(i).getName();
				}
			}
			if(rulesR.contains("满减")){
				holder.manjian_right.setVisibility(View.VISIBLE);
			}
			if(rulesR.contains("限购")){
				holder.xiangou_right.setVisibility(View.VISIBLE);
			}
			if(rulesR.contains("买赠")){
				holder.maizeng_right.setVisibility(View.VISIBLE);
			}
			if(rulesR.contains("满赠")){
				holder.manzeng_right.setVisibility(View.VISIBLE);
			}
			if(rulesR.contains("加价购")){
				holder.jiajiagou_right.setVisibility(View.VISIBLE);
			}
			if(rulesR.contains("特价")){
				holder.tejia_right.setVisibility(View.VISIBLE);
			}
			
			if(item.mode2.sellable.equals("true")){
				holder.img_right.setVisibility(View.GONE);
			}else{
				holder.img_right.setVisibility(View.VISIBLE);
			}
			
			
			
		} else{
			// INVISIBLE keeps the right half's layout space, unlike GONE.
			holder.right_layout.setVisibility(View.INVISIBLE);
		}
		
		return v;
	}

	/**
	 * Caches the child views of one inflated row, looked up once in getView and reused on every
	 * later bind of that view.
	 */
	class Holder {
		ImageView jiajiagou_left,manzeng_left,maizeng_left,xiangou_left,manjian_left,vip_left,tejia_left;
		ImageView jiajiagou_right,manzeng_right,maizeng_right,xiangou_right,manjian_right,vip_right,tejia_right;
		
		ImageView left_img, img_right,right_img,img_left;
		LinearLayout left_Layout, right_layout,lin_left,lin_right;
		TextView content1, content2,price_grey1,price_grey2,price_red1,price_red2,shopnamel,shopnamer;
		TextView g_left_rule,g_right_rule;
		
	}

	/**
	 * One display row: mode1 is the left product, and mode2 is the right one, or null in a last
	 * row with an odd product count.
	 */
	public class Item {
		public Product mode1;
		public Product mode2;
		
	}

	

}
