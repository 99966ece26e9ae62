package info.zalvirex.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.zalvirex.mobile.AppHost;
import info.zalvirex.mobile.R;
import info.zalvirex.mobile.agreement.WebTextActivity;

/** The auto-pay terms come from the app's own asset page; a Play Store link leaves the web viewer for the store. */
@RunWith(RobolectricTestRunner.class)
public class WebViewersTest {

    @Test
    public void termsFromAssetsAndStoreLinkGoesToStore() {
        AppHost.start();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // the auto-pay offer link (SelfPaymentPresenter.showOfferAgreement, UserCardPresenter) opens the terms
        WebTextActivity.show(caller, "any string");
        Activity terms = AppHost.follow(caller, 5000);
        assertEquals(WebTextActivity.class, terms.getClass());
        WebView page = terms.findViewById(R.id.wvFrame);
        AppHost.waitFor(() -> page != null && shadowOf(page).getLastLoadedUrl() != null, 5000);
        assertEquals("file:///android_asset/html/agreement.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(AppHost.texts(terms).toString(), AppHost.texts(terms).contains("Условия «Автоплатежа»"));

        // the JKH screen's store logo opens the tracking link in WebViewActivity; it redirects to the store
        String tracking = "https://redirect.appmetrica.yandex.com/serve/YOUR_TRACKING_LINK_ID";
        WebViewActivity.show(caller, tracking);
        Activity viewer = AppHost.follow(caller, 5000);
        assertEquals(WebViewActivity.class, viewer.getClass());
        WebView web = viewer.findViewById(R.id.webView);
        assertEquals(tracking, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertNotNull(client);
        // an ordinary page stays in the viewer
        assertFalse(client.shouldOverrideUrlLoading(web, "https://mobile.example/oferta.html"));
        assertFalse(viewer.isFinishing());
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());

        // the redirect to the store page is handed to the store and the viewer closes
        String store = "https://play.google.com/store/apps/details?id=info.zalvirex.jkh";
        assertTrue(client.shouldOverrideUrlLoading(web, store));
        Intent out = shadowOf(viewer).getNextStartedActivity();
        assertNotNull(out);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse(store), out.getData());
        assertTrue(viewer.isFinishing());
    }
}
