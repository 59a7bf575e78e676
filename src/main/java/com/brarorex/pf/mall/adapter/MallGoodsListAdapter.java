/*
 * Adapter for the mall's product list. Each row shows a picture, a title, a formatted price, a
 * sold-out marker, an optional prompt line and up to seven promotion badges. getView recycles rows
 * through a ViewHolder kept as the view tag and resets every badge before rebinding. It also
 * attaches a click listener that opens the product detail screen with the item's id.
 */
package com.brarorex.pf.mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.mall.bean.SimplePorduct;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.vo.SaleItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MallGoodsListAdapter extends BaseAdapter {

	private List<SimplePorduct> list;
	private Context c;
	LayoutInflater inflater;

	public MallGoodsListAdapter(List<SimplePorduct> l, Context c) {

		list = l;
		this.c = c;
		inflater = LayoutInflater.from(c);

	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int arg0, View convertview, ViewGroup arg2) {
		ViewHolder holder;

		if (convertview == null) {

			convertview = inflater.inflate(R.layout.item_goodslist, null);

			holder = new ViewHolder();

			holder.shoppic = (ImageView) convertview
					.findViewById(R.id.shopPic);

			holder.shoptitle = (TextView) convertview
					.findViewById(R.id.shopTitle);

			holder.shopprice = (TextView) convertview
					.findViewById(R.id.shopPrice);

			holder.shouqing = (Button) convertview.findViewById(R.id.shouqing);

			holder.vip_left = (ImageView) convertview.findViewById(R.id.vip_left);
			holder.manjian_left = (ImageView) convertview.findViewById(R.id.manjian_left);
			holder.xiangou_left = (ImageView) convertview.findViewById(R.id.xiangou_left);
			holder.maizeng_left = (ImageView) convertview.findViewById(R.id.maizeng_left);
			holder.manzeng_left = (ImageView) convertview.findViewById(R.id.manzeng_left);
			holder.jiajiagou_left = (ImageView) convertview.findViewById(R.id.jiajiagou_left);
			holder.tejia_left = (ImageView) convertview.findViewById(R.id.tejia_left);

			holder.good_rule = (TextView) convertview.findViewById(R.id.good_rule);

			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		// All badges are hidden first because a recycled row still shows the previous product's
		// badges. The code below only switches the needed ones back on.
		holder.vip_left.setVisibility(View.GONE);
		holder.manjian_left.setVisibility(View.GONE);
		holder.xiangou_left.setVisibility(View.GONE);
		holder.maizeng_left.setVisibility(View.GONE);
		holder.manzeng_left.setVisibility(View.GONE);
		holder.jiajiagou_left.setVisibility(View.GONE);
		holder.tejia_left.setVisibility(View.GONE);
			
		if(list != null && list.get(arg0) != null) {
			holder.shoptitle.setText(list.get(arg0).getTitle());

			// The price is set only when a show price exists. FormatYtoJ receives the raw value as
			// a string, and its result gets a yen sign.
			if(list.get(arg0).getShowPrice() != null) {
				holder.shopprice.setText("¥"+MyTimeUtils.FormatYtoJ(list.get(arg0).getShowPrice().getPriceValue()+""));
			}

			// 判断 VIP
			int tagCount = 3;
			// tagCount caps how many sale entries feed the badge text: 3 normally, and 2 when
			// membership is "1", since the VIP badge then takes a slot. getPromotion() is read
			// without a null check, so each item must carry one.
			if(list.get(arg0) != null) {
				if(list.get(arg0).getPromotion().getMembership().equals("1"))
					{
					holder.vip_left.setVisibility(View.VISIBLE);
					tagCount = 2;
					}
				else
				    holder.vip_left.setVisibility(View.GONE);
			}

			// Only the first tagCount sale names are concatenated, then each badge is shown if its
			// keyword appears anywhere in that string. Example: a VIP item with sales 满减, 限购, 特价
			// gives ruleStr 满减限购, so the 特价 badge stays hidden; without VIP all three show.
			if(list != null && list.get(arg0).getSaleInfo() != null && list.get(arg0).getSaleInfo().size()>0) {
				List<SaleItem> sale = list.get(arg0).getSaleInfo();
				String ruleStr = "";
				for(int i=0;i<sale.size();i++){
					if(i<tagCount) {
						ruleStr = ruleStr + sale.get(i).getName();
					}
				}
				//满减
				if(ruleStr.contains("满减")){holder.manjian_left.setVisibility(View.VISIBLE);}
				//限购
				if(ruleStr.contains("限购")){holder.xiangou_left.setVisibility(View.VISIBLE);}
				//买赠
				if(ruleStr.contains("买赠")){holder.maizeng_left.setVisibility(View.VISIBLE);}
				//满赠
				if(ruleStr.contains("满赠")){holder.manzeng_left.setVisibility(View.VISIBLE);}
				//加价购
				if(ruleStr.contains("加价购")){holder.jiajiagou_left.setVisibility(View.VISIBLE);}
				//特价
				if(ruleStr.contains("特价")){holder.tejia_left.setVisibility(View.VISIBLE);}
			}

			// Hands the getPic270 address to FinalBitmap, which displays it in the row's image
			// view.
			FinalBitmap.create(c).display(holder.shoppic, list.get(arg0).getPic270());

			// Sellable items hide the sold-out button with INVISIBLE, which keeps its space in the
			// layout; unsellable items show it.
			if(list.get(arg0).isSellable()) {
				holder.shouqing.setVisibility(View.INVISIBLE);
			} else {
				holder.shouqing.setVisibility(View.VISIBLE);
			}

			if(list.get(arg0).getPromptMessage()!=null&&!list.get(arg0).getPromptMessage().isEmpty()){//赠送提示信息
				holder.good_rule.setText(list.get(arg0).getPromptMessage());
				holder.good_rule.setVisibility(View.VISIBLE);
			}
			else{
				holder.good_rule.setVisibility(View.GONE);
			}
		}
		// A new listener is set on each bind. It reads list.get(arg0) at click time and passes the
		// item id as the "pid" extra to GoodsDetailActivity.
		convertview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(c, GoodsDetailActivity.class);
				intent.putExtra("pid", list.get(arg0).getId());
				c.startActivity(intent);
			}
		});

		return convertview;
	}


	class ViewHolder {

		ImageView shoppic;
		TextView shoptitle;// 名字
		TextView shopprice;// 价格
		LinearLayout linear;// 线性布局
		Button shouqing;// 售罄

		ImageView vip_left;// VIP
		ImageView manjian_left;// 满减
		ImageView xiangou_left;// 限购
		ImageView maizeng_left;// 买赠
		ImageView manzeng_left;// 满赠
		ImageView jiajiagou_left;// 加价购
		ImageView tejia_left;// 特价
		
		TextView good_rule;//赠送提示信息

	}
}
