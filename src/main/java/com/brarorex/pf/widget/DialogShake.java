/*
 * Popup that shows one shake result held in a Msg: its title, a status line and an optional bottom
 * row chosen by the message type, plus a close icon and a detail link. Views are bound in onCreate
 * through init, so the Msg given to the constructor is what the dialog shows on first display. The
 * detail link closes the dialog and then opens ShakeDetailActivity for the same message.
 */
package com.brarorex.pf.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.ui.ShakeDetailActivity;
import com.brarorex.pf.vo.Msg;

public class DialogShake extends Dialog {

    private Context context;

    private ImageView imgvDel;
    private TextView tvTilte;
    private TextView tvUnGet;
    private TextView tvDetail;
    private RelativeLayout relBottom;
    /**
     * Message shown by this dialog; read in init and again when the detail link fires.
     */
    private Msg data;

    public DialogShake(Context context,Msg data) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_dialog);
        init();
    }

    private void init(){
        imgvDel = (ImageView) findViewById(R.id.del_imgv_shakedialog);
        tvTilte = (TextView) findViewById(R.id.title_tv_shakedialog);
        tvUnGet = (TextView) findViewById(R.id.unget_tv_shakedialog);
        tvDetail = (TextView) findViewById(R.id.detail_tv_shakedialog);
        relBottom = (RelativeLayout) findViewById(R.id.bottm_rel_shakedialog);

        tvTilte.setText(data.getTitle());
        // Type 0 shows the unclaimed label with the bottom row; type 3 hides the bottom row and
        // leaves the status text as the layout has it; every other type shows the account label
        // with the bottom row.
        if (data.getType()==0){
            tvUnGet.setText("未领取");
            relBottom.setVisibility(View.VISIBLE);
        }else{
            switch (data.getType()){
                case 3:
                    relBottom.setVisibility(View.GONE);
                    break;
                default:
                    tvUnGet.setText("将发放至您的账户");
                    relBottom.setVisibility(View.VISIBLE);
                    break;
            }

        }
        imgvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The activity start is posted 200 ms after dismiss, on a handler for the click's
                // thread; the message id travels in the "id" extra.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        Intent intent = new Intent(context, ShakeDetailActivity.class);
                        intent.putExtra("id",data.getId());
                        context.startActivity(intent);
                    }
                }, 200);
            }
        });

    }
}
