/*
 * Lays out hot search words three to a row, each word on a button that opens GoodsListsActivity
 * with that word as the search keyword. getCount turns the word count into a row count, and
 * getView maps row n to words 3n, 3n+1 and 3n+2, hiding any button that has no word. Row views are
 * recycled through a HoldView tag, so each binding first makes all three buttons visible again
 * before hiding the unused ones.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.brarorex.pf.R;
import com.brarorex.pf.ui.GoodsListsActivity;
import com.brarorex.pf.vo.HotSearchWord;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	private Context mContext;
	private List<HotSearchWord> list;

	public RecommendAdapter(Context context, List<HotSearchWord> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Rows are ceil(size/3), capped at three rows once there are more than nine words. For
		// example, 7 words give 7/3+1 = 3 rows, and 12 words also give 3, so words after the ninth
		// are not shown. 0 words give no rows.
		return list.size() > 0 ? (list.size() > 9 ? 3 : (list.size() % 3 == 0 ? list
				.size() / 3 : list.size() / 3 + 1))
				: 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView item = null;
		if (convertView == null) {
			item = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_item, null);
			item.searchWord1 = (Button) convertView
					.findViewById(R.id.searchWord1);
			item.searchWord2 = (Button) convertView
					.findViewById(R.id.searchWord2);
			item.searchWord3 = (Button) convertView
					.findViewById(R.id.searchWord3);
			convertView.setTag(item);
		} else {
			item = (HoldView) convertView.getTag();
		}
		// Visibility is reset because a recycled row may have had buttons hidden while it showed a
		// shorter row.
		item.searchWord1.setVisibility(View.VISIBLE);
		item.searchWord2.setVisibility(View.VISIBLE);
		item.searchWord3.setVisibility(View.VISIBLE);

		if (list.size() > 0 && list.size() < 2) {
			// With exactly one word, getCount is 1, so position is 0 and only the first button
			// shows.
			item.searchWord1.setText(list.get(position).getWord());
			item.searchWord2.setVisibility(View.INVISIBLE);
			item.searchWord3.setVisibility(View.INVISIBLE);
		} else if (list.size() > 1 && list.size() < 3) {
			// With exactly two words, the single row shows words 0 and 1 and hides the third
			// button.
			item.searchWord1.setText(list.get(position).getWord());
			item.searchWord2.setText(list.get(position + 1).getWord());
			item.searchWord3.setVisibility(View.INVISIBLE);
		} else if (list.size() > 2) {
			// For three or more words, row n shows words 3n to 3n+2; buttons past the end of the
			// list are hidden.
			item.searchWord1.setText(list.get(position * 3).getWord());
			if (position * 3 + 1 < list.size()) {
				item.searchWord2.setText(list.get(position * 3 + 1).getWord());
			} else {
				item.searchWord2.setVisibility(View.INVISIBLE);
			}
			if (position * 3 + 2 < list.size()) {
				item.searchWord3.setText(list.get(position * 3 + 2).getWord());
			} else {
				item.searchWord3.setVisibility(View.INVISIBLE);
			}
		}

		// Each listener reads its word at click time from the captured row position, using the
		// same 3n offsets as the button texts. It sends flag "search" together with the keyword.
		item.searchWord1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击热搜词，进行搜索商品
				String keyword = list.get(position * 3).getWord();
				Intent intent = new Intent(mContext, GoodsListsActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("flag", "search");
				mContext.startActivity(intent);
			}
		});

		item.searchWord2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击热搜词，进行搜索商品
				String keyword = list.get(position * 3 + 1).getWord();
				Intent intent = new Intent(mContext, GoodsListsActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("flag", "search");
				mContext.startActivity(intent);
			}
		});

		item.searchWord3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击热搜词，进行搜索商品
				String keyword = list.get(position * 3 + 2).getWord();
				Intent intent = new Intent(mContext, GoodsListsActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("flag", "search");
				mContext.startActivity(intent);
			}
		});

		return convertView;

	}

	class HoldView {
		Button searchWord1;
		Button searchWord2;
		Button searchWord3;
	}

}
