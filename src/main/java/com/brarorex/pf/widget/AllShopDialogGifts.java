/*
 * Dialog that lets the user pick gifts and then sends the picks to the server. The constructor
 * stores the gift list, the maximum count and the rule and cart ids. onCreate sizes the window and
 * gives the shared list, with that maximum, to GiftsAdapter. The adapter shows the list, and the
 * sure button later reads each item's checked flag from it. On sure, the checked items become a
 * JSON bean posted as the "data" form field. The listener's updateUi runs only when the post
 * succeeds.
 */
package com.brarorex.pf.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.GiftsAdapter;
import com.brarorex.pf.interfaces.DialogChangeListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.vo.GiftJsonBean;
import com.brarorex.pf.vo.Item;
import com.brarorex.pf.vo.ZengPingItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AllShopDialogGifts extends Dialog {
	private Context mContext;
	private Button sure, cancel;
	private String maxNum;
	private TextView maxNumTv;
	private ListView listview;
	private List<ZengPingItem> list;
	private GiftsAdapter adapter;
	private Resources res;
	private List<String> presentId;
	private String ruleId, carId;
	private int selMax;
	private Item item;
	private String id,name;
	/**
	 * Optional callback. It stays null-safe because it is checked before use in onSuccess.
	 */
	private DialogChangeListener listener;
	private float cardvalue_self = 0, cardvalue_unio = 0;
	private List<ZengPingItem> selGifts;

	public AllShopDialogGifts(Context context, List<ZengPingItem> list,
			String maxNum, List<String> presentId, String ruleId, String carId,DialogChangeListener listener) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		this.list = list;
		this.res = mContext.getResources();
		this.maxNum = maxNum;
		this.presentId = presentId;
		this.ruleId = ruleId;
		this.carId = carId;
		this.listener=listener;
		// maxNum must be a decimal integer string. For example, "3" gives selMax 3, while a null
		// or non-numeric value makes parseInt throw, so the dialog is never built.
		this.selMax = Integer.parseInt(maxNum);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_gifts);
		maxNumTv = (TextView) findViewById(R.id.title);
		maxNumTv.setText("最多可以领取" + maxNum + "件，数量有限，领完为止");
		selGifts = new ArrayList<ZengPingItem>();
		// The cast needs an Activity context; any other Context throws ClassCastException here.
		int swidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		int sheight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (swidth * 0.9);
		// Integer division runs first, so 1000 gives 1000/3 = 333, then 333*2 = 666, not 667.
		lp.height = sheight / 3 * 2;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the network call, so the user gets no in-dialog
				// feedback on success or failure.
				dismiss();
				// The list is cleared so that a repeated click rebuilds the selection and does not
				// append duplicates.
				selGifts.clear();
				for (int i = 0; i < list.size(); i++) {
					ZengPingItem item = list.get(i);
					if (item.isChecked())
						selGifts.add(item);
				}

				List<Item> items = new ArrayList<Item>();
				GiftJsonBean bean=new GiftJsonBean();
				bean.setCartId(carId);
				bean.setRuleId(ruleId);
				for (int i = 0; i < selGifts.size(); i++) {
					// Assigns the dialog's item field, since the loop variable of the earlier loop
					// is out of scope. Each picked gift is sent with amount "1", however many are
					// chosen.
					item = new Item();
					item.setAmount("1");
					item.setPresentId(selGifts.get(i).getProductId());
					items.add(item);
				}
				bean.setList(items);
				JSONSerializer js=new JSONSerializer();
				// The fastjson serializer writes the bean, and toString below yields the JSON
				// text.
				js.write(bean);
				 
                 String url = "https://shop.example/api/shoppingCart/addPresent";
                 Header[] header = NetUtil.setHeader(mContext);
                 RequestParams params = new RequestParams();
                 params.put("data", js.toString());

                 HttpUtil.post(mContext, url, params,header, new AsyncHttpResponseHandler(){

                     @Override
                     public void onSuccess(String content) {
                     	System.out.println("the----content "+content);
                         // The result body is only printed; any success status triggers the
                         // refresh.
                         if(listener!=null){
                        	 listener.updateUi();
                         }
                     }

                     @Override
                     public void onFailure(int statusCode, Header[] headers,
                                           byte[] responseBody, Throwable error) {
                         // A failure only falls through to the library's default handling, and the
                         // listener is not told.
                         super.onFailure(statusCode, headers, responseBody, error);
                     }
                 });
			
			}
		});
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ArrayList<ZengPingItem>();
				// Cancel sends nothing, but items checked in the adapter stay checked in the
				// shared list.
				dismiss();
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		adapter = new GiftsAdapter(mContext, list, selMax);
		listview.setAdapter(adapter);
	}
}
