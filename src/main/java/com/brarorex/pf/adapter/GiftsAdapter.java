/*
 * Lists gift items and lets the user tick at most numH of them. Each item's checked flag is stored
 * on the ZengPingItem itself, so a recycled row redraws the right tick. The count field tracks the
 * ticks set through this adapter and caps new ones. Unsellable items show a placeholder picture
 * and a disabled checkbox.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.ZengPingItem;

import java.util.HashMap;
import java.util.List;

public class GiftsAdapter extends BaseAdapter {
	Context mContext;
	private List<ZengPingItem> lists;
	public static HashMap<Integer, Boolean> hm = new HashMap<Integer, Boolean>();
	/**
	 * The maximum number of gifts that may be ticked.
	 */
	private int numH;
	/**
	 * Ticks added minus ticks removed by clicks on this adapter, kept between 0 and the list size.
	 */
	private int count;
	private BrarorexApplication mApplication;

	public GiftsAdapter(Context context, List<ZengPingItem> lists, int numH) {
		super();
		this.mContext = context;
		this.lists = lists;
		this.numH = numH;
		count = 0;
		mApplication = BrarorexApplication.mApplication;
	}

	@Override
	public int getCount() {
		return lists.size() > 0 ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gifts_item, null);
			hold.checkBox =  (ImageView) convertView.findViewById(R.id.vcheckBox);
			hold.giftPic = (ImageView) convertView.findViewById(R.id.vshopPic);
			hold.gNameTv = (TextView) convertView.findViewById(R.id.vshopTitle);
			hold.gPriceTv = (TextView) convertView.findViewById(R.id.vshopPrice);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		
		hold.gNameTv.setText(lists.get(position).getProductName());
		hold.gPriceTv.setText("¥ " + MyTimeUtils.FormatYtoJ(lists.get(position).getPrice()));
		
		// Sellable items load their picture through the application's image loader. Other items
		// get the sell_gone drawable, which also replaces any picture left in a recycled row.
		if (lists.get(position).getIsSellable() == 1) {
			mApplication.imageLoader.displayImage(lists.get(position).getProductPic(), hold.giftPic);
			hold.checkBox.setVisibility(View.VISIBLE);
			hold.checkBox.setClickable(true);
			hold.checkBox.setEnabled(true);
		}else {
			hold.checkBox.setVisibility(View.VISIBLE);
			hold.checkBox.setClickable(false);
			hold.checkBox.setEnabled(false);
			hold.giftPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sell_gone));
		}
		// A final copy is needed because the click listener below captures it, and hold is
		// assigned in two branches.
		final ViewHold hold1 = hold ;	
		// The checkbox image is set on bind from the item's checked state and updated on click.
		hold.checkBox.setImageResource(lists.get(position).isChecked() ? R.drawable.check_true : R.drawable.check_false);
		hold.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lists.get(position).isChecked()){  //原来是选中状态，点击后变为未选中状态
				  lists.get(position).setChecked(false);
				  hold1.checkBox.setImageResource(R.drawable.check_false);
				  count--;
				  if (count < 0) {
					count = 0;
				}
				}else{ //原来是未选中状态，点击后将变为选中状态
					// A new tick is allowed only while count is below numH. With numH 2, after two
					// ticks a third tap shows a toast and leaves the item unticked.
					if(count < numH){
				     lists.get(position).setChecked(true);
				     hold1.checkBox.setImageResource(R.drawable.check_true);
				     count++;
				     if (count > lists.size()) {
						count = lists.size();
					}
					}else {
						ToastUtils.show(mContext, "只能选择"+numH+"件赠品！");
					}
				}
			}
		});
		
		return convertView;
	}

	public class ViewHold {
		ImageView checkBox, giftPic;
		TextView gNameTv, gPriceTv;
	}
}
