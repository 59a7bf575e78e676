/*
 * Shows a list of ActivitysItemLs3 entries two per row. setData groups the entries into Item pairs
 * in mData. getView inflates a two-column row, binds the left column from mode1, and binds the
 * right column from mode2 or hides it. Each column stores its entry's type as the view's plain
 * tag. Its click handler reads that tag back to choose SpecialActivity, GoodsListsActivity or
 * GoodsDetailActivity and fills the Intent extras from the same entry. Pictures are loaded through
 * the shared imageLoader on the application object.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.brarorex.pf.vo.ActivitysItemLs3;

import java.util.ArrayList;
import java.util.List;

public class IndexLsBottomAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The flat list last given to setData; addItems does not update it.
     */
    private List<ActivitysItemLs3> list;

    /**
     * Read from the static BrarorexApplication.mApplication when the adapter is built, so that
     * field must already be set by then.
     */
    BrarorexApplication mApplication;
    /**
     * Rows in display order: entries 0 and 1 form row 0, entries 2 and 3 form row 1, and so on.
     */
    private List<Item> mData;

    public IndexLsBottomAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mApplication = BrarorexApplication.mApplication;
        mData = new ArrayList<IndexLsBottomAdapter.Item>();
    }

    /**
     * Replaces all rows and notifies the view. The row count is the entry count divided by two,
     * rounded up. For 5 entries, 5 % 2 = 1 gives 5/2 + 1 = 3 rows: (0,1), (2,3) and (4, null). An
     * empty list gives zero rows, and a null list throws.
     */
    public void setData(List<ActivitysItemLs3> arrayList) {
        mData.clear();
        list = arrayList;
        int mode = list.size() % 2;
        int size;
        if (mode == 0) {
            size = list.size() / 2;
        } else {
            size = list.size() / 2 + 1;
        }
        // Two entries per row: left and, if present, right
        for (int i = 0; i < size; i++) {
            Item item = new Item();
            if (i * 2 < list.size()) {
                item.mode1 = list.get(i * 2);
                // Only the last row of an odd-sized list fails this test, so that row alone keeps
                // mode2 null.
                if (i * 2 + 1 < list.size()) {
                    item.mode2 = list.get(i * 2 + 1);
                }
            }
            mData.add(item);
        }

        notifyDataSetChanged();
    }

    /**
     * Drops every row and notifies the view; the stored flat list is left as it was.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Uses the same pairing as setData, but only when rows already exist; with no rows present the
     * call changes nothing. The only notifyDataSetChanged comes from clear(), which runs before
     * the new rows are added.
     */
    public void addItems(List<ActivitysItemLs3> data) {
        if (0 != mData.size()) {
            clear();
            int mode = data.size() % 2;
            int size;
            if (mode == 0) {
                size = data.size() / 2;
            } else {
                size = data.size() / 2 + 1;
            }
            for (int i = 0; i < size; i++) {
                Item item = new Item();
                if (i * 2 < data.size()) {
                    item.mode1 = data.get(i * 2);
                    if (i * 2 + 1 < data.size()) {
                        item.mode2 = data.get(i * 2 + 1);
                    }
                }
                mData.add(item);
            }
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole Item pair for the row, not a single ActivitysItemLs3.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (null == convertView) {
            holder = new Holder();
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied against the list.
            convertView = inflater.inflate(
                    R.layout.index_bottom_item_act, null);
            holder.left_img = (ImageView) convertView
                    .findViewById(R.id.left_img);
            holder.left_head_title = (TextView) convertView
                    .findViewById(R.id.left_head_tite);
            holder.left_content = (TextView) convertView
                    .findViewById(R.id.left_content);
            holder.right_img = (ImageView) convertView
                    .findViewById(R.id.right_img);
            holder.right_head_title = (TextView) convertView
                    .findViewById(R.id.right_head_title);
            holder.right_content = (TextView) convertView
                    .findViewById(R.id.right_content);
            holder.left = (LinearLayout) convertView
                    .findViewById(R.id.layout_left);
            holder.right = (LinearLayout) convertView
                    .findViewById(R.id.layout_right);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Item item = mData.get(position);

        // The keyed tag and the plain tag are separate slots on the view. The entry stored here
        // under R.id.layout_left survives the plain setTag(type) a few lines below, which the
        // click handler reads.
        holder.left.setTag(R.id.layout_left, item.mode1);
        mApplication.imageLoader.displayImage(item.mode1.pic, holder.left_img);
        holder.left_head_title.setText(item.mode1.title);
        holder.left_content.setText(item.mode1.theme_introduction);
        holder.left.setTag(item.mode1.type);

        if (item.mode2 != null) {
            holder.right.setTag(R.id.layout_right, item.mode2);
            holder.right.setVisibility(View.VISIBLE);
            mApplication.imageLoader
                    .displayImage(item.mode2.pic, holder.right_img);
            holder.right_head_title.setText(item.mode2.title);
            holder.right_content.setText(item.mode2.theme_introduction);
            holder.right.setTag(item.mode2.type);
        } else {
            // INVISIBLE keeps the right column's space in the row. The views keep whatever a
            // recycled row last put in them, only hidden.
            holder.right.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind and captures this row's final item. Because of that,
        // a recycled view always opens the entry it currently shows.
        holder.left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();
                // "special" sends value as sid plus the title. "category" sends value as pid, the
                // title and flag "type". "productid" sends only pid. Any other type leaves the
                // click without effect.
                if ("special".equals(tag)) {
                    Intent it = new Intent(mContext, SpecialActivity.class);
                    it.putExtra("sid", item.mode1.value);
                    it.putExtra("title", item.mode1.title);
                    mContext.startActivity(it);
                } else if ("category".equals(tag)) {
                    Intent it = new Intent(mContext, GoodsListsActivity.class);
                    it.putExtra("pid", item.mode1.value);
                    it.putExtra("title", item.mode1.title);
                    it.putExtra("flag", "type");
                    mContext.startActivity(it);
                } else if ("productid".equals(tag)) {
                    Intent it = new Intent(mContext,
                            GoodsDetailActivity.class);
                    it.putExtra("pid", item.mode1.value);
                    mContext.startActivity(it);
                }
            }
        });

        // Mirrors the left handler but reads mode2. That matches the right column's tag only while
        // mode2 is non-null and the column is shown.
        holder.right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();
                if ("special".equals(tag)) {
                    Intent it = new Intent(mContext, SpecialActivity.class);
                    it.putExtra("sid", item.mode2.value);
                    it.putExtra("title", item.mode2.title);
                    mContext.startActivity(it);
                } else if ("category".equals(tag)) {
                    Intent it = new Intent(mContext, GoodsListsActivity.class);
                    it.putExtra("pid", item.mode2.value);
                    it.putExtra("title", item.mode2.title);
                    it.putExtra("flag", "type");
                    mContext.startActivity(it);
                } else if ("productid".equals(tag)) {
                    Intent it = new Intent(mContext,
                            GoodsDetailActivity.class);
                    it.putExtra("pid", item.mode2.value);
                    mContext.startActivity(it);
                }
            }
        });
        return convertView;
    }

    /**
     * One list row; mode2 stays null when the row has only a left entry.
     */
    public class Item {
        public ActivitysItemLs3 mode1;
        public ActivitysItemLs3 mode2;
    }

    /**
     * View references cached per inflated row; it lives in the row view's tag.
     */
    class Holder {
        ImageView left_img;
        TextView left_head_title;
        TextView left_content;
        ImageView right_img;
        TextView right_head_title;
        TextView right_content;
        LinearLayout left;
        LinearLayout right;
    }
}
