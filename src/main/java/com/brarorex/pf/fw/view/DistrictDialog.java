/*
 * Shows a list of District items in a dialog and reports the tapped item's name and id to a
 * DistrictListener. The constructor stores the context, list and listener before calling init.
 * init inflates the layout, sets the width to 75% of the display and connects the ListView to the
 * inner MyAdapter. MyAdapter reads districtList and context from the outer object for each row.
 * Tapping row n passes item n's name and id to the listener and then dismisses the dialog.
 */
package com.brarorex.pf.fw.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.vo.personal.District;

import java.util.List;

/**
 * 选择区域的对话框
 *
 */
public class DistrictDialog {
    private Dialog dialog;
    private View view;
    private ListView lv_dist;

    private Window mWindow;
    /**
     * May be null; a tap then only closes the dialog.
     */
    private DistrictListener listener;
    /**
     * The adapter reads this list on every call; a null list shows no rows.
     */
    private List<District> districtList;
    private Context context;


    public DistrictDialog(Context context, List<District> districtList, DistrictListener listener) {
        // The fields are set before init because the adapter and the click handler read them.
        this.context=context;
        this.listener = listener;
        this.districtList = districtList;
        init(context);
    }

    public void init(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.fw_dialog_district, null);
        dialog = new Dialog(context, R.style.mydialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        mWindow = dialog.getWindow();
        mWindow.getAttributes().x = 0;
        mWindow.getAttributes().y = 0;
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.75);
        mWindow.setAttributes(lp);

        lv_dist = (ListView) view.findViewById(R.id.lv_dist);
        lv_dist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes districtList directly, because the adapter shows the list
                // in order.
                if (listener != null) {
                    listener.onDistrictChoose(districtList.get(position).getName(), districtList.get(position).getId());
                }
                dialog.dismiss();
            }
        });
        MyAdapter adapter = new MyAdapter();
        lv_dist.setAdapter(adapter);
    }

    public void setCanceledOnTouchOutside(boolean isTouchCancel) {
        dialog.setCanceledOnTouchOutside(isTouchCancel);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView never asks getView for a row.
            return districtList != null ? districtList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return districtList != null ? districtList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return districtList != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Each row is inflated once and then reused; the ViewHolder kept in the tag avoids a
            // new findViewById on every bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.fw_item_district, null);
                holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_item.setText(districtList.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            TextView tv_item;
        }
    }

    /**
     * Callback that receives the chosen District's name and id.
     */
    public interface DistrictListener {
        void onDistrictChoose(String name, String id);
    }
}
