/*
 * Shows coupon batches fetched from the server, split into category tabs with a sliding cursor
 * under the selected label. Each onResume shows the progress overlay and calls requestData, whose
 * reply reaches setData through the callback in Message. setData rebuilds one list per category
 * and then selects the first tab via onClick(linAll). setTabSelection copies the chosen category
 * into list, the list handed to the adapter, then moves the cursor and scrolls the label strip so
 * that tab stays in view. pb, the progress overlay, is shown while loading or switching and is
 * hidden after each click.
 */
package com.brarorex.pf.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.GetCouponsAdapter;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.OfflineCardBothParse;
import com.brarorex.pf.vo.OfflineCardBatchVO;
import com.brarorex.pf.vo.OfflineCardBatchVOs;

import java.util.ArrayList;

public class GetCouponActivity extends BaseActivity implements View.OnClickListener {
	private GetCouponsAdapter getCouponsAdapter;
	private RelativeLayout pb;
	private TextView tvNull, tvAll, tvHome, tvMarket, tvStore, tvDaYang,
			tvCatering;
	private ImageView imgvCursor, imgBack;
	private HorizontalScrollView scroll;
	private LinearLayout linAll, linMycard, linHome, linMarket, linStore,
			linDaYang, linCatering;
	private ListView lv;
	/**
	 * Width of one tab label in pixels, read from label_width_getcoupons. It sizes the cursor and
	 * is the margin used when scrolling the label strip.
	 */
	private int offset;
	/**
	 * List given to the adapter in init. It is only ever cleared and refilled in place, never
	 * reassigned, so the adapter keeps holding the same object.
	 */
	private ArrayList<OfflineCardBatchVO> list = new ArrayList<OfflineCardBatchVO>();
	private ArrayList<OfflineCardBatchVO> allList = new ArrayList<OfflineCardBatchVO>();
	/**
	 * Cards with category code "00". setData also appends them to every other category list.
	 */
	private ArrayList<OfflineCardBatchVO> generalList = new ArrayList<OfflineCardBatchVO>();
	private ArrayList<OfflineCardBatchVO> marketList = new ArrayList<OfflineCardBatchVO>();
	private ArrayList<OfflineCardBatchVO> storeList = new ArrayList<OfflineCardBatchVO>();
	private ArrayList<OfflineCardBatchVO> dayangList = new ArrayList<OfflineCardBatchVO>();
	private ArrayList<OfflineCardBatchVO> cateringList = new ArrayList<OfflineCardBatchVO>();
	private ArrayList<OfflineCardBatchVO> jiadianList = new ArrayList<OfflineCardBatchVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getcoupons);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data is fetched again on every resume, not only on creation, so returning to this screen
		// refreshes the coupons.
		if (pb.getVisibility() == View.GONE) {
			pb.setVisibility(View.VISIBLE);
		}
		requestData();
	}

	private void requestData() {
		RequestVo requestVo = new RequestVo();
		requestVo.requestUrl = "http://pf.shop.example/api/offlinecard/getOfflineCards";
		requestVo.parserJson = new OfflineCardBothParse();
		Message(0, false, requestVo, 0);
	}

	public void Message(int type, boolean isVisibility, RequestVo vo, int index) {
		getDataFromServer(type, isVisibility, vo, new DataCallback<Object>() {

			@Override
			public void processData(Object paramObject, boolean paramBoolean) {
				// Null and empty-string replies are ignored. The previous lists and tab stay as
				// they were, and the overlay stays as onResume left it.
				if (paramObject != null && !paramObject.equals("")) {
					setData(paramObject);
				}
			}
		});
	}

	private void setData(Object paramObject) {
		// Every list is cleared first, so a repeated load after another onResume does not
		// duplicate entries.
		list.clear();
		generalList.clear();
		marketList.clear();
		storeList.clear();
		dayangList.clear();
		cateringList.clear();
		jiadianList.clear();
		allList.clear();
		if (paramObject != null) {
			OfflineCardBatchVOs batchVOs = (OfflineCardBatchVOs) paramObject;
			if (batchVOs.getResult() != null) {
				allList.addAll(batchVOs.getResult());
				// Each card goes into the list for its category code, "00" to "05". A card with
				// any other code appears only in allList.
				for (int i = 0; i < allList.size(); i++) {
					if (allList.get(i).getCardCat().equals("00")) {
						generalList.add(allList.get(i));
					}
					if (allList.get(i).getCardCat().equals("01")) {
						marketList.add(allList.get(i));
					}
					if (allList.get(i).getCardCat().equals("02")) {
						storeList.add(allList.get(i));
					}
					if (allList.get(i).getCardCat().equals("03")) {
						dayangList.add(allList.get(i));
					}
					if (allList.get(i).getCardCat().equals("04")) {
						cateringList.add(allList.get(i));
					}
					if (allList.get(i).getCardCat().equals("05")) {
						jiadianList.add(allList.get(i));
					}
				}
				// General cards are appended after each category's own cards. Example: codes 00,
				// 01, 01 give marketList the two 01 cards followed by the 00 card, and each of the
				// other four category lists gets one card.
				dayangList.addAll(generalList);
				storeList.addAll(generalList);
				marketList.addAll(generalList);
				cateringList.addAll(generalList);
				jiadianList.addAll(generalList);
			}
		}

		pb.setVisibility(View.GONE);
		// Selecting the first tab refills list from allList and refreshes the adapter. onClick
		// then leaves the overlay hidden.
		onClick(linAll);
	}

	private void init() {

		scroll = (HorizontalScrollView) findViewById(R.id.lebel_hscl_getcoupons);
		imgvCursor = (ImageView) findViewById(R.id.cursor_imgv_getcoupons);
		linAll = (LinearLayout) findViewById(R.id.all_lin_getcoupons);
		tvAll = (TextView) findViewById(R.id.all_tv_getcoupons);
		linDaYang = (LinearLayout) findViewById(R.id.dayangstore_lin_getcoupons);
		tvDaYang = (TextView) findViewById(R.id.dayangstore_tv_getcoupons);
		linStore = (LinearLayout) findViewById(R.id.jialeyuanstore_lin_getcoupons);
		tvStore = (TextView) findViewById(R.id.jialeyuanstore_tv_getcoupons);
		linMarket = (LinearLayout) findViewById(R.id.market_lin_getcoupons);
		tvMarket = (TextView) findViewById(R.id.market_tv_getcoupons);
		linCatering = (LinearLayout) findViewById(R.id.catering_lin_getcoupons);
		tvCatering = (TextView) findViewById(R.id.catering_tv_getcoupons);
		linHome = (LinearLayout) findViewById(R.id.homeappliance_lin_getcoupons);
		tvHome = (TextView) findViewById(R.id.homeappliance_tv_getcoupons);

		linAll.setOnClickListener(this);
		linCatering.setOnClickListener(this);
		linDaYang.setOnClickListener(this);
		linHome.setOnClickListener(this);
		linMarket.setOnClickListener(this);
		linStore.setOnClickListener(this);
		offset = (int) getResources().getDimension(R.dimen.label_width_getcoupons);
		BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor_bg).getWidth();// 获取图片宽度
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);// 将图片移动至初始位置
		imgvCursor.setImageMatrix(matrix);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgvCursor
				.getLayoutParams();
		// The cursor is made exactly one label wide, so it lines up with a tab when it is
		// translated to that tab's left edge.
		lp.width = offset;
		imgvCursor.setLayoutParams(lp);
		pb = (RelativeLayout) findViewById(R.id.progressbar_getcoupons);
		imgBack = (ImageView) findViewById(R.id.back_img_getcoupon);
		imgBack.setOnClickListener(this);
		linMycard = (LinearLayout) findViewById(R.id.mycard_lin_getcoupons);
		linMycard.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_getcoupons);
		tvNull = (TextView) findViewById(R.id.null_tv_getcoupons);

		View vHeader = LayoutInflater.from(this).inflate(R.layout.coupon_header,
				null);
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		lv.addHeaderView(vHeader);
		getCouponsAdapter = new GetCouponsAdapter(this, list, lv);
		lv.setAdapter(getCouponsAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_getcoupon:// 返回按钮
			finish();
			break;

		case R.id.mycard_lin_getcoupons:
			String url = "http://www.shop.example/zt/bz/bz.html";

			Intent i = new Intent();

			i.setClass(getApplicationContext(), WebsiteActivity.class);
			i.putExtra("url", url);

			startActivity(i);
			break;
		case R.id.all_lin_getcoupons:// 点击全部
			setTabSelection(0);
			break;
		case R.id.dayangstore_lin_getcoupons:
			setTabSelection(1);
			break;
		case R.id.jialeyuanstore_lin_getcoupons:
			setTabSelection(2);
			break;
		case R.id.market_lin_getcoupons:// 点击商厦超市
			setTabSelection(3);
			break;
		case R.id.catering_lin_getcoupons:// 点击饮食餐饮
			setTabSelection(4);
			break;
		case R.id.homeappliance_lin_getcoupons:// 点击家用电器
			setTabSelection(5);
			break;
		default:
			break;
		}
		// setTabSelection shows the overlay, so it is hidden here after every click, including the
		// one setData triggers.
		if (pb.getVisibility() == View.VISIBLE) {
			pb.setVisibility(View.GONE);
		}
	}

	/**
	 * Left edges of the previous and the current tab. The cursor animation runs from one to the
	 * other, and fromX picks up the last toX.
	 */
	int fromX = 0, toX = 0;

	/**
	 * item indexes the tabs: 0 is all, and 1 to 5 are the category lists in the order of the cases
	 * below. Any other value leaves list empty and shows tvNull.
	 */
	private void setTabSelection(int item) {
		list.clear();
		pb.setVisibility(View.VISIBLE);
		clearSelection();
		fromX = toX;
		int[] locations = new int[2];
		switch (item) {
		case 0:
			tvAll.setTextColor(this.getResources().getColor(R.color.jinghuang));
			list.addAll(allList);
			toX = linAll.getLeft();
			linAll.getLocationOnScreen(locations);
			break;

		case 1:
			tvDaYang.setTextColor(this.getResources().getColor(
					R.color.jinghuang));
			list.addAll(dayangList);
			toX = linDaYang.getLeft();
			linDaYang.getLocationOnScreen(locations);
			break;
		case 2:
			tvStore.setTextColor(this.getResources().getColor(R.color.jinghuang));
			list.addAll(storeList);
			toX = linStore.getLeft();
			linStore.getLocationOnScreen(locations);
			break;
		case 3:
			tvMarket.setTextColor(this.getResources()
					.getColor(R.color.jinghuang));
			list.addAll(marketList);
			toX = linMarket.getLeft();
			linMarket.getLocationOnScreen(locations);
			break;
		case 4:
			tvCatering.setTextColor(this.getResources().getColor(
					R.color.jinghuang));
			list.addAll(cateringList);
			toX = linCatering.getLeft();
			linCatering.getLocationOnScreen(locations);
			break;
		case 5:
			tvHome.setTextColor(this.getResources().getColor(R.color.jinghuang));
			list.addAll(jiadianList);
			toX = linHome.getLeft();
			linHome.getLocationOnScreen(locations);
			break;
		}

		// fromX and toX are tab left edges within the label row, so sliding between them moves the
		// cursor from the old tab to the new one.
		Animation animation = new TranslateAnimation(fromX, toX, 0, 0);// 显然这里的两个参数必须是两个图片偏移量
		animation.setFillAfter(true);// True:图片移动后停留在重点位置
		animation.setDuration(300);
		imgvCursor.startAnimation(animation);

		// locations holds the selected tab's on-screen x and y, taken before any scroll.
		int x = locations[0];
		int y = locations[1];
		// z is the rightmost screen x at which a tab still counts as in view, leaving two label
		// widths of margin. Example: a width of 720 and an offset of 120 give z 480. A tab at x
		// 560 then scrolls the strip right by 80, and a tab at x -50 scrolls it left by 170.
		int z = getWindowManager().getDefaultDisplay().getWidth() - offset * 2;
		if (x < 0)
			scroll.scrollBy(x - offset, y);
		if (x > z)
			scroll.scrollBy(x - z, y);
		// tvNull is shown only when the chosen tab has no coupons.
		if (list.size() > 0) {
			tvNull.setVisibility(View.GONE);
		} else {
			tvNull.setVisibility(View.VISIBLE);
		}
		getCouponsAdapter.notifyDataSetChanged();
	}

	/**
	 * Resets all six tab labels to white, so afterwards only the tab picked in setTabSelection is
	 * highlighted.
	 */
	private void clearSelection() {
		tvAll.setTextColor(Color.WHITE);
		tvHome.setTextColor(Color.WHITE);
		tvMarket.setTextColor(Color.WHITE);
		tvStore.setTextColor(Color.WHITE);
		tvDaYang.setTextColor(Color.WHITE);
		tvCatering.setTextColor(Color.WHITE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pb.getVisibility() == View.VISIBLE) {
			pb.setVisibility(View.GONE);
		}
	}

}
