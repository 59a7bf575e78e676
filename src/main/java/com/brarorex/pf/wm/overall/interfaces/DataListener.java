/*
 * Callback that receives a message code, the request it concerns and a status code.
 */
package com.brarorex.pf.wm.overall.interfaces;

import com.brarorex.pf.wm.net.RequestVo;

public interface DataListener {

    /**
     * 显示控制dialog的展示和隐藏
     */
    void Message(int what, RequestVo task, int code);
}
