/*
 * Runs the home screen. It shows a list whose header holds a banner pager with indicator dots, and
 * it fills the banner and the recommended-service rows from a home-page request. onCreateView
 * builds the views and adapters first, then onActivityCreated starts the first load, and a
 * pull-to-refresh repeats that load. Scrolling to the bottom requests further pages of
 * recommendations. Two things advance the shared currentItem: a background timer, and user swipes
 * on the main thread. Each sends message 10 to mHandler, which applies the index to the pager and
 * the dots on the main thread.
 */
package com.brarorex.pf.fw.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.parse.main.FwMainParse;
import com.brarorex.pf.fw.model.parse.main.RecommandsParse;
import com.brarorex.pf.fw.model.vo.main.FwMain;
import com.brarorex.pf.fw.model.vo.main.FwMainBanner;
import com.brarorex.pf.fw.model.vo.main.GoldService;
import com.brarorex.pf.fw.model.vo.main.Recommands;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.NetHelper;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.adapter.BannerAdapter;
import com.brarorex.pf.fw.ui.adapter.GoldServiceAdapter;
import com.brarorex.pf.fw.ui.order.ReleaseRecommendActivity;
import com.brarorex.pf.fw.ui.order.ReleaseRecommendTongchengActivity;
import com.brarorex.pf.fw.view.MyViewPager;
import com.brarorex.pf.util.FixedSpeedScroller;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FwHomeFragment extends Fragment {

    /**
     * Root of the inflated layout; init looks up its child views here, so it must be assigned
     * before init runs.
     */
    private View view;
    private ListView lv_main;
    private View headerView;
    private LinearLayout points;
    private MyViewPager banner;
    private FragmentActivity context;
    private WaitingDialog wd;
    private SwipeRefreshLayout mSwipeLayout;
    private ScheduledExecutorService scheduledExecutorService;

    private List<GoldService> recommandList = new ArrayList<GoldService>();

    private GoldServiceAdapter adapter;

    private BannerAdapter bannerAdpter;
    /**
     * Index of the banner page being shown. ScrollTask advances it on the executor thread,
     * PagerListener sets it on a swipe, and setHomeData resets it to 0.
     */
    private int currentItem;
    /**
     * Position of the last visible list row, with the header row counted as position 0. When the
     * adapter counts only recommandList items, this equals adapter.getCount() exactly when the
     * last data row is on screen.
     */
    private int lastVisibleIndex;
    /**
     * Blocks a second page request while one is in flight; it is set before the request and
     * cleared in its callback.
     */
    private boolean isAdding = false;
    /**
     * Next page number to request. It is reset to 2 after each home load, because that response
     * already carries the first batch of recommendations.
     */
    private int page = 2;
    /**
     * Once false, no more page requests are sent until getData resets it.
     */
    private boolean hasNext = true;

    private List<FwMainBanner> banners = new ArrayList<FwMainBanner>();
    /**
     * One indicator dot per banner, in the same order; draw_Point and ScrollTask depend on its
     * size.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    /**
     * Message 10 moves the pager to currentItem and redraws the dots; it is posted by setHomeData,
     * ScrollTask and PagerListener.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10: {
                    banner.setCurrentItem(currentItem);
                    draw_Point(currentItem);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fw_fragment_home, container, false);
        context = this.getActivity();

        // Order matters: init finds the views, initListView needs banner, headerView and lv_main,
        // and initSwipeRefresh needs mSwipeLayout.
        init();
        initListView();
        wd = new WaitingDialog(context);
        initSwipeRefresh();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load, made only once the views and adapters exist.
        getData();
    }

    private void getData() {

        wd.show();
        wd.setImageVisble(true);

        // Stops the pull-to-refresh spinner because the waiting dialog now shows the progress.
        if (mSwipeLayout.isShown()) {
            mSwipeLayout.setRefreshing(false);
        }

        // The list is emptied before the request, so the fresh first batch replaces the old rows
        // instead of being appended after them.
        if (recommandList != null) {
            recommandList.clear();
            adapter.notifyDataSetChanged();
        }
        RequestVo reqVo = new RequestVo();
        reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.homepage;
        reqVo.parserJson = new FwMainParse();

        NetHelper netHelper = new NetHelper(context);

        netHelper.getDataFromServer(0, reqVo, new NetHelper.DataCallback<FwMain>() {

            @Override
            public void processData(FwMain fwmain, boolean paramBoolean) {
                // The dialog is dismissed even when the result is null; in that case the list
                // stays empty and the paging state is unchanged.
                wd.dismiss();
                if (fwmain != null) {
                    page = 2;
                    hasNext = true;
                    setHomeData(fwmain);
                }
            }
        });
    }

    private void setHomeData(FwMain fwmain) {
        // The banner section is rebuilt only when slides arrive; otherwise the previous banners
        // and dots stay.
        if (fwmain.getPicSlides() != null && fwmain.getPicSlides().size() > 0) {
            banners.clear();
            banners.addAll(fwmain.getPicSlides());
            bannerAdpter.notifyDataSetChanged();
            // The dots are removed and recreated so that their count matches the new banners.
            points.removeAllViews();
            if (imageViews != null) {
                imageViews.clear();
            }
            initPoint(banners);
            // Restarts at the first slide: draw_Point(0) marks the dot at once, and message 10
            // later moves the pager.
            currentItem = 0;
            Message msg = mHandler.obtainMessage();
            msg.what = 10;
            mHandler.sendMessage(msg);
            draw_Point(0);

        }

        recommandList.addAll(fwmain.getRecommands().getData());
        adapter.notifyDataSetChanged();

        // Called after every load; each call replaces the earlier scroll and click listeners.
        setScrollListener();

        setItemClick();

    }

    private void setScrollListener() {
        lv_main.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loads the next page only when scrolling has stopped with the last row visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleIndex == adapter.getCount()) {
                    getMoreGoldService();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with first row 3 and 8 rows visible, the last visible position is
                // 10.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    protected void getMoreGoldService() {
        if (!isAdding && hasNext) {
            isAdding = true;

            RequestVo reqVo = new RequestVo();
            // The page number goes in the query string, for example "?page=2".
            reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.recommands + "?page=" + page;
            reqVo.parserJson = new RecommandsParse();

            NetHelper netHelper = new NetHelper(context);

            netHelper.getDataFromServer(0, reqVo, new NetHelper.DataCallback<Recommands>() {

                @Override
                public void processData(Recommands recommands, boolean paramBoolean) {
                    isAdding = false;
                    if (recommands != null) {
                        if (recommands.getData().size() > 0) {
                            recommandList.addAll(recommands.getData());
                            adapter.notifyDataSetChanged();
                            // The next page comes from the server's page info: if it reports page
                            // 3, the next request asks for page 4.
                            page = recommands.getPageInfo().getPage() + 1;
                            // has_next is compared as the string "true"; any other value ends
                            // paging.
                            if (!recommands.getPageInfo().getHas_next().equals("true")) {
                                hasNext = false;
                            }
                        }
                        // A batch of fewer than 10 items, including an empty one, is treated as
                        // the last page.
                        if (recommands.getData().size() < 10) {
                            hasNext = false;
                        }
                    }
                }
            });
        }
    }

    private void setItemClick() {
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (pos < lv_main.getHeaderViewsCount()) {
                    return;
                }
                Intent i = new Intent();
                // Subtracts the single header row that initListView adds, so position 1 maps to
                // item 0.
                GoldService item = recommandList.get(pos - 1);
                // Service items open a detail screen chosen by the item's template; any other
                // content type opens a list for that category, with the item's title passed along.
                if ("service".equals(item.getContent_type())) {
                    if ("tongcheng".equals(item.getService_tmpl())) {
                        i.putExtra("serviceId", item.getLink_id());
                        i.setClass(context, ReleaseRecommendTongchengActivity.class);
                        startActivity(i);
                    } else {
                        i.putExtra("serviceId", item.getLink_id());
                        i.setClass(context, ReleaseRecommendActivity.class);
                        startActivity(i);
                    }

                } else {
                    i.putExtra("catId", item.getLink_id());
                    i.putExtra("title", item.getTitle());
                    i.setClass(context, GoldServiceListActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void init() {

        lv_main = (ListView) view.findViewById(R.id.lv_main);

        // Inflated with no parent because it is attached later as the list header.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_fw_main_header, null);
        points = (LinearLayout) headerView.findViewById(R.id.points);
        banner = (MyViewPager) headerView.findViewById(R.id.banner);
        FrameLayout flBanner = (FrameLayout) headerView.findViewById(R.id.fl_banner);
        ViewGroup.LayoutParams lp = flBanner.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The banner frame takes the full display width at a 2:1 ratio; for example, 1080 px wide
        // gives 540 px tall.
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = lp.width / 2;
        flBanner.setLayoutParams(lp);

        // 手动定义refreshview
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fw_main);
    }

    private void initListView() {
        bannerAdpter = new BannerAdapter(context, banners);
        banner.setAdapter(bannerAdpter);
        banner.setOnPageChangeListener(new PagerListener());
        vpspeed(banner);
        lv_main.addHeaderView(headerView);
        // Auto-advance timer: the first tick comes after 2 s, then one every 4 s, on a background
        // thread that only posts messages.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 4, TimeUnit.SECONDS);
        // Replaces the list made by the field initializer; the adapter is built on this instance,
        // which getData and the page callbacks then change.
        recommandList = new ArrayList<>();
        adapter = new GoldServiceAdapter(context, recommandList);
        lv_main.setAdapter(adapter);

    }

    private void initSwipeRefresh() {
        mSwipeLayout.setColorScheme(R.color.fw_title, R.color.fw_title, R.color.fw_title, R.color.fw_title);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes through getData, which shows the dialog and clears the list.
                wd.setImageVisble(false);
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onDestroyView() {
        if (scheduledExecutorService != null) {
            // The timer is stopped and pending message 10 is removed, so nothing updates the pager
            // or dots after the view is gone.
            scheduledExecutorService.shutdownNow();
        }
        mHandler.removeMessages(10);
        super.onDestroyView();
    }

    /**
     * 初始化指示图标
     *
     * @param banners
     */
    private void initPoint(List<FwMainBanner> banners) {
        // A new list is made on each call, so the previous dots are dropped.
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < banners.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.point1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(Util.convertDpToPx(context, 5), Util.convertDpToPx(context, 5)));
            // Dot size is converted from 5 dp, but this margin is 3 raw pixels.
            layoutParams.leftMargin = 3;
            points.addView(imageView, layoutParams);
            imageViews.add(imageView);
        }
    }

    /**
     * Every dot is reset to point1, then the selected one is set to point2; index must be below
     * imageViews.size().
     */
    private void draw_Point(int index) {
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageResource(R.drawable.point1);
        }
        imageViews.get(index).setImageResource(R.drawable.point2);
    }

    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            synchronized (banner) {
                if (imageViews.size() > 0) {
                    // Wraps around the dot count: with 3 dots, index 2 advances to 0.
                    currentItem = (currentItem + 1) % imageViews.size();
                    Message msg = mHandler.obtainMessage();
                    msg.what = 10;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    class PagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A changed page from setCurrentItem also reaches this method, so every auto-advance,
            // as well as a swipe, restarts the timer. After either, the next advance comes 3 s
            // later.
            currentItem = position;
            mHandler.obtainMessage(10).sendToTarget();
            // shutdown cancels the periodic task without interrupting a run that is in progress,
            // and a new executor then takes its place.
            scheduledExecutorService.shutdown();
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 4, TimeUnit.SECONDS);

        }
    }

    private void vpspeed(ViewPager viewPager) {
        try {
            // Reflection swaps ViewPager's private mScroller for a FixedSpeedScroller to change
            // the page animation. If the field is missing or not accessible, the exception is
            // swallowed and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), sInterpolator);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }
}
