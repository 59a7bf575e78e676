package com.brarorex.pf.wm.overall.interfaces;

import java.io.Serializable;

/**
 * 跳转页面的接口
 */
public interface SkipToActivityListener {

    /**
     * 跳转页面
     *
     * @param bundle 封装的数据
     * @param clazz  需要跳转的页面
     */
    void skipToActivity(Serializable bundle, Class clazz);
}
