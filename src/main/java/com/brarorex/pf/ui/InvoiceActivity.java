/*
 * Lists the user's saved invoices so one can be picked for an order, and lets invoices be added or
 * deleted. onResume fetches the list from the server into the shared list behind InvoiceAdapter,
 * so the list reloads every time the activity comes to the front, including after
 * AddInvoiceActivity closes. A tap returns the chosen invoice's title and id with result code 12.
 * A long press asks for confirmation, posts a delete request and reloads. The back button instead
 * returns the invoice id received in the launching intent, with a result code telling whether that
 * id is still in the loaded list.
 */
package com.brarorex.pf.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.InvoiceAdapter;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.parse.InvoiceListParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Invoice;
import com.brarorex.pf.vo.InvoiceList;
import com.brarorex.pf.vo.Responses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发票管理
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private LinearLayout search;
	private TextView title;
	private ImageView back;
	private ListView listview;
	/**
	 * This is the same list instance the adapter holds; onResume clears and refills it in place,
	 * so it must not be reassigned.
	 */
	private List<Invoice> list = new ArrayList<Invoice>();
	private InvoiceAdapter adapter;
	private String content;
	/**
	 * Invoice id passed in by the caller under "invoiceId"; it may be null when none was chosen
	 * yet.
	 */
	private String invoID;
	private String invoice_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice);
		mContext = this;
		invoID = getIntent().getStringExtra("invoiceId");
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.chose_invoice);
		search = (LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listView1);
		adapter = new InvoiceAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getItemAtPosition reads through the adapter, so the item comes from the current
				// contents of list.
				Invoice invoice = (Invoice) arg0.getItemAtPosition(arg2);
				if (invoice != null) {
					Intent intent = new Intent(mContext,
							ConfirmOrderActivity.class); // 跳转到确认订单页面
					content = invoice.getItitle();
					invoice_id = invoice.getId();
					intent.putExtra("content", invoice.getItitle());
					intent.putExtra("invoiceId", invoice.getId());
					// Code 12 marks a real selection; the back button uses 1000 or 1001 instead,
					// so the caller can tell the cases apart.
					setResult(12, intent);
					finish();

				}

			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				final Invoice invoice = (Invoice) arg0.getItemAtPosition(arg2);
				if (invoice != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setTitle("删除发票");
					builder.setMessage("您确定要删除此发票");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									RequestVo reqVo = new RequestVo();
									reqVo.requestUrl = "http://mall.example/api/invoice/del";
									HashMap<String, String> hm = new HashMap<String, String>();
									hm.put("iid", invoice.getId());
									reqVo.reqMap = hm;
									// The delete response is parsed with FindPasswordParser into a
									// Responses, whose message text is shown in the toast.
									reqVo.parserJson = new FindPasswordParser();
									getDataFromServer(1, true, reqVo,
											new DataCallback<Responses>() {

												@Override
												public void processData(
														Responses paramObject,
														boolean paramBoolean) {
													if (paramObject != null
															&& paramObject
																	.getResponse() != null) {
														ToastUtils
																.show(mContext,
																		paramObject
																				.getResponse());
														// Reuses onResume to fetch the list again so the
														// deleted invoice disappears; nothing is refreshed
														// if the response or its message is null.
														onResume();
													}

												}
											});
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					builder.show();
				}
				// Returning true consumes the long press, so no normal item click follows it.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
			intent.putExtra("content", content);
			intent.putExtra("invoiceId", invoID);
			// 1001 means the incoming invoice id is no longer in the list. For example, invoID "7"
			// with loaded ids "3" and "7" gives 1000; with only "3" loaded, or an empty list, it
			// stays 1001; a null or empty invoID always gives 1000.
			int recode = 1001;
			if (!TextUtils.isEmpty(invoID)) {
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						if (invoID.equals(list.get(i).getId())) {
							recode = 1000;
						}
					}
				}
			}else{
				recode = 1000;
			}
			setResult(recode, intent);
			finish();
			break;
		case R.id.search:
			// Adding an invoice needs a logged-in user, so other users are sent to LoginActivity
			// first.
			if (NetUtil.isLogin(mContext)) {
				intent = new Intent(this, AddInvoiceActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://mall.example/api/invoice/list";
		reqVo.parserJson = new InvoiceListParser();

		getDataFromServer(0, true, reqVo, new DataCallback<InvoiceList>() {

			@Override
			public void processData(InvoiceList paramObject,
					boolean paramBoolean) {
				// A null result or a null inner list leaves the previous items on screen rather
				// than clearing them.
				if (paramObject != null && paramObject.getInvoicelist() != null) {
					list.clear();
					list.addAll(paramObject.getInvoicelist());
					adapter.notifyDataSetChanged();
				}

			}
		});

	}
}
