/*
 * Shows the signed-in user's shopping cart grouped by seller and keeps the server cart, a local
 * table of unselected products (ShopCarDao) and the on-screen check marks in step. In normal mode,
 * checking or unchecking a product posts "productId,amount" entries to the cart operate service,
 * using a negative amount to take it out of the server cart. The same change is mirrored in the
 * DAO, so an unchecked product lives only locally until it is checked again. The cart is then
 * reloaded. getShopCarMed is the hub: it merges the server response with the DAO rows, rebuilds
 * the adapter, promotion footer and totals, and reports the item count to the host activity. In
 * edit mode the check marks change only in memory and are used to pick products for deletion.
 * State shared across the callbacks is newShopCarItems, carId, isedit, the progress dialog and the
 * saved scroll position.
 */
package com.brarorex.pf.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.NewShopCarOutAdapter;
import com.brarorex.pf.dao.ShopCarDao;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.interfaces.DataShopcarOutListener;
import com.brarorex.pf.interfaces.DialogChangeListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.view.ProgressHUD;
import com.brarorex.pf.vo.NewShopCarBean;
import com.brarorex.pf.vo.NewShopCarDBBean;
import com.brarorex.pf.vo.NewShopCarItemBean;
import com.brarorex.pf.vo.NewShopCarItemsBean;
import com.brarorex.pf.vo.ShopPromotion;
import com.brarorex.pf.vo.ValidCar;
import com.brarorex.pf.vo.ZengPingItem;
import com.brarorex.pf.vo.ZengPingItems;
import com.brarorex.pf.widget.AllShopDialogGifts;
import com.brarorex.pf.widget.DialogDelAll;
import com.brarorex.pf.widget.NewDialogNotAvailable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class NewShopCarFragment extends Fragment implements android.view.View.OnClickListener,
		DataShopcarOutListener, DialogDelAll.shopCarDelListener, DialogChangeListener,NewDialogNotAvailable.ClearAndPayListener {
	/**
	 * Key in the global promotion maps whose rules are listed row by row in the footer's alljjg
	 * container.
	 */
	private static final String Q_JJG_RULE = "jiaJiaGou";
	/**
	 * Key in both promotion maps for the gift rule; getShopCarMed also uses the literal "gift" for
	 * the same lookups.
	 */
	private static final String Q_MZ_RULE = "gift";
	private LinearLayout shopcar2;
	private Context mContext;
	private ProgressHUD dialog;
	/**
	 * Mirror whether every product is checked: checkAllMoneyType drives the buy-bar select-all and
	 * checkAllType the edit-bar select-all; checkMoneyCheckBox sets both, checkDeleteMed only the
	 * latter.
	 */
	private boolean checkAllMoneyType = false, checkAllType = false;
	private Button rightBtn;
	private Button delButton, buyButton;
	private LinearLayout buyback, delback;
	private LinearLayout buyLine;
	private LinearLayout delLine;
	public static boolean isHidden;
	private TextView discountTV, totalMoneyTv;
	private ImageView checkall,checkallMoney;
	private Button goHome;
	/**
	 * Seller groups shown by the adapter; replaced on every successful reload and mutated in place
	 * by the check handlers.
	 */
	private List<NewShopCarItemsBean> newShopCarItems;
	/**
	 * "0" is normal (buy) mode and "1" is edit (delete) mode; the check listeners branch on this
	 * string.
	 */
	private String isedit;
	private ListView shopCarListView;
	private NewShopCarOutAdapter shopcarOutAdapter;
	private int totalNum;
	private ShopCarDao dao;
	private RelativeLayout bottom;
	/**
	 * First visible list position and its pixel offset, saved before each change and restored
	 * after the reload so the list does not jump.
	 */
	private int index, top;

	private View baseView;

	/**
	 * Host activity callback for going home and updating the cart badge count; set in onAttach.
	 */
	private DataListener listenerzyq;
	private DataShopcarOutListener listener;
	private DialogChangeListener listener2;
	private NewDialogNotAvailable.ClearAndPayListener listener3;

	LinearLayout  allmanjian, alljjg, allmanzengGoodsLine;
	private View viewfoot;
	private EditText json;
	TextView allgetGoods,allmanzengTv;
	private TextView allxiangouTv;
    RelativeLayout allmanzeng;
	String rule_id;
	/**
	 * Cart id from the last successful reload, sent with gift queries and gift deletions.
	 */
	private String carId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The DAO and layout need the activity context, so they are built here rather than at
		// field declaration.
		mContext = getActivity();
		dao = new ShopCarDao(mContext);
		baseView = LayoutInflater.from(mContext).inflate(
				R.layout.newshopcar, null);
		// These fields hold this fragment so the anonymous handlers below can hand it to the
		// adapter and dialogs as their callback.
		listener = this;
		listener2 = this;
		listener3 = this;
		initView();
		// Receives the raw cart response text in getShopCarMed; the title case in onClick toggles
		// its visibility.
		json = (EditText) baseView.findViewById(R.id.json);
		// The fragment starts in normal mode; the right button flips this to "1".
		isedit = "0";
		return baseView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement DataListener; any other activity makes this cast throw
		// ClassCastException.
		listenerzyq = (DataListener) activity;
	}

	/**
	 * Binds the buy bar, edit bar and empty-cart views, and inflates the promotion footer once so
	 * later reloads can remove and re-add the same view.
	 */
	private void initView() {
		rightBtn = (Button) baseView.findViewById(R.id.rightBtn);
		rightBtn.setOnClickListener(this);
		delLine = (LinearLayout) baseView.findViewById(R.id.del_bottom);
		// Edit mode is off at start, so the delete bar is hidden until the right button is
		// pressed.
		delLine.setVisibility(View.GONE);
		buyLine = (LinearLayout) baseView.findViewById(R.id.buy_bottom);
		delback = (LinearLayout) baseView.findViewById(R.id.delBack);
        buyback = (LinearLayout) baseView.findViewById(R.id.buyBack);
		delButton = (Button) baseView.findViewById(R.id.delshopcarBtn);
		delButton.setOnClickListener(this);
		buyButton = (Button) baseView.findViewById(R.id.buyshopcarBtn);
		buyButton.setOnClickListener(this);
		checkall = (ImageView) baseView.findViewById(R.id.checkall);
		checkall.setOnClickListener(this);
		discountTV = (TextView) baseView.findViewById(R.id.discountTV);		
		totalMoneyTv = (TextView) baseView.findViewById(R.id.totalMoneyTv);
		checkallMoney = (ImageView) baseView.findViewById(R.id.checkBoxMoney);
		checkallMoney.setOnClickListener(this);
		goHome = (Button) baseView.findViewById(R.id.goHomezyq);
		goHome.setOnClickListener(this);
		bottom = (RelativeLayout) baseView.findViewById(R.id.common_bottom);
		// The bottom bar stays hidden until a reload finds at least one seller group.
		bottom.setVisibility(View.GONE);
		shopCarListView = (ListView) baseView
				.findViewById(R.id.shopCarListView);
		shopcar2 = (LinearLayout) baseView.findViewById(R.id.shopcar2);
		// The footer is inflated without a parent; getShopCarMed adds it to the list only when the
		// cart has global promotions.
		viewfoot = LayoutInflater.from(getActivity()).inflate(
				R.layout.all_shop_discount2, null);
		allxiangouTv = (TextView)viewfoot.findViewById(R.id.allxiangouTv);
		allmanzeng = (RelativeLayout) viewfoot.findViewById(R.id.manzeng);
		allmanzengTv = (TextView)viewfoot.findViewById(R.id.allmanzengTv);
		allgetGoods = (TextView) viewfoot.findViewById(R.id.allgetzpBtn);
		allgetGoods.setOnClickListener(this);
		allmanzengGoodsLine = (LinearLayout) viewfoot.findViewById(R.id.allmanzengGoods12);
		alljjg = (LinearLayout)viewfoot.findViewById(R.id.alljjg2);
		allmanjian = (LinearLayout) viewfoot.findViewById(R.id.manjianTab);
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Any HUD left from an earlier start is dropped and the field cleared, so getShopCarMed
		// takes its branch that shows a new one.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
		// The cart is reloaded each time the fragment becomes visible, which also refreshes the
		// badge count in the host.
		getShopCarMed();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			if (json.getVisibility() == View.GONE) {
				json.setVisibility(View.VISIBLE);
			} else {
				json.setVisibility(View.GONE);
			}
			break;
		case R.id.allgetzpBtn:			
			break;
		case R.id.rightBtn:
			// Entering edit mode swaps the buy bar for the delete bar and relabels the button.
			if (isedit.equals("0")) {
				rightBtn.setText("完成");
				isedit = "1";
				delLine.setVisibility(View.VISIBLE);
				buyLine.setVisibility(View.GONE);
			} else {
				isedit = "0";
				rightBtn.setText("编辑");
				delLine.setVisibility(View.GONE);
				buyLine.setVisibility(View.VISIBLE);
				// Leaving edit mode reloads from the server, because check changes made while
				// editing were only local and must be replaced by the server's state.
				getShopCarMed();// 用双重判断，根据依照购物车是否为空判断右上角编辑按钮是否可用，同时调用编辑完成
			}
			// The adapter is null until the first reload succeeds, so mode changes made before
			// then are only stored in isedit.
			if (null != shopcarOutAdapter) {
				shopcarOutAdapter.setEdit(isedit);
				shopcarOutAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.goHomezyq:
			listenerzyq.goHome();
			break;
		case R.id.checkBoxMoney:
			allCheckMed();
			break;
		case R.id.buyshopcarBtn:
			// Checkout requires a login; without one the login screen opens and the cart is left
			// untouched.
			if (NetUtil.isLogin(mContext)) {
				reCheckShopCar();
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.checkall:
			allDeleteCheckMed();
			break;
		case R.id.delshopcarBtn:
			// Deletion first asks for confirmation; the dialog calls delGoods on confirm and
			// cancelaction on cancel.
			DialogDelAll dialog = new DialogDelAll(mContext);
			dialog.setListener(this);
			dialog.show();
			break;
		}
	}

	/**
	 * Asks the server which cart entries are not available before checkout. An empty list opens
	 * order confirmation with the "shopcar" flag and a carId of "0". A non-empty list opens
	 * NewDialogNotAvailable, which reports back through clearAndPay. A parse error is printed and
	 * nothing is shown.
	 */
	private void reCheckShopCar() {
		Header[] header= NetUtil.setHeader(mContext);

		HttpUtil.post(mContext, "https://mall.example/api/shoppingCart/validCar", header, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				List<ValidCar> validCars = null;
				try {
					validCars = JSON.parseArray(content, ValidCar.class);
				System.err.println("------------"+content);
				// parseArray yields null for an empty or null body, in which case neither screen
				// opens.
				if(validCars != null){
					if(validCars.isEmpty()){
						Intent intent = new Intent(mContext,
								ConfirmOrderActivity.class);
						intent.putExtra("flag", "shopcar");
						intent.putExtra("carId","0");
						startActivity(intent);
					}
					else {
						//弹出对话框显示
						NewDialogNotAvailable dna = new NewDialogNotAvailable(mContext,validCars);
						dna.setClearAndPayListener(listener3);
						dna.show();
					}
				}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

			}
		});
	}
	/**
	 * Fetches the presents offered by one promotion rule for the current cart. It collects their
	 * product ids and opens AllShopDialogGifts with the rule's buy limit. The dialog reports
	 * changes through updateUi, which reloads the cart.
	 */
	private void getManzengGoods(String ruleId) {
		Header[] header = NetUtil.setHeader(mContext);
		RequestParams params = new RequestParams();
		params.put("cartId", carId);
		params.put("ruleId", ruleId);

		HttpUtil.get(mContext, "https://mall.example/api/shoppingCart/queryPresent", params, header, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("https://mall.example/api/shoppingCart/queryPresent", content);
				String mz_ruleId;
				List<String> mz_presentId = new ArrayList<String>();
				try {
					ZengPingItems zp = JSON.parseObject(content,
							ZengPingItems.class);
					List<ZengPingItem> zList = new ArrayList<ZengPingItem>();
					// zList is a separate list, so the dialog gets its own copy of the present
					// entries while mz_presentId holds only their product ids in the same order.
					zList.addAll(zp.getPresents());
					String maxnum = zp.getCanBuyNum();
					mz_ruleId = zp.getRuleId();
					for (int j = 0; j < zp.getPresents().size(); j++) {
						mz_presentId.add(zp.getPresents().get(j).getProductId());
					}

					AllShopDialogGifts dialog = new AllShopDialogGifts(
							mContext, zList, maxnum, mz_presentId, mz_ruleId,
							carId, listener2);
					dialog.show();
				} catch (Exception e1) {
					ToastUtils.show(mContext, "促销信息为空");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});

	}

	@Override
	public void delGoods() {
		deleteMed();
	}

	@Override
	public void cancelaction() {

	}

	/**
	 * Reloads the cart from the server and rebuilds every part of the screen from the response. On
	 * success it marks all server items as checked. It appends the locally stored unchecked
	 * products, then derives each seller's check from its items. It sets the totals and buy
	 * button, rebuilds the promotion footer and gift rows, and restores the saved scroll position.
	 * Every successful cart operation ends here.
	 */
	public void getShopCarMed() {
		// If a HUD is already showing it is dismissed and this request runs without one; otherwise
		// a new HUD is shown.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog = ProgressHUD.show(mContext, "", true, false, null);
		}
		
		Header[] header = NetUtil.setHeader(mContext);
		RequestParams params = new RequestParams();
		// Requests the cart with carState "0".
		params.put("carState", "0");
		HttpUtil.post(mContext, "https://mall.example/api/shoppingCart/show", params, header, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}

			@Override
			public void onSuccess(String response) {
				// Hides a view held statically by BaseActivity whenever a cart response arrives.
				if(null!=BaseActivity.view){
					BaseActivity.view.setVisibility(View.GONE);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				System.err.println("the shopcar response is " + response);
				NewShopCarBean newshopCarBean = JSON.parseObject(response,
						NewShopCarBean.class);
				// Only a body whose response field is not "error" is rendered; otherwise the
				// server's error text is toasted and the previous list stays.
				if (!newshopCarBean.getResponse().equals("error")) {
					json.setText(response);
					newShopCarItems = newshopCarBean.getCartItems();
					carId = newshopCarBean.getId();
					// Everything the server returns is in the server cart, so every server item
					// and every seller group starts as checked.
					for (int i = 0; i < newShopCarItems.size(); i++) {
						newShopCarItems.get(i).setChecked(true);
						List<NewShopCarItemBean> newShopCarItem = newShopCarItems
								.get(i).getCartItem();
						for (int j = 0; j < newShopCarItem.size(); j++) {
							newShopCarItem.get(j).setChecked(true);
						}
					}
					// DAO rows are products the user unchecked; they are shown again as unchecked
					// items.
					List<NewShopCarDBBean> newShopCarDBBean = dao
							.queryNewProduct();
					if (newShopCarDBBean.size() > 0) {
						if (newShopCarItems.size() > 0) {
							for (int i = 0; i < newShopCarItems.size(); i++) {
								for (int j = 0; j < newShopCarDBBean.size(); j++) {
									// A DAO row whose fpid matches a server seller id joins that
									// seller's group and is removed from the DAO list; j-- keeps
									// the next row from being skipped after the removal. Example:
									// seller S with DAO rows [S:p1, T:p2] takes p1, and only T:p2
									// is left for the new groups below.
									if (newShopCarItems.get(i).getSellerId()
											.equals(newShopCarDBBean.get(j)
													.getFpid())) {
										NewShopCarItemBean ncarbean = new NewShopCarItemBean();
										ncarbean.setProductid(newShopCarDBBean
												.get(j).getPid());
										ncarbean.setAmount(newShopCarDBBean
												.get(j).getPnum());
										ncarbean.setProductName(newShopCarDBBean
												.get(j).getPname());
										ncarbean.setUnitPrice(newShopCarDBBean
												.get(j).getPprice());
										ncarbean.setPicSpec(newShopCarDBBean
												.get(j).getPpic());
										ncarbean.setChecked(false);
										newShopCarItems.get(i).getCartItem()
												.add(ncarbean);
										newShopCarDBBean.remove(j);
										j--;
									}
								}
							}
							// DAO rows with no matching server seller are grouped by
							// getDBListDataMed into new seller groups added after the server's
							// groups.
							List<NewShopCarItemsBean> list = getDBListDataMed(newShopCarDBBean);
							for (int i = 0; i < list.size(); i++) {
								newShopCarItems.add(list.get(i));
							}
						} else {
							List<NewShopCarItemsBean> list = getDBListDataMed(newShopCarDBBean);
							for (int i = 0; i < list.size(); i++) {
								newShopCarItems.add(list.get(i));
							}
						}

					}

					// A seller group is checked only when all of its items are checked, so any
					// merged DAO item unchecks its group; a group with no items stays checked.
					for (int m = 0; m < newShopCarItems.size(); m++) {
						boolean b = true;
						for (int n = 0; n < newShopCarItems.get(m).getCartItem()
								.size(); n++) {

							if (!newShopCarItems.get(m).getCartItem().get(n)
									.isChecked()) {
								b = false;
							}
						}
						newShopCarItems.get(m).setChecked(b);
						
					}
					checkMoneyCheckBox();
					
					// The buy button shows the total amount, and the discount and sum are
					// formatted by MyTimeUtils.FormatYtoJ after the yen sign.
					buyButton.setText("去结算"+"("
									+ newshopCarBean.getTotalAmount()+")");
					discountTV.setText("优惠："
							+ "\u00A5"
							+ MyTimeUtils.FormatYtoJ(newshopCarBean
									.getDiscountPrice()));
					totalMoneyTv.setText("合计：" + "\u00A5"
							+ MyTimeUtils.FormatYtoJ(newshopCarBean.getBuyPrice()));
					
					// totalAmount must parse as an integer; a positive total enables the buy
					// button with the orange background, and zero greys it out and disables it.
					if(Integer.parseInt(newshopCarBean.getTotalAmount())>0){
						buyback.setBackgroundResource(R.color.cl_orange_ff7701);
			            buyButton.setClickable(true);
					}
					else{
						buyback.setBackgroundResource(R.color.yahui);
			            buyButton.setClickable(false);
					}
					
					// A new adapter is built on each reload with the current mode and cart id, so
					// earlier adapter state is not kept.
					shopcarOutAdapter = new NewShopCarOutAdapter(mContext,
							newShopCarItems, isedit, newshopCarBean.getId());

					shopcarOutAdapter.setShopcarOutListener(listener);
					shopcarOutAdapter.setEdit(isedit);
					// The footer is removed before it may be added again, so repeated reloads
					// never stack copies of it.
					shopCarListView.removeFooterView(viewfoot);
					// The footer is shown only when the global promotion map has at least one of
					// the jiaJiaGou, gift or categoryDiscount keys.
					if(newshopCarBean.getGlobalPromotionMap()!=null&&(newshopCarBean.getGlobalPromotionMap().containsKey(Q_JJG_RULE)||newshopCarBean.getGlobalPromotionMap().containsKey(Q_MZ_RULE)||newshopCarBean.getGlobalPromotionMap().containsKey("categoryDiscount"))){			
							viewfoot.setBackgroundColor(Color.parseColor("#f8f8f8"));
							shopCarListView.addFooterView(viewfoot, null, false);
							// The heading stays invisible unless a branch below finds a rule to
							// show, and the grey background turns white at the same point.
							allxiangouTv.setVisibility(View.INVISIBLE);
							if(newshopCarBean.getGlobalPromotionMap().containsKey(Q_JJG_RULE)){
								alljjg.setVisibility(View.VISIBLE);
								// Rule rows are rebuilt from scratch on every reload.
								alljjg.removeAllViews();
								
								if(newshopCarBean.getGlobalPromotionMap().get(Q_JJG_RULE).size()>0){
									for(int i=0;i<newshopCarBean.getGlobalPromotionMap().get(Q_JJG_RULE).size();i++){
										// A rule with isShowRule "1" gets a row whose button opens
										// the present picker for that rule id.
										if(newshopCarBean.getGlobalPromotionMap().get(Q_JJG_RULE).get(i).getIsShowRule().equals("1")){
											allxiangouTv.setVisibility(View.VISIBLE);
											viewfoot.setBackgroundColor(Color.parseColor("#ffffff"));
											View view = View.inflate(mContext, R.layout.item_jiajaigou_rule, null);
											TextView jiajiagouTv = (TextView)view.findViewById(R.id.alljiajiagouTv);
											jiajiagouTv.setText(newshopCarBean.getGlobalPromotionMap().get(Q_JJG_RULE).get(i).getTitle());
											
											TextView getBtn = (TextView)view.findViewById(R.id.allgetjjgBtn);
										// The rule id is copied into a final local so each row's
										// click handler keeps its own rule.
										final String ruleId = newshopCarBean.getGlobalPromotionMap().get(Q_JJG_RULE).get(i).getId();
											getBtn.setOnClickListener(new android.view.View.OnClickListener(){
												@Override
												public void onClick(View v){
													getManzengGoods(ruleId);
												}
											});
											
											alljjg.addView(view);
										}
										else{//不显示行    购买满赠  
											// For a hidden rule, a row without a button is shown
											// only if some gift item in the cart names this rule
											// as its orderpresentruleid.
											if(newshopCarBean.getGlobalPromotionCartItemAppMap()!=null&&newshopCarBean.getGlobalPromotionCartItemAppMap().containsKey(Q_MZ_RULE)){
												String ruleId = newshopCarBean.getGlobalPromotionMap().get(Q_JJG_RULE).get(i).getId();
												boolean flag = false;
												
												if(newshopCarBean.getGlobalPromotionCartItemAppMap().get(Q_MZ_RULE).size()>0){
													for(int k=0;k<newshopCarBean.getGlobalPromotionCartItemAppMap().get(Q_MZ_RULE).size();k++){
														if(newshopCarBean.getGlobalPromotionCartItemAppMap().get(Q_MZ_RULE).get(k).getAttributes().getOrderpresentruleid().equals(ruleId)){
															flag = true;
															break;
														}
													}
													if(flag){
														alljjg.setVisibility(View.VISIBLE);
														allxiangouTv.setVisibility(View.VISIBLE);
														viewfoot.setBackgroundColor(Color.parseColor("#ffffff"));
														View view = View.inflate(mContext, R.layout.item_jiajaigou_rule, null);
														TextView jiajiagouTv = (TextView)view.findViewById(R.id.alljiajiagouTv);
														jiajiagouTv.setText(newshopCarBean.getGlobalPromotionMap().get(Q_JJG_RULE).get(i).getTitle());
														
														TextView getBtn = (TextView)view.findViewById(R.id.allgetjjgBtn);
														getBtn.setVisibility(View.GONE);
														alljjg.addView(view);
													}
													else{
														// If no gift item names this rule, the whole
														// container is hidden, including rows added for
														// earlier rules in the loop.
														alljjg.setVisibility(View.GONE);
													}
												}
											}
										}
									}									
								}
							}
							else{
								alljjg.setVisibility(View.GONE);
							}
							// Only the first gift rule (index 0) is used for the single gift row.
							if(newshopCarBean.getGlobalPromotionMap().containsKey(Q_MZ_RULE)){
								if(newshopCarBean.getGlobalPromotionMap().get(Q_MZ_RULE).get(0).getIsShowRule().equals("1")){
									allxiangouTv.setVisibility(View.VISIBLE);
									viewfoot.setBackgroundColor(Color.parseColor("#ffffff"));
									allmanzeng.setVisibility(View.VISIBLE);
									allmanzengTv.setText(newshopCarBean.getGlobalPromotionMap().get(Q_MZ_RULE).get(0).getTitle());
									allgetGoods.setVisibility(View.VISIBLE);
									
									final String ruleId = newshopCarBean.getGlobalPromotionMap().get(Q_MZ_RULE).get(0).getId();
									// The picker button is made invisible right after being shown,
									// so this click handler is attached to a button the user
									// cannot see.
									allgetGoods.setVisibility(View.INVISIBLE);
									allgetGoods.setOnClickListener(new android.view.View.OnClickListener(){
										@Override
										public void onClick(View v) {
											getManzengGoods(ruleId);											
										}				
									});
								}
								else{//不显示行    购买满赠    已赠
									// When the first gift rule is not to be shown, the row still
									// appears if the first gift item's orderpresentruleid matches
									// any gift rule, using that rule's title.
									if(newshopCarBean.getGlobalPromotionCartItemAppMap()!=null&&newshopCarBean.getGlobalPromotionCartItemAppMap().containsKey(Q_MZ_RULE)){
										
										String ruleId = newshopCarBean.getGlobalPromotionCartItemAppMap().get(Q_MZ_RULE).get(0).getAttributes().getOrderpresentruleid();										
										String title = "";
										boolean flag = false;
										
										if(newshopCarBean.getGlobalPromotionMap().get(Q_MZ_RULE).size()>0){
											for(int k=0;k<newshopCarBean.getGlobalPromotionMap().get(Q_MZ_RULE).size();k++){
												if(newshopCarBean.getGlobalPromotionMap().get(Q_MZ_RULE).get(k).getId().equals(ruleId)){							
													flag = true;
													title = newshopCarBean.getGlobalPromotionMap().get(Q_MZ_RULE).get(k).getTitle();
													break;
												}
											}
											if(flag){
												allxiangouTv.setVisibility(View.VISIBLE);
												viewfoot.setBackgroundColor(Color.parseColor("#ffffff"));
												allmanzeng.setVisibility(View.VISIBLE);
												allmanzengTv.setText(title);										
												allgetGoods.setVisibility(View.INVISIBLE);
											}
											else{
												allmanzeng.setVisibility(View.GONE);
											}
										}
									}
									else{
										allmanzeng.setVisibility(View.GONE);
									}
								}
							}
							else{
								allmanzeng.setVisibility(View.GONE);
							}
							// Each categoryDiscount rule gets its own row carrying its title.
							if(newshopCarBean.getGlobalPromotionMap().containsKey("categoryDiscount")){

								viewfoot.setBackgroundColor(Color.parseColor("#ffffff"));
								allmanjian.setVisibility(View.VISIBLE);
								allxiangouTv.setVisibility(View.VISIBLE);
								allmanjian.removeAllViews();
								if (newshopCarBean.getGlobalPromotionMap().get("categoryDiscount").size() > 0) {
									for (int i = 0; i < newshopCarBean.getGlobalPromotionMap().get("categoryDiscount").size(); i++) {
										View view = View.inflate(mContext, R.layout.item_manjian, null);
										TextView textview=(TextView) view.findViewById(R.id.allmanjianLab);				
										TextView manjianName = (TextView) view.findViewById(R.id.allmanjianTv);					
										manjianName.setText(newshopCarBean.getGlobalPromotionMap().get("categoryDiscount").get(i).getTitle());
										allmanjian.addView(view);
									}
								}
							}
							else{
								allmanjian.setVisibility(View.GONE);
							}
					}
					else{
						shopCarListView.removeFooterView(viewfoot);
						shopCarListView.setAdapter(shopCarListView.getAdapter());
					}
					//如果有赠品的判断
					if(newshopCarBean.getGlobalPromotionCartItemAppMap()!=null){
						if(newshopCarBean.getGlobalPromotionCartItemAppMap().containsKey("gift")){	
							allxiangouTv.setVisibility(View.VISIBLE);
							allmanzengGoodsLine.setVisibility(View.VISIBLE);	
							allmanzengGoodsLine.removeAllViews();
							if(newshopCarBean.getGlobalPromotionCartItemAppMap().get("gift").size()>0){						
								for(int i=0;i<newshopCarBean.getGlobalPromotionCartItemAppMap().get("gift").size();i++){
									View view = View.inflate(mContext, R.layout.item_manzeng, null);
									TextView manzengName = (TextView)view.findViewById(R.id.vmanzengLab);
									TextView mangzenNum = (TextView)view.findViewById(R.id.vmanzengNum);
									TextView mangzenPrice = (TextView)view.findViewById(R.id.vmanzengPrice);
									ImageView mzDelBtn = (ImageView)view.findViewById(R.id.delzpBtn);
									manzengName.setText("[赠品]" + newshopCarBean.getGlobalPromotionCartItemAppMap().get("gift").get(i).getProductName());
									mangzenNum.setText(" x" + newshopCarBean.getGlobalPromotionCartItemAppMap().get("gift").get(i).getAmount());
									// The price is hidden only when totalPrice is exactly the
									// string "0.0"; any other text, for example "0", is shown.
									if(newshopCarBean.getGlobalPromotionCartItemAppMap().get("gift").get(i).getTotalPrice().equals("0.0")){
										mangzenPrice.setVisibility(View.INVISIBLE);
									}
									else{
										mangzenPrice.setText(" \u00A5" + newshopCarBean.getGlobalPromotionCartItemAppMap().get("gift").get(i).getTotalPrice());
									}
									allmanzengGoodsLine.addView(view);
									// Product and rule ids are captured per row so each delete
									// button removes its own gift.
									final String presentid = newshopCarBean.getGlobalPromotionCartItemAppMap().get("gift").get(i).getProductid();
									final String ruleid = newshopCarBean.getGlobalPromotionCartItemAppMap().get("gift").get(i).getAttributes().getOrderpresentruleid();
									mzDelBtn.setOnClickListener(new android.view.View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											DelGiftMed(presentid,ruleid);
										}
									});
								}
							}			
						}
						else{		
							allmanzengGoodsLine.setVisibility(View.GONE);
						}
					}
					
					// The adapter is set after the footer changes, and the list then returns to
					// the position saved by the last check or amount change.
					shopCarListView.setAdapter(shopcarOutAdapter);
					shopCarListView.setSelectionFromTop(index, top);
					
					// An empty cart shows the empty placeholder, hides the bottom bar and list,
					// and makes the edit button unclickable.
					if (newShopCarItems.size() == 0) {
						shopcar2.setVisibility(View.VISIBLE);
						bottom.setVisibility(View.GONE);
						rightBtn.setClickable(false);
						shopCarListView.setVisibility(View.GONE);
					} else {
						shopcar2.setVisibility(View.GONE);
						bottom.setVisibility(View.VISIBLE);
						rightBtn.setClickable(true);
						shopCarListView.setVisibility(View.VISIBLE);
					}
					totalNum = Integer.parseInt(newshopCarBean.getTotalAmount());
					// The host activity gets the new total so it can update the cart count outside
					// this fragment.
					listenerzyq.updateProCount(totalNum);
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;				
				} else {
					ToastUtils.show(mContext, newshopCarBean.getError().getText());
				}
			}

			@Override
			public void onFailure(
					int statusCode,
					org.apache.http.Header[] headers,
					Throwable error,
					String content) {
				// On a failed load the screen shows the empty-cart state rather than stale
				// contents.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				shopcar2.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.GONE);
				shopCarListView.setVisibility(View.GONE);
			}
		});
		
		// A fallback dismisses the HUD after 10000 ms (10 seconds) whether or not the request has
		// finished; the TimerTask runs on the Timer's own thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {		
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}
		}, 10000);
	}

	/**
	 * Removes one selected present from the cart for the given rule, sending productId "0" and the
	 * cart id from the last reload. On success it reloads the cart; on failure it only closes the
	 * HUD.
	 */
	private void DelGiftMed(String presentid, String ruleId) {
		// The HUD is shown only if none is held, so a delete during a reload reuses the reload's
		// HUD.
		if (dialog == null) {
			dialog = ProgressHUD.show(mContext, "", true, false, null);
		}
		
		
		String url = "https://mall.example/api/shoppingCart/delPresent";
		Header[] header = NetUtil.setHeader(mContext);
		RequestParams params = new RequestParams();
		params.put("presentId", presentid);
		params.put("productId", "0");
		params.put("ruleId", ruleId);
		params.put("cartId", carId);
		HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("del gift", content);
				if(dialog!=null){
					dialog.dismiss();
				}
				dialog = null;
				getShopCarMed();
			}

			@Override
			public void onFailure(
					int statusCode,
					org.apache.http.Header[] headers,
					Throwable error,
					String content) {
				if(dialog!=null){
					dialog.dismiss();
				}
				dialog = null;
			}
		});

	}

	/**
	 * Posts a single "productId,amount" entry for the bean and reloads on success; the DAO is not
	 * changed here.
	 */
	public void addShopToServerData(NewShopCarDBBean bean) {
		String url = "https://mall.example/api/shoppingCart/operate";
		Header[] header = NetUtil.setHeader(mContext);
		StringBuffer data = new StringBuffer();
		data.append(bean.getPid()).append(",").append(bean.getPnum());
		RequestParams params = new RequestParams();
		params.put("data", data.toString());
		HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				System.out.println(response);
				getShopCarMed();
			}

			@Override
			public void onFailure(
					int statusCode,
					org.apache.http.Header[] headers,
					Throwable error,
					String content) {
			}
		});

	}

	/**
	 * Posts the product id with the amount text passed in. Any result code in the response is
	 * shown as a toast before the reload.
	 */
	public void numberOperateData(String pid, String number) {
		String url = "https://mall.example/api/shoppingCart/operate";
		Header[] header = NetUtil.setHeader(mContext);
		StringBuffer data = new StringBuffer();
		data.append(pid).append(",").append(number);
		RequestParams params = new RequestParams();
		params.put("data", data.toString());
		HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				ExceptionMsg(response);
				getShopCarMed();
			}

			@Override
			public void onFailure(
					int statusCode,
					org.apache.http.Header[] headers,
					Throwable error,
					String content) {
			}
		});
	}

	/**
	 * 提示修改购物车数量，勾选等不能成功提交的原因
	 * 
	 * @param json
	 */
	private void ExceptionMsg(String json) {
		// Reads the result code of the first productresults entry and shows the matching message.
		// For example, 200108 and 200109 share one message, and codes not listed show nothing. A
		// body that fails to parse, or lacks the array or field, throws inside the try and is only
		// printed.
		JSONObject obj = null;
		int result = -1;
		try {
			obj = JSONObject.parseObject(json);
		result = obj.getIntValue("addproductresultcode");
		result = obj.getJSONArray("productresults").getJSONObject(0).getInteger("resultcode");
		String msg = "";
		switch (result) {
			case 200101:
			case 200201:
				msg = "商品为空";
				break;
			case 200102:
			case 200202:
				msg = "商品价格为空";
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
		if (!TextUtils.isEmpty(msg))
			ToastUtils.show(mContext, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 单选某商品，从服务器增加或删除
	 */
	public void checkInOperateData(final NewShopCarDBBean bean,
			final boolean checked) {
		String url = "https://mall.example/api/shoppingCart/operate";
		Header[] header = NetUtil.setHeader(mContext);
		StringBuffer data = new StringBuffer();
		// Checking sends the amount as positive to put the product back in the server cart;
		// unchecking sends it negated, for example "42,-3" for three units of product 42.
		if (checked) {
			data.append(bean.getPid()).append(",").append(bean.getPnum());
		} else {
			data.append(bean.getPid()).append(",").append("-")
					.append(bean.getPnum());
		}
		RequestParams params = new RequestParams();
		params.put("data", data.toString());

		HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// After the server accepts, the DAO follows: a checked product leaves the local
				// table and an unchecked one is stored there, so the next reload shows it as
				// unchecked.
				if (checked) {
					dao.newDeleteProduct(bean.getPid());
				} else {
					dao.newAddProductToShopcar(bean);
				}
				ExceptionMsg(response);
				getShopCarMed();
			}

			@Override
			public void onFailure(
					int statusCode,
					org.apache.http.Header[] headers,
					Throwable error,
					String content) {

			}
		});
	}

	/**
	 * 点击底部全选按钮，从服务器中全部添加或删除
	 * 
	 * @param yesList
	 * @param noList
	 * @param checked
	 */
	public void checkAllOperateData(final List<NewShopCarDBBean> yesList,
			final List<NewShopCarDBBean> noList, final boolean checked) {
		// Entries are "productId,amount" pairs joined by "_". If not all products are checked, the
		// unchecked ones are sent with positive amounts to select everything. If all are checked,
		// every product is sent negated to deselect everything. Example: unchecked p1 x2 and p2 x1
		// give "p1,2_p2,1".
		String url = "https://mall.example/api/shoppingCart/operate";
		Header[] header = NetUtil.setHeader(mContext);
		StringBuffer data = new StringBuffer();
		if (!checked) {
			for (int i = 0; i < noList.size(); i++) {

				// The separator goes only before entries after the first, so the string never
				// starts with "_".
				if (i > 0) {
					data.append("_").append(noList.get(i).getPid()).append(",")
							.append(noList.get(i).getPnum());
				} else {
					data.append(noList.get(i).getPid()).append(",")
							.append(noList.get(i).getPnum());
				}
			}
		} else {
			for (int i = 0; i < yesList.size(); i++) {
				if (i > 0) {
					data.append("_").append(yesList.get(i).getPid()).append(",")
							.append("-").append(yesList.get(i).getPnum());
				} else {
					data.append(yesList.get(i).getPid()).append(",").append("-")
							.append(yesList.get(i).getPnum());
				}
			}
		}
		RequestParams params = new RequestParams();
		System.out.println("the data is " + data.toString());
		params.put("data", data.toString());
		HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// The DAO mirrors the request: re-added products leave the local table and removed
				// ones are stored, then every item and group is flipped to the opposite of the old
				// all-checked state before the reload.
				if (!checked) {
					dao.newDeleteProducts(noList);
				} else {
					dao.newAddProducts(yesList);
				}
				for (int i = 0; i < newShopCarItems.size(); i++) {
					for (int j = 0; j < newShopCarItems.get(i).getCartItem().size(); j++) {
						newShopCarItems.get(i).getCartItem().get(j)
								.setChecked(!checked);
					}
					newShopCarItems.get(i).setChecked(!checked);
				}
				getShopCarMed();
			}

			@Override
			public void onFailure(
					int statusCode,
					org.apache.http.Header[] headers,
					Throwable error,
					String content) {

			}
		});
	}

	/**
	 * Same as checkAllOperateData but limited to one seller group at index outLin. A checked group
	 * re-adds its unchecked items, and an unchecked group removes its checked items with negated
	 * amounts. On success that group's items take the new check state before the reload.
	 */
	public void checkOutOperateData(final List<NewShopCarDBBean> yesList,
			final List<NewShopCarDBBean> noList, final int outLin,
			final boolean checked) {
		String url = "https://mall.example/api/shoppingCart/operate";
		Header[] header = NetUtil.setHeader(mContext);
		StringBuffer data = new StringBuffer();
		if(checked){
			for (int i = 0; i < noList.size(); i++) {
				if (i > 0) {
					data.append("_").append(noList.get(i).getPid()).append(",")
							.append(noList.get(i).getPnum());
				} else {
					data.append(noList.get(i).getPid()).append(",")
							.append(noList.get(i).getPnum());
				}
			}
		}
		else{
			for (int i = 0; i < yesList.size(); i++) {
				if (i > 0) {
					data.append("_").append(yesList.get(i).getPid()).append(",")
							.append("-").append(yesList.get(i).getPnum());
				} else {
					data.append(yesList.get(i).getPid()).append(",").append("-")
							.append(yesList.get(i).getPnum());
				}
			}
		}
		RequestParams params = new RequestParams();
		params.put("data", data.toString());
		HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				if (checked) {
					dao.newDeleteProducts(noList);
				} else {
					dao.newAddProducts(yesList);
				}
				// outLin must still index the same seller group when the response arrives; the
				// list is replaced only by the reload started after this loop.
				for (int i = 0; i < newShopCarItems.get(outLin).getCartItem()
						.size(); i++) {
					newShopCarItems.get(outLin).getCartItem().get(i)
							.setChecked(checked);
				}
				getShopCarMed();
			}

			@Override
			public void onFailure(
					int statusCode,
					org.apache.http.Header[] headers,
					Throwable error,
					String content) {
				System.out.println("add shopcar------->error");
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}
		});
	}

	/**
	 * Sets both select-all images and flags from whether every item in every group is checked; an
	 * empty cart counts as all checked. The break leaves only the current group's loop, which is
	 * enough because b cannot become true again.
	 */
	public void checkMoneyCheckBox() {
		boolean b = true;
		for (int m = 0; m < newShopCarItems.size(); m++) {
			for (int n = 0; n < newShopCarItems.get(m).getCartItem().size(); n++) {
				if (!newShopCarItems.get(m).getCartItem().get(n).isChecked()) {
					b = false;
					break;
					
				}					
			}		
		}
		if (b) {
			checkallMoney.setBackgroundResource(R.drawable.check_true);
			checkAllMoneyType = true;
			checkall.setBackgroundResource(R.drawable.check_true);
			checkAllType = true;
		} else {
			checkallMoney.setBackgroundResource(R.drawable.check_false);
			checkAllMoneyType = false;
			checkall.setBackgroundResource(R.drawable.check_false);
			checkAllType = false;
		}
	}

	/**
	 * 底部合计栏全选按钮，全部勾选或取消勾选
	 */
	public void allCheckMed() {
		// Builds one DAO bean per item and splits them by check state. It passes the current
		// all-checked flag, which tells checkAllOperateData which direction to switch.
		List<NewShopCarDBBean> yesList = new ArrayList<>();
		List<NewShopCarDBBean> noList = new ArrayList<>();
		for (int j = 0; j < newShopCarItems.size(); j++) {
			for (int i = 0; i < newShopCarItems.get(j).getCartItem().size(); i++) {
				NewShopCarDBBean bean = new NewShopCarDBBean();
				bean.setFname(newShopCarItems.get(j).getSellerName());
				bean.setFpid(newShopCarItems.get(j).getSellerId());
				bean.setPid(newShopCarItems.get(j).getCartItem().get(i)
						.getProductid());
				bean.setPname(newShopCarItems.get(j).getCartItem().get(i)
						.getProductName());
				bean.setPprice(newShopCarItems.get(j).getCartItem().get(i)
						.getUnitPrice());
				// When getProductZZLimitCartItem is present, its amount is added to the item's
				// amount. For example, "3" and "2" give a pnum of "5". Both must be integer
				// strings.
				if (newShopCarItems.get(j).getCartItem().get(i)
						.getProductZZLimitCartItem() != null) {
					int x = Integer.parseInt(newShopCarItems.get(j)
							.getCartItem().get(i).getAmount());
					int y = Integer.parseInt(newShopCarItems.get(j)
							.getCartItem().get(i).getProductZZLimitCartItem()
							.getAmount());
					String temp = Integer.toString(x + y);
					bean.setPnum(temp);
				} else {
					bean.setPnum(newShopCarItems.get(j).getCartItem().get(i)
							.getAmount());
				}
				bean.setPpic(newShopCarItems.get(j).getCartItem().get(i)
						.getPicSpec());

				if (newShopCarItems.get(j).getCartItem().get(i).isChecked()) {
					yesList.add(bean);
				} else {
					noList.add(bean);
				}
			}
		}
		checkAllOperateData(yesList, noList, checkAllMoneyType);
	}

	/**
	 * 只适用于底部编辑--全部勾选按钮
	 */
	public void allDeleteCheckMed() {
		// Edit-mode only: flips every item and group to the opposite of checkAllType in memory
		// without any request, then refreshes the edit check image and the list.
		for (int m = 0; m < newShopCarItems.size(); m++) {
			for (int n = 0; n < newShopCarItems.get(m).getCartItem().size(); n++) {
				newShopCarItems.get(m).getCartItem().get(n)
						.setChecked(!checkAllType);
			}
			newShopCarItems.get(m).setChecked(!checkAllType);
		}
		checkDeleteMed();
		shopcarOutAdapter.notifyDataSetChanged();
	}

	/**
	 * Recomputes only the edit-bar select-all state; unlike checkMoneyCheckBox it leaves the
	 * buy-bar image and flag alone.
	 */
	public void checkDeleteMed() {
		boolean b = true;
		for (int m = 0; m < newShopCarItems.size(); m++) {
			for (int n = 0; n < newShopCarItems.get(m).getCartItem().size(); n++) {
				if (!newShopCarItems.get(m).getCartItem().get(n).isChecked()) {
					b = false;
					break;
				}
			}
		}
		if (b) {
			checkall.setBackgroundResource(R.drawable.check_true);
			checkAllType = true;
		} else {
			checkall.setBackgroundResource(R.drawable.check_false);
			checkAllType = false;
		}
	}

	/**
	 * Returns a DAO bean for each checked item, with the same combined amount rule as allCheckMed;
	 * deleteMed uses it to pick what to remove.
	 */
	public List<NewShopCarDBBean> getCheckGoods() {
		List<NewShopCarDBBean> list = new ArrayList<>();
		for (int m = 0; m < newShopCarItems.size(); m++) {
			for (int n = 0; n < newShopCarItems.get(m).getCartItem().size(); n++) {
				if (newShopCarItems.get(m).getCartItem().get(n).isChecked()) {
					NewShopCarDBBean bean = new NewShopCarDBBean();
					bean.setFname(newShopCarItems.get(m).getSellerName());
					bean.setFpid(newShopCarItems.get(m).getSellerId());
					bean.setPid(newShopCarItems.get(m).getCartItem().get(n)
							.getProductid());
					bean.setPname(newShopCarItems.get(m).getCartItem().get(n)
							.getProductName());
					bean.setPprice(newShopCarItems.get(m).getCartItem().get(n)
							.getUnitPrice());
					if (newShopCarItems.get(m).getCartItem().get(n)
							.getProductZZLimitCartItem() != null) {
						int x = Integer.parseInt(newShopCarItems.get(m)
								.getCartItem().get(n).getAmount());
						int y = Integer.parseInt(newShopCarItems.get(m)
								.getCartItem().get(n)
								.getProductZZLimitCartItem().getAmount());
						String temp = Integer.toString(x + y);
						bean.setPnum(temp);
					} else {
						bean.setPnum(newShopCarItems.get(m).getCartItem()
								.get(n).getAmount());
					}

					bean.setPpic(newShopCarItems.get(m).getCartItem().get(n)
							.getPicSpec());
					list.add(bean);
				}
			}
		}
		return list;
	}

	/**
	 * Removes every checked item by sending its negated amount. On success it also deletes those
	 * rows from the DAO, keeps edit mode on for the next screen and reloads. With nothing checked,
	 * no request is sent.
	 */
	public void deleteMed() {
		final List<NewShopCarDBBean> list = getCheckGoods();
		if (list.size() > 0) {
			String url = "https://mall.example/api/shoppingCart/operate";
			Header[] header = NetUtil.setHeader(mContext);
			StringBuffer data = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					data.append("_").append(list.get(i).getPid()).append(",")
							.append("-").append(list.get(i).getPnum());
				} else {
					data.append(list.get(i).getPid()).append(",").append("-")
							.append(list.get(i).getPnum());
				}
			}
			RequestParams params = new RequestParams();
			params.put("data", data.toString());
			HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					dao.newDeleteProducts(list);
					// Edit mode is set again because the reload rebuilds the adapter from isedit,
					// and the delete bar should stay visible.
					isedit = "1";
					rightBtn.setText("完成");
					delLine.setVisibility(View.VISIBLE);
					buyLine.setVisibility(View.GONE);
					if (null != shopcarOutAdapter) {
						shopcarOutAdapter.setEdit(isedit);
					}
					getShopCarMed();
				}

				@Override
				public void onFailure(
						int statusCode,
						org.apache.http.Header[] headers,
						Throwable error,
						String content) {

				}
			});
		}
	}

	@Override
	public void checkOutListener(int outLin, boolean checked) {
		// The scroll position is saved before any change so getShopCarMed can restore it after the
		// reload; a list with no children gives an offset of 0.
		index = shopCarListView.getFirstVisiblePosition();
		View v = shopCarListView.getChildAt(0);
		top = (v == null) ? 0 : v.getTop();
		// In normal mode a seller check becomes server requests for that group's items. In edit
		// mode it only sets all of the group's items locally.
		if (isedit.equals("0")) {
			List<NewShopCarDBBean> yesList = new ArrayList<>();
			List<NewShopCarDBBean> noList = new ArrayList<>();
			for (int i = 0; i < newShopCarItems.get(outLin).getCartItem().size(); i++) {
				NewShopCarDBBean bean = new NewShopCarDBBean();
				bean.setFname(newShopCarItems.get(outLin).getSellerName());
				bean.setFpid(newShopCarItems.get(outLin).getSellerId());
				bean.setPid(newShopCarItems.get(outLin).getCartItem().get(i)
						.getProductid());
				bean.setPname(newShopCarItems.get(outLin).getCartItem().get(i)
						.getProductName());
				bean.setPprice(newShopCarItems.get(outLin).getCartItem().get(i)
						.getUnitPrice());
				if (newShopCarItems.get(outLin).getCartItem().get(i)
						.getProductZZLimitCartItem() != null) {
					int x = Integer.parseInt(newShopCarItems.get(outLin)
							.getCartItem().get(i).getAmount());
					int y = Integer.parseInt(newShopCarItems.get(outLin)
							.getCartItem().get(i).getProductZZLimitCartItem()
							.getAmount());
					String temp = Integer.toString(x + y);
					bean.setPnum(temp);
				} else {
					bean.setPnum(newShopCarItems.get(outLin).getCartItem()
							.get(i).getAmount());
				}
				bean.setPpic(newShopCarItems.get(outLin).getCartItem().get(i)
						.getPicSpec());
				if (newShopCarItems.get(outLin).getCartItem().get(i)
						.isChecked()) {
					yesList.add(bean);
				} else {
					noList.add(bean);
				}
			}
			checkOutOperateData(yesList, noList, outLin, checked);
		} else {
			for (int i = 0; i < newShopCarItems.get(outLin).getCartItem()
					.size(); i++) {
				newShopCarItems.get(outLin).getCartItem().get(i)
						.setChecked(checked);
			}
			newShopCarItems.get(outLin).setChecked(checked);
			checkDeleteMed();
			shopcarOutAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void checkInListener(int outLin, int inLin, boolean checked,
			String num) {
		index = shopCarListView.getFirstVisiblePosition();
		View v = shopCarListView.getChildAt(0);
		top = (v == null) ? 0 : v.getTop();
		// In edit mode only the tapped item changes in memory, then every group's check is
		// recomputed from its items and the edit select-all image is updated.
		if (!isedit.equals("0")) {
            newShopCarItems.get(outLin).getCartItem().get(inLin).setChecked(checked);

            for (int m = 0; m < newShopCarItems.size(); m++) {
                boolean b = true;
                for (int n = 0; n < newShopCarItems.get(m).getCartItem().size(); n++) {

                    if (!newShopCarItems.get(m).getCartItem().get(n)
                            .isChecked()) {
                        b = false;
                    }
                }
                newShopCarItems.get(m).setChecked(b);
            }
            checkDeleteMed();

			shopcarOutAdapter.notifyDataSetChanged();
		} else {
            // The tapped item's check is set before the request so the in-memory list matches the
            // new state while it is sent.
            newShopCarItems.get(outLin).getCartItem().get(inLin).setChecked(checked);
			
            NewShopCarDBBean bean = new NewShopCarDBBean();
            bean.setFname(newShopCarItems.get(outLin).getSellerName());
            bean.setFpid(newShopCarItems.get(outLin).getSellerId());
            bean.setPid(newShopCarItems.get(outLin).getCartItem().get(inLin)
                    .getProductid());
            bean.setPname(newShopCarItems.get(outLin).getCartItem().get(inLin)
                    .getProductName());

            // The stored price comes from getProductZZLimitCartItem when present, and from the
            // item itself otherwise.
            if(newShopCarItems.get(outLin).getCartItem().get(inLin)
                    .getProductZZLimitCartItem()!=null){
                bean.setPprice(newShopCarItems.get(outLin).getCartItem().get(inLin)
                        .getProductZZLimitCartItem().getUnitPrice());
            }
            else {
                bean.setPprice(newShopCarItems.get(outLin).getCartItem().get(inLin)
                        .getUnitPrice());
            }

            if (newShopCarItems.get(outLin).getCartItem().get(inLin)
                    .getProductZZLimitCartItem() != null) {
                int x = Integer.parseInt(newShopCarItems.get(outLin)
                        .getCartItem().get(inLin).getAmount());
                int y = Integer.parseInt(newShopCarItems.get(outLin)
                        .getCartItem().get(inLin).getProductZZLimitCartItem()
                        .getAmount());
                String temp = Integer.toString(x + y);
                bean.setPnum(temp);
            } else {
                bean.setPnum(newShopCarItems.get(outLin).getCartItem()
                        .get(inLin).getAmount());
            }
            bean.setPpic(newShopCarItems.get(outLin).getCartItem().get(inLin)
                    .getPicSpec());
            checkInOperateData(bean, checked);
		}
	}

	@Override
	public void changeNumListener(int outLin, int inLin, String num) {
		// Saves the scroll position, then sends the new amount for the product at outLin and
		// inLin.
		index = shopCarListView.getFirstVisiblePosition();
		View v = shopCarListView.getChildAt(0);
		top = (v == null) ? 0 : v.getTop();
		numberOperateData(newShopCarItems.get(outLin).getCartItem().get(inLin)
				.getProductid(), num);
	}

	/**
	 * Groups DAO rows by fpid into new seller groups with all items unchecked. For each remaining
	 * row, later rows with the same fpid are moved into its group and removed from dblist, so the
	 * passed list is changed. Example: [A:p1, B:p2, A:p3] gives A with items [p3, p1] and B with
	 * [p2]; the row at i is added after its matches.
	 */
	public List<NewShopCarItemsBean> getDBListDataMed(
			List<NewShopCarDBBean> dblist) {
		List<NewShopCarItemsBean> itemsList = new ArrayList<>();
		for (int i = 0; i < dblist.size(); i++) {
			NewShopCarItemsBean itemsBean = new NewShopCarItemsBean();
			List<NewShopCarItemBean> itemList = new ArrayList<>();
			for (int j = i + 1; j < dblist.size(); j++) {
				if (dblist.get(i).getFpid().equals(dblist.get(j).getFpid())) {
					NewShopCarItemBean bean = new NewShopCarItemBean();
					bean.setProductid(dblist.get(j).getPid());
					bean.setAmount(dblist.get(j).getPnum());
					bean.setProductName(dblist.get(j).getPname());
					bean.setUnitPrice(dblist.get(j).getPprice());
					bean.setPicSpec(dblist.get(j).getPpic());
					bean.setChecked(false);
					itemList.add(bean);
					dblist.remove(j);
					// Stepping j back after a removal keeps the row that slid into position j from
					// being skipped.
					j--;
				}
			}
			itemsBean.setSellerId(dblist.get(i).getFpid());
			itemsBean.setSellerName(dblist.get(i).getFname());
			NewShopCarItemBean bean = new NewShopCarItemBean();
			bean.setProductid(dblist.get(i).getPid());
			bean.setAmount(dblist.get(i).getPnum());
			bean.setProductName(dblist.get(i).getPname());
			bean.setUnitPrice(dblist.get(i).getPprice());
			bean.setPicSpec(dblist.get(i).getPpic());
			bean.setChecked(false);
			itemList.add(bean);
			itemsBean.setCartItem(itemList);
			itemsList.add(itemsBean);
		}
		return itemsList;
	}

	@Override
	public void updateUi() {
		getShopCarMed();
		shopcarOutAdapter.notifyDataSetChanged();
	}

	@Override
	public void clearAndPay(List<ValidCar> list) {
		String url = "https://mall.example/api/shoppingCart/clearAndPay";
		Header[] headers = NetUtil.setHeader(mContext);
		RequestParams params = new RequestParams();
		HttpUtil.post(mContext, url, params, headers, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, String s) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
			}
		});
	}
}
