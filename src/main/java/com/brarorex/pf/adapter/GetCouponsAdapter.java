/*
 * Shows a list of offline coupon batches and lets a logged-in user claim one by tapping its row.
 * getView binds each row through setData(Holder, OfflineCardBatchVO) and attaches a click handler
 * that calls requestData for an unclaimed item (cardStatus 0). requestData posts the claim on a
 * worker thread and reports back through mHandler, with what 5 and a status code in arg1. On
 * success the handler calls setData(Object, int), which shows a dialog chosen by the server's
 * result code and, when the reply carries a card, writes that card's status into the list and
 * refreshes the rows. The list passed in is shared with the caller and changed in place.
 */
package com.brarorex.pf.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.GetCouponParse;
import com.brarorex.pf.ui.BaseActivity;
import com.brarorex.pf.ui.LoginActivity;
import com.brarorex.pf.ui.UserCardActivity;
import com.brarorex.pf.vo.GetCoupons;
import com.brarorex.pf.vo.OfflineCardBatchVO;
import com.brarorex.pf.widget.DialogCoupon1Btn;
import com.brarorex.pf.widget.DialogCoupon2Btn;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public class GetCouponsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each new dialog replaces the reference held here, so only the most recently created dialog
     * of each kind is kept.
     */
    private DialogCoupon1Btn dialogCoupon1Btn;
    private DialogCoupon2Btn dialogCoupon2Btn;
    private List<OfflineCardBatchVO> list;
    /**
     * Filled by casting the constructor's context, so the adapter must be built with an Activity;
     * isFinishing is checked on it before any dialog is shown.
     */
    private Activity mActivity;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    // arg1: 0 = success, 3 = no network, 2 = connect timeout, 1 = other I/O error
                    if (msg.arg1 == 0) {
                        // Results are applied only when the parsed object is present and the list
                        // still has rows; arg2 carries the tapped position and is set only on the
                        // success path.
                        if (msg.obj != null && !msg.equals("")) {
                            if (list.size() > 0) {
                                setData(msg.obj, msg.arg2);
                            }
                        }
                    } else if (msg.arg1 == 3) {
                        // No network, a timeout and other I/O errors all lead to the same
                        // addView(1) call, and none of them changes any row's state.
                        BaseActivity.addView(1);
                    } else if (msg.arg1 == 2) {
                        BaseActivity.addView(1);
                    } else if (msg.arg1 == 1) {
                        BaseActivity.addView(1);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * The list is kept by reference, so changes made by the caller or by updateView are seen on
     * both sides.
     */
    public GetCouponsAdapter(Context context, List<OfflineCardBatchVO> list,
                             ListView mListView) {
        this.context = context;
        this.list = list;
        mActivity = (Activity) context;
    }

    @Override
    public int getCount() {
        // The row count follows the shared list's current size.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; no other value identifies a row.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated only when none is recycled; its child views are looked up once and
        // cached in a Holder stored as the row's tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.voucher_item, null);
            holder.tvClick = (TextView) convertView
                    .findViewById(R.id.click_tv_voucheritem);
            holder.tvNumber = (TextView) convertView
                    .findViewById(R.id.num_tv_voucheritem);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.title_tv_voucheritem);
            holder.tvDeadline = (TextView) convertView
                    .findViewById(R.id.deadline_tv_voucheritem);
            holder.tvCaption = (TextView) convertView
                    .findViewById(R.id.caption_tv_voucheritem);
            holder.imgvObtion = (ImageView) convertView
                    .findViewById(R.id.getted_imgv_voucheritem);
            holder.left = (RelativeLayout) convertView
                    .findViewById(R.id.left_rel_voucheritem);
            holder.right = (LinearLayout) convertView
                    .findViewById(R.id.right_lin_voucheritem);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        setData(holder, list.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users can claim only items with cardStatus 0, and tapping an item with
                // status 1 or 2 does nothing. Logged-out users get a two-button dialog that leads
                // to LoginActivity.
                if (NetUtil.isLogin(context)) {
                    {
                        if (list.get(position).getCardStatus() == 0)
                            requestData(list.get(position).getCardSysId(), list
                                    .get(position).getCardBillNo(), position);
                    }
                } else {
                    dialogCoupon2Btn = new DialogCoupon2Btn(context,
                            "您当前未登录，请登录后领取", "去登录", LoginActivity.class);
                    // Prevents a dialog from being shown over an activity that is closing.
                    if (!mActivity.isFinishing()) {
                        dialogCoupon2Btn.show();
                    }

                }

            }
        });
        return convertView;
    }

    @SuppressLint("NewApi")
    private void setData(Holder holder, OfflineCardBatchVO batchVO) {
        if (batchVO.getIfStaff() == 0) {
            // Category codes "00" to "05" each have their own backgrounds; other codes clear the
            // backgrounds of a recycled view. A null category with ifStaff 0 throws
            // here.
            if (batchVO.getCardCat().equals("00")) {
                holder.left
                        .setBackgroundResource(R.drawable.quan_general_left);
                holder.right
                        .setBackgroundResource(R.drawable.quan_general_right);
            } else if (batchVO.getCardCat().equals("01")) {
                holder.left
                        .setBackgroundResource(R.drawable.quan_market_left);
                holder.right
                        .setBackgroundResource(R.drawable.quan_market_right);
            } else if (batchVO.getCardCat().equals("02")) {
                holder.left
                        .setBackgroundResource(R.drawable.quan_jialeyuan_left);
                holder.right
                        .setBackgroundResource(R.drawable.quan_jialeyuan_right);
            } else if (batchVO.getCardCat().equals("03")) {
                holder.left.setBackgroundResource(R.drawable.quan_dayang_left);
                holder.right.setBackgroundResource(R.drawable.quan_dayang_right);
            } else if (batchVO.getCardCat().equals("04")) {
                holder.left
                        .setBackgroundResource(R.drawable.quan_catering_left);
                holder.right
                        .setBackgroundResource(R.drawable.quan_catering_right);
            } else if (batchVO.getCardCat().equals("05")) {
                holder.left.setBackgroundResource(R.drawable.quan_jiadian_left);
                holder.right
                        .setBackgroundResource(R.drawable.quan_jiadian_right);
            } else {
                holder.left.setBackgroundResource(0);
                holder.right.setBackgroundResource(0);
            }

        } else if (batchVO.getIfStaff() == 1) {
            holder.left.setBackgroundResource(R.drawable.quan_member_left);
            holder.right.setBackgroundResource(R.drawable.quan_member_right);
        }
        // Empty fields are cleared, so a recycled row does not keep the previous item's text.
        if (!TextUtils.isEmpty(batchVO.getCardValue())) {
            holder.tvNumber.setText(batchVO.getCardValue());
        } else {
            holder.tvNumber.setText("");
        }
        if (!TextUtils.isEmpty(batchVO.getCardName())) {
            holder.tvTitle.setText(batchVO.getCardName());
        } else {
            holder.tvTitle.setText("");
        }
        if (!TextUtils.isEmpty(batchVO.getExpiryDate())) {
            holder.tvDeadline.setText(batchVO.getExpiryDate());
        } else {
            holder.tvDeadline.setText("");
        }
        if (!TextUtils.isEmpty(batchVO.getDiscription())) {
            holder.tvCaption.setText(batchVO.getDiscription());
        } else {
            holder.tvCaption.setText("");
        }
        // Status 0 shows the claim text and hides the badge, while 1 and 2 hide the text and show
        // one of two badge images. Any other status leaves both views as the recycled row had
        // them.
        switch (batchVO.getCardStatus()) {
            case 0:
                holder.tvClick.setVisibility(View.VISIBLE);
                // Every branch hides the claimed badge, an unknown category under ifStaff 0
                // included.
                if (batchVO.getIfStaff() == 0) {
                    if (batchVO.getCardCat().equals("00")) {
                        holder.imgvObtion.setVisibility(View.INVISIBLE);
                    } else if (batchVO.getCardCat().equals("01")) {
                        holder.imgvObtion.setVisibility(View.INVISIBLE);
                    } else if (batchVO.getCardCat().equals("02")) {
                        holder.imgvObtion.setVisibility(View.INVISIBLE);
                    } else if (batchVO.getCardCat().equals("03")) {
                        holder.imgvObtion.setVisibility(View.INVISIBLE);
                    } else if (batchVO.getCardCat().equals("04")) {
                        holder.imgvObtion.setVisibility(View.INVISIBLE);
                    } else if (batchVO.getCardCat().equals("05")) {
                        holder.imgvObtion.setVisibility(View.INVISIBLE);
                    } else {
                        holder.imgvObtion.setVisibility(View.INVISIBLE);
                    }

                } else if (batchVO.getIfStaff() == 1) {
                    holder.imgvObtion.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                holder.tvClick.setVisibility(View.GONE);
                holder.imgvObtion.setVisibility(View.VISIBLE);
                holder.imgvObtion.setImageResource(R.drawable.coupon_lingwan);
                break;
            case 2:
                holder.tvClick.setVisibility(View.GONE);
                holder.imgvObtion.setVisibility(View.VISIBLE);
                holder.imgvObtion.setImageResource(R.drawable.coupons_yiling);
                break;
            default:
                break;
        }

    }

    /**
     * Claims one card by its id and bill number. With a network, a new thread posts the two ids
     * with the headers from NetUtil and sends the parsed reply back. Without one, a failure
     * message with arg1 3 is queued at once from the calling thread. Each tap starts its own
     * thread.
     */
    private void requestData(final String offlineCardSysId,
                             final String offlineCardBillNo, final int position) {
        if (NetUtil.hasNetwork(context)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The success path and the I/O error paths share this Message, so what stays 5
                    // on each of them.
                    Message msg = new Message();
                    msg.what = 5;
                    try {
                        RequestVo reqVo = new RequestVo();
                        reqVo.requestUrl = "https://api.shop.example/api/offlinecard/putOfflineCard";
                        // setData(Object, int) casts the reply to GetCoupons, so this parser's
                        // output must be of that type.
                        reqVo.parserJson = new GetCouponParse();
                        HashMap<String, String> hm = new HashMap<String, String>();
                        hm.put("offlineCardSysId", offlineCardSysId);
                        hm.put("offlineCardBillNo", offlineCardBillNo);
                        reqVo.reqMap = hm;
                        Header[] header = NetUtil.setHeader(context);
                        Object object = NetUtil.post(reqVo, header);
                        msg.obj = object;
                        msg.arg1 = 0;
                        // Carries the position so the handler can update the tapped row.
                        msg.arg2 = position;
                        mHandler.sendMessage(msg);
                    } catch (IOException e) {
                        // A connection timeout is told apart from other I/O errors by its type,
                        // which gives arg1 2 instead of 1.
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
            Message msg = new Message();
            msg.what = 5;
            msg.arg1 = 3;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Runs on the handler's thread with the parsed reply, and parses the result string as an int.
     * Code 101 shows a dialog leading to LoginActivity and 102 one leading to UserCardActivity.
     * Codes 103 to 106 show a one-button dialog with the server's message, and any other code
     * shows nothing. A non-numeric result throws NumberFormatException.
     */
    public void setData(Object object, int position) {
        GetCoupons getCoupons = (GetCoupons) object;
        switch (Integer.parseInt(getCoupons.getResult())) {
            case 101:
                dialogCoupon2Btn = new DialogCoupon2Btn(context,
                        getCoupons.getMsg(), "去登录", LoginActivity.class);
                if (!mActivity.isFinishing()) {
                    dialogCoupon2Btn.show();
                }
                break;

            case 102:
                dialogCoupon2Btn = new DialogCoupon2Btn(context,
                        getCoupons.getMsg(), "去绑卡", UserCardActivity.class);
                if (!mActivity.isFinishing()) {
                    dialogCoupon2Btn.show();
                }
                break;
            case 103:
                dialogCoupon1Btn = new DialogCoupon1Btn(context,
                        getCoupons.getMsg());
                if (!mActivity.isFinishing()) {
                    dialogCoupon1Btn.show();
                }
                break;
            case 104:
                dialogCoupon1Btn = new DialogCoupon1Btn(context,
                        getCoupons.getMsg());
                if (!mActivity.isFinishing()) {
                    dialogCoupon1Btn.show();
                }
                break;
            case 105:
                dialogCoupon1Btn = new DialogCoupon1Btn(context,
                        getCoupons.getMsg());
                if (!mActivity.isFinishing()) {
                    dialogCoupon1Btn.show();
                }
                break;
            case 106:
                dialogCoupon1Btn = new DialogCoupon1Btn(context,
                        getCoupons.getMsg());
                if (!mActivity.isFinishing()) {
                    dialogCoupon1Btn.show();
                }
                break;
        }
        // Applied whatever the result code. For example, a reply whose card has status 2 marks the
        // item at that position as claimed, so on refresh its claim text is hidden and the
        // coupons_yiling badge is shown.
        if (getCoupons.getOfflineCard() != null) {
            updateView(position, getCoupons.getOfflineCard());

        }
    }

    @SuppressLint("NewApi")
    public void updateView(int position, OfflineCardBatchVO batchVO) {
        list.get(position).setCardStatus(batchVO.getCardStatus());
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so getView does not search the layout on every bind.
     */
    class Holder {
        TextView tvNumber, tvDeadline, tvTitle, tvCaption, tvClick;
        ImageView imgvObtion;
        RelativeLayout left;
        LinearLayout right;

    }
}
