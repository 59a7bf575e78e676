/*
 * Binds a list of Product1 records to rows of a list widget, one inflated cuxiao_item layout per
 * product. getView takes a recycled row or inflates a new one, keeps its child views in an Item
 * holder stored as the row's tag, and then refills the row from the product at that position. It
 * sets the image, name, prices, promotion badges and the sold-out marker. Every badge TextView
 * shares the one LayoutParams built in the constructor.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.vo.Product1;
import com.brarorex.pf.vo.SaleItem;

import java.util.List;

public class CuXiaoAdapter extends BaseAdapter {
    private Context mContext;
    private List<Product1> list;
    private BrarorexApplication mApplication;
    private LinearLayout.LayoutParams layoutParams;

    public CuXiaoAdapter(Context mContext, List<Product1> list) {
        this.mContext = mContext;
        this.list = list;
        // Every badge added in getView uses this single params object, so each badge is
        // wrap-content sized and has a 10-pixel right margin that spaces it from the next one.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 10, 0);
        // getView loads product images through this application reference, which is read from a
        // static field when the adapter is built.
        mApplication = BrarorexApplication.mApplication;
    }

    @Override
    public int getCount() {
        // The row count equals the list size, so an empty list gives zero rows.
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
        Item item;
        if (null == convertView) {
            item = new Item();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.cuxiao_item, null);
            item.manzeng = (TextView) convertView.findViewById(R.id.manzeng);
            item.goods = (ImageView) convertView.findViewById(R.id.good);
            item.goodsName = (TextView) convertView
                    .findViewById(R.id.goodsName);
            item.price = (TextView) convertView.findViewById(R.id.price);
            item.oldPrice = (TextView) convertView.findViewById(R.id.oldprice);
            // Strike-through is set only when the row is inflated, because the Paint stays with
            // the view and a recycled row keeps the flag.
            item.oldPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            item.shouqing = (Button) convertView.findViewById(R.id.shouqing);
            item.active = (LinearLayout) convertView.findViewById(R.id.active);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        mApplication.imageLoader.displayImage(list.get(position).getPic(),
                item.goods);
        item.goodsName.setText(list.get(position).getName());
        // A null seckill price clears the text so a recycled row does not keep the last product's
        // price; a price of 9.9 shows as "￥9.9".
        if (list.get(position).getSeckillPrice() != null) {
            item.price.setText("\uffe5" + list.get(position).getSeckillPrice());
        } else {
            item.price.setText("");
        }
        if (list.get(position).getPrice() != null) {
            item.oldPrice.setText("\uffe5" + list.get(position).getPrice());
        } else {
            item.oldPrice.setText("");

        }
        // A recycled row still holds the badges of the product it showed before, so without this
        // clear the badges would pile up on each rebind.
        item.active.removeAllViews();// 清空布局
        if (list != null && list.get(position).getSaleInfo() != null
                && list.get(position).getSaleInfo().size() > 0) {
            List<SaleItem> sale = list.get(position).getSaleInfo();
            for (SaleItem saleItem : sale) {

                TextView tv = new TextView(mContext);
                tv.setTextColor(Color.WHITE);
                // The text size of 13 is in scaled pixels, while the padding and margins are raw
                // pixels.
                tv.setTextSize(13);
                tv.setLayoutParams(layoutParams);
                tv.setPadding(3, 0, 3, 0);
                tv.setText(saleItem.getName());
                tv.setBackgroundResource(R.drawable.s_manzeng);
                item.active.addView(tv);
            }
        }
        int stock = list.get(position).getStock();
        // Only a stock of exactly zero shows the shouqing button. INVISIBLE rather than GONE keeps
        // its space, so the row layout does not shift between products.
        if (stock == 0) {
            item.shouqing.setVisibility(View.VISIBLE);
        } else {
            item.shouqing.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class Item {
        TextView manzeng, goodsName, price, oldPrice;
        ImageView goods;
        LinearLayout active;
        Button shouqing;
    }
}
