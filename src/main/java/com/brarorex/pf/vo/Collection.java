/*
 * Describes one collected product: its identifiers, name, picture, sale state, prices, purchase
 * limits and prompt texts. Most fields are public and also have get/set pairs, while
 * promptMessage, membership and saleInfo can be reached only through their accessors. The lists
 * start empty and the ints start at 0; every other reference stays null until it is set.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Collection implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds further Collection objects of this same type, so items can nest; it starts empty, and
     * each nested item brings its own list.
     */
    public List<Collection> collect_list = new ArrayList<Collection>();

    public String pid;
    public String bomitem;
    public String name;
    public String pic;
    public String sellable;
    /**
     * Starts empty; getPrices returns the live list, so callers add prices to it directly.
     */
    public List<Prices> prices = new ArrayList<Prices>();

    public String product_fresh;
    public String ptype;
    /**
     * number and xg_count are ints, so they read 0 when never set and cannot tell "unset" apart
     * from zero.
     */
    public int number;
    public String purchaseType;
    /**
     * Private, unlike the public prompt_xg_message beside it, so it is read and written only
     * through getPromptMessage and setPromptMessage.
     */
    private String promptMessage;
    public String prompt_xg_message;
    public int xg_count;

    /**
     * Kept as text, so any yes/no meaning has to be checked by comparing strings.
     */
    public String limited;

    private String membership;
    /**
     * Starts empty and is reached only through getSaleInfo and setSaleInfo; the getter returns the
     * live list.
     */
    private List<SaleItem> saleInfo = new ArrayList<SaleItem>();

    /**
     * Defaults to 0 when never set.
     */
    public int zeroLimit;

    public int getZeroLimit() {
        return zeroLimit;
    }

    public void setZeroLimit(int zeroLimit) {
        this.zeroLimit = zeroLimit;
    }

    public String getMembership() {
        return membership;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public String getLimited() {
        return limited;
    }

    public void setLimited(String limited) {
        this.limited = limited;
    }

    public List<Collection> getCollect_list() {
        return collect_list;
    }

    public void setCollect_list(List<Collection> collect_list) {
        this.collect_list = collect_list;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getBomitem() {
        return bomitem;
    }

    public void setBomitem(String bomitem) {
        this.bomitem = bomitem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSellable() {
        return sellable;
    }

    public void setSellable(String sellable) {
        this.sellable = sellable;
    }

    public List<Prices> getPrices() {
        return prices;
    }

    public void setPrices(List<Prices> prices) {
        this.prices = prices;
    }

    public String getProduct_fresh() {
        return product_fresh;
    }

    public void setProduct_fresh(String product_fresh) {
        this.product_fresh = product_fresh;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getPrompt_xg_message() {
        return prompt_xg_message;
    }

    public void setPrompt_xg_message(String prompt_xg_message) {
        this.prompt_xg_message = prompt_xg_message;
    }

    public int getXg_count() {
        return xg_count;
    }

    public void setXg_count(int xg_count) {
        this.xg_count = xg_count;
    }

    public String getPromptMessage() {
        return promptMessage;
    }

    public void setPromptMessage(String promptMessage) {
        this.promptMessage = promptMessage;
    }

    public List<SaleItem> getSaleInfo() {
        return saleInfo;
    }

    public void setSaleInfo(List<SaleItem> saleInfo) {
        this.saleInfo = saleInfo;
    }

}
