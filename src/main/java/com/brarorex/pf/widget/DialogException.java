/*
 * Shows a centered modal message box with text from the constructor, and closes it when its single
 * button is pressed. The constructor only stores the context and message. Layout, window sizing
 * and text are applied in onCreate, which the platform runs the first time the dialog is shown.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DialogListener;

public class DialogException extends Dialog {

    TextView content;
    Context mContext;
    Button sure;
    DialogListener listener;
    String message;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public DialogException(Context context, String message) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.message = message;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_network_exception);
        // The context is cast to Activity to read the screen size, so building this dialog with a
        // non-Activity context fails here with a ClassCastException.
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is 90% of the screen width and half its height: a 1080 x 1920 screen gives
        // 972 x 960.
        lp.width = (int) (swidth * 0.9);
        lp.height = sheight / 2;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        content = (TextView) findViewById(R.id.content);
        // A null message leaves whatever text the layout defines.
        if (this.message != null) {
            content.setText(message);
        }


        sure = (Button) findViewById(R.id.network_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogException.this.dismiss();
            }
        });
    }

}
