/*
 * Renders each ActivitysLs2 as a block with a header title and four slots. Each entry in bean.li
 * fills the slot named by its place value, "1" through "4". Slot 1 shows a title and image. Slots
 * 2 to 4 each show a title, a red price from price1, a struck-through gray price from price2, and
 * an image. getView first blanks every slot, then fills the ones that have entries. It then
 * installs one click listener per slot container. The listener reads the container's tag (the
 * entry's type) and rescans bean.li for that place to build the Intent.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.ui.GoodsListsActivity;
import com.brarorex.pf.ui.SpecialActivity;
import com.brarorex.pf.vo.ActivitysLs2;

import java.util.List;

public class IndexLsCenterAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference as passed in, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    private List<ActivitysLs2> list;
    private Context mContext;
    BrarorexApplication mApplication;

    /**
     * A null arrList makes getCount throw.
     */
    public IndexLsCenterAdapter(Context context, List<ActivitysLs2> arrList) {
        mContext = context;
        list = arrList;
        inflater = LayoutInflater.from(context);
        mApplication = BrarorexApplication.mApplication;
    }

    @Override
    public int getCount() {
        // Both branches yield list.size(), since a size is never negative.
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
            convertView = inflater.inflate(
                    R.layout.index_center_item_act, null);
            item.txt_tips = (TextView) convertView
                    .findViewById(R.id.txt_tips);

            item.layout_center = (LinearLayout) convertView
                    .findViewById(R.id.layout_center);
            item.c_txt1 = (TextView) convertView.findViewById(R.id.c_txt1);

            item.layout_center1 = (LinearLayout) convertView
                    .findViewById(R.id.layout_center1);
            item.layout_center2 = (LinearLayout) convertView
                    .findViewById(R.id.layout_center2);
            item.layout_center3 = (LinearLayout) convertView
                    .findViewById(R.id.layout_center3);

            item.center_detail1 = (TextView) convertView
                    .findViewById(R.id.center_detail1);
            item.center_detail2 = (TextView) convertView
                    .findViewById(R.id.center_detail2);
            item.center_detail3 = (TextView) convertView
                    .findViewById(R.id.center_detail3);

            item.center_price_red1 = (TextView) convertView
                    .findViewById(R.id.center_price_red1);
            item.center_price_red2 = (TextView) convertView
                    .findViewById(R.id.center_price_red2);
            item.center_price_red3 = (TextView) convertView
                    .findViewById(R.id.center_price_red3);

            item.center_price_gray1 = (TextView) convertView
                    .findViewById(R.id.center_price_gray1);
            item.center_price_gray2 = (TextView) convertView
                    .findViewById(R.id.center_price_gray2);
            item.center_price_gray3 = (TextView) convertView
                    .findViewById(R.id.center_price_gray3);
            // setFlags replaces the paint's flags with strike-through plus anti-alias. Since this
            // runs only at inflation, every later bind of the recycled view keeps the
            // strike-through.
            item.center_price_gray1
                    .getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中划线
            item.center_price_gray2
                    .getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中划线
            item.center_price_gray3
                    .getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 中划线

            item.img1 = (ImageView) convertView.findViewById(R.id.c_img1);
            item.img2 = (ImageView) convertView.findViewById(R.id.c_img2);
            item.img3 = (ImageView) convertView.findViewById(R.id.c_img3);
            item.img4 = (ImageView) convertView.findViewById(R.id.c_img4);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        // getItem returns Object, so the cast depends on list holding only ActivitysLs2.
        final ActivitysLs2 bean = (ActivitysLs2) getItem(position);
        item.txt_tips.setText(bean.title);

        // Reset recycled views before filling them
        item.c_txt1.setText("");
        item.center_detail1.setText("");
        item.center_detail2.setText("");
        item.center_detail3.setText("");
        item.center_price_red1.setText("");
        item.center_price_gray1.setText("");
        item.center_price_red2.setText("");
        item.center_price_gray2.setText("");
        item.center_price_red3.setText("");
        item.center_price_gray3.setText("");
        // Each image view is handed to the loader again with an empty URI. A slot with no entry in
        // this block is then not left holding the previous block's request.
        mApplication.imageLoader.displayImage("", item.img1);
        mApplication.imageLoader.displayImage("", item.img2);
        mApplication.imageLoader.displayImage("", item.img3);
        mApplication.imageLoader.displayImage("", item.img4);
        // Blank tags are non-null, so a slot with no entry passes the listener's null check. Its
        // rescan then finds no entry for that place and launches nothing.
        item.layout_center.setTag("");
        item.layout_center1.setTag("");
        item.layout_center2.setTag("");
        item.layout_center3.setTag("");
        // Entries are routed by place alone. A later entry with the same place overwrites the
        // earlier one's text, image and tag. A place outside "1" to "4" is ignored. A null place
        // throws here.
        for (int i = 0; i < bean.li.size(); i++) {
            if (bean.li.get(i).place.equals("1")) {
                item.c_txt1.setText(bean.li.get(i).title);
                mApplication.imageLoader
                        .displayImage(bean.li.get(i).pic, item.img1);
                item.layout_center.setTag(bean.li.get(i).type);
            } else if (bean.li.get(i).place.equals("2")) {
                item.center_detail1.setText(bean.li.get(i).title);
                // Without simpleDesc the price views stay blank from the reset above. With it,
                // both price1 and price2 must be non-null. For a price1 value of 120 the red view
                // reads "￥120".
                if (bean.li.get(i).simpleDesc != null) {
                    item.center_price_red1.setText("￥"
                            + bean.li.get(i).simpleDesc.price1.value);
                    item.center_price_gray1.setText("￥"
                            + bean.li.get(i).simpleDesc.price2.value);
                }

                mApplication.imageLoader
                        .displayImage(bean.li.get(i).pic, item.img2);
                item.layout_center1.setTag(bean.li.get(i).type);
            } else if (bean.li.get(i).place.equals("3")) {
                item.center_detail2.setText(bean.li.get(i).title);
                if (bean.li.get(i).simpleDesc != null) {
                    item.center_price_red2.setText("￥"
                            + bean.li.get(i).simpleDesc.price1.value);
                    item.center_price_gray2.setText("￥"
                            + bean.li.get(i).simpleDesc.price2.value);
                }

                mApplication.imageLoader
                        .displayImage(bean.li.get(i).pic, item.img3);
                item.layout_center2.setTag(bean.li.get(i).type);
            } else if (bean.li.get(i).place.equals("4")) {
                item.center_detail3.setText(bean.li.get(i).title);
                if (bean.li.get(i).simpleDesc != null) {
                    item.center_price_red3.setText("￥"
                            + bean.li.get(i).simpleDesc.price1.value);
                    item.center_price_gray3.setText("￥"
                            + bean.li.get(i).simpleDesc.price2.value);
                }

                mApplication.imageLoader
                        .displayImage(bean.li.get(i).pic, item.img4);
                item.layout_center3.setTag(bean.li.get(i).type);
            }
        }
        // On click, every entry whose place is "1" is handled, each starting its own activity. The
        // kind of activity comes from the container tag, which holds the type of the last matching
        // entry bound.
        item.layout_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == (null)) {
                    return;
                }
                for (int i = 0; i < bean.li.size(); i++) {
                    if (bean.li.get(i).place.equals("1")) {
                        String tag = v.getTag().toString();
                        if ("special".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    SpecialActivity.class);
                            // This slot passes the entry's id as sid, while slots 2 to 4 pass
                            // value. A category passes value as pid, the title and flag "type"; a
                            // product id passes only pid.
                            it.putExtra("sid", bean.li.get(i).id);
                            it.putExtra("title", bean.li.get(i).title);
                            mContext.startActivity(it);
                        } else if ("category".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    GoodsListsActivity.class);
                            it.putExtra("pid", bean.li.get(i).value);
                            it.putExtra("title", bean.li.get(i).title);
                            it.putExtra("flag", "type");
                            mContext.startActivity(it);
                        } else if ("productid".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    GoodsDetailActivity.class);
                            it.putExtra("pid", bean.li.get(i).value);
                            mContext.startActivity(it);
                        }
                    }
                }
            }
        });
        // Same routing as slot 1, restricted to entries with place "2"; here a special passes
        // value as sid.
        item.layout_center1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() == (null)) {
                    return;
                }
                for (int i = 0; i < bean.li.size(); i++) {
                    if (bean.li.get(i).place.equals("2")) {
                        String tag = v.getTag().toString();
                        if ("special".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    SpecialActivity.class);
                            it.putExtra("sid", bean.li.get(i).value);
                            it.putExtra("title", bean.li.get(i).title);
                            mContext.startActivity(it);
                        } else if ("category".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    GoodsListsActivity.class);
                            it.putExtra("pid", bean.li.get(i).value);
                            it.putExtra("title", bean.li.get(i).title);
                            it.putExtra("flag", "type");
                            mContext.startActivity(it);
                        } else if ("productid".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    GoodsDetailActivity.class);
                            it.putExtra("pid", bean.li.get(i).value);
                            mContext.startActivity(it);
                        }
                    }
                }
            }
        });
        // Same routing for entries with place "3", driven by the layout_center2 tag set during
        // binding.
        item.layout_center2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == (null)) {
                    return;
                }
                for (int i = 0; i < bean.li.size(); i++) {
                    if (bean.li.get(i).place.equals("3")) {
                        String tag = v.getTag().toString();
                        if ("special".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    SpecialActivity.class);
                            it.putExtra("sid", bean.li.get(i).value);
                            it.putExtra("title", bean.li.get(i).title);
                            mContext.startActivity(it);
                        } else if ("category".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    GoodsListsActivity.class);
                            it.putExtra("pid", bean.li.get(i).value);
                            it.putExtra("title", bean.li.get(i).title);
                            it.putExtra("flag", "type");
                            mContext.startActivity(it);
                        } else if ("productid".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    GoodsDetailActivity.class);
                            it.putExtra("pid", bean.li.get(i).value);
                            mContext.startActivity(it);
                        }
                    }
                }
            }
        });
        // Same routing for entries with place "4", driven by the layout_center3 tag set during
        // binding.
        item.layout_center3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == (null)) {
                    return;
                }
                for (int i = 0; i < bean.li.size(); i++) {
                    if (bean.li.get(i).place.equals("4")) {
                        String tag = v.getTag().toString();
                        if ("special".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    SpecialActivity.class);
                            it.putExtra("sid", bean.li.get(i).value);
                            it.putExtra("title", bean.li.get(i).title);
                            mContext.startActivity(it);
                        } else if ("category".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    GoodsListsActivity.class);
                            it.putExtra("pid", bean.li.get(i).value);
                            it.putExtra("title", bean.li.get(i).title);
                            it.putExtra("flag", "type");
                            mContext.startActivity(it);
                        } else if ("productid".equals(tag)) {
                            Intent it = new Intent(mContext,
                                    GoodsDetailActivity.class);
                            it.putExtra("pid", bean.li.get(i).value);
                            mContext.startActivity(it);
                        }
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * View holder for one block, kept in the row view's tag. Its numbered fields line up with
     * places: c_txt1 and img1 belong to place 1, and the fields suffixed 1 to 3 plus img2 to img4
     * belong to places 2 to 4.
     */
    public class Item {
        TextView txt_tips;
        LinearLayout layout_center;
        TextView c_txt1;

        LinearLayout layout_center1;
        LinearLayout layout_center2;
        LinearLayout layout_center3;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        TextView center_detail1;
        TextView center_detail2;
        TextView center_detail3;

        TextView center_price_red1;
        TextView center_price_red2;
        TextView center_price_red3;

        TextView center_price_gray1;
        TextView center_price_gray2;
        TextView center_price_gray3;
    }
}
