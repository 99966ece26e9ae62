/*
 * Shows either a URL or an HTML string passed through intent extras, under a toolbar whose title
 * comes from the caller and whose icon closes the screen. If the whole text is one URL, a
 * background thread asks ChatUtils for its MIME type and loads it only when the type contains
 * "image", with the view zoomed out. Any other text is rendered as UTF-8 HTML. finish() strips the
 * window's views before closing.
 */
package info.zalvirex.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.regex.Matcher;

import info.zalvirex.mobile.Const;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.chat.utils.ChatUtils;
import info.zalvirex.mobile.framework.KT_ZalviRexActivity;

/**
 * Открывает WEB ссылку, или контент, пришедший от сервера (с html тегами)
 */
public class BrowserActivity extends KT_ZalviRexActivity {

    public static final String TEXT = "text_browse";
    public static final String TITLE = "title";
    private String content;
    private WebView mWebViewContent;
    private String title;

    /**
     * Puts both extras the screen reads, so onCreate's getExtras() is not null when the screen is
     * started this way.
     */
    public static void show(Context context, String content, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(TEXT, content);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle instance) {
        showBackgroundImage();
        super.onCreate(instance);

        content = getIntent().getExtras().getString(BrowserActivity.TEXT);
        title   = getIntent().getExtras().getString(BrowserActivity.TITLE);

        setContentView(R.layout.chat_browser);

        mWebViewContent = (WebView) findViewById(R.id.web_view_content);

        Toolbar toolbar = (Toolbar) findViewById(R.id.browser_toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_clear_material);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(title);
        toolbar.setBackgroundColor(Color.parseColor("#ffffff"));

        WebSettings settings = mWebViewContent.getSettings();

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // matches() needs the whole string to be a single URL; text that only contains a link
        // falls through to the HTML branch.
        Matcher url_matcher = Const.URL_PATTERN.matcher(content);
        boolean isUrl = url_matcher.matches();
        if (isUrl) {
            // Starts at 10% scale with a wide viewport; the zoom settings above let the user
            // enlarge it with pinch gestures while the on-screen buttons stay hidden.
            mWebViewContent.setInitialScale(10);
            settings.setUseWideViewPort(true);


            // тип содержимого определяется вне UI-потока
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String mimeType = ChatUtils.getMimeType(content.trim());
                    // A URL whose type is unknown or not an image is never loaded, so the view
                    // stays blank.
                    if (mimeType != null && mimeType.contains("image")) {
                        // post() runs loadUrl on the UI thread, which WebView needs; the thread
                        // itself never touches the view.
                        mWebViewContent.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebViewContent.loadUrl(content);
                            }
                        });
                    }
                }
            });
            thread.start();
        } else {
            // The content is passed as plain text, not base64. The charset is given as the
            // encoding argument.
            mWebViewContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /**
     * Removes every view from the decor view, the WebView included, before the normal finish.
     */
    @Override
    public void finish() {
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }
}
