/*
 * Lists the cart products that are out of stock and lets the user either back out or go on with
 * the order without them. An inner adapter shows the product names from the constructor's list,
 * and one onClick handles both buttons by view id. Choosing to continue closes the dialog and
 * passes that same list to a ClearAndPayListener. That listener must be set before the button is
 * pressed.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.ShopcarProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * 告知无货商品，并提供一个按钮是否不买无货商品下单
 *
 */

public class DialogNotAvailable extends Dialog implements android.view.View.OnClickListener {
    Context mContext;
    Button cancel;
    Button clearAndPay;
    ClearAndPayListener listener;
    ListView listview;

    /**
     * The constructor replaces this default with the caller's list, so the dialog shows and
     * returns the caller's own list object.
     */
    private List<ShopcarProduct> list = new ArrayList<ShopcarProduct>();

    public DialogNotAvailable(Context context, List<ShopcarProduct> list) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.list = list;

    }

    public void setClearAndPayListener(ClearAndPayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_not_available);
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (swidth * 0.9);
        lp.height = sheight / 2;
        // CENTER_VERTICAL centers the window only vertically; horizontal placement is left to the
        // window defaults.
        lp.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        clearAndPay = (Button) findViewById(R.id.clearAndPay);
        clearAndPay.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(new ProductAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                this.dismiss();
                break;
            case R.id.clearAndPay:
                // The dialog closes before the callback, so the listener runs with it already
                // dismissed.
                this.dismiss();
                listener.clearAndPay(list);
                break;
            default:
                break;
        }
    }

    class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // For any non-negative size this equals list.size(), so an empty list shows no rows.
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

            ViewHolder vHold = null;

            // Rows are inflated once and reused. The holder saved in the tag avoids repeated
            // findViewById calls on recycled views.
            if (convertView == null) {
                vHold = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_unable_buy_item, null);
                vHold.name = (TextView) convertView.findViewById(R.id.name);
                vHold.message = (TextView) convertView.findViewById(R.id.message);
                convertView.setTag(vHold);
            } else {
                vHold = (ViewHolder) convertView.getTag();
            }
            // The message line of the row layout is hidden on every bind, so only the product name
            // shows.
            vHold.message.setVisibility(View.GONE);
            vHold.name.setText(list.get(position).getPro_name());

            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView message;
        }
    }

    /**
     * Receives the same out-of-stock list that the dialog displayed.
     */
    public interface ClearAndPayListener {
        public void clearAndPay(List<ShopcarProduct> list);
    }
}
