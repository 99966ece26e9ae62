/*
 * Full-screen web page viewer. The show method puts a URL into the intent, and onCreate reads it
 * back, closing the activity when it is absent. showNews then configures the WebView and loads the
 * page. A chrome client drives the progress bar from load progress, while a view client hands
 * Google Play store links to an external app. Back steps through the WebView's history before
 * leaving the activity.
 */
package info.zalvirex.mobile.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.viper.APresenter;
import info.zalvirex.mobile.viper.common.Layout;

/**
 * окно, открываемое на весь экран для показа каких-то сайтов
 * справки и пр
 */
@Layout(R.layout.webview_activity)
public class WebViewActivity extends KT_ZalviRexActivity<APresenter<WebViewActivity, WebViewActivity>> {
    private static final String URL_SITE = "url_site";
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;

    /**
     * Передача ссылки на сайт для отображения
     * @param context - контекст
     * @param urlSite - ссылка на сайт
     */
    public static void show(Context context, String urlSite) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL_SITE, urlSite);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackgroundImage();

        Bundle extra = getIntent().getExtras();
        // Without extras, or without the URL key, there is nothing to load, so the activity closes
        // right away.
        if (extra == null || !extra.containsKey(URL_SITE)) {
            finish();
            return;
        }

        String sUrl = extra.getString(URL_SITE);
        showNews(sUrl);
    }

    /**
     * Внедрение зависимостей через компонент
     */
    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);
    }

    /**
     * Функция загрузки сайта для просмотра в web-control-е
     * @param sUrl - url-ссылка для загрузки
     */
    public void showNews(String sUrl) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient( new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, final int progress) {
                // The field is read into a local and null-checked because a progress callback can
                // still arrive after unbind has set it to null.
                ProgressBar pb = pbLoader;
                if (pb == null)
                    return;

                // The bar reappears whenever a new load reports less than 100 after it was hidden.
                // For example, progress 10 after a finished page makes it visible again, and at
                // 100 the value is set and then the bar is hidden.
                if (progress < 100 && pb.getVisibility() == View.GONE)
                    pb.setVisibility(View.VISIBLE);
                pb.setProgress(progress);

                if (progress == 100)
                    pb.setVisibility(View.GONE);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // ссылки на Google Play открываются во внешнем приложении
                if (url.contains("play.google.com/store/apps")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                        return true;
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                // Returning false keeps every other link, and any store link no app could open,
                // loading inside this WebView rather than in an outside browser.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        webView.loadUrl(sUrl);
    }

    /**
     * переход на предыдущую страницу в web-view, если она есть
     */
    @Override
    public void onBackPressed() {
        // For example, after following two links, two Back presses return through those pages and
        // a third one leaves the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
