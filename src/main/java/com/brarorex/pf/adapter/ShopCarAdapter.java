/*
 * Binds a shopping-cart list of ShopcarProduct entries to one of four row layouts and turns the
 * taps on each row's buttons into calls on a ClickButtonListener. getItemViewType picks a layout
 * from the entry's ptype string, and a positive product discount overrides that choice. getView
 * then inflates the layout (or reuses a recycled view through its holder tag), fills in picture,
 * name, price and count, and attaches fresh click handlers for the delete, jia and jian buttons.
 * Most of those handlers read the count stored through ShopCarDao for the same pro_id and ptype,
 * then report a new total to the listener. The delete-mode flag from setVisibilityDelete is only
 * read inside getView, so rows change only when they are next drawn.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.dao.ShopCarDao;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.vo.ShopcarProduct;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Holds the backing list by reference and never copies it, so changes the caller makes to the
 * list, and the counts that VIEW3 handlers write into its entries, are shared both ways.
 */
public class ShopCarAdapter extends BaseAdapter {
    private List<ShopcarProduct> list;
    private Context mContext;
    /**
     * Delete mode; when true, rows of ptype "0" and "1" show the delete icon and slide their
     * content right by 50dp.
     */
    private boolean isVisibility = false;
    private BrarorexApplication mApplication;
    /**
     * Null until setClickListener is called; the delete handlers check for null, but the jia and
     * jian handlers call it directly, so it must be set before rows can be tapped.
     */
    private ClickButtonListener listener;
    /**
     * One DAO per adapter, built from the constructor's context; it is queried on every button tap
     * for the stored count of a product.
     */
    private ShopCarDao dao;

    public ShopCarAdapter(Context context, List<ShopcarProduct> list) {

        this.mContext = context;
        this.list = list;
        dao = new ShopCarDao(context);
        // Taken from a static field on the application class, so that field must already be set
        // before the adapter is built; its imageLoader is used for VIEW1 and VIEW3 pictures.
        mApplication = BrarorexApplication.mApplication;
    }

    /**
     * 暴露给外部调用的方法
     *
     * @param listener
     */
    public void setClickListener(ClickButtonListener listener) {
        // The listener receives new counts and delete requests; the adapter itself never changes
        // the stored cart.
        this.listener = listener;
    }

    public int getCount() {
        // A list size is never negative, so this returns list.size() (0 for an empty list); a null
        // list throws here.
        return list.size() > 0 ? list.size() : 0;
    }

    public void setVisibilityDelete(boolean isVisibility) {
        // Only stores the flag; visible rows keep their old layout until the list is redrawn and
        // getView runs again.
        this.isVisibility = isVisibility;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when entries are added or removed.
        return position;
    }

    /**
     * Row type codes returned by getItemViewType; 0 is the fallback when no rule matches, and
     * getView has no layout for it.
     */
    private static final int VIEW1 = 1;
    private static final int VIEW2 = 2;
    private static final int VIEW3 = 3;
    private static final int VIEW4 = 4;


    public int getItemViewType(int position) {

        // Starts at 0 and keeps it when ptype is none of "0" to "3" and there is no positive
        // discount.
        int type = 0;
        // ptype "0" and "2" share the first layout; the flag drawn and the button state are chosen
        // later from ptype inside getView.
        if(list.get(position).getPtype().equals("0") || list.get(position).getPtype().equals("2")) {
            type =  VIEW1;
        }
        else if (list.get(position).getPtype().equals("3")) {
            type =  VIEW2;
        }
        else if (list.get(position).getPtype().equals("1")) {
            type = VIEW3;
        }
        //促销
        if(list.get(position).getProductDiscount() != null){
            String discount = list.get(position).getProductDiscount();
            Float discountValue = Float.parseFloat(discount);
            if(discountValue > 0){
                type = VIEW4;
            }
        }
        return type;
    }

    public int getViewTypeCount() {
        // Five types so that every code from 0 through 4 is below the count, because list views
        // need each type to lie in 0 to getViewTypeCount() - 1.
        return 5;
    }

    /**
     * Kept as a field, unlike the other holders, so it still refers to the last VIEW1 holder after
     * getView returns; each VIEW1 bind overwrites it.
     */
    ViewHold1 hold1 = null;

    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only the holder that matches this row's type is assigned; the others stay null and are
        // never touched in that call.
        ViewHold2 hold2 = null;
        ViewHold3 hold3 = null;
        ViewHold4 hold4 = null;

        int type = getItemViewType(position);

        // With no recycled view, the layout for this type is inflated and its child views are
        // looked up once and stored as the view's tag; later binds read the tag instead of calling
        // findViewById again.
        if(null == convertView) {

            switch (type) {
                case VIEW1:
                    // Inflating with a null parent means the root layout's own layout params are
                    // not applied.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.shopcar_item, null);
                    hold1 = new ViewHold1();

                    hold1.delete = (ImageView) convertView.findViewById(R.id.delete);
                    hold1.ptype = (TextView) convertView.findViewById(R.id.ptype);
                    hold1.goodsPic = (ImageView) convertView.findViewById(R.id.goodsPic);
                    hold1.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
                    hold1.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
                    hold1.goodsCount = (TextView) convertView.findViewById(R.id.goodsCount);

                    hold1.jia = (Button) convertView.findViewById(R.id.jia);
                    hold1.jian = (Button) convertView.findViewById(R.id.jian);
                    hold1.shouqing = (Button) convertView.findViewById(R.id.shouqing); //无货标志
                    hold1.numLinear = (LinearLayout) convertView.findViewById(R.id.numLinear); //数量编辑区域

                    hold1.relative = (RelativeLayout) convertView.findViewById(R.id.relative);
                    convertView.setTag(hold1);
                    break;
                case VIEW2:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.shopcar_item1, null);
                    hold2 = new ViewHold2();

                    hold2.message = (TextView) convertView.findViewById(R.id.message);

                    convertView.setTag(hold2);
                    break;
                case VIEW3:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.shopcar_item2, null);
                    hold3 = new ViewHold3();

                    hold3.delete = (ImageView) convertView.findViewById(R.id.delete);
                    hold3.ptype = (TextView) convertView.findViewById(R.id.ptype);
                    hold3.goodsPic = (ImageView) convertView.findViewById(R.id.goodsPic);
                    hold3.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
                    hold3.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
                    hold3.jia = (Button) convertView.findViewById(R.id.jia);
                    hold3.jian = (Button) convertView.findViewById(R.id.jian);
                    hold3.goodsCount = (TextView) convertView.findViewById(R.id.goodsCount);

                    hold3.relative = (RelativeLayout) convertView.findViewById(R.id.relative);
                    convertView.setTag(hold3);
                    break;
                case VIEW4:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.shopcar_item5, null);
                    hold4 = new ViewHold4();

                    hold4.delete = (ImageView) convertView.findViewById(R.id.delete);
                    hold4.ptype = (TextView) convertView.findViewById(R.id.ptype);
                    hold4.goodsPic = (ImageView) convertView.findViewById(R.id.goodsPic);
                    hold4.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
                    hold4.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
                    hold4.goodsCount = (TextView) convertView.findViewById(R.id.goodsCount);

                    hold4.jia = (Button) convertView.findViewById(R.id.jia);
                    hold4.jian = (Button) convertView.findViewById(R.id.jian);
                    hold4.shouqing = (Button) convertView.findViewById(R.id.shouqing); //无货标志
                    hold4.numLinear = (LinearLayout) convertView.findViewById(R.id.numLinear); //数量编辑区域

                    hold4.relative = (RelativeLayout) convertView.findViewById(R.id.relative);
                    hold4.singleyh = (TextView) convertView.findViewById(R.id.singlePrice2);

                    convertView.setTag(hold4);
                    break;
                default:
                    break;
            }

        } else {

            // The list view only hands back a recycled view made for the same type code, so the
            // tag can be cast to the holder for that type.
            switch (type) {
                case VIEW1:
                    hold1 = (ViewHold1) convertView.getTag();
                    break;
                case VIEW2:
                    hold2 = (ViewHold2) convertView.getTag();
                    break;
                case VIEW3:
                    hold3 = (ViewHold3) convertView.getTag();
                    break;
                case VIEW4:
                    hold4 = (ViewHold4) convertView.getTag();
                    break;
            }

        }

        // Binding runs on every call, new or recycled, so every visibility, offset, text and
        // listener is set again here to replace what the recycled row showed before.
        switch (type) {
            case VIEW1:
                // 设置数据和事件监听器
                hold1.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            if (listener != null) {
                                // Counts are keyed by both pro_id and ptype, so the same product
                                // under two ptypes is counted separately.
                                int proCountdb = dao.getProductCount(list.get(position).getPro_id(), list.get(position).getPtype()); //商品数据库中的数量
                                int proCount = Integer.parseInt(list.get(position).getPro_count().toString());
                                // If this row holds the whole stored count, the entry is deleted.
                                // Otherwise the row's share is subtracted: stored 5 and row 2 send
                                // changeProductNum with "3".
                                if(proCountdb == proCount) {
                                    listener.delete(list.get(position).getPro_id(), list.get(position).getPtype());
                                }
                                else
                                    listener.changeProductNum(list.get(position).getPro_id(), list.get(position).getPtype(), String.valueOf(proCountdb - proCount));
                            }
                    }
                });

                // 删除按钮隐藏出现
                if (list.get(position).getPtype().equals("0")){
                    hold1.ptype.setVisibility(View.GONE);

                    if (isVisibility) {
                        hold1.delete.setVisibility(View.VISIBLE);
                        ViewHelper.setX(hold1.relative, ViewHelper.getX(hold1.delete) + Util.convertDpToPx(mContext, 50));
                    } else {
                        ViewHelper.setX(hold1.relative, ViewHelper.getX(hold1.delete));
                        hold1.delete.setVisibility(View.INVISIBLE);
                    }
                }
                else if(list.get(position).getPtype().equals("1")) {
                    hold1.ptype.setVisibility(View.VISIBLE);
                    hold1.ptype.setBackgroundResource(R.drawable.flag_green);

                    if (isVisibility) {
                        ViewHelper.setX(hold1.relative, ViewHelper.getX(hold1.delete) + Util.convertDpToPx(mContext, 50));
                    } else {
                        ViewHelper.setX(hold1.relative, ViewHelper.getX(hold1.delete));
                    }
                }
                else if(list.get(position).getPtype().equals("2")) {
                    hold1.ptype.setVisibility(View.VISIBLE);
                    hold1.ptype.setBackgroundResource(R.drawable.flag_z);

                    ViewHelper.setX(hold1.relative, ViewHelper.getX(hold1.delete));
                }

                // An empty URI is shown before the row's URL so the recycled ImageView is reset
                // before the real picture loads.
                mApplication.imageLoader.displayImage("", hold1.goodsPic);
                mApplication.imageLoader.displayImage(list.get(position).getPro_pic_url(), hold1.goodsPic);
                hold1.goodsName.setText(list.get(position).getPro_name());

                // The price shows as zero only when zeroLimit is 1 and limited is "1"; any other
                // combination shows the value of price1.
                int zero = list.get(position).getZeroLimit();
                String limit = list.get(position).getLimited();
                if(zero == 1 && limit.equals("1")) {
                    hold1.goodsPrice.setText("￥0.0");
                }
                else
                    hold1.goodsPrice.setText("￥" + list.get(position).getPrice1().getValue());
                hold1.goodsCount.setText(list.get(position).getPro_count());

                //是否可卖: 0-不可卖(无货标志) 1-可卖
                if(!TextUtils.isEmpty(list.get(position).getUnableType())) {
                    if (list.get(position).getUnableType().equals("0")) {
                        hold1.shouqing.setVisibility(View.VISIBLE);
                        hold1.numLinear.setVisibility(View.INVISIBLE);
                    } else {
                        hold1.shouqing.setVisibility(View.GONE);
                        hold1.numLinear.setVisibility(View.VISIBLE);
                    }
                } else {
                    hold1.shouqing.setVisibility(View.GONE);
                    hold1.numLinear.setVisibility(View.VISIBLE);
                }
                // Both checks use the stored count from the DAO, not the row's count, and the new
                // total is the stored count plus 1.
                hold1.jia.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        int proCount = Integer.parseInt(list.get(position).getPro_count().toString());
                        int proCountdb = dao.getProductCount(list.get(position).getPro_id(), list.get(position).getPtype());
                        int xg_count = list.get(position).getXg_count();
                        // The per-account limit is checked only when xg_count is positive and only
                        // by equality. For example, with xg_count 2 and stored 2 a limit toast is
                        // shown, while with xg_count 0 the check is skipped.
                        if(xg_count > 0 &&  proCountdb == xg_count) {
                            ToastUtils.show(mContext, "亲~该秒杀商品每个帐户只能抢购" + xg_count + "个哦~");
                        }
                        else{
                            // sellCount must parse as an int. With sellCount 10, stored 9 sends
                            // "10", and stored 10 shows the stock toast.
                            int sellCount = Integer.parseInt(list.get(position).getSellCount());
                            if(proCountdb  < sellCount) {
                                ShopcarProduct product = list.get(position);
                                listener.changeProductNum(product.getPro_id(), product.getPtype(), String.valueOf(proCountdb + 1));
                            } else {
                                ToastUtils.show(mContext, "库存数量不足");
                            }
                        }
                    }
                });

                // The guard uses the row's count but the new total comes from the stored count.
                // For example, row 3 and stored 5 send "4", and a row count of 1 does nothing.
                hold1.jian.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int proCountdb = dao.getProductCount(list.get(position).getPro_id(), list.get(position).getPtype());
                        int proCount = Integer.parseInt(list.get(position).getPro_count().toString());
                        if (proCount > 1) {
                            ShopcarProduct product = list.get(position);
                            listener.changeProductNum(product.getPro_id(), product.getPtype(), String.valueOf(proCountdb - 1));
                        }
                    }
                });

                //加减按钮控制
                if(list.get(position).getPtype().equalsIgnoreCase("2")) {
                    hold1.jia.setEnabled(false);
                    hold1.jian.setEnabled(false);
                }
                else{
                    hold1.jia.setEnabled(true);
                    hold1.jian.setEnabled(true);
                    }

                break;
            case VIEW2:
                // VIEW2 rows only show the entry's add-price name; they have no buttons.
                hold2.message.setText(list.get(position).getAddPriceName());
                break;
            case VIEW3:
            {
                // Same delete rule as VIEW1: delete when the stored count equals the row count,
                // otherwise send the difference.
                hold3.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            int proCountdb = dao.getProductCount(list.get(position).getPro_id(), list.get(position).getPtype()); //商品数据库中的数量
                            int proCount = Integer.parseInt(list.get(position).getPro_count().toString()); //购物车中数量
                            if(proCountdb == proCount) {
                                listener.delete(list.get(position).getPro_id(), list.get(position).getPtype());
                            }
                            else
                                listener.changeProductNum(list.get(position).getPro_id(), list.get(position).getPtype(), String.valueOf(proCountdb - proCount));
                        }
                    }
                });
                // 设置数据和事件监听器
                hold3.jia.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int proCount = Integer.parseInt(list.get(position).getPro_count().toString());
                        int proCountdb = dao.getProductCount(list.get(position).getPro_id(), list.get(position).getPtype());
                        int xg_count = list.get(position).getXg_count();
                        if(xg_count > 0 &&  proCountdb == xg_count) {
                            ToastUtils.show(mContext, "亲~该秒杀商品每个帐户只能抢购" + xg_count + "个哦~");
                        }
                        else{
                            int sellCount = Integer.parseInt(list.get(position).getSellCount());
                            if(proCountdb  < sellCount) {
                                ShopcarProduct product = list.get(position);
                                product.setPro_count(String.valueOf(proCount + 1));
                                listener.changeProductNum(product.getPro_id(), product.getPtype(), String.valueOf(proCount + 1));
                            } else {
                                ToastUtils.show(mContext, "库存数量不足");
                            }
                        }
                    }
                });

                // 设置数据和事件监听器
                hold3.jian.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int proCount = Integer.parseInt(list.get(position).getPro_count().toString());
                        if (proCount > 1) {
                            ShopcarProduct product = list.get(position);
                            product.setPro_count(String.valueOf(proCount - 1));
                            listener.changeProductNum(product.getPro_id(), product.getPtype(), String.valueOf(proCount - 1));
                        }
                    }
                });

                // 删除按钮隐藏出现
                if (list.get(position).getPtype().equals("0")){
                    hold3.ptype.setVisibility(View.GONE);

                    if (isVisibility) {
                        hold3.delete.setVisibility(View.VISIBLE);
                        ViewHelper.setX(hold3.relative, ViewHelper.getX(hold3.delete) + Util.convertDpToPx(mContext, 50));
                    } else {
                        hold3.delete.setVisibility(View.INVISIBLE);
                        ViewHelper.setX(hold3.relative, ViewHelper.getX(hold3.delete));
                    }
                }
                else if(list.get(position).getPtype().equals("1")) {
                    hold3.ptype.setVisibility(View.VISIBLE);
                    hold3.ptype.setBackgroundResource(R.drawable.flag_green);

                    if (isVisibility) {
                        hold3.delete.setVisibility(View.VISIBLE);
                        ViewHelper.setX(hold3.relative, ViewHelper.getX(hold3.delete) + Util.convertDpToPx(mContext, 50));
                    } else {
                        hold3.delete.setVisibility(View.INVISIBLE);
                        ViewHelper.setX(hold3.relative, ViewHelper.getX(hold3.delete));
                    }
                }
                else if(list.get(position).getPtype().equals("2")) {
                    // As in VIEW1, ptype "2" stays unshifted whatever the delete mode.
                    hold3.ptype.setVisibility(View.VISIBLE);
                    hold3.ptype.setBackgroundResource(R.drawable.flag_z);

                    ViewHelper.setX(hold3.relative, ViewHelper.getX(hold3.delete));
                }

                // Same reset-then-load order as in VIEW1, using the application's image loader.
                mApplication.imageLoader.displayImage("", hold3.goodsPic);
                mApplication.imageLoader.displayImage(list.get(position).getPro_pic_url(), hold3.goodsPic);
                hold3.goodsName.setText(list.get(position).getPro_name());

                // Same zero-price rule as VIEW1: zeroLimit 1 and limited "1" show ￥0.0.
                int zero3 = list.get(position).getZeroLimit();
                String limit3 = list.get(position).getLimited();
                if(zero3 == 1 && limit3.equals("1")) {
                    hold3.goodsPrice.setText("￥0.0");
                }
                else
                    hold3.goodsPrice.setText("￥" + list.get(position).getPrice1().getValue());
                hold3.goodsCount.setText(list.get(position).getPro_count());

                //加减按钮控制
                if(list.get(position).getPtype().equalsIgnoreCase("2")) {
                    hold3.jia.setEnabled(false);
                    hold3.jian.setEnabled(false);
                }
                else{
                    hold3.jia.setEnabled(true);
                    hold3.jian.setEnabled(true);
                }

                break;
            }
            // VIEW4 covers any discounted entry whatever its ptype, so the ptype branches below
            // still apply; its ptype TextView is found but never changed.
            case VIEW4:
                // 设置数据和事件监听器
                hold4.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            int proCountdb = dao.getProductCount(list.get(position).getPro_id(), list.get(position).getPtype()); //商品数据库中的数量
                            int proCount = Integer.parseInt(list.get(position).getPro_count().toString());
                            if(proCountdb == proCount) {
                                listener.delete(list.get(position).getPro_id(), list.get(position).getPtype());
                            }
                            else
                                listener.changeProductNum(list.get(position).getPro_id(), list.get(position).getPtype(), String.valueOf(proCountdb - proCount));
                        }
                    }
                });

                // 删除按钮隐藏出现
                if (list.get(position).getPtype().equals("0")){

                    if (isVisibility) {
                        hold4.delete.setVisibility(View.VISIBLE);
                        ViewHelper.setX(hold4.relative, ViewHelper.getX(hold4.delete) + Util.convertDpToPx(mContext, 50));
                    } else {
                        ViewHelper.setX(hold4.relative, ViewHelper.getX(hold4.delete));
                        hold4.delete.setVisibility(View.INVISIBLE);
                    }
                }
                else if(list.get(position).getPtype().equals("1")) {

                    if (isVisibility) {
                        hold4.delete.setVisibility(View.VISIBLE);
                        ViewHelper.setX(hold4.relative, ViewHelper.getX(hold4.delete) + Util.convertDpToPx(mContext, 50));
                    } else {
                        ViewHelper.setX(hold4.relative, ViewHelper.getX(hold4.delete));
                        hold4.delete.setVisibility(View.INVISIBLE);
                    }
                }
                else if(list.get(position).getPtype().equals("2")) {
                    hold4.delete.setVisibility(View.VISIBLE);

                    ViewHelper.setX(hold4.relative, ViewHelper.getX(hold4.delete));
                }

                // VIEW4 loads its picture with FinalBitmap instead of the application's loader,
                // creating it on each bind, again with an empty URL first and then the row's URL.
                FinalBitmap.create(mContext).display(hold4.goodsPic, ""); // 换图片
                FinalBitmap.create(mContext).display(hold4.goodsPic, list.get(position).getPro_pic_url());
                hold4.goodsName.setText(list.get(position).getPro_name());

                // Same zero-price rule as the other product rows.
                int zero4 = list.get(position).getZeroLimit();
                String limit4 = list.get(position).getLimited();
                if(zero4 == 1 && limit4.equals("1")) {
                    hold4.goodsPrice.setText("￥0.0");
                }
                else
                    hold4.goodsPrice.setText("￥" + list.get(position).getPrice1().getValue());
                hold4.goodsCount.setText(list.get(position).getPro_count());

                //是否可卖: 0-不可卖(无货标志) 1-可卖
                if(!TextUtils.isEmpty(list.get(position).getUnableType())) {
                    if (list.get(position).getUnableType().equals("0")) {
                        hold4.shouqing.setVisibility(View.VISIBLE);
                        hold4.numLinear.setVisibility(View.INVISIBLE);
                    } else {
                        hold4.shouqing.setVisibility(View.GONE);
                        hold4.numLinear.setVisibility(View.VISIBLE);
                    }
                } else {
                    hold4.shouqing.setVisibility(View.GONE);
                    hold4.numLinear.setVisibility(View.VISIBLE);
                }
                //单品优惠
                hold4.singleyh.setText(list.get(position).getProductDiscount());

                // Same logic as VIEW1's jia: the limit and stock checks use the stored count, and
                // the stored count plus 1 is sent.
                hold4.jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int proCount = Integer.parseInt(list.get(position).getPro_count().toString());
                        int proCountdb = dao.getProductCount(list.get(position).getPro_id(), list.get(position).getPtype());
                        int xg_count = list.get(position).getXg_count();
                        if(xg_count > 0 &&  proCountdb == xg_count) {
                            ToastUtils.show(mContext, "亲~该秒杀商品每个帐户只能抢购" + xg_count + "个哦~");
                        }
                        else{
                            int sellCount = Integer.parseInt(list.get(position).getSellCount());
                            if(proCountdb  < sellCount) {
                                ShopcarProduct product = list.get(position);
                                listener.changeProductNum(product.getPro_id(), product.getPtype(), String.valueOf(proCountdb + 1));
                            } else {
                                ToastUtils.show(mContext, "库存数量不足");
                            }
                        }
                    }
                });

                // Same as VIEW1's jian: the guard is a row count above 1, and the value sent is
                // the stored count minus 1.
                hold4.jian.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int proCountdb = dao.getProductCount(list.get(position).getPro_id(), list.get(position).getPtype());
                        if (Integer.parseInt(list.get(position).getPro_count().toString()) > 1) {
                            ShopcarProduct product = list.get(position);
                            listener.changeProductNum(product.getPro_id(), product.getPtype(), String.valueOf(proCountdb - 1));
                        }
                    }
                });

                //加减按钮控制
                if(list.get(position).getPtype().equalsIgnoreCase("2")) {
                    hold4.jia.setEnabled(false);
                    hold4.jian.setEnabled(false);
                }
                else{
                    hold4.jia.setEnabled(true);
                    hold4.jian.setEnabled(true);
                }
                break;
            default:
                break;
        }
        // A row whose type is 0 matches no case above, so it returns the convertView it was given,
        // or null when none was passed in.
        return convertView;
    }

    /**
     * Holder for VIEW1 rows, stored as the row view's tag so a recycled view skips findViewById.
     */
    class ViewHold1 {
        ImageView delete; //删除图标
        TextView ptype;
        ImageView goodsPic;
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsCount;
        /**
         * Shown when unableType is "0"; shown or hidden together with numLinear.
         */
        Button shouqing;
        /**
         * Area holding the quantity controls; it is made INVISIBLE rather than GONE, so the row
         * keeps its width.
         */
        LinearLayout numLinear;
        Button jia;
        Button jian;
        /**
         * The content block moved sideways, relative to the delete icon, when delete mode changes.
         */
        RelativeLayout relative;
    }

    class ViewHold2 {
        TextView message;
    }

    /**
     * Holder for VIEW3 rows; it has no shouqing or numLinear, so VIEW3 rows never show the
     * unavailable state.
     */
    class ViewHold3 {
        ImageView delete; //删除图标
        TextView ptype;
        ImageView goodsPic;
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsCount;
        Button jia;
        Button jian;
        RelativeLayout relative;
    }

    /**
     * Holder for VIEW4 rows: the VIEW1 fields plus a text view for the discount.
     */
    class ViewHold4 {
        ImageView delete; //删除图标
        TextView ptype;
        ImageView goodsPic;
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsCount;
        Button shouqing;
        LinearLayout numLinear;
        Button jia;
        Button jian;
        RelativeLayout relative;
        TextView singleyh; //单品优惠
    }

    //调整数量接口
    public interface ClickButtonListener {
        /**
         * count is the new total for that pro_id and ptype as a decimal string, not a change
         * amount. For example, stored 4 plus one tap sends "5".
         */
        void changeProductNum(String productId, String ptype, String count);
        /**
         * Called from the delete icon only when the row holds the whole stored count for that
         * pro_id and ptype.
         */
        void delete(String productId, String ptype);
    }
}
