/*
 * Describes one product in a listing: its id, title, banners, sale flags, promotion and gift
 * texts, limit counts, and a nested block with several prices. sellable is a boolean here, and
 * number and xg_count default to 0. Every other reference except product_banner stays null until
 * set.
 */
package com.brarorex.pf.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class ListLs implements Serializable {

    private static final long serialVersionUID = 1L;


    public String pid;// pid
    public String title;// 别名

    public List<ProductLsBanner> product_banner = new ArrayList<ProductLsBanner>();

    public boolean sellable;// 是否可购买
    public String response;// 预计到货时间（复用设置成货期配置后为其他文本描述）
    public String discountInfo;// 促销信息
    public String giftsInfo;//赠品信息
    public String sales;//销售量
    public String product_state;// 商品状态
    public int number;
    public int xg_count;
    public String purchaseType;
    public String prompt_xg_message;
    public String discountType;//促销类型
    public String productGift;//商品赠品促销信息
    public String productGiftInfo;//商品赠品促销信息
    public String objid;//区域id
    public String article;//商品文章描述
    public String giftsType;  //赠品实体类型   1,控总仓库存 2,微仓库存

    /**
     * This static nested class, and the two price classes inside it, each implement Serializable
     * so that a ListLs holding them can be serialized.
     */
    public static class product_simpledesc implements Serializable {
        public String memberprice;//会员价
        public String score;
        public String price3;
        public String price4;
        public String price5;

        /**
         * price1 and price2 have the same four fields but are separate classes, so one cannot be
         * assigned to the other.
         */
        public static class price1 implements Serializable {
            public String value;
            public String name;
            public String key;
            public int entityid;
        }

        public static class price2 implements Serializable {
            public String value;
            public String name;
            public String key;
            public int entityid;
        }

        /**
         * These fields share names with their classes; in an expression Java resolves such a name
         * to the field first, and to the class only where a type is expected.
         */
        public price1 price1;
        public price2 price2;

    }

    /**
     * Null until assigned, so reading a price needs a null check on this field and then on price1
     * or price2.
     */
    public product_simpledesc product_simpledesc;

    public ListLs() {
        super();
    }

}
