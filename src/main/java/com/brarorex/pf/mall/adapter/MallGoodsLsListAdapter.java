/*
 * Shows products in a list two per row, and opens a product's detail screen when its cell is
 * tapped. setData, or addItems when rows already exist, pairs the incoming SimplePorduct list into
 * Item rows held in mData. getView then binds each row's left product (mode1) and optional right
 * product (mode2) into a recycled view through Holder. Tapping a cell starts GoodsDetailActivity
 * with that product's id as the "pid" extra. Each cell shows its picture, title, price, prompt
 * message, a sold-out marker, a VIP icon and up to six sale icons.
 */
package com.brarorex.pf.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.mall.bean.SimplePorduct;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.vo.SaleItem;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MallGoodsLsListAdapter extends BaseAdapter {
	/**
	 * One entry per displayed row; mode1 is always set by the pairing loops, while mode2 is null
	 * when the row has no second product.
	 */
	private List<Item> mData = new ArrayList<Item>();

	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * Keeps the context for starting activities and loading images, and builds the inflater used
	 * for every new row view.
	 */
	public MallGoodsLsListAdapter(Context c) {
		this.mContext = c;
		inflater = LayoutInflater.from(c);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 10, 0);
	}

	/**
	 * Replaces all rows with the given products; a null list throws and an empty list leaves zero
	 * rows. notifyDataSetChanged is called inside clear, before the new rows are added.
	 */
	public void setData(List<SimplePorduct> list) {
		clear();
		// two products per row
		int count;
		// The row count is the product count divided by two, rounded up: 5 products give 5/2 + 1 =
		// 3 rows, and 4 products give 2.
		if (list.size() % 2 == 0) {
			count = list.size() / 2;
		} else {
			count = list.size() / 2 + 1;
		}

		for (int i = 0; i < count; i++) {
			Item item = new Item();
			// Row i takes products 2i and 2i+1; for 5 products, row 2 takes index 4, then
			// firstIndex becomes 5, which is not below 5, so mode2 stays null.
			int firstIndex = 2 * i;
			item.mode1 = list.get(firstIndex++);
			if (firstIndex < list.size()) {
				item.mode2 = list.get(firstIndex++);
			}
			this.mData.add(item);
		}
	}

	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Empties the rows and tells the list to redraw, so the list shows nothing until rows are
	 * added again.
	 */
	public void clear() {
		this.mData.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the rows from data, with the same pairing as setData, only when rows already exist;
	 * when mData is empty the call changes nothing.
	 */
	public void addItems(List<SimplePorduct> data) {
		if (this.mData.size() != 0) {
			clear();
			int count;
			if (data.size() % 2 == 0) {
				count = data.size() / 2;
			} else {
				count = data.size() / 2 + 1;
			}
			for (int i = 0; i < count; i++) {
				Item item = new Item();

				int firstIndex = 2 * i;
				item.mode1 = data.get(firstIndex++);
				if (firstIndex < data.size()) {
					item.mode2 = data.get(firstIndex++);
				}
				this.mData.add(item);
			}
		}

	}

	/**
	 * Binds row position into a recycled or new view and returns it; the left cell is always
	 * filled, and the right cell is filled or hidden depending on mode2.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new view is inflated only when no recycled one is offered; its looked-up children are
		// stored in a Holder as the view's tag, so later binds skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.mall_good_item_act, null);
			holder.left_Layout = (LinearLayout) convertView
					.findViewById(R.id.g_left_layout);
			holder.right_layout = (LinearLayout) convertView
					.findViewById(R.id.g_right_layout);
			holder.left_img = (ImageView) convertView
					.findViewById(R.id.g_left_img);
			holder.right_img = (ImageView) convertView
					.findViewById(R.id.g_right_img);
			holder.content1 = (TextView) convertView
					.findViewById(R.id.g_left_content);
			holder.content2 = (TextView) convertView
					.findViewById(R.id.g_right_content);
			holder.price_red1 = (TextView) convertView
					.findViewById(R.id.g_left_price1);
			holder.price_red2 = (TextView) convertView
					.findViewById(R.id.g_right_price1);
			holder.lin_left = (LinearLayout) convertView
					.findViewById(R.id.lin_left);
			holder.lin_right = (LinearLayout) convertView
					.findViewById(R.id.lin_right);
			holder.img_left = (ImageView) convertView
					.findViewById(R.id.img_left);
			holder.img_right = (ImageView) convertView
					.findViewById(R.id.img_right);
			holder.g_left_rule = (TextView) convertView.findViewById(R.id.g_left_rule);
			holder.g_right_rule = (TextView) convertView.findViewById(R.id.g_right_rule);
			holder.vip_left = (ImageView) convertView.findViewById(R.id.vip_left);
			holder.manjian_left = (ImageView) convertView.findViewById(R.id.manjian_left);
			holder.xiangou_left = (ImageView) convertView.findViewById(R.id.xiangou_left);
			holder.maizeng_left = (ImageView) convertView.findViewById(R.id.maizeng_left);
			holder.manzeng_left = (ImageView) convertView.findViewById(R.id.manzeng_left);
			holder.jiajiagou_left = (ImageView) convertView.findViewById(R.id.jiajiagou_left);
			holder.tejia_left = (ImageView) convertView.findViewById(R.id.tejia_left);

			holder.vip_right = (ImageView) convertView.findViewById(R.id.vip_right);
			holder.manjian_right = (ImageView) convertView.findViewById(R.id.manjian_right);
			holder.xiangou_right = (ImageView) convertView.findViewById(R.id.xiangou_right);
			holder.maizeng_right = (ImageView) convertView.findViewById(R.id.maizeng_right);
			holder.manzeng_right = (ImageView) convertView.findViewById(R.id.manzeng_right);
			holder.jiajiagou_right = (ImageView) convertView.findViewById(R.id.jiajiagou_right);
			holder.tejia_right = (ImageView) convertView.findViewById(R.id.tejia_right);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Recycled views keep the icons of the row they last showed, so every sale and VIP icon is
		// hidden first and then only the ones that apply are shown again.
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

		// Undoes the INVISIBLE set below by an earlier bind of a one-product row to this same
		// recycled view.
		holder.right_layout.setVisibility(View.VISIBLE);
		final Item item = this.mData.get(position);

		holder.left_Layout.setTag(R.id.g_left_layout, item.mode1);
		// The listener reads the final item captured for this bind, and is replaced on every bind,
		// so a recycled view opens the product it currently shows.
		holder.left_Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("pid", item.mode1.getId());
				mContext.startActivity(intent);
			}
		});
		FinalBitmap.create(mContext).display(holder.left_img,
				item.mode1.getPic270());
		holder.content1.setText(item.mode1.getTitle());
		// The price value is turned into a string with Double.toString, passed through
		// MyTimeUtils.FormatYtoJ, and prefixed with a fixed sign.
		holder.price_red1.setText("\uffe5"
				+ MyTimeUtils.FormatYtoJ(Double.toString(item.mode1.getShowPrice().getPriceValue())));
		
		// The sold-out image shows only for products that are not sellable; INVISIBLE hides it
		// while keeping its space.
		if(item.mode1.isSellable()){
			holder.img_left.setVisibility(View.INVISIBLE);
		}else{
			holder.img_left.setVisibility(View.VISIBLE);
		}
		
		// The rule text is shown only for a non-null, non-empty prompt message; otherwise it is
		// removed from the layout.
		if (item.mode1.getPromptMessage() != null && !item.mode1.getPromptMessage().isEmpty()) {
			holder.g_left_rule.setText(item.mode1.getPromptMessage());
			holder.g_left_rule.setVisibility(View.VISIBLE);
		} else {
			holder.g_left_rule.setVisibility(View.GONE);
			
		}
		// the VIP tag takes one of the three tag slots
		int tagCount=3;
		// getPromotion() and getMembership() must return values here; a membership of "1" shows
		// the VIP icon and lowers the sale slots from 3 to 2.
		if(item.mode1.getPromotion().getMembership().equals("1")){
			holder.vip_left.setVisibility(View.VISIBLE);
			tagCount=2;
		}else{
			holder.vip_left.setVisibility(View.GONE);
		}
		// Only the first tagCount sale names are joined: a VIP product with sales A, B, C yields
		// "AB", and a non-VIP one yields "ABC".
		List<SaleItem> sale_left=item.mode1.getSaleInfo();
		String rulesL="";
		for(int i=0;i<sale_left.size();i++){
			if(i<tagCount){
				rulesL+=sale_left.get(i).getName();
			}
		}
		// Each of the six checks is independent, so any number of sale icons can show, up to the
		// names that fit in the slots above.
		if (rulesL.contains("满减")) {
			holder.manjian_left.setVisibility(View.VISIBLE);
		} 
		if (rulesL.contains("限购")) {
			holder.xiangou_left.setVisibility(View.VISIBLE);
		} 
		if (rulesL.contains("买赠")) {
			holder.maizeng_left.setVisibility(View.VISIBLE);
		} 
		if (rulesL.contains("满赠")) {
			holder.manzeng_left.setVisibility(View.VISIBLE);
		} 
		if (rulesL.contains("加价购")) {
			holder.jiajiagou_left.setVisibility(View.VISIBLE);
		} 
		if (rulesL.contains("特价")) {
			holder.tejia_left.setVisibility(View.VISIBLE);
		} 

		// The right cell repeats the left cell's binding for mode2, with its own slot count,
		// tagCountright.
		if (item.mode2 != null) {
			holder.right_layout.setTag(R.id.g_right_layout, item.mode2);
			FinalBitmap.create(mContext).display(holder.right_img,
					item.mode2.getPic270());
			holder.content2.setText(item.mode2.getTitle());
			holder.price_red2.setText("\uffe5"
					+ MyTimeUtils.FormatYtoJ(Double.toString(item.mode2.getShowPrice().getPriceValue())));
			
			
			if(item.mode2.isSellable()){
				holder.img_right.setVisibility(View.INVISIBLE);
			}else{
				holder.img_right.setVisibility(View.VISIBLE);
			}
			
			if (item.mode2.getPromptMessage() != null && !item.mode2.getPromptMessage().isEmpty()) {
				holder.g_right_rule.setText(item.mode2.getPromptMessage());
				holder.g_right_rule.setVisibility(View.VISIBLE);
			} else {
				holder.g_right_rule.setVisibility(View.GONE);
				
			}
			int tagCountright=3;
			if(item.mode2.getPromotion().getMembership().equals("1")){
				holder.vip_right.setVisibility(View.VISIBLE);
				tagCountright=2;
			}else{
				holder.vip_right.setVisibility(View.GONE);
			}
			List<SaleItem> sale_right=item.mode2.getSaleInfo();
			String rulesR="";
			for(int i=0;i<sale_right.size();i++){
				if(i<tagCountright){
					rulesR+=sale_right.get(i).getName();
				}
			}
			if (rulesR.contains("满减")) {
				holder.manjian_right.setVisibility(View.VISIBLE);
			} 
			if (rulesR.contains("限购")) {
				holder.xiangou_right.setVisibility(View.VISIBLE);
			} 
			if (rulesR.contains("买赠")) {
				holder.maizeng_right.setVisibility(View.VISIBLE);
			} 
			if (rulesR.contains("满赠")) {
				holder.manzeng_right.setVisibility(View.VISIBLE);
			} 
			if (rulesR.contains("加价购")) {
				holder.jiajiagou_right.setVisibility(View.VISIBLE);
			} 
			if (rulesR.contains("特价")) {
				holder.tejia_right.setVisibility(View.VISIBLE);
			}
			
			holder.right_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							GoodsDetailActivity.class);
					intent.putExtra("pid", item.mode2.getId());
					mContext.startActivity(intent);
				}
			});
		} else {
			// With no second product the right cell is made INVISIBLE rather than GONE, so it
			// keeps its space in the layout.
			holder.right_layout.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Views of one two-cell row, found once per inflated view and reused by every later bind of
	 * that view.
	 */
	class Holder {
		LinearLayout left_Layout, right_layout,lin_left,lin_right;
		ImageView left_img, right_img, img_left, img_right;
		TextView content1, price_red1, price_grey1;
		TextView content2, price_red2, price_grey2;
		TextView g_left_rule, g_right_rule;
		ImageView vip_left, manjian_left, xiangou_left, maizeng_left, manzeng_left, jiajiagou_left, tejia_left;
		ImageView vip_right, manjian_right, xiangou_right, maizeng_right, manzeng_right, jiajiagou_right, tejia_right;
	}

	/**
	 * One list row: mode1 fills the left cell and mode2 the right cell.
	 */
	public class Item {
		public SimplePorduct mode1;
		public SimplePorduct mode2;

	}

	private LinearLayout.LayoutParams layoutParams;

}
