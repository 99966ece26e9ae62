/*
 * Shows a news feed interleaved with banners in a swipe list, and handles clicks on both. View
 * creation or a top pull calls loadNewsList on the presenter, guarded by mLoading so a second
 * request while one is pending is skipped. The presenter answers through addNews, addBanner or
 * setBanner; while mLoading is still set, each of these first clears the adapter and then clears
 * the flag, so fresh data replaces the old list. All three take addLock, so their adapter changes
 * do not interleave. Scrolling down asks for the page after lastNews. Banner clicks log an event,
 * then go to a payment screen, an installed app, a store page or a web view; news clicks log
 * events and open NewsActivity.
 */
package info.zalvirex.mobile.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.NewsActivity;
import info.zalvirex.mobile.activity.WebViewActivity;
import info.zalvirex.mobile.data.adapter.NewsAdapter;
import info.zalvirex.mobile.data.model.dto.User;
import info.zalvirex.mobile.data.model.refactor.News;
import info.zalvirex.mobile.framework.IMainFragmentSelect;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.framework.Utils;
import info.zalvirex.mobile.framework.fragment.SwipeRvListFragment;
import info.zalvirex.mobile.framework.statistic.appmetrica.AppMetricaUtils;
import info.zalvirex.mobile.framework.statistic.mixPanel.MixpanelUtils;
import info.zalvirex.mobile.mvp.domain.models.data.BannerDC;
import info.zalvirex.mobile.mvp.domain.models.data.BannerDCParams;
import info.zalvirex.mobile.mvp.presentation.payment.jkh.PaymentJkhActivity;
import info.zalvirex.mobile.profile.ProfileHelper;
import info.zalvirex.mobile.refactor.WrapData;
import info.zalvirex.mobile.viper.common.Layout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@Layout(R.layout.fragment_swipe_rv_list)
public class NewsListFragment extends SwipeRvListFragment<NewsListPresenter> implements IMainFragmentSelect, View.OnClickListener,
    NewsAdapter.OnItemClick {

    /**
     * Filled by inject() through the misc component.
     */
    @Inject
    NewsListPresenter presenter;

    @Override
    public NewsListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    /**
     * True from a load request until the first delivered batch, banner or error.
     */
    private volatile AtomicBoolean mLoading = new AtomicBoolean(false);
    /**
     * Serializes addNews, addBanner and setBanner.
     */
    private Lock addLock = new ReentrantLock();

    private NewsAdapter adapter;
    /**
     * The last item of the most recent news page, used as the paging cursor. It is null when that
     * page was empty, which stops onScrollDown.
     */
    private News lastNews = null;

    /**
     * Adapter positions of the three banner slots. goToLink maps them to the align values "1", "2"
     * and "3".
     */
    public static final int POSITION_BANNER_FIRST = 0;
    public static final int POSITION_BANNER_SECOND = 3;
    public static final int POSITION_BANNER_THIRD = 6;

    @Override
    protected String getScreenName() {
        return getString(R.string.news);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestUpdateBannerAndNewNews();
    }

    @NotNull
    @Override
    protected RecyclerView.Adapter getAdapter() {
        adapter = new NewsAdapter(getActivity());
        adapter.setOnClickListener(this);
        return adapter;
    }

    private void requestUpdateBannerAndNewNews() {

        // A request while one is pending returns here without calling the presenter.
        if (mLoading.get())
            return;

        mLoading.set(true);

        getContext();
        presenter.loadNewsList();
    }

    @Override
    public void onItemClick(WrapData wrapData, int i) {
        // Banner items carry a BannerDC and all others a News. The adapter position i feeds the
        // banner align attribute.
        if(wrapData.getType() == NewsAdapter.TYPE_BANNER)
            goToLink((BannerDC)wrapData.getData() , i) ;
        else
            showNews((News) wrapData.getData());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.gvBanner) {
            // Passing null means goToLink logs "banner is null" and returns.
            goToLink(null, 0);
        }
    }


    private void goToLink(@Nullable BannerDC bannerDC , int position) {

        Activity activity = getActivity();

        if (activity == null){
            Log.e(TAG , "goToLink() -> activity is null");
            return;
        }

        if(bannerDC == null){
            Log.e(TAG , "goToLink() -> banner is null");
            return;
        }

//        Send analytics
        String bannerAlign = "1";
        // Position 3 gives "2" and position 6 gives "3". Any position other than 0, 3 or 6 keeps
        // the default "1".
        switch (position) {
            case POSITION_BANNER_FIRST:
                bannerAlign = "1";
                break;
            case POSITION_BANNER_SECOND:
                bannerAlign = "2";
                break;
            case POSITION_BANNER_THIRD:
                bannerAlign = "3";
                break;
        }

        // Local hour of the click, 0 to 23, sent as an event attribute.
        final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        AppMetricaUtils.sendEvent(true, R.string.appmetrica_news_click_banner_dc ,
                Arrays.asList(
                        R.string.metrica_event_attribute_banner_id_widget,
                        R.string.metrica_event_attribute_banner_type_widget,
                        R.string.metrica_event_attribute_banner_priority,
                        R.string.metrica_event_attribute_banner_align,
                        R.string.metrica_event_attribute_banner_hour),

                Arrays.asList(
                        bannerDC.getId() + "",
                        bannerDC.getWidgetType() + "",
                        bannerDC.getPriority() + "",
                        bannerAlign ,
                        hour + ""));


//        если есть апи для перехода в Activity , иначе перейти по урлу
        BannerDCParams bannerDCParams = bannerDC.getParams();
        // Banners with params always open the payment screen with the amounts and, when a user is
        // logged in, the phone. URLs are then ignored.
        if(bannerDCParams != null){
            final Intent intent = new Intent(getActivity(), PaymentJkhActivity.class);
            final User user = ProfileHelper.getCurrentUser();
            if(user != null) intent.putExtra("phone_key" , user.getAuthPhone());
            intent.putExtra("jkh_money" , bannerDCParams.getJkhMoney());
            intent.putExtra("jkh_money_commission" , bannerDCParams.getJkhMoneyCommission());
            startActivity(intent);
            return;
        }

//        если урл на google play то сначала пробуем запустить приложение
        if(bannerDC.getUrlApp() != null && bannerDC.getUrlApp().contains("play.google.com/store/apps/details")){

            // Only store detail links reach this branch; the app is launched if installed,
            // otherwise the store is opened.
            Log.d(TAG , "go to link " + bannerDC.getUrlApp());

//        Google play package

            final String packageName = Utils.getQueryParameter("id" , bannerDC.getUrlApp());
            // The package comes from the link's "id" query parameter, e.g. "...details?id=a.b"
            // gives "a.b". Without it, nothing opens.
            if (packageName == null) {
                Log.e(TAG, "package name is null");
                return;
            }


            // An installed app with a launch intent is launched directly. Otherwise the store app
            // is tried, and if no activity handles market links, the store web page opens.
            final Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            // A launch intent and a successful package lookup must both be present to launch the
            // app.
            if (launchIntent != null && isPackageInstalled(activity, packageName)) {
                Log.d(TAG, "Open installed app with package name = " + packageName);
                activity.startActivity(launchIntent);
            }
            else{
                try {
                    Log.d(TAG, "Open Google Play " + " package name = " + packageName);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }

            // Store links never fall through to the web view below.
            return;
        }

        // Reached when the app URL is null or not a store link. openWebLink drops null and opens
        // any other URL in WebViewActivity.
        Log.e(TAG , "goToLink() -> banner url app is null");
        openWebLink(bannerDC.getUrlApp());

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    private boolean isPackageInstalled(Context context, String packagename) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openWebLink(final String url){
        if(url == null) return;
        WebViewActivity.show(getActivity(), url);
    }


    private void showNewsFragment(final int idNews) {
        NewsActivity.show(getActivity(), idNews);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // Only a top pull reloads; other directions are ignored here.
        switch (swipyRefreshLayoutDirection) {
            case TOP:
                requestUpdateBannerAndNewNews();
                break;
        }
    }

    @Override
    public void onSelect() {
        MixpanelUtils.sendEventWithUserInfo(R.string.mix_open_the_section_news);
        AppMetricaUtils.sendEvent(true, R.string.appmetrica_news_open_screen);

    }

    @Override
    public void onDeselect() {

    }

    public void addNews(@NotNull List<News> news) {
        addLock.lock();
        try {
            // The first batch of a fresh load wipes the old list.
            if (mLoading.get())
                adapter.clear();

            List<WrapData<News>> wrapNews = wrapNews(news);
            // When the adapter holds exactly one item, the news are split around it: up to two go
            // before it and the rest after. With one banner and 5 news, n0 and n1 are inserted at
            // 0, which moves the banner to 2; then n2 to n4 are inserted at 3, giving n0 n1 B n2
            // n3 n4. With 1 news item, only the first insert runs.
            boolean isSet = adapter.getItemCount() == 1;
            if (isSet) {
                int size = wrapNews.size();

                int position = 2 < size ? 2 : size;
                adapter.insert(0, wrapNews.subList(0, position));
                if (position < size) adapter.insert(position + 1, wrapNews.subList(position, size));
            } else
                adapter.add2End(wrapNews);
            setRefreshing(false);
            mLoading.set(false);

            // The list jumps to the top only for the presenter's first news block, so later pages
            // keep the scroll position.
            if (rvList != null && presenter.isFirstNewsBlock())
                rvList.scrollToPosition(0);
            // An empty page sets the cursor to null, so scrolling down stops requesting.
            lastNews = news.size() > 0 ? news.get(news.size() - 1) : null;
            resetScrollEvent();
        } finally {
            addLock.unlock();
        }
    }

    @Override
    public void onScrollDown() {
        // Read once into a local, so the null check and the call use the same value.
        News lastNews = this.lastNews;
        if(lastNews != null)
        presenter.loadNewsList(lastNews, true);
    }

    public void addBanner(@NonNull BannerDC bannerDC, int position) {
        addLock.lock();
        try {
            if (mLoading.get())
                adapter.clear();
            WrapData<BannerDC> banner = NewsAdapter.getBannerWrap(bannerDC);
            // Inserting shifts the later items down by one, and the list scrolls to the top
            // afterwards.
            adapter.insert(position, banner);
            rvList.scrollToPosition(0);
            mLoading.set(false);
        } finally {
            addLock.unlock();
        }
    }

    public void setBanner(@NonNull BannerDC bannerDC, int position) {
        addLock.lock();
        try {
            if (mLoading.get())
                adapter.clear();
            WrapData<BannerDC> banner = NewsAdapter.getBannerWrap(bannerDC);
            // Unlike addBanner, this uses setItem and does not scroll.
            adapter.setItem(banner, position, new ArrayList<>());
            mLoading.set(false);
        } finally {
            addLock.unlock();
        }
    }

    public void clear() {
        adapter.clear();
    }

    public void onError() {
        // Only the loading flag is cleared; the refresh indicator is left as it is.
        mLoading.set(false);
    }

    public void onPageSelected() {


        Log.d(TAG, "onPageSelected() -> load banners from cache and update current banners");

        // The call is skipped while presenter is still null.
        if(presenter != null) presenter.onPageSelected();
    }

    private List<WrapData<News>> wrapNews(@NotNull List<News> news) {
        List<WrapData<News>> result = new ArrayList<>();
        for (News n : news)
            result.add(NewsAdapter.getNewsWrap(n));
        return result;
    }


    public void showNews(@NonNull News item) {
        // Type 0 switches both event ids to the other pair; every other type keeps these defaults.
        int mix = R.string.mix_opening_news_good_line;
        int appMetrica = R.string.appmetrica_news_open_zalvirex;
        if (item.getType() == 0) {
            mix = R.string.mix_opening_news_a42;
            appMetrica = R.string.appmetrica_news_open_a42;
        }


        MixpanelUtils.sendEventWithUserInfo(mix, Collections.singletonList(R.string.mix_url), Collections.singletonList(item.getUrl()));
        AppMetricaUtils.sendEvent(true, appMetrica, R.string.appmetrica_event_attribute_url, item.getUrl());
        // NewsActivity is opened with the id only; it reads the rest of the record itself.
        showNewsFragment(item.getId());
    }
}
