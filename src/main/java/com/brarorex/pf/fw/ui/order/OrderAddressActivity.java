/*
 * Shows the user's saved addresses from the server so one can be picked for an order and handed
 * back to the caller. Each onResume calls getNetData, which clears addressList, requests the
 * address endpoint and refills the list. initListView binds that list to the adapter and must run
 * in onCreate, before the first callback notifies the adapter. If the first response is a success
 * with no addresses, the new-address screen opens for a result, and a cancel there closes this
 * screen too. Tapping a row returns that address with RESULT_OK.
 */
package com.brarorex.pf.fw.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.parse.order.FwAddressesParse;
import com.brarorex.pf.fw.model.vo.order.FwAddress;
import com.brarorex.pf.fw.model.vo.order.FwAddresses;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.fw.ui.adapter.OrderAddressAdapter;
import com.brarorex.pf.fw.ui.personal.AddressListActivity;
import com.brarorex.pf.fw.ui.personal.NewAddressActivity;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderAddressActivity extends BaseActivity {

    private OrderAddressAdapter adapter;
    /**
     * Passed to the adapter in initListView and read by the row click listener, so getNetData
     * empties and refills this same instance rather than assigning a new list.
     */
    private List<FwAddress> addressList = new ArrayList<FwAddress>();
    private TextView title;
    private ListView listview;
    private WaitingDialog wd;
    private TextView right_btn;
    /**
     * True only until the first fetch callback runs, so the automatic jump to the new-address
     * screen happens at most once; coming back from that screen with still zero addresses will not
     * reopen it.
     */
    private boolean first = true;
    /**
     * Request code for the new-address screen; onActivityResult matches it to close this screen
     * when that screen is canceled.
     */
    private static final int NEW_ADDRESS_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_acticity_order_address);
        this.getIntents();
        wd = new WaitingDialog(this);
        init();
        initListView();
    }

    private void getNetData() {
        wd.show();
        // Cleared before the request so each resume replaces the previous results instead of
        // appending to them.
        addressList.clear();
        RequestVo reqVo = new RequestVo();
        reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.userAddress;
        reqVo.parserJson = new FwAddressesParse();
        getDataFromServer(0, reqVo, new DataCallback<FwAddresses>() {
            @Override
            public void processData(FwAddresses result,
                    boolean paramBoolean) {
                wd.dismiss();
                if (result != null) {
                    if ("success".equals(result.getStatus())) {
                        if (result.getData() != null
                                && result.getData().size() > 0) {
                            addressList.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                            title.setText("选择地址");
                        } else {
                            // Only the first load redirects: a success with a null or empty data
                            // list sends the user to create an address, expecting a result back.
                            if (first) {
                                Intent i = new Intent();
                                i.setClass(OrderAddressActivity.this,
                                        NewAddressActivity.class);
                                startActivityForResult(i, NEW_ADDRESS_CODE);
                            }
                        }
                    } else {
                        // A non-success status is shown as its status_info toast, and the list
                        // stays empty.
                        ToastUtil.show(getApplicationContext(),
                                result.getStatus_info());
                    }

                }
                // Runs for every outcome, including a null result, so the view matches the cleared
                // list even when nothing was added; first is switched off after any response.
                adapter.notifyDataSetChanged();
                first = false;
            }
        });

    }

    private void initListView() {
        adapter = new OrderAddressAdapter(OrderAddressActivity.this,
                addressList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                FwAddress address = addressList.get(position);
                Intent i = new Intent();
                // The picked row's address goes back under the "address" extra; putExtra accepts
                // it only because FwAddress is Serializable or Parcelable.
                i.putExtra("address", address);
                OrderAddressActivity.this.setResult(RESULT_OK, i);
                OrderAddressActivity.this.finish();

            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
        StatService.onResume(this);
        // Refetching on every resume also picks up addresses added or edited in the screens opened
        // by submit or by the first-load redirect.
        getNetData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新建地址被取消时关闭页面
        if (requestCode == NEW_ADDRESS_CODE && resultCode == RESULT_CANCELED) {
            OrderAddressActivity.this.finish();
        }
    }

    public void cancel(View v) {
        this.finish();
    }

    /**
     * Opens AddressListActivity without asking for a result; any changes made there show up
     * through the onResume refetch.
     */
    public void submit(View v) {
        Intent i = new Intent();
        i.setClass(OrderAddressActivity.this, AddressListActivity.class);
        startActivity(i);
    }

    private void init() {
        title = (TextView) findViewById(R.id.tv_fw_title);
        title.setText("");
        right_btn = (TextView) findViewById(R.id.right_bnttext);

        right_btn.setText("管理");
        listview = (ListView) findViewById(R.id.lv_orderaddress);
    }

    private void getIntents() {
    }

    @Override
    protected void onPause() {

        super.onPause();
        StatService.onPause(this);
    }

}
