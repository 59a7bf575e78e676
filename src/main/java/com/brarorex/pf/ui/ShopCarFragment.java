/*
 * Shows the shopping cart screen. Cart rows kept locally by ShopCarDao are sent as JSON through
 * the host activity's DataListener, and getData rebuilds the list, the totals and the discount
 * labels from a ShopCarList object. A quantity change is held in pid, amount and product_type
 * until the next getData call writes it to the local store. Checkout sets isClick and asks for the
 * cart again, so that getData decides with fresh data whether to show a dialog for invalid items
 * or open order confirmation or login.
 */
package com.brarorex.pf.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.ShopCarAdapter;
import com.brarorex.pf.dao.ShopCarDao;
import com.brarorex.pf.dao.SqliteHelper;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.ShopcarListParser;
import com.brarorex.pf.vo.BuyProduct;
import com.brarorex.pf.vo.ShopCarList;
import com.brarorex.pf.vo.ShopcarProduct;
import com.brarorex.pf.vo.ShoppingCarts;
import com.brarorex.pf.widget.DialogNotAvailable;
import com.brarorex.pf.widget.DialogUnableBuy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Takes the adapter's delete and quantity callbacks and the dialog's clear-and-pay callback, so
 * every cart edit goes through the same request-then-getData cycle.
 */
public class ShopCarFragment extends Fragment implements View.OnClickListener,ShopCarAdapter.ClickButtonListener ,DialogNotAvailable.ClearAndPayListener{

	private View baseView;
	private Context mContext;
	private DataListener listener;
	
	public static boolean isHidden;

	/**
	 * shopcar1 is shown when there are items and shopcar2 when the cart is empty; requestServer
	 * hides both while a request is pending.
	 */
	private RelativeLayout shopcar1;
	private LinearLayout shopcar2;
	private Button goHome;
	
	private ListView listview;
	private ShopCarAdapter adapter;
	/**
	 * getData clears and refills this same list in place, then calls notifyDataSetChanged on the
	 * adapter built over it.
	 */
	private List<ShopcarProduct> list = new ArrayList<ShopcarProduct>();
	
	private TextView title;
	private Button rightBtn;
	
	private TextView goodsNum;
	private TextView totalPrice;
	private TextView singlePriceTv;
	private TextView catePriceTv;
	private TextView singleTab;
	private TextView cateTab;
	private Button qujiesuan;

	private Handler mHandler;
	private ShopCarDao dao;
	
	/**
	 * A pending quantity change set by changeProductNum; getData writes it to the dao and then
	 * nulls pid and amount.
	 */
	private String pid;
	private String amount;
	private String product_type;
	
	/**
	 * unableProduct holds every invalid item from the last response, numNotEnough those with
	 * unable type "1", and notAvailable those with type "0"; getData clears and refills all three.
	 */
	private List<ShopcarProduct>unableProduct = new ArrayList<ShopcarProduct>();
	private List<ShopcarProduct>numNotEnough = new ArrayList<>();
	private List<ShopcarProduct>notAvailable = new ArrayList<>();
	/**
	 * Cart id from the first cart in the last response, passed on to ConfirmOrderActivity.
	 */
	private String carId;
	/**
	 * Set by the checkout button so the next getData runs the checkout checks; getData resets it
	 * before acting.
	 */
	private boolean isClick =false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mContext = this.getActivity();
		dao = new ShopCarDao(mContext);
		baseView = LayoutInflater.from(mContext).inflate(R.layout.shopcar, null);
		mHandler = new Handler();
		initView();
		// dao and the panels must exist before this call, since requestServer reads both.
		requestServer();
		return baseView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement DataListener.
		listener = (DataListener) activity;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes the cart each time the fragment is shown again.
		if (!hidden) {
			requestServer();
		}
	}
	
	private void initView() {
		shopcar1 = (RelativeLayout) baseView.findViewById(R.id.shopcar1);
		shopcar2 = (LinearLayout) baseView.findViewById(R.id.shopcar2);
		title = (TextView) baseView.findViewById(R.id.title);
		title.setText(getString(R.string.shopCar));
		rightBtn = (Button) baseView.findViewById(R.id.rightBtn);
		rightBtn.setText(getString(R.string.shanchu));
		rightBtn.setOnClickListener(this);
		goHome = (Button) baseView.findViewById(R.id.goHome);
		goHome.setOnClickListener(this);
		
		listview = (ListView) baseView.findViewById(R.id.listview);
		// The footer is added before setAdapter; older ListView versions reject addFooterView
		// after an adapter is set.
		View footer = LayoutInflater.from(mContext).inflate(R.layout.shopcar_footer, null);
		listview.addFooterView(footer);
		adapter = new ShopCarAdapter(mContext, list);
		adapter.setClickListener(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				ShopcarProduct product = (ShopcarProduct)arg0.getItemAtPosition(arg2);
				// The footer row has no data item, so tapping it yields null and is ignored here.
				if (product != null) {
					// Type "3" opens the add-price list and types "0" to "2" open product details
					// by pro_id; any other type does nothing. getData sets invalid items to "0",
					// so they also open details.
					if (product.getPtype().equals("3")) {
						Intent intent = new Intent(mContext,JiaJiaGouActivity.class);
						intent.putExtra("addPriceProduct", product.getAddPriceProducts());
						startActivity(intent);
					} else if(product.getPtype().equals("0")||product.getPtype().equals("1")||product.getPtype().equals("2")) {
						Intent i = new Intent(mContext, GoodsDetailActivity.class);
						i.putExtra("pid", product.getPro_id());
						startActivity(i);
					}
				}
			}
		});
		
		goodsNum = (TextView) baseView.findViewById(R.id.goodsNum);
		totalPrice = (TextView) baseView.findViewById(R.id.totalPrice);
		qujiesuan = (Button) baseView.findViewById(R.id.qujiesuan);
		qujiesuan.setOnClickListener(this);
		singlePriceTv = (TextView)baseView.findViewById(R.id.dpyhPrice);
		catePriceTv = (TextView)baseView.findViewById(R.id.plyhPrice);
		singleTab = (TextView) baseView.findViewById(R.id.danpingyouhui);
		cateTab = (TextView) baseView.findViewById(R.id.pingleiyouhui);
	}
	@Override
	public void onResume() {
		super.onResume();
		//判断没有购物车的情况
		int count = dao.getCount();
		
		if (count > 0) {
			shopcar1.setVisibility(View.VISIBLE);
			shopcar2.setVisibility(View.GONE);
		}else {
			shopcar1.setVisibility(View.GONE);
			shopcar2.setVisibility(View.VISIBLE);
		}
		StatService.onResume(getActivity());
	}
	// 请求服务器
	private void requestServer() {
		int count = dao.getCount();
		
		if(count>0){
			// Both panels stay hidden until getData picks one from the result.
			shopcar1.setVisibility(View.GONE);
			shopcar2.setVisibility(View.GONE);
			
			List<BuyProduct>data = dao.queryProduct();
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "https://api.store.example/api/shopping-cart";
			HashMap<String, String> hm = new HashMap<String, String>();
			// The body is a single "data" field holding the local BuyProduct rows as a JSON array.
			hm.put("data", JSON.toJSONString(data));
			reqVo.reqMap = hm;
			reqVo.parserJson = new ShopcarListParser();
			listener.Message(1, true, reqVo, 2);
		}else{
			shopcar1.setVisibility(View.GONE);
			shopcar2.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.rightBtn:// 点击删除按钮
				// Toggles by comparing the label with the literal 删除, so the R.string.shanchu text
				// set in initView must read exactly that for the first tap to enter delete mode.
				if (rightBtn.getText().equals("删除")) {
					rightBtn.setText("取消");
					adapter.setVisibilityDelete(true);
					adapter.notifyDataSetChanged();
				} else {
					rightBtn.setText("删除");
					adapter.setVisibilityDelete(false);
					adapter.notifyDataSetChanged();
				}

				break;
			case R.id.qujiesuan:// 去结算
				// Checkout does not navigate here; it flags the request so getData can first check
				// item validity against the fresh response.
				isClick = true;
				//判断是否有不可购买商品
				requestServer();
				break;
			case R.id.goHome:
				//点击首页
				listener.goHome();
				break;

			default:
				break;
		}
	}

	// 获取购物车数据
	public void getData(Object obj) {
		// The pending quantity is committed even when obj is null.
		if(pid!=null &&amount!=null){
			dao.updateProductNum(pid,product_type,amount);
			pid = null;
			amount = null;
		}
		// Clearing before parsing means a null result leaves the list empty, and the final step
		// then shows the empty panel.
		list.clear();
		adapter.notifyDataSetChanged();
		if (obj != null) {
			ShopCarList shopCarList = (ShopCarList) obj;
			if (shopCarList.getShoppingCarts()!=null && shopCarList.getShoppingCarts().size()>0 && shopCarList.getShoppingCarts().get(0)!=null){
				carId = shopCarList.getShoppingCarts().get(0).getCart_id();
			}
			//清空加价购数据库
			dao.deleteAllAddPriceProduct();
			//普通商品
			if (shopCarList.getShoppingCarts()!=null &&
					shopCarList.getShoppingCarts().size()>0 &&
					shopCarList.getShoppingCarts().get(0).getCart_products()!=null &&
					shopCarList.getShoppingCarts().get(0).getCart_products().size()>0) {
				List<ShopcarProduct> tempProduct = shopCarList.getShoppingCarts().get(0).getCart_products();
				//添加正常商品
				list.addAll(tempProduct);
				List<BuyProduct> tempBp = new ArrayList<>();
				// Only type "1" items are written back to the dao. freshProduct "true" maps to
				// type "2" and "false" to "1"; any other value leaves the type unset.
				for(ShopcarProduct sp : tempProduct){
					if (sp.getPtype().equals("1")) {
						BuyProduct bp = new BuyProduct();
						bp.setSkuId(sp.getPro_id());
						bp.setAmount(sp.getPro_count());
						bp.setProductType(sp.getPtype());
						if(!TextUtils.isEmpty(sp.getFreshProduct())&&sp.getFreshProduct().equals("true")){
							bp.setType("2");
						}else if(!TextUtils.isEmpty(sp.getFreshProduct())&&sp.getFreshProduct().equals("false")){
							bp.setType("1");
						}
						tempBp.add(bp);
					}
				}
				dao.addProducts(tempBp);
			}
			unableProduct.clear();
			numNotEnough.clear();
			notAvailable.clear();
			//无效商品
			if (shopCarList.getShoppingCarts()!=null &&
					shopCarList.getShoppingCarts().size()>0 &&
					shopCarList.getShoppingCarts().get(0).getInvalid_cart_products()!=null &&
					shopCarList.getShoppingCarts().get(0).getInvalid_cart_products().size()>0){
				//添加无效商品
				list.addAll(shopCarList.getShoppingCarts().get(0).getInvalid_cart_products());
				unableProduct.addAll(shopCarList.getShoppingCarts().get(0).getInvalid_cart_products());
				for (ShopcarProduct sp: unableProduct){
					//ptype = 0 标识为失效商品
					sp.setPtype("0");
					if (sp.getUnableType().equals("1")){
						numNotEnough.add(sp);
					}else if (sp.getUnableType().equals("0")){
						notAvailable.add(sp);
					}
				}
			}
			//判断是否有加价购商品
			if(shopCarList.getShoppingCarts()!=null &&
					shopCarList.getShoppingCarts().size()>0 &&
					shopCarList.getShoppingCarts().get(0).getAddPriceProducts()!=null){
				List<ShopcarProduct> tempAddPriceProduct = shopCarList.getShoppingCarts().get(0).getAddPriceProducts();
				list.addAll(tempAddPriceProduct);
			}


			//获得商品总数
			int bottomNum = 0; 
			if(shopCarList!=null
					&&shopCarList.getShoppingCarts()!=null
					&&shopCarList.getShoppingCarts().size()>0
					&&shopCarList.getShoppingCarts().get(0).getCart_proTotalNum()!=null) {
				String proTotalNum = shopCarList.getShoppingCarts().get(0).getCart_proTotalNum().getValue();
				goodsNum.setText("共" + proTotalNum + ",应付金额(不含运费):");
				if (!TextUtils.isEmpty(proTotalNum)){
					// For example, a value of "3件" shows "共3件" and sets bottomNum to 3.
					bottomNum = Integer.parseInt(proTotalNum.replace("件",""));
				}
				//设置总价格
				float all = Float.parseFloat(shopCarList.getShoppingCarts().get(0).getCart_totalPrice().getValue());
				float youhui = Float.parseFloat(shopCarList.getShoppingCarts().get(0).getCart_favourableAmout().getValue());
				BigDecimal af = new BigDecimal(all-youhui);
				af.setScale(2, BigDecimal.ROUND_HALF_UP);

				// Payable amount is total minus discount, rounded half-up to two places. For
				// example, 100.5 minus 10.2 in float gives about 90.3000030, which shows as
				// "￥90.30".
				String PriceText = new BigDecimal(all-youhui).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				totalPrice.setText("￥" + PriceText);

				//设置单品促销
				String singlePrice = shopCarList.getShoppingCarts().get(0).getCart_articleDiscountPrice().getValue();
				float singleFloat = Float.parseFloat(singlePrice);
				//设置分类品促销
				String catePrice = shopCarList.getShoppingCarts().get(0).getCart_categoryDiscountPrice().getValue();
				float cateFloat = Float.parseFloat(catePrice);
				System.out.println("the singleprice is "+singlePrice);

				System.out.println("the cateprice is "+new BigDecimal(cateFloat).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
				// Each promotion label and its tab are hidden unless the amount is above zero.
				if (singlePrice!=null && singleFloat>0){
					singlePriceTv.setVisibility(View.VISIBLE);
					singleTab.setVisibility(View.VISIBLE);
					singlePriceTv.setText(" -¥ " + new BigDecimal(singleFloat).setScale(2, BigDecimal.ROUND_HALF_UP).toString());

				}else{
					singleTab.setVisibility(View.GONE);
					singlePriceTv.setVisibility(View.GONE);
				}

				//设置促销价格

				if (catePrice!=null && cateFloat > 0){
					catePriceTv.setVisibility(View.VISIBLE);
					cateTab.setVisibility(View.VISIBLE);
					catePriceTv.setText("-¥ "+new BigDecimal(cateFloat).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
				}else{
					cateTab.setVisibility(View.GONE);
					catePriceTv.setVisibility(View.GONE);
				}


			}
			// Passes 0 when the response has no item count.
			listener.updateProCount(bottomNum);
			rightBtn.setText("删除");
			adapter.setVisibilityDelete(false);
			adapter.notifyDataSetChanged();
		}
		if (isClick){
			//如果有不可购买商品！
			isClick = false;
			if(unableProduct.size()>0){
				//如果是数量错误
				if(numNotEnough.size()>0){
					// Gives the dialog a copy, because the refresh below leads to a getData call
					// that clears numNotEnough.
					DialogUnableBuy dub = new DialogUnableBuy(mContext, new ArrayList<ShopcarProduct>(numNotEnough));
					dub.show();
					// isClick is already false, so this refresh will not trigger checkout again.
					requestServer();
					return;
				}
				//如果包含不可购买商品

				if(notAvailable.size()>0){
					DialogNotAvailable dna = new DialogNotAvailable(mContext,notAvailable);
					// The dialog reports back through clearAndPay, which removes the items and
					// retries checkout.
					dna.setClearAndPayListener(this);
					dna.show();
				}
			}else{
				//如果可以
				if (NetUtil.isLogin(mContext)) {
					Intent intent = new Intent(mContext,
							ConfirmOrderActivity.class);
					intent.putExtra("flag", "shopcar");
					intent.putExtra("carId",carId);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		}
		
		// The final panel choice comes from the rebuilt list, not from the local row count.
		if(list.size()>0){
			shopcar1.setVisibility(View.VISIBLE);
			shopcar2.setVisibility(View.GONE);
		}else{
			shopcar1.setVisibility(View.GONE);
			shopcar2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void delete(String pid,String productType) {
		// An empty pid skips deletion but still refreshes. notifyChange tells observers of
		// SqliteHelper.CONTENT_URI that the cart table changed.
		if(!TextUtils.isEmpty(pid)){
			dao.deleteProduct(pid,productType);
			getActivity().getContentResolver().notifyChange(SqliteHelper.CONTENT_URI, null);
		}
		
		// Sends the same request as requestServer, but keeps the content panel visible instead of
		// hiding both panels.
		int count = dao.getCount();
		if(count>0){
			shopcar1.setVisibility(View.VISIBLE);
			shopcar2.setVisibility(View.GONE);

			List<BuyProduct>data = dao.queryProduct();
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "https://api.store.example/api/shopping-cart";
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("data", JSON.toJSONString(data));
			reqVo.reqMap = hm;
			reqVo.parserJson = new ShopcarListParser();
			listener.Message(1, true, reqVo, 2);
		}else{
			shopcar1.setVisibility(View.GONE);
			shopcar2.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void changeProductNum(String pid, String productType, String amount) {
		this.pid = pid;
		this.amount = amount;
		product_type = productType;
		// The new amount is applied only to this in-memory copy, for every row whose skuId equals
		// pid; the dao is updated later in getData. If the dao has no rows, the body is the JSON
		// of an empty list or null.
		List<BuyProduct>data = dao.queryProduct();
		if(data!=null&&data.size()>0){
			for(BuyProduct bp:data){
				if(bp.getSkuId().equals(pid)){
					bp.setAmount(amount);
				}
			}
		}
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "https://api.store.example/api/shopping-cart";
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("data", JSON.toJSONString(data));
		reqVo.reqMap = hm;
		reqVo.parserJson = new ShopcarListParser();
		listener.Message(1, true, reqVo, 2);
		
	}

	@Override
	public void clearAndPay(List<ShopcarProduct> spList) {
		// Removes each invalid item locally, then reruns the checkout click so a fresh response is
		// checked again.
		for(ShopcarProduct sp : spList){
			dao.deleteProduct(sp.getPro_id(),sp.getPtype());
		}
		qujiesuan.performClick();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the StatService.onResume call in onResume.
		StatService.onPause(getActivity());
	}
}
