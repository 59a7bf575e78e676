/*
 * Arranges recommended words into rows of up to three Buttons, using the same search_item layout
 * and the same row arithmetic as the hot-search list. Row p shows words 3p to 3p+2, and any slot
 * past the end of the list is made invisible. Tapping a button starts MallGoodsActivity with the
 * word, the flag "search" and the adapter's shopId.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.brarorex.pf.R;
import com.brarorex.pf.mall.ui.MallGoodsActivity;
import com.brarorex.pf.vo.HotSearchWord;

import java.util.List;

public class LYRecommendAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotSearchWord> list;
    private String shopId;

    public LYRecommendAdapter(Context context, List<HotSearchWord> list,String shopId) {
        mContext = context;
        this.list = list;
        this.shopId = shopId;
    }

    @Override
    public int getCount() {
        // At most three rows, so at most nine words are reachable. For example, 4 words give 4/3+1
        // = 2 rows, 3 words give 1, and 10 or more give 3.
        return list.size() > 0 ? (list.size() > 9 ? 3 : (list.size() % 3 == 0 ? list.size() / 3 : list.size() / 3 + 1)) : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        HoldView item;
        if (convertView == null) {
            item = new HoldView();
            // 导入布局并赋值给convertview
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_item, null);
            item.searchWord1 = (Button) convertView.findViewById(R.id.searchWord1);
            item.searchWord2 = (Button) convertView.findViewById(R.id.searchWord2);
            item.searchWord3 = (Button) convertView.findViewById(R.id.searchWord3);
            convertView.setTag(item);
        } else {
            item = (HoldView) convertView.getTag();
        }

        // Visibility is restored first because convertView may come from a row whose trailing
        // buttons were hidden.
        item.searchWord1.setVisibility(View.VISIBLE);
        item.searchWord2.setVisibility(View.VISIBLE);
        item.searchWord3.setVisibility(View.VISIBLE);

        // A single word uses only the first button of row 0.
        if (list.size() > 0 && list.size() < 2) {
            item.searchWord1.setText(list.get(position).getWord());
            item.searchWord2.setVisibility(View.INVISIBLE);
            item.searchWord3.setVisibility(View.INVISIBLE);
        } else if (list.size() > 1 && list.size() < 3) {
            item.searchWord1.setText(list.get(position).getWord());
            item.searchWord2.setText(list.get(position + 1).getWord());
            item.searchWord3.setVisibility(View.INVISIBLE);
        } else if (list.size() > 2) {
            // For example, with 5 words row 1 shows words 3 and 4, and the third button is hidden
            // because 5 is not below 5.
            item.searchWord1.setText(list.get(position * 3).getWord());
            // 最后一行不满三个词时隐藏多余的按钮
            if (position * 3 + 1 < list.size()) {
                item.searchWord2.setText(list.get(position * 3 + 1).getWord());
            } else {
                item.searchWord2.setVisibility(View.INVISIBLE);
            }
            if (position * 3 + 2 < list.size()) {
                item.searchWord3.setText(list.get(position * 3 + 2).getWord());
            } else {
                // INVISIBLE keeps the empty slot's width, so the buttons in a short last row line
                // up with the rows above.
                item.searchWord3.setVisibility(View.INVISIBLE);
            }
        }

        // The handlers read the word by index at click time, using the same 3p offsets as the text
        // binding above.
        item.searchWord1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keyword = list.get(position * 3).getWord();
                Intent intent = new Intent(mContext, MallGoodsActivity.class);
                intent.putExtra("keyword", keyword);
                intent.putExtra("flag", "search");
                // shopId is passed on unchanged, and may be null if the constructor received null.
                intent.putExtra("shopId", shopId);
                mContext.startActivity(intent);
            }
        });
        item.searchWord2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String keyword = list.get(position * 3 + 1).getWord();
                Intent intent = new Intent(mContext, MallGoodsActivity.class);
                intent.putExtra("keyword", keyword);
                intent.putExtra("flag", "search");
                intent.putExtra("shopId", shopId);
                mContext.startActivity(intent);
            }
        });
        item.searchWord3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keyword = list.get(position * 3 + 2).getWord();
                Intent intent = new Intent(mContext, MallGoodsActivity.class);
                intent.putExtra("keyword", keyword);
                intent.putExtra("flag", "search");
                intent.putExtra("shopId", shopId);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    // ViewHolder
    class HoldView {
        Button searchWord1;
        Button searchWord2;
        Button searchWord3;
    }
}
