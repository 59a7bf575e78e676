/*
 * Collects a sender address, a recipient district, address and phone, an item name and weight, a
 * service date and time slot, and a quantity. It posts them as an order and, on success, opens the
 * payment screen. The service shown comes from the launching intent or, if that is absent, from a
 * network lookup by service id; both paths end in setServiceData. The sender address arrives
 * through onActivityResult and the district from a dialog. Date and time come from picker widgets
 * that are handed tv_date and tv_time. checkData reads the inputs into fields that setPostData
 * then copies into the request, so the two must run in that order.
 */
package com.brarorex.pf.fw.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.parse.main.ServicesParse;
import com.brarorex.pf.fw.model.parse.order.PostOrderResultParse;
import com.brarorex.pf.fw.model.vo.main.Service;
import com.brarorex.pf.fw.model.vo.main.Services;
import com.brarorex.pf.fw.model.vo.order.FwAddress;
import com.brarorex.pf.fw.model.vo.order.PostOrderResult;
import com.brarorex.pf.fw.model.vo.personal.District;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.fw.view.DatePopupWindow;
import com.brarorex.pf.fw.view.DistrictDialog;
import com.brarorex.pf.fw.view.TimePickDialog;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.app.InputFilters;
import com.brarorex.pf.wm.overall.util.CommonUtil;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ReleaseRecommendTongchengActivity extends BaseActivity {

    // 来自后台的数据
    private Service service;
    private TextView tv_phone;
    private TextView tv_fw_title;
    private TextView tv_service_title;
    private TextView tv_shortdes;
    private TextView tv_price1;
    private TextView tv_price2;
    private ImageView img_service;
    private TextView tv_address;
    private TextView tv_date;
    private TextView tv_time;
    private EditText edt_phone2;
    private EditText edt_other;
    private EditText edt_name;
    private EditText edt_weight;
    private TextView tv_district;
    private LinearLayout rly_address2_once;

    //两次选择地址
    private String district2;
    /**
     * Recipient and item inputs cached by checkData from their widgets; setPostData sends these
     * fields, so they are only current right after a successful check.
     */
    private String address2;
    private String postName;
    private String phone2;
    private String weight;

    private WaitingDialog wd;// 网络连接时的加载框

    /**
     * Request codes for the two launches of OrderAddressActivity; onActivityResult acts only on
     * REQUEST_ADDRESS.
     */
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_ADDRESS2 = 2;
    /**
     * Sender address from the address screen; it stays null until a result arrives, and checkData
     * blocks submission while it is null.
     */
    private FwAddress address;

    private InputMethodManager imm;// 键盘管理
    private DatePopupWindow datePopupWindow;
    private TimePickDialog timeDialog;

    private TextView tv_count;
    private EditText edt_address2;
    /**
     * Kept at 1 or more, because minusCount will not go below 1.
     */
    private int count = 1;// 服务数量，默认为1

    private String other;
    private String chooseDate;
    private String chooseTime;
    /**
     * Used only when no service object came with the intent, to fetch the service from the server.
     */
    private String serviceId;

    private RelativeLayout rl_no_address;
    private RelativeLayout rl_choose_address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_activity_release_tongcheng);

        // Must run before the branch below, which tests the service it may set.
        getIntents();
        // The waiting dialog must exist before getServiceData shows it.
        wd = new WaitingDialog(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Views are bound here so that setServiceData can write to them.
        init();

        if (service != null) {
            setServiceData();
        } else {
            getServiceData();
        }

    }

    /**
     * Bound to a button. checkData runs first and also fills the fields that setPostData reads;
     * the order is then posted with request code 1. A success status forwards the order id,
     * amount, service title, date and time joined by a space, and the sender phone and address to
     * OrderPayActivity. Any other status shows the server's status text, and a null result only
     * hides the waiting dialog.
     */
    public void submitOrder(View v) {
        if (checkData()) {
            wd.show();
            RequestVo reqVo = setPostData();
            getDataFromServer(1, reqVo, new DataCallback<PostOrderResult>() {
                @Override
                public void processData(PostOrderResult paramObject, boolean paramBoolean) {
                    wd.dismiss();
                    if (paramObject != null) {
                        if ("success".equals(paramObject.getStatus())) {
                            Intent i = new Intent();
                            i.putExtra("orderId", paramObject.getData().getOrderid());
                            i.putExtra("price", paramObject.getData().getOrder_amount());
                            i.putExtra("serviceName", service.getTitle());
                            i.putExtra("time", chooseDate + " " + chooseTime);
                            i.putExtra("phone", address.getPhone());
                            i.putExtra("address", address.getCity_name() + " " + address.getAddress());
                            i.setClass(ReleaseRecommendTongchengActivity.this, OrderPayActivity.class);
                            startActivity(i);
                        } else {
                            ToastUtil.show(getApplicationContext(), paramObject.getStatus_info());
                        }
                    }
                }
            });
        }
    }

    /**
     * Offers a fixed two-entry district list. The chosen name goes to tv_district and to
     * district2, which checkData requires to be non-empty; the id passed to the listener is not
     * stored.
     */
    public void chooseDistrict(View v) {
        List<District> districtList = new ArrayList<District>();
        District d1 = new District();
        d1.setId("1");
        d1.setName("桥东区");
        District d2 = new District();
        d2.setId("2");
        d2.setName("桥西区");
        districtList.add(d1);
        districtList.add(d2);

        DistrictDialog.DistrictListener listener = new DistrictDialog.DistrictListener() {
            @Override
            public void onDistrictChoose(String districtName, String districtId) {
                tv_district.setText(districtName);
                district2 = districtName;
            }
        };

        DistrictDialog dialog = new DistrictDialog(this, districtList, listener);
        dialog.show();
    }

    /**
     * Does nothing until a service is loaded, since the detail content comes from it.
     */
    public void toDetail(View v) {
        if (service != null) {
            Intent i = new Intent();
            i.setClass(this, ServiceDetailActivity.class);
            i.putExtra("content", service.getContent());
            startActivity(i);
        }
    }

    public void toAddress(View v) {
        Intent i = new Intent();
        i.setClass(this, OrderAddressActivity.class);
        startActivityForResult(i, REQUEST_ADDRESS);
    }

    /**
     * Launches the same address screen under REQUEST_ADDRESS2.
     */
    public void toAddress2(View v) {
        Intent i = new Intent();
        i.setClass(this, OrderAddressActivity.class);
        startActivityForResult(i, REQUEST_ADDRESS2);
    }

    /**
     * Ignored until the service is loaded, because upDatePrice needs its price.
     */
    public void addCount(View v) {
        if (service != null) {
            count++;
            tv_count.setText(count + "");
            upDatePrice();
        }

    }

    /**
     * 根据数量数量刷新价格显示
     */
    private void upDatePrice() {
        BigDecimal money = new BigDecimal(service.getPrice());
        double res = money.multiply(new BigDecimal(count)).doubleValue();
        DecimalFormat df = new DecimalFormat("######0.00");
        tv_price2.setText("￥" + df.format(res));
    }

    /**
     * Decrements only while count is above 1, so the quantity never drops below 1.
     */
    public void minusCount(View v) {
        if (service != null)
            if (count != 1) {
                count--;
                tv_count.setText(count + "");
                upDatePrice();
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page resume to the statistics SDK; onPause reports the matching pause.
        StatService.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick fails the RESULT_OK test, so the previous address stays in place.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
            // If the extra is missing, address becomes null and setAddressLayout falls back to the
            // no-address panel.
            address = (FwAddress) intent.getSerializableExtra("address");
            setAddressLayout();
        }
    }

    /**
     * Shows one of two panels: the empty prompt when address is null, or the city, street and
     * phone otherwise.
     */
    private void setAddressLayout() {
        if (address == null) {
            rl_no_address.setVisibility(View.VISIBLE);
            rl_choose_address.setVisibility(View.GONE);
        } else {
            rl_choose_address.setVisibility(View.VISIBLE);
            rl_no_address.setVisibility(View.GONE);
            tv_address.setText(address.getCity_name() + " " + address.getAddress());
            tv_phone.setText(address.getPhone());
        }
    }

    protected void getNetData() {
    }

    public void cancel(View v) {
        finish();
    }

    /**
     * Hides the soft keyboard first so it does not cover the picker. A second tap while the dialog
     * is showing closes it.
     */
    public void chooseDate(View v) {
        Dialog pop = datePopupWindow.getPopu();
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            pop.show();
        }
    }

    /**
     * Needs a loaded service, and also a non-empty tv_date, because the time dialog is built for
     * that date.
     */
    public void chooseTime(View v) {
        if (service != null) {
            // The service's time field is split on commas into slot choices, so a value "a,b"
            // yields two slots.
            String[] times = service.getService_time().split(",");
            String date = tv_date.getText().toString().trim();
            // toString never returns null here, so the empty-string test is the check that
            // decides.
            if (date != null && !"".equals(date)) {
                timeDialog = new TimePickDialog(this, tv_time, times, date);
                Dialog pop = timeDialog.getDialog();

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    pop.show();
                }
            } else {
                ToastUtil.show(this, "请先选择服务日期");
            }
        }

    }

    /**
     * 初始化控件和相关数据
     */
    private void init() {
        tv_fw_title = (TextView) findViewById(R.id.tv_fw_title);
        tv_fw_title.setText("预约下单");
        img_service = (ImageView) findViewById(R.id.img_release);
        tv_service_title = (TextView) findViewById(R.id.fw_service_title);
        tv_shortdes = (TextView) findViewById(R.id.tv_shortdes);
        tv_price1 = (TextView) findViewById(R.id.fw_service_price);
        tv_price2 = (TextView) findViewById(R.id.tv_fw_price);
        tv_count = (TextView) findViewById(R.id.fw_count);
        rl_no_address = (RelativeLayout)findViewById(R.id.rl_no_address);
        rl_choose_address = (RelativeLayout)findViewById(R.id.rl_choose_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_district = (TextView) findViewById(R.id.tv_district);
        edt_address2 = (EditText) findViewById(R.id.edt_address2);
        // The address filter is combined with a 50-character cap.
        edt_address2.setFilters(new InputFilter[]{new InputFilters.AddressFilter(getApplicationContext()), new InputFilter.LengthFilter(50)});
        edt_address2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // LengthFilter blocks further input, so the toast appears when the text reaches
                // the 50-character cap.
                if (s.length() == 50) {
                    ToastUtil.show(getApplicationContext(), "您已输入50个字");
                }
            }
        });
        edt_phone2 = (EditText) findViewById(R.id.edt_phone2);
        rly_address2_once = (LinearLayout) findViewById(R.id.rly_address2_once);
        // The recipient address block is forced visible, and the no-address prompt shows until a
        // sender address is chosen.
        rly_address2_once.setVisibility(View.VISIBLE);
        rl_no_address.setVisibility(View.VISIBLE);
        edt_other = (EditText) findViewById(R.id.edt_other);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_name.setFilters(new InputFilter[]{new InputFilters.WordFilter(getApplicationContext())});
        edt_weight = (EditText) findViewById(R.id.edt_weight);
        edt_weight.setFilters(new InputFilter[]{new InputFilters.WeightFilter(getApplicationContext())});
        edt_other.setFilters(new InputFilter[]{new InputFilters.NormalFilter(getApplicationContext()), new InputFilter.LengthFilter(50)});
        edt_other.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 50) {
                    ToastUtil.show(getApplicationContext(), "您已输入50个字");
                }
            }
        });
        // The date picker is given tv_date, and checkData later reads the chosen date back from
        // that view.
        datePopupWindow = new DatePopupWindow(ReleaseRecommendTongchengActivity.this, tv_date, 3);
    }

    /**
     * 获取通过intent传递的数据
     */
    private void getIntents() {
        Intent i = getIntent();
        if (i.hasExtra("service")) {
            service = (Service) i.getSerializableExtra("service");
        }
        if (i.hasExtra("serviceId")) {
            serviceId = i.getStringExtra("serviceId");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Uses request code 0 and keeps only the first service in the returned list. An empty list
     * leaves service null, so the price and count buttons stay inactive. A null result shows a
     * network error toast.
     */
    private void getServiceData() {
        wd.show();
        RequestVo reqVo = new RequestVo();
        // The service id is appended as a query parameter.
        reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.services + "?serviceid=" + serviceId;
        reqVo.parserJson = new ServicesParse();
        getDataFromServer(0, reqVo, new DataCallback<Services>() {
            @Override
            public void processData(Services paramObject, boolean paramBoolean) {
                wd.dismiss();
                if (paramObject != null) {
                    if (paramObject.getData() != null && paramObject.getData().size() > 0) {
                        service = paramObject.getData().get(0);
                        setServiceData();
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), "网络错误，请稍后再试~");
                }
            }
        });

    }

    /**
     * Both price views show the unit price. count is still 1 here, because addCount does nothing
     * until service is set.
     */
    private void setServiceData() {
        FinalBitmap.create(this).display(img_service, service.getImage());
        tv_service_title.setText(service.getTitle());
        tv_shortdes.setText(service.getSdescription());
        tv_price1.setText("￥" + service.getPrice());
        tv_price2.setText("￥" + service.getPrice());
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure with one toast. Without a
     * stored user id, it opens LoginActivity and returns false. Each step trims and stores its
     * text in a field, so the fields after a failing step keep their older values.
     */
    private boolean checkData() {
        boolean isAllDone = false;

        // Despite the variable name, this reads the stored user id, with an empty string as the
        // default when none is saved.
        String orderid = MySharedPreferences.getString(this, MySharedPreferences.userId, "");
        if (orderid.equals("")) {
            Intent i = new Intent();
            i.setClass(this, LoginActivity.class);
            startActivity(i);
        } else if (address == null) {
            ToastUtil.show(this, "请选择寄件人地址");
        } else if (district2 == null || "".equals(district2)) {
            ToastUtil.show(this, "请选择收件人区域");
        } else {// Address2
            address2 = edt_address2.getText().toString().trim();
            if (address2 == null || "".equals(address2)) {
                ToastUtil.show(this, "请填写收件人地址");
            } else {// Phone2
                phone2 = edt_phone2.getText().toString().trim();
                if (phone2 == null || "".equals(phone2)) {
                    ToastUtil.show(this, "请填写收件人手机号");
                } else if (!CommonUtil.isValidMobiNumber(phone2)) {
                    ToastUtil.show(this, "您输入的手机号码格式不正确！");
                } else {// PostName
                    postName = edt_name.getText().toString().trim();
                    if (postName == null || "".equals(postName)) {
                        ToastUtil.show(this, "请填写寄托物品名称");
                    } else {// Weight
                        weight = edt_weight.getText().toString().trim();
                        if (weight == null || "".equals(weight)) {
                            ToastUtil.show(this, "请填写寄托物品重量");
                        } else {// Date

                            chooseDate = tv_date.getText().toString().trim();
                            if (chooseDate == null || "".equals(chooseDate)) {
                                ToastUtil.show(this, "请选择服务日期");
                            } else {// Time

                                chooseTime = tv_time.getText().toString().trim();
                                if (chooseTime == null || "".equals(chooseTime)) {
                                    ToastUtil.show(this, "请选择服务时间段");
                                } else {
                                    isAllDone = true;
                                }
                            }

                        }

                    }

                }

            }

        }

        return isAllDone;
    }

    /**
     * Builds the order POST. The district, address and tel keys come from the sender address
     * object, the *2 keys from the recipient fields, and num is the quantity as text. It relies on
     * address and service being non-null and on checkData having just filled the other fields.
     */
    private RequestVo setPostData() {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("district", address.getCity_name());
        hm.put("address", address.getAddress());
        hm.put("tel", address.getPhone());
        hm.put("district2", district2);
        hm.put("address2", address2);
        hm.put("tel2", phone2);
        hm.put("weight", weight);
        hm.put("goods", postName);
        hm.put("service_date", chooseDate);
        hm.put("service_time", chooseTime);
        // -----------------------------
        hm.put("serviceid", service.getServiceid());
        hm.put("num", count + "");
        other = edt_other.getText().toString().trim();
        // Blank notes are sent as an empty string rather than omitted.
        if (other == null || "".equals(other)) {
            hm.put("order_notes", "");
        } else {
            hm.put("order_notes", other);
        }
        // ------------------------------
        RequestVo reqVo = new RequestVo();
        reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.orders;
        reqVo.reqMap = hm;
        // The parser turns the response into the PostOrderResult that submitOrder's callback
        // receives.
        reqVo.parserJson = new PostOrderResultParse();
        return reqVo;
    }
}
