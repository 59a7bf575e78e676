/*
 * Loads a shop's product list page by page over HTTP and shows it in a pull-to-refresh list
 * through one of two adapters. onCreate reads the filters from the intent, builds the views, then
 * asks for page 1; after that, pulls and the layout button drive everything. The shared products
 * list, page and hasMore carry the paging state between requests, and every successful response
 * ends in showProducts, which feeds whichever adapter is showing.
 */
package com.brarorex.pf.mall.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.dao.HistorySearchWordDao;
import com.brarorex.pf.mall.adapter.MallGoodsListAdapter;
import com.brarorex.pf.mall.adapter.MallGoodsLsListAdapter;
import com.brarorex.pf.mall.bean.MallCategorys;
import com.brarorex.pf.mall.bean.SimplePorduct;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * A shop's goods: the extras "shopId", "categoryId" and "keyword" (either may be empty) pick the
 * goods of /api/shop/list, ten a page. Pull down reloads, pull up loads the next page; the button
 * at the top right switches between two goods a row and one a row. A tap on a goods opens its
 * detail (in the adapters). A keyword that finds goods is kept in the search history.
 */
public class MallGoodsActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private PullToRefreshListView mListView;
	private ImageView listFlagBut;
	private TextView nothingTip;
	private MallGoodsLsListAdapter lsListAdapter;
	private MallGoodsListAdapter listAdapter;
	/**
	 * The one list both adapters show; listAdapter holds it directly, and lsListAdapter is handed
	 * it again in showProducts.
	 */
	private List<SimplePorduct> products = new ArrayList<SimplePorduct>();
	/** true: two goods a row (lsListAdapter), false: one a row (listAdapter) */
	private boolean twoInRow = true;

	private String shopId;
	private String categoryId;
	private String keyword;
	/**
	 * type, order, brand and filterCondition are sent with every request and never changed here.
	 */
	private String type = "";
	private String order = "";
	/**
	 * The page to ask for next; it only moves on after a non-empty answer.
	 */
	private int page = 1;// 当前页
	/**
	 * Also the fullness test for hasMore.
	 */
	private int per_page = 10;// 每页展示几条
	private String brand = "";
	private String filterCondition = "0";
	/** the last page came back full, so there may be another */
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_goods_list);
		mContext = this;
		((BrarorexApplication) BrarorexApplication.getInstance()).addActivity1(this);
		shopId = getIntent().getStringExtra("shopId");
		categoryId = getIntent().getStringExtra("categoryId");
		keyword = getIntent().getStringExtra("keyword");
		// The views must exist before getData, whose response handler uses mListView and
		// nothingTip.
		initView();
		getData();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(TextUtils.isEmpty(keyword) ? "商品列表" : keyword);
		listFlagBut = (ImageView) findViewById(R.id.listFlagBut);
		listFlagBut.setOnClickListener(this);
		listFlagBut.setBackgroundResource(R.drawable.list_type2);
		nothingTip = (TextView) findViewById(R.id.nothingTip);
		nothingTip.setVisibility(View.GONE);

		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH turns on pull down and pull up, which reach the two callbacks below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		lsListAdapter = new MallGoodsLsListAdapter(mContext);
		listAdapter = new MallGoodsListAdapter(products, mContext);
		mListView.setAdapter(lsListAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only the page is reset here; hasMore is set again when page 1 arrives.
				page = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (hasMore) {
					getData();
				} else {
					// posted, so the spinner that has just started is there to be stopped
					mListView.post(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(mContext, "已是全部");
							mListView.onRefreshComplete();
						}
					});
				}
			}
		});
	}

	/** Asks for page "page"; page 1 replaces the list, later pages are appended. */
	private void getData() {
		Header[] header = NetUtil.setHeader(this);
		RequestParams params = new RequestParams();
		params.put("sellerId", shopId);
		params.put("categoryId", categoryId);
		params.put("keyword", keyword);
		params.put("type", type);
		params.put("order", order);
		params.put("page", Integer.toString(page));
		params.put("per_page", Integer.toString(per_page));
		params.put("brand", brand);
		params.put("filterCondition", filterCondition);
		HttpUtil.post(this, "http://api.mall.example/api/shop/list", params, header,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						// Stops the spinner first, on success and on failure alike.
						mListView.onRefreshComplete();
						List<SimplePorduct> list = null;
						try {
							MallCategorys result = JSON.parseObject(response, MallCategorys.class);
							if (result != null) {
								list = result.getSimpleProductList();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A parse error or a missing list is treated as an empty page, so on page
						// 1 the old goods are cleared and the empty tip shows.
						if (list == null) {
							list = new ArrayList<SimplePorduct>();
						}
						if (page == 1) {
							products.clear();
							// a search that finds goods goes to the search history, as in GoodsListsActivity
							if (!TextUtils.isEmpty(keyword) && !list.isEmpty()) {
								new HistorySearchWordDao(mContext).add(keyword);
							}
						}
						products.addAll(list);
						// Example: page 1 returns 10, so hasMore stays true and page becomes 2;
						// page 2 returns 4, so hasMore turns false and the next pull up only shows
						// the toast. An empty answer leaves page unchanged.
						hasMore = list.size() >= per_page;
						if (list.size() > 0) {
							page++;
						}
						showProducts();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable error,
							String content) {
						// page and the shown goods are left as they were, so the next pull retries
						// the same page.
						mListView.onRefreshComplete();
						ToastUtils.show(mContext, getString(R.string.network_exception));
					}
				});
	}

	private void showProducts() {
		// The empty tip follows the whole list, not just the last page.
		nothingTip.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
		if (twoInRow) {
			// The two-a-row adapter is given the list on every update, while the one-a-row adapter
			// already holds it and only needs notifying.
			lsListAdapter.setData(products);
			lsListAdapter.notifyDataSetChanged();
		} else {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.listFlagBut:
			// Swapping the adapter and then calling showProducts makes the new layout show the
			// goods already loaded without asking the server again.
			twoInRow = !twoInRow;
			if (twoInRow) {
				listFlagBut.setBackgroundResource(R.drawable.list_type2);
				mListView.setAdapter(lsListAdapter);
			} else {
				listFlagBut.setBackgroundResource(R.drawable.list_type1);
				mListView.setAdapter(listAdapter);
			}
			showProducts();
			break;
		default:
			break;
		}
	}
}
