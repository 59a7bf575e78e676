/*
 * Maps a numeric order status code to a Chinese label shown in the UI.
 */
package com.brarorex.pf.wm.overall.util;

public class OrderStatusUtil {


    /**
     * Only 0 (待支付, awaiting payment), 10 (已完成, completed) and 20 (待收货, awaiting delivery) give a
     * label. Every other code, listed or not, returns "".
     */
    public static String getOrderStatusFrontName(int order_pay_status) {
        String ret = "";
        switch (order_pay_status) {
            case 35:
                ret = "";
                break;
            case 40:
                ret = "";
                break;
            case 10:
                ret = "已完成";
                break;
            case 20:
                ret = "待收货";
                break;
            case 80:
                break;
            case 15:
                break;
            case 30:
                break;
            case 70:
                break;
            case 60:
                break;
            case 50:
                break;
            case 0:
                ret = "待支付";
                break;
            case 13:
                break;
        }
        return ret;
    }
}
