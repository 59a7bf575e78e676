/*
 * Shows a centered dialog listing cart products that cannot be bought, each row with the product
 * name and a stock message derived from its stock state. The caller passes the product list at
 * construction, and onCreate sizes the window from the hosting Activity's display, wires both
 * buttons and attaches an adapter that reads that same list. The clear-and-pay button is hidden in
 * onCreate, so the visible button only dismisses. The ClearAndPayListener set through
 * setClearAndPayListener is called, with the list, only from the hidden button's branch.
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
import com.brarorex.pf.vo.ValidCar;

import java.util.ArrayList;
import java.util.List;

public class NewDialogNotAvailable extends Dialog implements View.OnClickListener{
    Context mContext;
    Button clearAndPay, cancel;
    ListView listview;
    ClearAndPayListener listener;
    /**
     * The empty initial list is replaced by the constructor argument, so the adapter and the
     * listener work on the caller's list object itself.
     */
    private List<ValidCar> list = new ArrayList<ValidCar>();
    public NewDialogNotAvailable(Context context, List<ValidCar> list) {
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
        this.setContentView(R.layout.dialog_not_available);
        // The context is cast to Activity to read the display size, so a non-Activity context
        // throws ClassCastException here. The window gets 90% of the width and a third of the
        // height: a 1080x1920 display gives 972 by 640 pixels.
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (swidth * 0.9);
        lp.height = sheight/3;
        lp.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        
        cancel = (Button) this.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        // The cancel button is given a confirm caption, because it is the only button left
        // visible.
        cancel.setText("确认");
        clearAndPay = (Button) this.findViewById(R.id.clearAndPay);
        clearAndPay.setOnClickListener(this);
        // GONE hides clear-and-pay and removes it from the layout, so only the confirm button
        // takes space.
        clearAndPay.setVisibility(View.GONE);
        listview = (ListView) this.findViewById(R.id.listview);
        listview.setAdapter(new ProductAdapter());
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.clearAndPay:
            	// The dialog is dismissed first, then the whole list is handed to the listener.
            	dismiss();
            	listener.clearAndPay(list);
			default:
                break;
        }
    }
    
    public interface ClearAndPayListener {
    	void clearAndPay(List<ValidCar> list);
    }
    
    class ProductAdapter extends BaseAdapter{
            @Override
            public int getCount() {
                // One row for each product in the constructor's list.
                return list.size()>0 ? list.size() : 0;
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
                ViewHolder vh ;
                // New rows inflate the item layout and look up both TextViews once, storing them
                // in the tag, while recycled rows reuse the stored holder.
                if (null == convertView) {
                    vh = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_unable_buy_item, null);
                    vh.name = (TextView) convertView.findViewById(R.id.name);
                    vh.message = (TextView) convertView.findViewById(R.id.message);
                    vh.message.setVisibility(View.VISIBLE);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                // Stock state 1 shows the sold-out text and 2 shows the insufficient-stock text.
                // Any other value leaves the message as the row view already had it.
                if(list.get(position).getStockState() == 1) {
                	vh.message.setText("售罄");
                }
                else if(list.get(position).getStockState() == 2) {
                	vh.message.setText("库存不足");
                }
                vh.name.setText(list.get(position).getProductName());
                return convertView;
            }
            /**
             * Caches a row's two TextViews so getView avoids repeated findViewById calls.
             */
            class ViewHolder{
                TextView name;
                TextView message;
            }
        }
}
