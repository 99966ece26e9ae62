/*
 * Shows one news item in a WebView. show() starts the screen with the news id as an extra, and
 * onCreate asks the presenter to load that id or closes the screen when the extra is missing. The
 * presenter answers with showNews for a URL or with showNewsNotFoundDialog. Back navigation steps
 * through the WebView history before leaving the screen.
 */
package info.zalvirex.mobile.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import info.zalvirex.mobile.App;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.viper.common.Layout;

import javax.inject.Inject;

@Layout(R.layout.news_activity)
public class NewsActivity extends KT_ZalviRexActivity<NewsPresenter> {

    /**
     * Extra key under which show() stores and onCreate reads the news id.
     */
    private static final String NEWS_ID = "news_id";
    private static final String TAG = NewsActivity.class.getSimpleName();

    public static void show(Context context, int newsId) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra(NEWS_ID, newsId);
        context.startActivity(intent);
    }

    @Inject
    NewsPresenter presenter;

    @Override
    public NewsPresenter getPresenter() {
        return presenter;
    }

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;

    @Override
    public void inject() {
        App.getAppComponent().getMiscComponent().inject(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackgroundImage();
        Bundle bundle = getIntent().getExtras();
        // Without the id there is nothing to load, so the screen closes at once.
        if (bundle != null && bundle.containsKey(NEWS_ID)) {
            presenter.loadNewsById(bundle.getInt(NEWS_ID));
        } else {
            finish();
        }
    }

    public void showNews(String url) {
        // JavaScript is enabled before the first load so the news page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Read into a local once, so the null check and the calls after it use the same
                // reference.
                ProgressBar pb = pbLoader;
                if (pb == null) { // so ButterKnife fields was not binded
                    return;
                }

                // Shows the bar again when a new load starts after an earlier one hid it. For
                // example, progress 30 with a gone bar makes it visible at 30, and progress 100
                // sets it to 100 and then hides it.
                if (newProgress < 100 && pb.getVisibility() == View.GONE) {
                    pb.setVisibility(View.VISIBLE);
                }
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in this same WebView and true is returned, so navigation stays inside
                // the screen and builds the history that onBackPressed walks.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.loadUrl(url);
    }


    public void showNewsNotFoundDialog(String message) {
        // The message only serves as the log tag; null falls back to the class's simple name.
        message = (message == null) ? TAG : message;
        Log.e(message, "News not found!");
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.ms_news_not_found))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Goes through onBackPressed, so when the WebView has history the button
                        // steps back a page instead of closing the screen.
                        onBackPressed();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history while there is any; only at the first page does
        // Back close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
