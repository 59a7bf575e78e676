/*
 * Shows a full-screen popup over a translucent dark background where the user picks one of two
 * payment methods and confirms. The constructor inflates the layout, preselects the first method
 * and routes all four views to onClick, and selectMed keeps the payWay code and both icons in
 * step. Confirming packs the chosen code with the order id, price and payment mode id into a
 * Message for the caller's Handler. The message's what comes from wintype, confirming leaves the
 * popup open, and cancel dismisses it.
 */
package com.brarorex.pf.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brarorex.pf.R;

public class OrderPayWayWindow extends PopupWindow implements View.OnClickListener {
	private View view;
	private ImageView payWay1, payWay2;
	private Context c;
	private Handler h;
	private String payWay, orderId, price, paymodeId;
	private Button sureBut, cancelBut;
    private int wintype;
	public OrderPayWayWindow(String orderId, String price, String paymodeId, Context context, Handler handler, int wintype) {
		super(context);
        this.wintype = wintype;
		c = context;
		h = handler;
        this.orderId = orderId;
        this.price = price;
        this.paymodeId = paymodeId;
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.orderpaywaypopwindow, null);
		payWay1 = (ImageView) view.findViewById(R.id.payway1);
		payWay2 = (ImageView) view.findViewById(R.id.payway2);
		sureBut = (Button) view.findViewById(R.id.sureBut);
		cancelBut = (Button) view.findViewById(R.id.cancelBut);
		// Starts in the same state as selectMed(1), so the code and the icons agree before any
		// tap.
		payWay = "200";
		payWay1.setBackgroundResource(R.drawable.payway1_select);
		payWay2.setBackgroundResource(R.drawable.wechat_pay_un);
		payWay1.setOnClickListener(this);
		payWay2.setOnClickListener(this);
		sureBut.setOnClickListener(this);
		cancelBut.setOnClickListener(this);
		this.setContentView(view);
		// Width and height fill the parent, so the translucent background covers the screen.
		// Focusable lets the popup take touch and key input.
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Type 1 selects the first method with code "200". Any other value selects the second with
	 * "305". Both icons are swapped each time, so exactly one shows as selected.
	 */
	public void selectMed(int type) {
		if (type == 1) {
			payWay = "200";
			payWay1.setBackgroundResource(R.drawable.payway1_select);
			payWay2.setBackgroundResource(R.drawable.wechat_pay_un);
		} else {
			payWay = "305";
			payWay1.setBackgroundResource(R.drawable.payway1_no);
			payWay2.setBackgroundResource(R.drawable.wechat_pay_select);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payway1:
			selectMed(1);
			break;
		case R.id.payway2:
			selectMed(2);
			break;
		case R.id.sureBut:
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("payway", payWay);
            data.putString("orderId", orderId);
            data.putString("price", price);
            data.putString("paymodeId", paymodeId);
			msg.setData(data);
            // Wintype 2 sends what=2 and every other value sends what=1, so the handler can branch
            // on what while reading the same bundle keys.
            if(wintype == 2){
                msg.what = 2;
                h.sendMessage(msg);
            }else{
                msg.what = 1;
                h.sendMessage(msg);
            }		
			break;
		case R.id.cancelBut:
			this.dismiss();
			break;
		}
	}

}
