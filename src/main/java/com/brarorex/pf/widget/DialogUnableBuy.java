/*
 * Dialog that lists shopping-cart products that cannot be bought, one row per product with its
 * name and message, and a confirm button that closes it. The list from the constructor backs an
 * inner BaseAdapter attached in onCreate; the adapter reads that same list on each call, so
 * changes to it show up when the ListView next asks for rows. The context must be an Activity
 * because it is cast to read the display size.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.ShopcarProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener; only the sure button is registered with it.
 */
public class DialogUnableBuy extends Dialog implements
        android.view.View.OnClickListener {

    ListView listview;
    Button sure;
    private List<ShopcarProduct> list = new ArrayList<ShopcarProduct>();
    String message;
    Context mContext;

    public DialogUnableBuy(Context context, List<ShopcarProduct> list) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.list = list;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_unable_buy);
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getHeight();
        android.view.WindowManager.LayoutParams lp = this.getWindow()
                .getAttributes();
        lp.width = (int) (swidth * 0.9); // 改变对话框的宽度
        // Half the screen height, vertically centered; a 1920 px screen gives 960 px.
        lp.height = sheight / 2;
        lp.gravity = Gravity.CENTER_VERTICAL;// 设置对话框位置
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(new ProductAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                dismiss();
                break;
            default:
                break;
        }

    }

    class ProductAdapter extends BaseAdapter {
        class ViewHolder {
            TextView name;
            TextView message;
        }

        @Override
        public int getCount() {
            // Returns the list size; an empty list yields 0 rows.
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

        /**
         * Reuses a recycled row and its ViewHolder from the view tag when one is given, otherwise
         * inflates a new row and stores the holder in its tag; either way name and message are
         * rebound for this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            if (convertView == null) {
                vh = new ViewHolder();

                // Inflated with no parent, so the row root's layout parameters are not resolved
                // against the ListView.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_unable_buy_item, null);

                vh.name = (TextView) convertView.findViewById(R.id.name);
                vh.message = (TextView) convertView.findViewById(R.id.message);
                convertView.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.name.setText(list.get(position).getPro_name());
            vh.message.setText(list.get(position).getMessage());

            return convertView;
        }

    }
}
