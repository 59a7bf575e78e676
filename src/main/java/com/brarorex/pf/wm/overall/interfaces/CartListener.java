package com.brarorex.pf.wm.overall.interfaces;

import com.brarorex.pf.wm.model.vo.cart.CartFood;

import java.util.List;

/**
 * 购物车数量变化
 */
public interface CartListener {

    /**
     * 购物车有关数量和价钱修改
     */
    void cartCountChange(List<CartFood> lists);


}
