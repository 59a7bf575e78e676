/*
 * Click handler that opens a screen picked by an integer type fixed at construction. Each tap
 * builds a fresh Intent and starts it from the stored Context. Orders, the service mall and
 * collections first check NetUtil.isLogin and open the login screen instead when that check fails.
 */
package com.brarorex.pf.interfaces;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brarorex.pf.fw.ui.main.FwMainActivity;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.ui.CollectionActivity;
import com.brarorex.pf.ui.GetCouponActivity;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.ui.NormalWebActivity;
import com.brarorex.pf.ui.OrderListsActivity;
import com.brarorex.pf.ui.ScanQRCodeActivity;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.wm.ui.main.WMActivity;

public class DynamicBtnListener implements View.OnClickListener {

	private Context mContext;
	/**
	 * Chooses the destination in onClick.
	 */
	private int type;
	/**
	 * Sent as the "url" extra only for type 5 and ignored for every other type.
	 */
	private String url;
	public DynamicBtnListener(Context c,int type, String url) {
		this.mContext = c;
		this.type = type;
		this.url = url;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (type) {
		// 优惠券
		case 2:
			intent = new Intent(mContext, GetCouponActivity.class);
			mContext.startActivity(intent);
			
			break;
		// 订单
		case 3:
			// This is a login gate: a logged-out user reaches LoginActivity, not the order list,
			// and types 8 and 9 repeat the same split.
			if(NetUtil.isLogin(mContext)) {
				intent = new Intent(mContext, OrderListsActivity.class);
				mContext.startActivity(intent);
			} else {
				intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}
			
			break;
		// 扫码
		case 4:
			intent = new Intent(mContext, ScanQRCodeActivity.class);
			mContext.startActivity(intent);
			break;
		// URL
		case 5:
			intent = new Intent(mContext, NormalWebActivity.class);
			intent.putExtra("url", url);
			mContext.startActivity(intent);
			break;
		// 名品城	
		case 7:
			intent = new Intent(mContext, WMActivity.class);
			mContext.startActivity(intent);
			break;
		// 服务商城
		case 8:
			if(NetUtil.isLogin(mContext)) {
				intent = new Intent(mContext, FwMainActivity.class);
				mContext.startActivity(intent);
			} else {
				intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}
			break;
		// 收藏商品
		case 9:
			if(NetUtil.isLogin(mContext)) {
				intent = new Intent(mContext, CollectionActivity.class);
				mContext.startActivity(intent);
			} else {
				intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}
			break;

		default:
			// Types above 9 show an update hint, while 0, 1, 6 and negatives open nothing.
			if(type > 9)
				ToastUtils.show(mContext, "请检查是否为最新版本~");
			break;
		}

	}

}
