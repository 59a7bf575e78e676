/*
 * Shows the available payment methods as a single-choice list and, on confirm, reports the chosen
 * method's description and id to a DialogListener. The adapter keeps the index of the selected
 * row, and tapping a row moves it and redraws the list. Confirm does not look up id and name
 * itself; getView writes them whenever the selected row is drawn. So confirm reports whatever that
 * row last rendered.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DialogListener;
import com.brarorex.pf.vo.PayWay;

import java.util.List;

/**
 * 支付方式的弹出框
 */

public class DialogPayWay extends Dialog {

    Context mContext;
    TextView title;

    Button sure;
    Button cancel;
    DialogListener listener;
    private ListView listview;

    private List<PayWay> list;

    /**
     * These are set only inside getView, for the selected row. They stay null if that row was
     * never drawn, for example with an empty list, and doExec then gets nulls.
     */
    private String id;
    private String name;

    MyAdapter adapter;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public DialogPayWay(Context context, List<PayWay> mlist) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.list = mlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discount_coupons);
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (swidth * 0.9);
        // sheight / 3 is integer division before the multiply, so a 1000 px screen gives 666. The
        // int cast changes nothing.
        lp.height = (int) (sheight / 3 * 2);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        title = (TextView) findViewById(R.id.title);
        title.setText(mContext.getString(R.string.xuanzezhifufangshi));


        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The arguments go in the order name, then id. With no listener, the dialog
                    // still closes.
                    listener.doExec(name, id);
                }
                DialogPayWay.this.dismiss();
            }
        });

        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPayWay.this.dismiss();
            }
        });

        listview = (ListView) findViewById(R.id.listview);
        adapter = new MyAdapter();
        // Preselects the first method, so confirm has a choice even without a tap.
        adapter.setSelection(0);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                MyAdapter.ViewHold hold = (MyAdapter.ViewHold) arg1.getTag();
                // The toggle gives instant feedback. notifyDataSetChanged then redraws every
                // visible row from index, which settles each radio button and updates id and name.
                hold.radiobtn.toggle();// 改变RadioButton的状态
                adapter.setSelection(arg2);
                adapter.notifyDataSetChanged();
            }

        });
    }

    class MyAdapter extends BaseAdapter {
        /**
         * Position of the selected row, set through setSelection.
         */
        int index;

        @Override
        public int getCount() {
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

        public void setSelection(int position) {
            index = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold = null;
            if (convertView == null) {
                hold = new ViewHold();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_payway_item, null);
                hold.radiobtn = (RadioButton) convertView.findViewById(R.id.radiobtn);
                hold.desc = (TextView) convertView.findViewById(R.id.desc);

                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            // Radio state is set on every bind because views are recycled. Without the else
            // branch, a reused row could keep an old check.
            if (index == position) {
                hold.radiobtn.setChecked(true);
                id = list.get(position).getPayway_id();
                name = list.get(position).getDesc();
            } else {
                hold.radiobtn.setChecked(false);
            }

            hold.desc.setText(list.get(position).getDesc());

            return convertView;
        }

        class ViewHold {
            RadioButton radiobtn;
            TextView desc;
        }
    }
}
