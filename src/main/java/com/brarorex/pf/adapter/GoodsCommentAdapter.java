/*
 * Binds product reviews to rows that show the reviewer's name, the comment text, the time and a
 * star rating.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.Comments;

import java.util.List;

/**
 * 商品评价item的adapter适配器
 */
public class GoodsCommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<Comments> list;

	public GoodsCommentAdapter(Context mContext,List<Comments> list){
		this.mContext = mContext;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		// A row is inflated only when none is recycled, and its views are cached in a ViewHold
		// tag; recycled rows are rebound in full.
		if(convertView == null){
			hold = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_comment_item, null);
			hold.username = (TextView) convertView.findViewById(R.id.username);
			hold.content = (TextView) convertView.findViewById(R.id.content);	
			hold.time = (TextView) convertView.findViewById(R.id.time);
			hold.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			
			convertView.setTag(hold);
		}else{
			hold = (ViewHold) convertView.getTag();
		}
		
			hold.username.setText(list.get(position).getUsername());
			hold.content.setText(list.get(position).getComment());
			hold.time.setText(list.get(position).getCommenttime());
			// The score arrives as a string and is parsed to a float. A null score gives zero
			// stars, so a reused row never keeps the previous rating. For example, "4.5" sets a
			// rating of 4.5, while a non-numeric string throws NumberFormatException.
			float score = 0;
			if(list.get(position).getScore()!=null) {
				score = Float.parseFloat(list.get(position).getScore());
			}
			hold.ratingbar.setRating(score);
		return convertView;
	}
	
	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	static class ViewHold{
		TextView username;
		TextView content;
		TextView time;
		RatingBar ratingbar;
	}
}
