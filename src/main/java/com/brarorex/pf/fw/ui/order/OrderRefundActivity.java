/*
 * Collects a refund reason and an optional photo for one order, and posts a refund request to the
 * orders endpoint. The order arrives as a serialized FwOrder extra and fills the summary views, so
 * onCreate must read it before setOrderData runs. A photo comes back from GetPhotoActivitiy
 * through onActivityResult into btm and foodPicuri, and the camera, preview and delete listeners
 * all check that state. submitRefund validates the text and Base64-encodes btm if one is present.
 * On a "success" status it shows a centered custom toast and closes the screen.
 */
package com.brarorex.pf.fw.ui.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.parse.PostBaseParse;
import com.brarorex.pf.fw.model.vo.PostBase;
import com.brarorex.pf.fw.model.vo.order.FwOrder;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.wm.overall.app.InputFilters;
import com.brarorex.pf.wm.overall.util.Base64;
import com.brarorex.pf.wm.overall.util.ImageUtils;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.main.GetPhotoActivitiy;
import com.brarorex.pf.wm.ui.main.ShowPicActivity;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * 申请退款界面
 */
public class OrderRefundActivity extends BaseActivity {
    private TextView title;

    private TextView tv_order_name;// 服务名称
    private TextView tv_address;// 服务地址
    private TextView tv_phone;// 联系电话
    private TextView tv_order_no;// 订单号
    private TextView tv_status;// 订单状态
    private TextView tv_order_price;// 价格
    private TextView tv_order_time;// 下单日期
    private ImageView img_refund;

    private EditText edt_refund;
    private ImageView img_camera;
    private ImageView img_delete;

    /**
     * Holds the trimmed reason that checkData fills in. submitRefund sends this field, so
     * checkData must run first.
     */
    private String refund;

    private FwOrder order;

    private WaitingDialog wd;

    /**
     * Decoded copy of the chosen picture. A non-null value means a picture is attached and will be
     * uploaded. The delete icon clears it.
     */
    private Bitmap btm = null;

    /**
     * File path of the chosen picture, passed to ShowPicActivity for the full-size view.
     */
    private String foodPicuri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_activity_order_refund);
        // order must be set before setOrderData, further down, reads it.
        getIntents();
        wd = new WaitingDialog(this);
        init();
        setOrderData();
        setListener();
    }

    public void toServiceDetail(View v) {

    }

    public void submitRefund(View v) {
        if (checkData()) {

            // The callback dismisses this dialog whatever the outcome. If the parsed response is
            // null, nothing else is shown.
            wd.show();

            RequestVo reqVo = new RequestVo();
            reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.orders;
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("orderid", order.getOrderid());
            // Uses the shared orders endpoint with a changeto action. Here the action asks for a
            // refund, and the reason travels as msg.
            hm.put("changeto", "refund");
            hm.put("msg", refund);
            // The img field is left out when no picture is attached, so the request then carries
            // only orderid, changeto and msg.
            if (btm != null) {
                String pic = getBase64Pic();
                hm.put("img", pic);
            }
            reqVo.reqMap = hm;
            reqVo.parserJson = new PostBaseParse();
            getDataFromServer(1, reqVo, new DataCallback<PostBase>() {

                @Override
                public void processData(PostBase paramObject, boolean paramBoolean) {
                    wd.dismiss();
                    if (paramObject != null) {
                        if ("success".equals(paramObject.getStatus())) {
                            showToaste();
                            finish();
                        } else {
                            ToastUtil.show(getApplicationContext(), paramObject.getStatus_info());
                        }
                    }
                }
            });
        }
    }

    /**
     * Converts btm to bytes with ImageUtils, then Base64-encodes them so the picture can travel as
     * a string value in the request map.
     */
    private String getBase64Pic() {
        byte[] b = ImageUtils.bitmapToByte(btm);
        return Base64.encode(b);
    }

    private boolean checkData() {
        boolean b = true;

        // Trimming turns a reason made only of spaces into an empty string, which the check below
        // rejects.
        refund = edt_refund.getText().toString().trim();

        if (refund == null || "".equals(refund)) {
            ToastUtil.show(getApplicationContext(), "请填写退款原因");
            b = false;
        }
        return b;
    }

    private void setOrderData() {
        tv_order_name.setText(order.getService_name());
        tv_address.setText(order.getDistrict() + " " + order.getAddress());
        tv_phone.setText(order.getTel());
        tv_order_no.setText("订单号：" + order.getOrder_sn());
        tv_status.setText(order.getOrder_status_info());
        tv_order_price.setText("￥" + order.getOrder_amount());
        String addDate = order.getAdd_time();
        // Keeps the first 10 characters of add_time, so a 19-character value is cut to 10. A null
        // or shorter value is shown unchanged, and null prints as "null".
        if (addDate != null && addDate.length() >= 10) {
            addDate = addDate.substring(0, 10);
        }
        tv_order_time.setText("下单日期：" + addDate);

    }

    private void showToaste() {
        View view = LayoutInflater.from(this).inflate(R.layout.fw_toast, null);
        Toast toast = new Toast(this);
        // Centers the toast and lifts it by 20 dp, because a negative y offset moves it upward.
        toast.setGravity(Gravity.CENTER, 0, -Util.convertDpToPx(this, 20));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with StatService.onPause in onPause, so the analytics service sees when this page
        // is shown and left.
        StatService.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the picture request started from the camera icon.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The same path feeds both the preview loaded by FinalBitmap and the bitmap kept for
            // upload. If decodeFile cannot read the file, btm becomes null and no image is sent.
            foodPicuri = intent.getStringExtra("img_big");
            img_refund.setVisibility(View.VISIBLE);
            FinalBitmap fb = FinalBitmap.create(getApplicationContext());
            fb.display(img_refund, foodPicuri);
            btm = BitmapFactory.decodeFile(foodPicuri);
        }
    }

    public void cancel(View v) {
        finish();
    }

    private void init() {
        title = (TextView) findViewById(R.id.tv_fw_title);
        title.setText("申请退款");

        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_address = (TextView) findViewById(R.id.tv_order_address);
        tv_phone = (TextView) findViewById(R.id.tv_order_phone);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        img_refund = (ImageView) findViewById(R.id.img_show);

        edt_refund = (EditText) findViewById(R.id.edt_refund);

        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_delete = (ImageView) findViewById(R.id.img_delete);

        img_delete.setVisibility(View.GONE);
        // Input passes through NormalFilter and is capped at 50 characters. The watcher below
        // warns the user when the cap is reached.
        edt_refund.setFilters(new InputFilter[]{new InputFilters.NormalFilter(getApplicationContext()), new InputFilter.LengthFilter(50)});

        edt_refund.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An equality test is enough here, because LengthFilter never lets the text grow
                // past 50.
                if (s.length() == 50) {
                    ToastUtil.show(getApplicationContext(), "您已输入50个字");
                }
            }
        });
    }

    private void setListener() {
        img_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Allows one picture at a time: the picker opens only when no picture is attached
                // and the delete icon is hidden.
                if (btm == null && img_delete.getVisibility() == View.GONE) {
                    Intent i = new Intent();
                    i.setClass(getApplicationContext(), GetPhotoActivitiy.class);
                    startActivityForResult(i, 1);

                }
            }
        });

        img_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting clears btm, which stops both the upload and the full-size view.
                // foodPicuri keeps its old path until a new pick replaces it.
                btm = null;
                img_refund.setVisibility(View.GONE);
                img_delete.setVisibility(View.GONE);
            }
        });

        img_refund.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In normal state a tap opens the full-size view. While the delete icon is
                // showing, a tap hides it instead, which leaves delete mode.
                if (btm != null && img_delete.getVisibility() == View.GONE) {
                    Intent i = new Intent();

                    i.putExtra("picpath", foodPicuri);
                    i.setClass(getApplicationContext(), ShowPicActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                } else {
                    img_delete.setVisibility(View.GONE);
                }
            }

        });

        img_refund.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                img_delete.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so the click listener does not run as
                // well.
                return true;
            }
        });
    }

    private void getIntents() {
        Intent i = getIntent();
        if (i.hasExtra("order")) {
            order = (FwOrder) i.getSerializableExtra("order");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
