/*
 * A two-pane category browser. onCreateView shows a progress dialog, and init() wires the views
 * and calls getFirstType, which fetches top-level categories asynchronously. The parsed list fills
 * the left list, and the first entry's subcategories fill the right list. Tapping a left row only
 * swaps the right list from the cached leftList, with no network call. The "sure" button runs
 * requestServer on a plain thread, which reports back through mHandler with what set to the action
 * and arg1 set to a status (0 ok, 1 I/O error, 2 timeout, 3 no network). mHandler always dismisses
 * the dialog first, then toggles view2 and the shared BaseActivity.view.
 */
package com.brarorex.pf.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.ClassifyWlfAdapter;
import com.brarorex.pf.adapter.ClassifyWlfTwoAdapter;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.CategoryParser;
import com.brarorex.pf.ui.BaseActivity;
import com.brarorex.pf.ui.GoodsDetailActivity;
import com.brarorex.pf.ui.GoodsListsActivity;
import com.brarorex.pf.ui.SearchActivity;
import com.brarorex.pf.ui.SpecialActivity;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.vo.Categories;
import com.brarorex.pf.vo.CategoriesAdvert;
import com.brarorex.pf.vo.ListSubCategory;
import com.brarorex.pf.vo.SubCategory;
import com.brarorex.pf.widget.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

@SuppressLint("NewApi")
public class CategoryWlfFragment extends Fragment implements View.OnClickListener {

	private View baseView;
	// 上下文
	private Context mContext;
	private BrarorexApplication mApplication;
	private LinearLayout search;
	private ListView listview1, listview2;
	private View view2;
	private ClassifyWlfAdapter adapter;
	private ClassifyWlfTwoAdapter adapter1;
	private RelativeLayout relKeFu;

	/** 超时时间 */
	private static final int REQUEST_TIME = 1000 * 15;
	private static final int REQUEST_SEDOND = 15;
	private Button sure;
	private CategoriesAdvert categoriesAdvert;
	private ImageView img;
	/**
	 * Starts empty, so tapping the advert image matches no branch until an advert has been loaded.
	 */
	private String type = "";
	/**
	 * The list object held by adapter1; it is cleared and refilled in place rather than replaced.
	 */
	private List<SubCategory> twolist = new ArrayList<SubCategory>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mApplication = BrarorexApplication.mApplication;

		baseView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_wlf_classify, null);
		startProgressDialog();
		init();
		return baseView;
	}

	private void init() {
		search = (LinearLayout) baseView.findViewById(R.id.search);
		relKeFu = (RelativeLayout) baseView.findViewById(R.id.rly_kefu);
		relKeFu.setOnClickListener(this);
		view2 = (LinearLayout) baseView.findViewById(R.id.view2);
		view2.setVisibility(View.GONE);
		search.setOnClickListener(this);
		img = (ImageView) baseView.findViewById(R.id.img);
		img.setOnClickListener(this);
		
		sure = (Button) baseView.findViewById(R.id.sure);
		sure.setOnClickListener(this);

		listview1 = (ListView) baseView.findViewById(R.id.listview1);
		listview2 = (ListView) baseView.findViewById(R.id.listview2);

		adapter = new ClassifyWlfAdapter(mContext);
		listview1.setAdapter(adapter);
		adapter1 = new ClassifyWlfTwoAdapter(mContext);
		listview2.setAdapter(adapter1);
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				adapter.setIndex(position);
				getSecondType(position);
			}
		});
		
		getFirstType ();

	}
	/**
	 * Cache of top-level categories; getSecondType indexes it by the tapped row position, which
	 * matches because adapter.setData receives this same list.
	 */
	private List<SubCategory> leftList = new ArrayList<SubCategory>();

	
	/**
	 * Holds the last successfully parsed response from getFirstType.
	 */
	ListSubCategory subCategorys;
	/**
	 * 获取1级分类
	 */
	private void getFirstType() {
		String url = "http://shop.example/api/type_new";
		
		Header[] header = NetUtil.setHeader(getActivity());
		
		RequestParams params = new RequestParams();
		params.put("parent_cate", "234846");

		HttpUtil.get(getActivity(),url, params,header, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// A failed request is reported as what=4 and arg1=2, so mHandler handles
						// it like a timeout: it dismisses the dialog and shows BaseActivity.view.
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = 2;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onSuccess(String content) {
						Log.e("EJFL", content.toString());
						// 数据
						try {
							// A parse exception ends the callback here, before the lists or the
							// advert are touched.
							subCategorys = JSON.parseObject(content, ListSubCategory.class);
						} catch (Exception e) {
							return ;
						}
						if (subCategorys != null) {
							leftList.clear();
							leftList.addAll(subCategorys.getCategories_pictext());
							twolist.clear();
							// 左边列表内容
							adapter.setData(leftList);
							adapter.notifyDataSetChanged();
							// 右边列表内容
							if (subCategorys.getCategories_pictext() != null && subCategorys.getCategories_pictext().size() > 0)
							{
								// The right pane starts with the first category's children and
								// that category's id, so it is never empty when at least one
								// category exists.
								twolist.addAll(((SubCategory) subCategorys.getCategories_pictext().get(0)).getSub_categories());
								adapter1.setData(twolist, ((SubCategory) subCategorys.getCategories_pictext().get(0)).getId());
							}
							// The advert is optional; without one, type stays "" and the image
							// keeps its layout visibility.
							categoriesAdvert = subCategorys.getCategoriesAdvert();
							if (categoriesAdvert != null) {
								type = categoriesAdvert.getType();
								mApplication.imageLoader.displayImage(categoriesAdvert.getPic(), img);
								img.setVisibility(View.VISIBLE);
							}
						}
						// The dialog is dismissed only on the success path that reaches here.
						stopProgressDialog();
					}
				});
	}
	/**
	 * 获得2级分类
	 * @param pos
	 */
	private void getSecondType(int pos) {
		// pos comes straight from listview1, so it is valid only while leftList and the adapter
		// hold the same items.
		twolist.clear();
		twolist.addAll(leftList.get(pos).getSub_categories());
		adapter1.setData(twolist, leftList.get(pos).getId());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			startProgressDialog();
			// Action 4 is handled by case 4 in mHandler; view2 is hidden now and shown again only
			// if the reply object is null.
			requestServer(4);
			view2.setVisibility(View.GONE);
			break;
		case R.id.search:
			Intent intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.img:
			// The advert type picks the target: "special" opens a special page by id, "category" a
			// goods list, "productid" a goods detail. Any other value does nothing.
			if (type.equals("special")) {
				intent = new Intent(mContext, SpecialActivity.class);
				intent.putExtra("sid",categoriesAdvert.getId());
				intent.putExtra("title",categoriesAdvert.getTitle());
				mContext.startActivity(intent);
			} else if (type.equals("category")) {
				intent = new Intent(mContext,GoodsListsActivity.class);
				// The value is trimmed before use; a null value would throw here.
				intent.putExtra("pid", categoriesAdvert.getValue().trim());
				intent.putExtra("title", categoriesAdvert.getTitle());
				intent.putExtra("flag", "index");
				mContext.startActivity(intent);
			} else if (type.equals("productid")) {
				intent = new Intent(mContext,GoodsDetailActivity.class);
				intent.putExtra("pid", categoriesAdvert.getValue().trim());
				mContext.startActivity(intent);
			}
			break;
			case R.id.rly_kefu://客服
				Uri uri = Uri.parse("tel:4000000000");
				//点击卡号开始拨号
				intent= new Intent(Intent.ACTION_DIAL, uri);
				// Opens the dialer with the number filled in; the user must still confirm the
				// call.
				startActivity(intent);
		default:
			break;
		}
	}

	/**
	 * Every path sends exactly one message whose what equals action, so the handler always runs
	 * and dismisses the dialog.
	 */
	private void requestServer(final int action) {
		if (NetUtil.hasNetwork(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					try {
						msg.what = action;
						StringBuffer sb = new StringBuffer();
						String url = "http://shop.example";

						sb.append(url).append("/api/type_new");

						RequestVo requestVo = new RequestVo(sb.toString(), null,
								new CategoryParser(false));
						Header[] header = NetUtil.setHeader(mContext);
						// The CategoryParser result becomes msg.obj; in case 4 a null result shows
						// view2 as an empty or error state.
						msg.obj = NetUtil.get(requestVo,header);
							msg.arg1 = 0;
							mHandler.sendMessage(msg);
					} catch (IOException e) {
						// ConnectTimeoutException is an IOException subtype, so it is tested first
						// and reported as 2; other I/O errors become 1.
						if (e instanceof ConnectTimeoutException) {
							msg.arg1 = 2;
							mHandler.sendMessage(msg);
						} else {
							msg.arg1 = 1;
							mHandler.sendMessage(msg);
						}
					}
				}
			}).start();
		} else {
			// With no network, the message is sent at once from the calling thread with status 3.
			Message msg = new Message();
			msg.what = action;
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		@SuppressLint({ "HandlerLeak", "InlinedApi" })
		public void handleMessage(Message msg) {
			// Runs for every message, so each request, successful or not, clears the dialog.
			stopProgressDialog();
			switch (msg.what) {
			case 4:
				if (msg.arg1 == 0) {
					if (msg.obj != null) {
						view2.setVisibility(View.GONE);
					}else {
						view2.setVisibility(View.VISIBLE);
					}
					// BaseActivity.view is a static view shared with other screens and may be
					// null, so every use is checked.
					if (BaseActivity.view != null) {
						BaseActivity.view.setVisibility(View.GONE);
					}
					break;
				}else if (msg.arg1 == 3) {
					if (BaseActivity.view != null) {
						BaseActivity.view.setVisibility(View.VISIBLE);
					}
						break;
				}else if (msg.arg1 == 2) {
					if (BaseActivity.view != null) {
						BaseActivity.view.setVisibility(View.VISIBLE);
					}
					break;
				}else{
					break;
				}
				
			// Expects msg.obj to be a Categories instance when arg1 is 0; the list refreshes only
			// if it has at least one entry.
			case 5:
				if (msg.arg1 == 0) {
					if (msg.obj != null) {
						Categories cates = (Categories) msg.obj;
						if ((cates.getCategories_pictext().size()) > 0)
							adapter.notifyDataSetChanged();
						
						
					}

					break;
				}else if (msg.arg1 == 3) {
					if (BaseActivity.view != null) {
						BaseActivity.view.setVisibility(View.VISIBLE);
					}
						break;
				}else if (msg.arg1 == 2 || msg.arg1 == 1) {
					if (BaseActivity.view != null) {
						BaseActivity.view.setVisibility(View.VISIBLE);
					}
					break;
				}else{
					break;
				}
			default:
				break;

			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// StatService is paired with the onPause call below so page time is counted for each
		// visible span.
		StatService.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());
	}
	
	protected CustomProgressDialog progressDialog;

	/**
	 * 开启等待框
	 */
	protected void startProgressDialog() {
		// Created lazily; stopProgressDialog drops the reference, so each new start builds a fresh
		// dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						// Cancelling only dismisses the dialog; pending requests still run and
						// still post to mHandler.
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
		}

		progressDialog.show();
	}
	
	/**
	 * 停止等待框
	 */
	protected void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference makes repeated stop calls do nothing.
			progressDialog = null;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
