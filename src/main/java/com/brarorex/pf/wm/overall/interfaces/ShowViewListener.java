package com.brarorex.pf.wm.overall.interfaces;

/**
 * 控制页面View的视图展示
 */
public interface ShowViewListener {

    /**
     * 显示View和逻辑处理
     */
    void showView();

    /**
     * 隐藏View和逻辑处理
     */
    void hideView();
}
