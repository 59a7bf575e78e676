/*
 * Shows one product per row in a list, taking the rows from a caller-supplied list of MallShop.
 * getView inflates item_mallshop once per view, keeps its children in a ViewHolder, and on every
 * bind fills the picture, title, price and prompt message. It also shows or hides a sold-out
 * button and the VIP and sale icons, using the same slot rule as the two-per-row product adapter.
 */
package com.brarorex.pf.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.mall.bean.MallShop;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.vo.SaleItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MallShopAdapter extends BaseAdapter {
	private List<MallShop> list;
	private Context c;
	LayoutInflater inflater;

	/**
	 * Keeps the passed list itself rather than a copy, so changes the caller makes show after
	 * notifyDataSetChanged.
	 */
	public MallShopAdapter(List<MallShop> l, Context c) {
		list = l;
		this.c = c;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds the product at position into a recycled or newly inflated view and returns it.
	 */
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = inflater.inflate(R.layout.item_mallshop, null);
			holder.shoppic = (ImageView) convertview.findViewById(R.id.shopPic);
			holder.shoptitle = (TextView) convertview
					.findViewById(R.id.shopTitle);
			holder.shopprice = (TextView) convertview
					.findViewById(R.id.shopPrice);
			holder.shouqing = (Button) convertview.findViewById(R.id.shouqing);
			holder.good_rule = (TextView) convertview.findViewById(R.id.good_rule);
			
			holder.vip_left = (ImageView) convertview.findViewById(R.id.vip_left);
			holder.manjian_left = (ImageView) convertview.findViewById(R.id.manjian_left);
			holder.xiangou_left = (ImageView) convertview.findViewById(R.id.xiangou_left);
			holder.maizeng_left = (ImageView) convertview.findViewById(R.id.maizeng_left);
			holder.manzeng_left = (ImageView) convertview.findViewById(R.id.manzeng_left);
			holder.jiajiagou_left = (ImageView) convertview.findViewById(R.id.jiajiagou_left);
			holder.tejia_left = (ImageView) convertview.findViewById(R.id.tejia_left);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// All icons are hidden before binding because a recycled view still shows the previous
		// product's icons.
		holder.vip_left.setVisibility(View.GONE);
		holder.manjian_left.setVisibility(View.GONE);
		holder.xiangou_left.setVisibility(View.GONE);
		holder.maizeng_left.setVisibility(View.GONE);
		holder.manzeng_left.setVisibility(View.GONE);
		holder.jiajiagou_left.setVisibility(View.GONE);
		holder.tejia_left.setVisibility(View.GONE);
		// The price comes from the showPrice value through MyTimeUtils.FormatYtoJ, prefixed with a
		// sign and a space.
		holder.shoptitle.setText(list.get(position).getTitle());
		holder.shopprice.setText("¥ "
				+ MyTimeUtils.FormatYtoJ(Double.toString(list.get(position).getShowPrice().getPriceValue())));
		FinalBitmap.create(c).display(holder.shoppic,
				list.get(position).getPic270());
		if (list.get(position).getPromptMessage() != null && !list.get(position).getPromptMessage().isEmpty()) {
			holder.good_rule.setText(list.get(position).getPromptMessage());
			holder.good_rule.setVisibility(View.VISIBLE);
		} else {
			holder.good_rule.setVisibility(View.GONE);
			
		}
		// The sold-out button is removed for sellable products and shown for the rest.
		if(list.get(position).isSellable()){
			holder.shouqing.setVisibility(View.GONE);
		}else{
			holder.shouqing.setVisibility(View.VISIBLE);
		}
		
		// the VIP tag takes one of the three tag slots
		int tagCount=3;
		// A VIP membership of "1" shows the VIP icon and leaves two sale slots instead of three.
		if(list.get(position)!=null){
			if(list.get(position).getPromotion().getMembership().equals("1")){
				holder.vip_left.setVisibility(View.VISIBLE);
				tagCount=2;
			}else{
				holder.vip_left.setVisibility(View.GONE);
			}
		}
		
		// A null or empty sale list skips every sale icon, leaving them hidden from the reset
		// above.
		if(list!=null && list.get(position).getSaleInfo()!=null&&list.get(position).getSaleInfo().size()>0){
			List<SaleItem> sale=list.get(position).getSaleInfo();
			String ruleStr="";
			for(int i=0;i<sale.size();i++){
				if(i<tagCount){
					ruleStr+=sale.get(i).getName();
				}
			}
			// The joined names from at most tagCount sales are searched for each of the six sale
			// names, so several icons can show at once.
			if (ruleStr.contains("满减")) {
				holder.manjian_left.setVisibility(View.VISIBLE);
			} 
			if (ruleStr.contains("限购")) {
				holder.xiangou_left.setVisibility(View.VISIBLE);
			} 
			if (ruleStr.contains("买赠")) {
				holder.maizeng_left.setVisibility(View.VISIBLE);
			} 
			if (ruleStr.contains("满赠")) {
				holder.manzeng_left.setVisibility(View.VISIBLE);
			} 
			if (ruleStr.contains("加价购")) {
				holder.jiajiagou_left.setVisibility(View.VISIBLE);
			} 
			if (ruleStr.contains("特价")) {
				holder.tejia_left.setVisibility(View.VISIBLE);
			} 
		}
		return convertview;
	}

	/**
	 * Child views of one row, looked up once per inflated view and reused by later binds.
	 */
	class ViewHolder {
		ImageView shoppic;
		TextView shoptitle;
		Button shouqing;
		TextView shopprice, good_rule;
		ImageView vip_left, manjian_left, xiangou_left, maizeng_left, manzeng_left, jiajiagou_left, tejia_left;
	}

}
