/*
 * Lets the user pick gifts for a cart promotion, up to a maximum count, and submits the picks to a
 * server. The constructor takes the gift list, the maximum as a string (parsed at once), the rule
 * and cart ids and a DialogChangeListener. onCreate shows the maximum in the title, sizes the
 * window and gives the list and parsed limit to GiftsAdapter, while the checked state lives on
 * each ZengPingItem. Confirming dismisses the dialog, collects the checked items, serializes them
 * with the cart and rule ids to JSON and posts it, and on success the listener's updateUi is
 * called.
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

/**
 * 赠品选择
 * @className ShopDialogGifts.java
 *
 */
public class ShopDialogGifts extends Dialog{
    private Context mContext;
    private Button cancel, sure;
    private ListView listview;
    private TextView maxNumTv;
    private Resources res;
    private List<String> presentId;
    private GiftsAdapter adapter;
    private List<ZengPingItem> selGifts;
    private String maxNum;
    private String carId;
    private String ruleId;
    private int selMax;
    private Item item;
    private DialogChangeListener listener;
    
    public ShopDialogGifts(Context context, List<ZengPingItem> list, String max, List<String> id, String ruleId, String carId,DialogChangeListener listener) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.list = list;
        res = mContext.getResources();
        this.maxNum = max;
        this.presentId = id;
        this.ruleId = ruleId;
        this.carId = carId;
        this.listener = listener;
        // Integer.parseInt throws NumberFormatException for a null or non-numeric max, so
        // construction fails before the dialog is shown.
        selMax =Integer.parseInt(maxNum); 
    }
    /**
     * Assigned in the constructor and passed to GiftsAdapter. The sure handler later reads each
     * item's isChecked from this same list.
     */
    private List<ZengPingItem> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_gifts);
        maxNumTv = (TextView) findViewById(R.id.title);
        maxNumTv.setText("最多可以领取" + maxNum +"件，数量有限，领完为止");
        selGifts = new ArrayList<ZengPingItem>();
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (swidth * 0.9);
        // Integer division runs first, so a 1920-pixel height gives 1920/3*2 = 1280, and 1000
        // gives 333*2 = 666.
        lp.height = sheight/3*2;
        lp.gravity = Gravity.CENTER;;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ShopDialogGifts.this.dismiss();
				
				// Cleared first so that confirming again does not add earlier picks twice.
				selGifts.clear();
				for(int i=0;i<list.size();i++){
					ZengPingItem bean = list.get(i);
					if(bean.isChecked()){
						selGifts.add(bean);
					}
				}
				List<Item> items = new ArrayList<Item>();
				GiftJsonBean gjb = new GiftJsonBean();
				gjb.setCartId(carId);
				gjb.setRuleId(ruleId);
				for(int i=0;i<selGifts.size();i++){
					// Each checked gift becomes one Item with amount "1" and the gift's product id
					// as its present id. With nothing checked, an empty item list is still posted.
					item = new Item();
					item.setAmount("1");
					item.setPresentId(selGifts.get(i).getProductId());
					items.add(item);
				}
				
				gjb.setList(items);
				
		        // write followed by toString yields the bean's JSON text, which is sent as the
		        // "data" form parameter.
		        JSONSerializer js = new JSONSerializer();
		        js.write(gjb);
		        
		        String url = "https://wholesale.example/api/shoppingCart/addPresent";
				// Request headers are built from the context by NetUtil.
				Header[] header = NetUtil.setHeader(mContext);
				RequestParams params = new RequestParams();
				params.put("data", js.toString());
				
				HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(String content) {
						System.out.println("the----content "+content);
						 if (listener != null) {
				                listener.updateUi();
				            }
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
					}
					
				});
		        
			}
		});
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancel dismisses without posting anything or calling the listener.
				List<ZengPingItem> result = new ArrayList<ZengPingItem>();
				ShopDialogGifts.this.dismiss();
			}
		});
        listview = (ListView) findViewById(R.id.listview);
        // The parsed maximum is passed to the adapter along with the shared list.
        adapter = new GiftsAdapter(mContext, list, selMax);
        listview.setAdapter(adapter);
    }
    

 
}
