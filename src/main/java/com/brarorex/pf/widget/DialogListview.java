/*
 * Shows the given strings in a ListView inside a dialog 90% of the activity's width. The inner
 * adapter reads the caller's list directly, because the constructor stores the reference, not a
 * copy, so that list should not change while the dialog is shown. A tap dismisses the dialog and
 * passes the tapped string to FilterListewListener.itemOnclick when a listener was given.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.FilterListewListener;

import java.util.List;

/**
 * A dialog listing filter texts; a tap closes it and hands the text to the listener.
 */
public class DialogListview extends Dialog {
	private Context mContext;
	/**
	 * Must be non-null, because getCount calls list.size() as soon as the adapter is set.
	 */
	private List<String> list;
	private FilterListewListener listener;
	private ListView listview;

	public DialogListview(Context context, List<String> list, FilterListewListener listener) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menulistview);
		// The context must be an Activity, or this cast throws ClassCastException.
		int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Width is 90% of the display width: a 720 px display gives 648 px.
		lp.width = (int) (swidth * 0.9);
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);

		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(new MyAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes first, then the listener gets the string at the tapped
				// position; with a null listener a tap only closes it.
				dismiss();
				if (listener != null) {
					listener.itemOnclick(list.get(position));
				}
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change if the list is reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			// The TextView is stored as the row's tag when the row is inflated, so recycled rows
			// skip findViewById.
			if (convertView == null) {
				// Inflating with a null parent means the layout parameters on the row's XML root
				// are not applied.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.textview, null);
				textView = (TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}
			textView.setText(list.get(position));
			return convertView;
		}
	}
}
