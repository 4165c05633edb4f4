/*
 * Builds the home screen: a function grid, a top banner pager and a news list inside a
 * pull-to-refresh layout. init finds the views, then sets up padding, pager, list and refresh, and
 * only then fires the network requests. This order means the adapters exist before the presenters
 * call back into showBanner and showNewsList. The grid adapter shows the list filtered by
 * AppConfigManager. The RxBus AdConfigBean subscription keeps the full list so the help entry can
 * be made visible later. Both requests send the logged-in phone, or an empty string when logged
 * out.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;
import com.prinolix.qrcode.hebei.qinhuangdao.R;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityCloudRechargeCard;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityMypurse;
import com.prinolix.qrcode.hebei.qinhuangdao.activity.ActivityNewsAndAdvertiseWeb;
import com.prinolix.qrcode.hebei.qinhuangdao.event.RxBus;
import com.prinolix.qrcode.hebei.qinhuangdao.common.ToastUtil;
import com.prinolix.qrcode.hebei.qinhuangdao.databinding.FragmentHomeBinding;
import com.prinolix.qrcode.hebei.qinhuangdao.request.HomeBannerPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.request.HomeNewsPresenter;
import com.prinolix.qrcode.hebei.qinhuangdao.util.AppConfigManager;
import com.prinolix.qrcode.hebei.qinhuangdao.util.IntentNavigator;
import com.prinolix.qrcode.hebei.qinhuangdao.net.getbean.AdConfigBean;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.BaseBindFragment;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.BaseRecyclerAdapter;
import com.prinolix.qrcode.hebei.qinhuangdao.parent.ParentActivity;
import com.prinolix.qrcode.hebei.qinhuangdao.toolbean.IndexBean;
import com.prinolix.qrcode.hebei.qinhuangdao.toolbean.TrueNewsBean;
import com.prinolix.qrcode.hebei.qinhuangdao.view.MyClassicsHeader;
import com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.HomeTopPagerAdapter;
import com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.TrueNewsRlAdapter;
import com.prinolix.qrcode.hebei.qinhuangdao.view.adapter.holder.TrueNewsRlHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both presenters: success callbacks rebuild the banner pager and the news
 * list, while the failure callbacks change nothing on screen.
 */
public class HomeFragment extends BaseBindFragment<FragmentHomeBinding> implements HomeBannerPresenter.HomeBannerView, HomeNewsPresenter.HomeNewsView {

    private Context context;
    private ParentActivity parentActivity;
    private View rootView;
    private RecyclerView newsRecyclerView;
    private TrueNewsRlAdapter newsAdapter;
    private ImageView topCardImage;//首页顶部广告大图片
    private ViewPager topPager;
    private LinearLayout llContent;
    private HomeTopPagerAdapter topPagerAdapter;
    private ViewPagerIndicator pagerIndicator;//首页顶部广告指示器
    /**
     * Owned by the fragment and handed to newsAdapter through setNewsList. showNewsList clears and
     * refills this same instance, and news item clicks read from it by adapter position.
     */
    private ArrayList<TrueNewsBean> newsList = new ArrayList<>();//新闻

    @Override
    protected FragmentHomeBinding initBinding() {
        return FragmentHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        this.context = getContext();
        // The host must be a ParentActivity.
        parentActivity = (ParentActivity) getActivity();
        // Loading must come last, because the presenter callbacks write into topPagerAdapter and
        // newsAdapter, which only initLayout creates.
        initViews();
        initLayout();
        loadDataIfNetworkAvailable();
    }

    private void initViews() {
        llContent = rootView.findViewById(R.id.frg_ll_content);
        newsRecyclerView = rootView.findViewById(R.id.rl_news);
        topCardImage = rootView.findViewById(R.id.iv_topcard);
        topPager = rootView.findViewById(R.id.vp_top);
        pagerIndicator = rootView.findViewById(R.id.indicator_line);

        List<IndexBean> indexList = new ArrayList<>();
        indexList.add(new IndexBean(getString(R.string.home_function0), R.drawable.frg_home_tabrecharge));
        indexList.add(new IndexBean(getString(R.string.home_function1), R.drawable.frg_home_tabcloudrechargecard, false));
        indexList.add(new IndexBean(getString(R.string.home_function2), R.drawable.year_check_apply, false));
        indexList.add(new IndexBean(getString(R.string.home_function3), R.drawable.frg_home_tabusehelp, false));
        indexList.add(new IndexBean(getString(R.string.home_function4), R.drawable.frg_home_tabcallsus));
        // The grid displays the list returned by applyConfig. The full indexList is still kept,
        // because the AdConfigBean handler passes it on when it makes home_function3 visible.
        List<IndexBean> shownList = AppConfigManager.applyConfig(indexList);
        BaseRecyclerAdapter<IndexBean> indexAdapter = new BaseRecyclerAdapter<IndexBean>(R.layout.index_item, shownList) {
            @Override
            public void convert(BindingViewHolder holder, IndexBean indexBean, int position) {
                // A tap only forwards the item's display name; the clicked view is not used for
                // routing.
                holder.itemView.setOnClickListener(v -> handleItemClick(indexBean, v));
                holder.setImageResource(R.id.iv_indexItem, indexBean.getIcon());
            }

            private void handleItemClick(IndexBean indexBean, View clickedView) {
                handleFunctionClick(indexBean.getName());
            }
        };
        binding.rvFunction.setAdapter(indexAdapter);
        binding.rvFunction.setNestedScrollingEnabled(false);

        // Each AdConfigBean posted on RxBus is handled on the main thread, since the handler
        // changes the grid adapter. The subscription is registered through addDisposable.
        addDisposable(RxBus.getDefault().toObservable(AdConfigBean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(adConfig -> {
            showAllFunctionIfEnabled(indexAdapter, indexList, adConfig);
        }));
        addDisposable(RxBus.getDefault().toObservable(Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(showYearCheck -> {
            // 仅订阅，不做处理
        }));
    }

    /**
     * Compares the clicked name with each function's string resource in order; the first match
     * wins, and a name that matches none does nothing. Labels and matching both come from the same
     * string ids, so a changed translation stays consistent.
     */
    private void handleFunctionClick(String funcName) {
        if (getString(R.string.home_function0).equals(funcName)) {
            // Purse and cloud recharge card go through startActivityNeedLogin. Year check and help
            // use IntentNavigator with no login step here.
            mActivity.startActivityNeedLogin(ActivityMypurse.class);
        } else if (getString(R.string.home_function1).equals(funcName)) {
            mActivity.startActivityNeedLogin(ActivityCloudRechargeCard.class);
        } else if (getString(R.string.home_function2).equals(funcName)) {
            IntentNavigator.openCareful(mActivity);
        } else if (getString(R.string.home_function3).equals(funcName)) {
            IntentNavigator.openNewsAndAdvertiseWeb(mActivity, "4", "使用帮助");
        } else if (getString(R.string.home_function4).equals(funcName)) {
            // ACTION_DIAL opens the dialer with the number filled in from calls_phone, and the
            // user still has to place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.calls_phone))));
        }
    }

    private void initNewsList() {
        LinearLayoutManager manager = new LinearLayoutManager(parentActivity);
        newsRecyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        newsRecyclerView.setNestedScrollingEnabled(false);
        newsAdapter = new TrueNewsRlAdapter(parentActivity);
        newsAdapter.setHasStableIds(true);
        // The adapter receives the fragment's own newsList, so later clear-and-refill in
        // showNewsList is seen by the adapter before notifyDataSetChanged.
        newsAdapter.setNewsList(newsList);
        newsRecyclerView.setAdapter(newsAdapter);
        // 点击跳转新闻详情
        newsAdapter.setItemClickListener(new TrueNewsRlHolder.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Bundle bundle = new Bundle();
                // postion indexes newsList directly, which is correct only while the adapter shows
                // this same list in the same order.
                bundle.putString("contentid", newsList.get(postion).getContentid());
                bundle.putString("title", "新闻");
                parentActivity.transAty(ActivityNewsAndAdvertiseWeb.class, bundle);
            }
        });
    }

    private void initRefresh() {
        SmartRefreshLayout smartRefleshLayout = rootView.findViewById(R.id.mRefreshLayout);
        //自定义头部
        smartRefleshLayout.setRefreshHeader(new MyClassicsHeader(context));
        //设置刷新监听事件
        smartRefleshLayout.setOnRefreshListener(refreshLayout -> onRefresh(smartRefleshLayout, refreshLayout));
        smartRefleshLayout.setReboundDuration(300);
    }

    private void applyStatusBarPadding() {
        int statusBarHeight = 0;
        int resourceId = this.getResources().getIdentifier(
                "status_bar_height", "dimen", "android"
        );
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, leaving the
        // top padding at 0. The bottom padding is a fixed 30 px.
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        llContent.setPadding(0, statusBarHeight, 0, 30);
    }

    private void initTopPager() {
        topPagerAdapter = new HomeTopPagerAdapter(parentActivity);
        topPager.setAdapter(topPagerAdapter);
    }

    private void initLayout() {
        applyStatusBarPadding();
        initTopPager();
        initNewsList();
        initRefresh();
    }

    /**
     * Only a non-null config whose allFunction showFlag is exactly "1" makes home_function3
     * visible. Any other flag, null included, leaves the grid as it is, and nothing here hides the
     * item again.
     */
    private void showAllFunctionIfEnabled(BaseRecyclerAdapter<IndexBean> indexAdapter, List<IndexBean> indexList, AdConfigBean adConfig) {
        if (adConfig != null && adConfig.getAllFunction() != null) {
            AdConfigBean.AllFunction allFunction = adConfig.getAllFunction();
            if (allFunction != null && "1".equals(allFunction.getShowFlag())) {
                AppConfigManager.setFunctionVisible(indexAdapter, true, indexList, getString(R.string.home_function3));
            }
        }
    }

    private void onRefresh(SmartRefreshLayout smartRefleshLayout, RefreshLayout refreshlayout) {
        loadDataIfNetworkAvailable();
        // The refresh is finished right after the requests start, not when they answer. The header
        // therefore closes after 200 ms whether data arrived, failed or was never requested for
        // lack of network.
        smartRefleshLayout.finishRefresh(200);//200毫秒延迟，刷新完成
    }

    private void loadDataIfNetworkAvailable() {
        // With no network nothing is requested and only a toast is shown, so the banner and list
        // keep their previous content.
        if (parentActivity.isNetworkAvailable(parentActivity)) {
            requestNewsList();
            requestTopBanners();
        } else {
            ToastUtil.show(parentActivity, this.getString(R.string.app_notnet));
        }
    }

    /**
     * Request errors are dropped, so the banner and news already on screen stay as they were.
     */
    @Override
    public void onFailure(String errorMsg) {
    }

    public void requestTopBanners() {
        HomeBannerPresenter request = new HomeBannerPresenter(parentActivity, this);
        // The banner and news requests both use the "homePage" key and the same phone rule, and
        // differ only in presenter and final argument.
        request.queryHomeBanner("homePage", parentActivity.sharePreferenceLogin.getLoginStatus() ? parentActivity.sharePreferenceLogin.getLoginPhone() : "", "2");
    }

    public void requestNewsList() {
        HomeNewsPresenter request = new HomeNewsPresenter(parentActivity, this);
        request.queryNewsList("homePage", parentActivity.sharePreferenceLogin.getLoginStatus() ? parentActivity.sharePreferenceLogin.getLoginPhone() : "", "1");
    }

    @Override
    public void showBanner(QueryNewsListAckBody response) {
        ArrayList<QueryNewsListItem> newsListItems = response.getContentList();
        // With a null or empty banner list, the static topCardImage is shown and the method
        // returns. The pager adapter is not updated, so earlier banners stay.
        if (newsListItems == null || newsListItems.size() == 0) {
            topCardImage.setVisibility(View.VISIBLE);
            return;
        }
        topPagerAdapter.setImageList(newsListItems);
        // The indicator is bound only for two or more banners. For example, 3 items bind it to
        // topPager with a count of 3, while a single banner leaves it unbound.
        if (newsListItems != null && newsListItems.size() > 1) {
            pagerIndicator.setViewPager(topPager);
            pagerIndicator.setViewPager(topPager, newsListItems.size());
        }
        topPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNewsError(String errorMsg) {
    }

    @Override
    public void showNewsList(QueryNewsListAckBody response) {
        // Clearing first means a response with a null contentList ends with an empty news list
        // rather than the old items.
        newsList.clear();
        ArrayList<QueryNewsListItem> newsListItems = response.getContentList();
        // Each response item is copied into a TrueNewsBean in server order, so positions match the
        // response list.
        for (int i = 0; newsListItems != null && i < newsListItems.size(); i++) {
            TrueNewsBean bean = new TrueNewsBean();
            bean.setContentid(newsListItems.get(i).getContentId());
            bean.setTitle(newsListItems.get(i).getContentName());
            bean.setInfo(newsListItems.get(i).getContentDesc());
            bean.setImg(newsListItems.get(i).getContentImage());
            newsList.add(bean);
        }
        newsAdapter.setNewsList(newsList);
        newsAdapter.notifyDataSetChanged();
    }
}
