/*
 * Two-pane category browser for one shop: a list of top-level categories, a grid of the picked
 * category's children, a search popup and an "all" shortcut. onCreate reads shopId from the
 * intent, requests the category tree for that seller and wires the views; the response replaces
 * the category list and preselects the first entry's children. Tapping a category swaps the grid's
 * adapter and records categoryId, which the "all" button later forwards. Each exit (Enter in the
 * search box, the search button, "all") starts MallGoodsActivity with shopId, categoryId and
 * keyword, and the two search paths also send jumpflag "search".
 */
package com.brarorex.pf.mall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarorex.pf.R;
import com.brarorex.pf.adapter.ShopCategoryChildAdapter;
import com.brarorex.pf.adapter.ShopCategoryFatherAdapter;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.mall.bean.OutCategory;
import com.brarorex.pf.net.NetUtil;
import com.brarorex.pf.util.HttpUtil;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.CategoriesAdvert;
import com.brarorex.pf.vo.ShopSubCategory;
import com.brarorex.pf.widget.CustomProgressDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class CategoryActivity extends Activity implements View.OnClickListener {
    /**
     * Points to the most recently created instance; assigned in onCreate and not cleared by
     * anything here.
     */
    public static CategoryActivity activity;
    private Context mContext;
    private ImageView back;
    private TextView title;
    private EditText searchEditText;
    private ListView listview1;
    private GridView listview2;
    private LinearLayout view2;
    private Button sure;
    private BrarorexApplication mApplication;
    private String shopId;
    /**
     * Id of the selected top-level category; null until a load succeeds whose first category has
     * children, or until a row is tapped, and the all button passes it on as it is.
     */
    private String categoryId;
    protected CustomProgressDialog progressDialog;

    private View searchView;
    private PopupWindow popSearch;
    private LayoutInflater searchInflater;
    private RelativeLayout searchBtnReal;
    private Button backReal;//搜索Dialog的返回按钮

    /**
     * Last text read from the search box; overwritten on each search attempt, including empty
     * ones.
     */
    private String keyword = "";
    /**
     * Backs the left list: row positions index straight into it, so it is replaced together with
     * the left adapter on each load.
     */
    private List<OutCategory> categories;
    private List<ShopSubCategory> shopSubCategories;

    /**
     * Raw parse result of the category response, copied into categories.
     */
    private List<OutCategory> outCategorys;
    private CategoriesAdvert categoriesAdvert;

    private ShopCategoryFatherAdapter adapter;
    private ShopCategoryChildAdapter adapter1;

    private LinearLayout search;
    private TextView allBut;

    private ImageView searchBg;
    private InputMethodManager inputManager;
    /**
     * Cached status bar height in pixels; 0 means not looked up yet or the lookup failed.
     */
    private int statusBarHeight;
    private String type = "";
    private String order = "";
    private String page = "1";//当前页
    private String per_page = "10";//每页展示几条
    private String brand = "";
    private String filterCondition = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        mApplication = BrarorexApplication.mApplication;
        mApplication.addActivity1(this);
        setContentView(R.layout.shop_category_list);


        // Sent as the sellerId request parameter and copied into every launch intent; null if the
        // intent lacks the extra.
        shopId= getIntent().getStringExtra("shopId");

        getDate(shopId);
        init();
    }

    /**
     * Binds views and listeners and builds the search popup once, reused for every open.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("分类");

        allBut = (TextView) findViewById(R.id.allBut);
        allBut.setOnClickListener(this);

        search = (LinearLayout) findViewById(R.id.search);
        view2 = (LinearLayout) findViewById(R.id.view2);
        // Starts hidden; the sure button likewise only hides it.
        view2.setVisibility(View.GONE);
        search.setOnClickListener(this);
        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        listview1 = (ListView) findViewById(R.id.listview1);
        listview2 = (GridView) findViewById(R.id.gridview);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Marks the tapped row and records its id, then points the grid at that category's
                // children; null children clear the grid so the previous category's items do not
                // linger.
                adapter.setIndex(position);
                categoryId=categories.get(position).getId();

                if (categories.size() > 0) {
                    if(categories.get(position).getChildren()!=null){
                        adapter1 = new ShopCategoryChildAdapter(mContext, categories.get(position).getChildren(), shopId);
                        listview2.setAdapter(adapter1);
                    } else {
                        listview2.setAdapter(null);
                    }
                }

            }
        });
        searchInflater = LayoutInflater.from(this);
        searchInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        searchView = searchInflater.inflate(R.layout.popupwindow_search, null);
        searchEditText = (EditText) searchView.findViewById(R.id.searchEdit);
        searchBtnReal = (RelativeLayout) searchView.findViewById(R.id.searchButReal);
        searchBtnReal.setOnClickListener(this);
        RelativeLayout goneBut = (RelativeLayout) searchView.findViewById(R.id.goneBut);
        goneBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popSearch != null) {
                    popSearch.dismiss();
                }

            }
        });
        backReal = (Button) searchView.findViewById(R.id.backReal);
        backReal.setOnClickListener(this);
        getResources();

        // The last argument makes the popup focusable so its EditText can take keyboard input;
        // with the translucent background and outside touch enabled, a tap outside closes it.
        popSearch = new PopupWindow(searchView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSearch.setFocusable(true);
        popSearch.setOutsideTouchable(true);
        ColorDrawable dw1 = new ColorDrawable(0xb0000000);
        popSearch.setBackgroundDrawable(dw1);

        searchEditText.setOnKeyListener(new View.OnKeyListener() { //搜索框绑定回车事件
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_DOWN, so one Enter press, which delivers both down and up
                // events, runs one search; returning true consumes the key.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyword = searchEditText.getText().toString();
                    searchEditText.setText("");
                    Intent it = new Intent(CategoryActivity.this, MallGoodsActivity.class);
                    // An empty query shows a toast and launches nothing, but the popup below is
                    // dismissed either way.
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.show(mContext, "搜索内容不能为空！");
                    } else {
                        searchEditText.setText("");
                        it.putExtra("shopId", shopId);
                        // Search sends an empty categoryId rather than the currently selected one.
                        it.putExtra("categoryId", "");
                        it.putExtra("keyword", keyword);
                        it.putExtra("jumpflag", "search");

                        startActivity(it);
                    }
                    if (popSearch != null) {
                        popSearch.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.back:// 返回
                finish();
                break;
            case R.id.sure:
                view2.setVisibility(View.GONE);
                break;
            case R.id.search:
                // Toggles the popup; the focus and keyboard steps after this if/else run whether
                // it was just opened or just closed.
                if (popSearch.isShowing()) {
                    popSearch.dismiss();
                    searchEditText.clearFocus();
                    searchEditText.setFocusable(false);
                } else {
                    getStatusBarHeight();
                    // showAsDropDown anchors below the top bar, and the negative offset of that
                    // bar's own height lifts the popup so it covers the bar.
                    popSearch.showAsDropDown(findViewById(R.id.top), 0, -findViewById(R.id.top).getHeight());
                }
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                // The keyboard request waits 100 ms on a Timer thread so it comes after the popup
                // and focus changes; inputManager is assigned inside that task and read later by
                // the search button case.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        inputManager = (InputMethodManager) searchEditText
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(searchEditText, 0);
                    }
                }, 100);
                break;
            case R.id.backReal://搜索dialog返回按钮
                if (popSearch != null) {
                    popSearch.dismiss();
                }
                break;
            case R.id.searchButReal:
                // Hides the keyboard and closes the popup before checking the query, so an empty
                // query still closes the search.
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                if (popSearch != null) {
                    popSearch.dismiss();
                }
                Intent it = new Intent(this, MallGoodsActivity.class);
                keyword = searchEditText.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.show(mContext, "搜索内容不能为空！");
                    break;
                }
                it.putExtra("shopId", shopId);
                it.putExtra("categoryId", "");
                it.putExtra("keyword", keyword);
                it.putExtra("jumpflag", "search");
                searchEditText.setText("");
                startActivity(it);
                break;
            case R.id.allBut:// 全部
                // Passes the selected categoryId with no jumpflag, then finishes this screen so
                // going back skips it.
                intent = new Intent(mContext, MallGoodsActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("keyword", "");
                intent.putExtra("categoryId", categoryId);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    public void getDate(String shopId) {
        String url="http://mall-api.example/api/shop/type";
        // Request headers come from NetUtil for this context.
        Header[] header = NetUtil.setHeader(this);
        RequestParams params = new RequestParams();

        params.put("sellerId", shopId);

        // onFailure is empty: a failed request leaves the lists as they were and shows no message.
        HttpUtil.get(this, url, params, header, new AsyncHttpResponseHandler()  {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, String content) {

            }

            @Override
            public void onSuccess(String response) {
                System.out.println(response);
                try {

                   // categories is replaced before parsing; if parsing throws (for example a
                   // malformed or null body), categories stays empty and neither adapter is
                   // replaced.
                   categories=new ArrayList<>();
                   outCategorys = JSONArray.parseArray(response, OutCategory.class);
                   categories.addAll(outCategorys);

                    adapter = new ShopCategoryFatherAdapter(mContext,categories);
                    listview1.setAdapter(adapter);

                    // Preselects the first category only when it has children: they fill the grid
                    // and its id becomes categoryId; otherwise categoryId keeps its earlier value.
                    if(categories.size()>0){
                        if(categories.get(0).getChildren()!=null){
                            categoryId=categories.get(0).getId();
                            adapter1=new ShopCategoryChildAdapter(mContext,categories.get(0).getChildren(),shopId);
                            listview2.setAdapter(adapter1);
                        }
                    }

                } catch (Exception e) {
                    Log.e("ZYQ", e.toString());
                }
            }

        });
    }

    /**
     * Reads the id of the platform's internal status_bar_height dimension by reflection, converts
     * it to pixels and caches it; any failure is printed and leaves 0, so the lookup is tried
     * again on the next call.
     */
    private int getStatusBarHeight() { // 获取状态栏高度

        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
