package info.zalvirex.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.activity.MainActivity;
import info.zalvirex.mobile.activity.NewsActivity;
import info.zalvirex.mobile.data.adapter.NewsAdapter;
import info.zalvirex.mobile.mvp.presentation.launch.LaunchActivity;

/**
 * The news tab shows the newest page of news with the banners in slots 0, 3 and 6; a news item
 * opens its page (found in what the list load stored) in the news screen's WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @Test
    public void showsNewsWithBannersAndOpensNewsPage() {
        AppHost.start();
        AppHost.signIn(200101, "79131234567");
        // the start loads the banners (widgets/android) and, as there are some, opens the NEWS tab
        Activity main = AppHost.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 15000);
        assertEquals(MainActivity.class, main.getClass());

        NewsListFragment fragment = newsFragment(main);
        RecyclerView list = fragment.getView().findViewById(R.id.rvList);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13, 15000);
        layout(list, 20000);
        assertEquals(13, list.getChildCount());

        List<String> titles = new ArrayList<>();
        List<Integer> bannerSlots = new ArrayList<>();
        List<String> bannerTexts = new ArrayList<>();
        View newsRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int position = list.getChildAdapterPosition(child);
            if (list.getAdapter().getItemViewType(position) == NewsAdapter.TYPE_BANNER) {
                bannerSlots.add(position);
                bannerTexts.add(((TextView) child.findViewById(R.id.tvRowOne)).getText().toString());
            } else {
                String title = ((TextView) child.findViewById(R.id.tvTitle)).getText().toString();
                titles.add(title);
                if (title.equals("Новый пункт оплаты")) {
                    newsRow = child;
                }
            }
        }
        // the newest page (ten news, the advertising one left out), newest first
        assertEquals(Arrays.asList("Поддержка круглосуточно", "Новый пункт оплаты", "Скорость в подарок",
                "Плановые работы 15-го числа", "Оплата ЖКХ в приложении", "Конкурс репостов",
                "Цифровое ТВ в Светлогорске", "Как настроить Wi-Fi роутер", "Обещанный платёж в приложении",
                "Праздничный график работы офисов"), titles);
        // both priority-1 banners (the bill one as the account has a bill) first, then one of priority 2
        assertEquals(Arrays.asList(0, 3, 6), bannerSlots);
        assertEquals(new HashSet<>(Arrays.asList("Скорость в подарок", "Оплатите ЖКХ")),
                new HashSet<>(bannerTexts.subList(0, 2)));
        assertTrue(bannerTexts.get(2), Arrays.asList("Запись к врачу онлайн", "Цифровое ТВ: 200 каналов")
                .contains(bannerTexts.get(2)));
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("get_news_list") && r.contains("direction=1")));
        assertTrue(AppHost.REST.requests().stream().anyMatch(r -> r.contains("widgets/android")));

        newsRow.performClick();
        Activity news = AppHost.follow(main, 5000);
        assertEquals(NewsActivity.class, news.getClass());
        assertEquals(12, news.getIntent().getIntExtra("news_id", 0));
        WebView webView = news.findViewById(R.id.webView);
        AppHost.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null || news.isFinishing(), 5000);
        assertEquals(AppHost.REST.baseUrl() + "news/12", shadowOf(webView).getLastLoadedUrl());

        // back on the list, the user scrolls through it on a phone's screen: the rows are reused, and each
        // news row shows its source's logo, but for the news of type 2
        List<String> noLogo = Arrays.asList("Модернизация сети в Зареченске", "Как настроить Wi-Fi роутер", "Плановые работы 15-го числа");
        layout(list, 1000);
        for (int step = 0; step < 40; step++) {
            list.scrollBy(0, 200);
            AppHost.waitFor(() -> true, 0); // the next page may come in
            for (int i = 0; i < list.getChildCount(); i++) {
                View logo = list.getChildAt(i).findViewById(R.id.ivNewsSourceLogo);
                TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
                if (logo != null) {
                    assertEquals(title.getText().toString(), !noLogo.contains(title.getText().toString()), logo.getVisibility() == View.VISIBLE);
                }
            }
        }
    }

    private static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    private static NewsListFragment newsFragment(Activity main) {
        final NewsListFragment[] found = new NewsListFragment[1];
        AppHost.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof NewsListFragment && f.getView() != null) {
                    found[0] = (NewsListFragment) f;
                    return true;
                }
            }
            return false;
        }, 15000);
        return found[0];
    }
}
