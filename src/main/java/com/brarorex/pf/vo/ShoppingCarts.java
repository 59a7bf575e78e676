/*
 * Serializable container for one cart: id, name, type and two message strings, three lists of
 * ShopcarProduct, a CartItem list and seven Prices totals. It computes nothing. The totals are
 * stored Prices objects set by whoever fills the cart, not sums over the product lists, so adding
 * or removing products does not change them. All collection and Prices fields start non-null, and
 * every setter swaps the whole object without copying it.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCarts implements Serializable {
    private static final long serialVersionUID = 1L;
    public String cart_id;
    public String cart_name;
    public String cart_type;
    /**
     * Kept apart from message; nothing here links or merges the two texts.
     */
    public String check_message;
    /**
     * Declared as List, while ShopcarProduct and invalid_cart_products use ArrayList, so this
     * setter accepts any List but setInvalid_cart_products needs an ArrayList.
     */
    public List<ShopcarProduct> addPriceProducts = new ArrayList<ShopcarProduct>();
    /**
     * Each list starts empty rather than null, so a loop over a fresh object runs zero times
     * instead of throwing; a setter can still pass in null.
     */
    public List<ShopcarProduct> cart_products = new ArrayList<ShopcarProduct>();
    public ArrayList<ShopcarProduct> invalid_cart_products = new ArrayList<ShopcarProduct>();
    /**
     * The product count is held in a Prices object like the money totals, not in an int.
     */
    public Prices cart_proTotalNum = new Prices();
    /**
     * Replacing a total through its setter installs a new object; code that fetched the old Prices
     * earlier keeps seeing the old values.
     */
    public Prices cart_totalPrice = new Prices();
    public Prices cart_favourableAmout = new Prices();
    public Prices cart_totalIntegral = new Prices();
    public Prices cart_totalWeight = new Prices();
    public String message;
    public Prices cart_articleDiscountPrice = new Prices();
    public Prices cart_categoryDiscountPrice = new Prices();
    /**
     * Held alongside the product lists, but nothing here keeps it in step with them.
     */
    public List<CartItem> cartItems = new ArrayList<CartItem>();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getCart_type() {
        return cart_type;
    }

    public void setCart_type(String cart_type) {
        this.cart_type = cart_type;
    }

    public String getCart_name() {
        return cart_name;
    }

    public void setCart_name(String cart_name) {
        this.cart_name = cart_name;
    }

    public Prices getCart_proTotalNum() {
        return cart_proTotalNum;
    }

    public void setCart_proTotalNum(Prices cart_proTotalNum) {
        this.cart_proTotalNum = cart_proTotalNum;
    }

    public Prices getCart_totalPrice() {
        return cart_totalPrice;
    }

    public void setCart_totalPrice(Prices cart_totalPrice) {
        this.cart_totalPrice = cart_totalPrice;
    }

    public Prices getCart_favourableAmout() {
        return cart_favourableAmout;
    }

    public void setCart_favourableAmout(Prices cart_favourableAmout) {
        this.cart_favourableAmout = cart_favourableAmout;
    }

    public Prices getCart_totalIntegral() {
        return cart_totalIntegral;
    }

    public void setCart_totalIntegral(Prices cart_totalIntegral) {
        this.cart_totalIntegral = cart_totalIntegral;
    }

    public Prices getCart_totalWeight() {
        return cart_totalWeight;
    }

    public void setCart_totalWeight(Prices cart_totalWeight) {
        this.cart_totalWeight = cart_totalWeight;
    }

    public String getCheck_message() {
        return check_message;
    }

    public void setCheck_message(String check_message) {
        this.check_message = check_message;
    }

    public List<ShopcarProduct> getAddPriceProducts() {
        return addPriceProducts;
    }

    public void setAddPriceProducts(List<ShopcarProduct> addPriceProducts) {
        this.addPriceProducts = addPriceProducts;
    }

    public List<ShopcarProduct> getCart_products() {
        return cart_products;
    }

    public void setCart_products(List<ShopcarProduct> cart_products) {
        this.cart_products = cart_products;
    }

    public ArrayList<ShopcarProduct> getInvalid_cart_products() {
        return invalid_cart_products;
    }

    public void setInvalid_cart_products(ArrayList<ShopcarProduct> invalid_cart_products) {
        this.invalid_cart_products = invalid_cart_products;
    }

    public Prices getCart_articleDiscountPrice() {
        return cart_articleDiscountPrice;
    }

    public void setCart_articleDiscountPrice(Prices cart_articleDiscountPrice) {
        this.cart_articleDiscountPrice = cart_articleDiscountPrice;
    }


    public Prices getCart_categoryDiscountPrice() {
        return cart_categoryDiscountPrice;
    }

    public void setCart_categoryDiscountPrice(Prices cart_categoryDiscountPrice) {
        this.cart_categoryDiscountPrice = cart_categoryDiscountPrice;
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }
}
