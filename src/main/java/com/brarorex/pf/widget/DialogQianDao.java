/*
 * Displays a centered message dialog with the text given to the constructor; it has no buttons of
 * its own. Sizing and text are applied in onCreate when the dialog is first shown.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DialogListener;

/**
 * 签到后的提示框
 *
 */

public class DialogQianDao extends Dialog {

    Context mContext;
    TextView content;
    DialogListener listener;
    String message;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public DialogQianDao(Context context, String message) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qiandao_act);
        // The context must be an Activity, since it is cast to read the screen size. A 1080 x 1920
        // screen, for example, yields a 972 x 960 window.
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (swidth * 0.9);
        lp.height = sheight / 2;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        content = (TextView) findViewById(R.id.qian_content);
        // A null message keeps the layout's own text.
        if (this.message != null) {
            content.setText(message);
        }

    }
}
