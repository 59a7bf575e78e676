/*
 * Lets the user pick gifts from a list, up to a maximum, and on confirm posts the picks to the
 * server as JSON tied to a cart and a rule. Each list item carries its own checked flag, and the
 * GiftsAdapter also receives the maximum. Confirm walks that list, builds one Item per checked
 * entry and sends them with HttpUtil.post. When the request succeeds, the DialogChangeListener is
 * asked to refresh its UI; the dialog is already closed by then.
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
import com.brarorex.pf.vo.Present;
import com.brarorex.pf.vo.ZengPingItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DialogGifts extends Dialog {

    private Context mContext;
    private Button sure;
    private Button cancel;
    private TextView maxNumTv;
    private List<ZengPingItem> list;
    private ListView listview;
    private GiftsAdapter adapter;


    /**
     * This is filled only on confirm, from the checked flags in list. It is cleared first, so
     * repeated confirms don't pile up entries.
     */
    private List<ZengPingItem> selGifts; //选中的赠品
    private Item item;

    private String maxNum; //最多可领取数量
    private int selMax; //最多可选数量


    private Resources res;

    private List<Present> presentId;

    private String id;

    private String name;

    private String carId;
    private String ruleId;

    private DialogChangeListener listener;

    private float cardvalue_self = 0;
    private float cardvalue_unio = 0;

    public DialogGifts(Context context, List<ZengPingItem> mList, String maxNum,
                       List<Present> presentId, String ruleId, String carId,
                       DialogChangeListener listener) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.list = mList;
        res = mContext.getResources();
        this.maxNum = maxNum;
        this.presentId = presentId;
        this.ruleId = ruleId;
        this.carId = carId;
        this.listener = listener;
        // maxNum must be an integer string, or Integer.parseInt throws NumberFormatException from
        // the constructor. For example, "3" gives selMax 3, which is passed to the adapter.
        selMax = Integer.parseInt(maxNum);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gifts);
        maxNumTv = (TextView) findViewById(R.id.title);
        maxNumTv.setText("最多可以领取" + maxNum + "件，数量有限，领完为止");
        selGifts = new ArrayList<ZengPingItem>();

        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (swidth * 0.9);
        // The integer division happens before the multiply: a 1000 px screen gives 333 * 2 = 666,
        // not 667.
        lp.height = sheight / 3 * 2;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the selection, because checked state is read from the
                // ZengPingItem objects in list, not from the views.
                DialogGifts.this.dismiss();
                selGifts.clear();

                for (int i = 0; i < list.size(); i++) {
                    ZengPingItem zengPingItem = list.get(i);
                    if (zengPingItem.isChecked())
                        selGifts.add(zengPingItem);
                }
                List<Item> mItems = new ArrayList<Item>();
                GiftJsonBean jsonBean = new GiftJsonBean();
                jsonBean.setCartId(carId);
                jsonBean.setRuleId(ruleId);

                // Each selected gift is requested once: the amount is fixed at "1" and the gift id
                // is the item's product id. With nothing checked, an empty list is still sent.
                for (int i = 0; i < selGifts.size(); i++) {
                    item = new Item();
                    item.setAmount("1");
                    item.setPresentId(selGifts.get(i).getProductId());
                    mItems.add(item);
                }
                jsonBean.setList(mItems);
                // fastjson's JSONSerializer writes the bean into its own buffer, and toString then
                // yields the JSON text sent as the "data" form parameter.
                JSONSerializer js = new JSONSerializer();
                js.write(jsonBean);
                String url = "https://api.shop.example/api/shoppingCart/addPresent";
                Header[] header = NetUtil.setHeader(mContext);
                RequestParams params = new RequestParams();
                params.put("data", js.toString());
                HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {


                        System.out.println("the----content " + content);
                        // The response body is only printed. Any success callback triggers
                        // updateUi, whatever the body says.
                        if (listener != null)
                            listener.updateUi();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Failures go only to the base handler, so the listener is not notified.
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
                DialogGifts.this.dismiss();
            }


        });

        listview = (ListView) findViewById(R.id.listview);
        // The adapter gets the same list instance along with selMax, and confirm reads isChecked
        // from that list.
        adapter = new GiftsAdapter(mContext, list, selMax);
        listview.setAdapter(adapter);
    }
}
