/*
 * Shows up to three coupon lists, each with its own adapter and header TextView, and reports
 * choices to a DiscountCouponsListener. Each tap on a coupon toggles its checkbox, records the
 * state in that adapter's class-level check map, rebuilds that list's id string from the last
 * checked entry, calls couponsData with all three strings, and dismisses the dialog. The three id
 * strings are fields shared by the lists, so each callback also carries the other lists' last
 * values. Cancel reports all-empty strings, and the confirm button only dismisses. The listener is
 * called without a null check, so it must be set before any tap or cancel.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.DiscountCouponsAdapter;
import com.brarorex.pf.adapter.DiscountCouponsAllAdapter;
import com.brarorex.pf.adapter.DiscountCouponsUnionAdapter;
import com.brarorex.pf.interfaces.DiscountCouponsListener;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.CCItem;

import java.util.ArrayList;
import java.util.List;

public class DialogDiscountCoupons extends Dialog {
    /**
     * Header rows that label each list. They are built once in the constructor and attached in
     * onCreate.
     */
    private TextView selfTv, unionTv, allTv;
    private Button sure;
    private Button cancel;
    private Context mContext;
    private List<CCItem> selfList;
    private List<CCItem> unionList;
    private List<CCItem> AllList;
    private ListView listview, listviewly, listviewall;
    private Resources res;
    private DiscountCouponsAdapter adapter;
    private DiscountCouponsUnionAdapter adapterly;
    private DiscountCouponsAllAdapter adapterall;
    private List<String> ids = new ArrayList<String>();
    private String id;
    private String name;
    private DiscountCouponsListener listener;
    /**
     * Each starts null and is replaced only by a tap in its own list or by cancel, so a callback
     * can pass null for a list that has not been touched.
     */
    private String ids_self, ids_union, ids_all;
    private List<CCItem> list;

    public void setDiscountCouponsListener(DiscountCouponsListener listener) {
        this.listener = listener;
    }

    /**
     * initTv runs here because the header views need only the context and resources, and they must
     * exist before onCreate adds them to the lists.
     */
    public DialogDiscountCoupons(Context context, List<CCItem> selflist, List<CCItem> unionlist, List<CCItem> alllist) {
        super(context, R.style.CustomDialog);
        mContext = context;
        selfList = selflist;
        unionList = unionlist;
        AllList = alllist;
        res = mContext.getResources();
        initTv();
    }

    // TextView的初始化设置
    private void initTv() {
        // 自营优惠券的提示
        selfTv = new TextView(mContext);
        selfTv.setTextSize(18);
        selfTv.setTextColor(res.getColor(R.color.black));
        selfTv.setText("   自营商品可用优惠券:");
        selfTv.setPadding(10, 2, 10, 5);

        // 联营优惠券的提示
        unionTv = new TextView(mContext);
        unionTv.setTextSize(18);
        unionTv.setTextColor(res.getColor(R.color.black));
        unionTv.setText("  联营商品可用优惠券:");
        unionTv.setPadding(10, 2, 10, 5);

        // 通用优惠券的提示
        allTv = new TextView(mContext);
        allTv.setTextSize(18);
        allTv.setTextColor(res.getColor(R.color.black));
        allTv.setText("  全场通用优惠券:");
        allTv.setPadding(10, 2, 10, 5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discount_coupons);
        // The context is cast to Activity to read the display size, so it must be an Activity.
        int swidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        int sheight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (swidth * 0.9); // 宽度
        // Integer division rounds down first: a screen 1280 pixels high gives 426 * 2 = 852.
        lp.height = sheight / 3 * 2; // 高度
        lp.gravity = Gravity.CENTER;
        // 当Window的Attributes改变时系统会调用此函数
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends nothing, because each tap has already reported its selection.
                DialogDiscountCoupons.this.dismiss();
            }
        });

        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ids = new ArrayList<String>();
                ids_self = "";
                ids_union = "";
                ids_all = "";

                // Sends the same mode, 2, that item taps use when their list has no checked
                // coupon, with an empty coupon id.
                listener.couponsData(ids_self, ids_union, ids_all, true, "", 2);
                DialogDiscountCoupons.this.dismiss();
            }
        });

        // 自营优惠券商品
        listview = (ListView) findViewById(R.id.listview);
        // A list gets its header and click handling only when it has items. Otherwise it is hidden
        // and its adapter field stays null.
        if (selfList != null && selfList.size() > 0) {
            adapter = new DiscountCouponsAdapter(mContext, selfList);
            // The header is added as not selectable and sits at position 0, so every coupon row is
            // shifted down by one.
            listview.addHeaderView(selfTv, null, false);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    // Turns the ListView position into a data index: tapping the third coupon
                    // gives 3, which becomes 2. getItemAtPosition below adds the header back, so
                    // it reads the same coupon as selfList.get(2).
                    if (position >= 1) {
                        position--;
                    }
                    CCItem ccitem = (CCItem) parent.getItemAtPosition(position + 1);
                    // flag为2的折扣券不能与其他券一起使用，不能改变按钮的状态
                    if (ccitem.getFlag() == 2) {
                        ToastUtils.show(mContext, "亲，这张折扣券不可以与其他劵一起使用噢");
                        // Returning here leaves the checkbox, the check map and the dialog
                        // untouched, so the dialog stays open.
                        return;
                    }

                    // 切换选中状态，并取最后一个选中的优惠券
                    DiscountCouponsAdapter.ViewHold hold = (DiscountCouponsAdapter.ViewHold) view.getTag();
                    hold.checkbox.toggle();
                    System.out.println("here" + hold.checkbox.isChecked());
                    // Names the tapped coupon even when this tap unchecked it. The prefix marks
                    // which list it came from.
                    String couponId = "self_" + selfList.get(position).getId();
                    // The map is keyed by data index, not ListView position.
                    DiscountCouponsAdapter.hm.put(position, hold.checkbox.isChecked());
                    adapter.notifyDataSetChanged();
                    ids_self = "";
                    // Reads keys 0 to size-1, so it relies on the map holding contiguous keys from
                    // 0. With entries 0 and 2 checked, ids_self ends as entry 2's id.
                    for (int i = 0; i < DiscountCouponsAdapter.hm.size(); i++) {
                        if (DiscountCouponsAdapter.hm.get(i)) {
                            ids_self = "self_" + selfList.get(i).getId();
                        }
                    }

                    // Mode 2 when no self coupon is left checked after this tap, and mode 1
                    // otherwise.
                    if (ids_self.equals("")) {
                        listener.couponsData(ids_self, ids_union, ids_all, true, couponId, 2);
                    } else {
                        listener.couponsData(ids_self, ids_union, ids_all, true, couponId, 1);
                    }
                    // Every accepted tap closes the dialog, so each showing handles one toggle at
                    // most.
                    DialogDiscountCoupons.this.dismiss();
                }

            });
        } else {
            listview.setVisibility(View.GONE);
        }

        // 联营优惠券商品
        listviewly = (ListView) findViewById(R.id.listviewly);
        if (unionList != null && unionList.size() > 0) {
            adapterly = new DiscountCouponsUnionAdapter(mContext, unionList);
            listviewly.addHeaderView(unionTv, null, false);
            listviewly.setAdapter(adapterly);
            listviewly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // The same header offset as the self list: position 2 becomes data index 1,
                    // and getItemAtPosition(2) reads unionList.get(1).
                    if (position >= 1) {
                        position--;
                    }
                    CCItem ccitem = (CCItem) parent.getItemAtPosition(position + 1);
                    // flag为2的折扣券不能与其他券一起使用，不能改变按钮的状态
                    if (ccitem.getFlag() == 2) {
                        ToastUtils.show(mContext, "亲，这张折扣劵不可以与其他券一起使用噢");
                        // Blocked coupons are left unchanged and the dialog stays open.
                        return;
                    }
                    // 切换选中状态，并取最后一个选中的优惠券
                    DiscountCouponsUnionAdapter.ViewHoldUnion hold = (DiscountCouponsUnionAdapter.ViewHoldUnion) view.getTag();
                    hold.checkbox.toggle();
                    // Stored by data index in the union adapter's own class-level map, separate
                    // from the self list's map.
                    DiscountCouponsUnionAdapter.hm.put(position, hold.checkbox.isChecked());
                    adapterly.notifyDataSetChanged();
                    ids_union = "";
                    // Uses the "seller_" prefix rather than "union_", and this string is what the
                    // listener receives.
                    String couponId = "seller_" + unionList.get(position).getId();
                    // Keeps only the highest checked index, so ids_union holds at most one id.
                    for (int i = 0; i < DiscountCouponsUnionAdapter.hm.size(); i++) {
                        if (DiscountCouponsUnionAdapter.hm.get(i)) {
                            ids_union = "seller_" + unionList.get(i).getId();
                        }
                    }

                    // Mode 2 means no union coupon remains checked.
                    if (ids_union.equals("")) {
                        listener.couponsData(ids_self, ids_union, ids_all, true, couponId, 2);
                    } else {
                        listener.couponsData(ids_self, ids_union, ids_all, true, couponId, 1);
                    }

                    DialogDiscountCoupons.this.dismiss();
                }

            });
        } else {
            listviewly.setVisibility(View.GONE);
        }

        // 全场优惠券商品
        listviewall = (ListView) findViewById(R.id.listviewall);
        if (AllList != null && AllList.size() > 0) {
            adapterall = new DiscountCouponsAllAdapter(mContext, AllList);
            listviewall.addHeaderView(allTv, null, false);
            listviewall.setAdapter(adapterall);
            listviewall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Removes the header offset before indexing AllList, e.g. position 1 maps to
                    // AllList.get(0).
                    if (position >= 1) {
                        position--;
                    }
                    CCItem ccitem = (CCItem) parent.getItemAtPosition(position + 1);
                    // flag为2的折扣券不能与其他券一起使用，不能改变按钮的状态
                    if (ccitem.getFlag() == 2) {
                        ToastUtils.show(mContext, "亲，这张折扣券不可以与其他劵一起使用噢");
                        // A blocked coupon leaves hmAll and every id string unchanged.
                        return;
                    }
                    // 切换选中状态，并取最后一个选中的优惠券
                    DiscountCouponsAllAdapter.ViewHoldAll hold = (DiscountCouponsAllAdapter.ViewHoldAll) view.getTag();
                    hold.checkbox.toggle();
                    // This list's states go into hmAll, keyed by data index like the other two
                    // maps.
                    DiscountCouponsAllAdapter.hmAll.put(position, hold.checkbox.isChecked());
                    adapterall.notifyDataSetChanged();
                    String couponId = "all_" + AllList.get(position).getId();

                    ids_all = "";
                    // The last checked entry wins, so with entries 1 and 3 checked, ids_all holds
                    // entry 3's id.
                    for (int i = 0; i < DiscountCouponsAllAdapter.hmAll.size(); i++) {
                        if (DiscountCouponsAllAdapter.hmAll.get(i)) {
                            ids_all = "all_" + AllList.get(i).getId();
                        }
                    }

                    // Mode 2 when no store-wide coupon is checked, and mode 1 otherwise. The other
                    // two strings pass through as last set.
                    if (ids_all.equals("")) {
                        listener.couponsData(ids_self, ids_union, ids_all, true, couponId, 2);
                    } else {
                        listener.couponsData(ids_self, ids_union, ids_all, true, couponId, 1);
                    }
                    DialogDiscountCoupons.this.dismiss();

                }

            });
        } else {
            listviewall.setVisibility(View.GONE);
        }

    }

}
