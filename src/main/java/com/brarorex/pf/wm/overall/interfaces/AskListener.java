/*
 * Callback pair for a yes-or-no choice, with one method for each answer.
 */
package com.brarorex.pf.wm.overall.interfaces;

public interface AskListener {

    /**
     * 确定
     */
    void confirm();
    /**
     * 取消
     */
    void cancel();
}
