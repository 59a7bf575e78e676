/*
 * Binds each cart line of one cart group into a recycled row: picture, checkbox, quantity, price,
 * discount or purchase-limit notes, the linked item from getProductZZLimitCartItem, the gift,
 * add-on purchase and full-reduction promotion sections, the lists of gifts already attached, and
 * out-of-stock gift entries. Taps either go straight to the DataShopcarInListener or become HTTP
 * calls through HttpUtil: query a rule's gifts, delete a gift, change quantity, or read the
 * sellable count. After a change the adapter calls changeNumListener, passing dx. Gift pickers
 * open DialogGifts with this adapter as their DialogChangeListener, and its updateUi leads to that
 * same call. setShopcarInListener and setEdit must be called before rows are bound or tapped, and
 * the rule-id, present-list and progress fields are shared by all rows and rewritten on every
 * bind.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.interfaces.DataShopcarInListener;
import com.brarorex.pf.interfaces.DialogChangeListener;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.MyTimeUtils;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.view.ProgressHUD;
import com.brarorex.pf.vo.NewShopCarItemBean;
import com.brarorex.pf.vo.Present;
import com.brarorex.pf.vo.ZengPingItem;
import com.brarorex.pf.vo.ZengPingItems;
import com.brarorex.pf.widget.DialogGifts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/** 
* 类说明 :newShoppingCarInAdapter
* 此adapter需要outadapter配合,作为二级使用 
*/
public class NewShopCarInAdapter  extends BaseAdapter implements DialogChangeListener{

    /**
     * Rows to show, kept by reference: getCount, getItem and every click handler read it at call
     * time, so a handler acts on whatever bean sits at its captured position when tapped.
     */
    private List<NewShopCarItemBean> list;
    private Context mContext;
    private BrarorexApplication mApplication;
    /**
     * Receives every quantity, check and refresh request from the rows; the click handlers and
     * updateUi call it without a null check, so setShopcarInListener must run before any tap or
     * dialog callback.
     */
    private DataShopcarInListener listener;
    /**
     * Set to this adapter in the constructor and handed to each DialogGifts, so the dialog's
     * change callback lands in updateUi below.
     */
    private DialogChangeListener listener2;
    /**
     * Passed unchanged as the first argument of every changeNumListener and checkInListener call;
     * it is set together with the listener.
     */
    private int dx;
    /**
     * Sent as cartId with every gift query and gift delete request.
     */
    private String carId;
    private NewShopCarOutAdapter adapter;
    /**
     * "1" means edit mode: the quantity buttons are hidden and the grey overlay is left untouched.
     * getView calls equals on it directly, so setEdit must have been called before the first bind.
     */
    private String isEdit;
    /**
     * The present lists are filled while rows are bound and refilled by the add-on click handlers,
     * and they are passed to DialogGifts as the gifts already chosen.
     */
    private List<Present> jjg_presentId = new ArrayList<Present>();//加加购
    /**
     * Gift-promotion counterpart of jjg_presentId, filled from the MANZENG or "gift" promotion of
     * the row being bound and handed to DialogGifts as the current picks.
     */
    private List<Present> mz_presentId = new ArrayList<Present>();//满赠
    /**
     * Progress HUD shared by the add-on purchase queries. It is created only when null, so a
     * second tap while a request runs reuses the HUD already shown. It is set back to null after
     * every reply, so the next tap shows a fresh one.
     */
    private ProgressHUD dialog;
    /**
     * Rule ids of the add-on purchase and gift promotions of whichever row was bound or tapped
     * last, since one adapter serves all rows. Click handlers set them from their own row before
     * sending a query, and the reply is only used when its ruleId equals the current value.
     */
    private String jjg_ruleId;
    private String mz_ruleId;
    /**
     * Scratch value for the out-of-stock gift loop. It is not reset between entries or rows, so an
     * entry with no matching present item carries over the rule id found for an earlier one.
     */
    private String cue_rule_id;
    /**
     * JJG and MZ are the keys used in getPromotionAttributeMap and getPromotionCartItemAppMap,
     * while getPromotionsList is keyed by "JIAJIAGOU", "MANZENG" and "MANJIAN".
     */
    private final static String JJG = "jiaJiaGou";//加加购
    private final static String MZ = "gift";   //满赠;

    /**
     * Only stores references; no views or requests are created here. mApplication is taken from
     * the static application instance so rows can use its shared imageLoader.
     */
    public NewShopCarInAdapter(Context context,List<NewShopCarItemBean> list, String carId,NewShopCarOutAdapter adapter){
        this.mContext = context;
        this.list = list;
        this.carId = carId;
        this.adapter = adapter;
        listener2 = this;
        mApplication = BrarorexApplication.mApplication;


    }
    /**
     * Must be called before rows can be tapped; dx is echoed back in every listener call so the
     * receiver can tell which group the event came from.
     */
    public void setShopcarInListener(DataShopcarInListener listener,int dx){
        this.listener = listener;
        this.dx = dx;
    }
    /**
     * Calls notifyDataSetChanged so every visible row is rebound at once with the new button and
     * overlay state.
     */
    public void setEdit(String edit){
        this.isEdit = edit;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when rows are inserted or removed.
        return position;
    }
    /**
     * View holder stored as the row's tag, so findViewById runs only when a row is first inflated;
     * vgoodsLine and vbody point at the same view.
     */
    class Item{//普通商品item ,v商品item

        ImageView goodPicView;//普通商品item
        TextView goodsTitle;
        TextView goodsPrice;
        TextView goodsDiscountTv;//单品优惠
        LinearLayout lineOne2;//赠品
        LinearLayout myzyNull;//买一赠一无库存 children
        TextView one2oneTv;
        TextView one2oneTvNum;
        TextView one2nullTv;
        ImageView delBtn;

        ImageView goodPicNull;//置灰
        ImageView checkbox;
        ImageView subBut;
        ImageView plusBut;
        TextView numText;
        LinearLayout numChange;

        LinearLayout xgLine;//限购
        TextView xgTv;

        LinearLayout vgoodsLine;//v商品item
        TextView vgoodName;
        TextView vgoodPrice;
        TextView vgoodNum;
        ImageView vgoodPic;

        LinearLayout mangzengGoodsLine2;//满赠赠品 children
        LinearLayout mangzengGoodsLine;//满赠赠品
        RelativeLayout manzengLine;
        TextView manzengTv;

        RelativeLayout jjg;
        TextView getjjgBtn;
        TextView jiajiagouTv;
        LinearLayout jjggoods;// 加加购赠品
        LinearLayout jjggoods2;// 加加购赠品  children
        LinearLayout vbody;// v 商品
        LinearLayout vmanjian;// v 商品满减
        TextView vmanjianTv;
        TextView GetGoodsTv;
        ImageView deljjgBtn;

        LinearLayout manjian;
        TextView manjianTv;
    }

    /**
     * Fills one row in a fixed order: reset per-bind state, picture and overlay, checkbox, text
     * and price, discount note, limit note, linked item, gift promotion, add-on purchase
     * promotion, full reduction, category rules, attached gift lists, out-of-stock gifts, then the
     * edit mode and click handlers. Later sections can change views set by earlier ones; for
     * example, the add-on purchase section can show the jjg line again after the gift section hid
     * it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Item item;
        if (convertView == null){
            item = new Item();
            // Inflated with a null parent, so the layout root gets default layout parameters from
            // the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopcar_in, null);

            item.manjian = (LinearLayout)convertView.findViewById(R.id.manjian);
            item.manjianTv = (TextView)convertView.findViewById(R.id.manjianTv);
            item.goodPicView = (ImageView)convertView.findViewById(R.id.shopPic);
            item.goodPicNull = (ImageView)convertView.findViewById(R.id.shopPicNull);
            item.checkbox = (ImageView)convertView.findViewById(R.id.checkBox);
            item.subBut = (ImageView)convertView.findViewById(R.id.subBut);
            item.plusBut = (ImageView)convertView.findViewById(R.id.plusBut);
            item.numText = (TextView)convertView.findViewById(R.id.numText);
            item.goodsTitle = (TextView)convertView.findViewById(R.id.shopTitle);
            item.goodsPrice = (TextView)convertView.findViewById(R.id.shopPrice);
            item.numChange = (LinearLayout)convertView.findViewById(R.id.numChange);
            item.goodsDiscountTv = (TextView)convertView.findViewById(R.id.goodsDiscount);
            //满减满赠
            item.lineOne2 = (LinearLayout)convertView.findViewById(R.id.maiyizengyi);
            // These GONE settings run only when a row is first inflated; on reuse, the resets just
            // after the holder lookup and the per-section branches decide visibility.
            item.lineOne2.setVisibility(View.GONE);
            item.one2oneTv = (TextView)convertView.findViewById(R.id.singleMYZYTv);
            item.one2oneTvNum = (TextView)convertView.findViewById(R.id.singleMYZYTvNum);
            item.delBtn = (ImageView)convertView.findViewById(R.id.singleDelBtn); //手动取消赠品
            item.one2nullTv = (TextView)convertView.findViewById(R.id.singleMYZYNullTv);
            item.one2nullTv.setVisibility(View.GONE);

            item.myzyNull=(LinearLayout)convertView.findViewById(R.id.maiyizengyiNull);
            item.xgTv = (TextView)convertView.findViewById(R.id.xiangouTv);
            item.xgLine = (LinearLayout)convertView.findViewById(R.id.zhuzhouxiangou);

            item.vgoodsLine = (LinearLayout)convertView.findViewById(R.id.vbody);
            item.manzengLine = (RelativeLayout)convertView.findViewById(R.id.manzeng);
            item.manzengLine.setVisibility(View.GONE);
            item.mangzengGoodsLine = (LinearLayout)convertView.findViewById(R.id.manzengGoods);
            item.mangzengGoodsLine2 = (LinearLayout)convertView.findViewById(R.id.manzengGoods2);//满赠赠品
            item.manzengTv = (TextView)convertView.findViewById(R.id.manzengTv);
            item.GetGoodsTv = (TextView)convertView.findViewById(R.id.getzpBtn);
            //是否显示选赠品按钮
            item.GetGoodsTv.setVisibility(View.GONE);
            item.jjg = (RelativeLayout)convertView.findViewById(R.id.jiajiagou);
            item.getjjgBtn = (TextView)convertView.findViewById(R.id.getjjgBtn);
            item.jiajiagouTv = (TextView)convertView.findViewById(R.id.jiajiagouTv);
            item.jjggoods = (LinearLayout)convertView.findViewById(R.id.jiajiagouGoods);
            item.jjggoods2 = (LinearLayout)convertView.findViewById(R.id.jiajiagouGoods2);//加加购赠品
            item.deljjgBtn = (ImageView)convertView.findViewById(R.id.deljjgBtn);

            item.vbody = (LinearLayout)convertView.findViewById(R.id.vbody);//v商品
            item.vgoodPic = (ImageView)convertView.findViewById(R.id.vshopPic);
            item.vgoodName = (TextView)convertView.findViewById(R.id.vshopTitle);
            item.vgoodPrice = (TextView)convertView.findViewById(R.id.vshopPrice);
            item.vgoodNum = (TextView)convertView.findViewById(R.id.vnumText);
            item.vmanjian = (LinearLayout)convertView.findViewById(R.id.vmanjian);
            item.vmanjianTv = (TextView)convertView.findViewById(R.id.vmanjianTv);

            // The holder is stored as the tag so a recycled convertView yields it back without new
            // lookups.
            convertView.setTag(item);
        }else{
            item = (Item) convertView.getTag();
        }
        // Per-bind resets: a recycled row may still show the single-gift line, gift button or
        // hidden add-on button of the row it showed before.
        item.lineOne2.setVisibility(View.GONE);//多个无库存赠品 消失
        item.GetGoodsTv.setVisibility(View.GONE);
        item.getjjgBtn.setVisibility(View.VISIBLE);
        // Both present lists are cleared here because they are adapter fields, so each bind starts
        // from only the current row's presents.
        jjg_presentId.clear();
        mz_presentId.clear();
        // The view is first given an empty URI, then this row's picture, so a recycled view is
        // pointed at the new row's image request.
        mApplication.imageLoader.displayImage("", item.goodPicView);
        mApplication.imageLoader.displayImage(list.get(position).getPicSpec(), item.goodPicView);
        //置灰效果判断
        if (!isEdit.equals("1")){
            // Outside edit mode the overlay is shown only for a checked row that is not sellable;
            // an unchecked row never shows it. In edit mode this block is skipped and the overlay
            // keeps its previous state.
            if (list.get(position).isChecked()){
                if (list.get(position).isSellable()){
                    item.goodPicNull.setVisibility(View.GONE);
                }else{
                    item.goodPicNull.setVisibility(View.VISIBLE);
                }
            }else{
                item.goodPicNull.setVisibility(View.GONE);
            }
        }
        //是否已选择
        if (list.get(position).isChecked()){
            // The drawable only mirrors the bean's checked flag; tapping the checkbox does not
            // flip it here but asks the listener to change the state.
            item.checkbox.setBackgroundResource(R.drawable.check_true);
        }else{
            item.checkbox.setBackgroundResource(R.drawable.check_false);
        }
        //赋值区
        item.numText.setText(list.get(position).getAmount());
        // getAmount is a String placed directly in numText; the plus and minus handlers later read
        // that displayed text back.
        item.goodsTitle.setText(list.get(position).getProductName());
        // The unit price goes through MyTimeUtils.FormatYtoJ before the currency sign is added;
        // the linked item's price further down is shown without it.
        String tempPrice = MyTimeUtils.FormatYtoJ(list.get(position).getUnitPrice());
        item.goodsPrice.setText("¥"+tempPrice);
        //限时特价判断
        if (list.get(position).getProductDiscountObj() != null){
            // The first match wins: product discount object, then a product limit with limitType
            // "1" (its rule title), then a special price with isSpecial 1. With no match, the view
            // is made INVISIBLE rather than GONE, so the row keeps its height.
            item.goodsDiscountTv.setVisibility(View.VISIBLE);
            item.goodsDiscountTv.setText("[单品优惠]：-¥ "+MyTimeUtils.FormatYtoJ(list.get(position).getProductDiscountObj().getDiscountPrice()));
        }else if (list.get(position).getProductLimit()!=null&&list.get(position).getLimitType().equals("1")){
            item.goodsDiscountTv.setVisibility(View.VISIBLE);
            item.goodsDiscountTv.setText(list.get(position).getProductLimit().getRuleTitle());
        }else if (list.get(position).getSpecialPrice()!=null&&list.get(position).getIsSpecial()==1){
            item.goodsDiscountTv.setVisibility(View.VISIBLE);
            // The unquoted "00" in the pattern is literal text in SimpleDateFormat, so seconds
            // always print as 00; an end time on the 5th at 14:30 formats as the day 05, hour 14
            // and minute 30, followed by 00.
            SimpleDateFormat myFmt2=new SimpleDateFormat("dd日 HH点mm分00秒");
            String time = myFmt2.format(list.get(position).getSpecialPrice().getEndTime());//得到截止时间
            String name = list.get(position).getSpecialPrice().getPriceName();//得到活动名称
            String tv = "["+name+"] "+"截止到"+time+" 结束";

            item.goodsDiscountTv.setText(tv);
        }else{
            item.goodsDiscountTv.setVisibility(View.INVISIBLE);
        }
        //限购判断
        if (list.get(position).getLimitType()!=null&&(list.get(position).getLimitType().equals("4")||list.get(position).getLimitType().equals("3"))){
            // The limit line needs limitType "4" or "3" and isZZPrice "1". getIsZZPrice is called
            // without a null check, so such rows must carry it. When getProductZZLimit is null,
            // the line is shown with whatever text xgTv last held.
            if (list.get(position).getIsZZPrice().equals("1")){
                item.xgLine.setVisibility(View.VISIBLE);
                if (list.get(position).getProductZZLimit()!=null){
                    // For a limit amount of 2 the text starts with 2 and names item 3 as the first
                    // one back at the normal price.
                    int x = list.get(position).getProductZZLimit().getLimitAmount();
                    item.xgTv.setText(x+"件，从第"+(x+1)+"件开始恢复原价");
                }
            }else{
                item.xgLine.setVisibility(View.GONE);
            }
        }else{
            item.xgLine.setVisibility(View.GONE);
        }
        //--------------v商品--------------
        if (list.get(position).getProductZZLimitCartItem()!=null){
            // The linked item is shown only when getProductZZLimitCartItem is present; its amount
            // also takes part in the minus-button check below.
            item.vbody.setVisibility(View.VISIBLE);
            item.vgoodName.setText(list.get(position).getProductZZLimitCartItem().getProductName());
            item.vgoodPrice.setText("¥"+list.get(position).getProductZZLimitCartItem().getUnitPrice());
            item.vgoodNum.setText(list.get(position).getProductZZLimitCartItem().getAmount());
            mApplication.imageLoader.displayImage(list.get(position).getProductZZLimitCartItem().getPicSpec(), item.vgoodPic);
        }else{
            item.vbody.setVisibility(View.GONE);
        }
        //---------------满赠-------------------
        //满赠只显示一条，不显示买一赠一
        if (list.get(position).getPromotionsList()!=null&&list.get(position).getPromotionsList().containsKey("MANZENG")
                &&list.get(position).getPromotionsList().get("MANZENG").get(0).getColumnId()==7503
                &&list.get(position).getPromotionsList().get("MANZENG").get(0).getPromotionOneForOne() != 1){
            // This branch runs only when the first MANZENG entry has column id 7503 and
            // getPromotionOneForOne is not 1; entries after index 0 are never read. isShowRule "1"
            // means the rule applies and no gift is chosen yet: the gift line is shown and the
            // add-on line hidden, though the add-on section below can show it again.
            if (list.get(position).getPromotionsList().get("MANZENG").get(0).getIsShowRule().equals("1")){
                //触发满赠，未选赠品
                item.manzengLine.setVisibility(View.VISIBLE);
                item.jjg.setVisibility(View.GONE);
                if (list.get(position).getPromotionsList().containsKey("MANZENG")&&list.get(position).getPromotionsList().get("MANZENG").get(0).getPromotionsInfo()!=null)
                    item.manzengTv.setText(list.get(position).getPromotionsList().get("MANZENG").get(0).getPromotionsInfo());
                // The gift button is left INVISIBLE, so this handler only takes effect if the
                // button is made visible elsewhere.
                item.GetGoodsTv.setVisibility(View.INVISIBLE);
                item.GetGoodsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The presents and rule id are read from the row at tap time, because the
                        // shared fields may meanwhile hold another row's values.
                        if (list.get(position).getPromotionsList().containsKey("MANZENG")&&list.get(position).getPromotionsList().get("MANZENG").get(0).getPresents().size()>0)
                            mz_presentId.addAll(list.get(position).getPromotionsList().get("MANZENG").get(0).getPresents());//赠品待选
                        if (list.get(position).getPromotionsList().containsKey("MANZENG")&&list.get(position).getPromotionsList().get("MANZENG").get(0).getRuleId()!=null)
                            mz_ruleId = list.get(position).getPromotionsList().get("MANZENG").get(0).getRuleId();
                        String url = "https://pf.shop.example/api/shoppingCart/queryPresent";
                        Header[] header = NetUtil.setHeader(mContext);
                        RequestParams params = new RequestParams();
                        params.put("cartId", carId);//cart id
                        params.put("ruleId", mz_ruleId);
                        // The gift query sends cartId and ruleId; the reply is parsed into
                        // ZengPingItems holding the rule's selectable presents and canBuyNum.
                        HttpUtil.get(mContext, url, params, header, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String content) {
                                Log.e(url, content);
                                //获取剩余可选count
                                String maxnum = "0";
                                try {
                                    ZengPingItems zp = JSON.parseObject(content, ZengPingItems.class);
                                    List<ZengPingItem> zList = new ArrayList<ZengPingItem>();
                                    // If the reply is for another rule, the dialog still opens,
                                    // with an empty list and a maximum of "0". A null ruleId in
                                    // the reply throws, which lands in the catch below.
                                    if (zp.getRuleId().equals(mz_ruleId)){
                                        zList.addAll(zp.getPresents());
                                        maxnum = zp.getCanBuyNum();
                                    }
                                    // The dialog receives the selectable items, the remaining
                                    // count, the current picks in mz_presentId and this adapter as
                                    // the callback that refreshes the cart.
                                    DialogGifts dialog = new DialogGifts(mContext,zList,maxnum,mz_presentId,mz_ruleId,carId,listener2);
                                    dialog.show();
                                } catch (Exception e) {
                                    System.out.println("here");
                                    ToastUtils.show(mContext, "促销信息为空");
                                }

                            }

                            @Override
                            public void onFailure(int arg0, Header[] arg1,
                                                  byte[] arg2, Throwable arg3) {
                                // A failed request only prints to standard error; no dialog or
                                // message is shown.
                                System.err.println("error");
                            }
                        });
                    }
                });

            }else if (list.get(position).getPresentItems()!=null&&list.get(position).getPresentItems().size()>0){
                //触发满赠，已选赠品
                mz_ruleId = list.get(position).getPromotionsList().get("MANZENG").get(0).getRuleId();
                // Reached when the rule applies but isShowRule is not "1" and the row has present
                // items. flag becomes true only when a present item whose isGift is not "3" has an
                // article present rule id equal to the MANZENG rule; for items [isGift "3", isGift
                // "1" with that rule] it ends true. If present items are null or empty, the gift
                // line keeps its previous visibility.
                boolean flag = false;
                for (int i = 0; i < list.get(position).getPresentItems().size(); i++) {
                    if (list.get(position).getPresentItems().get(i).getIsGift().equals("3")){//手动取消赠品不显示
                        flag=false;
                    }else if(list.get(position).getPresentItems().get(i).getAttributes().getArticlepresentruleid().equals(mz_ruleId)){
                        flag=true;
                        break;
                    }
                }
                // A matching chosen gift shows the gift line with its text and collects the rule's
                // presents; without a match the line is hidden.
                if (flag){
                    item.manzengLine.setVisibility(View.VISIBLE);
                    item.jjg.setVisibility(View.GONE);
                    item.GetGoodsTv.setVisibility(View.INVISIBLE);
                    if (list.get(position).getPromotionsList().containsKey("MANZENG")&&list.get(position).getPromotionsList().get("MANZENG").get(0).getPromotionsInfo()!=null)
                        item.manzengTv.setText(list.get(position).getPromotionsList().get("MANZENG").get(0).getPromotionsInfo());
                    //满赠赠品处理
                    if (list.get(position).getPromotionsList().containsKey("MANZENG")&&list.get(position).getPromotionsList().get("MANZENG").get(0).getPresents().size()>0)
                        mz_presentId.addAll(list.get(position).getPromotionsList().get("MANZENG").get(0).getPresents());//赠品待选
                    if (list.get(position).getPromotionsList().containsKey("MANZENG")&&list.get(position).getPromotionsList().get("MANZENG").get(0).getRuleId()!=null)
                        mz_ruleId = list.get(position).getPromotionsList().get("MANZENG").get(0).getRuleId();
                }else{
                    item.manzengLine.setVisibility(View.GONE);
                }
            }
        }else if (list.get(position).getPromotionAttributeMap()!=null&&list.get(position).getPromotionAttributeMap().containsKey(MZ)&&list.get(position).getPromotionAttributeMap().get(MZ).size()>0&&list.get(position).getPromotionAttributeMap().get(MZ).get(0).getIsShowRule().equals("1")){
            //无优惠信息，触发赠品，未选赠品
            item.manzengLine.setVisibility(View.VISIBLE);

            // Branch for a row without the MANZENG entry whose "gift" attribute entry has
            // isShowRule "1". The line is shown and the first entry's presents and id are
            // collected, but the add-on line is not hidden here, unlike the other branches.
            item.GetGoodsTv.setVisibility(View.INVISIBLE);
            item.manzengTv.setText(list.get(position).getPromotionAttributeMap().get(MZ).get(0).getDescription());
            mz_presentId.addAll(list.get(position).getPromotionAttributeMap().get(MZ).get(0).getPresents());
            mz_ruleId = list.get(position).getPromotionAttributeMap().get(MZ).get(0).getId();
        }else if (list.get(position).getPromotionCartItemAppMap()!=null&&list.get(position).getPromotionCartItemAppMap().containsKey(MZ)&&list.get(position).getPromotionAttributeMap()!=null&&list.get(position).getPromotionAttributeMap().containsKey(MZ)&&list.get(position).getPromotionAttributeMap().get(MZ).size()>0){
            //无优惠信息，触发赠品，已选赠品
            mz_ruleId = list.get(position).getPromotionAttributeMap().get(MZ).get(0).getId();
            // Branch for a row whose "gift" rule already has cart items. The line is shown only if
            // one of those items has an order present rule id equal to the first attribute entry's
            // id.
            boolean giftProductIdMatched=false;
            for (int i = 0; i < list.get(position).getPromotionCartItemAppMap().get(MZ).size(); i++) {
                if (list.get(position).getPromotionCartItemAppMap().get(MZ).get(i).getAttributes().getOrderpresentruleid().equals(mz_ruleId)){
                    giftProductIdMatched=true;
                    break;
                }
            }
            if (giftProductIdMatched){
                item.manzengLine.setVisibility(View.VISIBLE);
                item.jjg.setVisibility(View.GONE);
                item.manzengTv.setText(list.get(position).getPromotionAttributeMap().get(MZ).get(0).getDescription());
                mz_presentId.addAll(list.get(position).getPromotionAttributeMap().get(MZ).get(0).getPresents());//赠品待选
                mz_ruleId = list.get(position).getPromotionAttributeMap().get(MZ).get(0).getId();
            }else{
                item.manzengLine.setVisibility(View.GONE);
            }

        }else{
            item.manzengLine.setVisibility(View.GONE);
        }
        //---------------加加购-----------------
        if (list.get(position).getPromotionsList()!=null&&list.get(position).getPromotionsList().containsKey("JIAJIAGOU")&&list.get(position).getPromotionsList().get("JIAJIAGOU").get(0).getColumnId()==7503){
            item.jjg.setVisibility(View.VISIBLE);
            if (list.get(position).getPromotionsList().containsKey("JIAJIAGOU")&&list.get(position).getPromotionsList().get("JIAJIAGOU").get(0).getPromotionsInfo()!=null)
                item.jiajiagouTv.setText(list.get(position).getPromotionsList().get("JIAJIAGOU").get(0).getPromotionsInfo());
            //加加购赠品处理
            jjg_presentId.clear();
            // The list was cleared just above, so it holds only this row's add-on presents, not
            // any gathered by the gift branch.
            if (list.get(position).getPromotionsList().containsKey("JIAJIAGOU")&&list.get(position).getPromotionsList().get("JIAJIAGOU").get(0).getPresents().size()>0)
                jjg_presentId.addAll(list.get(position).getPromotionsList().get("JIAJIAGOU").get(0).getPresents());
            if (list.get(position).getPromotionsList().containsKey("JIAJIAGOU")&&list.get(position).getPromotionsList().get("JIAJIAGOU").get(0).getRuleId()!=null)
                jjg_ruleId = list.get(position).getPromotionsList().get("JIAJIAGOU").get(0).getRuleId();


            // One listener per bind replaces the previous one on the reused button, so a tap
            // always acts on the row currently shown.
            item.getjjgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rule id and presents are reloaded from this row at tap time, because
                    // binding other rows rewrites the shared fields.
                    jjg_ruleId = list.get(position).getPromotionsList().get("JIAJIAGOU").get(0).getRuleId();
                    jjg_presentId.clear();
                    jjg_presentId.addAll(list.get(position).getPromotionsList().get("JIAJIAGOU").get(0).getPresents());
                    String url = "https://pf.shop.example/api/shoppingCart/queryPresent";
                    Header[] header = NetUtil.setHeader(mContext);
                    RequestParams params = new RequestParams();
                    params.put("cartId", carId);//cart id
                    params.put("ruleId", jjg_ruleId);
                    // The HUD is created only if none is showing. Every reply path below dismisses
                    // it and sets it to null, so it does not stay on screen after success, a parse
                    // error or a failure.
                    if (dialog==null){
                        dialog = ProgressHUD.show(mContext, "", true, false, null);
                    }

                    HttpUtil.get(mContext, url, params, header, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            Log.e(url, content);
                            String maxnum = "0";
                            try {
                                ZengPingItems zp = JSON.parseObject(content, ZengPingItems.class);
                                List<ZengPingItem> zList = new ArrayList<ZengPingItem>();
                                // As in the gift query, a reply for a different rule yields an
                                // empty picker with a maximum of "0".
                                if (zp.getRuleId().equals(jjg_ruleId)){
                                    zList.addAll(zp.getPresents());
                                    maxnum = zp.getCanBuyNum();
                                }
                                // The HUD is dismissed before the picker opens; the local
                                // DialogGifts named dialog hides the field only inside this block,
                                // after the field is already null.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                dialog = null;
                                DialogGifts dialog = new DialogGifts(mContext,zList,maxnum,jjg_presentId,jjg_ruleId,carId,listener2);
                                dialog.show();
                            } catch (Exception e) {
                                // Any parse or null problem in the reply closes the HUD and shows
                                // a toast instead of the picker.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                dialog = null;
                                System.out.println("here");
                                ToastUtils.show(mContext, "促销信息为空");
                            }

                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1,
                                              byte[] arg2, Throwable arg3) {
                            // A network failure only closes the HUD; the user gets no message.
                            System.err.println("error");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            dialog = null;
                        }
                    });
                }
            });
        }else{
            // Without the promotions-list entry, the add-on line is driven by the "jiaJiaGou"
            // attribute entries. If none exist, the line is hidden.
            if (list.get(position).getPromotionAttributeMap()!=null&&list.get(position).getPromotionAttributeMap().containsKey(JJG)&&list.get(position).getPromotionAttributeMap().get(JJG).size()>0){
                //判断加加购 1.是否已选 2.判断可触发加加购
                for (int i = 0; i < list.get(position).getPromotionAttributeMap().get(JJG).size(); i++) {
                    // Every entry is visited. An entry with isShowRule "1" shows the line and
                    // installs its own tap handler, so with several such entries the last one sets
                    // the text and handler, while jjg_presentId collects all of their presents.
                    if (list.get(position).getPromotionAttributeMap().get(JJG).get(i).getIsShowRule().equals("1")){
                        //无优惠信息，触发加加购，未选赠品
                        item.jjg.setVisibility(View.VISIBLE);
                        item.jiajiagouTv.setText(list.get(position).getPromotionAttributeMap().get(JJG).get(i).getDescription());
                        jjg_presentId.addAll(list.get(position).getPromotionAttributeMap().get(JJG).get(i).getPresents());
                        jjg_ruleId = list.get(position).getPromotionAttributeMap().get(JJG).get(i).getId();
                        // Copies taken now, so a later tap uses this entry's rule and presents
                        // even after other rows have rewritten the shared fields.
                        final String rowRuleId = jjg_ruleId;
                        final List<Present> rowPresents = new ArrayList<Present>(list.get(position).getPromotionAttributeMap().get(JJG).get(i).getPresents());

                        item.getjjgBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "https://pf.shop.example/api/shoppingCart/queryPresent";
                                Header[] header = NetUtil.setHeader(mContext);
                                RequestParams params = new RequestParams();
                                params.put("cartId", carId);//cart id
                                // Like the branch above, this handler restores its own row's rule
                                // id and presents before sending the rule id.
                                jjg_ruleId = rowRuleId;
                                jjg_presentId.clear();
                                jjg_presentId.addAll(rowPresents);
                                params.put("ruleId", jjg_ruleId);
                                if (dialog==null){
                                    dialog = ProgressHUD.show(mContext, "", true, false, null);
                                }

                                HttpUtil.get(mContext, url, params, header, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String content) {
                                        Log.e(url, content);
                                        String maxnum = "0";
                                        try {
                                            ZengPingItems zp = JSON.parseObject(content, ZengPingItems.class);
                                            List<ZengPingItem> zList = new ArrayList<ZengPingItem>();
                                            if (zp.getRuleId().equals(jjg_ruleId)){
                                                zList.addAll(zp.getPresents());
                                                maxnum = zp.getCanBuyNum();
                                            }
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                            dialog = null;
                                            DialogGifts dialog = new DialogGifts(mContext,zList,maxnum,jjg_presentId,jjg_ruleId,carId,listener2);
                                            dialog.show();
                                        } catch (Exception e) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                            dialog = null;
                                            System.out.println("here");
                                            ToastUtils.show(mContext, "促销信息为空");
                                        }

                                    }

                                    @Override
                                    public void onFailure(int arg0, Header[] arg1,
                                                          byte[] arg2, Throwable arg3) {
                                        System.err.println("error");
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        dialog = null;
                                    }
                                });
                            }
                        });
                    }else if (list.get(position).getPromotionCartItemAppMap()!=null&&list.get(position).getPromotionCartItemAppMap().containsKey(JJG)&& list.get(position).getPromotionCartItemAppMap().get(JJG).size()>0){
                        // For an entry not awaiting a choice, the cart's add-on items are searched
                        // for one whose order present rule id equals this entry's id.
                        jjg_ruleId = list.get(position).getPromotionAttributeMap().get(JJG).get(i).getId();
                        boolean giftProductIdMatched=false;
                        for (int j = 0; j < list.get(position).getPromotionCartItemAppMap().get(JJG).size(); j++) {
                            if (list.get(position).getPromotionCartItemAppMap().get(JJG).get(j).getAttributes().getOrderpresentruleid().equals(jjg_ruleId)){
                                giftProductIdMatched=true;
                                break;
                            }
                        }
                        //无优惠信息，触发赠品，已选赠品
                        if (giftProductIdMatched){
                            // A chosen add-on gift shows the line with its pick button hidden and
                            // stops the loop; the button is made visible again by the reset at the
                            // top of the next bind.
                            item.jjg.setVisibility(View.VISIBLE);
                            item.getjjgBtn.setVisibility(View.INVISIBLE);
                            item.jiajiagouTv.setText(list.get(position).getPromotionAttributeMap().get(JJG).get(i).getDescription());
                            jjg_presentId.addAll(list.get(position).getPromotionAttributeMap().get(JJG).get(i).getPresents());
                            jjg_ruleId = list.get(position).getPromotionAttributeMap().get(JJG).get(i).getId();
                            break;
                        }else{
                            // Hiding here can be undone by a later entry in the same loop that
                            // shows the line.
                            item.jjg.setVisibility(View.GONE);
                        }
                    }
                }
            }else{
                item.jjg.setVisibility(View.GONE);
            }
        }
        //-----------满减-----------------
        if (list.get(position).getIsDiscount()!=null && list.get(position).getIsDiscount().equals("1")){
            // isDiscount "1" shows the full-reduction line; getPromotionsList is dereferenced
            // without a null check, so such rows must carry a promotions list, and the text is set
            // only when a MANJIAN entry exists.
            item.manjian.setVisibility(View.VISIBLE);
            if (list.get(position).getPromotionsList().containsKey("MANJIAN")&&list.get(position).getPromotionsList().get("MANJIAN").get(0).getPromotionsInfo()!=null)
                item.manjianTv.setText(list.get(position).getPromotionsList().get("MANJIAN").get(0).getPromotionsInfo());
        }else{
            item.manjian.setVisibility(View.GONE);
        }
        //----------//v商品 是否满足满减------
        if (list.get(position).getCategoryRuleViewList()!=null){
            // Child views are removed before rebuilding, so a recycled row never keeps category
            // rule lines from the row it showed before; one line is inflated per rule description.
            item.vmanjian.setVisibility(View.VISIBLE);
            item.vmanjian.removeAllViews();
            for (int j = 0; j < list.get(position).getCategoryRuleViewList().size(); j++) {
                View view = View.inflate(mContext, R.layout.item_manjian, null);
                TextView manjianTv = (TextView)view.findViewById(R.id.allmanjianTv);
                manjianTv.setText(list.get(position).getCategoryRuleViewList().get(j).getDescription());
                item.vmanjian.addView(view);
            }
        }else{
            item.vmanjian.setVisibility(View.GONE);
        }
        //----------------加加购赠品，满赠赠品列表-----------------
        item.jjggoods2.removeAllViews();
        // Both gift containers are emptied every bind. If the cart item map lacks a key, that
        // container keeps its visibility but shows no children.
        item.mangzengGoodsLine2.removeAllViews();
        // Attached gift items from the cart item map, one inflated line per item under the add-on
        // or gift container.
        if (list.get(position).getPromotionCartItemAppMap()!=null){
            if (list.get(position).getPromotionCartItemAppMap().containsKey(JJG)){
                item.jjggoods2.setVisibility(View.VISIBLE);
                for (int j = 0; j < list.get(position).getPromotionCartItemAppMap().get(JJG).size(); j++) {
                    View view = View.inflate(mContext, R.layout.item_jiajiagous, null);
                    TextView jiajaigouName = (TextView)view.findViewById(R.id.jiajaigouName);
                    TextView jiajaigouValue = (TextView)view.findViewById(R.id.jiajaigouValue);
                    TextView jiajiagouNum = (TextView)view.findViewById(R.id.jiajaigouNum);
                    ImageView deljjgBtn = (ImageView)view.findViewById(R.id.deljjgBtn);

                    jiajaigouName.setText("[赠品]"+list.get(position).getPromotionCartItemAppMap().get(JJG).get(j).getProductName());
                    jiajiagouNum.setText(" x"+list.get(position).getPromotionCartItemAppMap().get(JJG).get(j).getAmount());
                    jiajaigouValue.setText(" ¥"+list.get(position).getPromotionCartItemAppMap().get(JJG).get(j).getTotalPrice());
                    item.jjggoods2.addView(view);
                    // The present id and rule id are copied into finals per item, so each delete
                    // button removes its own gift.
                    final String presentid = list.get(position).getPromotionCartItemAppMap().get(JJG).get(j).getProductid();
                    final String ruleid = list.get(position).getPromotionCartItemAppMap().get(JJG).get(j).getAttributes().getOrderpresentruleid();
                    deljjgBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = "https://pf.shop.example/api/shoppingCart/delPresent";
                            Header[] header = NetUtil.setHeader(mContext);
                            RequestParams params = new RequestParams();
                            params.put("presentId", presentid);
                            // Map-based gift deletes send productId "0"; deletes for the row's own
                            // present items send the row's product id.
                            params.put("productId", "0");
                            params.put("ruleId", ruleid);
                            params.put("cartId", carId);
                            HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String content) {
                                    Log.e("del gift", content);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                                      Throwable error, String content) {
                                }
                            });
                            // The refresh call runs right after the delete request is sent,
                            // without waiting for its reply; the "gift" delete below refreshes
                            // only after a successful reply.
                            listener.changeNumListener(dx, 0, "0");
                        }
                    });

                }
            }
            if (list.get(position).getPromotionCartItemAppMap().containsKey(MZ)){
                item.mangzengGoodsLine2.setVisibility(View.VISIBLE);
                for (int j = 0; j < list.get(position).getPromotionCartItemAppMap().get(MZ).size(); j++) {
                    View view = View.inflate(mContext, R.layout.item_manzeng, null);
                    TextView manzengName = (TextView)view.findViewById(R.id.vmanzengLab);
                    TextView mangzengNum = (TextView)view.findViewById(R.id.vmanzengNum);
                    TextView mangzengPrice = (TextView)view.findViewById(R.id.vmanzengPrice);
                    ImageView mzDelBtn = (ImageView)view.findViewById(R.id.delzpBtn);

                    manzengName.setText("[赠品]"+list.get(position).getPromotionCartItemAppMap().get(MZ).get(j).getProductName());
                    mangzengNum.setText(" x"+list.get(position).getPromotionCartItemAppMap().get(MZ).get(j).getAmount());
                    // Gift prices are hidden in this layout, while add-on lines above show the
                    // total price.
                    mangzengPrice.setVisibility(View.INVISIBLE);
                    item.mangzengGoodsLine2.addView(view);
                    final String presentid = list.get(position).getPromotionCartItemAppMap().get(MZ).get(j).getProductid();
                    final String ruleid = list.get(position).getPromotionCartItemAppMap().get(MZ).get(j).getAttributes().getOrderpresentruleid();
                    mzDelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = "https://pf.shop.example/api/shoppingCart/delPresent";
                            Header[] header = NetUtil.setHeader(mContext);
                            RequestParams params = new RequestParams();
                            params.put("presentId", presentid);
                            params.put("productId", "0");
                            params.put("ruleId", ruleid);
                            params.put("cartId", carId);
                            HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String content) {
                                    Log.e("del gift", content);
                                    // The refresh is asked for only on success; a failed delete
                                    // changes nothing on screen.
                                    listener.changeNumListener(dx, 0, "0");
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                                      Throwable error, String content) {
                                }
                            });
                        }
                    });
                }
            }
        }else{
            item.jjggoods2.setVisibility(View.GONE);
            item.mangzengGoodsLine2.setVisibility(View.GONE);
        }
        //-----------赠品列表-----------------
        item.jjggoods.removeAllViews();
        item.mangzengGoodsLine.removeAllViews();
        // Present items are sorted by isGift: "2" goes to the add-on gift container, "1" to the
        // gift container, "3" to the single gift line. Any other value is skipped.
        if (list.get(position).getPresentItems()!=null&&list.get(position).getPresentItems().size()>0){
            for (int j = 0; j < list.get(position).getPresentItems().size(); j++) {
                // Each "2" item shows the add-on container and hides the gift container, and each
                // "1" item does the reverse. With items ["2", "1"] both containers get a child,
                // but only the gift container stays visible.
                if (list.get(position).getPresentItems().get(j).getIsGift().equals("2")){
                    item.jjggoods.setVisibility(View.VISIBLE);
                    item.mangzengGoodsLine.setVisibility(View.GONE);
                    View view = View.inflate(mContext, R.layout.item_jiajiagous, null);
                    TextView jiajaigouName = (TextView)view.findViewById(R.id.jiajaigouName);
                    TextView jiajaigouValue = (TextView)view.findViewById(R.id.jiajaigouValue);
                    TextView jiajiagouNum = (TextView)view.findViewById(R.id.jiajaigouNum);
                    ImageView deljjgBtn = (ImageView)view.findViewById(R.id.deljjgBtn);

                    jiajaigouName.setText("[赠品]"+list.get(position).getPresentItems().get(j).getProductName());
                    jiajiagouNum.setText(" x"+list.get(position).getPresentItems().get(j).getAmount());
                    jiajaigouValue.setText(" ¥"+list.get(position).getPresentItems().get(j).getTotalPrice());
                    item.jjggoods.addView(view);
                    final String presentid = list.get(position).getPresentItems().get(j).getProductid();
                    // The delete request for present items also names the owning product, taken
                    // from the row bean.
                    final String productid = list.get(position).getProductid();//对应的产品id
                    final String ruleid = list.get(position).getPresentItems().get(j).getAttributes().getArticlepresentruleid();
                    deljjgBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = "https://pf.shop.example/api/shoppingCart/delPresent";
                            Header[] header = NetUtil.setHeader(mContext);
                            RequestParams params = new RequestParams();
                            params.put("presentId", presentid);
                            params.put("productId", productid);
                            params.put("ruleId", ruleid);
                            params.put("cartId", carId);
                            HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String content) {
                                    Log.e("del gift", content);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                                      Throwable error, String content) {
                                }
                            });
                            // As with the map-based add-on delete, the refresh runs right after
                            // sending, not on the reply.
                            listener.changeNumListener(dx, 0, "0");
                        }
                    });
                }else if (list.get(position).getPresentItems().get(j).getIsGift().equals("1")){
                    // See the "2" branch: the last present item's isGift decides which of the two
                    // containers stays visible.
                    item.jjggoods.setVisibility(View.GONE);
                    item.mangzengGoodsLine.setVisibility(View.VISIBLE);
                    View view = View.inflate(mContext, R.layout.item_manzeng, null);
                    TextView manzengName = (TextView)view.findViewById(R.id.vmanzengLab);
                    TextView mangzengNum = (TextView)view.findViewById(R.id.vmanzengNum);
                    TextView mangzengPrice = (TextView)view.findViewById(R.id.vmanzengPrice);
                    ImageView mzDelBtn = (ImageView)view.findViewById(R.id.delzpBtn);

                    manzengName.setText("[赠品]"+list.get(position).getPresentItems().get(j).getProductName());
                    mangzengNum.setText(" x"+list.get(position).getPresentItems().get(j).getAmount());
                    mangzengPrice.setVisibility(View.INVISIBLE);
                    item.mangzengGoodsLine.addView(view);
                    final String presentid = list.get(position).getPresentItems().get(j).getProductid();
                    final String productid = list.get(position).getProductid();//对应的产品id
                    final String ruleid = list.get(position).getPresentItems().get(j).getAttributes().getArticlepresentruleid();
                    mzDelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = "https://pf.shop.example/api/shoppingCart/delPresent";
                            Header[] header = NetUtil.setHeader(mContext);
                            RequestParams params = new RequestParams();
                            params.put("presentId", presentid);
                            params.put("productId", productid);
                            params.put("ruleId", ruleid);
                            params.put("cartId", carId);
                            HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String content) {
                                    Log.e("del gift", content);
                                    listener.changeNumListener(dx, 0, "0");
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                                      Throwable error, String content) {
                                }
                            });
                        }
                    });

                }else if (list.get(position).getPresentItems().get(j).getIsGift().equals("3")){//多赠品
                    // A present already listed in the out-of-stock cue list is skipped here, so it
                    // appears only once, in the out-of-stock list below.
                    if(list.get(position).getGiftErrorCueMap()!=null && list.get(position).getGiftErrorCueMap().containsKey("cue") && !list.get(position).getGiftErrorCueMap().get("cue").isEmpty() ){
                        // 无库存提示中已列出的赠品不在此显示
                        boolean mask = false;
                        for (int i = 0; i < list.get(position).getGiftErrorCueMap().get("cue").size(); i++) {
                            if(list.get(position).getGiftErrorCueMap().get("cue").get(i).getPresentId().equals(list.get(position).getPresentItems().get(j).getProductid())){
                                mask = true;
                                break;
                            }
                        }
                        if(!mask){
                            // lineOne2 has a single name, count and delete button, so with several
                            // "3" items the last one bound is shown and owns the delete button.
                            item.lineOne2.setVisibility(View.VISIBLE);
                            item.one2oneTv.setVisibility(View.VISIBLE);
                            item.one2oneTvNum.setVisibility(View.VISIBLE);
                            String giftsname = list.get(position).getPresentItems().get(j).getProductName();
                            String amount = list.get(position).getPresentItems().get(j).getAmount();
                            item.one2oneTv.setText("[赠品] "+giftsname);
                            item.one2oneTvNum.setText(" x"+amount);
                            // The rule id is read per item and captured by the handler below, so
                            // the delete names the gift's own rule.
                            String ruleid = list.get(position).getPresentItems().get(j).getAttributes().getArticlepresentruleid();
                            final String presentId = list.get(position).getPresentItems().get(j).getProductid();
                            final String productid = list.get(position).getProductid();

                            item.delBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url = "https://pf.shop.example/api/shoppingCart/delPresent";
                                    Header[] header = NetUtil.setHeader(mContext);
                                    RequestParams params = new RequestParams();
                                    params.put("presentId", presentId);
                                    params.put("productId", productid);
                                    params.put("ruleId", ruleid);
                                    params.put("cartId", carId);
                                    HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(String content) {
                                            Log.e("del gift", content);
                                            listener.changeNumListener(dx, 0, "0");
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers,
                                                              Throwable error, String content) {
                                        }
                                    });
                                }
                            });
                        }
                    }else{
                        // Same as the unmasked path above, used when the row has no cue list or it
                        // is empty.
                        item.lineOne2.setVisibility(View.VISIBLE);
                        item.one2oneTv.setVisibility(View.VISIBLE);
                        item.one2oneTvNum.setVisibility(View.VISIBLE);
                        String giftsname = list.get(position).getPresentItems().get(j).getProductName();
                        String amount = list.get(position).getPresentItems().get(j).getAmount();
                        item.one2oneTv.setText("[赠品] "+giftsname);
                        item.one2oneTvNum.setText(" x"+amount);
                        String ruleid = list.get(position).getPresentItems().get(j).getAttributes().getArticlepresentruleid();
                        final String presentId = list.get(position).getPresentItems().get(j).getProductid();
                        final String productid = list.get(position).getProductid();

                        item.delBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = "https://pf.shop.example/api/shoppingCart/delPresent";
                                Header[] header = NetUtil.setHeader(mContext);
                                RequestParams params = new RequestParams();
                                params.put("presentId", presentId);
                                params.put("productId", productid);
                                params.put("ruleId", ruleid);
                                params.put("cartId", carId);
                                HttpUtil.post(mContext, url, params, header, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String content) {
                                        Log.e("del gift", content);
                                        listener.changeNumListener(dx, 0, "0");
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          Throwable error, String content) {
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }else{
            // Without present items, the gift lists and single-gift texts are hidden; lineOne2
            // itself was already hidden at the start of the bind.
            item.jjggoods.setVisibility(View.GONE);
            item.mangzengGoodsLine.setVisibility(View.GONE);
            item.one2oneTv.setVisibility(View.GONE);
            item.one2oneTvNum.setVisibility(View.GONE);
            item.one2nullTv.setVisibility(View.GONE);
        }
        // Out-of-stock gifts listed under the "cue" key are rebuilt as one line each in myzyNull;
        // an empty or missing list hides the container.
        if (list.get(position).getGiftErrorCueMap()!=null&&list.get(position).getGiftErrorCueMap().containsKey("cue")){
            if (!list.get(position).getGiftErrorCueMap().get("cue").isEmpty()){
                //显示无库存的赠品item
                item.one2nullTv.setVisibility(View.GONE);
                item.myzyNull.setVisibility(View.VISIBLE);
                item.myzyNull.removeAllViews();
                for(int j=0;j<list.get(position).getGiftErrorCueMap().get("cue").size();j++) {
                    View view = View.inflate(mContext, R.layout.one2onegiftnull, null);
                    TextView name = (TextView)view.findViewById(R.id.vMYZYTv);
                    ImageView del = (ImageView)view.findViewById(R.id.singleNullDelBtn);
                    String amount = "";
                    // The amount and rule id come from the present item with the same product id,
                    // and the last match wins. With no present items or no match, the amount stays
                    // empty and the rule id keeps its earlier value.
                    for (int k = 0; list.get(position).getPresentItems() != null && k < list.get(position).getPresentItems().size(); k++) {
                        if (list.get(position).getPresentItems().get(k).getProductid().equals(list.get(position).getGiftErrorCueMap().get("cue").get(j).getPresentId())){
                            amount = list.get(position).getPresentItems().get(k).getAmount();
                            cue_rule_id = list.get(position).getPresentItems().get(k).getAttributes().getArticlepresentruleid();
                        }
                    }
                    // The rule id is copied per entry, so later loop passes that change
                    // cue_rule_id do not alter this entry's delete request.
                    final String entry_rule_id = cue_rule_id;
                    // The delete button is hidden when no rule id is known, so no delete is sent
                    // without one.
                    if (TextUtils.isEmpty(cue_rule_id)){
                        del.setVisibility(View.GONE);
                    }else{
                        del.setVisibility(View.VISIBLE);
                    }
                    // The count suffix appears only when a matching present item gave an amount;
                    // for amount "2" the line ends with " x2".
                    if (TextUtils.isEmpty(amount)){
                        name.setText("[赠品] "+list.get(position).getGiftErrorCueMap().get("cue").get(j).getProductName());
                    }else{
                        name.setText("[赠品] "+list.get(position).getGiftErrorCueMap().get("cue").get(j).getProductName()+" x"+amount);
                    }
                    final String present_id = list.get(position).getGiftErrorCueMap().get("cue").get(j).getPresentId();
                    final String product_id = list.get(position).getProductid();
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = "https://pf.shop.example/api/shoppingCart/delPresent";
                            Header[] header = NetUtil.setHeader(mContext);
                            RequestParams params = new RequestParams();
                            params.put("presentId", present_id);
                            params.put("productId", product_id);
                            // The rule id is the one taken for this entry when the row was bound.
                            params.put("ruleId", entry_rule_id);
                            params.put("cartId", carId);
                            HttpUtil.post(mContext, url,
                                    params, header, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(String content) {
                                            Log.e("del gift", content);
                                            listener.changeNumListener(dx, 0, "0");
                                        }
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers,
                                                              Throwable error, String content) {
                                        }
                                    });
                        }
                    });
                    item.myzyNull.addView(view);
                }
            }else {
                item.myzyNull.setVisibility(View.GONE);
            }
        }else {
            item.myzyNull.setVisibility(View.GONE);
        }
        // Edit mode makes the plus and minus buttons INVISIBLE and gives numText a white
        // background. Leaving edit mode shows the buttons again but does not restore that
        // background.
        if (isEdit.equals("1")){
            item.plusBut.setVisibility(View.INVISIBLE);
            item.subBut.setVisibility(View.INVISIBLE);
            item.numText.setBackgroundResource(R.color.white);
        }else{
            item .plusBut.setVisibility(View.VISIBLE);
            item.subBut.setVisibility(View.VISIBLE);
        }
        // A final copy of the holder lets the click handlers read numText. Because the holder is
        // reused, they read what the row shows at tap time.
        final Item item1 = item;

        item.subBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity changes are allowed only for checked rows; unchecked rows get a toast.
                // isFastDoubleClick drops rapid repeat taps.
                if (list.get(position).isChecked()){
                    if (!MyTimeUtils.isFastDoubleClick()){
                        //减操作：普通商品与v商品合计数量大于1时才允许减
                        if (list.get(position).getProductZZLimitCartItem()!=null){
                            // With a linked item, the two amounts are added up, and the decrement
                            // is sent only while the sum exceeds 1. Amounts 1 and 1 give 2, so a
                            // decrement is sent; 1 and 0 give 1, so nothing happens.
                            // Integer.parseInt throws on a non-numeric amount.
                            int x = Integer.parseInt(list.get(position).getAmount());
                            int y = Integer.parseInt(list.get(position).getProductZZLimitCartItem().getAmount());
                            String pid = list.get(position).getProductid();
                            if (x +y > 1) {
                                String url = "https://pf.shop.example/api/shoppingCart/operate";
                                Header[] header = NetUtil.setHeader(mContext);
                                StringBuffer data = new StringBuffer();
                                // The operate request takes "productId,delta"; for product 123 the
                                // body value is "123,-1".
                                data.append(pid).append(",").append(-1);
                                RequestParams params = new RequestParams();
                                params.put("data", data.toString());
                                HttpUtil.post(mContext, url,
                                        params, header, new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(String response) {
                                                System.out
                                                        .println("add shopcar------->" + response);
                                                // After the server applies the change, the listener
                                                // is asked to refresh with position 0 and delta "0".
                                                listener.changeNumListener(dx, 0, "0");
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers,
                                                                  Throwable error, String content) {
                                                System.out.println("add shopcar------->error");
                                            }
                                        });

                            }
                        }else{
                            // Without a linked item, the decrement goes through the listener, but
                            // only while the displayed quantity is not "1", so it never goes below
                            // 1 from here.
                            if (!item1.numText.getText().equals("1")) {
                                listener.changeNumListener(dx, position, "-1");
                            }
                        }
                    }
                }else{
                    Toast.makeText(mContext, "请先勾选", Toast.LENGTH_LONG).show();
                }
            }
        });
        item.plusBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button asks the server for the sellable count before incrementing;
                // unchecked rows get a toast instead.
                if (list.get(position).isChecked()){
                    String url = "https://pf.shop.example/api/shoppingCart/sellCount";
                    Header[] header = NetUtil.setHeader(mContext);
                    RequestParams params = new RequestParams();
                    params.put("pid", list.get(position).getProductid());
                    HttpUtil.get(mContext, url,
                            params, header, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(String content) {
                                    System.out.println("unenought result is " + content);
                                    try {
                                        // A reply without "sellCount" does nothing, and parse
                                        // errors are swallowed by the empty catch, so the tap has
                                        // no effect in either case.
                                        JSONObject json = JSONObject.parseObject(content);
                                        if (json.containsKey("sellCount")) {
                                            int sellableNum = Integer.parseInt(json.getString("sellCount"));
                                            int x = Integer.parseInt(item1.numText.getText()
                                                    .toString());
                                            // The increment is sent only while the displayed
                                            // quantity is below the sellable count. With 3 shown
                                            // and a count of 3 a stock toast appears; with 2 shown
                                            // the listener gets delta "1".
                                            if (x < sellableNum) {
                                                listener.changeNumListener(dx, position, "1");
                                            } else {
                                                // 库存不足
                                                ToastUtils.show(mContext, "库存不足,请修改购买数!");
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                                      Throwable error, String content) {
                                }
                            });
                }else{
                    Toast.makeText(mContext, "请先勾选", Toast.LENGTH_LONG).show();
                }
            }
        });
        item.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not change the checked flag itself; it passes the opposite
                // state and the row's amount to the listener.
                if (list.get(position).isChecked()){
                    listener.checkInListener(dx,position, false, list.get(position).getAmount());
                }else{
                    listener.checkInListener(dx,position, true, list.get(position).getAmount());
                }
            }
        });
        return convertView;

    }
    /**
     * DialogGifts calls this after the gift choice changes; it sends the same refresh call used
     * after deletes, position 0 and delta "0".
     */
    @Override
    public void updateUi() {
        listener.changeNumListener(dx,0,"0");
    }
}
