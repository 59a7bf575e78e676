/*
 * Describes one product as a large serializable bag of values: identifiers, names, pictures,
 * links, status flags, promotion settings, seller data, and lists of banners, style options,
 * prompt messages and sale items. Most fields are public and also wrapped by getters and setters,
 * while membership, shopName, promptMessage, describe, specification and saleInfo are private and
 * reachable only through their accessors. Most flags and counts are typed as String, so callers
 * compare text such as "0" or "1" rather than numbers. Collections and nested objects start empty,
 * not null, so a new instance can be walked without null checks until a setter replaces them.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Product implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * As a primitive int, this reads 0 when never set, unlike the String fields beside it, which
     * default to null.
     */
    public int xg_count;//限购数量
    /**
     * productid and product_id are two independent fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    public String productid;
    /**
     * pic and pic270 are likewise separate picture fields, each with its own getter and setter.
     */
    public String pic;
    public String product_id;
    public String bomitem;
    public String name;
    public String endDate;
    public String number;
    public String explain;
    public String weburl;
    public String loadurl;
    public String sellable;
    public String product_type;
    public String product_detail;
    /**
     * name and product_name are independent fields; nothing here copies one into the other.
     */
    public String product_name;
    public String product_activity;
    public String isSpecial;
    public String isPack;
    public String prompt_message;
    public String score;
    public String product_multidesc;//活动标题2
    public String comment_count;
    /**
     * Declared as ArrayList rather than List, so setProduct_banner accepts only an ArrayList and
     * getProduct_banner returns that concrete type.
     */
    public ArrayList<Banner> product_banner = new ArrayList<Banner>();
    /**
     * Created up front so getProduct_simpledesc never returns null on a fresh instance.
     */
    public ProductSimpleDesc product_simpledesc=new ProductSimpleDesc();
    /**
     * price and seckillPrice map strings to strings; this class defines no keys, so code that
     * reads them must know which keys were put in.
     */
    public HashMap<String,String> price=new HashMap<String, String>();
    public HashMap<String,String> seckillPrice=new HashMap<String, String>();
    /**
     * Held as text, so it must be compared with equals rather than ==; limitType below is an int
     * and is compared numerically.
     */
    public String promotionType;//销售方式 1限量 2限购
    /**
     * Being an int, an instance that was never set reports 0.
     */
    public int limitType; //判断是否限量，
    /**
     * Each ProductProperty here carries its own style map and item list; the list starts empty.
     */
    public List<ProductProperty> moreStyleList=new ArrayList<ProductProperty>();
    public String collect;
    public String product_state;
    public String product_fresh;
    public String product_pack;
    public String selPoint;//积分  0不能使用 1可以使用
    public String discountType;//1 单品折扣  0没有单品折扣
    public String giftsType;//1单品赠送拉     0没有赠品
    public String sellerId;//卖家id超市id
    public String sellerName;//卖家名称
    public String ptype;//现金卡类型区分
    public String reminder;//提醒次数
    /**
     * An int flag, so a fresh instance reads 0.
     */
    public int zeroLimit;//0元关注 0元秒杀
    public String limited;
    public String pic270;
    /**
     * Private, unlike most fields here, so only getMembership and setMembership reach it.
     */
    private String membership;

    private String shopName;
    //限购
    public List<String> prompt_xg_message=new ArrayList<String>();
    /**
     * discountInfo and giftsInfo, like prompt_xg_message above, start as empty lists, so a caller
     * can append to them straight away.
     */
    public List<String> discountInfo=new ArrayList<String>();
    public List<String> giftsInfo=new ArrayList<String>();

    /**
     * promptMessage is a separate field from the public prompt_message above; each has its own
     * accessors, and the two are not kept in step.
     */
    private String promptMessage;//单品活动信息
    private String describe;//单品活动信息描述
    private String specification;//单品活动信息规则
    /**
     * Private list started empty; getSaleInfo hands back this same list, so adding to the result
     * changes the product.
     */
    private List<SaleItem> saleInfo=new ArrayList<SaleItem>();//销售信息

    public String getMembership() {
        return membership;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public String getPic270() {
        return pic270;
    }

    public void setPic270(String pic270) {
        this.pic270 = pic270;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public String getLimited() {
        return limited;
    }

    public void setLimited(String limited) {
        this.limited = limited;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getProduct_state() {
        return product_state;
    }

    public void setProduct_state(String product_state) {
        this.product_state = product_state;
    }

    public String getProduct_fresh() {
        return product_fresh;
    }

    public void setProduct_fresh(String product_fresh) {
        this.product_fresh = product_fresh;
    }

    public String getProduct_pack() {
        return product_pack;
    }

    public void setProduct_pack(String product_pack) {
        this.product_pack = product_pack;
    }
    public String getPrompt_message() {
        return prompt_message;
    }
    public void setPrompt_message(String prompt_message) {
        this.prompt_message = prompt_message;
    }
    public String getComment_count() {
        return comment_count;
    }
    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }
    public String getBomitem() {
        return bomitem;
    }
    public void setBomitem(String bomitem) {
        this.bomitem = bomitem;
    }
    public String getScore() {
        return score;
    }
    public void setScore(String score) {
        this.score = score;
    }
    /**
     * Returns the live list reference, so edits by the caller affect this product.
     */
    public ArrayList<Banner> getProduct_banner() {
        return product_banner;
    }
    public void setProduct_banner(ArrayList<Banner> product_banner) {
        this.product_banner = product_banner;
    }
    public String getProduct_multidesc() {
        return product_multidesc;
    }
    public void setProduct_multidesc(String product_multidesc) {
        this.product_multidesc = product_multidesc;
    }
    public ProductSimpleDesc getProduct_simpledesc() {
        return product_simpledesc;
    }
    public void setProduct_simpledesc(ProductSimpleDesc product_simpledesc) {
        this.product_simpledesc = product_simpledesc;
    }
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    /**
     * getInfo and setInfo use the public info field declared just below them; Java allows a member
     * to be used before its declaration in the class body.
     */
    public String getInfo() {
        return info;
    }
    public void setInfo(String info) {
        this.info = info;
    }
    public String info;
    public String getProductid() {
        return productid;
    }
    public void setProductid(String productid) {
        this.productid = productid;
    }
    public List<ProductProperty> getMoreStyleList() {
        return moreStyleList;
    }
    public void setMoreStyleList(List<ProductProperty> moreStyleList) {
        this.moreStyleList = moreStyleList;
    }
    public String getExplain() {
        return explain;
    }
    public void setExplain(String explain) {
        this.explain = explain;
    }
    public String getLoadurl() {
        return loadurl;
    }
    public void setLoadurl(String loadurl) {
        this.loadurl = loadurl;
    }
    public String getWeburl() {
        return weburl;
    }
    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
    public String getIsSpecial() {
        return isSpecial;
    }
    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }
    public String getIsPack() {
        return isPack;
    }
    public void setIsPack(String isPack) {
        this.isPack = isPack;
    }

    public String getProduct_name() {
        return product_name;
    }
    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
    public String getProduct_activity() {
        return product_activity;
    }
    public void setProduct_activity(String product_activity) {
        this.product_activity = product_activity;
    }
    public String getProduct_detail() {
        return product_detail;
    }
    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }
    public String getProduct_type() {
        return product_type;
    }
    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }
    public String getSellable() {
        return sellable;
    }
    public void setSellable(String sellable) {
        this.sellable = sellable;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getEndDate() {
        return endDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public String getPic() {
        return pic;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }
    public String getProduct_id() {
        return product_id;
    }
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
    /**
     * Returns the map itself, so put calls made by the caller change this product's prices.
     */
    public HashMap<String, String> getPrice() {
        return price;
    }
    public void setPrice(HashMap<String, String> price) {
        this.price = price;
    }

    public HashMap<String, String> getSeckillPrice() {
        return seckillPrice;
    }

    public void setSeckillPrice(HashMap<String, String> seckillPrice) {
        this.seckillPrice = seckillPrice;
    }

    public String getPromotionType() {
        return promotionType;
    }
    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public int getXg_count() {
        return xg_count;
    }

    public void setXg_count(int xg_count) {
        this.xg_count = xg_count;
    }

    public String getDiscountType() {
        return discountType;
    }
    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }
    public String getGiftsType() {
        return giftsType;
    }
    public void setGiftsType(String giftsType) {
        this.giftsType = giftsType;
    }

    /**
     * purchaseType is declared further down, after setPromptMessage; its position in the class
     * does not affect these accessors.
     */
    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getReminder() {
        return reminder;
    }
    public void setReminder(String reminder) {
        this.reminder = reminder;
    }
    public List<String> getPrompt_xg_message() {
        return prompt_xg_message;
    }
    public void setPrompt_xg_message(List<String> prompt_xg_message) {
        this.prompt_xg_message = prompt_xg_message;
    }
    public List<String> getDiscountInfo() {
        return discountInfo;
    }
    public void setDiscountInfo(List<String> discountInfo) {
        this.discountInfo = discountInfo;
    }
    public List<String> getGiftsInfo() {
        return giftsInfo;
    }
    public void setGiftsInfo(List<String> giftsInfo) {
        this.giftsInfo = giftsInfo;
    }
    public String getPtype() {
        return ptype;
    }
    public void setPtype(String ptype) {
        this.ptype = ptype;
    }
    public int getZeroLimit() {
        return zeroLimit;
    }
    public void setZeroLimit(int zeroLimit) {
        this.zeroLimit = zeroLimit;
    }
    public String getSellerId() {
        return sellerId;
    }
    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
    public String getSelPoint() {
        return selPoint;
    }
    public void setSelPoint(String selPoint) {
        this.selPoint = selPoint;
    }
    public String getSellerName() {
        return sellerName;
    }
    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPromptMessage() {
        return promptMessage;
    }

    public void setPromptMessage(String promptMessage) {
        this.promptMessage = promptMessage;
    }
    /**
     * Public String field read by getPurchaseType and written by setPurchaseType above.
     */
    public String purchaseType;
    public List<SaleItem> getSaleInfo() {
        return saleInfo;
    }

    public void setSaleInfo(List<SaleItem> saleInfo) {
        this.saleInfo = saleInfo;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }
}
