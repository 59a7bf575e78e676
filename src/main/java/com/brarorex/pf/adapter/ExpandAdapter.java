/*
 * Renders a list of Activitys as promo rows, each with a title and three image slots, and the
 * layout alternates by position. For each ActivitysItem in a row, its place value picks a slot.
 * The application's downLoaderImg loads the item's picture into that slot, and a click listener on
 * the slot opens a screen chosen by the item's type. No row state is kept between calls, because
 * each call inflates a new view.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.ui.GoodsListsActivity;
import com.brarorex.pf.ui.SpecialActivity;
import com.brarorex.pf.vo.Activitys;
import com.brarorex.pf.vo.ActivitysItem;

import java.util.List;

public class ExpandAdapter extends BaseAdapter {
	private Context mContext;
	private List<Activitys> list;
	/**
	 * Supplies downLoaderImg for every slot image; it is read from the application's static field
	 * at construction.
	 */
	BrarorexApplication mApplication;

	public ExpandAdapter(Context mContext, List<Activitys> list) {
		this.mContext = mContext;
		this.list = list;
		mApplication = BrarorexApplication.mApplication;
	}

	@Override
	public int getCount() {
		// Each Activitys in the list produces exactly one row.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Parity picks the layout: positions 0 and 2 use main_lm2 with the Item holder, and
		// positions 1 and 3 use main_lm1 with the ViewHolder holder.
		if (position % 2 == 0) {
			// rows alternate between two layouts, so views are never reused
			convertView = null;
			Item item;
			if (null == convertView) {
				item = new Item();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.main_lm2, null);
				item.tv = (TextView) convertView.findViewById(R.id.tv);

				item.image1 = (ImageView) convertView
						.findViewById(R.id.type2_image1);
				item.image2 = (ImageView) convertView
						.findViewById(R.id.type2_image2);
				item.image3 = (ImageView) convertView
						.findViewById(R.id.type2_image3);
				convertView.setTag(item);

			} else {
				item = (Item) convertView.getTag();

			}

			// getName gives the row title and getLi gives the items that fill the slots; a null
			// getLi would throw when the loop starts.
			item.tv.setText(list.get(position).getName());

			// Items are handled in list order. If two items share a place, the later one's image
			// and listener replace the earlier one's, because a view keeps only its last click
			// listener. A place other than "1", "2" or "3" is skipped, and that slot gets no
			// listener.
			final List<ActivitysItem> acItems = list.get(position).getLi();
			// ai is final so each anonymous listener captures its own item; its type, value and
			// title are read when the slot is clicked, not when the row is bound.
			for (final ActivitysItem ai : acItems) {
				// In this even-row layout, place "2" fills image1, "3" fills image2 and "1" fills
				// image3.
				if (ai.getPlace().equals("2")) {
					mApplication.downLoaderImg(ai.getPic(), item.image1, mContext, 0);
					item.image1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The type picks the target screen. "category" opens
							// GoodsListsActivity with the value as pid, plus the title and flag
							// "index_column". "productid" opens GoodsDetailActivity with pid only.
							// "special" opens SpecialActivity with the value under sid, plus the
							// title. Any other type makes the click do nothing.
							if (ai.getType().equals("category")) {
								// trim removes surrounding whitespace, so a value of " 123 " is
								// sent as "123".
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsListsActivity.class);
								intent.putExtra("pid", pid);
								intent.putExtra("title", ai.getTitle());
								intent.putExtra("flag", "index_column");
								// The screen is started from the context passed to the
								// constructor.
								mContext.startActivity(intent);
							} else if (ai.getType().equals("productid")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsDetailActivity.class);
								intent.putExtra("pid", pid);
								mContext.startActivity(intent);
							} else if (ai.getType().equals("special")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										SpecialActivity.class);
								intent.putExtra("sid", pid);
								intent.putExtra("title", ai.getTitle());
								mContext.startActivity(intent);
							}

						}
					});
				} else if (ai.getPlace().equals("3")) {
					mApplication.downLoaderImg(ai.getPic(), item.image2, mContext, 0);
					item.image2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (ai.getType().equals("category")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsListsActivity.class);
								intent.putExtra("pid", pid);
								intent.putExtra("title", ai.getTitle());
								intent.putExtra("flag", "index_column");
								mContext.startActivity(intent);
							} else if (ai.getType().equals("productid")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsDetailActivity.class);
								intent.putExtra("pid", pid);
								mContext.startActivity(intent);
							} else if (ai.getType().equals("special")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										SpecialActivity.class);
								intent.putExtra("sid", pid);
								intent.putExtra("title", ai.getTitle());
								mContext.startActivity(intent);
							}
						}
					});
				} else if (ai.getPlace().equals("1")) {
					// Place "1" lands in the third slot in this layout.
					mApplication.downLoaderImg(ai.getPic(), item.image3, mContext, 0);
					item.image3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (ai.getType().equals("category")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsListsActivity.class);
								intent.putExtra("pid", pid);
								intent.putExtra("title", ai.getTitle());
								intent.putExtra("flag", "index_column");
								mContext.startActivity(intent);
							} else if (ai.getType().equals("productid")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsDetailActivity.class);
								intent.putExtra("pid", pid);
								mContext.startActivity(intent);
							} else if (ai.getType().equals("special")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										SpecialActivity.class);
								intent.putExtra("sid", pid);
								intent.putExtra("title", ai.getTitle());
								mContext.startActivity(intent);
							}
						}
					});
				}
			}

		} else {
			// Odd rows inflate main_lm1 and look up their slots by type1_ ids instead of type2_
			// ids.
			ViewHolder holder = null;
			convertView = null;
			if (position == 3) {
				System.out.println("");
			}
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.main_lm1, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);

				holder.image1 = (ImageView) convertView
						.findViewById(R.id.type1_image1);
				holder.image2 = (ImageView) convertView
						.findViewById(R.id.type1_image2);
				holder.image3 = (ImageView) convertView
						.findViewById(R.id.type1_image3);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(list.get(position).getName());

			final List<ActivitysItem> acItems = list.get(position).getLi();
			for (final ActivitysItem ai : acItems) {
				// Here the slot follows the place number: "2" fills image2, "3" fills image3 and
				// "1" fills image1.
				if (ai.getPlace().equals("2")) {
					mApplication.downLoaderImg(ai.getPic(), holder.image2, mContext, 0);
					holder.image2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// This uses the same type-to-screen routing as the even-row listeners.
							// Any change must be repeated in all six listener copies so every slot
							// behaves the same.
							if (ai.getType().equals("category")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsListsActivity.class);
								intent.putExtra("pid", pid);
								intent.putExtra("title", ai.getTitle());
								intent.putExtra("flag", "index_column");
								mContext.startActivity(intent);
							} else if (ai.getType().equals("productid")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsDetailActivity.class);
								intent.putExtra("pid", pid);
								mContext.startActivity(intent);
							} else if (ai.getType().equals("special")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										SpecialActivity.class);
								intent.putExtra("sid", pid);
								intent.putExtra("title", ai.getTitle());
								mContext.startActivity(intent);
							}
						}
					});
				} else if (ai.getPlace().equals("3")) {
					mApplication.downLoaderImg(ai.getPic(), holder.image3, mContext, 0);
					holder.image3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ai.getType().equals("category")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsListsActivity.class);
								intent.putExtra("pid", pid);
								intent.putExtra("title", ai.getTitle());
								intent.putExtra("flag", "index_column");
								mContext.startActivity(intent);
							} else if (ai.getType().equals("productid")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsDetailActivity.class);
								intent.putExtra("pid", pid);
								mContext.startActivity(intent);
							} else if (ai.getType().equals("special")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										SpecialActivity.class);
								intent.putExtra("sid", pid);
								intent.putExtra("title", ai.getTitle());
								mContext.startActivity(intent);
							}
						}
					});
				} else if (ai.getPlace().equals("1")) {
					mApplication.downLoaderImg(ai.getPic(), holder.image1, mContext, 0);
					holder.image1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (ai.getType().equals("category")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsListsActivity.class);
								intent.putExtra("pid", pid);
								intent.putExtra("title", ai.getTitle());
								intent.putExtra("flag", "index_column");
								mContext.startActivity(intent);
							} else if (ai.getType().equals("productid")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										GoodsDetailActivity.class);
								intent.putExtra("pid", pid);
								mContext.startActivity(intent);
							} else if (ai.getType().equals("special")) {
								String pid = ai.getValue().trim();
								Intent intent = new Intent(mContext,
										SpecialActivity.class);
								intent.putExtra("sid", pid);
								intent.putExtra("title", ai.getTitle());
								mContext.startActivity(intent);
							}
						}
					});
				}
			}
		}
		// Returns the newly inflated row from whichever branch ran.
		return convertView;
	}

	/**
	 * Holder for odd rows, bound to the type1_ views of main_lm1.
	 */
	class ViewHolder {
		ImageView image1, image2, image3;
		TextView tv;
	}

	/**
	 * Holder for even rows, bound to the type2_ views of main_lm2; it has the same fields as
	 * ViewHolder.
	 */
	class Item {
		TextView tv;
		ImageView image1, image2, image3;
	}
}
