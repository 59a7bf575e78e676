/*
 * Modal dialog that shows a block of text with a close button, sized from the host screen and
 * centered with the shared dialog animation. The context given to the constructor must be an
 * Activity, since onCreate casts it to read the display size.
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

public class DialogSpecialDetail extends Dialog {
    Button close;
    TextView content;
    Context mContext;
    String message = "";

    public DialogSpecialDetail(Context context, String message) {
        super(context, R.style.CustomDialog);
        mContext = context;
        this.message = message;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_active_detail);
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getHeight();
        android.view.WindowManager.LayoutParams lp = this.getWindow()
                .getAttributes();
        lp.width = (int) (swidth * 0.9); // 改变对话框的宽度
        // Height is two thirds of the screen, divided before multiplying: a 1000 px screen gives
        // 333 * 2 = 666 px, and 0.9 of a 1080 px width gives 972 px.
        lp.height = (sheight / 3) * 2;
        lp.gravity = Gravity.CENTER;// 设置对话框位置
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        content = (TextView) findViewById(R.id.content);
        // A null message keeps the layout's default text.
        if (message != null) {
            content.setText(message);
        }

        close = (Button) findViewById(R.id.close);
        close.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

}
