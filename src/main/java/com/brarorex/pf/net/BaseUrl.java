/*
 * Holds the server root address and the relative API paths the app joins to it, as
 * MallSearchActivity does with baseUrl plus hotSearch. It also holds a few full image and page
 * addresses and two boolean flags. Every member is public static final with a literal value, so
 * each is a compile-time constant copied into the classes that read it; changing one needs those
 * classes rebuilt. Some names share one path (newaddress and addressall, shopCarAddPresent and
 * addGifts). TuWenValidateUrl ends with an open query parameter that the caller completes.
 */
package com.brarorex.pf.net;

/**
 * Only static constants; nothing here is built or changed at runtime.
 */
public class BaseUrl {
	/**
	 * Compile-time constant flag; code that branches on it has the branch fixed when that code is
	 * compiled.
	 */
	public static final boolean TestUrl = false;
	
	//	正式
	public static final String baseUrl = "https://shop.mall.example";
	/**
	 * Full address rather than a path, so it is used as is and must not be prefixed with baseUrl.
	 */
	public static final String advertisementUrl = "http://img.mall.example/upload/app/nds.png";
	/**
	 * Also a complete address on its own host, not joined to baseUrl.
	 */
	public static final String couponDirection = "http://www.mall.example/zt/bz/bz.html";
	//APP_ID 替换为你的应用从官方网站申请到的合法appId
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Second compile-time constant flag, independent of TestUrl.
	 */
	public static final boolean WMTestUrl = false;

	//图文验证码
	public static final String TuWenValidateUrl = "/api/common/generateGraphicVerificationCode?Appkey=YOUR_APP_KEY&randomKey=";

	/**
	 * Like every path below, starts with "/" and carries no host; callers put baseUrl in front.
	 */
	public static final String submit_order = "/api/submit/order";

	/**
	 * Differs from register only in letter case, and the two point at different paths; it shares
	 * the ndsregist prefix with sendMessageRegister and preRegister.
	 */
	public static final String Register = "/api/ndsregist/register";

	/**
	 * Payment-related path, separate from pay and lypay below.
	 */
	public static final String valipay = "/api/valipay";

	// 修改支付密码
	public static final String paypassword_update = "/api/paypassword/update";

	// 地址增加
	public static final String address_add = "/api/address/add";
	// 发票删除
	public static final String invoice_del = "/api/invoice/del";
	// 修改地址
	public static final String address_update = "/api/address/update";
	// 发票添加
	public static final String invoice_add = "/api/invoice/add";
	// 删除地址
	public static final String address_del = "/api/address/del";
	// 修改发票
	public static final String invoice_update = "/api/invoice/update";
	// 获取所有发票
	public static final String invoice_list = "/api/invoice/list";
	// 收藏添加
	public static final String collect_add = "/api/collect/add";
	//发送短信
	public static final String VerficationCodeUrl = "/api/common/sendMessageVerficationCode";
	/**
	 * Shares the onceagain prefix with confirm_rebuy.
	 */
	public static final String rebuy = "/api/onceagain/judge";
	/**
	 * Holds the same path as addressall, but as a separate constant; editing one leaves the other
	 * unchanged.
	 */
	public static final String newaddress = "/api/newaddress/list";
	// 确定购买
	public static final String confirm_rebuy = "/api/onceagain/addtocard";
	// 收藏删除
	public static final String collect_del = "/api/collect/del";
	// 确定购买
	public static final String new_buy_now = "/api/shoppingCart/buyNow";
	// 确定购买
	public static final String new_submit_order = "/api/newsubmit/order";

	// 收藏列表
	public static final String collect_list = "/api/collect/list";
	// 修改电话
	public static final String phone_changephone = "/api/phone/changePhone";
	// 绑定会员卡
	public static final String bind = "/api/bindcard/bind";
	// 订单列表
	public static final String order_list = "/api/orders";
	// 手机号验证
	public static final String phone_validate = "/api/phone/validate";
	// 获取绑定卡
	public static final String getbind = "/api/bindcard/getbind";
	//新地址
	public static final String newaddresstwo = "/api/newaddresstwo/list";
	// 订单详情
	public static final String order_info = "/api/order/info";
	// 解绑定
	public static final String unbund = "/api/bindcard/unbund";
	// 取消订单
	public static final String cancel_order = "/api/orderCancel";
	// 取消订单(新)
	public static final String new_cancel_order = "/api/neworderCancel";
	/**
	 * Distinct from tickling, which uses the same client prefix.
	 */
	public static final String client_update = "/api/client/update";
	// 删除订单
	public static final String delorder = "/api/jointdel";
	// 发短信
	public static final String send_message = "/api/send-message";
	// 订单催单
	public static final String order_tickling = "/api/order/tickling";
	// 用户注册
	public static final String register = "/api/user/register";
	// 注册验证码
	public static final String getregisterCode = "/api/regist/message";
	// 手机号注册
	public static final String registerPhone = "/api/regist/register";
	// 催单
	public static final String tickling = "/api/client/tickling";
	// 重置密码
	public static final String updatepass = "/api/user/updatepass";
	// 判断是否缺货
	public static final String unenought = "/api/shoppingCart/sellCount";
	// 支付方式
	public static final String payway = "/api/payway";
	// 所有地址
	public static final String addressall = "/api/newaddress/list";
	// 购物车添加
	public static final String shopping_car = "/api/shopping-cart";

	/**
	 * Home data path; indexls points at the index_new variant.
	 */
	public static final String index = "/api/index";
	/**
	 * Separate endpoint from index; the two are not interchangeable.
	 */
	public static final String indexls = "/api/index_new";
	// 修改付费
	public static final String updatepay = "/api/updatepay";
	// 产品详情
	public static final String newproduct = "/api/newproduct/info";
	/**
	 * Reads the userinfo info path.
	 */
	public static final String experience = "/api/userinfo/info";
	// 产品仅售
	public static final String sales = "/api/sales";
	// 登录
	public static final String signin = "/api/user/signin";
	// 营销产品详情
	public static final String product_detail = "/api/product/details";
	// 发布评论
	public static final String product_discuss = "/api/product/discuss";
	// 回复评论
	public static final String send_discuss = "/api/product/senddiscuss";
	// 规格
	public static final String spec = "/api/product/spec";
	// 购物车添加
	public static final String shopCarOperate = "/api/shoppingCart/operate";
	// 选中取消商品
	public static final String shopCarDel = "/api/shoppingCart/del";
	// 推荐
	public static final String recommendProduct = "/api/product/recommendproduct";
	// 获取购物车
	public static final String shopCarShow = "/api/shoppingCart/show";
	// 刷新购物车
	public static final String refreshCar = "/api/shoppingCart/refreshCar";
	// 购物车添加赠品
	public static final String shopCarAddPresent = "/api/shoppingCart/addPresent";
	// 扫一扫
	public static final String scancode = "/api/scancode";
	// 活动产品详情
	public static final String special = "/api/special";
	// 登录
	public static final String login = "/api/user/login";
	// 退出登录
	public static final String logout = "/api/user/logout";
	// 美食分类
	public static final String type = "/api/type";
	// 重置密码1
	public static final String retrievalPassword = "/api/user/retrievePassword";
	/**
	 * Another shoppingCart path, alongside operate, del, show, refreshCar and clearAndPay.
	 */
	public static final String validCar = "/api/shoppingCart/validCar";
	/**
	 * Path used as is under the api root.
	 */
	public static final String zkj = "/api/zkj";
	// 信息结算
	public static final String checkout = "/api/checkout";
	// 根据物料号获取属性
	public static final String flj = "/api/flj";
	// 信息结算
	public static final String newcheckout = "/api/newcheckout";
	/**
	 * The constant name and its path segment differ, so search by value when tracing callers.
	 */
	public static final String lypay = "/api/ndspay";
	// 提交订单
	public static final String joinorders = "/api/jointorders";
	// 提交订单
	public static final String submit_tuan = "/api/submit/tuan";
	/**
	 * Points at newPay, not at a path named pay.
	 */
	public static final String pay = "/api/newPay";
	/**
	 * Shares the jointorder and jointproduct family with joinorders and goodsdetail.
	 */
	public static final String joinOrder = "/api/jointorder/info";
	// 商品详情
	public static final String goodsdetail = "/api/jointproduct/info";
	// 手机注册
	public static final String phoneRegister = "/api/user/moblienum";
	// 找回密码
	public static final String findPassword = "/api/user/findPassword";
	/**
	 * Relative path like the others, so its full address depends on baseUrl.
	 */
	public static final String alipayCallback = "/api/alipayCallback";

	/**
	 * Message step of the ndsregist flow that also contains preRegister and Register.
	 */
	public static final String sendMessageRegister="/api/ndsregist/message";
	/**
	 * Pre-registration path under the same ndsregist prefix.
	 */
	public static final String preRegister="/api/ndsregist/preregister";
	//社区商城
	public static final String tuangou_index = "/api/tuan_new/index_new";
	//社区商城分类
	public static final String type_class = "/api/type_class";
	//商铺列表
	public static final String shopList = "/api/shop/list";
	//商铺详情
	public static final String shopInfo = "/api/shop/index";
	//商店分类
	public static final String shopType = "/api/shop/type";
	//搜索结果
	public static final String search = "/api/newProductlist";
	//搜索热门关键字
	public static final String hotSearch = "/api/searchkeyword";
	/**
	 * 品目新接口
	 */
	public static final String type_new = "/api/type_new";
	
	/**
	 * 商铺推荐
	 */
	public static final String shopCommende = "/api/shop/commend";
	//团购
	public static final String tuan_index = "/api/tuan/index";
	/**
	 * The tuan paths share the /api/tuan prefix with tuan_index; product and order lookups sit
	 * under it.
	 */
	public static final String tuan_list = "/api/tuan/list";
	/**
	 * Product info under the tuan prefix.
	 */
	public static final String tuan_productinfo = "/api/tuan/productinfo";
	/**
	 * Purchase path under the tuan prefix.
	 */
	public static final String productbuy = "/api/tuan/productbuy";
	/**
	 * Order list under /api/tuan/order.
	 */
	public static final String tuan_order_list = "/api/tuan/order/list";
	/**
	 * Order detail under /api/tuan/order.
	 */
	public static final String tuan_order_detail = "/api/tuan/order/detail";
	//注册接口
	public static final String crmRegister="/api/crmregister/register";
	//手机号验证
	public static final String crmPhone="/api/crmregister/validate";
	/**
	 * Message path in the crmregister family with crmRegister and crmPhone.
	 */
	public static final String crmMessage="/api/crmregister/message";
	/**
	 * Unlike its crm neighbours, this path lives under /api/user.
	 */
	public static final String crmCheck="/api/user/checkMessage";
	/**
	 * The crmcard paths are separate from crmregister and bindcard.
	 */
	public static final String crmcardMessage ="/api/crmcard/message";
	/**
	 * Adds under the crmcard prefix.
	 */
	public static final String crmCardAdd ="/api/crmcard/add";
	//获取消费记录
	public static final String memberCardRecordUrl="/api/bindcard/getConsumptionRecord";
	//获取消费详情
	public static final String memberCardRecordDetailUrl="/api/bindcard/detailOfConsumptionRecord";
	//优惠券列表
	public static final String couponsList="/api/offlinecard/getOfflineCards";
	//新优惠券列表
	public static final String cardCoupons = "/api/offlinecard/mycard";
	//领取优惠券
	public static final String getCoupons = "/api/offlinecard/putOfflineCard";
	//线下券消费记录
	public static final String consumUrl = "/api/offlinecard/carddetail";
	//刮刮卡
	public static final String scratchUrl = "/api/scratch/state";
	/**
	 * Coupon-card path kept apart from the offlinecard family above.
	 */
	public static final String add_couponcard = "/api/addcouponcard";
	/**
	 * Reads from the sysArg prefix, unlike every other path here.
	 */
	public static final String getNotice="/api/sysArg/getInfo";

	/**
	 * 购物车中获取赠品
	 */
	public static final String getGifts = "/api/shoppingCart/queryPresent";

	/**
	 * 购物车中添加赠品
	 */
	public static final String addGifts = "/api/shoppingCart/addPresent";

	/**
	 * 购物车中删除赠品
	 */
	public static final String delGifts = "/api/shoppingCart/delPresent";
	
	/**
	 * Different from order_tickling and tickling, which point at order and client paths.
	 */
	public static final String sugou_tips = "/api/neworder/tickling";
	
	/**
	 * 去结算
	 */
	public static final String clearAndPay = "/api/shoppingCart/clearAndPay";

	/**
	 * 摇一摇获取状态
	 */
	public static final String shakestate="/api/shooks/state";

	/**
	 * 摇一摇获取活动介绍
	 */
	public static final String shakerule="/api/shooks/declare";

	/**
	 * 摇一摇获取用户信息
	 */
	public static final String shakeuser="/api/shooks/userInfo";

	/**
	 * 摇一摇获取中奖记录
	 */
	public static final String shakehistory="/api/shooks/wonList";

	/**
	 * 摇一摇获取中奖信息
	 */
	public static final String shakewon="/api/shooks/wInfo";

	/**
	 * 摇一摇获取中奖详情
	 */
	public static final String shakedetail="/api/shooks/wonDetail";

}
