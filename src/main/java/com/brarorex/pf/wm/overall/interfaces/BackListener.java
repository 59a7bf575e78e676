package com.brarorex.pf.wm.overall.interfaces;

import android.support.v4.app.Fragment;

/**
 * fragment 之间返回
 */
public interface BackListener {

    /**
     * 返回上一个或者自定义的fragment
     */
    void goBack(Fragment fragment);
}
