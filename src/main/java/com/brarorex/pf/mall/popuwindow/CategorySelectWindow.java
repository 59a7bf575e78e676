/*
 * Popup that lists categories for one seller; tapping a row closes the popup and opens
 * MallGoodsActivity for that seller and the row's column id. The constructor inflates the layout,
 * binds CategoryAdapter to the list, then sizes the window to full width and almost full screen
 * height and makes it focusable and dismissible from outside. The inner adapter reads sellerId and
 * calls dismiss() on the enclosing window, so it works only as part of an instance of this class.
 */
package com.brarorex.pf.mall.popuwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.mall.bean.Category;
import com.brarorex.pf.mall.ui.MallGoodsActivity;

import java.util.List;

public class CategorySelectWindow extends PopupWindow {
	private Context context;
	private Handler handler;
	private View view;
	private ListView categoryListView;
	private CategoryAdapter categoryAdapter;
	/**
	 * Seller id forwarded as shopId in every launch intent built by a row tap.
	 */
	private String sellerId;
	/**
	 * Tapping this area closes the popup without launching anything.
	 */
	private RelativeLayout mainBut;

	@SuppressLint("InflateParams")
	public CategorySelectWindow(final Context context, List<Category> list,
			Handler h, String sellId) {

		super(context);
		this.context = context;
		this.handler = h;
		this.sellerId = sellId;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent because the popup itself supplies the window; the lint
		// warning for that is suppressed on the constructor.
		view = inflater.inflate(R.layout.categoryselectpopwindow, null);
		categoryListView = (ListView) view.findViewById(R.id.categoryListView);
		// The adapter keeps the passed list itself, and getCount calls size() on it, so the list
		// must not be null.
		categoryAdapter = new CategoryAdapter(list, context);
		categoryListView.setAdapter(categoryAdapter);


		mainBut = (RelativeLayout) view.findViewById(R.id.mainBut);
		mainBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();

			}
		});

		Animation animation = AnimationUtils.loadAnimation(context, R.anim.orderpage_push_bottom_in);

		this.setContentView(view);

		// The slide-in animation is attached to the content view, not set as the window's
		// animation style.
		view.setAnimation(animation);

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		int h1 = wm.getDefaultDisplay().getHeight();
		int h2 = dip2px(context, 45);
		// Leaves 1.5 × 45 dp of the screen height uncovered: at density 2.0, h2 = 90 px, so the
		// popup is h1 − 135 px, e.g. 1920 − 135 = 1785.
		this.setHeight(h1 - (h2 + h2 / 2));

		// Focusable plus outside-touchable with a background drawable lets the back key and taps
		// outside close the popup; 0xb0000000 is a translucent black fill behind the list.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

	}
	/**
	 * Binds each Category title to a row and turns a tap on that row into a goods search for the
	 * seller.
	 */
	class CategoryAdapter extends BaseAdapter {
		private List<Category> list;
		private Context context;

		LayoutInflater inflater;

		public CategoryAdapter(List<Category> list, Context context) {
			this.list = list;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns Integer 0 instead of a Category when the list is null.
			return list == null ? 0 : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Rows are recycled: a new view and ViewHolder are made only when convertView is null,
			// otherwise the holder stored in the view's tag is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_category, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.categoryTitle);
				holder.textLine = (LinearLayout) convertView.findViewById(R.id.titleLinear);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(list.get(position).getTitle());

			// The listener is replaced on every bind so it captures this call's position, not the
			// one the recycled view showed before.
			holder.textLine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first, then launches MallGoodsActivity with an empty keyword and
					// jumpflag "search".
					dismiss();
					Intent it = new Intent(context,MallGoodsActivity.class);
					it.putExtra("shopId", sellerId);
					it.putExtra("categoryId", list.get(position).getColumnid());
					it.putExtra("keyword", "");
					it.putExtra("jumpflag","search");
					context.startActivity(it);
				}
			});
			return convertView;
		}



		class ViewHolder {
			TextView title;
			LinearLayout textLine;
		}

	}
	/**
	 * Converts dp to px by the display density, adding 0.5 to round to nearest: 45 dp at density
	 * 1.5 gives 67.5 + 0.5 = 68.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
