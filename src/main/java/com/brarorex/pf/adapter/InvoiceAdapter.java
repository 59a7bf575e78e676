/*
 * Lists Invoice records, one row each, with the title in tv1. tv2 shows a fixed label when the
 * record's icontext is "3" and the layout's own text otherwise. Each row's edit button opens
 * EditorInvoiceActivity with the record's icontext, ititle and id as extras.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.ui.EditorInvoiceActivity;
import com.brarorex.pf.vo.Invoice;

import java.util.List;

public class InvoiceAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, and read again at click time, not only when the row
     * is bound.
     */
    private List<Invoice> list;
    private LayoutInflater inflater;
    private Context context;

    public InvoiceAdapter(Context context, List<Invoice> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Equivalent to list.size(); a null list throws here.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Item item;
        if (null == convertView) {
            item = new Item();
            convertView = inflater.inflate(R.layout.invoice_item, null);
            item.editBtn = (Button) convertView.findViewById(R.id.right);
            item.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            item.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            // Captured once, right after inflation and before any setText. This keeps the layout's
            // original tv2 text for restoring it on recycled rows.
            item.tv2Default = item.tv2.getText();
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        // Only icontext "3" changes tv2; null is checked first, and any other value restores
        // the layout's text in tv2.
        String icontext = list.get(position).getIcontext();
        if (icontext != null && icontext.equals("3")) {
            item.tv2.setText("商品明细");
        } else {
            item.tv2.setText(item.tv2Default);
        }
        item.tv1.setText(list.get(position).getItitle());

        // The listener captures position and reads list at click time. If the list changes after
        // binding, the extras come from whatever record is then at that position.
        item.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, EditorInvoiceActivity.class);
                intent.putExtra("icontext", list.get(position).getIcontext());
                intent.putExtra("ititle", list.get(position).getItitle());
                intent.putExtra("iid", list.get(position).getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Row holder stored in the view tag. tv2Default holds the inflated tv2 text for reuse.
     */
    public class Item {
        Button editBtn;
        TextView tv1;
        TextView tv2;
        CharSequence tv2Default;
    }
}
