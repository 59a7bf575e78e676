/*
 * Binds each seller group of a shopping cart to one row. A row shows a checkbox, the seller name,
 * an inner list of that seller's cart items with its own adapter, panels for the seller's
 * promotion rules, and the gift or add-on items already in the cart. The promotion buttons query
 * the present endpoint and open a picking dialog, whose changes come back through this adapter as
 * a DialogChangeListener. The delete buttons post a removal request. Events from the inner
 * adapters and the dialog go on to the DataShopcarOutListener, which must be set before any click,
 * since every path dereferences it; ruleId, selection, dialog and the mz_ fields are shared by all
 * rows.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DataShopcarInListener;
import com.brarorex.pf.interfaces.DataShopcarOutListener;
import com.brarorex.pf.interfaces.DialogChangeListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.view.ProgressHUD;
import com.brarorex.pf.vo.NewShopCarItemBean;
import com.brarorex.pf.vo.NewShopCarItemsBean;
import com.brarorex.pf.vo.ShopPromotion;
import com.brarorex.pf.vo.ZengPingItem;
import com.brarorex.pf.vo.ZengPingItems;
import com.brarorex.pf.widget.ShopDialogGifts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts both as the outer list adapter and as the callback target for the inner item adapters and
 * the gift dialog.
 */
public class NewShopCarOutAdapter extends BaseAdapter implements DataShopcarInListener,DialogChangeListener{
	private Context mContext;
	/**
	 * Receives every checkbox, quantity and refresh event; it stays null until
	 * setShopcarOutListener is called.
	 */
	private DataShopcarOutListener listener;//传送购物车列表CheckBox等数据
	private List<NewShopCarItemsBean> list;
	/**
	 * Always this adapter; it is handed to each ShopDialogGifts so that the dialog's changes reach
	 * updateUi.
	 */
	private DialogChangeListener listener2;
	/**
	 * Holds only the inner adapter built by the latest getView call; setEdit and the checkbox
	 * click act on this one, not on every row's adapter.
	 */
	private NewShopCarInAdapter shopcarInAdapter;
	/**
	 * One progress overlay is shared by both present queries; while it is non-null, a second click
	 * reuses it instead of stacking another.
	 */
	private ProgressHUD dialog;//进度提示框
	private List<String> jjg_presentId= new ArrayList<String>();
	/**
	 * Filled with the product ids of the presents from the last query response and passed to the
	 * dialog together with mz_ruleId.
	 */
	private List<String> mz_presentId= new ArrayList<String>();
	private String jjg_ruleId;
	private String mz_ruleId;
	private String carId;
	/**
	 * These keys are used in both promotion maps: JJG_RULE for add-on purchase (加价购) rules and
	 * MZ_RULE for gift (满赠) rules.
	 */
	private static final String JJG_RULE = "jiaJiaGou";
	private static final String MZ_RULE = "gift";
	/**
	 * Written while binding any row that has a gift rule and read by the gift button click, so it
	 * holds the id from the most recently bound row with that rule.
	 */
	private String ruleId;
	/**
	 * Holds the inner-list position last reported by changeNumListener; getView scrolls every
	 * row's inner list to it.
	 */
	private int selection = 0;
	private String isEdit;//是否为编辑状态

	/**
	 * The caller's list reference is kept as is, so the sorting in getView also reorders the
	 * caller's list.
	 */
	public NewShopCarOutAdapter(Context mContext,List<NewShopCarItemsBean> list,String edit,String carId){
		this.mContext = mContext;
		this.list = list;
		this.carId = carId;
		this.listener2 = this;
	}
	
	public void setShopcarOutListener(DataShopcarOutListener listener) {
		this.listener = listener;
	}
	
	//给子产品的listView传isEdit
	public void setEdit(String isEdit){
		this.isEdit = isEdit;
		// Only the most recently built inner adapter is updated here; the others get isEdit when
		// getView rebuilds them.
		if(shopcarInAdapter != null){
			shopcarInAdapter.setEdit(isEdit);
		}
	}

	@Override
	public int getCount() {
		// Equals list.size() in every case, since a size is never negative.
		return list.size() > 0 ? list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item;
		// The row's views are looked up once; a recycled row reuses the Item holder stored in its
		// tag.
		if(convertView == null){
			item = new Item();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopcar_out, null);
			item.checkbox = (ImageView) convertView.findViewById(R.id.checkBox);
			item.shopName = (TextView) convertView.findViewById(R.id.shopName);
			item.shopcarListView = (ListView) convertView.findViewById(R.id.shopCarListView);
			item.all = (RelativeLayout) convertView.findViewById(R.id.Activity);
			// The promotion panels start hidden, and later code shows only those that the row's
			// data calls for.
			item.all.setVisibility(View.GONE);
			
			item.allxgTv = (TextView) convertView.findViewById(R.id.allxiangouTv);
			
			item.manjianTab = (LinearLayout) convertView.findViewById(R.id.manjianTab);
			item.manjianTab.setVisibility(View.GONE);

			item.allmanJianTv = (TextView) convertView.findViewById(R.id.allmanjianTv);
			
			item.manzeng = (RelativeLayout) convertView.findViewById(R.id.manzeng);
			item.manzeng.setVisibility(View.GONE);
			
			item.allmanzengGoods = (LinearLayout) convertView.findViewById(R.id.allmanzengGoods);
			item.alljjgGoods = (LinearLayout) convertView.findViewById(R.id.alljjg);
			
			item.allmanzengTv = (TextView) convertView.findViewById(R.id.allmanzengTv);
			item.allGetGoodsTv = (TextView) convertView.findViewById(R.id.allgetzpBtn);
			// Queries the presents for the shared ruleId field, then opens the picking dialog with
			// them.
			item.allGetGoodsTv.setOnClickListener(new View.OnClickListener() {//加载赠品信息列表
				@Override
				public void onClick(View v) {
					Header[] header = NetUtil.setHeader(mContext);		
					RequestParams params = new RequestParams();
					params.put("cartId", carId);
					params.put("ruleId", ruleId);
					// Reuses the overlay if an earlier query is still showing it.
					if(dialog == null){
						dialog = ProgressHUD.show(mContext, "", true, false, null);
					}			
					HttpUtil.get(mContext, "https://api.store.example/api/shoppingCart/queryPresent", params, header, new AsyncHttpResponseHandler() {
		
						@Override
						public void onSuccess(String content) {
							Log.e("https://api.store.example/api/shoppingCart/queryPresent",content);
							if(dialog != null){
								dialog.dismiss();
							}
							// Cleared so that the next click creates a fresh overlay.
							dialog = null;
							try {
								// A parse failure or a missing presents list throws inside addAll
								// and lands in the catch, which shows a toast saying the promotion
								// info is empty.
								ZengPingItems zp= JSON.parseObject(content, ZengPingItems.class);
								List<ZengPingItem> zList = new ArrayList<ZengPingItem>();
								zList.addAll(zp.getPresents());
								String maxnum = zp.getCanBuyNum();
								mz_ruleId = zp.getRuleId();
								// Cleared before filling so the list holds only this response's
								// ids; for example, three presents leave exactly three ids.
								mz_presentId.clear();
								for(int j=0; j< zp.getPresents().size(); j++){
									mz_presentId.add(zp.getPresents().get(j).getProductId());
								}
								// This local variable shadows the progress field only inside the
								// try block, so the catch below acts on the field.
								ShopDialogGifts dialog = new ShopDialogGifts(mContext,zList,maxnum,mz_presentId,mz_ruleId,carId,listener2);
								dialog.show();		
							}catch (Exception e) {
								System.out.println("here");
								ToastUtils.show(mContext, "促销信息为空");
								if(dialog != null){
									dialog.dismiss();
								}
								dialog = null;
							}
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							System.err.println("error");
							if(dialog != null){
								dialog.dismiss();
							}
							dialog = null;
						}
					});
				}
			});
			
			item.jiajiagou = (RelativeLayout) convertView.findViewById(R.id.alljiajiagou);
			item.jiajiagou.setVisibility(View.GONE);
			item.alljjgTv = (TextView) convertView.findViewById(R.id.alljiajiagouTv);
			
			item.allGetJJgGoods = (TextView) convertView.findViewById(R.id.allgetjjgBtn);
			item.jiajiagouLiearLayou = (LinearLayout) convertView.findViewById(R.id.alljjg);
			convertView.setTag(item);
		}else{
			item = (Item) convertView.getTag();
		}
		// Sorts the shared list by seller id on every bind, so row positions follow seller order;
		// the ids compare as strings, so "10" sorts before "9".
		Collections.sort(list, new Comparator<NewShopCarItemsBean>(){
			@Override
			public int compare(NewShopCarItemsBean lhs, NewShopCarItemsBean rhs) {
				 return lhs.getSellerId().compareTo(rhs.getSellerId());
			}
		});

		item.shopName.setText(list.get(position).getSellerName());

		// A new inner adapter is built on each bind and wired back with the row position, so that
		// its events arrive here tagged with outLin.
		shopcarInAdapter = new NewShopCarInAdapter(mContext, list.get(position).getCartItem(),carId,this);
		shopcarInAdapter.setEdit(isEdit);
		shopcarInAdapter.setShopcarInListener(this, position);
		item.shopcarListView.setAdapter(shopcarInAdapter);
		// Scrolls to the inner position last changed through changeNumListener, and this happens
		// in every row.
		item.shopcarListView.setSelection(selection);
		item.shopcarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击下面的listview进入产品详情界面,在下方的为产品信息

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The inner list's items are NewShopCarItemBean, and their product id goes to the
				// detail screen as the extra "pid".
				NewShopCarItemBean product = (NewShopCarItemBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("pid", product.getProductid());
				mContext.startActivity(intent);
			}
		});

		if(list.get(position).isChecked()) {
			item.checkbox.setBackgroundResource(R.drawable.check_true);
		} else {
			item.checkbox.setBackgroundResource(R.drawable.check_false);
		}

		item.checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {//监听checkbox
				// Rapid repeated taps are ignored. The bean's checked flag is not changed here;
				// the owner gets the opposite of the current state (checked gives false) and must
				// update the flag itself.
				if (!MyTimeUtils.isFastDoubleClick()) {
					if (list.get(position).isChecked()) {
						listener.checkOutListener(position, false);
					} else {
						listener.checkOutListener(position, true);
					}
					// Refreshes the inner adapter held in the field, which is the one built by the
					// latest getView.
					shopcarInAdapter.notifyDataSetChanged();
				}
			}

		});
		//促销活动判断
		if(list.get(position).getPromotionAttributeMap() != null){
			item.all.setVisibility(View.GONE);
			item.jiajiagou.setVisibility(View.GONE);
			item.manzeng.setVisibility(View.GONE);
			// Only the first add-on rule is used. An isShowRule of exactly "1" shows the rule with
			// its pick button; any other value shows the rule only when the cart already holds an
			// add-on item of that rule.
			if(list.get(position).getPromotionAttributeMap().containsKey(JJG_RULE)){//加价购页面判断,通过键和值的形式判断
				if(list.get(position).getPromotionAttributeMap().get(JJG_RULE).size() > 0){//通过列表的数量判断是否有加价购这个规则
					if(list.get(position).getPromotionAttributeMap().get(JJG_RULE).get(0).
							getIsShowRule().equals("1")){//规则需要显示时，显示规则类型商品和数量
						item.all.setVisibility(View.VISIBLE);//整个item的显示状态
						item.allxgTv.setText(list.get(position).getSellerName() + "全场优惠活动");
						item.jiajiagou.setVisibility(View.VISIBLE);//加价购的RelativeLayout
						item.allGetJJgGoods.setVisibility(View.VISIBLE);
						item.alljjgTv.setText(list.get(position).getPromotionAttributeMap().get(JJG_RULE).get(0).getTitle());
						// Captured for each row, so unlike the gift button, this click always
						// queries the rule of the row it belongs to.
						final String ruleId = list.get(position).getPromotionAttributeMap().get(JJG_RULE).get(0).getId();
						//ruleId传进去，点击加价购设置进去，去取相对应的加价购的商品
						item.allGetJJgGoods.setOnClickListener(new View.OnClickListener() {
							@Override//加价购优惠
							public void onClick(View v) {
								Header[] header = NetUtil.setHeader(mContext);		
								RequestParams params = new RequestParams();
								params.put("cartId", carId);
								params.put("ruleId", ruleId);//加价购的规则id
								if(dialog == null){//等待的弹窗
									dialog = ProgressHUD.show(mContext, "", true, false, null);
								}			
								// Same endpoint and parameters as the gift query; only the ruleId
								// differs.
								HttpUtil.get(mContext, "https://api.store.example/api/shoppingCart/queryPresent", params, header, new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(String content) {
										Log.e("https://api.store.example/api/shoppingCart/queryPresent",content);
										if(dialog != null){
											dialog.dismiss();
										}
										dialog = null;
										try {
											ZengPingItems zp= JSON.parseObject(content, ZengPingItems.class);
											List<ZengPingItem> zList = new ArrayList<ZengPingItem>();
											zList.addAll(zp.getPresents());
											String maxnum = zp.getCanBuyNum();
											//即使是加价购，这里也用mz_ruleId
											mz_ruleId = zp.getRuleId();
											mz_presentId.clear();
											for(int j=0; j< zp.getPresents().size(); j++){
												mz_presentId.add(zp.getPresents().get(j).getProductId());
											}
											//加价购的商品和赠品加载同一个页面
											ShopDialogGifts dialog = new ShopDialogGifts(mContext,zList,maxnum,mz_presentId,mz_ruleId,carId,listener2);
											dialog.show();		
										}catch (Exception e) {
											System.out.println("here");
											ToastUtils.show(mContext, "促销信息为空");
											if(dialog != null){
												dialog.dismiss();
											}
											dialog = null;
										}
									}
									
									@Override
									public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
										System.err.println("error");
										if(dialog != null){
											dialog.dismiss();
										}
										dialog = null;
									}
								});
							}
							
						});
					}else{//规则不显示时，判断购物车中是否有该规则的加价购商品
						final String ruleId = list.get(position).getPromotionAttributeMap().get(JJG_RULE).get(0).getId();
						// Searches the cart's add-on items for one whose orderpresentruleid
						// matches this rule. A match shows the title with the pick button
						// invisible; no match hides the panel; a missing or empty entry leaves the
						// panel hidden from the reset above.
						if(list.get(position).getPromotionCartItemAppMap() != null && list.get(position).getPromotionCartItemAppMap().containsKey(JJG_RULE)){
							boolean flag = false;
							if(list.get(position).getPromotionCartItemAppMap().get(JJG_RULE).size() > 0){
								for(int k=0;k<list.get(position).getPromotionCartItemAppMap().get(JJG_RULE).size();k++){
									if(list.get(position).getPromotionCartItemAppMap().get(JJG_RULE).get(k).
										getAttributes().getOrderpresentruleid().equals(ruleId)){
										flag = true;
										break;
									}
								}
								if(flag){
									item.all.setVisibility(View.VISIBLE);
									item.allxgTv.setText(list.get(position).getSellerName() + "全场优惠活动");
									item.jiajiagou.setVisibility(View.VISIBLE);
									item.alljjgTv.setText(list.get(position).getPromotionAttributeMap().get(JJG_RULE).get(0).getTitle());
									// INVISIBLE keeps the button's space in the layout, but the
									// button no longer takes clicks.
									item.allGetJJgGoods.setVisibility(View.INVISIBLE);
								}else{
									item.jiajiagou.setVisibility(View.GONE);
								}
							}
						}					
					}
				}
			}else{
				item.jiajiagou.setVisibility(View.GONE);
			}
		
			// Gift rules follow the same pattern as add-on rules, but they store the rule id in
			// the shared ruleId field, and the gift button is made invisible in both branches.
			if(list.get(position).getPromotionAttributeMap().containsKey(MZ_RULE)){
				if(list.get(position).getPromotionAttributeMap().get(MZ_RULE).size() > 0){
					if(list.get(position).getPromotionAttributeMap().get(MZ_RULE).get(0).
							getIsShowRule().equals("1")){
						item.all.setVisibility(View.VISIBLE);
						item.allxgTv.setText(list.get(position).getSellerName() + "全场优惠活动");
						item.manzeng.setVisibility(View.VISIBLE);
						item.allmanzengTv.setText(list.get(position).getPromotionAttributeMap().get(MZ_RULE).get(0).getTitle());
						item.allGetGoodsTv.setVisibility(View.INVISIBLE);
						// This is the value the gift button click sends as ruleId.
						ruleId = list.get(position).getPromotionAttributeMap().get(MZ_RULE).get(0).getId();
					}else {
						if(list.get(position).getPromotionCartItemAppMap() != null && list.get(position).getPromotionCartItemAppMap().containsKey(MZ_RULE)){
							ruleId = list.get(position).getPromotionAttributeMap().get(MZ_RULE).get(0).getId();
							boolean flag = false;//通过该标记判断是否在选中的产品中包含能进行赠品兑换的商品规则
							if(list.get(position).getPromotionCartItemAppMap().get(MZ_RULE).size() > 0){
								for(int k=0;k<list.get(position).getPromotionCartItemAppMap().get(MZ_RULE).size();k++){
									if(list.get(position).getPromotionCartItemAppMap().get(MZ_RULE).get(k).
										getAttributes().getOrderpresentruleid().equals(ruleId)){
										flag = true;
										break;
									}
								}
								if(flag){
									item.all.setVisibility(View.VISIBLE);
									item.allxgTv.setText(list.get(position).getSellerName() + "全场优惠活动");
									item.manzeng.setVisibility(View.VISIBLE);
									item.allmanzengTv.setText(list.get(position).getPromotionAttributeMap().get(MZ_RULE).get(0).getTitle());
									item.allGetGoodsTv.setVisibility(View.INVISIBLE);
								}else{
									item.manzeng.setVisibility(View.GONE);
								}
							}
						}					
					}
				}
			}else{
				item.manzeng.setVisibility(View.GONE);
			}
			//判断商品的折扣
			if(list.get(position).getPromotionAttributeMap().containsKey("categoryDiscount")){
				item.all.setVisibility(View.VISIBLE);
				item.allxgTv.setText(list.get(position).getSellerName() + "全场优惠活动");
				item.manjianTab.setVisibility(View.VISIBLE);//规则存在的话就显示折扣信息
				item.manjianTab.removeAllViews();
				if(list.get(position).getPromotionAttributeMap().get("categoryDiscount").size() > 0){
					for(int i=0; i< list.get(position).getPromotionAttributeMap().get("categoryDiscount").size();i++){
						View view = View.inflate(mContext, R.layout.item_manjian, null);
						TextView manjianLab = (TextView) view.findViewById(R.id.allmanjianLab);
						TextView manjianName = (TextView) view.findViewById(R.id.allmanjianTv);
						manjianName.setText(list.get(position).getPromotionAttributeMap().get("categoryDiscount").get(i).getTitle());
						item.manjianTab.addView(view);
					}
				}
			}else{
				item.manjianTab.setVisibility(View.GONE);
			}			
		}else{
			item.all.setVisibility(View.GONE);
		}
			
		//已经获得的赠品信息的显示和操作
		if(list.get(position).getPromotionCartItemAppMap() != null){
			if(list.get(position).getPromotionCartItemAppMap().containsKey(MZ_RULE)){
				item.allmanzengGoods.setVisibility(View.VISIBLE);
				item.allmanzengGoods.removeAllViews();
				if(list.get(position).getPromotionCartItemAppMap().get(MZ_RULE).size() > 0){
					for(int i=0; i< list.get(position).getPromotionCartItemAppMap().get(MZ_RULE).size();i++){
						View view = View.inflate(mContext, R.layout.item_manzeng, null);
						TextView manzengName = (TextView) view.findViewById(R.id.vmanzengLab);
						final ImageView mzDelBtn = (ImageView) view.findViewById(R.id.delzpBtn);
						TextView manzengNum = (TextView) view.findViewById(R.id.vmanzengNum);
						TextView mzPrice = (TextView) view.findViewById(R.id.vmanzengPrice);
						manzengName.setText("[赠品]" + list.get(position).getPromotionCartItemAppMap().get(MZ_RULE).get(i).getProductName());
						manzengNum.setText(" x" + list.get(position).getPromotionCartItemAppMap().get(MZ_RULE).get(i).getAmount());
						// The price string is compared literally, so "0.0" hides the price while
						// "0" or "0.00" leaves it shown.
						if(list.get(position).getPromotionCartItemAppMap().get(MZ_RULE).get(i).getUnitPrice().equals("0.0")){
							mzPrice.setVisibility(View.INVISIBLE);//商品价隐藏				
						}
						item.allmanzengGoods.addView(view);	
						final String presentid = list.get(position).getPromotionCartItemAppMap().get(MZ_RULE).get(i).getProductid();
						final String ruleid = list.get(position).getPromotionCartItemAppMap().get(MZ_RULE).get(i).getAttributes().getOrderpresentruleid();
						//删除赠品,赠品要传ruleId
						mzDelBtn.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								String url = "https://api.store.example/api/shoppingCart/delPresent";
								Header[] header = NetUtil.setHeader(mContext);
								RequestParams params = new RequestParams();
								params.put("presentId", presentid);
								params.put("productId","0");///赠品的产品id为0
								params.put("ruleId", ruleid);
								params.put("cartId", carId);
								// Both success and failure report (position, 0, "0") to the owner,
								// so the owner is notified whether or not the removal worked.
								HttpUtil.post(mContext, url, params, header,new AsyncHttpResponseHandler(){
									@Override
									public void onSuccess(String content) {
										Log.e("del gift", content);
										listener.changeNumListener(position, 0, "0");
									}

									@Override
									public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
										listener.changeNumListener(position, 0, "0");
									}
								});								
							}
						});	
					}
				}
			}else{
				item.allmanzengGoods.setVisibility(View.GONE);
			}
			if(list.get(position).getPromotionCartItemAppMap().containsKey(JJG_RULE)){
				item.alljjgGoods.setVisibility(View.VISIBLE);
				item.alljjgGoods.removeAllViews();
				if(list.get(position).getPromotionCartItemAppMap().get(JJG_RULE).size() > 0){
					for(int i=0; i< list.get(position).getPromotionCartItemAppMap().get(JJG_RULE).size();i++){
						View view = View.inflate(mContext, R.layout.item_manzeng, null);
					    TextView manzengName = (TextView) view.findViewById(R.id.vmanzengLab);
						final ImageView mzDelBtn = (ImageView) view.findViewById(R.id.delzpBtn);
						TextView manzengNum = (TextView) view.findViewById(R.id.vmanzengNum);
						TextView mzPrice = (TextView) view.findViewById(R.id.vmanzengPrice);
						manzengName.setText("[赠品]" + list.get(position).getPromotionCartItemAppMap().get(JJG_RULE).get(i).getProductName());
						manzengNum.setText(" x" + list.get(position).getPromotionCartItemAppMap().get(JJG_RULE).get(i).getAmount());
						// Add-on lines test totalPrice instead of unitPrice and display it
						// whenever it is not exactly "0.0".
						if(list.get(position).getPromotionCartItemAppMap().get(JJG_RULE).get(i).getTotalPrice().equals("0.0")){
							mzPrice.setVisibility(View.INVISIBLE);					
						}else{
							mzPrice.setText(list.get(position).getPromotionCartItemAppMap().get(JJG_RULE).get(i).getTotalPrice());
						}
						item.alljjgGoods.addView(view);	
						final String presentid = list.get(position).getPromotionCartItemAppMap().get(JJG_RULE).get(i).getProductid();
						final String ruleid  = list.get(position).getPromotionCartItemAppMap().get(JJG_RULE).get(i).getAttributes().getOrderpresentruleid();
						//删除赠品,赠品要传ruleId
						mzDelBtn.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								String url = "https://api.store.example/api/shoppingCart/delPresent";
								Header[] header = NetUtil.setHeader(mContext);
								RequestParams params = new RequestParams();
								params.put("presentId", presentid);
								params.put("productId","0");///赠品的产品id为0
								params.put("ruleId", ruleid);
								params.put("cartId", carId);
								HttpUtil.post(mContext, url, params, header,new AsyncHttpResponseHandler(){
									@Override
									public void onSuccess(String content) {
										Log.e("del gift", content);
										listener.changeNumListener(position, 0, "0");
									}

									@Override
									public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
										listener.changeNumListener(position, 0, "0");
									}
								});								
							}
						});	
					}
				}
			}else{
				item.alljjgGoods.setVisibility(View.GONE);
			}
		}else{
			// Without a cart promotion map, neither present list is shown.
			item.allmanzengGoods.setVisibility(View.GONE);
			item.alljjgGoods.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	/**
	 * This view holder is cached in each row's tag. alljjgGoods and jiajiagouLiearLayou come from
	 * the same view id, so both refer to one layout.
	 */
	class Item{
		ImageView checkbox;
		TextView shopName;
		ListView shopcarListView;//下部的listView
		TextView allxgTv;
		LinearLayout allmanzengGoods;
		LinearLayout alljjgGoods;
		RelativeLayout all;
		TextView allGetJJgGoods;
		TextView allGetGoodsTv;
		TextView allmanJianTv;
		TextView allmanzengTv;//满赠
		TextView alljjgTv;//加价购
		TextView allmzGoodsTv;
		TextView allDelGoodsTv;
		RelativeLayout jiajiagou;
		RelativeLayout manzeng;
		LinearLayout manjianTab;		
		LinearLayout jiajiagouLiearLayou;
	}

	@Override
	public void checkInListener(int outLin, int inLin, boolean checked, String num) {
		listener.checkInListener(outLin, inLin, checked, num);
	}

	@Override
	public void changeNumListener(int outLin, int inLin, String num) {
		// Remembered so that the next getView scrolls the inner lists back to the changed item;
		// for example, changing the third item (inLin 2) brings position 2 back into view.
		selection = inLin;
		listener.changeNumListener(outLin, inLin, num);
	}

	@Override
	public void updateUi() {
		// Called by the gift dialog. It sends the owner row 0, item 0 and "0", the same signal the
		// present delete buttons send, and leaves selection as it is.
		listener.changeNumListener(0, 0, "0");
	}

}
