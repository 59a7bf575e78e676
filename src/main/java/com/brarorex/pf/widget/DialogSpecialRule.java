/*
 * Rules dialog with the same sizing and text handling as the detail dialog, but its close button
 * also clears the shake screen's shared win flag. The constructor context must be an Activity
 * because onCreate casts it for the display size.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.shake.ShakeActivity1;

public class DialogSpecialRule extends Dialog {
    Button close;
    TextView content;
    Context mContext;
    String message = "";

    public DialogSpecialRule(Context context, String message) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.message = message;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_active_rule);
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getHeight();
        android.view.WindowManager.LayoutParams lp = this.getWindow()
                .getAttributes();
        lp.width = (int) (swidth * 0.9); // 改变对话框的宽度
        // Two thirds of the screen height with integer division first; a 1920 px screen gives 640
        // * 2 = 1280 px.
        lp.height = (sheight / 3) * 2;
        lp.gravity = Gravity.CENTER;// 设置对话框位置
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        content = (TextView) findViewById(R.id.content);
        if (message != null) {
            content.setText(message);
        }
        close = (Button) findViewById(R.id.close);
        close.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this button resets ShakeActivity1.winState; closing the dialog with the
                // back key or any other path leaves the static flag as it was.
                ShakeActivity1.winState = false;
                dismiss();

            }
        });
    }

}
