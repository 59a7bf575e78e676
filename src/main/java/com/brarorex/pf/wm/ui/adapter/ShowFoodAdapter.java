/*
 * Lists shared food posts, each showing a user name, a text and an image. The image is fetched by
 * FinalBitmap from the post's image address. A placeholder bitmap, decoded once in the
 * constructor, is shared by all rows and shown until the image is loaded. Rows are recycled
 * through a cached ViewHolder.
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
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.vo.main.ShowFood;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShowFoodAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ShowFood> showList;
	/**
	 * One FinalBitmap instance serves every row of this adapter.
	 */
	private FinalBitmap finalBitmap;
	/**
	 * Decoded once and reused as the placeholder for every row instead of being decoded again on
	 * each bind.
	 */
	private Bitmap loading;
	public ShowFoodAdapter(Context context, List<ShowFood> showList) {
		inflater = LayoutInflater.from(context);
		this.showList = showList;
		finalBitmap = FinalBitmap.create(context);
		loading = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_loading); //设置图片加载的图片资源bitmap
	}

	@Override
	public int getCount() {
		return showList == null ? 0 : showList.size();
	}

	@Override
	public Object getItem(int position) {
		return showList != null ? showList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_show_food, null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_show_txt);
			holder.imgFood = (ImageView) convertView.findViewById(R.id.img_show_food);
			// Making the image non-clickable leaves taps on it to the list row.
			holder.imgFood.setClickable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShowFood item = showList.get(position);
		
		holder.tvContent.setText(item.getCommensc_text());
		holder.userName.setText(item.getBrarorex_user_name());
		
		// Called on every bind, so a recycled row is given the new post's image address and shows
		// the placeholder until that image is loaded.
		finalBitmap.display(holder.imgFood, item.getCommensc_img(),loading);
		return convertView;
	}

	public class ViewHolder {
		TextView tvContent, userName;
		ImageView imgFood;
	}
}
