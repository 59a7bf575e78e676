/*
 * Hosts a bottom bar of four tab buttons that swap three fragments in the tab_content container,
 * and a sugou_tips badge driven by a server count. Every button click goes through onClick to
 * setTabSelection, which resets all tabs' looks, hides every existing fragment, then highlights
 * the chosen tab and either adds its fragment under a fixed tag or shows the one already there,
 * all in one transaction. The fixed tags let onCreate find the restored fragments after
 * recreation. On each resume refash asks the server for the stored user's count and toggles the
 * badge; Message runs requests for other code and passes index 3 results to the sugou fragment.
 */
package com.brarorex.pf.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.SuGouTipsParser;
import com.brarorex.pf.ui.BaseActivity;
import com.brarorex.pf.ui.SuGouFragment;
import com.brarorex.pf.ui.TuanGouOrderFragment;
import com.brarorex.pf.util.MySharedPreferences;
import com.brarorex.pf.vo.SuGouTip;

import java.util.HashMap;

/**
 * 团购主页面（首页，团购，购物车，速购）
 */
public class TuanGouWlfActivity extends BaseActivity implements
        View.OnClickListener, DataListener {

    /**
     * Each fragment field stays null until its tab is first opened or it is found by tag in
     * onCreate; hideFragment and setTabSelection use that null to choose between add and show.
     */
    private TuanGouWlfIndexFragment tuanGouWlfIndexFragment;// 团购首页
    private TuanGouOrderFragment tuanGouOrderFragment;// 团购下单

    /**
     * These layouts sit behind the tab buttons; the selected one gets selected_bg and
     * clearSelection strips all of them.
     */
    private RelativeLayout homeRelative, tuangouRelative, shopcarRelative,
            sugouRelative;
    private SuGouFragment sugouFragment1;

    private Button home, tuangou, order, sugou;// order是下单,
    /**
     * Badge next to the sugou tab, shown or hidden only by refash.
     */
    private ImageView sugou_tips;

    /**
     * A new transaction is started on every setTabSelection call and committed at its end; the
     * field only carries it between those steps.
     */
    FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    /**
     * Set to the activity itself before initView, and used for resources and shared preferences.
     */
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuangou_main);
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragments itself, so they are looked
        // up by the tags used in setTabSelection; without this the fields would be null and a
        // second copy of each would be added over the restored one.
        if (savedInstanceState != null) {
            tuanGouWlfIndexFragment = (TuanGouWlfIndexFragment) fragmentManager
                    .findFragmentByTag("tuanGouWlfIndex");
            tuanGouOrderFragment = (TuanGouOrderFragment) fragmentManager
                    .findFragmentByTag("tuanGouOrder");
            sugouFragment1 = (SuGouFragment) fragmentManager
                    .findFragmentByTag("suGou");
        }
        initView();

        // Opens tab 1 (tuangou) so a fragment is visible on first show.
        onClick(tuangou);// 初始化是团购
    }

    /**
     * Must run before any onClick, since clearSelection and setTabSelection use every button and
     * layout bound here.
     */
    private void initView() {
        homeRelative = (RelativeLayout) findViewById(R.id.homeRelative);
        tuangouRelative = (RelativeLayout) findViewById(R.id.tuangouRelative);
        shopcarRelative = (RelativeLayout) findViewById(R.id.shopcarRelative);
        sugouRelative = (RelativeLayout) findViewById(R.id.sugouRelative);

        home = (Button) findViewById(R.id.home);
        home.setOnClickListener(TuanGouWlfActivity.this);// 首页

        tuangou = (Button) findViewById(R.id.tuangou);
        tuangou.setOnClickListener(TuanGouWlfActivity.this);// 团购

        order = (Button) findViewById(R.id.order);
        order.setOnClickListener(TuanGouWlfActivity.this);// 购物

        sugou = (Button) findViewById(R.id.sugou);
        sugou.setOnClickListener(TuanGouWlfActivity.this);// 速购
        sugou_tips = (ImageView) findViewById(R.id.sugou_tips);

        onClick(tuangou);// 初始化是团购
    }

    /**
     * Maps button ids to tab indexes: home 0, tuangou 1, order 2, sugou 3; any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tuangou:
                setTabSelection(1);
                break;
            case R.id.sugou:
                setTabSelection(3);
                break;
            case R.id.home:
                setTabSelection(0);
                break;
            case R.id.order:
                setTabSelection(2);
                break;
        }

    }

    /**
     * 此处要求在onClick中使用
     */
    private void setTabSelection(int item) {
        // Example, pressing sugou while tuangou is open: all four tabs turn white, the index
        // fragment is hidden, case 3 highlights sugou and adds a new SuGouFragment under tag
        // "suGou" or shows the existing one, then the transaction is committed.
        clearSelection();
        transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);

        switch (item) {
            case 0:
                // Tab 0 leaves by finishing the activity; the transaction built above, holding
                // only hides, is still committed below.
                finish();
                break;
            case 3:
                sugouRelative.setBackgroundResource(R.drawable.selected_bg);
                sugou.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.sugou_checked, 0, 0);
                sugou.setTextColor(mContext.getResources().getColor(
                        R.color.index_font_color));

                // Adding under a tag only on first use keeps one instance per tab; later
                // selections just show it, so its state is kept while hidden.
                if (sugouFragment1 == null) {
                    sugouFragment1 = new SuGouFragment();
                    transaction.add(R.id.tab_content, sugouFragment1, "suGou");
                } else {
                    transaction.show(sugouFragment1);
                }
                break;

            case 1:
                tuangouRelative.setBackgroundResource(R.drawable.selected_bg);
                tuangou.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.tg_icon_true, 0, 0);
                tuangou.setTextColor(mContext.getResources().getColor(
                        R.color.index_font_color));

                if (tuanGouWlfIndexFragment == null) {
                    tuanGouWlfIndexFragment = new TuanGouWlfIndexFragment();
                    transaction.add(R.id.tab_content, tuanGouWlfIndexFragment, "tuanGouWlfIndex");
                } else {
                    transaction.show(tuanGouWlfIndexFragment);
                }
                break;
            case 2:
                shopcarRelative.setBackgroundResource(R.drawable.selected_bg);
                order.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.shopcar_checked, 0, 0);
                order.setTextColor(mContext.getResources().getColor(
                        R.color.index_font_color));
                if (tuanGouOrderFragment == null) {
                    tuanGouOrderFragment = new TuanGouOrderFragment();
                    transaction.add(R.id.tab_content, tuanGouOrderFragment, "tuanGouOrder");
                } else {
                    transaction.show(tuanGouOrderFragment);
                }
                break;
        }
        // Allows the switch even after state has been saved, with the cost that this change may
        // not be restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Puts all four tabs in the unselected look: no background, the plain icon, white text;
     * setTabSelection then restyles only the chosen tab.
     */
    private void clearSelection() {
        homeRelative.setBackgroundDrawable(null);
        tuangouRelative.setBackgroundDrawable(null);
        shopcarRelative.setBackgroundDrawable(null);
        sugouRelative.setBackgroundDrawable(null);

        home.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index, 0, 0);
        home.setTextColor(Color.WHITE);

        tuangou.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tg_icon,
                0, 0);
        tuangou.setTextColor(Color.WHITE);

        order.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shopcar, 0,
                0);
        order.setTextColor(Color.WHITE);

        sugou.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sugou, 0,
                0);
        sugou.setTextColor(Color.WHITE);

    }

    /**
     * Hides every fragment that exists so only the one shown afterwards is visible; null fields
     * are skipped because those tabs were never opened.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (tuanGouWlfIndexFragment != null) {
            transaction.hide(tuanGouWlfIndexFragment);
        }
        if (tuanGouOrderFragment != null) {
            transaction.hide(tuanGouOrderFragment);
        }
        if (sugouFragment1 != null) {
            transaction.hide(sugouFragment1);
        }
    }

    /**
     * 刷新速购提醒
     */
    public void refash() {
        // With no stored user id the badge is hidden and no request is sent.
        String uid = MySharedPreferences.getString(mContext,
                MySharedPreferences.userId, "");
        if (TextUtils.isEmpty(uid)) {
            sugou_tips.setVisibility(View.GONE);
            return;
        }
        RequestVo requestVo = new RequestVo();
        requestVo.parserJson = new SuGouTipsParser();
        requestVo.reqMap = new HashMap<String, String>();
        // The user id goes into the query string with orderTypeId fixed at 0; reqMap stays empty.
        requestVo.requestUrl = "http://api.shop.example/api/neworder/tickling"
                + "?uid=" + uid + "&orderTypeId=" + 0;

        getDataFromServer(0, false, requestVo,
                new DataCallback<SuGouTip>() {

                    @Override
                    public void processData(SuGouTip paramObject,
                                            boolean paramBoolean) {
                        // The count is stored as text under key suGouSize; the badge shows only
                        // for a positive count, e.g. 2 shows it and 0 hides it.
                        int size = paramObject.size;
                        MySharedPreferences.setString(mContext,
                                "suGouSize", "" + size);
                        if (size > 0) {
                            sugou_tips.setVisibility(View.VISIBLE);
                        } else {
                            sugou_tips.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume refreshes the badge each time the screen comes back to the
        // front.
        refash();// 更新速购数量
    }

    /**
     * Runs the given request and routes its result by index: only index 3 is handled, passed to
     * the sugou fragment if it exists; any other index drops the result.
     */
    @Override
    public void Message(int action, boolean isDialog, RequestVo requestVo,
                        final int index) {
        getDataFromServer(action, isDialog, requestVo, new DataCallback() {

            @Override
            public void processData(Object paramObject, boolean paramBoolean) {
                switch (index) {
                    case 3:
                        if (sugouFragment1 != null) {
                            sugouFragment1.getDataFromServer(paramObject);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * This override and the two below do nothing in this activity.
     */
    @Override
    public void goCateGory() {

    }

    @Override
    public void updateProCount(int proCount) {

    }

    @Override
    public void goHome() {

    }

}
