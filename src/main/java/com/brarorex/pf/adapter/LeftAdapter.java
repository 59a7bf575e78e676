/*
 * Binds category entries to rows that show the entry's title and, under it, the titles of its
 * sub-categories joined by spaces. hideFlag is exposed through a setter and a getter. When it is
 * false, each bind puts the title back at zero horizontal offset using the nineoldandroids
 * ViewHelper.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.brarorex.pf.R;
import com.brarorex.pf.vo.SubCategory;

import java.util.List;

public class LeftAdapter extends BaseAdapter {

    private int selectedPosition = -1;
    private Context mContext;

    private List<SubCategory> subs;
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private boolean hideFlag;
    public void setHideFlag(boolean hideFlag) {
        this.hideFlag = hideFlag;
    }

    public boolean isHideFlag(){
        return hideFlag;
    }
    public LeftAdapter(Context context, List<SubCategory> subs) {
        this.mContext = context;
        this.subs = subs;
    }

    @Override
    public int getCount() {
        return subs.size() > 0 ? subs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return subs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.category_two_item,null);
            holder.images = (ImageView)convertView.findViewById(R.id.images);
            holder.category_one = (TextView) convertView.findViewById(R.id.category_one);
            holder.category_two = (TextView) convertView.findViewById(R.id.category_two);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.category_one.setText(subs.get(position).getTitle());
        // The second line is filled only when the entry has sub-categories; null or an empty list
        // hides it.
        List<SubCategory> subCategories = subs.get(position).getSub_categories();
        if(subCategories != null && subCategories.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for(SubCategory sub : subCategories) {
                // Each title is followed by one space, so the text ends with a trailing space, for
                // example "Tea Coffee ".
                sb.append(sub.getTitle()).append(" ");
            }
            holder.category_two.setVisibility(View.VISIBLE);
            holder.category_two.setText(sb.toString());
        } else {
            // INVISIBLE keeps the row height equal to that of rows that do show sub-categories.
            holder.category_two.setVisibility(View.INVISIBLE);
        }

        // A recycled row can carry a translationX on category_one, so it is reset here whenever
        // hideFlag is false; when hideFlag is true the offset is left as it is.
        if(!hideFlag) {
            ViewHelper.setTranslationX(holder.category_one,0);
        }
        return convertView;
    }

    public class ViewHolder{
        public ImageView images;
        public TextView category_one;
        public TextView category_two;
    }
}
