/*
 * Order-placed dialog with two buttons, one reporting toOrder and one toNetPay with the order type
 * given at construction. type is stored before init runs because init reads it to hide the pay
 * button when it is 2. Neither button dismisses the dialog; the listener or caller has to.
 */
package com.brarorex.pf.wm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brarorex.pf.R;

/**
 * 下单成功
 * 
 */
public class DialogOrderSucess {

    private Dialog dialog;
    private View view;
    private Window mWindow;
    private Button btn_order;
    private Button btn_pay;
    private OrderSucessListener listener;
    int type;// 订单类型

    public DialogOrderSucess(Context context, OrderSucessListener successListener, int type) {
        this.listener = successListener;
        this.type = type;
        init(context);
        btn_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.toOrder();
                }
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    // Passes back the type given to the constructor, unchanged.
                    listener.toNetPay(DialogOrderSucess.this.type);
                }
            }
        });
    }

    public void init(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_order_success, null);
        dialog = new Dialog(context, R.style.mydialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        mWindow = dialog.getWindow();
        mWindow.getAttributes().x = 0;
        mWindow.getAttributes().y = 0;
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Width is cleared and then always set to 65 % of the display width, e.g. 702 px on a 1080
        // px screen.
        lp.width = 0;
        if (lp.width == 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.65);
        }

        mWindow.setAttributes(lp);

        btn_pay = (Button) view.findViewById(R.id.dialog_btn2);
        btn_order = (Button) view.findViewById(R.id.dialog_btn1);
        // With type 2 only the order button remains, so toNetPay can never fire for such an order.
        if (type == 2) {
            btn_pay.setVisibility(View.GONE);
        }

    }

    /**
     * Outside touches do not close the dialog unless this is called with true.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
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
    
    /**
     * Callbacks for the two buttons, run from their click handlers on the UI thread.
     */
    public interface OrderSucessListener {
        void toOrder();

        void toNetPay(int type);
    }

}
