/*
 * Binds a list of MerchantFood to food rows showing image, name, price, summary, end time and
 * shipping-fee text. The cart button is enabled only while the item's stock count parses above
 * zero. A click hands the AddShoppingCartListener a new ImageView, the button's window position
 * and the item. The array field is public, so callers can read or change the backing list
 * directly.
 */
package com.brarorex.pf.wm.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.vo.main.MerchantFood;
import com.brarorex.pf.wm.overall.interfaces.AddShoppingCartListener;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MerchantListViewAdapter extends BaseAdapter {
	private Context context;
	private AddShoppingCartListener listener;
	public ArrayList<MerchantFood> array;
	private Bitmap loading ;

	public MerchantListViewAdapter(Context context,
			ArrayList<MerchantFood> array, AddShoppingCartListener listener) {
		this.context = context;
		this.array = array;
		this.listener = listener;
		// The placeholder bitmap is decoded once here and passed to every row's image load.
		loading = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.pic_loading);
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int arg0) {
		return array.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_food_main, null);
			holder.imgv = (ImageView) convertView
					.findViewById(R.id.img_item_food);
			holder.shopingcart = (ImageView) convertView
					.findViewById(R.id.img_item_cart);
			holder.name = (TextView) convertView.findViewById(R.id.tv_food_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_food_price);
			holder.descrit = (TextView) convertView
					.findViewById(R.id.tv_food_desc);
			holder.dieline = (TextView) convertView
					.findViewById(R.id.tv_food_dieline);
			holder.tvfree = (TextView) convertView.findViewById(R.id.tv_free_gooditem);
			holder.tvReserve = (TextView) convertView.findViewById(R.id.tv_reserve_fooditem);
			holder.linReserve = (LinearLayout) convertView.findViewById(R.id.lin_reserve_fooditem);
			holder.tv_none = (TextView) convertView.findViewById(R.id.tv_none);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The preloaded bitmap is given to FinalBitmap along with the item's image value and the
		// row's image view.
		FinalBitmap.create(context).display(holder.imgv, array.get(position).getSku_img_note(),loading);
		holder.name.setText(array.get(position).getSku_name());
		holder.price.setText(array.get(position).getSku_money());
		holder.descrit.setText(array.get(position).getSku_summary());
		holder.dieline.setText(array.get(position).getEndTimeStr());
		holder.tvfree.setText(array.get(position).getShippingFeeStr());
		boolean click ;
		
		// getSku_currect_num must hold an integer string, because Integer.parseInt throws
		// NumberFormatException for null or non-numeric text; 0 or less marks the item out of
		// stock.
		if(Integer.parseInt(array.get(position).getSku_currect_num())>0){
			holder.shopingcart.setImageResource(R.drawable.btn_cart_able);
			holder.shopingcart.setClickable(true);
			holder.tv_none.setVisibility(View.GONE);
			click = true;
		}else{
			holder.shopingcart.setImageResource(R.drawable.btn_cart_unable);
			// setClickable(false) alone does not block clicks, because setOnClickListener below
			// makes the view clickable again; the clickFinal check inside onClick is what ignores
			// taps on out-of-stock items.
			holder.shopingcart.setClickable(false);	
			holder.tv_none.setVisibility(View.VISIBLE);
			click = false;
		}
		// The flag is captured for each bind, and a reused row gets a new listener each time, so a
		// recycled view never keeps an old row's state.
		final boolean clickFinal = click;
		holder.shopingcart.setOnClickListener(new View.OnClickListener() {

			private ImageView buyImg;

			@Override
			public void onClick(View v) {

				if(clickFinal){
					int[] start_location = new int[2];
					// getLocationInWindow fills index 0 with the button's left x and index 1 with
					// its top y, in window coordinates.
					v.getLocationInWindow(start_location);
					buyImg = new ImageView(context);
					buyImg.setImageResource(R.drawable.global);
					listener.addShopcart(buyImg, start_location, array.get(position));
				}
			}
			
		});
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
	}

}
