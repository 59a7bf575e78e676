/*
 * Small popup with two text actions, edit and delete, each reported through PopupListener when one
 * is set. Clicks with no listener do nothing, and no click closes the popup.
 */
package com.brarorex.pf.wm.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.overall.util.DensityUtil;

public class PopupAddress extends PopupWindow {
    private View view;
    private Context mContext;
    private TextView tv_add_fix;
    private TextView tv_add_del;
    private PopupListener listener;

    public PopupAddress(Context context) {
        mContext = context;
        initView();
    }

    /**
     * May be set after construction; the handlers read the field on each click.
     */
    public void setPopuListner(PopupListener listener) {
        this.listener = listener;
    }

    private void initView() {
        view = View.inflate(mContext, R.layout.popup_address, null);
        tv_add_fix = (TextView) view.findViewById(R.id.tv_add_fix);
        tv_add_del = (TextView) view.findViewById(R.id.tv_add_del);

        setFocusable(true);
        // The background drawable, with setOutsideTouchable and setFocusable, lets outside touches
        // and the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        // Fixed size of 65 x 95 dp, converted to pixels for the current screen density.
        setWidth(DensityUtil.dip2px(mContext, 65));
        setHeight(DensityUtil.dip2px(mContext, 95));
        setOutsideTouchable(true);
        setContentView(view);
        tv_add_fix.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.fixAdd();
                }

            }
        });
        tv_add_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.deleteAdd();
                }

            }
        });

    }

    public interface PopupListener {
        void fixAdd();

        void deleteAdd();
    }

}
