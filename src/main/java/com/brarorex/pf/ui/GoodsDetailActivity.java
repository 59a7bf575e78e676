/*
 * Shows one product's detail page: onCreate reads the product id from the launching intent, binds
 * the views and fetches the product, and the fetch callback stores the result and calls
 * setDataForView to fill banners, prices, styles, promotions and bundle items. When the seller id
 * is not positive, a second request fills two recommendation strips. onClick handles the user
 * actions: it opens related screens, toggles the favorite state through the server, checks stock
 * before raising the quantity, or posts the product and quantity to the cart or buy-now endpoint,
 * where the first result code chooses between a toast, a cart dialog and the order screen.
 * clickItem, the ClickItem callback handed to Goods2Adapter, swaps pid and refetches, and
 * onRestart also refetches. The dialog field holds one progress HUD shared by the quantity, cart
 * and buy requests.
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.Goods1Adapter;
import com.brarorex.pf.adapter.Goods2Adapter;
import com.brarorex.pf.adapter.Goods2Adapter.ClickItem;
import com.brarorex.pf.adapter.OtherGoods1Adapter;
import com.brarorex.pf.adapter.OtherGoods2Adapter;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.dao.SqliteHelper;
import com.brarorex.pf.interfaces.DialogListener;
import com.brarorex.pf.mall.ui.MallIndexActivity;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.ProductDetailParser;
import com.brarorex.pf.parse.RecommendProductParser;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.view.ProgressHUD;
import com.brarorex.pf.vo.Banner;
import com.brarorex.pf.vo.Prices;
import com.brarorex.pf.vo.ProPerItem;
import com.brarorex.pf.vo.Produce;
import com.brarorex.pf.vo.ProductDetail;
import com.brarorex.pf.vo.ProductProperty;
import com.brarorex.pf.vo.RecommendProduct;
import com.brarorex.pf.vo.Responses;
import com.brarorex.pf.widget.DialogCallPhone;
import com.brarorex.pf.widget.HorizontalListView;
import com.brarorex.pf.widget.MScrollview;
import com.brarorex.pf.widget.ShopcarAddDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;

/**
 * Implements DialogListener so the cart dialog built in ExceptionMsg can call jump,
 * OnClickListener for every view wired in initView, and ClickItem so Goods2Adapter can report a
 * chosen style through clickItem.
 */
public class GoodsDetailActivity extends BaseActivity implements
		DialogListener, OnClickListener, ClickItem {
	private RelativeLayout back;
	private LinearLayout buy;
	private Button rightBtn;// 右上按钮
	private TextView title;
	private CheckBox expand;

	private TextView manzeng,picNum;
	private TextView goodsName, sellPointTv,shopName,zhekou,cxj,vPrice,sugoujia,sugouPrice,oldPrice,save;
	private Button shoucang, intoShop, callServer,addtoshopcar;
	private MScrollview scrollview;
	private ViewPager viewPager;
	/**
	 * Shared by reference with MyViewPagerAdapter; setDataForView refills it in place, so the
	 * pager and the page counter both read this same list.
	 */
	private ArrayList<Banner> productBanner = new ArrayList<Banner>();
	/**
	 * Latest parsed product, replaced by each fetch in getData and clickItem; onClick reads it for
	 * favorites, promotions and the spec screen, so those handlers depend on a finished load.
	 */
	private ProductDetail proDetail;
	private MyViewPagerAdapter mvpAdapter;

	private LinearLayout goods_detail_info, goods_detail_num, otherGoods;// 商品属性,商品数量
	private ImageView shopLogo,goods_detail_img1,goods_detail_img2;
	private TextView good_detail_content1, good_detail_content2;
	private TextView shopIcon;
	private LinearLayout  img_left_layout,img_right_layout;

	/***
	 * 商品数量减
	 */
	private Button jian;
	/***
	 * 商品数量加
	 */
	private Button jia;
	/***
	 * 商品数量
	 */
	private TextView count;

	private Context mContext;
	/**
	 * Current product id, read from the "pid" extra; clickItem replaces it with the chosen style's
	 * key, and every request, check and child screen uses the current value. Null or empty makes
	 * most actions show the error toast instead of proceeding.
	 */
	private String pid;
	/**
	 * Seller id from the last getData reply, passed on by the shop button.
	 */
	private String sellId;
	private FinalBitmap finalBitmap;
	/**
	 * Static handle to the newest instance, assigned in onCreate; opening another product from
	 * this screen overwrites it.
	 */
	public static GoodsDetailActivity activity;
	private ListView goods1, goods2;
	private Goods1Adapter goods1Adapter;
	private Goods2Adapter goods2Adapter;

	private OtherGoods1Adapter otherGoods1Adapter;
	private OtherGoods2Adapter otherGoods2Adapter;
	/**
	 * Raw style groups, filled by the first load that has styles; setDataForView builds the style
	 * lists only while this is empty, so later refetches from onRestart or clickItem keep these
	 * groups.
	 */
	private List<ProductProperty> moreStyleList = new ArrayList<ProductProperty>();
	/**
	 * The same groups reshaped into ProPerItem lists for Goods2Adapter, built together with
	 * moreStyleList.
	 */
	private List<ProductProperty> list2 = new ArrayList<ProductProperty>();
	private HorizontalListView otherGoods1;// 用户喜欢的
	private HorizontalListView otherGoods2;// 用户最终购买的
	private View line;
	private RelativeLayout sppj, ggcs, huodong, twxq;
	private TextView pingjia;
	private TextView haopinglv;// 好评率
	/**
	 * True when the seller id parses to a positive number; it chooses between the shop button and
	 * the recommendation strips and sets the shop icon text. Only getData updates it, clickItem
	 * does not.
	 */
	private boolean shopType = true;
	private LinearLayout pricesLinear,jsLinear,cxjLinear;
	
	private TextView good_detail_price_red1,good_detail_price_grey1,good_detail_price_red2,good_detail_price_grey2;
	/***
	 * 买赠促销图标，满减促销图标，限购图标
	 */
	private Button mz,mj,xg;
	private TextView hdcontent,distributionLimited,good_rule;
	/**
	 * Set to this activity in onCreate and given to ShopcarAddDialog in ExceptionMsg.
	 */
	private DialogListener listener;
	private LinearLayout good_detal_layout;

	private View layout_youhui;

	/**
	 * Progress HUD shared by the stock check, add-to-cart and buy-now requests. Each request
	 * creates it only if it is null, and every response handler dismisses and clears it, so
	 * overlapping requests reuse one HUD and the first reply hides it.
	 */
	private ProgressHUD dialog;

	/**
	 * First limit message from the last setDataForView, reset to empty at each refresh; the xg
	 * button and the default promotion text show this rather than the whole message list.
	 */
	String xg_msg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);
		((BrarorexApplication) BrarorexApplication.getInstance()).addActivity1(this);
		// The static handle and the listener both point at this instance before any request can
		// call back.
		this.activity = this;
		listener = this;
		finalBitmap = FinalBitmap.create(this);
		mContext = this;
		if (getIntent() != null) {
			pid = getIntent().getStringExtra("pid");
		}
		// Views must be bound before getData, because the fetch callback writes straight into
		// them.
		initView();
		if (pid == null || pid.equals("")) {
			ToastUtils.show(mContext, "数据错误");
		} else {
			getData();
		}
	}
	/***
	 * 获取商品详情
	 */
	void getData() {
		// Requests the product by pid. On reply it stores the result, derives shopType from the
		// seller id and calls setDataForView; for example seller id "0" gives shopType false,
		// which hides the shop button and loads recommendations.
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://mall.example/api/jointproduct/info?pid=" + pid;
		reqVo.parserJson = new ProductDetailParser();
		
		getDataFromServer(0, true, reqVo,
				new DataCallback<ProductDetail>() {
					@Override
					public void processData(ProductDetail paramObject,
							boolean paramBoolean) {
						proDetail = paramObject;
						sellId = paramObject.getProduct().getSellerId();
						int id = Integer.parseInt(sellId);
						if(proDetail != null){
							if(id > 0){
								shopType = true;
							}else{
								shopType = false;
							}
						}
						setDataForView();
					}
				});
	}

	/**
	 * Called only from setDataForView when shopType is false; fills otherGoods1 from getSeeproduce
	 * and otherGoods2 from getBuyproduce, and hides each strip whose list is null or empty.
	 */
	private void getRecommendProduct() {

		RequestVo vo = new RequestVo();
		vo.requestUrl = "http://mall.example/api/product/recommendproduct?pid=" + pid;

		vo.parserJson = new RecommendProductParser();
		getDataFromServer(0, false, vo,
				new DataCallback<RecommendProduct>() {

					@Override
					public void processData(RecommendProduct paramObject,
							boolean paramBoolean) {

						if (paramObject != null
								&& paramObject.getSeeproduce() != null
								&& paramObject.getSeeproduce().size() > 0) {
							otherGoods1Adapter = new OtherGoods1Adapter(
									mContext, paramObject.getSeeproduce());
							otherGoods1.setAdapter(otherGoods1Adapter);
						} else {
							otherGoods1.setVisibility(View.GONE);
						}
						if (paramObject != null
								&& paramObject.getBuyproduce() != null
								&& paramObject.getBuyproduce().size() > 0) {
							otherGoods2Adapter = new OtherGoods2Adapter(
									mContext, paramObject.getBuyproduce());
							otherGoods2.setAdapter(otherGoods2Adapter);
						} else {
							otherGoods2.setVisibility(View.GONE);
						}

						// Posting defers the scroll until after the UI work already queued,
						// including layout of the strips just filled, so the page ends at the top.
						scrollview.post(new Runnable() {
							@Override
							public void run() {
								scrollview.scrollTo(0, 0);
							}
						});
					}

				});
	}

	/**
	 * Coming back to this screen refetches the product so prices, favorite state and stock follow
	 * the server; the generated price rows are cleared first so the next fill does not add to
	 * them.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		pricesLinear.removeAllViews();
		if (pid == null || pid.equals("")) {
			ToastUtils.show(mContext, "数据错误");
		} else {
			getData();
		}
	}

	/**
	 * Looks up every view once, applies their fixed styling and attaches listeners; later
	 * refreshes only change text, images, tags and visibility.
	 */
	@SuppressLint("WrongViewCast")
	private void initView() {
		scrollview = (MScrollview) findViewById(R.id.scrollview);

		buy = (LinearLayout) findViewById(R.id.buyBack);
		
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.shangpinxiangqing));
		
		addtoshopcar = (Button) findViewById(R.id.addshopcarBtn);
		addtoshopcar.setOnClickListener(this);

		back = (RelativeLayout) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.INVISIBLE);

		manzeng = (TextView) findViewById(R.id.manzeng);
		
		picNum = (TextView) findViewById(R.id.picNum);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		/***********combination products*******************/
		layout_youhui = findViewById(R.id.youhui_layout);
		goods_detail_img1 = (ImageView) findViewById(R.id.goods_detail_img1);
		goods_detail_img2 = (ImageView) findViewById(R.id.goods_detail_img2);
		good_detail_content1 = (TextView) findViewById(R.id.good_detail_content1);
		good_detail_content2 = (TextView) findViewById(R.id.good_detail_content2);
		
		good_detail_price_red1 = (TextView) findViewById(R.id.good_detail_price_red1);
		good_detail_price_red2 = (TextView) findViewById(R.id.good_detail_price_red2);
		good_detail_price_grey1 = (TextView) findViewById(R.id.good_detail_price_grey1);
		good_detail_price_grey2 = (TextView) findViewById(R.id.good_detail_price_grey2);
		
		good_detal_layout = (LinearLayout) findViewById(R.id.good_detal_layout);

		img_left_layout = (LinearLayout) findViewById(R.id.img_left_layout);
		img_left_layout.setOnClickListener(this);
		img_right_layout = (LinearLayout) findViewById(R.id.img_right_layout);
		img_right_layout.setOnClickListener(this);
		
		// Bundle list prices are drawn struck through; setFlags replaces all paint flags, so
		// anti-aliasing is listed again explicitly.
		good_detail_price_grey1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		good_detail_price_grey2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // Page index is zero-based, so the counter adds one: the third of five banners
                // shows "3/5".
                picNum.setText((arg0+1)+"/"+productBanner.size());

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        
		goodsName = (TextView) findViewById(R.id.goodsName);

		sellPointTv = (TextView) findViewById(R.id.sellPointTv);
		// Hidden until setDataForView finds a description.
		sellPointTv.setVisibility(View.GONE);

		shopName = (TextView) findViewById(R.id.shopTypeTv);
		
		shopLogo = (ImageView) findViewById(R.id.shopLogo);
		shopLogo.setVisibility(View.INVISIBLE);
		
		shopIcon = (TextView) findViewById(R.id.shopicon);
		
		intoShop = (Button) findViewById(R.id.intoShopBtn);
		intoShop.setOnClickListener(this);

		callServer = (Button) findViewById(R.id.callServerBtn);
		callServer.setOnClickListener(this);

		zhekou = (TextView) findViewById(R.id.zhekou);
		
		sugoujia = (TextView) findViewById(R.id.sugoujia);
		sugouPrice = (TextView) findViewById(R.id.sugouprice);
		oldPrice = (TextView) findViewById(R.id.oldPrice);
		save = (TextView) findViewById(R.id.save);
		cxj = (TextView) findViewById(R.id.cxj);
		cxj.getPaint().setFakeBoldText(true);
		vPrice = (TextView) findViewById(R.id.vPrice);
		cxjLinear = (LinearLayout) findViewById(R.id.cxjLinear);
		jsLinear = (LinearLayout) findViewById(R.id.jsLinear);
		pricesLinear = (LinearLayout) findViewById(R.id.pricesLinear);
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		shoucang = (Button) findViewById(R.id.shoucangBtn);
		shoucang.setOnClickListener(this);

		goods_detail_info = (LinearLayout) findViewById(R.id.goods_detail_info);
		goods_detail_num = (LinearLayout) findViewById(R.id.goods_detail_num);

		jia = (Button) findViewById(R.id.jia);
		jia.setOnClickListener(this);

		jian = (Button) findViewById(R.id.jian);
		jian.setOnClickListener(this);

		count = (TextView) findViewById(R.id.count);

		line = findViewById(R.id.line);
		goods1 = (ListView) findViewById(R.id.goods1);
		goods2 = (ListView) findViewById(R.id.goods2);
		expand = (CheckBox) findViewById(R.id.expand);
		// The checkbox shows or hides the second style list together with its divider line.
		expand.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					goods2.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
				} else {
					goods2.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
			}
		});

		sppj = (RelativeLayout) findViewById(R.id.sppj);
		sppj.setOnClickListener(this);
		ggcs = (RelativeLayout) findViewById(R.id.ggcs);
		ggcs.setOnClickListener(this);
		twxq = (RelativeLayout) findViewById(R.id.twxq);
		twxq.setOnClickListener(this);
		pingjia = (TextView) findViewById(R.id.pingjia);
		haopinglv = (TextView) findViewById(R.id.haopinglv);

		otherGoods = (LinearLayout) findViewById(R.id.other_goods);
		otherGoods1 = (HorizontalListView) findViewById(R.id.otherGoods1);
		otherGoods2 = (HorizontalListView) findViewById(R.id.otherGoods2);

		// Tapping a recommended product opens a new instance of this activity for that product's
		// id; the empty-pid check tests the current page's id, not the tapped item's.
		otherGoods1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (pid == null || pid.equals("")) {
					ToastUtils.show(mContext, "数据错误");
				} else {

					Produce produce = (Produce) arg0.getItemAtPosition(arg2);
					if (produce != null) {
						String proId = produce.getId();

						Intent intent = new Intent(mContext,
								GoodsDetailActivity.class);
						intent.putExtra("pid", proId);
						GoodsDetailActivity.this.startActivity(intent);
					}
				}
			}
		});

		// Same behavior for the second strip.
		otherGoods2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				if (pid == null || pid.equals("")) {
					ToastUtils.show(mContext, "数据错误");
				} else {

					Produce produce = (Produce) arg0.getItemAtPosition(arg2);
					if (produce != null) {
						String proId = produce.getId();

						Intent intent = new Intent(mContext,
								GoodsDetailActivity.class);
						intent.putExtra("pid", proId);
						GoodsDetailActivity.this.startActivity(intent);
					}
				}
			}
		});

		huodong = (RelativeLayout) findViewById(R.id.huodong);
		xg = (Button) findViewById(R.id.xg);
		xg.setOnClickListener(this);
		// The limit button starts hidden; setDataForView reveals it only when a limit message
		// exists.
		xg.setVisibility(View.GONE);
		mz = (Button) findViewById(R.id.mz);
		mz.setOnClickListener(this);
		mj = (Button) findViewById(R.id.mj);
		mj.setOnClickListener(this);
		hdcontent = (TextView) findViewById(R.id.hdcontent);
		distributionLimited = (TextView) findViewById(R.id.distributionLimited);
		good_rule = (TextView) findViewById(R.id.good_rule);

	}

	/***
	 * 设置数据
	 */
	private void setDataForView() {

		// Fills every section from proDetail and is reached from the getData and clickItem
		// callbacks; shopType decides whether the shop button or the recommendation strips,
		// fetched now, are shown.
		if (shopType) {
			otherGoods.setVisibility(View.GONE);
			intoShop.setVisibility(View.VISIBLE);
		} else {
			intoShop.setVisibility(View.GONE);
			otherGoods.setVisibility(View.VISIBLE);
			getRecommendProduct();
		}
		// 商品描述
		if (proDetail != null && proDetail.getProduct() != null
				&& proDetail.getProduct().getDescribe() != null) {
			sellPointTv.setVisibility(View.VISIBLE);
			sellPointTv.setText(proDetail.getProduct().getDescribe());
		} else {
			sellPointTv.setVisibility(View.GONE);
		}
		
		//提示
		if (proDetail != null && proDetail.getProduct() != null 
				&& proDetail.getProduct().getPromptMessage() != null 
				&& !proDetail.getProduct().getPromptMessage().isEmpty()) {
			good_rule.setVisibility(View.VISIBLE);
			good_rule.setText(proDetail.getProduct().getPromptMessage());
		}else{
			good_rule.setVisibility(View.GONE);
		}
		
		
		// 商家名称
		if (proDetail != null && proDetail.getProduct() != null
				&& proDetail.getProduct().getSellerName() != null) {
			shopName.setText(proDetail.getProduct().getSellerName());
		}
		
		if(shopType){
			shopIcon.setText("商");
		}else{
			shopIcon.setText("自");
		}
		
		//限购
				xg_msg = "";
				// With a positive xg_count and at least one message, the first message becomes
				// xg_msg, and if it is not empty the xg button is shown and the message toasted. A
				// positive count with an empty list leaves the button as it was, and a count of
				// zero or less hides it.
				int xg_count = proDetail.getProduct().getXg_count();
				List<String> prompt_xg_message = proDetail.getProduct().getPrompt_xg_message();
				if(xg_count> 0 ){
					if(prompt_xg_message.size() > 0){
						xg_msg = prompt_xg_message.get(0);
						if(!TextUtils.isEmpty(xg_msg)){
							xg.setVisibility(View.VISIBLE);
							ToastUtils.show(mContext, xg_msg);
						}else{
							xg.setVisibility(View.GONE);
						}
					}
				}else{
					xg.setVisibility(View.GONE);
				}
		// 满赠
		if(proDetail != null ){
		 manzeng.setVisibility(View.INVISIBLE);
		}

		//组合商品
		if(proDetail.list != null && proDetail.list.size() >0){
			
			// The first bundle item fills the left card, and its objid goes into the card's tag,
			// which onClick opens as a product id. Each item is expected to carry at least one
			// banner, since the first banner's pic3 is the image.
			finalBitmap.display(goods_detail_img1, proDetail.list.get(0).product_banner.get(0).pic3);
			good_detail_price_grey1.setText("￥"+proDetail.list.get(0).product_simpledesc.price2.value);
			good_detail_content1.setText(ToDBC(proDetail.list.get(0).title));
			good_detail_price_red1.setText("￥"+proDetail.list.get(0).product_simpledesc.price1.value);
			img_left_layout.setTag(proDetail.list.get(0).objid);
			
			if(proDetail.list.size() >= 2){
				good_detail_price_red2.setText("￥"+proDetail.list.get(1).product_simpledesc.price1.value);
				good_detail_content2.setText(ToDBC(proDetail.list.get(1).title));
				finalBitmap.display(goods_detail_img2, proDetail.list.get(1).product_banner.get(0).pic3);
				good_detail_price_grey2.setText("￥"+proDetail.list.get(1).product_simpledesc.price2.value);
				img_right_layout.setTag(proDetail.list.get(1).objid);
			}else{
				// With only one item the right card becomes INVISIBLE rather than GONE, so it
				// keeps its space and the left card stays in place.
				good_detal_layout.setVisibility(View.INVISIBLE);
			}
		}else{
			// With no bundle items the whole bundle block is hidden.
			layout_youhui.setVisibility(View.GONE);
		}
		
		
		// 商品图片
		if (proDetail.getProduct().getProduct_banner() != null) {
			// Banners are replaced only when the product supplies a list; a null list keeps the
			// previous banners.
			productBanner.clear();
			productBanner.addAll(proDetail.getProduct().getProduct_banner());
		}
		// A new adapter over the same list makes the pager rebuild its pages from the refilled
		// contents and start again at the first page, which matches the "1/N" counter below.
		mvpAdapter = new MyViewPagerAdapter(productBanner);
        viewPager.setAdapter(mvpAdapter);

        // With no banners the counter keeps its earlier text and visibility.
        if(productBanner.size() >0){
        	picNum.setVisibility(View.VISIBLE);
        	picNum.setText("1/"+productBanner.size());
        }
		// 商品名称
		if (proDetail != null && proDetail.getProduct().getProduct_name() != null) {
			goodsName.setText(proDetail.getProduct().getProduct_name());
		}
		
		if (proDetail != null && proDetail.getProduct().getPrompt_message() != null 
				) {
			zhekou.setVisibility(View.VISIBLE);
			zhekou.setText(proDetail.getProduct().getPrompt_message());
		}else{
			zhekou.setVisibility(View.GONE);
		}
		

		// The price section depends on memberprice: "1" shows the cxj block plus one generated row
		// per other price, "0" shows the sugou block, and any other value leaves the price views
		// untouched.
		if (proDetail != null && proDetail.getProduct() != null
				&& proDetail.getProduct().getProduct_simpledesc() != null
				&& proDetail.getProduct().getProduct_simpledesc().getPrices() != null) {
			List<Prices> list = proDetail.getProduct().getProduct_simpledesc().getPrices();
			String memberPrice = proDetail.getProduct().getProduct_simpledesc().getMemberprice();
			pricesLinear.removeAllViews();
			if(!TextUtils.isEmpty(memberPrice) && memberPrice.equalsIgnoreCase("1")){
				// One LayoutParams instance, with a top margin from Util.convertDpToPx(mContext,
				// 5), is shared by every generated text view.
				LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.topMargin = Util.convertDpToPx(mContext, 5);
				for(Prices price : list){
					// The entry whose entity id is "100" goes to cxj and vPrice instead of a row.
					// Every other entry becomes a row "key : ￥value", struck through when its key
					// contains either label tested below.
					if(price.getEntityid().equals("100")){
						cxj.setText("￥"+price.getValue());
						vPrice.setText(price.getKey());
					}else{
						LinearLayout mLinearLayout = new LinearLayout(mContext);
						mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
						TextView tv = new TextView(mContext);
						tv.setLayoutParams(lp);
						tv.setTextColor(Color.parseColor("#7b7b7b"));
						tv.setTextSize(17);
						tv.setText(price.getKey() + " : ");
						TextView tv1 = new TextView(mContext);
						tv1.setLayoutParams(lp);
						tv1.setTextColor(Color.parseColor("#7b7b7b"));
						tv1.setTextSize(17);
						tv1.setSingleLine(true);
						tv1.setEllipsize(TruncateAt.END);
						tv1.setText("￥"+price.getValue());
						if(price.getKey().contains("参考价") || price.getKey().contains("速购价")){
							tv1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
						}
						mLinearLayout.addView(tv);
						mLinearLayout.addView(tv1);
						pricesLinear.addView(mLinearLayout);
					}
				}
				sugoujia.setVisibility(View.GONE);
				sugouPrice.setVisibility(View.GONE);
				oldPrice.setVisibility(View.GONE);
				jsLinear.setVisibility(View.GONE);
				cxjLinear.setVisibility(View.VISIBLE);
				pricesLinear.setVisibility(View.VISIBLE);
			}else if(!TextUtils.isEmpty(memberPrice) && memberPrice.equalsIgnoreCase("0")){
				// zeroLimit 0 takes the sugou price from entity "100" and the old price from
				// entity "0"; for example entries {"100","9.9"} and {"0","12"} give "￥9.9" and
				// "￥12". zeroLimit 1 forces "￥0", and other values leave both texts unchanged.
				int zeroLimit = proDetail.getProduct().getZeroLimit();
				if(zeroLimit == 0 ){
					for(Prices price : list){
						if(price.getEntityid().equals("100")){
							sugouPrice.setText("￥"+price.getValue());
						}
						if(price.getEntityid().equals("0")){
							oldPrice.setText("￥"+price.getValue());
						}
					}
				}else if(zeroLimit == 1){
					sugouPrice.setText("￥0");
					for(Prices price : list){
						if(price.getEntityid().equals("0")){
							oldPrice.setText("￥"+price.getValue());
						}
					}
				}
              save.setText(proDetail.getProduct().getSpecification());
              
              sugoujia.setVisibility(View.VISIBLE);
  			  sugouPrice.setVisibility(View.VISIBLE);
  			  oldPrice.setVisibility(View.VISIBLE);
  			  jsLinear.setVisibility(View.VISIBLE);
  			  cxjLinear.setVisibility(View.GONE);
  			  pricesLinear.setVisibility(View.GONE);
			}
		}

		// The favorite label follows the collect string: "true" shows the remove label and any
		// other non-null value the add label; onClick reads the same field to choose which request
		// to send.
		if (proDetail != null && proDetail.getProduct()!=null && proDetail.getProduct().getCollect() != null) {
			if (proDetail.getProduct().getCollect().equals("true")) {
				shoucang.setText("取消收藏");
			} else {
				shoucang.setText("收藏商品");
			}
		}

		if (proDetail != null
				&& proDetail.getProduct().getMoreStyleList() != null
				&& proDetail.getProduct().getMoreStyleList().size() > 0) {
			goods_detail_info.setVisibility(View.VISIBLE);
		} else {
			goods_detail_info.setVisibility(View.GONE);
		}

		// Only the exact string "true" makes the product sellable, showing the quantity row and
		// enabling the cart button; anything else greys the buy area and disables the cart button.
		if (proDetail != null && proDetail.getProduct().getSellable() != null) {
			String sellable = proDetail.getProduct().getSellable();
			if (sellable.equals("true")) {
				goods_detail_num.setVisibility(View.VISIBLE);
				buy.setBackgroundResource(R.color.red);
				addtoshopcar.setBackgroundResource(R.color.red);
				addtoshopcar.setClickable(true);
			} else {
				goods_detail_num.setVisibility(View.GONE);
				buy.setBackgroundResource(R.color.yahui);
				addtoshopcar.setBackgroundResource(R.drawable.quehuo);
				addtoshopcar.setBackgroundResource(R.color.yahui);
				addtoshopcar.setClickable(false);
			}
		}

		// Runs only while moreStyleList is empty, so the style lists are built once per instance,
		// on the first load that has styles.
		if (proDetail != null
				&& proDetail.getProduct().getMoreStyleList() != null
				&& moreStyleList.isEmpty()) {

			List<ProductProperty> temp = proDetail.getProduct()
					.getMoreStyleList();
			moreStyleList.addAll(temp);

			for (ProductProperty pp : temp) {
				ProductProperty property = new ProductProperty();
				property.setStyleName(pp.getStyleName());
				List<ProPerItem> ppiList = new ArrayList<ProPerItem>();
				// Each style map entry becomes one ProPerItem with the key as id and the value as
				// value, in the map's iteration order.
				Iterator<Entry<String, String>> iterator = pp.getStyleMap()
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry entry = iterator.next();
					ProPerItem ppi = new ProPerItem();
					ppi.setId(entry.getKey().toString());
					ppi.setValue(entry.getValue().toString());
					ppiList.add(ppi);
				}
				property.setPpl(ppiList);
				list2.add(property);
			}

			goods1Adapter = new Goods1Adapter(mContext, moreStyleList);
			// Both adapters receive the current pid, and Goods2Adapter also gets this activity as
			// its ClickItem callback, which is how clickItem is reached.
			goods1Adapter.setSelectPositoin(pid);// 设置默认选择
			goods1.setAdapter(goods1Adapter);

			goods2Adapter = new Goods2Adapter(mContext, list2,
					GoodsDetailActivity.this, pid);
			goods2.setAdapter(goods2Adapter);
		}

		if (proDetail != null && proDetail.getProduct().getComment_count() != null
				&& proDetail.getProduct().getScore() != null) {
			pingjia.setText("商品评价(" + proDetail.getProduct().getComment_count()
					+ ")");
			haopinglv.setText("好评率" + proDetail.getProduct().getScore());
		}
		
		// 满减限购配送时间
		if(!TextUtils.isEmpty(proDetail.getProduct().getReminder())){
			distributionLimited.setText(proDetail.getProduct().getReminder());
		}
		// The promotion row hides only when discount, gifts and purchase types all equal "0"; mj
		// and mz below are shown for type "1".
		if (proDetail.getProduct().getDiscountType().equals("0") && proDetail.getProduct().getGiftsType().equals("0") && proDetail.getProduct().getPurchaseType().equals("0")) {
			huodong.setVisibility(View.GONE);
		} else {
			huodong.setVisibility(View.VISIBLE);
			distributionLimited.setVisibility(View.VISIBLE);
		}
		if (proDetail.getProduct().getDiscountType().equals("1")) {
			mj.setVisibility(View.VISIBLE);
		} else {
			mj.setVisibility(View.GONE);
		}
		
		if (proDetail.getProduct().getGiftsType().equals("1")) {
			mz.setVisibility(View.VISIBLE);
		} else {
			mz.setVisibility(View.GONE);
		}
		
		
		
		// Default promotion text checks gifts first, then discount, then limit messages. The first
		// non-empty list fills hdcontent, marks its button selected and returns, so code placed
		// after these blocks runs only when all three lists are null or empty.
		List<String> giftsInfo = proDetail.getProduct().getGiftsInfo();
		if (giftsInfo != null && giftsInfo.size() > 0) {
			// Each entry is followed by a newline and the last character is cut: ["A","B"] becomes
			// "A\nB\n" and then "A\nB". A list holding one empty string yields "" and hides the
			// text.
			String gi = "";
			for (String info : giftsInfo) {
				gi += info + "\n";
			}
			if (!TextUtils.isEmpty(gi.substring(0, gi.length() - 1))) {
				hdcontent.setText(gi.substring(0, gi.length() - 1));
				hdcontent.setVisibility(View.VISIBLE);
			} else {
				hdcontent.setVisibility(View.GONE);
			}
			mz.setBackgroundResource(R.drawable.border_selected);
			return;
		}

		List<String> discountInfo = proDetail.getProduct().getDiscountInfo();
		if (discountInfo != null && discountInfo.size() > 0) {
			String di = "";
			for (String info : discountInfo) {
				di +=  info + "\n";
			}
			if (!TextUtils.isEmpty(di.substring(0, di.length() - 1))) {
				hdcontent.setText(di.substring(0, di.length() - 1));
				hdcontent.setVisibility(View.VISIBLE);
			} else {
				hdcontent.setVisibility(View.GONE);
			}
			mj.setBackgroundResource(R.drawable.border_selected);
			
			return;
		}
		List<String> prompt_xg_messages = proDetail.getProduct().getPrompt_xg_message();
		if (prompt_xg_messages != null && prompt_xg_messages.size() > 0) {
			String pxm = "";
			for (String info : prompt_xg_messages) {
				pxm += info + "\n";
			}
			if (!TextUtils.isEmpty(pxm.substring(0, pxm.length() - 1))) {
				hdcontent.setVisibility(View.VISIBLE);
				// For limits the shown text is xg_msg, the first message only; the joined string
				// only decides visibility.
				hdcontent.setText(xg_msg);
			} else {
				hdcontent.setVisibility(View.GONE);
			}
			xg.setBackgroundResource(R.drawable.border_selected);
			
			return;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; most branches first require a non-empty pid and otherwise show
		// the error toast.
		switch (v.getId()) {
		case R.id.back:
			((BrarorexApplication) BrarorexApplication.getInstance())
					.removeActivity(this);
			finish();
			break;
		case R.id.buy:
			if (pid == null || pid.equals("")) {
				ToastUtils.show(mContext, "数据错误");
			} else {
				if (NetUtil.isLogin(mContext)) {
					// The quantity label's text is sent as the amount, so it must stay a plain
					// integer string.
					String proAmount = count.getText().toString();
					newBuyMed(proAmount, pid);

				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}

			}

			break;
		case R.id.shoucangBtn:

			if (pid == null || pid.equals("")) {
				ToastUtils.show(mContext, "数据错误");
			} else {
				if (NetUtil.isLogin(mContext)) {
					if(proDetail !=null&&proDetail.getProduct()!=null&&proDetail.getProduct().getCollect()!=null){
					// Toggling needs the collect state from a finished load: "false" sends an add
					// request and "true" a delete request, both with pid in the request map, and
					// any other value sends nothing.
					if (proDetail.getProduct().getCollect().equals("false")) {
						// 收藏
						RequestVo reqVo = new RequestVo();
						reqVo.requestUrl = "http://mall.example/api/collect/add";
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("pid", pid);
						reqVo.reqMap = hm;
						reqVo.parserJson = new FindPasswordParser();
						getDataFromServer(1, true, reqVo,
								new DataCallback<Responses>() {
									@Override
									public void processData(
											Responses paramObject,
											boolean paramBoolean) {
										if (paramObject != null
												&& paramObject.getResponse() != null) {
											ToastUtils.show(mContext,
													paramObject.getResponse());
											// The label and stored state flip only when the reply
											// text equals this exact string; any other reply is
											// only toasted.
											if (paramObject.getResponse()
													.equals("收藏成功！")) {
												shoucang.setText("取消收藏");
												proDetail.getProduct()
														.setCollect("true");
											}
										}
									}
								});
					} else if (proDetail.getProduct().getCollect().equals("true")) {
						// 取消收藏
						RequestVo reqVo = new RequestVo();
						reqVo.requestUrl = "http://mall.example/api/collect/del";
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("pid", pid);
						reqVo.reqMap = hm;
						reqVo.parserJson = new FindPasswordParser();
						getDataFromServer(1, true, reqVo,
								new DataCallback<Responses>() {
									@Override
									public void processData(
											Responses paramObject,
											boolean paramBoolean) {
										if (paramObject != null
												&& paramObject.getResponse() != null) {
											ToastUtils.show(mContext,
													paramObject.getResponse());
											if (paramObject.getResponse()
													.equals("取消收藏！")) {
												shoucang.setText("收藏商品");
												proDetail.getProduct()
														.setCollect("false");
											}
										}
									}
								});
					}
				}
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}

			}

			break;
		case R.id.callServerBtn:
			new DialogCallPhone(mContext).show();
			break;
		case R.id.intoShopBtn:
			if (pid == null || pid.equals("")) {
				ToastUtils.show(mContext, "数据错误");
			} else {
				Intent intent = new Intent(mContext, MallIndexActivity.class);
				// sellId comes from the last getData reply.
				intent.putExtra("sellerId", sellId);
				startActivity(intent);
			}
			break;
		// The three promotion buttons act as tabs. Each shows its own text, takes the selected
		// border and gives the other two the unselected one; nothing happens when its list is null
		// or empty.
		case R.id.mz:
			if (proDetail.getProduct().getGiftsInfo() != null
					&& proDetail.getProduct().getGiftsInfo().size() > 0) {
				String info = "";
				for (String mInfo : proDetail.getProduct().getGiftsInfo()) {
					info += mInfo + "\n";
				}
				if (!TextUtils.isEmpty(info.substring(0,
						info.length() - 1))) {
					hdcontent.setText(info.substring(0,
							info.length() - 1));
					hdcontent.setVisibility(View.VISIBLE);
				} else {
					hdcontent.setVisibility(View.GONE);
				}
				xg.setBackgroundResource(R.drawable.border_unselected);
				mj.setBackgroundResource(R.drawable.border_unselected);
				mz.setBackgroundResource(R.drawable.border_selected);
			}
			break;
		case R.id.mj:
			if (proDetail.getProduct().getDiscountInfo() != null
					&& proDetail.getProduct().getDiscountInfo().size() > 0) {
				String info = "";
				for (String mInfo : proDetail.getProduct().getDiscountInfo()) {
					info += mInfo + "\n";
				}
				if (!TextUtils.isEmpty(info.substring(0,
						info.length() - 1))) {
					hdcontent.setText(info.substring(0,
							info.length() - 1));
					hdcontent.setVisibility(View.VISIBLE);
				} else {
					hdcontent.setVisibility(View.GONE);
				}
				mj.setBackgroundResource(R.drawable.border_selected);
				mz.setBackgroundResource(R.drawable.border_unselected);
				xg.setBackgroundResource(R.drawable.border_unselected);
			}
			break;
		case R.id.xg:
			if (proDetail.getProduct().getPrompt_xg_message() != null
					&& proDetail.getProduct().getPrompt_xg_message().size() > 0) {
				System.out.println("xg button is ok");
				System.out.println("the hdcontetn is " + hdcontent);
				System.out.println("the xg_msg si" + xg_msg);
				String info = "";
				for (String mInfo : proDetail.getProduct().getPrompt_xg_message()) {
					info += mInfo + "\n";
				}
				if (!TextUtils.isEmpty(info.substring(0,
						info.length() - 1))) {
					hdcontent.setVisibility(View.VISIBLE);
					// As in setDataForView, only the first limit message is displayed.
					hdcontent.setText(xg_msg);
				} else {
					hdcontent.setVisibility(View.GONE);
				}
				xg.setBackgroundResource(R.drawable.border_selected);
				mj.setBackgroundResource(R.drawable.border_unselected);
				mz.setBackgroundResource(R.drawable.border_unselected);
			}
			break;
		case R.id.jian:
			// Decrement stops at 1: "2" becomes "1", and "1" stays "1".
			int num = Integer.parseInt(count.getText().toString());
			if (num > 1) {
				count.setText(String.valueOf(num - 1));
			}
			break;
		// 数量加
		case R.id.jia:

			if (pid == null || pid.equals("")) {
				ToastUtils.show(mContext, "数据错误");
			} else {
				// Raising the quantity first asks the server how many units can be sold; the value
				// to increment is captured now, at the tap.
				final int number = Integer
						.parseInt(count.getText().toString());
				String url = "https://mall.example/api/shoppingCart/sellCount";
				Header[] header = NetUtil.setHeader(mContext);
				RequestParams params = new RequestParams();
				params.put("pid", pid);
				if (dialog == null) {
					dialog = ProgressHUD
							.show(mContext, "", true, false, null);
				}
				HttpUtil.get(mContext, url, params, header,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String t) {
								System.out.println("unenought result is " + t);
								try {
									JSONObject json = JSONObject
											.parseObject(t);
									// If the current count is below sellCount, the label becomes
									// the tapped value plus one, so count 3 with sellCount 5 gives
									// 4; at 5 of 5 a stock toast appears instead. A reply without
									// sellCount changes nothing.
									if (json.containsKey("sellCount")) {
										int sellableNum = Integer
												.parseInt(json
														.getString("sellCount"));
										int x=Integer.parseInt(count.getText().toString());
										if(x<sellableNum){
											count.setText(String
												.valueOf(number + 1));
										}
										else{
											ToastUtils.show(mContext,"库存不足,请修改购买数!");
										}
									}

									// The HUD is dismissed and cleared on success, on parse errors
									// and on failure, so the next request can create it again.
									if (dialog != null) {
										dialog.dismiss();
									}
									dialog = null;
								} catch (Exception e) {
									if (dialog != null) {
										dialog.dismiss();
									}
									dialog = null;
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable error,
									String content) {
								if (dialog != null) {
									dialog.dismiss();
								}
								dialog = null;
							}
						});
			}
			break;
		case R.id.sppj:
			if (pid == null || pid.equals("")) {
				ToastUtils.show(mContext, "数据错误");
			} else {
				Intent intent = new Intent(mContext, GoodsCommentActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);
			}
			break;
		case R.id.ggcs:
			// The spec screen also needs the product name, so it waits for a loaded product.
			if (pid == null || pid.equals("") || proDetail == null||proDetail.getProduct()==null) {
				ToastUtils.show(mContext, "数据错误");
			} else {
				if (proDetail.getProduct().getProduct_name() != null && pid != null) {
					Intent intent = new Intent(mContext, GgcsActivity.class);
					intent.putExtra("productName", proDetail.getProduct()
							.getProduct_name());
					intent.putExtra("pid", pid);
					startActivity(intent);
				}
			}
			break;
		case R.id.twxq:
			if (pid == null || pid.equals("")) {
				ToastUtils.show(mContext, "数据错误");
			} else {
				Intent intent = new Intent(mContext, TwxqActivity.class);
				intent.putExtra("pid", pid);
				startActivity(intent);
			}
			break;
		case R.id.addshopcarBtn:
			if (pid == null || pid.equals("")) {
				ToastUtils.show(mContext, "数据错误");
			} else {
				// 添加到购物车
				String amount = count.getText().toString();
				addShopCarMed(amount, pid);
				// Observers of SqliteHelper.CONTENT_URI are notified right after the request is
				// sent, not when its reply arrives.
				getContentResolver().notifyChange(SqliteHelper.CONTENT_URI,
                        null);
			}
			break;
			
		case R.id.img_left_layout:
			// The bundle cards hold product ids in their tags, set in setDataForView; without a
			// tag there is nothing to open.
			if (pid == null || pid.equals("") || img_left_layout.getTag() == null) {
				ToastUtils.show(mContext, "数据错误");
			} else {
				Intent t = new Intent(this, GoodsDetailActivity.class);
				t.putExtra("pid", img_left_layout.getTag().toString());
				startActivity(t);
			}
			
			break;
		case R.id.img_right_layout:
			if (pid == null || pid.equals("") || img_right_layout.getTag() == null) {
				ToastUtils.show(mContext, "数据错误");
			} else {
				Intent t = new Intent(this, GoodsDetailActivity.class);
				if(img_right_layout.getTag() != null){
					t.putExtra("pid", img_right_layout.getTag().toString());
				}
				startActivity(t);
			}
			
			break;
		}
	}

	/****
	 * 立即购买
	 * */
	private void newBuyMed(String proAmount, String pid) {
		// Posts "pid,amount" as the data parameter, for example "123,2", with headers from
		// NetUtil. A reply is handled by SpecialExceptionMsg, and a failure only hides the HUD.
		if (dialog == null) {
			dialog = ProgressHUD.show(mContext, "", true, false, null);
		}

		String url = "https://mall.example/api/shoppingCart/buyNow";
		Header[] header = NetUtil.setHeader(GoodsDetailActivity.this);
		StringBuffer data = new StringBuffer();
		data.append(pid).append(",").append(proAmount);
		RequestParams params = new RequestParams();
		params.put("data", data.toString());
		HttpUtil.post(GoodsDetailActivity.this, url, params, header,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String t) {
						System.out.println("add lijigouami------->" + t);
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						SpecialExceptionMsg(t);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						System.out.println("add shopcar------->error");
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
					}
				});
	}

	/****
	 * selected interface
	 * 
	 * @param position
	 */
	@Override
	public void clickItem(int position, String key) {
		// The chosen key becomes the new pid, the first list re-highlights it, and the product is
		// refetched and redrawn. Unlike getData, this leaves sellId and shopType as they were.
		if (pid == null || pid.equals("")) {
			ToastUtils.show(mContext, "数据错误");
		} else {
			goods1Adapter.setSelectPositoin(key);
			goods1Adapter.notifyDataSetChanged();

			pid = key;

			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://mall.example/api/jointproduct/info?pid=" + pid;
			reqVo.parserJson = new ProductDetailParser();
			getDataFromServer(0, true, reqVo,
					new DataCallback<ProductDetail>() {
						@Override
						public void processData(ProductDetail paramObject,
								boolean paramBoolean) {
							proDetail = paramObject;
							setDataForView();
						}
					});
		}
	}

	@Override
	public void jump() {
		// DialogListener callback from the cart dialog set up in ExceptionMsg; sets the static tab
		// index before starting MainActivity, then closes this screen.
		MainActivity.currentTab = 2;
		Intent intent = new Intent(mContext, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void doExec(String name, String id) {

	}
	//特殊字符全角转半角,
	public static String ToDBC(String input) {
        // Converts full-width characters to ASCII. The ideographic space U+3000 (12288) becomes a
        // plain space, and U+FF01 to U+FF5E (65281 to 65374) shift down by 65248 to U+0021 to
        // U+007E, so full-width '（' 65288 becomes '(' 40. Other characters are kept, and a null
        // input throws.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
	
	public void addShopCarMed(String amount, String pid) {
		// Same request shape as newBuyMed but sent to the cart endpoint, with ExceptionMsg
		// handling the reply.
		if (dialog == null) {
			dialog = ProgressHUD.show(mContext, "", true, false, null);
		}

		String url = "https://mall.example/api/shoppingCart/operate";
		Header[] header = NetUtil.setHeader(GoodsDetailActivity.this);
		StringBuffer data = new StringBuffer();
		data.append(pid).append(",").append(amount);
		RequestParams params = new RequestParams();
		params.put("data", data.toString());
		HttpUtil.post(GoodsDetailActivity.this, url, params, header,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String t) {
						System.out.println("add shopcar------->" + t);
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						ExceptionMsg(t);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						System.out.println("add shopcar------->error");
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
					}
				});
	}

	private void ExceptionMsg(String str) {
		// Reads resultcode from the first entry of "productresults". Code 1 opens the cart dialog
		// wired to listener, each listed error code toasts its message, and an unlisted code sets
		// no message and shows nothing. Missing keys, an empty array or non-JSON text end in the
		// catch with no feedback to the user.
		try {
			JSONObject json = JSONObject.parseObject(str);
			JSONArray arr = json.getJSONArray("productresults");
			int code = arr.getJSONObject(0).getInteger("resultcode");
			String msg = "";
			switch (code) {
			case 1:
				msg = "OK";
				break;
			case 200101:
			case 200201:
				msg = "商品为空";
				break;
			case 200102:
			case 200202:
				msg = "商品价格为空";
				break;
			case 200103:
				msg = "加入购物车数量小于等于0";
				break;
			case 200104:
				msg = "商家为非经营状态";
				break;
			case 200105:
				msg = "商品不可卖";
				break;
			case 200106:
				msg = "购买价格为空";
				break;
			case 200107:
				msg = "购买价格为空";
				break;
			case 200108:
			case 200109:
				msg = "库存不足，未能全部加入购物车";
				break;
			case 200203:
				msg = "价格为0";
				break;
			case 200204:
			case 200205:
				msg = "商品未能全部加入购物车";
				break;
			case 200206:
			case 200207:
				msg = "商品超出限购数量";
				break;
			default:
				break;
			}
			if (!TextUtils.isEmpty(msg)) {
				if(msg.equals("OK")){
					// This local dialog is separate from the progress HUD field, which it shadows.
					ShopcarAddDialog dialog = new ShopcarAddDialog(mContext);
					dialog.setListener(listener);
					dialog.show();
				}else{
					ToastUtils.show(mContext, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void SpecialExceptionMsg(String str) {
		// Same code table as ExceptionMsg, but success opens ConfirmOrderActivity with flag
		// "goodsDetail" and carId "0".
		try {
			JSONObject json = JSONObject.parseObject(str);
			JSONArray arr = json.getJSONArray("productresults");
			int code = arr.getJSONObject(0).getInteger("resultcode");
			String msg = "";
			switch (code) {
			case 1:
				msg = "OK";
				break;
			case 200101:
			case 200201:
				msg = "商品为空";
				break;
			case 200102:
			case 200202:
				msg = "商品价格为空";
				break;
			case 200103:
				msg = "加入购物车数量小于等于0";
				break;
			case 200104:
				msg = "商家为非经营状态";
				break;
			case 200105:
				msg = "商品不可卖";
				break;
			case 200106:
				msg = "购买价格为空";
				break;
			case 200107:
				msg = "购买价格为空";
				break;
			case 200108:
			case 200109:
				msg = "库存不足，未能全部加入购物车";
				break;
			case 200203:
				msg = "价格为0";
				break;
			case 200204:
			case 200205:
				msg = "商品未能全部加入购物车";
				break;
			case 200206:
			case 200207:
				msg = "商品超出限购数量";
				break;
			default:
				break;
			}
			if (!TextUtils.isEmpty(msg)) {
				if(msg.equals("OK")){
					Intent it = new Intent(mContext, ConfirmOrderActivity.class);
					it.putExtra("flag", "goodsDetail");
					it.putExtra("carId", "0");
					startActivity(it);
				}else{
					ToastUtils.show(mContext, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each page is a bare ImageView that also serves as the page's key object, which is why
	 * isViewFromObject compares by identity and destroyItem casts back to ImageView.
	 */
	class MyViewPagerAdapter extends PagerAdapter {
		private ArrayList<Banner> banners;

		public MyViewPagerAdapter(ArrayList<Banner> banners) {
			// Keeps the list reference, so refills of productBanner are seen here.
			this.banners = banners;
		}

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(mContext);
			// Tapping a page opens LargeImageActivity with the whole banner list and the page
			// position as a string, such as "0" for the first page.
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(banners.size()>0){
						Intent intent = new Intent(mContext, LargeImageActivity.class);
	
						
						Bundle bundle=new Bundle();//创建一个Bundle对象
						bundle.putSerializable("banner", banners);
						bundle.putString("index", String.valueOf(position)); 
	
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				}
			});
			FinalBitmap finalBitmap = FinalBitmap.create(mContext);
			finalBitmap.display(image, banners.get(position).getPic());
			container.addView(image, 0);
			return image;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

}
