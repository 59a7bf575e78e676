/*
 * One cart line, holding identity and display text, per-unit and total figures as strings,
 * selection flags, and attached rule objects for discounts, limits and special prices. The type is
 * recursive: presentItems, the values of promotionCartItemAppMap and productZZLimitCartItem all
 * hold further NewShopCarItemBean instances, so one line can carry a tree of related lines. Every
 * method is a plain accessor, so no total is derived from unit values and amount, and no flag is
 * checked against any other.
 */
package com.brarorex.pf.vo;

import java.util.List;
import java.util.Map;

/**
 * 购物车商品
 *
 */
public class NewShopCarItemBean{
	/**
	 * A single rule view, set independently of categoryRuleViewList further down. Nothing keeps
	 * this value inside that list.
	 */
	private CategoryRuleView categoryRuleView;
	
	public CategoryRuleView getCategoryRuleView() {
		return categoryRuleView;
	}
	public void setCategoryRuleView(CategoryRuleView categoryRuleView) {
		this.categoryRuleView = categoryRuleView;
	}
	
	private String id; // 购物车ID
	private String productid; // 商品ID
	private String picSpec;
	/**
	 * Stored as an int while the other is-flags are strings, so it reads 0 rather than null when
	 * never set.
	 */
	private int isSpecial;		//是否特价商品
	private String pic40;
	private String totalWeight; // 商品总重量
	private String totalPoint; // 积分值
	/**
	 * Not computed here. With unitPrice "5" and amount "3", this field keeps whatever was last
	 * set, so a caller wanting "15" must store it.
	 */
	private String totalPrice; // 总价
	private String unitWeight; // 商品单重
	private String unitPoint; // 单商品积分
	private String unitPrice; // 商品单价
	private String amount; // 商品个数
	private String productName; // 商品名称
	private String priceType; // 分销价格类型
	private String priceName; // 期限简称
	private String sellerId;
	/**
	 * Defaults to false, as does sellable, so a newly built line is unchecked and not sellable
	 * until set.
	 */
	private boolean checked;
	/**
	 * The string flags here and below (isGift, isDiscount, isPresent, hasPresent, isEffected,
	 * isZZPrice) start as null. This class defines no accepted values for them.
	 */
	private String isGift;
	private String isDiscount;
	private String isPresent;
	private String endtime;
	private String hasPresent; // 是否有赠送商品
	//是否有效
	private String isEffected;

	private boolean sellable;

	private String isZZPrice;
	private String limitType;
	private String limited;

	/**
	 * Despite its name this is a map, keyed by String, of promotion lists.
	 */
	private Map<String, List<Promotionzyq>> promotionsList;

	/**
	 * Nested lines of the same type, each of which may carry its own presentItems. Code walking
	 * this field recursively must stop on null or empty lists.
	 */
	private List<NewShopCarItemBean> presentItems;
	//促销属性map
	private Map<String, List<ShopPromotion>> promotionAttributeMap;
	/**
	 * Has the same key-to-list shape as the cart-level map in NewShopCarBean but is held per line.
	 * This class does not link the two levels.
	 */
	private Map<String, List<NewShopCarItemBean>> promotionCartItemAppMap;
	private  Map<String, List<GiftErrorCueMap>> giftErrorCueMap;

	//juhe单品折扣
	private  ProductDiscountObj productDiscountObj;
	//限购
	private ProductLimit productLimit;
	//特价
	private SpecialPrice specialPrice;
	//招招提货限购
	private ProductZZLimit productZZLimit;

	private List<CategoryRuleView> categoryRuleViewList;

	/**
	 * Leaves all references null, the booleans false and isSpecial 0.
	 */
	public NewShopCarItemBean(){

	}


	public Map<String, List<NewShopCarItemBean>> getPromotionCartItemAppMap() {
		return promotionCartItemAppMap;
	}

	public void setPromotionCartItemAppMap(Map<String, List<NewShopCarItemBean>> promotionCartItemAppMap) {
		this.promotionCartItemAppMap = promotionCartItemAppMap;
	}

	public Map<String, List<ShopPromotion>> getPromotionAttributeMap() {
		return promotionAttributeMap;
	}

	public void setPromotionAttributeMap(Map<String, List<ShopPromotion>> promotionAttributeMap) {
		this.promotionAttributeMap = promotionAttributeMap;
	}

	public String getPicSpec() {
		return picSpec;
	}

	public void setPicSpec(String picSpec) {
		this.picSpec = picSpec;
	}



	public Map<String, List<GiftErrorCueMap>> getGiftErrorCueMap() {
		return giftErrorCueMap;
	}

	public void setGiftErrorCueMap(Map<String, List<GiftErrorCueMap>> giftErrorCueMap) {
		this.giftErrorCueMap = giftErrorCueMap;
	}

	public List<CategoryRuleView> getCategoryRuleViewList() {
		return categoryRuleViewList;
	}

	public void setCategoryRuleViewList(List<CategoryRuleView> categoryRuleViewList) {
		this.categoryRuleViewList = categoryRuleViewList;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getHasPresent() {
		return hasPresent;
	}

	public void setHasPresent(String hasPresent) {
		this.hasPresent = hasPresent;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsEffected() {
		return isEffected;
	}

	public void setIsEffected(String isEffected) {
		this.isEffected = isEffected;
	}


	public String getIsPresent() {
		return isPresent;
	}

	public void setIsPresent(String isPresent) {
		this.isPresent = isPresent;
	}

	public String getIsZZPrice() {
		return isZZPrice;
	}

	public void setIsZZPrice(String isZZPrice) {
		this.isZZPrice = isZZPrice;
	}

	public String getLimited() {
		return limited;
	}

	public void setLimited(String limited) {
		this.limited = limited;
	}

	public String getLimitType() {
		return limitType;
	}

	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}

	public String getPic40() {
		return pic40;
	}

	public void setPic40(String pic40) {
		this.pic40 = pic40;
	}

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
	}

	public String getUnitPoint() {
		return unitPoint;
	}

	public void setUnitPoint(String unitPoint) {
		this.unitPoint = unitPoint;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getUnitWeight() {
		return unitWeight;
	}

	public void setUnitWeight(String unitWeight) {
		this.unitWeight = unitWeight;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getIsGift() {
		return isGift;
	}

	public void setIsGift(String isGift) {
		this.isGift = isGift;
	}

	public String getIsDiscount() {
		return isDiscount;
	}

	public void setIsDiscount(String isDiscount) {
		this.isDiscount = isDiscount;
	}

	public Map<String, List<Promotionzyq>> getPromotionsList() {
		return promotionsList;
	}

	public void setPromotionsList(Map<String, List<Promotionzyq>> promotionsList) {
		this.promotionsList = promotionsList;
	}

	public List<NewShopCarItemBean> getPresentItems() {
		return presentItems;
	}

	public void setPresentItems(List<NewShopCarItemBean> presentItems) {
		this.presentItems = presentItems;
	}

	/**
	 * The discount, limit, special-price and ZZ-limit objects are independent of each other, and
	 * nothing here picks which one applies when several are set.
	 */
	public ProductDiscountObj getProductDiscountObj() {
		return productDiscountObj;
	}

	public void setProductDiscountObj( ProductDiscountObj productDiscountObj) {
		this.productDiscountObj = productDiscountObj;
	}

	public ProductLimit getProductLimit() {
		return productLimit;
	}

	public void setProductLimit(ProductLimit productLimit) {
		this.productLimit = productLimit;
	}

	public SpecialPrice getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(SpecialPrice specialPrice) {
		this.specialPrice = specialPrice;
	}

	public int getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(int isSpecial) {
		this.isSpecial = isSpecial;
	}
	public ProductZZLimit getProductZZLimit() {
		return productZZLimit;
	}

	public void setProductZZLimit(ProductZZLimit productZZLimit) {
		this.productZZLimit = productZZLimit;
	}

	/**
	 * Returns a field declared below the accessors, which Java allows because fields are visible
	 * across the whole class. The setter stores the given reference, so later changes to that
	 * object show through this getter.
	 */
	public NewShopCarItemBean getProductZZLimitCartItem() {
		return productZZLimitCartItem;
	}

	public void setProductZZLimitCartItem(NewShopCarItemBean productZZLimitCartItem) {
		this.productZZLimitCartItem = productZZLimitCartItem;
	}


	//招招提货限购
	private  NewShopCarItemBean productZZLimitCartItem;

	private Attributes attributes;

	public Attributes getAttributes() {
		return attributes;
	}

	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}

	/**
	 * Boolean getters use the is prefix, so JavaBeans-style tools expose checked and sellable as
	 * properties.
	 */
	public boolean isSellable() {
		return sellable;
	}

	public void setSellable(boolean sellable) {
		this.sellable = sellable;
	}
}
