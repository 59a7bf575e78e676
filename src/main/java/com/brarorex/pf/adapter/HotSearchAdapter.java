/*
 * Lays out hot search words three to a row, each on a Button, and opens GoodsListsActivity with
 * the tapped word as "keyword" and "flag" set to "search". getCount turns the word count into a
 * row count capped at three, and getView maps row position p to words 3p, 3p+1 and 3p+2, hiding
 * buttons that have no word. The word list is held by reference as passed in.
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

public class HotSearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<HotSearchWord> list;

	public HotSearchAdapter(Context c, List<HotSearchWord> d) {
		mContext = c;
		list = d;
	}

	public int getCount() {
		// Rows are the word count divided by three, rounded up, but more than nine words always
		// give three rows, so at most nine words appear. Example: 7 words give 3 rows, 5 give 2
		// and 12 give 3.
		return list.size() > 0 ? (list.size() > 9 ? 3 : (list.size() % 3 == 0 ? (list.size() / 3) : (list.size() / 3 + 1))) : 0;
	}

	/**
	 * Indexes the word list directly by the row position.
	 */
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		Item item;
		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_item, null);
			item.searchWord1 = (Button) convertView.findViewById(R.id.searchWord1);
			item.searchWord2 = (Button) convertView.findViewById(R.id.searchWord2);
			item.searchWord3 = (Button) convertView.findViewById(R.id.searchWord3);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// Recycled rows may have had buttons hidden, so all three are made visible before the
		// branches below hide the unused ones.
		item.searchWord1.setVisibility(View.VISIBLE);
		item.searchWord2.setVisibility(View.VISIBLE);
		item.searchWord3.setVisibility(View.VISIBLE);
		// With one word only the first button shows; with two, the first two show the words at
		// position and position + 1.
		if (list.size() > 0 && list.size() < 2) {
			item.searchWord1.setText(list.get(position).getWord());
			item.searchWord2.setVisibility(View.INVISIBLE);
			item.searchWord3.setVisibility(View.INVISIBLE);
		} else if (list.size() > 1 && list.size() < 3) {
			item.searchWord1.setText(list.get(position).getWord());
			item.searchWord2.setText(list.get(position + 1).getWord());
			item.searchWord3.setVisibility(View.INVISIBLE);
		} else if (list.size() > 2) {
			// Example: with 7 words, row 2 shows word 6 on the first button and hides the other
			// two, since indexes 7 and 8 are past the end.
			item.searchWord1.setText(list.get(position * 3).getWord());
			// the last row may hold fewer than three words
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
		// Each listener looks up its word at click time using index 3p+k for this row's position
		// p.
		item.searchWord1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
				String keyword = list.get(position * 3 + 2).getWord();

				Intent intent = new Intent(mContext, GoodsListsActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("flag", "search");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the three buttons of one inflated row so recycled views are rebound without new
	 * lookups.
	 */
	class Item {
		Button searchWord1;
		Button searchWord2;
		Button searchWord3;
	}

}
