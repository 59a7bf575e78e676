/*
 * Shows Product1 items two to a row, as left and right cells that each hold a picture, a name, an
 * optional prompt line, promotion badges, two prices and a sold-out marker. Tapping a cell opens
 * GoodsDetailActivity with that product's id. The constructor and addItems pair the flat product
 * list into Item rows held in mData, which is what getCount and getItem expose. getView resets
 * every badge and text of a recycled row, then binds the left product and, if there is one, the
 * right product with the same rules.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.vo.Product1;
import com.brarorex.pf.vo.SaleItem;

import java.util.ArrayList;
import java.util.List;

public class SpecialLsAdapter extends BaseAdapter {

	/**
	 * list is read only by the constructor; data added later through addItems lives only in mData.
	 */
	private List<Product1> list;
	private Context mContext;
	private List<Item> mData;
	private LayoutParams layoutParams;
	private LayoutInflater inflater;
	private BrarorexApplication mApplication;

	public SpecialLsAdapter(Context ctx, List<Product1> arr_list) {
		mContext = ctx;
		list = arr_list;
		inflater = LayoutInflater.from(mContext);
		mData = new ArrayList<Item>();
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 10, 0);
		mApplication = BrarorexApplication.mApplication;
		// The row count is ceil(size/2). For example, 5 products give 5/2+1 = 3 rows, holding
		// products 0-1, 2-3 and 4, and the last row's mode2 stays null. An empty list gives no
		// rows.
		int size = 0;
		if (list.size() % 2 == 0) {
			size = list.size() / 2;
		} else {
			size = list.size() / 2 + 1;
		}
		for (int i = 0; i < size; i++) {
			Item item = new Item();
			item.mode1 = list.get(i * 2);
			if ((i * 2 + 1) < list.size())
				item.mode2 = list.get(i * 2 + 1);
			mData.add(item);

		}
	}

	/**
	 * Replaces every row with pairs built from data, using the same pairing as the constructor. It
	 * does nothing when the adapter holds no rows yet, so data passed to an empty adapter is
	 * dropped. clear() empties mData and notifies observers before the new rows are added.
	 */
	public void addItems(List<Product1> data) {
		if (mData.size() != 0) {
			clear();
			int size = 0;
			if (data.size() % 2 == 0) {
				size = data.size() / 2;
			} else {
				size = data.size() / 2 + 1;
			}
			for (int i = 0; i < size; i++) {
				Item item = new Item();
				item.mode1 = data.get(i * 2);
				if ((i * 2 + 1) < data.size())
					item.mode2 = data.get(i * 2 + 1);
				mData.add(item);

			}
		} else {
			return;
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Empties the rows and notifies observers, so the list redraws as empty.
	 */
	public void clear() {
		this.mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder = null;
		if (v == null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.good_item_act2, null);
			holder.left_Layout = (LinearLayout) v
					.findViewById(R.id.g_left_layout);
			holder.right_layout = (LinearLayout) v
					.findViewById(R.id.g_right_layout);
			holder.left_img = (ImageView) v.findViewById(R.id.g_left_img);
			holder.right_img = (ImageView) v.findViewById(R.id.g_right_img);
			holder.content1 = (TextView) v.findViewById(R.id.g_left_content);
			holder.content2 = (TextView) v.findViewById(R.id.g_right_content);
			holder.price_red1 = (TextView) v.findViewById(R.id.g_left_price1);
			holder.price_grey1 = (TextView) v.findViewById(R.id.g_left_price2);
			holder.price_red2 = (TextView) v.findViewById(R.id.g_right_price1);
			holder.price_grey2 = (TextView) v.findViewById(R.id.g_right_price2);
			holder.price_grey1.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.price_grey2.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.lin_left = (LinearLayout) v.findViewById(R.id.lin_left);
			holder.lin_right = (LinearLayout) v.findViewById(R.id.lin_right);
			holder.img_left = (ImageView) v.findViewById(R.id.img_left);
			holder.img_right = (ImageView) v.findViewById(R.id.img_right);
			holder.g_left_rule = (TextView) v
					.findViewById(R.id.g_left_rule);
			holder.g_right_rule = (TextView) v
					.findViewById(R.id.g_right_rule);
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

		// Every badge starts GONE on each binding because rows are recycled; the checks below only
		// ever turn badges on.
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
		final Item item = (Item) mData.get(position);
		// The texts of both cells are blanked before binding, so a recycled row shows nothing from
		// the products it held before.
		holder.content1.setText("");
		holder.price_red1.setText("");
		holder.price_grey1.setText("");
		mApplication.imageLoader.displayImage("",holder.left_img);
		holder.content2.setText("");
		holder.price_red2.setText("");
		holder.price_grey2.setText("");
		mApplication.imageLoader.displayImage("",holder.right_img);

		// The left product is stored on the layout under its own view id as the key. The listener
		// itself uses the final item captured for this position.
		holder.left_Layout.setTag(R.id.g_left_layout, item.mode1);
		holder.left_Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						GoodsDetailActivity.class);
				
				intent.putExtra("pid", item.mode1.getProduct_id());
				mContext.startActivity(intent);
			}
		});
		holder.content1.setText(item.mode1.getName());
		
		// The prompt line shows only for a non-null, non-empty message and is hidden otherwise.
		if(item.mode1.getPromptMessage()!=null && !item.mode1.getPromptMessage().isEmpty()){
			holder.g_left_rule.setText(item.mode1.getPromptMessage());
			holder.g_left_rule.setVisibility(View.VISIBLE);
		}else{
			holder.g_left_rule.setVisibility(View.GONE);
		}
		
		// The badges come from the names of the first three sale items joined into one string, or
		// only the first two when membership is "1" and the VIP badge shows. For example,
		// membership "1" with sale items named A, B and C gives rulesL = "AB".
		List<SaleItem> sale_left = item.mode1.getSaleInfo();
		String rulesL = "";
		int sizeL = 3;
		if(item.mode1.getMembership().equals("1")){
			holder.vip_left.setVisibility(View.VISIBLE);
			sizeL = 2;
		}else{
			holder.vip_left.setVisibility(View.GONE);
		}
		for(int j = 0; j < sale_left.size(); j ++){
			if(j < sizeL){
				rulesL = rulesL + sale_left.get(j).getName();
			}
		}
		// Each badge shows when the joined names contain its label anywhere. One sale item whose
		// name holds two labels therefore turns on two badges, and the order of the items does not
		// matter.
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
		
		// When zero limit is "1", the red price reads ￥0 whatever the seckill price is. The grey
		// struck-through price always shows the regular price.
		if(item.mode1.getZeroLimit().equals("1")){//零元购
			holder.price_red1.setText("￥"+0);
		}else{
			holder.price_red1.setText("￥" + item.mode1.getSeckillPrice());
		}
		
		holder.price_grey1.setText("￥" + item.mode1.getPrice());
		mApplication.imageLoader.displayImage(item.mode1.getPic270(),
				holder.left_img);
		
		// stock is read directly as a field, and only a value of exactly 0 shows the img_left
		// marker.
		if (item.mode1.stock == 0) {
			holder.img_left.setVisibility(View.VISIBLE);
		} else {
			holder.img_left.setVisibility(View.GONE);
		}
		// The right cell repeats the left cell's rules for mode2, which is null only in a final
		// row built from an odd product count.
		if(item.mode2 != null){
			holder.right_layout.setTag(R.id.g_right_layout, item.mode2);
			mApplication.imageLoader.displayImage(item.mode2.getPic270(),
					holder.right_img);
			
			holder.content2.setText(item.mode2.getName());
			
			if(item.mode2.getPromptMessage()!=null && !item.mode2.getPromptMessage().isEmpty()){
				holder.g_right_rule.setText(item.mode2.getPromptMessage());
				holder.g_right_rule.setVisibility(View.VISIBLE);
			}else{
				holder.g_right_rule.setVisibility(View.GONE);
			}
			List<SaleItem> sale_right = item.mode2.getSaleInfo();
			String rulesR = "";
			int sizeR = 3;
			if(item.mode2.getMembership().equals("1")){
				holder.vip_right.setVisibility(View.VISIBLE);
				sizeR = 2;
			}else{
				holder.vip_right.setVisibility(View.GONE);
			}
			for(int j = 0; j < sale_right.size(); j ++){
				if(j < sizeR){
					rulesR = rulesR + sale_right.get(j).getName();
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
			
			if(item.mode2.getZeroLimit().equals("1")){
				holder.price_red2.setText("￥"+0);
			}else{
				holder.price_red2.setText("￥" + item.mode2.getSeckillPrice());
			}
			holder.price_grey2.setText("￥" + item.mode2.getPrice());
			// The right cell is made visible again because a recycled row may have been a
			// one-product row that hid it.
			holder.right_layout.setVisibility(View.VISIBLE);
			if (item.mode2.stock == 0) {
				holder.img_right.setVisibility(View.VISIBLE);
			} else {
				holder.img_right.setVisibility(View.GONE);
			}
			holder.right_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							GoodsDetailActivity.class);
					
					intent.putExtra("pid", item.mode2.getProduct_id());
					mContext.startActivity(intent);
				}
			});
		}else{
			// INVISIBLE rather than GONE keeps the empty right half's space in the layout.
			holder.right_layout.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	/**
	 * Holds the cached child views of one two-cell row and is stored as the row view's tag at
	 * inflation. The _left and _right fields mirror each other.
	 */
	class Holder {
		LinearLayout left_Layout;
		LinearLayout right_layout;
		ImageView left_img;
		ImageView right_img;
		TextView content1;
		TextView content2;
		TextView price_red1;
		TextView price_grey1;
		TextView price_red2;
		TextView price_grey2;
		LinearLayout lin_left;
		LinearLayout lin_right;
		ImageView img_left;
		ImageView img_right;
		TextView g_left_rule;
		TextView g_right_rule;
		ImageView vip_left,vip_right;
		ImageView manjian_left,manjian_right;
		ImageView xiangou_left,xiangou_right;
		ImageView maizeng_left,maizeng_right;
		ImageView manzeng_left,manzeng_right;
		ImageView jiajiagou_left,jiajiagou_right;
		ImageView tejia_left,tejia_right;
	}

	/**
	 * One row of the grid. The pairing code always assigns mode1, and assigns mode2 only when the
	 * product count reaches that slot.
	 */
	public class Item {
		public Product1 mode1;
		public Product1 mode2;

	}

}
