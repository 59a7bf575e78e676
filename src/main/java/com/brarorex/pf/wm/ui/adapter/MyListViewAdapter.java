/*
 * Shows the foods of one category, chosen by index from a list of categories, capped at four rows
 * unless expanded. Rows are bound like food rows elsewhere, adding an offer line shown only when
 * its text is non-empty and a badge shown when a flag is non-zero. The cart button works off the
 * parsed stock count, and a click passes a new ImageView, the button's window position and the
 * food to the AddShoppingCartListener.
 */
package com.brarorex.pf.wm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.vo.main.MainFood;
import com.brarorex.pf.wm.overall.interfaces.AddShoppingCartListener;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 展示某一食品类别下食品的adapter，未展开时最多显示4项
 */
public class MyListViewAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<ArrayList<MainFood>> array;
	private AddShoppingCartListener listener;
	private int index ;
	/**
	 * Being static, expand is shared by every instance, so setExpand on any one adapter changes
	 * the row count of all of them.
	 */
	private static boolean expand = false;
	
	/**
	 * @param context
	 * @param array 第一层为食品类别，第二层为该类别下的食品
	 */
	public MyListViewAdapter(Context context,ArrayList<ArrayList<MainFood>> array,int index,AddShoppingCartListener listener){
		this.context = context;
		this.array = array;
		this.index = index;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		int count = 0;
		// An index past the end of the category list gives 0 rows. Example: a category with 7
		// foods gives 4 rows while collapsed and 7 once expanded.
		if(array.size()>index){
			count = array.get(index).size();
		}
		if(!expand&&count>4){
			count = 4;
		}
		return count;
	}
	
	/**
	 * Neither setter calls notifyDataSetChanged, so the caller must do so for the list to show the
	 * new count or category.
	 */
	public void setExpand(boolean isExpand){
		expand = isExpand;
	}
	
	public void setIndex(int index){
		this.index = index;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when index is out of range; the position must still be valid within the
		// chosen category.
		return array.size()>index?array.get(index).get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		if(convertView==null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_food_main, null);
			holder.imgv = (ImageView) convertView.findViewById(R.id.img_item_food);
			holder.shopingcart = (ImageView) convertView.findViewById(R.id.img_item_cart);
			holder.name = (TextView) convertView.findViewById(R.id.tv_food_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_food_price);
			holder.descrit = (TextView) convertView.findViewById(R.id.tv_food_desc);
			holder.dieline = (TextView) convertView.findViewById(R.id.tv_food_dieline);
			holder.tvfree = (TextView) convertView.findViewById(R.id.tv_free_gooditem);
			holder.tvReserve = (TextView) convertView.findViewById(R.id.tv_reserve_fooditem);
			holder.linReserve = (LinearLayout) convertView.findViewById(R.id.lin_reserve_fooditem);
			holder.tv_none = (TextView) convertView.findViewById(R.id.tv_none);
			holder.img_sgbz = (ImageView)convertView.findViewById(R.id.img_sgbz);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		FinalBitmap.create(context).display(holder.imgv, array.get(index).get(position).getSku_img());
		holder.name.setText(array.get(index).get(position).getSku_name());
		holder.price.setText(array.get(index).get(position).getSku_money());
		holder.descrit.setText(array.get(index).get(position).getSku_summary());
		holder.dieline.setText(array.get(index).get(position).getEndTimeStr());
		
		// getPreferentialStr must not return null, because equals is called on it; an empty string
		// hides the offer line.
		if(!array.get(index).get(position).getPreferentialStr().equals("")){
			holder.linReserve.setVisibility(View.VISIBLE);
			holder.tvReserve.setText(array.get(index).get(position).getPreferentialStr());
		}else{
			holder.linReserve.setVisibility(View.GONE);
		}
		holder.tvfree.setText(array.get(index).get(position).getShippingFeeStr());
		boolean click ;
		// getSku_currect_num must parse as an integer. An item is in stock only when that value is
		// above 0; setOnClickListener below makes the button clickable again, so clickFinal is
		// what blocks out-of-stock taps.
		if(Integer.parseInt(array.get(index).get(position).getSku_currect_num())>0){
			holder.shopingcart.setImageResource(R.drawable.btn_cart_able);
			holder.shopingcart.setClickable(true);
			holder.tv_none.setVisibility(View.GONE);
			click = true;
		}else{
			holder.shopingcart.setImageResource(R.drawable.btn_cart_unable);
			holder.shopingcart.setClickable(false);	
			holder.tv_none.setVisibility(View.VISIBLE);
			click = false;
		}
		final boolean clickFinal = click;
		holder.shopingcart.setOnClickListener(new View.OnClickListener() {

			private ImageView buyImg;

			@Override
			public void onClick(View v) {

				if(clickFinal){
					int[] start_location = new int[2];
					v.getLocationInWindow(start_location);
					buyImg = new ImageView(context);
					buyImg.setImageResource(R.drawable.global);
					// index is read when the button is clicked, not when the row was bound, so
					// after setIndex the click passes the food at the same position in the newly
					// chosen category.
					listener.addShopcart(buyImg, start_location, array.get(index).get(position));
				}
			}
			
		});
		// A flag of 0 hides the badge and any other value shows it.
		if(array.get(index).get(position).getSugou_bao_zhang()==0){
			holder.img_sgbz.setVisibility(View.GONE);
		}else{
			holder.img_sgbz.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class Holder {
		ImageView imgv;
		ImageView shopingcart;
		TextView name;
		TextView price;
		TextView descrit;
		TextView dieline;
		TextView tv_none;
		TextView tvfree;
		LinearLayout linReserve;
		TextView tvReserve;
		ImageView img_sgbz;
	}
}
