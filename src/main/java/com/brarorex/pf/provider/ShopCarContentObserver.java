/*
 * Reacts to every change notification for the observed data by calling updateBottomNum on the
 * MainActivity it was built with, so the Context passed in must be a MainActivity or the cast
 * throws.
 */
package com.brarorex.pf.provider;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.brarorex.pf.ui.MainActivity;

/**
 * 
 * 加入购物车数据的变化监听类
 *
 */
public class ShopCarContentObserver extends ContentObserver {
	Handler mHandler;
	Context mContext;
	public ShopCarContentObserver(Handler h,Context mContext) {
		super(h);
		mHandler = h;
		this.mContext = mContext;
	}
   
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        ((MainActivity) mContext).updateBottomNum();
    }

}
