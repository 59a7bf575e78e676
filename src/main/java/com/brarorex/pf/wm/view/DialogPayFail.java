/*
 * Payment-failure notice: a Dialog with a tip text and one button that only dismisses it.
 * Everything is built in the constructor, so setTip works before or after show.
 */
package com.brarorex.pf.wm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;

/**
 * 支付失败
 * 
 */
public class DialogPayFail {
    private Dialog dialog;
    private View view;
    private Window mWindow;
    private Button btn;
    private TextView tv_tip;

    public DialogPayFail(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_fail, null);
        dialog = new Dialog(context, R.style.mydialog);
        dialog.setContentView(view);
        // Outside touches are ignored; the button or dismiss closes it.
        dialog.setCanceledOnTouchOutside(false);
        mWindow = dialog.getWindow();
        mWindow.getAttributes().x = 0;
        mWindow.getAttributes().y = 0;
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Width is forced to 65 % of the display width, e.g. 702 px on a 1080 px screen.
        lp.width = 0;
        if (lp.width == 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.65);
        }

        mWindow.setAttributes(lp);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        btn = (Button) view.findViewById(R.id.dialog_btn2);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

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
     * Replaces the tip shown by the layout, whether or not the dialog is showing.
     */
    public void setTip(String text) {
        tv_tip.setText(text);
    }
}
